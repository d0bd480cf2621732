/*
 * Forwards any click to the KankanCoverView listener's onBackClick, and drops the click whenever
 * that listener is still null.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class CoverSecondaryClickListener implements View.OnClickListener {
    final KankanCoverView coverView;

    CoverSecondaryClickListener(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void onClick(View v) {
        if (coverView.listener != null) {
            coverView.listener.onBackClick();
        }
    }
}
