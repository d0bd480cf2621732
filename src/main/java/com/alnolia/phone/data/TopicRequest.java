/*
 * Gson TypeToken subclass that fixes DataResult<PlayInfo> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class TopicRequest extends com.google.gson.reflect.TypeToken<DataResult<PlayInfo>> {

    final DataProxy owner;

    TopicRequest(DataProxy proxy) {
        owner = proxy;
    }

}
