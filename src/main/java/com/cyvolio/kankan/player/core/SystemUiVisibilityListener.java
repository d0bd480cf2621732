/*
 * When system UI becomes visible in type-zero mode with controls visible, this shows or hides the
 * large controller. It does nothing while the cover is showing or the view is blocked.
 */
package com.cyvolio.kankan.player.core;

import android.view.View;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.PlayerUtils;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final KankanPlayerView playerView;

    SystemUiVisibilityListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {

        Log.d("onSystemUiVisibilityChange = " + visibility);
        // Any other visibility value, or any mode other than type zero, leaves the controller
        // untouched.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE
                && PlayerUtils.isTypeZero(playerView.playMode)) {
            if (playerView.controlsVisible) {
                // The early return leaves the controller alone while the replay cover shows or the
                // view is blocked.
                if (playerView.coverView.isShowing() || playerView.blocked) {
                    return;
                }

                // The controller is shown only outside ads and when not locked; otherwise it is
                // hidden.
                if (!playerView.controllerCallback.isInAdvertisement()) {
                    if (playerView.playerLocked) {
                        playerView.largeController.hide();
                    } else {
                        // The controller is shown with showFor(0); the lock and ad checks around
                        // it pick hide otherwise.
                        playerView.largeController.showFor(0);
                    }
                } else {
                    playerView.largeController.hide();
                }
            }
        }
    }
}
