/*
 * Click handler that onPrepare installs on the playing row's container; it toggles the player's
 * on-screen controller. It reads the controller's currentHolder at click time, so once stopPlaying
 * clears the holder, a click does nothing.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.view.View;
import android.widget.RelativeLayout;

import com.quavelio.ttkankan.R;
import com.cyvolio.kankan.player.floatview.FloatPlayerView;

/**
 * 控制器操作监听
 *
 */
class PlayerClickListener implements View.OnClickListener {

    final AutoPlayController controller;

    PlayerClickListener(AutoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Requires the container to hold exactly one child, the player that PlayRunnable added.
        if (null != controller.currentHolder
                && ((RelativeLayout) controller.currentHolder
                .findView(R.id.player_container)).getChildCount() == 1) {
            FloatPlayerView player = (FloatPlayerView) ((RelativeLayout) controller.currentHolder
                    .findView(R.id.player_container)).getChildAt(0);
            if (null != player) {
                player.toggleController();
            }
        }
    }

}
