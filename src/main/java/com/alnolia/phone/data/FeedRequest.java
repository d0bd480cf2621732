/*
 * Gson TypeToken subclass that fixes DataResult<Category> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class FeedRequest extends com.google.gson.reflect.TypeToken<DataResult<Category>> {

    final DataProxy owner;

    FeedRequest(DataProxy proxy) {
        owner = proxy;
    }

}
