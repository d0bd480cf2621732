/*
 * Receives the result of an ad image load and drives the advertisement view: a non-empty path
 * resumes the ad through the view's listener, and an empty one shows an error and asks the
 * listener to skip. It reads and writes the view's fields directly, so it must stay in the view's
 * package.
 */
package com.cyvolio.kankan.player.widget;

import android.text.TextUtils;

import com.alnolia.phone.advertisement.cache.AdImageLoadTask;

/**
 * Receives the ad image load result and passes it on to the advertisement view and its listener.
 */
class AdImageLoadCallback implements AdImageLoadTask.ImageLoadCallback {
    /**
     * The view it reports to, fixed when the callback is built.
     */
    final KankanAdvertisementView advertisementView;

    AdImageLoadCallback(KankanAdvertisementView advertisementView) {
        this.advertisementView = advertisementView;
    }

    @Override
    public void onResult(int duration, String path) {
        // TextUtils.isEmpty is true for both null and "", so a null path also takes the error
        // branch.
        if (!TextUtils.isEmpty(path)) {
            // The image is cached: the ad goes on. With no listener set, this branch changes
            // nothing, not even adPlaying.
            if (advertisementView.listener != null) {
                // adPlaying is already false when postUpdate and onResume run.
                advertisementView.adPlaying = false;
                // The view's own current index goes along with the duration reported by the load.
                advertisementView.postUpdate(advertisementView.getIndex(), duration);
                advertisementView.listener.onResume();
            }
        } else {
            // No image: showError runs even when no listener is set; only the callback is skipped.
            advertisementView.showError(path);
            if (advertisementView.listener != null) {
                advertisementView.listener.onSkip();
            }
        }
    }
}
