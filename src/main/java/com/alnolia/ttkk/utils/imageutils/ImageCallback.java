package com.alnolia.ttkk.utils.imageutils;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Transition that comes with a loaded image (Glide's animation for the resource). A
 * {@link BitmapTarget} may run it or ignore it.
 */
public interface ImageCallback<R> extends GlideAnimation<R> {
}
