/*
 * Turns sensor angle changes into player orientation changes. Each callback converts the angle
 * with orientationForAngle and stores the result as lastOrientation. Then, if a play list exists,
 * the player is not locked and flag E is set, it decides whether to call applyOrientation based on
 * flag D and the play mode.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.view.OrientationEventListener;

import com.cyvolio.kankan.player.util.PlayerUtils;

class PlayerOrientationListener extends OrientationEventListener {

    final KankanPlayerView playerView;

    PlayerOrientationListener(KankanPlayerView playerView, Context context, int rate) {
        super(context, rate);
        this.playerView = playerView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The previous value is kept so that a real change can be detected. lastOrientation is
        // updated even when no rotation is applied.
        int oldLastOrientation = playerView.lastOrientation;
        playerView.lastOrientation = playerView.orientationForAngle(orientation);
        if (playerView.playList != null && !playerView.playerLocked) {
            if (PlayerUtils.getFlagE()) {
                // With flag D, any 90 or 270 reading is applied straight away, without the
                // blocked, resumed, auto-rotate and mode checks below.
                if (PlayerUtils.getFlagD()) {
                    if (playerView.lastOrientation == 270
                            || playerView.lastOrientation == 90) {
                        playerView.applyOrientation(playerView.lastOrientation);
                    }
                } else {
                    if (!playerView.blocked && playerView.isResumed) {
                        // This needs a real change: neither the old nor the new value is -2, the
                        // new value is not -1, the two differ, and system auto-rotate is on. Old 0
                        // to new 90 passes; old 90 to new 90 does not.
                        if (oldLastOrientation != -2
                                && playerView.lastOrientation != -2
                                && playerView.lastOrientation != -1
                                && oldLastOrientation != playerView.lastOrientation
                                && PlayerUtils.isAutoRotateEnabled(playerView.getContext())) {
                            // In type-one mode, only 90 or 270 can rotate. It also needs
                            // needWindowRotateChange, hideControls false, and
                            // isOrientationAllowed(0).
                            if (PlayerUtils.isTypeOne(playerView.playMode)) {
                                // 在非正向和反向的情况下判定使用横向旋转
                                if (playerView.lastOrientation != 0
                                        && playerView.lastOrientation != 180) {
                                    // 判定使用横向旋转
                                    if ((playerView.lastOrientation == 270
                                            || playerView.lastOrientation == 90)
                                            && playerView.needWindowRotateChange && !playerView.hideControls
                                            && playerView.isOrientationAllowed(0)) {
                                        playerView.applyOrientation(playerView.lastOrientation);
                                    }
                                }
                            } else if (PlayerUtils.isTypeZero(playerView.playMode)) {
                                // In type-zero mode, 0 is applied only with
                                // needWindowRotateChange, hideControls false and
                                // isOrientationAllowed(1). 90 and 270 are applied with no further
                                // checks, and 180 is ignored.
                                if (playerView.lastOrientation == 0) {
                                    if (playerView.needWindowRotateChange && !playerView.hideControls
                                            && playerView.isOrientationAllowed(1)) {
                                        playerView.applyOrientation(playerView.lastOrientation);
                                    }
                                } else if (playerView.lastOrientation == 270
                                        || playerView.lastOrientation == 90) {
                                    playerView.applyOrientation(playerView.lastOrientation);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
