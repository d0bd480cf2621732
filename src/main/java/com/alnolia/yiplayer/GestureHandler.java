/*
 * Feeds every touch to a GestureDetector whose listener picks one gesture per touch sequence,
 * acting at once for taps and accumulating for swipes. handleTouchEvent then closes the gesture on
 * ACTION_UP or ACTION_CANCEL, which is where a seek is actually performed. The fields gesture,
 * seekDelta and widget hold the state of the sequence in progress, and finishGesture resets them.
 * The handler can be hosted by an Activity with an explicit host view, or by a Fragment whose
 * activity and view are looked up each time they are needed.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns touches on the player into actions: a tap shows or hides the controller, a double tap
 * plays or pauses, a horizontal swipe seeks, and a vertical swipe changes the brightness (left
 * half) or the volume (right half) through the VoiceLightWidget in the player's layout.
 */
public class GestureHandler {

    /**
     * A gesture kind is chosen on the first scroll of a touch sequence and stays fixed until
     * finishGesture resets it to GESTURE_NONE.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;

    /** A swipe across the whole width seeks this far, at most the whole video. */
    private static final int SEEK_RANGE_MS = 120 * 1000;

    private final Activity activity;
    private final Fragment fragment;
    private final MediaController controller;
    private final VideoView videoView;
    private final View hostView;
    private final GestureDetector detector;
    private int gesture = GESTURE_NONE;
    /**
     * Summed horizontal travel in pixels during a seek swipe; it is positive to the right and
     * becomes a time offset only in finishGesture.
     */
    private float seekDelta;
    /** The widget a volume or brightness gesture drives, looked up when the gesture starts. */
    private VoiceLightWidget widget;

    public GestureHandler(Activity activity, MediaController controller, VideoView videoView, View hostView) {
        this(activity, null, controller, videoView, hostView);
    }

    public GestureHandler(Fragment fragment, MediaController controller, VideoView videoView) {
        this(null, fragment, controller, videoView, null);
    }

    private GestureHandler(Activity activity, Fragment fragment, MediaController controller,
            VideoView videoView, View hostView) {
        this.activity = activity;
        this.fragment = fragment;
        this.controller = controller;
        this.videoView = videoView;
        this.hostView = hostView;
        this.detector = new GestureDetector(videoView.getContext(), new Listener());
    }

    public void handleTouchEvent(MotionEvent event) {
        // The detector runs first so that the final scroll of the sequence is added before
        // finishGesture reads the totals.
        detector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finishGesture();
        }
    }

    private Activity getActivity() {
        // Returns null when a Fragment host is not attached to an activity; a brightness swipe
        // then does nothing.
        return activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
    }

    private View getHostView() {
        // Returns null when the Fragment has no view yet; findWidget then returns null and a
        // vertical swipe does nothing.
        return hostView != null ? hostView : (fragment != null ? fragment.getView() : null);
    }

    /**
     * Searches depth-first in child order and returns the first VoiceLightWidget found. A null
     * view fails both instanceof tests and yields null.
     */
    private static VoiceLightWidget findWidget(View view) {
        if (view instanceof VoiceLightWidget) {
            return (VoiceLightWidget) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VoiceLightWidget widget = findWidget(group.getChildAt(i));
                if (widget != null) {
                    return widget;
                }
            }
        }
        return null;
    }

    private void finishGesture() {
        if (gesture == GESTURE_SEEK) {
            int duration = videoView.getDuration();
            int width = videoView.getWidth();
            // A seek happens only when both the duration and the width are positive; otherwise the
            // swipe is dropped, but the state is still reset below.
            if (duration > 0 && width > 0) {
                // The fraction of the width swiped is multiplied by the smaller of the range and
                // the duration, then added to the position. For example, from position 10000 with
                // a -250 px delta on a 1000 px view and a range of 120000 ms, the target is
                // -20000, which is clamped to 0.
                int target = videoView.getCurrentPosition()
                        + (int) (seekDelta / width * Math.min(SEEK_RANGE_MS, duration));
                videoView.seekTo(Math.max(0, Math.min(duration, target)));
                controller.showDefault();
            }
        }
        // Every touch sequence ends here with no gesture, zero travel and no widget, so the next
        // sequence chooses afresh.
        gesture = GESTURE_NONE;
        seekDelta = 0;
        widget = null;
    }

    private class Listener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This callback comes only once the detector knows no second tap follows, so toggling
            // the controller never clashes with the double-tap play/pause. It also works while the
            // controller is locked.
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.showDefault();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A locked controller blocks play/pause and returns false without showing the
            // controller.
            if (controller.isLocked()) {
                return false;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            controller.showDefault();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
            // A locked controller also blocks swipes; since gesture stays GESTURE_NONE,
            // finishGesture does nothing for that sequence.
            if (first == null || controller.isLocked()) {
                return false;
            }
            if (gesture == GESTURE_NONE) {
                // The direction is decided from the first scroll step only: if horizontal movement
                // exceeds vertical movement it is a seek, and a tie counts as vertical. For a
                // vertical swipe, the starting x picks the side, so the right half of the view
                // controls volume.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    gesture = GESTURE_SEEK;
                } else {
                    gesture = first.getX() > videoView.getWidth() / 2 ? GESTURE_VOLUME : GESTURE_BRIGHTNESS;
                    // The widget is looked up once per gesture and held until finishGesture clears
                    // it.
                    widget = findWidget(getHostView());
                }
            }
            if (gesture == GESTURE_SEEK) {
                // distanceX is previous minus current, so a swipe to the right seeks forward.
                seekDelta -= distanceX;
                return true;
            }
            // Without a widget, a vertical gesture stays chosen but every step returns false until
            // the sequence ends.
            if (widget == null) {
                return false;
            }
            if (gesture == GESTURE_VOLUME) {
                // distanceY is the previous y minus the current y, so it is positive while the
                // finger moves up. It is passed to the widget unchanged on every step.
                widget.adjustVolume(distanceY, 0);
            } else {
                // Brightness needs the activity's window; without an activity the step is skipped
                // but still returns true.
                Activity host = getActivity();
                if (host != null) {
                    widget.adjustBrightness(distanceY, 0, host.getWindow());
                }
            }
            return true;
        }
    }
}
