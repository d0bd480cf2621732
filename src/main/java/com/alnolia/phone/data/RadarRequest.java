/*
 * Gson TypeToken subclass that fixes DataResult<RadarPoints> for parsing, and holds its DataProxy.
 */
package com.alnolia.phone.data;

class RadarRequest extends com.google.gson.reflect.TypeToken<DataResult<RadarPoints>> {

    final DataProxy owner;

    RadarRequest(DataProxy proxy) {
        owner = proxy;
    }

}
