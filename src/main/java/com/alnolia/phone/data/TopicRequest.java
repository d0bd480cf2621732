package com.alnolia.phone.data;

class TopicRequest extends com.a.a.c.a_2<DataResult<PlayInfo>> {

    /**
     * Final back-reference to the creating DataProxy. It is assigned exactly once.
     */
    final DataProxy owner;

    TopicRequest(DataProxy proxy) {
        owner = proxy;
    }

}
