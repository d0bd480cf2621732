/*
 * Gson TypeToken subclass that fixes DataResult<StreamList> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class RankRequest extends com.google.gson.reflect.TypeToken<DataResult<StreamList>> {

    final DataProxy owner;

    RankRequest(DataProxy proxy) {
        owner = proxy;
    }

}
