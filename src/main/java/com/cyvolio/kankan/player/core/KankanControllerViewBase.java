/*
 * Base view for a video player's controller overlay. It shows and hides itself, runs a
 * once-per-second tick while visible and turns touches into light, volume and seek adjustments
 * shown on separate indicator views. Show, hide, tick and unlock requests are posted as messages
 * to one handler that holds the view through a weak reference, so visibility changes happen in
 * message order rather than at the call site. Showing starts the ticker, makes the view visible,
 * calls the subclass hook and may ask the listener to lock; hiding reverses this and starts a
 * repeating unlock. Subclasses build their views in setupViews and setupListeners after inflation,
 * and the owner must set a ControllerListener before touches or toggle reach it.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnolia.logging.Log;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.KankanLightView;
import com.cyvolio.kankan.player.widget.KankanSeekView;
import com.cyvolio.kankan.player.widget.KankanVolumeView;

import java.lang.ref.WeakReference;

public abstract class KankanControllerViewBase extends FrameLayout {

    /**
     * Message codes for the handler; they are protected, so subclasses can post or remove them
     * too.
     */
    protected static final int MSG_SHOW = 101;

    protected static final int MSG_HIDE = 102;

    protected static final int MSG_TICK = 103;

    protected static final int MSG_UNLOCK = 104;

    // gesture state
    private static final int STATE_NONE = 0;

    private static final int STATE_LIGHT = 1;

    private static final int STATE_VOLUME = 2;

    /**
     * Touch state checked on finger up to commit a seek; it shares the same int values as the
     * light and volume states.
     */
    private static final int SEEK_MODE_NONE = 3;

    /**
     * Tick period in ms; each handled tick reposts itself after this delay.
     */
    protected static final int TICK_INTERVAL = 1000;

    /**
     * Default visible time in ms before the controls hide; showDefault passes it to showFor.
     */
    protected static final int AUTO_HIDE_DELAY = 3000;

    /**
     * Delay in ms between repeated unlock messages after the controls hide.
     */
    protected static final int HIDE_DELAY = 1000;
    
    private static final double QUARTER_PI = Math.PI / 4.0d;
    
    /**
     * Holds the controller weakly so that queued delayed messages do not keep the view reachable;
     * once the view is collected, messages are dropped.
     */
    private static class ControllerHandler extends Handler {

        private WeakReference<KankanControllerViewBase> controllerRef;

        public ControllerHandler(WeakReference<KankanControllerViewBase> controllerRef) {
            this.controllerRef = controllerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            KankanControllerViewBase controller = controllerRef.get();
            if (controller != null) {
                switch (msg.what) {
                    case MSG_SHOW:
                        // startTicker does nothing if a tick loop is already running, so repeated
                        // show messages do not stack loops.
                        controller.startTicker();
                        controller.setVisibility(VISIBLE);
                        controller.onControlsShown();
                        controller.lockScreen();
                        break;
                    case MSG_HIDE:
                        // Hiding stops the tick and closes any open light, volume or seek
                        // indicator before going GONE, so no indicator stays on screen after the
                        // controls vanish.
                        controller.stopTicker();
                        controller.refreshControls();
                        controller.setVisibility(GONE);
                        controller.onControlsHidden();
                        controller.unlockScreenLater();
                        break;
                    case MSG_TICK:
                        // tickEnabled only skips the hook; the tick still reposts itself, so
                        // turning ticks back on resumes them without restarting the loop.
                        if (controller.tickEnabled) {
                            controller.onTick();
                        }
                        // The loop ends only when stopTicker or clearDelayedMessages removes
                        // MSG_TICK.
                        sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
                        break;
                    case MSG_UNLOCK:
                        // unlockScreenLater posts another unlock HIDE_DELAY later, so the unlock
                        // repeats every second until lockScreen or clearDelayedMessages removes
                        // it.
                        controller.unlockScreenLater();
                        break;
                    default:
                        break;
                }
            }
        }
        
    }

    protected LayoutInflater layoutInflater;

    /**
     * Created in the field initializer, so every constructor has it; the default Handler
     * constructor binds it to the looper of the thread that builds the view.
     */
    protected Handler handler = new ControllerHandler(new WeakReference<KankanControllerViewBase>(this));

    /**
     * Captured once in setWindow and not refreshed afterwards.
     */
    protected WindowManager.LayoutParams windowParams;

    protected Window window;

    /**
     * Touch handling and toggle call this without a null check, so it must be set first; the lock
     * and unlock paths do check for null.
     */
    protected ControllerListener listener;

    protected PlaybackSource player;

    protected GestureDetector gestureDetector;

    protected KankanLightView lightView;

    protected KankanVolumeView volumeView;

    protected KankanSeekView seekView;

    /**
     * Reset to STATE_NONE at the end of each touch when controls are enabled.
     */
    volatile int touchState = STATE_NONE;

    /**
     * When false, touch down and up do nothing here, and the gesture detector is not fed in the
     * default touch branch.
     */
    private volatile boolean controlsEnabled = false;

    volatile boolean lightEnabled = false;

    volatile boolean volumeEnabled = false;

    volatile boolean seekEnabled = false;

    private volatile boolean tickEnabled = true;

    /**
     * Keeps startTicker and stopTicker to a single tick loop; clearDelayedMessages resets it when
     * it removes the tick.
     */
    private volatile boolean tickerRunning = false;

    protected volatile boolean locked = false;

    /**
     * Whether we are in fullscreen mode.
     */
    protected boolean fullScreen = false;

    /**
     * When false, showFor posts nothing; hide is gated separately by hideEnabled.
     */
    protected volatile boolean showEnabled = true;

    protected volatile boolean hideEnabled = true;

    /**
     * Whether gestures are disabled. Touch events still reach the gesture
     * detector, so the touch handling checks this flag itself.
     */
    protected volatile boolean gestureLocked = false;

    /**
     * What the controllers ask of the player and tell it. Modes are 0 full screen, 1 small screen.
     */
    public interface ControllerListener {

        void start();

        void pause();

        boolean playPrevious();

        boolean playNext();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean isPrepared();

        boolean isSeeking();

        boolean isSeekable();

        boolean isControllable();

        boolean canSeekBackward();

        boolean canSeekForward();

        /** Plays the item; playType as in switching episode (1) or quality (2). */
        boolean startPlay(PlayItem item, int playType, boolean playAdvertisement);

        void switchMode(int mode);

        boolean canDownload(PlayItem item);

        boolean isDownloading(PlayItem item);

        boolean download(PlayItem item);

        boolean canShowRelated();

        boolean isShareEnabled();

        boolean isReportEnabled();

        boolean share(PlayItem item);

        boolean isCollectEnabled();

        boolean isCollected();

        boolean isFollowEnabled();

        boolean isFollowed();

        boolean collect(PlayItem item);

        boolean follow(PlayItem item);

        boolean canSwitchQuality();

        boolean canSelectEpisode();

        boolean isCaptionEnabled();

        MediaPlayerControl getMediaPlayerControl();

        int getPlayMode();

        void onBack(int mode);

        boolean isVolumeEnabled();

        boolean canPlay(PlayItem item);

        void onControllerShown(int mode);

        void onControllerHidden(int mode);

        void onItemChanged(PlayItem from, PlayItem to);

        void setLocked(boolean locked);

        void refreshState();

        boolean isInAdvertisement();

        /** Like startPlay, but with the ads for the item played first when asked for. */
        boolean playWithAd(PlayItem item, int playType, boolean playAdvertisement);

        void onControllerAttached();

        void onControllerDetached();

        boolean isOfflineItem(PlayItem item);

        boolean isExternalSource();

        void showNotice(boolean show);
    }

    /**
     * Each constructor runs initView, so the gesture detector exists however the view is created;
     * subclass views are set up later, in onFinishInflate.
     */
    public KankanControllerViewBase(Context context) {
        super(context);
        initView();
    }

    public KankanControllerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KankanControllerViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Removes all pending show, hide, tick and unlock messages.
     */
    public void clearDelayedMessages() {
        // Resetting tickerRunning together with removing MSG_TICK lets the next startTicker start
        // a fresh loop.
        if (handler != null) {
            handler.removeMessages(MSG_SHOW);
            handler.removeMessages(MSG_HIDE);
            handler.removeMessages(MSG_TICK);
            tickerRunning = false;
            handler.removeMessages(MSG_UNLOCK);
        }
    }

    private void initView() {
        this.layoutInflater = LayoutInflater.from(getContext());
        // gesture
        gestureDetector = new GestureDetector(getContext(), new ControllerGestureListener(this));
        // Double taps go to a separate listener; GestureDetector reports them only once a
        // double-tap listener is set.
        gestureDetector.setOnDoubleTapListener(new ControllerDoubleTapListener(this));
    }

    /** Starts the periodic tick message. */
    private void startTicker() {
        // Removing any queued tick before sending a new one keeps a single loop even if a stale
        // tick message is still queued.
        if (!tickerRunning) {
            tickerRunning = true;
            Log.d("startTimerTicker");
            handler.removeMessages(MSG_TICK);
            handler.sendEmptyMessage(MSG_TICK);
        }
    }

    /** Stops the periodic tick message. */
    private void stopTicker() {
        if (tickerRunning) {
            tickerRunning = false;
            Log.d("stopTimerTicker");
            handler.removeMessages(MSG_TICK);
        }
    }

    /**
     * Any of these may be null; every use in the touch and refresh code checks first.
     */
    public void setGestureViews(
            KankanSeekView seekView,
            KankanLightView lightView,
            KankanVolumeView volumeView) {
        this.seekView = seekView;
        this.lightView = lightView;
        this.volumeView = volumeView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * setupViews runs before setupListeners, and both run only after the layout's children exist,
     * not from the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setup views
        setupViews();
        // setup listeners
        setupListeners();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true except where the flag branch below hands ACTION_DOWN and ACTION_MOVE to the
        // base class, so this view normally keeps getting the rest of each gesture.
        boolean bRet = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On finger down the seek view is primed with the current position and duration,
                // for example 30000 of 600000 ms, so a seek drag starts from the playing point.
                if (controlsEnabled && !gestureLocked) {
                    // in case when the seek view was enabled, yet
                    // not shown
                    if (seekEnabled && seekView != null) {
                        seekView.show(listener.getCurrentPosition(), listener.getDuration());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift or cancel commits whatever the move gesture adjusted, then clears the state
                // so the next touch starts fresh.
                if (controlsEnabled && !gestureLocked) {
                    // finish the adjustment started by the move gesture
                    if (touchState == STATE_LIGHT) {
                        if (lightEnabled && lightView != null) {
                            lightView.finishAdjust();
                        }
                    } else if (touchState == STATE_VOLUME) {
                        if (volumeEnabled && volumeView != null) {
                            volumeView.finishAdjust();
                        }
                    } else if (touchState == SEEK_MODE_NONE) {
                        if (seekEnabled && seekView != null) {
                            int progress = seekView.getSeekTarget();
                            // Targets outside 0 to duration are dropped: a target of 700000
                            // against a duration of 600000 seeks nowhere. An accepted seek also
                            // resumes playback.
                            if (progress >= 0 && progress <= listener.getDuration()) {
                                listener.seekTo(progress);
                                listener.start();
                            }
                        }
                    }
                    touchState = STATE_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving a finger while the controls are visible restarts the auto-hide countdown
                // through showDefault.
                if (isShowing() && !gestureLocked) {
                    showDefault();
                }
                break;
            default:
                break;
        }

        // In this flag combination, down and move toggle the controls directly and the gesture
        // detector is skipped; otherwise the detector gets every event, but only while controls
        // are enabled.
        if ((PlayerUtils.getFlagE() && !PlayerUtils.getFlagD())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                toggle();
                bRet = super.onTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

            }
        } else {
            if (controlsEnabled && null != gestureDetector)
                gestureDetector.onTouchEvent(event);
        }
        return bRet;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void refreshControls() {
        // Indicators are closed only when controls are enabled; with controls disabled, a showing
        // indicator is left as it is.
        if (controlsEnabled) {
            if (lightView != null && lightView.isShowing()) {
                lightView.hide(true);
            }
            if (volumeView != null && volumeView.isShowing()) {
                volumeView.hide(true);
            }
            if (seekView != null && seekView.isShowing()) {
                seekView.hide(true);
            }
        }
    }

    /*************************************************/
    /*               Public Interface                */
    /*************************************************/
    public void showDefault() {
        showFor(AUTO_HIDE_DELAY);
    }

    /**
     * The show is posted, not run inline, and any pending hide is cancelled so that an earlier
     * countdown cannot cut this one short. A duration of 0 or less shows with no auto-hide;
     * showFor(3000) hides after three seconds unless another show comes first.
     */
    public void showFor(int duration) {
        if (showEnabled) {
            handler.sendEmptyMessage(MSG_SHOW);
            handler.removeMessages(MSG_HIDE);

            if (duration > 0) {
                Message msg = handler.obtainMessage(MSG_HIDE);
                handler.sendMessageDelayed(msg, duration);
            }
        }
    }

    /**
     * Only posts MSG_HIDE; an already queued show is not removed, so a show posted just before
     * still runs first.
     */
    public void hide() {
        if (hideEnabled) {
            handler.sendEmptyMessage(MSG_HIDE);
        }
    }

    /**
     * When the controls are hidden and playback is paused, they stay up with no timeout through
     * showFor(0); while playing, they hide after AUTO_HIDE_DELAY.
     */
    public void toggle() {
        if (isShowing()) {
            hide();
        } else if (!listener.isPlaying()) {
            showFor(0);
        } else {
            showDefault();
        }
    }

    /**
     * Visibility changes only when the handler processes a message, so right after showFor or hide
     * this can still report the old state.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setControlsEnabled(boolean enabled) {
        this.controlsEnabled = enabled;
    }

    /**
     * Each flag gates the finish step on lift; the seek flag also gates priming the seek view on
     * touch down.
     */
    public void setGestureEnabled(boolean light, boolean volume, boolean seek) {
        this.lightEnabled = light;
        this.volumeEnabled = volume;
        this.seekEnabled = seek;
    }

    public void setTickEnabled(boolean enabled) {
        this.tickEnabled = enabled;
    }

    /** Hook method for subclasses to update their status every tick. */
    abstract void onTick();

    /** Hook method for subclasses to update their states. */
    abstract void onUpdate();

    abstract void onControlsShown();

    abstract void onControlsHidden();

    abstract void setupViews();

    abstract void setupListeners();

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void setPlayer(PlaybackSource player) {
        this.player = player;
    }

    /**
     * A null window is ignored, keeping any earlier window and attributes.
     */
    public void setWindow(Window window) {
        if (window != null) {
            this.window = window;
            this.windowParams = window.getAttributes();
        }
    }
    
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setShowEnabled(boolean enabled) {
        showEnabled = enabled;
    }

    public void setHideEnabled(boolean enabled) {
        hideEnabled = enabled;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    public boolean isHideEnabled() {
        return hideEnabled;
    }

    /**
     * Sets both gates at once; false makes showFor and hide post nothing, though messages already
     * queued still run.
     */
    public void setAutoShowHide(boolean enabled) {
        showEnabled = enabled;
        hideEnabled = enabled;
    }

    /**
     * The listener call is skipped when getFlagE is true, but the next unlock message is posted
     * either way.
     */
    private void unlockScreenLater() {
        if (listener != null && !PlayerUtils.getFlagE()) {
            listener.setLocked(false);
        }
        handler.sendEmptyMessageDelayed(MSG_UNLOCK, HIDE_DELAY);
    }

    /**
     * Removing the pending unlock stops the repeating unlock started by an earlier hide.
     */
    private void lockScreen() {
        if (listener != null && !PlayerUtils.getFlagE()) {
            listener.setLocked(true);
        }
        handler.removeMessages(MSG_UNLOCK);
    }

}
