/*
 * Stand-in for the bm PhotoView library, which no registry serves: only the members the app calls.
 * It is a plain ImageView that ignores the zoom settings it is given; pinch zoom is not offered.
 */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty in this stub; in the PhotoView library it sets the largest zoom scale.
     */
    public void setMaxScale(float maxScale) {
    }

    /**
     * Turns zooming on; the stand-in has no zoom.
     */
    public void enable() {
    }
}
