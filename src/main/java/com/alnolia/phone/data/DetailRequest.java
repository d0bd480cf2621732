package com.alnolia.phone.data;

class DetailRequest extends com.a.a.c.a_2<DataResult<ChannelList>> {

    /**
     * Assigned only by the constructor. Null is not rejected and is stored as is.
     */
    final DataProxy owner;

    DetailRequest(DataProxy proxy) {
        owner = proxy;
    }

}
