/*
 * Gson TypeToken subclass that fixes DataResult<RecordResponse> for parsing, and holds its
 * DataProxy.
 */
package com.alnolia.phone.data;

class ProfileRequest extends com.google.gson.reflect.TypeToken<DataResult<RecordResponse>> {

    final DataProxy owner;

    ProfileRequest(DataProxy proxy) {
        owner = proxy;
    }

}
