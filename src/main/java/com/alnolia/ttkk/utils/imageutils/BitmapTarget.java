package com.alnolia.ttkk.utils.imageutils;

import android.graphics.drawable.Drawable;

/**
 * Receives an image loaded through {@link ImageLoader} instead of an ImageView. Override one of
 * onResourceReady, onLoaded or onBitmapReady (each hands on to the next by default), and the
 * failure and clear callbacks when needed.
 */
public abstract class BitmapTarget<Z> {

    /**
     * The image is ready.
     */
    public void onResourceReady(Z resource, ImageCallback<? super Z> callback) {
        onLoaded(resource, callback);
    }

    /**
     * The image is ready; called by the default {@link #onResourceReady}.
     */
    public void onLoaded(Z resource, ImageCallback<? super Z> callback) {
        onBitmapReady(resource, callback);
    }

    /**
     * The image is ready; called by the default {@link #onLoaded}.
     */
    public void onBitmapReady(Z resource, ImageCallback<? super Z> callback) {
    }

    /**
     * The load started; placeholder is the drawable to show meanwhile, or null.
     */
    public void onLoadStarted(Drawable placeholder) {
    }

    /**
     * The load failed; errorDrawable is the drawable to show instead, or null.
     */
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    /**
     * The load was cancelled and its resource freed.
     */
    public void onLoadCleared(Drawable placeholder) {
    }
}
