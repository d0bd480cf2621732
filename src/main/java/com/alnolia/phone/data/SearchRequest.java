package com.alnolia.phone.data;

class SearchRequest extends com.a.a.c.a_2<DataResult<MediaInfo>> {

    /**
     * Final back-reference to the DataProxy. It is set once, in the constructor.
     */
    final DataProxy owner;

    SearchRequest(DataProxy proxy) {
        owner = proxy;
    }

}
