/*
 * A Gson TypeToken for Banner that also carries the DataProxy that created it, kept in owner.
 */
package com.alnolia.phone.data;

/**
 * Type of the partner user answer, which comes without an envelope (read with fetchDirect).
 */
class BannerRequest extends com.google.gson.reflect.TypeToken<Banner> {

    final DataProxy owner;

    BannerRequest(DataProxy proxy) {
        owner = proxy;
    }

}
