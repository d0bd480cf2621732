/*
 * Scrolls the fragment's list so the row chosen for a new tag sits above the soft keyboard, and
 * scrolls it back and posts a failed StatusEvent when the keyboard hides.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.common.util.ActivityUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.model.StatusEvent;

import de.greenrobot.event.EventBus;

class ScrollAnimationListener implements ActivityUtils.OnSoftKeyboardVisibleListener {

    final HomeVideoFragment fragment;

    ScrollAnimationListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible, int height) {
        if (!visible) {
            StatusEvent statusEvent = new StatusEvent();
            statusEvent.success = false;
            EventBus.getDefault().post(statusEvent);
            fragment.listView.setSmoothScrollbarEnabled(true);
            // Same formula negated, using the rootHeight saved on show, so it reverses the earlier
            // scroll.
            fragment.listView.smoothScrollBy(-(this.fragment.bottomOffset - this.fragment.rootHeight + (int) this.fragment.getResources()
                    .getDimension(R.dimen.watchpoint_listview_divider_height)), HomeVideoFragment.SCROLL_DURATION);
            this.fragment.scrolling = false;
        } else {
            // Root height is read while the keyboard is showing; e.g. row bottom 1200, root 800
            // and divider 2 scroll 402 pixels.
            this.fragment.rootHeight = this.fragment.rootLayout.getHeight();
            this.fragment.listView.setSmoothScrollbarEnabled(true);
            this.fragment.listView.smoothScrollBy(this.fragment.bottomOffset - this.fragment.rootHeight + (int) this.fragment.getResources()
                    .getDimension(R.dimen.watchpoint_listview_divider_height), HomeVideoFragment.SCROLL_DURATION);
            // Blocks further showWatchPointDetail calls until the keyboard hides.
            this.fragment.scrolling = true;
        }
    }
}
