/*
 * Gson TypeToken subclass that fixes SimpleResult<Banner> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class AdListRequest extends com.google.gson.reflect.TypeToken<SimpleResult<Banner>> {

    final DataProxy owner;

    AdListRequest(DataProxy proxy) {
        owner = proxy;
    }

}
