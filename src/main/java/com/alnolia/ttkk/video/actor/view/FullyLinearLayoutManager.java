/*
 * Gives a RecyclerView a vertical, top-to-bottom linear layout whose canScrollVertically always
 * answers false, so the list never scrolls vertically itself and leaves vertical gestures to its
 * parents.
 */
package com.alnolia.ttkk.video.actor.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list inside a scroll view: the list measures to the height
 * of all its items and leaves scrolling to the enclosing scroll view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
