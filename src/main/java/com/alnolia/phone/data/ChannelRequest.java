package com.alnolia.phone.data;

class ChannelRequest extends com.a.a.c.a_2<DataResult<GenreList>> {

    /**
     * Final reference to the creating DataProxy. It is assigned only in the constructor.
     */
    final DataProxy owner;

    ChannelRequest(DataProxy proxy) {
        owner = proxy;
    }

}
