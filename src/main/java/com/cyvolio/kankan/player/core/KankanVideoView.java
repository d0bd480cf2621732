/*
 * SurfaceView that owns one MediaPlayerControl, created by reflection from playerClass, and
 * exposes it through Android's MediaController.MediaPlayerControl interface. openVideo runs once
 * both a URI and a surface holder exist; it wires handler objects that receive this view as the
 * player's callbacks, then starts asynchronous preparation. currentState records what the player
 * is doing and targetState what the caller asked for, so start, pause and seekTo calls made before
 * preparation are recorded rather than dropped. releaseResources tears the player down, and only a
 * full reset also clears targetState.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.MediaPlayerWrapper;
import com.cyvolio.kankan.player.util.PlayerUtils;

import java.io.IOException;
import java.util.Map;

public class KankanVideoView extends SurfaceView implements
		MediaController.MediaPlayerControl {

	String logTag = "KankanVideoView";

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * currentState follows the player. targetState is the state requested through start, pause or
	 * release, and it may run ahead of currentState.
	 */
	int currentState = STATE_IDLE;
	int targetState = STATE_IDLE;
	SurfaceHolder surfaceHolder = null;
	MediaPlayerControl mediaPlayer = null;
	MediaController mediaController;
	MediaPlayerControl.PreparedListener preparedListener;
	MediaPlayerControl.BufferingListener videoSizeListener;
	MediaPlayerControl.SeekCompleteListener bufferingListener;
	MediaPlayerControl.CompletionListener completionListener;
	MediaPlayerControl.InfoListener seekListener;
	MediaPlayerControl.PlaybackBufferingListener infoListener;
	MediaPlayerControl.ErrorListener errorListener;
	MediaPlayerControl.VideoSizeListener bufferUpdateListener;
	MediaPlayerControl.SurfaceCallback subtitleListener;

	private MediaPlayerControl.StartListener playerInitListener;
	private MediaPlayerControl.ReadyProbe hardwareDecodeChecker;
	private KankanControllerViewBase.ControllerListener controllerListener;

	private Uri videoUri;
	private Map<String, String> headers;
	private int duration;
	private Class<? extends MediaPlayerControl> playerClass;
	int videoWidth;
	int videoHeight;
	int videoSarNum;
	int videoSarDen;
	int bufferPercentage;
	int lastBufferPosition;
	/**
	 * Position in ms that seekTo requested while the player was not yet in a playback state; 0
	 * means no seek is pending.
	 */
	int seekWhenPrepared;
	/**
	 * When this is true during a full release, hardware-decoder use is reported before the player
	 * is reset. Every release clears it.
	 */
	boolean shouldResume = false;
	boolean seekBackable;
	boolean seekForwardable;
	boolean pausable;

	public KankanVideoView(Context context) {
		this(context, null);
	}

	public KankanVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KankanVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Shrinks one side so the video keeps its aspect ratio within the space offered. For
			// example, a 1920x1080 video given 1080x1080 has 1920·1080 > 1080·1080, so height
			// becomes 1080·1080/1920 = 607.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}

		setMeasuredDimension(width, height);
	}

	public int resolveSizeForSpec(int size, int measureSpec) {
		// UNSPECIFIED keeps the requested size, AT_MOST caps it at the spec size, and EXACTLY
		// takes the spec size. Any other mode returns size unchanged.
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(size, specSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	private void initVideoView() {
		setPlayerClass(MediaPlayerWrapper.class);
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	public void setVideoPath(String videoPath) {
		setVideoURI(Uri.parse(videoPath));
	}

	public void setVideoURI(Uri uri) {
		setVideoURIWithHeaders(uri, null);
	}

	public void setVideoURIWithHeaders(Uri uri, Map<String, String> headers) {
		this.videoUri = uri;
		this.headers = headers;
		// A new source drops any seek left pending from the previous one.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;
		}
	}

	final void openVideo() {
		// Both a URI and a surface are required. If either is missing, nothing is opened and the
		// call can be repeated later through reopen.
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		// Standard broadcast asking the platform music service to pause, so its audio does not
		// play alongside the video.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		getContext().sendBroadcast(intent);
		// Releases any previous player without a full reset, so targetState survives the switch.
		releaseResources(false);
		try {
			// Reflection needs playerClass to have an accessible no-argument constructor.
			// initVideoView sets it to MediaPlayerWrapper.
			mediaPlayer = playerClass.newInstance();
			mediaPlayer.initialize(getContext());
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(internalBufferUpdateListener);
			mediaPlayer.setOnSeekCompleteListener(internalVideoSizeListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnBufferingUpdateListener(internalInfoListener);
			mediaPlayer
					.setOnPlaybackBufferingUpdateListener(internalSeekCompleteListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalTimedTextListener);
			// -1 marks the duration as unknown, so getDuration asks the player once playback state
			// is reached.
			duration = -1;
			bufferPercentage = 0;
			lastBufferPosition = 0;
			if (playerInitListener != null) {
				playerInitListener.onStart(mediaPlayer);
			}

			Log.d("setDataSource = " + videoUri.toString());
			mediaPlayer.setDataSource(getContext(), videoUri, headers);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);

			mediaPlayer.prepareAsync();
			if (controllerListener != null) {
				// controllerListener.refreshState is called each time a source starts preparing.
				controllerListener.refreshState();
			}
			// This is set after prepareAsync returns. While the state is PREPARING,
			// isInPlaybackState is false, so start, pause and seekTo only record the request.
			currentState = STATE_PREPARING;
			attachMediaController();
		} catch (IOException ex) {
			android.util.Log.w(logTag, "Unable to open content: " + videoUri, ex);
			// Both open failures put current and target state into error and notify the internal
			// error handler with what 1 and extra 0.
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, 1, 0);
			return;
		} catch (IllegalArgumentException ex) {
			android.util.Log.w(logTag, "Unable to open content: " + videoUri, ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, 1, 0);
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void setMediaController(MediaController mediaController) {
		// The previous controller is hidden before it is replaced.
		if (this.mediaController != null) {
			this.mediaController.hide();
		}
		this.mediaController = mediaController;
		attachMediaController();
	}

	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			// The controller is anchored to the parent view when the parent is a View, otherwise
			// to this view. It is enabled only once a playback state is reached.
			View view = (getParent() instanceof View) ? (View) getParent()
					: this;
			mediaController.setAnchorView(view);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	public void setOnPreparedListener(
			MediaPlayerControl.PreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setOnBufferUpdateListener(
			MediaPlayerControl.VideoSizeListener bufferUpdateListener) {
		this.bufferUpdateListener = bufferUpdateListener;
	}

	public void setOnBufferingListener(
			MediaPlayerControl.SeekCompleteListener bufferingListener) {
		this.bufferingListener = bufferingListener;
	}

	public void setOnCompletionListener(
			MediaPlayerControl.CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setOnErrorListener(MediaPlayerControl.BufferingListener errorListener) {
		this.videoSizeListener = errorListener;
	}

	public void setOnInfoListener(
			MediaPlayerControl.PlaybackBufferingListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setOnSeekCompleteListener(
			MediaPlayerControl.ErrorListener seekCompleteListener) {
		this.errorListener = seekCompleteListener;
	}

	public void setOnSeekListener(MediaPlayerControl.InfoListener seekListener) {
		this.seekListener = seekListener;
	}

	public void setOnSubtitleListener(
			MediaPlayerControl.SurfaceCallback subtitleListener) {
		this.subtitleListener = subtitleListener;
	}

	public void setPlayerInitListener(
			MediaPlayerControl.StartListener playerInitListener) {
		this.playerInitListener = playerInitListener;
	}

	public void setHardwareDecodeChecker(
			MediaPlayerControl.ReadyProbe hardwareDecodeChecker) {
		this.hardwareDecodeChecker = hardwareDecodeChecker;
	}

	MediaPlayerControl.PreparedListener internalPreparedListener = new VideoPreparedHandler(
			this);
	MediaPlayerControl.VideoSizeListener internalBufferUpdateListener = new VideoSizeHandler(
			this);
	private MediaPlayerControl.CompletionListener internalCompletionListener = new VideoCompletionHandler(
			this);
	private MediaPlayerControl.ErrorListener internalErrorListener = new VideoErrorHandler(
			this);
	private MediaPlayerControl.InfoListener internalTimedTextListener = new VideoInfoHandler(
			this);
	MediaPlayerControl.BufferingListener internalInfoListener = new BufferUpdateHandler(
			this);
	private MediaPlayerControl.PlaybackBufferingListener internalSeekCompleteListener = new SeekCompleteHandler(
			this);
	private MediaPlayerControl.SeekCompleteListener internalVideoSizeListener = new VideoStartHandler(
			this);

	SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

	void releaseResources(boolean shouldReset) {
		if (mediaPlayer != null) {
			// The device hardware-decoder state is set to true on every release of an existing
			// player.
			PlayerUtils.setDeviceHardwareDecoderState(true);
			if (shouldReset) {
				// On a full reset with shouldResume set, decoder use is reported unless
				// hardwareDecodeChecker exists and reports ready. A missing checker counts as not
				// ready.
				if (shouldResume
						&& (hardwareDecodeChecker != null ? hardwareDecodeChecker
								.isReady() : false) == false) {
					reportHardwareDecode();
				}
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			// Partial releases, from openVideo and stopPlayer, keep targetState so the caller's
			// last request is kept.
			if (shouldReset) {
				targetState = STATE_IDLE;
			}
			shouldResume = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleControllerVisibility();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu, call and end-call keys are never handled here and go straight to the
		// superclass.
		boolean isKeyDown = keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL;
		if (isInPlaybackState() && isKeyDown && mediaController != null) {
			// Media keys are consumed. Play/pause and the headset hook toggle playback, play only
			// starts, and stop and pause only pause. The controller is shown while paused and
			// hidden while playing. Any other key toggles the controller and still reaches the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!mediaPlayer.isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else {
				toggleControllerVisibility();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void toggleControllerVisibility() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	/* MediaController.MediaPlayerControl接口方法. */

	@Override
	public void start() {
		// Outside a playback state only targetState changes, which records the request.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = STATE_PLAYING;

			if (controllerListener != null) {
				controllerListener.onControllerAttached();
			}
		}
		targetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		// Pausing a player that is not playing changes only targetState and does not notify the
		// controller listener.
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;

				if (controllerListener != null) {
					controllerListener.onControllerDetached();
				}
			}
		}
		targetState = STATE_PAUSED;
	}

	public void stopPlayer() {
		releaseResources(false);
	}

	public void reopen() {
		openVideo();
	}

	public void release() {
		releaseResources(true);
	}

	public void reportHardwareDecode() {
		if (mediaPlayer == null) {
			return;
		}
		if (isDefaultPlayerClass() == true) {
			try {
				boolean usedHardware = mediaPlayer.isVideoHardwareDecoderUsed();
				// A player that ended in error is recorded as not having used hardware decoding.
				// The check runs only for the default player class, and any exception is logged
				// and ignored.
				if (usedHardware == true && currentState == STATE_ERROR) {
					usedHardware = false;
				}
				Log.d("播放视频是否使用了硬解=" + usedHardware);
				PlayerUtils.setUseHardwareDecoder(usedHardware);
			} catch (Exception e) {
				Log.d("e=" + e.toString());
			}
		}
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			// A positive duration is cached. A zero or negative result is asked for again on the
			// next call, and leaving playback state resets the cache to -1.
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int position) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(position);
			seekWhenPrepared = 0;
		} else {
			// When the player is not ready, the position is kept in seekWhenPrepared. A direct
			// seek clears any stored position.
			seekWhenPrepared = position;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	private boolean isInPlaybackState() {
		// Playback state means a player exists and has finished preparing: it is prepared,
		// playing, paused or completed.
		return (mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	@Override
	public boolean canPause() {
		return pausable;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackable;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

	public int getCurrentState() {
		return currentState;
	}

	public int getTargetState() {
		return targetState;
	}

	public void setPlayerClass(Class<? extends MediaPlayerControl> cls) {
		playerClass = cls;
	}

	public Class<? extends MediaPlayerControl> getPlayerClass() {
		return playerClass;
	}

	public MediaPlayerControl getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean isDefaultPlayerClass() {
		// True only when playerClass is exactly MediaPlayerWrapper, not a subclass of it.
		return playerClass != null && playerClass == MediaPlayerWrapper.class;
	}

	@Override
	public int getAudioSessionId() {
		// Always returns 0, so no audio session id is exposed.
		return 0;
	}

	public void setControllerListener(KankanControllerViewBase.ControllerListener listener) {
		controllerListener = listener;
	}
}
