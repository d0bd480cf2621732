/*
 * Wraps a VideoView, a buffering spinner and a play button in one FrameLayout and plays sources
 * taken from a PlayList. The constructors inflate the children, and init then builds the
 * MediaController and binds the VideoView callbacks. After that, setPlayList or the play button
 * starts playback through ActionGuard, and startPlayback turns the list's FlowVideoSource into a
 * URI for playUri. Internal listeners react to info, completion, error and surface events, switch
 * the spinner and button, and pass each event on to an optional caller listener. Surface loss
 * records the position and pause state so surfaceCreated can resume from them, and playbackTracker
 * reports one view per start/end pair.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import com.alnolia.media.MediaPlayer;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.FlowVideoSource;
import com.alnolia.yiplayer.data.PlayList;

/**
 * Until init runs, controller and activity stay null, so most controller-facing calls do nothing
 * and playback cannot start.
 */
public class YiPlayerView extends FrameLayout {
    private static final String TAG = "YiPlayerView";
    /**
     * Auto-hide delay in milliseconds passed to show2, so 3000 means three seconds.
     */
    private static final int CONTROLLER_TIMEOUT_MS = 3000;
    /**
     * Set only by init. startPlayback returns early while it is false.
     */
    private boolean initialized;
    private Activity activity;
    /**
     * Passed to the controller and to every setVideoURI call made by playUri.
     */
    private VideoView.PlayDataType playDataType;
    private MediaController.YiPlayMode playMode;
    private MediaController.PlayModeListener playModeListener;
    private MediaController controller;
    private VideoView videoView;
    private ProgressBar bufferingBar;
    private ImageButton playButton;
    private PlaybackListener playbackListener;
    private BackListener backListener;
    private MediaPlayer.PreparedListener preparedListener;
    private MediaPlayer.InfoListener infoListener;
    private MediaPlayer.BufferingUpdateListener bufferingListener;
    private MediaPlayer.CompletionListener completionListener;
    private MediaPlayer.ErrorListener errorListener;
    /**
     * Position captured in surfaceDestroyed and applied once in surfaceCreated. Zero means there
     * is nothing to restore.
     */
    private int savedPosition;
    /**
     * Seek target stored by seekTo while nothing is playing. startPlayback hands it to playUri and
     * clears it, and reset, release and stopPlayer zero it.
     */
    private int pendingSeekPosition;
    /**
     * Set when togglePlayPause is asked to play before the player is playing or paused. The first
     * playing-start info event consumes it by pausing at once. start, stop, completion and error
     * clear it.
     */
    private boolean pendingPlay;
    private PlayList playList;
    private MediaController.VideoDecoder decoder;
    private UiHider uiHider;
    /**
     * Guards playbackTracker so the view event is reported once between an onVideoStart and the
     * next onVideoEnd.
     */
    private boolean vvReported;
    /**
     * When true, completion tries the next episode instead of showing the play button.
     */
    private boolean autoPlayNext;
    /**
     * Pause state captured with savedPosition. A recreated surface pauses again when it is true.
     */
    private boolean wasPaused;
    /**
     * Makes requestAudioFocus and abandonAudioFocus idempotent: a second request or abandon in a
     * row returns early.
     */
    private boolean audioFocused;
    /**
     * Defaults to true. When false, playbackTracker.onVideoStart neither reports nor notifies
     * playbackListener, so vvReported stays false.
     */
    private boolean needStaticsVv = true;
    /**
     * True from playUri until completion, error, reset, release or stopPlayer. surfaceCreated
     * resumes playback only while it is true.
     */
    private boolean loadingVideo;
    private NoNetworkListener noNetworkListener;
    private MobileCancelListener mobileCancelListener;
    /**
     * The same instance is given to requestAudioFocus and abandonAudioFocus, because AudioManager
     * matches an abandon to its request by listener. Focus changes are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            Logger.info(TAG, "onAudioFocusChange");
        }
    };

    /**
     * Every constructor calls initViews, so the child views exist however the view is created.
     * init is still needed before playback.
     */
    public YiPlayerView(Context context) {
        super(context);
        initViews();
    }

    public YiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YiPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Takes effect on the next playbackTracker.onVideoStart. A report already made is not undone.
     */
    public void setNeedStaticsVv(boolean needStaticsVv) {
        this.needStaticsVv = needStaticsVv;
    }

    /**
     * Inflates with attachToRoot false and then adds the root itself, so lookups go through this
     * view. Only the play button gets a listener here; the VideoView callbacks wait for init.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.layout_yi_player_view, this, false);
        addView(v);
        videoView = (VideoView) findViewById(R.id.video);
        bufferingBar = (ProgressBar) findViewById(R.id.buffering);
        playButton = (ImageButton) findViewById(R.id.ib_play);
        playButton.setOnClickListener(playClickListener);
    }

    /**
     * Stores the activity that every ActionGuard call needs, marks the view initialized, then
     * builds and binds the controller. Calling it again creates a new controller and rebinds the
     * VideoView to it.
     */
    public void init(Activity activity, VideoView.PlayDataType playDataType, MediaController.YiPlayMode playMode, PlaybackListener playbackListener,
                     MediaController.PlayModeListener playModeListener, MediaController.VideoDecoder decoder) {
        this.activity = activity;
        this.playDataType = playDataType;
        this.playMode = playMode;
        this.playbackListener = playbackListener;
        this.playModeListener = playModeListener;
        this.decoder = decoder;
        this.initialized = true;
        // Must come before bindVideoListeners, which hands this controller to the VideoView.
        setupController();
        bindVideoListeners();
    }

    /**
     * May be set before init. setupController applies it only when the play mode is FLOW.
     */
    private MediaController.FlowModeToggler flowPlayModeListener;

    /**
     * The controller gets playbackTracker rather than the caller's listener, so the caller's
     * PlaybackListener is reached only through the tracker's once-per-view logic.
     */
    private void setupController() {
        controller = new MediaController(getContext(), playbackTracker, playDataType);
        controller.setPlayMode(playMode);
        controller.setMediaPlayer(videoView);
        controller.setPlayModeListener(playModeListener);
        controller.setOnClickPannelListener(controlListener);
        // One GestureHandler serves as the controller's touch handler and is also kept in
        // controllerBinder.
        GestureHandler gestureHandler = new GestureHandler(activity, controller, videoView, this);
        controllerBinder = gestureHandler;
        controller.setTouchHandler(gestureHandler);
        // Replays listeners that were set before init. The flow toggler is applied only in FLOW
        // mode; the UI hider is applied in any mode.
        if (playMode == MediaController.YiPlayMode.FLOW && flowPlayModeListener != null) {
            controller.setFlowPlayModeListener(flowPlayModeListener);
        }
        if (uiHider != null) {
            controller.setUiHider(uiHider);
        }
    }

    /**
     * Only enables orientation handling on the controller, and does nothing before init.
     */
    public void showControls() {
        if (controller == null) return;
        controller.enableOrientation();
    }

    public void hideControls() {
        if (controller == null) return;
        controller.disableOrientation();
    }

    public void setPlayMode(MediaController.YiPlayMode playMode) {
        if (controller != null) {
            controller.onPlayModeChanged(playMode);
        }
    }

    /**
     * Returns -1 before init, when there is no controller to ask.
     */
    public int getCurOrientation() {
        if (controller == null)
            return -1;
        return controller.getCurOrientation();
    }

    /**
     * Routes every VideoView event through this class's own listeners, which update the UI first
     * and then call the caller's listeners.
     */
    private void bindVideoListeners() {
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnInfoListener(onInfoListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setSurfaceListener(surfaceCallback);
        videoView.setOnPlaybackBufferingListener(onBufferingListener);
    }

    /**
     * With an activity, the start goes through ActionGuard: the first runnable starts playback,
     * the second notifies the mobile-cancel listener and the third the no-network listener.
     * Without an activity, because init has not run, it only shows the play button.
     */
    public void setPlayList(PlayList playList) {
        this.playList = playList;
        if (controller != null) {
            controller.setPlayList(this.playList);
            controller.setVideoTitle(this.playList.getTitle());
        }
        if (activity != null) {
            ActionGuard.getInstance().execute(activity, 0,
                    new Runnable() {
                        @Override
                        public void run() {
                            startPlayback();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (mobileCancelListener != null)
                                mobileCancelListener.onMobileCancel();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (noNetworkListener != null)
                                noNetworkListener.onNoNetwork();
                        }
                    });
        } else {
            playButton.setVisibility(VISIBLE);
            bufferingBar.setVisibility(GONE);
        }

    }

    public void setMCVisibilityChangeListener(MediaController.VisibilityListener visibilityChangeListener) {
        if (controller != null) {
            controller.setVisibilityChangeListener(visibilityChangeListener);
        }
    }

    public PlayList getPlayList() {
        return playList;
    }

    /**
     * Releases the current player before anything else, then shows the spinner. If the list or its
     * FlowVideoSource is null, it returns with the spinner showing and nothing loaded.
     */
    private void startPlayback() {
        if (!initialized) {
            Logger.info(TAG, "PlayerView has not set up");
            return;
        }
        videoView.release();
        bufferingBar.setVisibility(VISIBLE);
        if (playList == null) {
            return;
        }
        FlowVideoSource flowVideoSource = playList.getFlowVideoSource();
        if (flowVideoSource == null) return;
        String url = flowVideoSource.getUrl();
        String videoTitle = flowVideoSource.getTitle();
        if (controller != null) {
            controller.setVideoTitle(videoTitle);
        }
        // Example: seekTo(5000) while idle stores 5000, so playback starts and then seeks to 5000.
        // The value is cleared right after, so the next episode starts from zero.
        playUri(Uri.parse(url), pendingSeekPosition);
        pendingSeekPosition = 0;
    }


    /**
     * The order is focus, UI, URI, start, then loadingVideo and the optional seek. loadingVideo
     * must be set here so that a surface created later resumes this video. A null URI shows a
     * failure toast and the play button instead.
     */
    private void playUri(Uri uri, int seek) {
        if (uri != null) {
            requestAudioFocus();
            bufferingBar.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            videoView.setVideoURI(uri, playDataType);
            videoView.start();
            loadingVideo = true;
            // A seek of zero or less is skipped, so a value of zero means starting from the
            // beginning.
            if (seek > 0)
                videoView.seekTo(seek);
            // Reports only if no view is already counted, because vvReported blocks repeats.
            playbackTracker.onVideoStart();
        } else {
            ToastUtil.getInstance().show("播放失败了，请重试！");
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the toggler as well so that a controller built later by init picks it up.
     */
    public void setFlowPlayModeListener(MediaController.FlowModeToggler flowPlayModeListener) {
        if (null != controller)
            controller.setFlowPlayModeListener(flowPlayModeListener);
        this.flowPlayModeListener = flowPlayModeListener;
    }

    /**
     * Requests transient gain on the music stream. audioFocused is set only when the request is
     * granted, so a refused request is tried again on the next call.
     */
    private void requestAudioFocus() {
        if (activity == null || audioFocused) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocused = true;
            Logger.info(TAG, "request audio focus success.");
        } else {
            Logger.warn(TAG, "request audio focus failed.");
        }
    }

    /**
     * Clears audioFocused whatever the result, so a failed abandon is not retried.
     */
    private void abandonAudioFocus() {
        if (activity == null || !audioFocused) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.abandonAudioFocus(audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info(TAG, "abandon audio focus success.");
        } else {
            Logger.info(TAG, "abandon audio focus failed.");
        }
        audioFocused = false;
    }

    /**
     * shown=true passes the three-second auto-hide delay to show2; false passes 0 instead. Does
     * nothing before init.
     */
    public void setControllerShown(boolean shown) {
        if (controller != null) {
            if (shown) {
                controller.show2(CONTROLLER_TIMEOUT_MS);
            } else {
                controller.show2(0);
            }
        }
    }

    public void updateController() {
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * Clearing pendingPlay stops a queued pause from firing at the first frame. Clearing wasPaused
     * stops a recreated surface from pausing again.
     */
    public void start() {
        if (videoView != null) {
            videoView.start();
            pendingPlay = false;
            wasPaused = false;
        }
    }

    /**
     * Resets the same flags as start but leaves savedPosition and loadingVideo as they are.
     */
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
            pendingPlay = false;
            wasPaused = false;
        }
    }

    /**
     * A paused video is resumed. Otherwise the non-playing branch only sets pendingPlay. The flag
     * is consumed by the info case 1002 with extra 0, which then pauses the video.
     */
    public void togglePlayPause() {
        // Pauses only when the player reports both playing and in playback state. A video that is
        // neither playing nor paused falls through to the pendingPlay branch.
        if (videoView != null) {
            if (videoView.isPlaying() && videoView.isInPlaybackState()) {
                videoView.pause();
                pendingPlay = false;
            } else if (videoView.isPaused()) {
                videoView.start();
                pendingPlay = false;
            } else {
                pendingPlay = true;
            }
        }
    }

    /**
     * Calls videoView.release and clears the loading and position state, but does not end the
     * tracker, so vvReported stays as it was.
     */
    public void reset() {
        if (videoView != null) {
            videoView.release();
            abandonAudioFocus();
            loadingVideo = false;
            savedPosition = 0;
            pendingSeekPosition = 0;
        }
    }

    /**
     * Same bookkeeping as reset, but suspends the player instead of releasing it.
     */
    public void release() {
        if (videoView != null) {
            videoView.suspendPlayback();
            abandonAudioFocus();
            loadingVideo = false;
            savedPosition = 0;
            pendingSeekPosition = 0;
        }
    }

    /**
     * The only one of reset, release and stopPlayer that ends the tracker and disables orientation
     * handling, so the next start can report a new view.
     */
    public void stopPlayer() {
        if (videoView != null) {
            videoView.releasePlayer(true);
            playbackTracker.onVideoEnd();
            abandonAudioFocus();
            if (controller != null) {
                controller.disableOrientation();
            }
            loadingVideo = false;
            savedPosition = 0;
            pendingSeekPosition = 0;
        }
    }

    /**
     * Seeks at once only while playing. Otherwise the target waits for the next startPlayback.
     * Example: paused at 10000, seekTo(20000) stores 20000 and the paused video does not move.
     */
    public void seekTo(int time) {
        if (videoView != null && videoView.isPlaying()) {
            videoView.seekTo(time);
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = time;
        }
    }

    /**
     * Returns 0 when the VideoView is missing. The same zero or false fallback applies to the
     * query methods below.
     */
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean canPause() {
        return videoView != null && videoView.canPause();
    }

    public boolean isPaused() {
        return videoView != null && videoView.isPaused();
    }

    public boolean canSeekBackward() {
        return videoView != null && videoView.canSeekBackward();
    }

    public boolean canSeekForward() {
        return videoView != null && videoView.canSeekForward();
    }

    public boolean canSeek() {
        return videoView != null && videoView.canSeekTo();
    }

    /**
     * Also kept in a field, so a controller created later by setupController receives it.
     */
    public void setSystemUiHider(UiHider uiHider) {
        this.uiHider = uiHider;
        if (controller != null) {
            controller.setUiHider(uiHider);
        }
    }

    /**
     * A click before init only shows the failure toast. After init it uses the single-runnable
     * form of ActionGuard.execute.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity == null) {
                ToastUtil.getInstance().show("播放失败了，请重试！");
            } else {
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                });
            }
        }
    };
    /**
     * Receives the controller's panel actions. Those that change the video end the tracker first,
     * so the next start counts as a new view.
     */
    private MediaController.PanelListener controlListener = new MediaController.PanelListener() {
        @Override
        public void onBackPressed() {
            // A caller's BackListener takes priority. Without one, landscape drops back to
            // portrait, and otherwise the activity finishes.
            if (backListener != null) {
                backListener.onBack();
            } else if (controller != null
                    && controller.getPlayMode() == MediaController.YiPlayMode.LANDSCAPE) {
                // Applies the mode to the controller, then runs its change handling.
                controller.applyPlayMode(MediaController.YiPlayMode.PORTRAIT);
                controller.onPlayModeChanged(MediaController.YiPlayMode.PORTRAIT);
            } else if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onPreviousClicked() {
            if (activity != null) {
                playbackTracker.onVideoEnd();
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        playPreviousEpisode();
                    }
                });
            }
        }

        @Override
        public void onNextClicked() {
            if (activity != null) {
                playbackTracker.onVideoEnd();
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        playNextEpisode();
                    }
                });
            }
        }

        @Override
        public void onEpisodeSelected(final int episode) {
            if (activity != null) {
                playbackTracker.onVideoEnd();
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        playEpisode(episode);
                    }
                });
            }
        }

        // Seek completion needs no action here.
        @Override
        public void onSeekCompleted(int currentPosition) {

        }

        // Replays the given URI at the given position directly, skipping startPlayback's release
        // and playlist lookup. The tracker is not ended, so no new view is reported.
        @Override
        public void onQualityChanged(final Uri uri, final int seek) {
            if (activity != null) {
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        playUri(uri, seek);
                    }
                });
            }
        }

        // Stores the chosen decoder before the URI is replayed at the same position, as in
        // onQualityChanged.
        @Override
        public void onDecoderChanged(MediaController.VideoDecoder videoDecoder, final Uri uri, final int seek) {
            decoder = videoDecoder;
            if (activity != null) {
                ActionGuard.getInstance().execute(activity, 0, new Runnable() {
                    @Override
                    public void run() {
                        playUri(uri, seek);
                    }
                });
            }
        }
    };
    /**
     * Steps back past null entries until it finds an episode or runs out. Returns false when there
     * is no list or no earlier episode, and then nothing is started.
     */
    private boolean playPreviousEpisode() {
        if (playList != null) {
            Episode episode = null;
            while (episode == null && playList.hasPrevious()) {
                episode = playList.previous();
            }
            if (episode != null) {
                startPlayback();
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of playPreviousEpisode. Completion uses a false result to show the play button
     * instead of playing.
     */
    private boolean playNextEpisode() {
        if (playList != null) {
            Episode episode = null;
            while (episode == null && playList.hasNext()) {
                episode = playList.next();
            }
            if (episode != null) {
                startPlayback();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts playback only when the list returns an episode for this number; otherwise it returns
     * false and nothing changes.
     */
    private boolean playEpisode(int episode) {
        if (playList != null && playList.getEpisode(episode) != null) {
            startPlayback();
            return true;
        }
        return false;
    }

    public void setAutoPlayNextVideo(boolean auto) {
        autoPlayNext = auto;
    }

    /**
     * Used wherever playback cannot continue, so the user can restart it by hand.
     */
    public void showPlayButton() {
        bufferingBar.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Only forwards to the caller's listener, when one is set.
     */
    private MediaPlayer.PreparedListener onPreparedListener = new MediaPlayer.PreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
        }
    };
    /**
     * The switch updates the UI and decides handled. Known events yield true; the numeric case
     * 1000 and unknown events yield false. The caller's listener is then called and its result is
     * ORed in.
     */
    private MediaPlayer.InfoListener onInfoListener=new MediaPlayer.InfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            boolean handled = true;
            Logger.info("MediaPlayer", "MediaPlayer onInfo , what = " + what + " , extra = " + extra);

            switch (what){
                // buffering started
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferingBar.setVisibility(VISIBLE);
                    break;
                // buffering finished
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    bufferingBar.setVisibility(GONE);
                    break;
                case 1000:
                    handled = false;
                    break;
                case 1001:
                    // Only shows the play button; the spinner is left as it is.
                    playButton.setVisibility(VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START:
                    bufferingBar.setVisibility(GONE);
                    playButton.setVisibility(GONE);
                    // Only the first-buffering extra gets extra handling. Any other extra just
                    // hides the spinner and the button.
                    switch (extra) {
                        case MediaPlayer.BUFFERING_TYPE_FIRST:
                            // A play requested through togglePlayPause before the player was ready
                            // is turned into an immediate pause here, with show2(0). Otherwise the
                            // controller shows with the auto-hide delay.
                            if (pendingPlay) {
                                videoView.pause();
                                pendingPlay = false;
                                if (controller != null) {
                                    controller.show2(0);
                                }
                            } else if (controller != null) {
                                controller.show2(CONTROLLER_TIMEOUT_MS);
                            }
                            break;
                    }
                    break;
                default:
                    handled = false;
                    break;
            }

            if (infoListener != null) {
                // The caller's listener comes first in the OR, so it always runs, even when this
                // handler already returned true. Example: buffering start plus a caller returning
                // false still yields true.
                handled = infoListener.onInfo(mp, what, extra) || handled;
            }
            return handled;
        }
    };
    /**
     * Logs the percent and forwards it unchanged.
     */
    private MediaPlayer.BufferingUpdateListener onBufferingListener = new MediaPlayer.BufferingUpdateListener() {
        @Override
        public void onPlaybackBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.info("MediaPlayer", "onPlaybackBufferingUpdate , percent = " + percent);
            if (bufferingListener != null) {
                bufferingListener.onPlaybackBufferingUpdate(mp, percent);
            }
        }
    };
    /**
     * Ends the tracker and loading state first. With auto-play, the first ActionGuard runnable
     * plays the next episode, or shows the button if there is none, and the other two show the
     * button. The caller's listener runs after that call returns, and pendingPlay is cleared last.
     */
    private MediaPlayer.CompletionListener onCompletionListener = new MediaPlayer.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            Logger.info("MediaPlayer", "onCompletion");
            playbackTracker.onVideoEnd();
            loadingVideo = false;
            if (autoPlayNext) {
                if (activity != null)
                    ActionGuard.getInstance().execute(activity, 0,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (!playNextEpisode()) {
                                        showPlayButton();
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    showPlayButton();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    showPlayButton();
                                }
                            });
            } else {
                showPlayButton();
            }
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
            pendingPlay = false;
        }
    };
    /**
     * Ends the tracker and clears pendingPlay and loadingVideo. It returns the caller's result, or
     * false when no listener is set.
     */
    private MediaPlayer.ErrorListener onErrorListener = new MediaPlayer.ErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            playbackTracker.onVideoEnd();
            pendingPlay = false;
            loadingVideo = false;
            return errorListener != null ? errorListener.onError(player, what, extra) : false;
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.info("MediaPlayer", "surfaceCreated");
            requestAudioFocus();
            playbackTracker.onVideoStart();
            if (loadingVideo) {
                if (videoView != null) {
                    if (activity != null)
                        ActionGuard.getInstance().execute(activity, 0,
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                videoView.start();
                                                                if (savedPosition != 0) {
                                                                    videoView.seekTo(savedPosition);
                                                                    savedPosition = 0;
                                                                }
                                                                if (wasPaused) {
                                                                    videoView.pause();
                                                                    setControllerShown(false);
                                                                    wasPaused = false;
                                                                } else {
                                                                    setControllerShown(true);
                                                                }
                                                            }
                                                        }, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showPlayButton();
                                                            }
                                                        }, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showPlayButton();
                                                            }
                                                        });
                } else {
                    showPlayButton();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.info("MediaPlayer", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Focus is given up before the state is captured, so surfaceCreated asks for it again.
            Logger.info("MediaPlayer", "surfaceDestroyed");
            abandonAudioFocus();
            // State is saved only while playing or paused. If playback had stopped, savedPosition
            // keeps its old value.
            if (videoView != null && (videoView.isPlaying() || videoView.isPaused())) {
                wasPaused = videoView.isPaused();
                savedPosition = videoView.getCurrentPosition();
            }
        }
    };
    /**
     * Holds the GestureHandler created by setupController.
     */
    private GestureHandler controllerBinder;


    //播放状态监听
    private PlaybackListener playbackTracker = new PlaybackListener() {
        @Override
        public void onVideoStart() {
            // Reports only when view statistics are on, no view is counted yet, and the list, its
            // source and the source's sub-movie are all present. The report takes the list id, the
            // current episode id and the sub-movie id.
            if (needStaticsVv) {
                if (!vvReported && playList != null && playList.getFlowVideoSource() != null && playList.getFlowVideoSource().getSubMovie() != null) {
                    EventTracker.getInstance().report(playList.getPlayListId(), playList.getCurrentEpisode().id, playList.getFlowVideoSource().getSubMovie().subMovieId);
                    // The caller hears onVideoStart only when a report was actually made, so start
                    // and end calls reach it in pairs.
                    if (playbackListener != null) playbackListener.onVideoStart();
                    vvReported = true;
                }
            }

        }

        @Override
        public void onVideoEnd() {
            // Forwards the end only for a reported start, then always clears the flag so the next
            // start can report again.
            if (vvReported && playbackListener != null) {
                playbackListener.onVideoEnd();
            }
            vvReported = false;
        }
    };

    /**
     * Replaces the default back handling in controlListener.
     */
    public void setOnBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Called after the internal prepared listener, which does nothing else.
     */
    public void setPreparedListener(MediaPlayer.PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Called after the internal info handling. Returning true marks the event handled even when
     * the internal switch did not.
     */
    public void setInfoListener(MediaPlayer.InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setPlaybackBufferingUpdateListener(MediaPlayer.BufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    /**
     * Called after the auto-play and play-button handling have been started.
     */
    public void setCompletionListener(MediaPlayer.CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Its return value becomes the VideoView's error result.
     */
    public void setErrorListener(MediaPlayer.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * When set, back from the controller panel calls only this, with no mode change and no finish.
     */
    public interface BackListener {
        void onBack();
    }
    /**
     * Called through setPlayList's third ActionGuard runnable.
     */
    public interface NoNetworkListener{
        void onNoNetwork();
    }

    /**
     * Called through setPlayList's second ActionGuard runnable.
     */
    public interface MobileCancelListener{
        void onMobileCancel();
    }
    /**
     * Only setPlayList's start uses it; other ActionGuard calls show the play button or do nothing
     * instead.
     */
    public void setOnNoNetworkListener(NoNetworkListener listener){
        this.noNetworkListener = listener;
    }

    /**
     * Like the no-network listener, it is reached only from setPlayList.
     */
    public void setOnMobileCancelListener(MobileCancelListener listener){
        this.mobileCancelListener = listener;
    }
}
