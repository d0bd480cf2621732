package com.alnolia.phone.data;

class RadarRequest extends com.a.a.c.a_2<DataResult<RadarPoints>> {

    /**
     * The DataProxy is captured at construction. The final field prevents any later reassignment.
     */
    final DataProxy owner;

    RadarRequest(DataProxy proxy) {
        owner = proxy;
    }

}
