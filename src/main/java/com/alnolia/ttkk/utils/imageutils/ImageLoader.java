/*
 * A double-checked singleton that wraps Glide requests. with maps the owner to a RequestManager.
 * Each load overload builds a drawable or a bitmap request, adds placeholder and error images only
 * when their ids are positive, and starts it into an ImageView or a wrapping SimpleTarget.
 * loadImage, display, displayImage and loadBitmap only forward. A Fragment or Activity owner lets
 * Glide pause and clear the load with that screen, while a View owner passes only its context.
 */
package com.alnolia.ttkk.utils.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads images through Glide. The owner (a Context, Activity, support Fragment or View) ties the
 * load to its lifecycle; the model is a URL string, a File, a drawable resource id or anything
 * else Glide can load. Placeholder and error drawables are resource ids; 0 or less means none.
 */
public class ImageLoader {

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully constructed, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // The first check skips locking once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each making one.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Shows model in imageView.
     */
    public void load(Object owner, Object model, ImageView imageView) {
        // Placeholder and error ids of 0 mean the view gets neither image.
        load(owner, model, imageView, 0, 0);
    }

    /**
     * Shows model in imageView, with a placeholder while loading and an error image on failure.
     */
    public void load(Object owner, Object model, ImageView imageView, int placeholderId, int errorId) {
        // Typed as Object, so one builder accepts any model; Glide chooses how to load it from the
        // model's runtime class.
        DrawableRequestBuilder<Object> request = with(owner).load(model);
        // Only positive ids are applied, because 0 is never a valid resource id.
        if (placeholderId > 0) {
            request = request.placeholder(placeholderId);
        }
        if (errorId > 0) {
            request = request.error(errorId);
        }
        // Into an ImageView, Glide cancels whatever load the view had before, so a recycled row
        // shows only its latest image.
        request.into(imageView);
    }

    /**
     * Same as {@link #load(Object, Object, ImageView, int, int)}.
     */
    public void loadImage(Object owner, Object model, ImageView imageView, int placeholderId, int errorId) {
        load(owner, model, imageView, placeholderId, errorId);
    }

    /**
     * Same as {@link #load(Object, Object, ImageView, int, int)}.
     */
    public void display(Object owner, Object model, ImageView imageView, int placeholderId, int errorId) {
        load(owner, model, imageView, placeholderId, errorId);
    }

    /**
     * Same as {@link #load(Object, Object, ImageView, int, int)}.
     */
    public void displayImage(Object owner, Object model, ImageView imageView, int placeholderId, int errorId) {
        load(owner, model, imageView, placeholderId, errorId);
    }

    /**
     * Decodes model to a Bitmap and hands it to target.
     */
    public void load(Object owner, Object model, SimpleTarget<Bitmap> target) {
        load(owner, model, 0, 0, target);
    }

    /**
     * Decodes model to a Bitmap and hands it to target; the placeholder and error drawables are
     * passed to the target's onLoadStarted and onLoadFailed. Each load goes through a Glide target
     * of its own, so a target reused for a later load does not cancel this one.
     */
    public void load(Object owner, Object model, int placeholderId, int errorId, final SimpleTarget<Bitmap> target) {
        // asBitmap decodes straight to a Bitmap instead of a drawable.
        BitmapRequestBuilder<Object, Bitmap> request = with(owner).load(model).asBitmap();
        if (placeholderId > 0) {
            request = request.placeholder(placeholderId);
        }
        if (errorId > 0) {
            request = request.error(errorId);
        }
        // The anonymous target holds the Glide request itself, so the caller's target never has a
        // request set on it, and reusing that target does not cancel this load. The wrapper's
        // default constructor asks for the image at its original size.
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                target.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Forwarded so the caller can drop its bitmap when Glide clears the load.
                target.onLoadCleared(placeholder);
            }
        });
    }

    /**
     * Same as {@link #load(Object, Object, int, int, SimpleTarget)}.
     */
    public void loadImage(Object owner, Object model, int placeholderId, int errorId, SimpleTarget<Bitmap> target) {
        load(owner, model, placeholderId, errorId, target);
    }

    /**
     * Same as {@link #load(Object, Object, int, int, SimpleTarget)}.
     */
    public void loadBitmap(Object owner, Object model, int placeholderId, int errorId, SimpleTarget<Bitmap> target) {
        load(owner, model, placeholderId, errorId, target);
    }

    /**
     * Fragments are checked before activities, and FragmentActivity before the general Context
     * case, so each owner reaches the most specific Glide.with overload.
     */
    private RequestManager with(Object owner) {
        if (owner instanceof Fragment) {
            return Glide.with((Fragment) owner);
        }
        if (owner instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) owner);
        }
        if (owner instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) owner);
        }
        if (owner instanceof Context) {
            return Glide.with((Context) owner);
        }
        if (owner instanceof View) {
            // A View lends only its context, so the load follows that context rather than the view
            // itself.
            return Glide.with(((View) owner).getContext());
        }
        // Any other owner, including null, throws, and the message includes the owner's text.
        throw new IllegalArgumentException("Cannot load an image for " + owner);
    }
}
