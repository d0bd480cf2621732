/*
 * Wraps an Activity and an anchor view. hide() and show() set the anchor's system UI flags and the
 * window's fullscreen flag together, and the visible field records the result. visible is also
 * updated when the system changes the bars on its own. Orientation is followed through an
 * OrientationDetector that exists only after setup(). setup() does not enable the detector, so a
 * listener set before setup() is stored, but turning is not followed until setLandscapeListener is
 * called again.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides and shows the system bars around the player, and tells a LandscapeListener when the device
 * is turned between portrait and landscape.
 */
public class UiHider {

    /** Hide the status bar only. */
    public static final int FLAG_STATUS_BAR = 0;
    /** Also hide the navigation bar. */
    public static final int FLAG_HIDE_NAVIGATION = 1;

    /**
     * Told when the device turns; portrait is true for (reverse) portrait.
     */
    public interface LandscapeListener {
        void onOrientationSwitched(boolean portrait);
    }

    private final Activity activity;
    private final View anchorView;
    private final int flags;
    private boolean visible = true;
    private LandscapeListener landscapeListener;
    private OrientationDetector orientationDetector;

    private UiHider(Activity activity, View anchorView, int flags) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.flags = flags;
    }

    public static UiHider create(Activity activity, View anchorView, int flags) {
        return new UiHider(activity, anchorView, flags);
    }

    /**
     * Follows bar changes made by the system, such as the bars coming back on a swipe.
     */
    public void setup() {
        anchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // visible follows only the fullscreen bit: the bars count as visible whenever the
                // system clears that bit.
                visible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
            }
        });
        orientationDetector = new OrientationDetector(activity, SensorManager.SENSOR_DELAY_NORMAL,
                new OrientationDetector.OrientationListener() {
                    @Override
                    public void onOrientationSwitched(int oldOrientation, int newOrientation) {
                        if (landscapeListener != null) {
                            // The old orientation is dropped; the listener gets only a flag
                            // derived from the new one, and nothing is sent while no listener is
                            // set.
                            landscapeListener.onOrientationSwitched(
                                    newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        // The status bar is always hidden and dimmed; the navigation bar is added only when the
        // FLAG_HIDE_NAVIGATION bit is set in flags.
        int ui = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        anchorView.setSystemUiVisibility(ui);
        // The window-level fullscreen flag is set along with the view flags, and show() clears
        // both.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        visible = false;
    }

    public void show() {
        // SYSTEM_UI_FLAG_VISIBLE has no bits set, so this clears every flag hide() applied,
        // including navigation hiding.
        anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        visible = true;
    }

    /** Hides the bars together with the player's controls. */
    public void hideUi() {
        hide();
    }

    /** Shows the bars together with the player's controls. */
    public void showUi() {
        show();
    }

    /**
     * Turning is followed only while a listener is set; null stops following.
     */
    public void setLandscapeListener(LandscapeListener listener) {
        landscapeListener = listener;
        if (orientationDetector == null) {
            return;
        }
        // If the device cannot detect orientation, the detector is disabled even when a listener
        // is given, so the listener is never called.
        if (listener != null && orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        } else {
            orientationDetector.disable();
        }
    }
}
