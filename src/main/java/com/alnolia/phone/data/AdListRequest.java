package com.alnolia.phone.data;

class AdListRequest extends com.a.a.c.a_2<SimpleResult<Banner>> {

    /**
     * Fixed at construction. The request always refers to the DataProxy passed in.
     */
    final DataProxy owner;

    AdListRequest(DataProxy proxy) {
        owner = proxy;
    }

}
