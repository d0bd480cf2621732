package com.alnolia.phone.data;

class ProfileRequest extends com.a.a.c.a_2<DataResult<RecordResponse>> {

    /**
     * Final reference set once from the constructor argument. There is no later reassignment.
     */
    final DataProxy owner;

    ProfileRequest(DataProxy proxy) {
        owner = proxy;
    }

}
