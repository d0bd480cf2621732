/*
 * Gson TypeToken subclass that fixes DataResult<MediaInfo> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class SearchRequest extends com.google.gson.reflect.TypeToken<DataResult<MediaInfo>> {

    final DataProxy owner;

    SearchRequest(DataProxy proxy) {
        owner = proxy;
    }

}
