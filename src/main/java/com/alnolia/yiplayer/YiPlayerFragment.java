/*
 * Plays the current item of a playlist in a VideoView and keeps the on-screen overlays in step
 * with the player: the buffering bar, the back bar, the play button and the retry/replay layout.
 * Fragment arguments pick the play data type and the starting orientation mode, and
 * initViews/initPlayer build a MediaController and UiHider around the layout's VideoView. Playback
 * runs playCurrent → startPlayback → VideoView.setVideoURI/start → onVideoStart, and next,
 * previous, episode and quality requests from the controller go through ActionGuard.runGuarded.
 * Lifecycle order matters: onCreate registers the headset receiver and onActivityCreated builds
 * the views. onResume and onPause pair up the time-tick and network receivers, audio focus and the
 * orientation listener, and onDestroy releases the player. The flags wasPlaying, wasPaused and
 * firstPrepare carry state from one of these callbacks to the next.
 */
package com.alnolia.yiplayer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.phone.data.local.PlayRecord;
import com.alnolia.phone.data.local.PlayRecordDao;
import com.alnolia.yiplayer.MediaController.PanelListener;
import com.alnolia.yiplayer.MediaController.PlayModeListener;
import com.alnolia.yiplayer.MediaController.VideoDecoder;
import com.alnolia.yiplayer.MediaController.YiPlayMode;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.FlowVideoSource;
import com.alnolia.yiplayer.data.PlayList2;
import com.alnolia.yiplayer.data.PlayListParser;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.cyvolio.kankan.player.util.DisplayUtils;
import com.alnolia.logging.Logger;
import com.alnolia.media.MediaPlayer;
import com.alnolia.ttkk.utils.EventTracker;

/**
 * Implements PlaybackListener through onVideoStart and onVideoEnd, which reset the per-item timing
 * counters and the once-per-item stats flag.
 */
public class YiPlayerFragment extends Fragment implements PlaybackListener {

    /**
     * Consulted by completionListener only when the host activity is not a YiPlayerActivity;
     * returning true stops the fragment from moving to the next episode or showing the replay
     * layout.
     */
    public interface CompletionInterceptor {
        public boolean intercept(MediaPlayer mp);
    }

    /**
     * Values read from the "play_mode" argument; initPlayer maps 0, 1 and 2 to YiPlayMode
     * PORTRAIT, LANDSCAPE and ALWAYS_LANDSCAPE, and any other value leaves the controller's mode
     * untouched.
     */
    public static final int PLAY_MODE_PORTRAIT = 0;
    public static final int PLAY_MODE_LANDSCAPE = 1;
    public static final int PLAY_MODE_ALWAYS_LANDSCAPE = 2;

    protected static final int MODE_PRIMARY = 1;
    protected static final int MODE_SECONDARY = 2;

    private static final String LOG_TAG = "YiPlayerFragment";
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Private and read only by initPlayer, which passes it to UiHider.create; nothing in this
     * class assigns it after its initializer.
     */
    private static int uiMode = 0;
    /**
     * Pauses playback when a headset is unplugged (state 0); a plug-in (1) or a missing extra (-1)
     * is ignored. The headset broadcast is sticky, so registering in onCreate can deliver a state
     * at once, which is why videoView may still be null here. Unregistered in onDestroy.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("state", -1);
            if (state == 0) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
    };

    /**
     * firstPrepare starts true, so the first prepare calls onFirstPrepared. playNext,
     * playPrevious, playEpisode and a seeking startPlayback set it to false so that their prepare
     * skips that hook, and it is set back to true here afterwards.
     */
    private MediaPlayer.PreparedListener preparedListener = new MediaPlayer.PreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.debug(LOG_TAG, "onPrepared");
            if (firstPrepare) {
                onFirstPrepared();
            }
            firstPrepare = true;

            // The info listener is set on the player passed to this callback, so each prepare
            // attaches it to whichever player reported.
            mp.setOnInfoListener(infoListener);

            // Below API 16 the status bar height is measured from the window once and cached; 0
            // means not yet measured. The controller needs it to lay out its panels.
            if (Build.VERSION.SDK_INT < 16) {
                if (statusBarHeight == 0) {
                    statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity().getWindow());
                }
                controller.setStatusBarHeight(statusBarHeight);
            }

            hideRepeatLayout();

            // When wasPlaying is true the buffering bar is left visible here and is hidden later
            // by the buffering-end info event.
            if (!wasPlaying) {
                bufferingBar.setVisibility(View.GONE);
            }

            if (uiHider.isVisible()) {
                uiHider.hide();
            }
        }
    };
    /**
     * Returns true for the info codes it handles and false for the rest. Buffering start shows the
     * back bar only in LANDSCAPE, not in ALWAYS_LANDSCAPE; bufferingCount is reset in
     * onVideoStart.
     */
    private final MediaPlayer.InfoListener infoListener = new MediaPlayer.InfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int smg, int extra) {
            Logger.debug("YiPlayerFragment", "onInfo:smg" + smg + ",extra:" + extra);
            switch (smg) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: // buffering start
                    hideRepeatLayout();
                    bufferingBar.setVisibility(View.VISIBLE);
                    if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
                        backLayout.setVisibility(View.VISIBLE);
                    } else {
                        backLayout.setVisibility(View.GONE);
                    }
                    if (extra == 2) {
                        bufferingCount++;
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: // buffering end
                    bufferingBar.setVisibility(View.GONE);
                    backLayout.setVisibility(View.GONE);
                    break;
                // On the first playing-start event the controller is shown and the time to first
                // frame is measured from startTime, which onVideoStart sets. For example,
                // startTime 10000 and this event at 12350 uptime gives firstBufferMillis 2350. The
                // inner case falls through into an empty default and the method returns true.
                case MediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START:
                    switch (extra) {
                        case MediaPlayer.BUFFERING_TYPE_FIRST: {
                            if (controller != null) {
                                controller.showDefault();
                            }
                            firstBufferMillis = SystemClock.uptimeMillis() - startTime;
                            Logger.debug(LOG_TAG, "on info BUFFERING_TYPE_FIRST" + firstBufferMillis);
                        }
                        default:
                    }
                    return true;
                default:
                    return false;
            }
            return true;
        }
    };
    /**
     * onVideoEnd runs first so the next item can report stats again. Inside a YiPlayerActivity the
     * activity decides what follows. Otherwise the if-chain is evaluated only for its side
     * effects: playNext runs only when there is no interceptor or it returned false, and replay is
     * shown only when both decline.
     */
    private MediaPlayer.CompletionListener completionListener = new MediaPlayer.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            onVideoEnd();
            bufferingBar.setVisibility(View.GONE);
            if (getActivity() != null && (getActivity() instanceof YiPlayerActivity)) {
                ((YiPlayerActivity) getActivity()).onPlayComplete();
            } else if ((completionInterceptor != null && completionInterceptor.intercept(mp))
                    || playNext()) {
            } else {
                showReplay();
            }
        }
    };
    /**
     * Ends the item's stats, tells the user, offers retry and returns true to report the error as
     * handled.
     */
    private MediaPlayer.ErrorListener errorListener = new MediaPlayer.ErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onVideoEnd();
            showToast(resources.getString(com.alnolia.ttkk.R.string.failed_to_play_tips), Toast.LENGTH_SHORT);
            showRetry();
            if (playlist != null) {
            }

            return true;
        }
    };
    /**
     * Keeps the position across surface loss: surfaceDestroyed stores it and surfaceCreated seeks
     * back to it. savedPosition starts at 0, so the first surface creation does not seek.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug(LOG_TAG, "surface destroyed.");
            if (videoView != null) {
                savedPosition = videoView.getCurrentPosition();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(LOG_TAG, "surface created");
            if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.GONE);
            }
            if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
            }

            // Each new surface restarts the timing counters. The play is not reported twice,
            // because statReported stays true until onVideoEnd.
            onVideoStart();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug(LOG_TAG, "surface changed.," + "format:" + format + ",width:" + width + ",height:"
                    + height);
        }
    };
    /**
     * ACTION_TIME_TICK arrives once a minute. This receiver is registered only between onResume
     * and onPause, so it drives updatePlayProgress only while the fragment is resumed.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayProgress();
        }
    };
    /**
     * Consumed by the next playCurrent and then reset to 0, so later items start at the beginning.
     */
    private int startPosition;
    private VideoView.PlayDataType dataType;
    private int playMode;
    private UiHider uiHider;
    private boolean playlistMode;
    private PlayList2 playlist;
    private VideoView videoView;
    private MediaController controller;
    private RelativeLayout backLayout;
    private TextView titleView;
    private ImageView backButton;
    private Handler handler;
    private int savedPosition;
    private boolean wasPlaying = true; // 是否正在播放, 用于表示是否从后台切回.
    private boolean wasPaused = false; // 是否在前台挂起, 用于表示是否从前台挂起.
    /**
     * Controls whether the next onPrepared calls onFirstPrepared; see preparedListener.
     */
    private boolean firstPrepare = true;
    /**
     * Uptime in milliseconds when the current item started, set by onVideoStart; firstBufferMillis
     * and getElapsedTime are measured from it.
     */
    private long startTime;
    private long firstBufferMillis;
    private long lastSeekTime = -1;
    private boolean resumeFlag;
    private PlayRecordDao playRecordDao;
    private int bufferingCount;
    private boolean statReported;
    private boolean statsEnabled = true;
    private CompletionInterceptor completionInterceptor;
    private int statusBarHeight;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private ImageButton playButton;
    private RelativeLayout repeatLayout;
    private TextView repeatText;
    private ProgressBar bufferingBar;
    private Resources resources;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Acts only in LANDSCAPE or ALWAYS_LANDSCAPE: turning to portrait shows the controller and
     * turning back hides it. onResume installs it on the UiHider and onPause removes it.
     */
    private UiHider.LandscapeListener orientationListener = new UiHider.LandscapeListener() {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        public void onOrientationSwitched(boolean portrait) {
            if (controller != null) {
                YiPlayMode playMode = controller.getPlayMode();
                if (playMode == YiPlayMode.LANDSCAPE || playMode == YiPlayMode.ALWAYS_LANDSCAPE) {
                    if (portrait) {
                        if (!controller.isShowing()) {
                            controller.showDefault();
                        }
                    } else {
                        if (controller.isShowing()) {
                            controller.hide();
                        }
                    }
                }
            }
        }
    };
    /**
     * Set by onDecoderChanged just before the activity is recreated.
     */
    VideoDecoder decoder;

    public void setCompletionInterceptor(CompletionInterceptor interceptor) {
        this.completionInterceptor = interceptor;
    }

    /**
     * set enable/disable.
     * 修改这个变量的值可以开关数据上传
     */
    public void setStatsEnabled(boolean enabled) {
        // Read only by onVideoStart, where it gates EventTracker.trackPlay.
        statsEnabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        int value = bundle.getInt("PlayDataType");
        if (value == 0) {
            dataType = VideoView.PlayDataType.DATA_SOURCE;
        } else if (value == 1) {
            dataType = VideoView.PlayDataType.DATA_STREAM;
        } else if (value == 2) {
            dataType = VideoView.PlayDataType.LIVE_STREAM;
        }
        playMode = bundle.getInt("play_mode", 0);
        Logger.debug(LOG_TAG, "PlayDataType:" + dataType);
        // playlistMode is true here only if setPlaylistMode ran before onCreate. If the playlist
        // cannot be parsed, the host activity is finished.
        if (playlistMode) {
            Intent intent = new Intent();
            intent.putExtra("PLAY_MODE", 0);
            playlist = (PlayList2) PlayListParser.parse(intent);
            if (playlist == null) {
                getActivity().finish();
            }
        }
        resources = this.getResources();
        handler = new Handler();
        networkReceiver = new NetworkChangeReceiver();
        // Registered here rather than in onResume so that unplugging still pauses while the
        // fragment is paused; it is paired with the unregister in onDestroy.
        getActivity().registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.alnolia.ttkk.R.layout.fragment_yi_player, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        if (ActionGuard.getInstance().isGuardEnabled() && !ActionGuard.getInstance().isBlocked()
                || LoginManager.getInstance().isLoggedIn()) {
            showPlayButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (wasPlaying) {
            if (wasPaused) {
                ActionGuard.getInstance().runGuarded(getActivity(), 0, new Runnable() {

                    @Override
                    public void run() {
                        videoView.start();
                        hidePlayButton();
                    }
                },

                        new Runnable() {

                            @Override
                            public void run() {
                                // 如果已经起播，就不需要显示播放按钮了
                                if (!videoView.isInPlaybackState()) {
                                    showPlayButton();
                                }
                            }
                        },

                        null);
            }

        } else if (videoView.isPlaying()) {
            // A player that was not playing at onPause but now reports playing is started and
            // paused again, which leaves it paused.
            videoView.start();
            videoView.pause();
        }
        requestAudioFocus();
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        uiHider.setLandscapeListener(orientationListener);

        // ALWAYS_LANDSCAPE keeps orientation sensing off so the screen stays landscape.
        if (controller.getPlayMode() != YiPlayMode.ALWAYS_LANDSCAPE) {
            controller.enableOrientation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(networkReceiver);
        getActivity().unregisterReceiver(timeTickReceiver);

        if (videoView.getDuration() > 0) {
            wasPlaying = videoView.isPlaying();
        }
        // Marks that the fragment went through onPause, which onResume checks before restarting
        // playback.
        wasPaused = true;
        videoView.pause();

        abandonAudioFocus();
        // Runs after the pause so that the stopped position is the one passed on.
        updatePlayProgress();

        uiHider.setLandscapeListener(null);

        controller.disableOrientation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        onVideoEnd();

        // Removes all callbacks.
        handler.removeCallbacksAndMessages(null);

        getActivity().unregisterReceiver(headsetReceiver);
        if (playlist != null) {
        }
        release();
    }

    /**
     * Public so the host can free the player early. It does nothing before initViews has set
     * videoView, and onVideoEnd clears the stats flag.
     */
    public void release() {
        if (videoView != null) {
            videoView.releasePlayer(true);
            onVideoEnd();
        }
    }

    /**
     * Must be set before the playCurrent that should use it; the value is passed to
     * VideoView.seekTo.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Each show/hide helper hides the competing overlays. Here the back bar appears only in
     * LANDSCAPE, while showRetry and showReplay also show it in ALWAYS_LANDSCAPE.
     */
    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        repeatLayout.setVisibility(View.GONE);
        if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        bufferingBar.setVisibility(View.GONE);
    }

    private void showRetry() {
        playButton.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.VISIBLE);
        if (controller != null
                && (controller.getPlayMode() == YiPlayMode.LANDSCAPE || controller.getPlayMode() == YiPlayMode.ALWAYS_LANDSCAPE)) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        bufferingBar.setVisibility(View.GONE);
        repeatText.setText(resources.getString(com.alnolia.ttkk.R.string.player_retry));
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // the intrinsic size first.
        Drawable drawable = resources.getDrawable(com.alnolia.ttkk.R.drawable.player_retry_selector);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        repeatText.setCompoundDrawables(drawable, null, null, null);
    }

    private void showReplay() {
        playButton.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.VISIBLE);
        if (controller != null
                && (controller.getPlayMode() == YiPlayMode.LANDSCAPE || controller.getPlayMode() == YiPlayMode.ALWAYS_LANDSCAPE)) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        bufferingBar.setVisibility(View.GONE);
        repeatText.setText(resources.getString(com.alnolia.ttkk.R.string.player_replay));
        // Same pattern as showRetry, with the replay text and icon.
        Drawable drawable = resources.getDrawable(com.alnolia.ttkk.R.drawable.player_replay_selector);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        repeatText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Hides the play button together with the back bar, as both are cleared when playback is
     * started from them.
     */
    private void hidePlayButton() {
        playButton.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
    }

    private void hideRepeatLayout() {
        repeatLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
    }

    private PlayRecord getPlayRecord(int pid) {
        return null;
    }

    /**
     * 初始化Player信息
     */
    private void initPlayer() {
        switch (playMode) {
            case 0:
                controller.setPlayMode(YiPlayMode.PORTRAIT);
                break;
            case 1:
                controller.setPlayMode(YiPlayMode.LANDSCAPE);
                break;
            case 2:
                controller.setPlayMode(YiPlayMode.ALWAYS_LANDSCAPE);
                break;
        }
        controller.setTouchHandler(new GestureHandler(this, controller, videoView));
        controller.setOnClickPannelListener(panelListener);
        if (playlist != null) {
            if (playlist.getFlowVideoSource() != null) {
                controller.setVideoTitle(playlist.getFlowVideoSource().getDisplayTitle());
            }
            controller.setPlayList(playlist);
        }

        uiHider = UiHider.create(getActivity(), videoView, uiMode);

        uiHider.setup();
        uiHider.hide();

        controller.setUiHider(uiHider);

        videoView.setMediaController(controller);
    }

    /**
     * videoView and controller are kept if they already exist, but the listeners are set again on
     * every call. Play, repeat and back views are looked up after initPlayer.
     */
    private void initViews() {
        Logger.debug(LOG_TAG, "init views.");
        if (videoView == null) {
            videoView = (VideoView) getView().findViewById(com.alnolia.ttkk.R.id.video);
        }
        if (controller == null) {
            controller = new MediaController(getActivity(), this, dataType);
        }
        // Forwards mode changes to the host activity when it implements PlayModeListener;
        // returning to portrait also hides the back bar.
        controller.setPlayModeListener(new PlayModeListener() {

            @Override
            public void onLandscapeMode() {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof PlayModeListener) {
                    ((PlayModeListener) activity).onLandscapeMode();
                }
            }

            @Override
            public void onPortraitMode() {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof PlayModeListener) {
                    ((PlayModeListener) activity).onPortraitMode();
                }
                if (backLayout != null) {
                    backLayout.setVisibility(View.GONE);
                }
            }
        });
        initPlayer();
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setSurfaceListener(surfaceCallback);

        backLayout = (RelativeLayout) getView().findViewById(com.alnolia.ttkk.R.id.rl_back_layout);
        backButton = (ImageView) getView().findViewById(com.alnolia.ttkk.R.id.iv_back);
        titleView = (TextView) getView().findViewById(com.alnolia.ttkk.R.id.tv_title);
        // From LANDSCAPE, back returns to portrait; from PORTRAIT or ALWAYS_LANDSCAPE it finishes
        // the activity.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
                    switchPlayMode(YiPlayMode.PORTRAIT);
                } else {
                    getActivity().finish();
                }
            }
        });
        bufferingBar = (ProgressBar) getView().findViewById(com.alnolia.ttkk.R.id.buffering);
        playButton = (ImageButton) getView().findViewById(com.alnolia.ttkk.R.id.ib_play);
        repeatText = (TextView) getView().findViewById(com.alnolia.ttkk.R.id.tv_repeat);
        // The repeat text and the play button share one listener; retryRunnable decides from the
        // player state whether to resume or reload.
        repeatText.setOnClickListener(retryClickListener);
        repeatLayout = (RelativeLayout) getView().findViewById(com.alnolia.ttkk.R.id.rlayout_repeat);
        playButton.setOnClickListener(retryClickListener);
    }

    /**
     * Releases the current player before loading the playlist's current source. It does nothing
     * when videoView, playlist or the source is null. Live streams take their title from the host,
     * so that host must be a YiPlayerActivity.
     */
    private void playCurrent() {
        if (videoView != null) {
            videoView.release();
            if (playlist != null) {
                FlowVideoSource playItem = playlist.getFlowVideoSource();
                if (null != playItem) {
                    Logger.debug(LOG_TAG, "parsePageUrl," + "playItem displayTitle:" + playItem.getDisplayTitle());
                    if (dataType == VideoView.PlayDataType.LIVE_STREAM) {
                        if (getActivity() != null) {
                            controller.setVideoTitle(((YiPlayerActivity) getActivity()).getLiveTitle());
                        }
                    } else {
                        controller.setVideoTitle(playItem.getDisplayTitle());
                    }

                    bufferingBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
                        backLayout.setVisibility(View.VISIBLE);
                    } else {
                        backLayout.setVisibility(View.GONE);
                    }

                    String url = playItem.getOriginUrl();
                    Logger.debug(LOG_TAG, "parsePageUrl," + "originUrl:" + url);
                    startPlayback(Uri.parse(url), startPosition);
                    // Example: after setStartPosition(30000) the first item seeks to 30000, and
                    // any item played afterwards starts at 0.
                    startPosition = 0;
                }
            }
        }
    }

    /**
     * Creates a new listener on every call and stores it so that abandonAudioFocus releases the
     * same one. It asks for transient focus on the music stream, and the listener only logs
     * changes.
     */
    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger.debug(LOG_TAG, "audio focus changed. focus=" + focusChange);
            }
        };
        if (am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.debug(LOG_TAG, "request audio focus success.");
        } else {
            Logger.error(LOG_TAG, "request audio focus failed.");
        }
    }

    /**
     * The null check makes a second call do nothing; the listener is cleared after release.
     */
    private void abandonAudioFocus() {
        if (audioFocusListener != null) {
            AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            if (am.abandonAudioFocus(audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.debug(LOG_TAG, "abandon audio focus success.");
            } else {
                Logger.debug(LOG_TAG, "abandon audio focus failed.");
            }
            audioFocusListener = null;
        }
    }

    private void updatePlayProgress() {

        if (playlist != null) {
        }

    }

    private void onFirstPrepared() {
    }

    /**
     * Called from startPlayback and surfaceCreated. It resets the timing counters. A play is
     * tracked at most once per item because statReported stays true until onVideoEnd, and only
     * when the source has a sub movie.
     */
    @Override
    public void onVideoStart() {
        Logger.debug(LOG_TAG, "video start. position=" + videoView.getCurrentPosition());

        startTime = SystemClock.uptimeMillis();
        firstBufferMillis = 0;
        bufferingCount = 0;

        if (statsEnabled && !statReported && playlist != null && playlist.getFlowVideoSource() != null
                && playlist.getFlowVideoSource().getSubMovie() != null) {
            EventTracker.getInstance().trackPlay(playlist.getPlayListId(),
                    playlist.getCurrentEpisode().id,
                    playlist.getFlowVideoSource().getSubMovie().subMovieId);
            statReported = true;
        }
    }

    /**
     * Clamps a negative difference to 0.
     */
    private long getElapsedTime() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        return elapsed >= 0 ? elapsed : 0;
    }

    private String[] getPlayUrls() {
        return null;
    }

    /**
     * Clearing statReported lets the next onVideoStart report again; completion, error, release
     * and every episode switch call this first.
     */
    @Override
    public void onVideoEnd() {
        if (playlist != null) {
        }
        statReported = false;
    }

    /**
     * Only LANDSCAPE is left. ALWAYS_LANDSCAPE and PORTRAIT return false, so handleBackKey lets
     * the host handle the key.
     */
    public boolean exitLandscape() {
        if (controller != null && controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
            switchPlayMode(YiPlayMode.PORTRAIT);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Steps back while previous() returns null and an earlier entry exists, and returns false if
     * none yields an episode. Setting firstPrepare to false makes the coming prepare skip
     * onFirstPrepared.
     */
    private boolean playPrevious() {
        onVideoEnd();
        boolean canPlay = false;

        if (playlist != null) {
            Episode episode = null;

            while (episode == null && playlist.hasPrevious()) {
                episode = playlist.previous();
            }
            if (episode != null) {
                playCurrent();
                wasPlaying = true;
                firstPrepare = false;
                canPlay = true;
            }
        }

        return canPlay;
    }

    /**
     * The controller is given the index before advancing and again after. The loop keeps calling
     * next() while it returns null and hasNext() holds, and the method returns false at the end of
     * the list, which lets completionListener fall back to replay.
     */
    private boolean playNext() {
        onVideoEnd();
        boolean canPlay = false;

        if (playlist != null) {
            Episode episode = null;
            if (controller != null) {
                controller.selectEpisode(playlist.getCurrentIndex());
            }
            while (episode == null && playlist.hasNext()) {
                episode = playlist.next();
            }
            if (episode != null) {
                playCurrent();
                if (controller != null) {
                    controller.setCurEpisodeIndex(playlist.getCurrentIndex());
                }
                wasPlaying = true;
                firstPrepare = false;
                canPlay = true;
            }
        }

        return canPlay;
    }

    /**
     * 根据指定的index播放集
     *
     * @param index
     * @return true标识指定index有效，播放，否则反之
     */
    private boolean playEpisode(int index) {
        // Ends the current item's stats before switching. The method returns false when
        // getEpisode(index) yields null, and then nothing is played.
        onVideoEnd();
        boolean canPlay = false;
        if (playlist != null) {
            Episode episode = playlist.getEpisode(index);
            if (episode != null) {
                playCurrent();
                wasPlaying = true;
                firstPrepare = false;
                canPlay = true;
            }
        }

        return canPlay;
    }

    /**
     * A null URI shows retry and a toast instead of playing. onVideoStart runs right after start,
     * so the first-buffer time counts from this request. Seeking to a start position also clears
     * firstPrepare.
     */
    private void startPlayback(Uri uri, int startPosition) {
        if (uri != null) {
            bufferingBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            videoView.setVideoURI(uri, dataType);
            videoView.start();
            onVideoStart();
            if (startPosition > 0) {
                videoView.seekTo(startPosition);
                firstPrepare = false;
            }

        } else {
            showRetry();
            showToast(resources.getString(com.alnolia.ttkk.R.string.failed_to_play_tips), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Every retry or play tap goes through ActionGuard.runGuarded before retryRunnable runs.
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionGuard.getInstance().runGuarded(getActivity(), 0, retryRunnable);
        }
    };
    /**
     * A finished video is reloaded with playCurrent; a player still in a playback state is
     * resumed; any other state, such as after an error, reloads the item.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayButton();
            hideRepeatLayout();
            if (videoView.isCompleted()) {
                playCurrent();
            } else if (videoView.isInPlaybackState()) {
                // 播放按钮
                videoView.start();
            } else {
                // 重播按钮
                playCurrent();
            }
        }
    };

    /**
     * Callbacks can arrive after the fragment is detached, when getActivity() returns null; the
     * toast is then skipped.
     */
    protected void showToast(CharSequence msgText, int length) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msgText, length).show();
        }

    }

    /**
     * Receives actions from the MediaController panel. Episode, quality and decoder changes go
     * through ActionGuard before they take effect.
     */
    private MediaController.PanelListener panelListener = new PanelListener() {

        @Override
        public void onSeekCompleted(int position) {
            updatePlayProgress();
        }

        @Override
        public void onPreviousClicked() {
            requestPlayPrevious();
        }

        @Override
        public void onBackPressed() {
            if (controller.getPlayMode() == YiPlayMode.LANDSCAPE) {
                switchPlayMode(YiPlayMode.PORTRAIT);
            } else {
                getActivity().finish();
            }
        }

        @Override
        public void onNextClicked() {
            requestPlayNext();
        }

        @Override
        public void onEpisodeSelected(int index) {
            handleEpisodeSelect(index);
        }

        // Keeps the chosen decoder on this instance and then recreates the host activity through
        // ActionGuard.
        @Override
        public void onDecoderChanged(VideoDecoder decoder, Uri uri, final int seekPos) {
            YiPlayerFragment.this.decoder = decoder;
            ActionGuard.getInstance()
                    .runGuarded(getActivity(), 0, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().recreate();
                        }
                    });
        }

        @Override
        public void onQualityChanged(final Uri uri, final int seekPos) {

            ActionGuard.getInstance()
                    .runGuarded(getActivity(), 0, new Runnable() {

                        @Override
                        public void run() {
                            startPlayback(uri, seekPos);
                        }
                    });
        }
    };

    /**
     * When the fragment is not yet added, only the flag is stored and onCreate parses the
     * playlist. When it is added, the playlist is parsed now, handed to the controller and titled,
     * and playCurrent is queued through ActionGuard; playCurrent does nothing if parsing failed.
     */
    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;

        if (this.playlistMode && isAdded()) {

            Intent intent = new Intent();
            intent.putExtra("PLAY_MODE", 0);
            this.playlist = (PlayList2) PlayListParser.parse(intent);
            if (this.playlist == null) {
                getActivity().finish();
            }

            if (this.playlist != null) {

                if (controller != null) {
                    controller.setPlayList(playlist);
                }

                String album = playlist.getTitle();
                if (titleView != null && !TextUtils.isEmpty(album)) {
                    titleView.setText(album);
                }
            }

            ActionGuard.getInstance().runGuarded(getActivity(), 0, new Runnable() {
                @Override
                public void run() {
                    playCurrent();
                }
            });
        }
    }

    /**
     * Applies the mode to the controller first, then notifies it, so listeners see the mode
     * already in place.
     */
    public void switchPlayMode(YiPlayMode mode) {
        controller.applyPlayMode(mode);
        controller.onPlayModeChanged(mode);
    }

    private void requestPlayPrevious() {

        ActionGuard.getInstance()
                .runGuarded(getActivity(), 0, new Runnable() {

                    @Override
                    public void run() {
                        playPrevious();
                    }
                });
    }

    private void requestPlayNext() {

        ActionGuard.getInstance().runGuarded(this.getActivity(), 0, new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        });
    }

    private void handleEpisodeSelect(final int index) {

        ActionGuard.getInstance().runGuarded(this.getActivity(), 0, new Runnable() {
            @Override
            public void run() {
                playEpisode(index);
            }
        });
    }

    /**
     * Returns 0 before initViews has set videoView.
     */
    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public boolean isPlaylistMode() {
        return playlistMode;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isCompleted();
    }

    /**
     * Reacts only to ACTION_DOWN of the back key so that the matching up event is not handled
     * twice. Returns true when the key left landscape.
     */
    public boolean handleBackKey(KeyEvent event) {
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return exitLandscape();
            }
        }
        return false;
    }

    /**
     * Compares each connectivity broadcast with the previous NetworkInfo and acts only when the
     * connection appears, drops or changes type.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        private NetworkInfo lastNetworkInfo;

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeInfo = cm.getActiveNetworkInfo();

                NetworkInfo preInfo = lastNetworkInfo;

                // 网络连接状态或网络类型发生了变化
                if ((preInfo != null || activeInfo != null)
                        && ((preInfo == null && activeInfo != null)
                        || (preInfo != null && activeInfo == null)
                        || preInfo.getType() != activeInfo.getType())) {

                    // Reaching Wi-Fi clears the cellular-allowed flag in ActionGuard.
                    if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        ActionGuard.getInstance().setCellularAllowed(false);
                    }

                    // Posted to the fragment's handler, whose queue onDestroy clears.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // 如果是断网了
                            if (activeInfo == null) {
                                // A lost connection calls runGuarded with no follow-up runnable.
                                ActionGuard.getInstance().runGuarded(getActivity(), 0, null);
                            } else
                            // 切换到移动网络
                            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE && videoView.isPlaying()
                                    && !ActionGuard.getInstance().isBlocked()) {
                                videoView.pause();
                                ActionGuard.getInstance().runGuarded(getActivity(), 0, new Runnable() {

                                    @Override
                                    public void run() {
                                        videoView.start();
                                    }
                                });
                            }
                        }
                    });
                }
                // Stored after every broadcast, changed or not, so the next one is compared with
                // the latest state.
                lastNetworkInfo = activeInfo;
            }
        }
    }
}
