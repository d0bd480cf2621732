/*
 * Each load tells a strip onLoading first, then at most one of the other calls or an onLoaded.
 */
package com.alnolia.ttkk.video.relate.view;

/**
 * The load states every relate strip callback is told about; the result itself comes through the
 * onLoaded of the sub-interface for its type.
 */
public interface RelateListCallback {

    void onLoading();

    void onEmpty();

    void onError();

    void onNetworkError();
}
