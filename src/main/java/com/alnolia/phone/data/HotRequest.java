/*
 * Gson TypeToken subclass that fixes DataResult<RecordList> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class HotRequest extends com.google.gson.reflect.TypeToken<DataResult<RecordList>> {

    final DataProxy owner;

    HotRequest(DataProxy proxy) {
        owner = proxy;
    }

}
