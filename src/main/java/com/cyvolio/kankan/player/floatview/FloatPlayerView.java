/*
 * Hosts an embedded video player made of a video view, buffering spinner, thin progress bar, small
 * controller and seek view, all inflated into this layout. prepare stores the source and starts a
 * PrepareTask with a PlayVideoCallback bound to this view; playVideoInner turns a source into a
 * player class and a resolved URL for the video view. Events from the video view go to small
 * listener objects that call back into the package-private methods here, such as setPlayState,
 * errorHandleInner and the progress helpers. The public control and lifecycle methods act only
 * while the view is attached to a window, and the hosting activity must forward onResume, onPause
 * and onDestroy. Errors and quits release the video view and are then reported through
 * PlayerListener.
 */
package com.cyvolio.kankan.player.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.logging.Log;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;
import com.cyvolio.kankan.player.core.KankanControllerViewSmall;
import com.cyvolio.kankan.player.core.KankanVideoView;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.PlayerFactory;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanSeekView;

public class FloatPlayerView extends RelativeLayout {

    KankanVideoView mVideoView;
    KankanBufferingView mBufferingView;
    ProgressBar mProgressBar;
    KankanControllerViewSmall mControllerView;
    private KankanSeekView mSeekView;

    private ViewGroup mRootView;
    LinearLayout mTipLayout;
    private TextView mRetryButton;
    private WifiManager mWifiManager;
    private int mNetworkType;
    int lastNetworkType;
    private Activity mActivity;
    private LayoutInflater mInflater;

    private Class<? extends MediaPlayerControl> mMediaPlayerClazz;

    /**
     * Replaced on every startPlayback, so release and onDestroy reset only the most recent task.
     */
    private PrepareTask mPrepareTask;

    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * FloatPlayerHandler matches this code as the literal 101, so the two values must agree for
     * the progress loop to run.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    /**
     * Built during field initialization on the constructing thread's Looper, so progress refreshes
     * run on that thread; queued messages keep this view reachable until they are removed.
     */
    protected Handler mHandler = new FloatPlayerHandler(this);

    /**
     * One listener object per player event, each holding this view; the type, not the field name,
     * tells which event it handles, e.g. completionListener holds the ErrorListener.
     */
    private MediaPlayerControl.PreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayerControl.InfoListener infoListener = new InfoListener(this);
    private MediaPlayerControl.StartListener seekListener = new PreparingListener(this);
    private MediaPlayerControl.PlaybackBufferingListener bufferListener = new BufferingUpdateListener(this);
    private MediaPlayerControl.CompletionListener sizeListener = new CompletionListener2(this);
    private MediaPlayerControl.ErrorListener completionListener = new CompletionListener(this);
    private MediaPlayerControl.SurfaceCallback surfaceListener = new SurfaceListener(this);
    /**
     * Serves both as the controller's listener and as this view's own playback control: start,
     * pause, isPlaying and position reads all go through it.
     */
    KankanControllerViewBase.ControllerListener controllerListener = new FloatControllerListener(this);

    public interface PlayerListener {
        void onReady();

        void onError(int errorType, String errorMsg);

        void onPrepare(VideoInfo2 source);

        void onQuit(VideoInfo2 source);
    }

    /**
     * Null until setListener; every report checks for null first, so events before that are
     * dropped.
     */
    PlayerListener listener;
    /**
     * Set by prepare, even to null, and handed back to onQuit.
     */
    VideoInfo2 currentSource;


    /**
     * Several names share a value (idle, stopped and completed are 0; preparing and seeking are 1;
     * prepared and buffering are 2), so playState can only tell -1, 0, 1, 2 and 3 apart, and
     * isReady counts 2 and 3 as ready.
     */
    private final int stateIdle = 0;
    private final int statePreparing = 1;
    private final int statePrepared = 2;
    private final int statePlaying = 3;
    private final int stateError = -1;
    private final int stateStopped = 0;
    private final int stateCompleted = 0;
    private final int stateSeeking = 1;
    private final int stateBuffering = 2;
    private final int modeNone = 0;
    private final int modeVod = 1;
    private final int modeLive = 2;
    private final int typeDefault = 0;
    private final int typeAlternate = 1;
    private final int typeOther = 0;

    /**
     * Starts false, so showBuffering keeps the spinner hidden until something such as onResume
     * sets this while the player is not ready.
     */
    boolean shouldShowBuffering = false; // ==== 缓冲相关
    /**
     * Volatile, so a write through setPlayState on one thread is seen by isReady on another.
     */
    private volatile int playState = stateIdle;

    /**
     * Gates prepare, release, start, pause, isPlaying and the lifecycle methods; all of them
     * do nothing while this is false.
     */
    private boolean attached = false;

    /**
     * Read from DeviceInfo in init; when false, playVideoInner reports error code 1 for every
     * source that has a path.
     */
    private boolean vodEnabled = true;

    /**
     * True at first and after onPause paused a playing video; onResume calls start once and clears
     * it.
     */
    boolean needsInitialStart = true;

    public FloatPlayerView(Context context) {
        super(context);

        init(context);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        if (DebugFlags.enabled) {
            Log.d("onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the superclass detaches the children, so any call reaching the public
        // methods from then on is ignored; nothing is released here.
        attached = false;

        super.onDetachedFromWindow();

        if (DebugFlags.enabled) {
            Log.d("onDetachedFromWindow");
        }
    }

    /**
     * The context must be an Activity: the cast throws ClassCastException otherwise, and the
     * Activity later supplies the wifi and audio services and the application context used for
     * receivers.
     */
    private void init(Context context) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("Context can't be null!");
        }

        setBackgroundColor(0xff000000);

        mActivity = (Activity) context;

        mInflater = LayoutInflater.from(context);
        // Old children are dropped first; inflating with this view as root and attaching returns
        // this view, so mRootView is the same object.
        removeAllViews();
        mRootView = (ViewGroup) mInflater.inflate(AppResources.layout.float_player_view, this);

        mVideoView = (KankanVideoView) mRootView.findViewById(AppResources.id.video_view);

        mBufferingView = (KankanBufferingView) mRootView.findViewById(AppResources.id.buffering_view);
        mProgressBar = (ProgressBar) mRootView.findViewById(AppResources.id.progress_bar);

        mControllerView = (KankanControllerViewSmall) mRootView.findViewById(AppResources.id.controller_view);

        mSeekView = (KankanSeekView) mRootView.findViewById(AppResources.id.seek_view);

        // KankanVideoView's setters are named apart from the events they carry; each listener goes
        // to the setter taking its type.
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnSeekListener(infoListener);
        mVideoView.setPlayerInitListener(seekListener);
        mVideoView.setOnInfoListener(bufferListener);
        mVideoView.setOnCompletionListener(sizeListener);
        mVideoView.setOnSeekCompleteListener(completionListener);
        mVideoView.setOnSubtitleListener(surfaceListener);

        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        // ==== 判断是否使用点播播放
        vodEnabled = DeviceInfo.isVodEnabled();

        // ==== 控制条设置 ====
        mControllerView.setListener(controllerListener);
        mControllerView.setControlsEnabled(true);
        mControllerView.setGestureViews(mSeekView, null, null); // 手势配置
        mControllerView.setGestureEnabled(false, false, false);

        // 初始时就隐藏播放控制条
        mControllerView.hide();
        mControllerView.initView();

        mTipLayout = (LinearLayout) mRootView.findViewById(AppResources.id.tip_layout);
        // The retry button gets its click listener only when the connectivity receiver is
        // registered in start.
        mRetryButton = (TextView) mRootView.findViewById(AppResources.id.retry_button);
        // Tips start hidden; prepare hides them again if they are showing.
        mTipLayout.setVisibility(GONE);
    }

    /**
     * Written by the listener classes, e.g. errors and surface loss write 0; isReady reads the
     * value.
     */
    void setPlayState(int state) {
        playState = state;
    }

    long savePosition = 0L;
    private int savePositionType = -1;
    /**
     * Negative positions are dropped and keep the earlier value and type: savePosition(5000, 0)
     * stores 5000, and a later savePosition(-1, 0) changes nothing.
     */
    private void savePosition(long position, int type) {
        if (position >= 0) {
            savePosition = position;
            savePositionType = type;
        }
    }

    boolean progressEnabled = true;// 进度条开关,当开关关闭时,手动调用其他功能,进度条不作响应.
    private void setProgressEnabled(boolean flag) {
        progressEnabled = flag;
    }

    private boolean progressTimerRunning = false;
    /**
     * The flag stops repeated calls from starting a second loop, and any queued 101 is removed
     * before the immediate send, so one message is pending after this call.
     */
    final void startProgressTimer(){
        // ==== 如果定时器已经开启, 不需要重复开启
        if(progressTimerRunning){
            return;
        }
        progressTimerRunning = true;
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Removing the queued 101 ends the loop, because the handler reposts only from inside
     * handleMessage.
     */
    final void stopProgressTimer(){
        // ==== 如果定时器已经关闭, 不需要重复关闭
        if(!progressTimerRunning){
            return;
        }
        progressTimerRunning = false;
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    final void resetProgress(){
        mProgressBar.setProgress(0);
    }

    final void showProgress(){
        if(mProgressBar.getVisibility() != View.VISIBLE){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgress(){
        if(mProgressBar.getVisibility() == View.VISIBLE){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    final void showBuffering() {
        // Before the player is ready the spinner's progress is set to -1; the spinner itself
        // appears only when shouldShowBuffering is set.
        if (!isReady()) {
            mBufferingView.setProgress(-1);
        }
        if (mBufferingView.getVisibility() != View.VISIBLE && shouldShowBuffering) { // 如果当前正在播放, 不显示转圈缓冲view
            mBufferingView.setVisibility(VISIBLE);
        }
    }

    final void hideBuffering() {
        if (mBufferingView.getVisibility() == View.VISIBLE) {
            mBufferingView.setVisibility(GONE);
        }
    }

    /**
     * Maps the ratio of position to duration onto the bar's max: position 30000 and duration
     * 120000 with max 100 give scale 0.25 and progress 25. A duration of 0 or less, or a position
     * past the duration, leaves the bar unchanged, which also avoids dividing by zero.
     */
    final void updateProgress(){
        int position = controllerListener.getCurrentPosition();
        int duration = controllerListener.getDuration();
        if (duration > 0 && position <= duration) {
            float scale = (float) position / duration;
            // Catches negative positions, whose scale falls below 0.
            if (scale >= 0 && scale <= 1) {
                int newProgress = (int) (scale * mProgressBar.getMax());
                mProgressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Returns true once a task is started; a null source returns false and is reported as error
     * code 0 instead. The wake lock taken here is released in onPause.
     */
    private boolean startPlayback(VideoInfo2 source) {
        boolean ret = false;
        if (source == null) {
            errorHandleInner(0, 0, null);
        } else {
            WakeLockHelper.acquire();
            // A fresh task per call, so each prepare runs even if an earlier task was never reset.
            mPrepareTask = new PrepareTask(getContext(), source);
            mPrepareTask.start(new PlayVideoCallback(this, source));
            ret = true;
        }
        return ret;
    }

    /**
     * A null source is reported as error code 0; an empty path, VOD being disabled or an empty
     * resolved URL are each reported as code 1. Otherwise the class from
     * PlayerFactory.getPlayerClass(1) and the resolved URL go to the video view.
     */
    final void playVideoInner(VideoInfo2 source) {
        if (source == null) {
            errorHandleInner(0, 0, null);
        } else {
            String targetUrl = source.getPath();
            if (DebugFlags.enabled) {
                Log.d("playVideoInner targetUrlVod(uncheck) = " + targetUrl);
            }
            if (TextUtils.isEmpty(targetUrl)) {
                errorHandleInner(0, 1, null);
            } else {
                if (vodEnabled) {
                    mMediaPlayerClazz = PlayerFactory.getPlayerClass(1);
                    if (DebugFlags.enabled) {
                        Log.d("playVideoInner mMediaPlayerClazz = " + mMediaPlayerClazz);
                    }
                    String targetUrlVod = PlayerUtils.resolvePlayUrl(targetUrl);
                    if (DebugFlags.enabled) {
                        Log.d("playVideoInner targetUrlVod(checked) = " + targetUrlVod);
                    }
                    // 判断是否获取到合法的点播播放链接
                    if (!TextUtils.isEmpty(targetUrlVod)) {
                        mVideoView.setPlayerClass(mMediaPlayerClazz);
                        mVideoView.setVideoPath(targetUrlVod);
                    } else {
                        errorHandleInner(0, 1, null);
                    }
                } else {
                    errorHandleInner(0, 1, null);
                }
            }
        }
    }

    /**
     * msgType, errorCode and extra are not read; the quit is reported with the source stored by
     * the last prepare.
     */
    final void quitHandleInner(int msgType, int errorCode, Object extra) {
        if (DebugFlags.enabled) {
            Log.d("quitHandleInner");
        }

        mVideoView.release();

        if (listener != null) {
            listener.onQuit(currentSource);
        }
    }

    /**
     * The video view is released before the listener hears of the error; only errorCode is passed
     * on, with a null message, and msgType and extra are not read.
     */
    final void errorHandleInner(int msgType, int errorCode, Object extra) {
        if (DebugFlags.enabled) {
            Log.d("errorHandleInner");
        }
        mVideoView.release();
        if (listener != null) {
            listener.onError(errorCode, null);
        }
    }

    /**
     * Non-null from requestAudioFocus until abandonAudioFocus; the same object identifies the
     * request when focus is abandoned.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusLis;

    /**
     * Requests only when no listener is held, so repeated onResume calls do not stack requests;
     * the listener is kept even when the request is refused.
     */
    private void requestAudioFocus() {
        if (mAudioFocusLis == null) {
            AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            mAudioFocusLis = new AudioFocusListener(this);
            int ret = am.requestAudioFocus(mAudioFocusLis, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // TODO FAILED
            }
            if (DebugFlags.enabled) {
                Log.d("requestAudioFocus");
            }
        }
    }

    private void abandonAudioFocus() {
        if (mAudioFocusLis != null) {
            AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            int ret = am.abandonAudioFocus(mAudioFocusLis);
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // TODO FAILED
            }
            // Clearing it lets the next onResume request focus again.
            mAudioFocusLis = null;
            if (DebugFlags.enabled) {
                Log.d("abandonAudioFocus");
            }
        }
    }

    /**
     * Registered in onResume and removed in onPause.
     */
    private BroadcastReceiver headsetReceiver;

    private void registerHeadsetPlugReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetStateReceiver(this);
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                // Registered on the application context rather than the activity; a failure is
                // printed and not thrown.
                mActivity.getApplicationContext().registerReceiver(headsetReceiver, intentFilter);
                if (DebugFlags.enabled) {
                    Log.d("registerHeadsetPlugReceiver");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterHeadsetPlugReceiver() {
        if (headsetReceiver != null) {
            try {
                mActivity.getApplicationContext().unregisterReceiver(headsetReceiver);
                // Cleared only after a successful unregister, so a failure keeps the reference for
                // another try.
                headsetReceiver = null;
                if (DebugFlags.enabled) {
                    Log.d("unregisterHeadsetPlugReceiver");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier listener; set it before prepare so an immediate null-source error is
     * reported.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false while detached and otherwise the result of startPlayback; the source is stored
     * before the null check, so currentSource can become null.
     */
    public boolean prepare(VideoInfo2 source) {
        boolean ret = false;
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("prepare()");
            }
            currentSource = source;
            // isShown also requires every ancestor to be visible, so a tip inside a hidden parent
            // keeps its own visibility.
            if (mTipLayout != null && mTipLayout.isShown()) {
                mTipLayout.setVisibility(View.GONE);
            }
            ret = startPlayback(source);
        }
        return ret;
    }

    /**
     * Resetting the task lets it run again. Also stops network monitoring, which start began.
     */
    public void release() {
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("release()");
            }
            if (mPrepareTask != null) {
                mPrepareTask.reset();
            }
            mVideoView.release();
            unregisterConnectivityReceiver();
        }
    }

    /**
     * Connectivity monitoring lasts from start until pause, release or onDestroy.
     */
    public void start() {
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("start()");
            }

            controllerListener.start();
            registerConnectivityReceiver();
        }
    }

    public void pause() {
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("pause()");
            }

            // Connectivity monitoring stops here too, so network changes while paused are not
            // received.
            controllerListener.pause();
            unregisterConnectivityReceiver();
        }
    }

    public boolean isPlaying() {
        boolean ret = false;
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("isPlaying()");
            }
            ret = controllerListener.isPlaying();
        }
        return ret;
    }

    /**
     * True only in states 2 and 3; errors and surface loss set 0, which makes it false.
     */
    public boolean isReady(){
        return playState == statePrepared || playState == statePlaying;
    }

    // ==== 生命周期控制方法,需要activity主动调用.

    // Activity状态切换为onResume时调用
    public void onResume() {
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("onResume");
            }
            // Focus and the headset receiver are taken on every resume and given up in onPause.
            requestAudioFocus();
            registerHeadsetPlugReceiver();

            // 如果不是停留在Activity的时候,就要设置自动播放标志，这样回到前台的时候仍然自动播放
            if (needsInitialStart) {
                controllerListener.start();
                needsInitialStart = false;
            }

            // The spinner is enabled only when the player is not ready yet; showBuffering then
            // also sets its progress to -1.
            if (!isReady()) {
                shouldShowBuffering = true;
            }
            showBuffering();
        }
    }

    // 在Activity状态切换为onPause时调用
    public void onPause() {
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("onPause");
            }

            // The position is saved, with type 0, before the player is paused.
            savePosition(controllerListener.getCurrentPosition(), 0);

            abandonAudioFocus();
            unregisterHeadsetPlugReceiver();

            // needsInitialStart is set only when the video was playing, so a video already paused
            // stays paused on resume.
            if(controllerListener.isPlaying()){
                controllerListener.pause();
                needsInitialStart = true;
            }

            // Balances the acquire in startPlayback.
            WakeLockHelper.release();
        }
    }

    // Activity销毁时调用
    public void onDestroy() {
        // Same steps as release; audio focus and the headset receiver are left to onPause, which
        // runs before onDestroy in the activity lifecycle.
        if (attached) {
            if (DebugFlags.enabled) {
                Log.d("onDestroy");
            }
            if (mPrepareTask != null) {
                mPrepareTask.reset();
            }
            mVideoView.release();
            unregisterConnectivityReceiver();
        }
    }

    // ==== 播放控制 ====

    // 播放过程中切换controller显示状态
    public void toggleController() {
        // With a null video view the controller is always hidden; otherwise this flips between
        // showDefault and hide.
        if (mVideoView != null && !mControllerView.isShowing()) {
            mControllerView.showDefault();
        } else {
            mControllerView.hide();
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            mControllerView.setMultilineTitle(title);
            // The controller's progress fraction receives the current position cast to float.
            mControllerView.setProgressFraction((float) controllerListener.getCurrentPosition());
        }
    }

    /**
     * Only records ms as the saved position, dropping negative values; the player's position is
     * not changed here.
     */
    public void seekTo(int ms) {
        if(controllerListener != null){
            savePosition(ms, 0);
        }
    }

    /**
     * Returns 0 when there is no controller listener; the field is set at construction, so that
     * branch is only a guard.
     */
    public int getCurrentPosition(){
        return controllerListener != null ? controllerListener.getCurrentPosition() : 0;
    }


    /**
     * Non-null from start until pause, release or onDestroy unregisters it successfully.
     */
    private BroadcastReceiver connectivityReceiver;

    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new FloatNetworkReceiver(this);
            try {
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                mActivity.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
                Log.d("registerConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new RetryClickListener is set on each registration and replaces the previous one.
            mRetryButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            try {
                mActivity.getApplicationContext().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
                Log.d("unregisterConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
