/*
 * Gson TypeToken subclass that fixes DataResult<ChannelList> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class DetailRequest extends com.google.gson.reflect.TypeToken<DataResult<ChannelList>> {

    final DataProxy owner;

    DetailRequest(DataProxy proxy) {
        owner = proxy;
    }

}
