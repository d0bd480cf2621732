/*
 * Gson TypeToken subclass that fixes DataResult<RecordList> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class RecommendRequest extends com.google.gson.reflect.TypeToken<DataResult<RecordList>> {

    final DataProxy owner;

    RecommendRequest(DataProxy proxy) {
        owner = proxy;
    }

}
