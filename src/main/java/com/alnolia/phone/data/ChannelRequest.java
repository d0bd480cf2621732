/*
 * Gson TypeToken subclass that fixes DataResult<GenreList> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class ChannelRequest extends com.google.gson.reflect.TypeToken<DataResult<GenreList>> {

    final DataProxy owner;

    ChannelRequest(DataProxy proxy) {
        owner = proxy;
    }

}
