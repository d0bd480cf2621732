/*
 * Keeps the player and its cover lined up with the playing row while the pull-to-refresh header is
 * dragged. It sets their shared top margin to the row's top plus the header offset, and only while
 * the controller is active.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.view.ViewGroup;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class ListPullMoveListener implements XCPullToRefreshView.HeaderScrollListener {
    final VideoPlayerController owner;

    ListPullMoveListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderScroll(int offset) {
        if (owner.active) {
            // The child index is playingIndex minus the first visible position. If that is
            // negative or the child is null, the row is off screen and nothing moves. Example:
            // playing 7 with first visible 5 uses child 2.
            if (owner.playingIndex - owner.listView.getFirstVisiblePosition() >= 0
                    && owner.listView.getChildAt(owner.playingIndex - owner.listView.getFirstVisiblePosition()) != null) {
                Logger2.log("MylistView", (owner.listView.getChildAt(owner.playingIndex - owner.listView.getFirstVisiblePosition()).getTop()) + "---------------" + (owner.listView.getChildAt(owner.playingIndex - owner.listView.getFirstVisiblePosition()).getBottom()));
                Logger2.log("ToRefreshView", "touch move------------------" + offset);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) owner.playerView.getLayoutParams();
                params.topMargin = owner.listView.getChildAt(owner.playingIndex - owner.listView.getFirstVisiblePosition()).getTop() + offset;
                owner.playerView.setLayoutParams(params);
                owner.coverView.setLayoutParams(params);
            }
        }
    }
}
