/*
 * Stacks a video surface under the caption, buffering, loading, controller, gesture-feedback,
 * banner, notice, ad and cover layers. They are added in that order in init, so the cover draws on
 * top of everything else. Playback requests go to PlayerControlListener. The package-level steps
 * below (preparePlayback, playUrl, playAdvertisement, quitAdvertisement, quitInner) are for the
 * listener objects this view builds and owns. While media plays, two handler loops run: caption
 * messages every 500 ms, and progressUpdater on reportHandler every reportInterval. Positions are
 * saved to the local or library record DAOs and restored from them. The sensor, the back key and
 * touches move the player between full and small screen.
 */
package com.cyvolio.kankan.player.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.logging.Log;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.data.local.CaptionListRecord;
import com.alnolia.phone.data.local.LocalPlayRecord;
import com.alnolia.phone.data.local.LocalPlayRecordDao;
import com.alnolia.phone.data.local.PlayRecord;
import com.alnolia.phone.data.local.PlayRecordDao;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.caption.CaptionTextView;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.PlayerFactory;
import com.cyvolio.kankan.player.listener.PlayerEventListener;
import com.cyvolio.kankan.player.util.DecodeSupport;
import com.cyvolio.kankan.player.util.P2SAddressFetcher;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.KankanAdvertisementView;
import com.cyvolio.kankan.player.widget.KankanBannerView;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanCoverView;
import com.cyvolio.kankan.player.widget.KankanLightView;
import com.cyvolio.kankan.player.widget.KankanNoticeView;
import com.cyvolio.kankan.player.widget.KankanSeekView;
import com.cyvolio.kankan.player.widget.KankanVolumeView;

/**
 * The Kankan player: a video surface with the large (full screen) and small controllers, cover,
 * ad, banner, buffering, loading, caption and notice layers. The host hands it a PlaybackSource
 * (setPlayList, handleIntent) and starts it with playAuto or promptNetwork; it must forward
 * onResume, onPause and onDestroy.
 * <p>
 * Play modes: 0 full screen, 1 small screen, 2 floating. Most state is package-visible because the
 * listeners in this package (PlayerControlListener, PreparedListener, InfoListener, ...) act on it.
 */
public class KankanPlayerView extends FrameLayout {

	/**
	 * The values of playMode. The code tests them through PlayerUtils.isTypeZero, isTypeOne and
	 * isTypeTwo rather than comparing them directly.
	 */
	static final int MODE_FULL_SCREEN = 0;
	static final int MODE_SMALL_SCREEN = 1;
	static final int MODE_FLOATING = 2;

	/** Play types, as PlayerControlListener.startPlay reads them. */
	static final int PLAY_TYPE_FIRST = 0;

	/**
	 * The message what-code that captionTick sends to captionTimer on every tick;
	 * stopProgressTimer removes any that are still queued.
	 */
	private static final int MSG_UPDATE_CAPTION = 1;
	/**
	 * With 500 ms between ticks, the caption view is refreshed twice a second while the timer
	 * runs.
	 */
	private static final int CAPTION_INTERVAL_MS = 500;
	/**
	 * Kept apart from the -1 that orientationForAngle returns for a flat device and from the
	 * angles 0 to 270, so lastOrientation can mark that no reading has been taken yet.
	 */
	private static final int ORIENTATION_UNSET = -2;

	/**
	 * The host's view of the player.
	 */
	public interface PlayerCallback {
		/** Share chosen for the item (from the controller). */
		void onItemSwitched(PlayItem item);

		/** The play mode changed: 0 full screen, 1 small screen. */
		void onProgress(int mode);

		/**
		 * quitInner calls this when the last item ends, right before onPlayStateChanged(playMode).
		 */
		void onCompleted();

		/** The user declined to play on the mobile network; playback stays stopped. */
		void onPrepared();

		/** A user action on the cover, banner or ad; true for the ad title. */
		void onPlayingChanged(boolean isPlaying);

		/** The current item is prepared and plays. */
		void onPlayItemChanged(PlayItem item);

		/** The quality of the item was switched. */
		void onItemPrepared(PlayItem item);

		/** Another episode starts. */
		void onItemStarted(PlayItem item);

		/** Collect chosen for the item (from the controller). */
		void onItemStopped(PlayItem item);

		/** Follow chosen for the item (from the controller). */
		void onItemFailed(PlayItem item);

		/** Playback failed; vid is the list index of the item, vurl the error text. */
		void onError(int vid, String vurl);

		/** The player is left: the mode it was in (0, 1), or 17 when play ended in landscape. */
		void onPlayStateChanged(int playState);

		/** The controller was shown (true) or hidden (false). */
		void onFullScreenChanged(boolean isFullScreen);

		/** Playback was started and the player is busy loading. */
		void onBack();
	}

	/**
	 * Told which caption the user picked in the large controller.
	 */
	public interface CaptionListener {
		void onCaptionSelected(CaptionListRecord record);
	}

	// host
	Activity activity;
	/**
	 * May be null; every call site in this class checks it first.
	 */
	PlayerCallback callback;
	PlayerEventListener captionHandler;

	// views
	KankanVideoView videoView;
	KankanControllerViewLarge largeController;
	KankanControllerViewSmall smallController;
	KankanCoverView coverView;
	KankanAdvertisementView advertisementView;
	KankanBannerView bannerView;
	KankanBufferingView bufferingView;
	KankanNoticeView noticeView;
	CaptionTextView captionView;
	LoadingView loadingView;
	Dialog dialog;

	// playback
	final PlayerControlListener controllerCallback = new PlayerControlListener(this);
	/** Resolves relay addresses to direct play addresses; P2SAddressCallback plays the result. */
	final P2SAddressFetcher captionLoader = new P2SAddressFetcher();
	final PlaybackTracker playbackTracker = new PlaybackTracker();
	PlaybackSource playList;
	/** Item and play type parked while the ads before them play. */
	PlayItem currentItem;
	/**
	 * Parked together with currentItem while ads play; quitAdvertisement passes it to startPlay.
	 */
	int currentIndex;
	/**
	 * The player class used for ads, and the class that playUrl copies into decoderClass before
	 * each non-relay play.
	 */
	Class<? extends MediaPlayerControl> mediaPlayerImpl = PlayerFactory.getPlayerClass(PlayerFactory.TYPE_MEDIA_PLAYER);
	/**
	 * Reset to mediaPlayerImpl at the start of every playUrl, so a class chosen for one source
	 * does not carry over to the next.
	 */
	Class<? extends MediaPlayerControl> decoderClass = mediaPlayerImpl;
	String referer;
	/**
	 * The view starts in small screen; init applies this through applyMode.
	 */
	int playMode = MODE_SMALL_SCREEN;
	/**
	 * playUrl's caller path zeroes this in preparePlayback for every new source.
	 */
	int retryCount = 0;

	// positions to resume at, in milliseconds
	int startPosition;
	/**
	 * A positive value is moved into clarityPosition by preparePlayback and then cleared, so it
	 * applies to one reload only.
	 */
	int seekPosition;
	/**
	 * Set by resumeLater (when prepared), by onPause during an ad, and by onPlaybackBusy while the
	 * video plays.
	 */
	int pausedPosition;
	int clarityPosition;
	int floatingPosition;
	int dlnaPosition;
	int dlnaFallbackPosition;

	// state flags
	boolean kankanSupported = true;
	/** The DLNA path (casting); this player has no such output, so it stays false. */
	boolean blocked = false;
	/**
	 * True from playAdvertisement until quitAdvertisement or release. While true, it blocks error
	 * covers, record saves, sensor rotation and controller touches.
	 */
	boolean inAdvertisement;
	/**
	 * Cleared by quitAdvertisement once the ads give way to the item.
	 */
	boolean hasAdvertisement;
	boolean controlsVisible;
	boolean hideControls;
	/**
	 * While true, back does not leave full screen and the sensor cannot rotate the player.
	 */
	boolean playerLocked;
	boolean hasNavBar;
	/**
	 * Cleared by preparePlayback and stop. savePlayRecord does nothing while it is false.
	 */
	boolean isPrepared;
	/**
	 * Set by play and cleared by stop. playIndex refuses a repeat of the current mode only while
	 * this is true.
	 */
	boolean isStarted;
	boolean isStopped;
	boolean isResumed;
	boolean resumed;
	/**
	 * Set when onPause or onPlaybackBusy stops a playing video, and consumed once by onResume.
	 */
	boolean resumePending;
	/**
	 * onResume restarts a paused video only when this is false.
	 */
	boolean userPaused;
	boolean videoStarted;
	boolean hasStarted;
	boolean firstPlay;
	/**
	 * Stored by startPlayback. It decides whether preparePlayback swaps the cover for the loading
	 * layer, and whether playUrl and onResume call start.
	 */
	boolean autoPlayFlag;
	boolean loadingFirst;
	/**
	 * Set whenever showLoadError shows the error cover, and cleared by playAuto.
	 */
	boolean pendingRetry;
	boolean restoreFromRecord;
	boolean buffering;
	boolean needWindowRotateChange = true;
	/**
	 * lastOrientation starts at ORIENTATION_UNSET, not at any angle.
	 */
	int lastOrientation = ORIENTATION_UNSET;

	// system
	WifiManager wifiManager;
	int wifiState;
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * view. It carries progressUpdater, and release empties it.
	 */
	final Handler reportHandler = new Handler();
	/** Play records are saved this often while playing, in milliseconds. */
	long reportInterval = 30 * 1000;
	/**
	 * Receives the MSG_UPDATE_CAPTION messages that captionTick sends. stopProgressTimer removes
	 * both the tick and its queued messages.
	 */
	private final Handler captionTimer = new PlayerHandler(this);
	/**
	 * Each run sends one message and reposts itself 500 ms later. The loop therefore keeps going
	 * until stopProgressTimer removes the runnable.
	 */
	private final Runnable captionTick = new Runnable() {
		@Override
		public void run() {
			captionTimer.sendEmptyMessage(MSG_UPDATE_CAPTION);
			captionTimer.postDelayed(this, CAPTION_INTERVAL_MS);
		}
	};
	private final Runnable progressUpdater = new ProgressUpdater(this);
	private final Handler messageHandler = new PlayerViewMessageHandler(this);
	/**
	 * One instance is kept because abandonAudioFocus in onDestroy must receive the same listener
	 * that onResume passed to requestAudioFocus.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
	private BroadcastReceiver connectivityReceiver;
	private BroadcastReceiver headsetReceiver;
	private BroadcastReceiver screenReceiver;
	private OrientationEventListener orientationListener;
	/**
	 * Guards both directions, because registering a receiver twice delivers broadcasts twice, and
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered.
	 */
	private boolean receiversRegistered;
	/**
	 * Keeps startProgressTimer from posting captionTick a second time, which would double the tick
	 * rate.
	 */
	private boolean progressTimerRunning;

	/**
	 * All three constructors end in init, so the layers exist whichever constructor inflation or
	 * code uses.
	 */
	public KankanPlayerView(Context context) {
		super(context);
		init(context);
	}

	public KankanPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The order of addView calls is the drawing order: the video is at the bottom, and each later
	 * layer draws over the earlier ones.
	 */
	private void init(Context context) {
		// Null when the context chain holds no Activity. Then the window is never handed to the
		// large controller, and applyOrientation does nothing.
		activity = findActivity(context);
		setBackgroundColor(Color.BLACK);
		// Taken from the application context, so the manager holds no reference to the activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		videoView = new KankanVideoView(context);
		addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnSeekListener(new InfoListener(this));
		videoView.setOnSeekCompleteListener(new ErrorListener(this));
		videoView.setOnInfoListener(new BufferingUpdateListener(this));
		videoView.setOnSubtitleListener(new SurfaceStateListener(this));
		videoView.setHardwareDecodeChecker(new NeverBusyCondition(this));

		// Captions sit at the bottom, full width, above the video and below every other layer.
		captionView = new CaptionTextView(context);
		captionView.setTextColor(Color.WHITE);
		captionView.setGravity(Gravity.CENTER);
		addView(captionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		bufferingView = new KankanBufferingView(context);
		addView(bufferingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		bufferingView.hide();

		loadingView = new LoadingView(context);
		addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView.hide();

		// One set of seek, brightness and volume feedback views is shared by both controllers;
		// they are added after the controllers at the end of this block so they draw over them.
		KankanSeekView seekView = new KankanSeekView(context);
		KankanLightView lightView = new KankanLightView(context);
		KankanVolumeView volumeView = new KankanVolumeView(context);

		smallController = new KankanControllerViewSmall(context);
		smallController.setListener(controllerCallback);
		smallController.setControlsEnabled(true);
		smallController.setGestureViews(seekView, lightView, volumeView);
		// The small controller gets a different gesture setting from the large one below.
		smallController.setGestureEnabled(false, false, true);
		addView(smallController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		largeController = new KankanControllerViewLarge(context);
		largeController.setListener(controllerCallback);
		largeController.setControlsEnabled(true);
		largeController.setGestureViews(seekView, lightView, volumeView);
		largeController.setGestureEnabled(true, true, true);
		largeController.setPlayerView(this);
		largeController.setPlayerListener(new CaptionSelectListener(this));
		// Only an activity has a window to hand over; without one the large controller gets none.
		if (activity != null) {
			largeController.setWindow(activity.getWindow());
		}
		addView(largeController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		addView(seekView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(lightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(volumeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		bannerView = new KankanBannerView(context);
		bannerView.setListener(new BannerCloseListener(this));
		addView(bannerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bannerView.hide();

		noticeView = new KankanNoticeView(context);
		addView(noticeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		advertisementView = new KankanAdvertisementView(context);
		advertisementView.setListener(new AdvertisementEventListener(this));
		addView(advertisementView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		advertisementView.hide();

		// The cover is added last and fills the view, so when shown it covers the video, the
		// controllers and the ad layer.
		coverView = new KankanCoverView(context);
		coverView.setListener(new CoverClickListener(this));
		addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		coverView.hide();

		// The orientation listener is created here but only enabled in onResume, and only if the
		// device can detect orientation.
		setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		orientationListener = new PlayerOrientationListener(this, context,
				android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
		// Hides both controllers and sets the large controller's full-screen flag for the starting
		// small-screen mode.
		applyMode(playMode);
	}

	/**
	 * Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until it reaches
	 * an Activity. It returns null for an application context or any chain without one.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/*************************************************/
	/*               Host interface                  */
	/*************************************************/

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void setCaptionHandler(PlayerEventListener handler) {
		this.captionHandler = handler;
	}

	/**
	 * Hands the view the items to play; playback starts with playAuto or promptNetwork.
	 */
	public void setPlayList(PlaybackSource source) {
		// Hands the source to both controllers and refreshes the titles. It does not start
		// playback.
		playList = source;
		largeController.setPlayer(source);
		smallController.setPlayer(source);
		refreshTitle();
	}

	/**
	 * Same as setPlayList, kept for hosts that refresh a list already set.
	 */
	public void refreshPlayList(PlaybackSource source) {
		setPlayList(source);
		// refreshTitle only updates the controllers when the list has a current item, so this call
		// updates them even when it has none.
		largeController.updateControllers();
	}

	/**
	 * Reads the launch extras: "referer" (where the player was opened from) and the resume
	 * position "start_position"; without one the first item resumes from its play record. The
	 * screen mode follows the host: a landscape screen plays full screen only.
	 */
	public void handleIntent(Intent intent) {
		// A null intent keeps the referer and start position from before.
		if (intent != null) {
			referer = intent.getStringExtra("referer");
			startPosition = intent.getIntExtra("start_position", 0);
		}
		restoreFromRecord = true;
		// A host already in landscape gives mode 0 (full screen); any other orientation gives mode
		// 1.
		int mode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? MODE_FULL_SCREEN : MODE_SMALL_SCREEN;
		// The result is ignored; before the first play isStarted is false, so the mode is always
		// applied here.
		playIndex(mode);
		// A player that starts full screen has no small screen to go back to: back leaves it.
		hideControls = mode == MODE_FULL_SCREEN;
	}

	/**
	 * Plays the current item of the list now (autoplay).
	 */
	public void playAuto() {
		if (playList == null) {
			return;
		}
		// Cleared before the task is posted, so the error-retry state does not outlive a new play
		// request.
		pendingRetry = false;
		// Posted rather than run inline, so the play task runs from the view's message queue after
		// this call returns.
		post(new DeferredPlayTask(this, playList.getCurrent(), true));
	}

	/**
	 * Plays the current item once the network check allows it: on the mobile network the user is
	 * asked first.
	 */
	public void promptNetwork(boolean autoPlay) {
		if (playList == null) {
			return;
		}
		NetworkAlert.getInstance().showDefaultPlay(getContext(), NetworkAlert.ACTION_PLAY,
				new DeferredPlayTask(this, playList.getCurrent(), autoPlay));
	}

	/**
	 * Takes a new list, switches to the given mode and starts its current item.
	 */
	public void play(PlaybackSource source, int mode, boolean autoplay) {
		setPlayList(source);
		// playIndex runs before isStarted is set, so the first play always applies the mode, even
		// when it equals the current one.
		playIndex(mode);
		startPlayback(source.getCurrent(), PLAY_TYPE_FIRST, true, autoplay);
		isStarted = true;
	}

	/**
	 * Starts an item. Without autoplay the item loads behind the start cover, and the cover's play
	 * button starts it.
	 */
	void startPlayback(PlayItem item, int playType, boolean playAdvertisement, boolean autoPlay) {
		// A null item goes straight to the error cover, and the host gets onError with a null
		// code.
		if (item == null) {
			showLoadError(null);
			return;
		}
		// Stored before playWithAd because later steps (preparePlayback, playUrl, onResume) read
		// it to decide whether to start.
		autoPlayFlag = autoPlay;
		if (!autoPlay) {
			coverView.setTitle(item.getDisplayTitle());
			coverView.showStart();
			coverView.show();
		}
		controllerCallback.playWithAd(item, playType, playAdvertisement);
	}

	/**
	 * Switches the play mode (0 full screen, 1 small screen, 2 floating); the controllers hide and
	 * a tap shows the one of the new mode. Returns false when the mode is already in use.
	 */
	public boolean playIndex(int mode) {
		// For example, asking for mode 1 while in mode 1 with playback started returns false and
		// changes nothing; before any start the same request re-applies the mode.
		if (mode == playMode && isStarted) {
			return false;
		}
		playMode = mode;
		applyMode(mode);
		return true;
	}

	/**
	 * Both controllers are hidden, so the next tap in onTouchEvent shows the one for the new mode.
	 * The large controller's full-screen flag follows isTypeZero(mode).
	 */
	private void applyMode(int mode) {
		largeController.hide();
		smallController.hide();
		largeController.setFullScreen(PlayerUtils.isTypeZero(mode));
	}

	public int getPlayMode() {
		return playMode;
	}

	/** The playing position in milliseconds, 0 before playback. */
	public int getPosition() {
		return controllerCallback.getCurrentPosition();
	}

	/**
	 * Seeks to position (milliseconds); a negative position leaves playback where it is. Before the
	 * video is prepared the seek waits for it.
	 */
	public void setControllerMode(int position) {
		// Zero seeks to the start; any negative value is ignored.
		if (position >= 0) {
			controllerCallback.seekTo(position);
		}
	}

	public void hideSmallController() {
		smallController.hide();
	}

	/**
	 * Resumes playback later, after the host's dialogs have gone: the paused position is kept and
	 * the current item reloads.
	 */
	public void resumeLater() {
		if (playList == null || playList.getCurrent() == null) {
			return;
		}
		// The position is only captured from a prepared video; otherwise the pausedPosition from
		// before is kept.
		if (isPrepared) {
			pausedPosition = getPosition();
		}
		// The reload waits 500 ms and always uses autoplay.
		postDelayed(new DeferredPlayTask(this, playList.getCurrent(), true), 500);
	}

	/**
	 * Loads the ads for the current item again when the player is idle.
	 */
	public void checkAdvertisement() {
		// Ads are loaded again only when no ad plays, a current item exists and no video is
		// prepared.
		if (!inAdvertisement && playList != null && playList.getCurrent() != null && !isPrepared) {
			controllerCallback.playWithAd(playList.getCurrent(), PLAY_TYPE_FIRST, true);
		}
	}

	public void onResume() {
		isResumed = true;
		registerReceivers();
		// The sensor listener is enabled only on devices that can report orientation; onPause
		// disables it in every case.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested on every resume and the result is not checked.
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// Resuming during an ad restarts its countdown; onPause does the reverse with stopTimer
		// and enterAdMode.
		if (inAdvertisement) {
			advertisementView.startTimer();
			advertisementView.exitAdMode();
		} else if (resumePending) {
			resumePending = false;
			if (!userPaused && autoPlayFlag) {
				controllerCallback.start();
			}
		}
	}

	public void onPause() {
		isResumed = false;
		orientationListener.disable();
		if (inAdvertisement) {
			advertisementView.stopTimer();
			advertisementView.enterAdMode();
			// Only the position is kept for an ad; the ad's video is not paused here.
			pausedPosition = controllerCallback.getCurrentPosition();
		} else if (controllerCallback.isPlaying()) {
			// The record is saved before pause while isPrepared and the playing position still
			// hold; resumePending then lets onResume restart.
			savePlayRecord();
			controllerCallback.pause();
			resumePending = true;
		}
		// The wake lock is released in every branch, whether or not anything was playing.
		WakeLockHelper.release();
	}

	public void onDestroy() {
		// Saving must come first: stop clears isPrepared, and savePlayRecord returns early without
		// it.
		savePlayRecord();
		stop();
		release();
		releaseReceivers();
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The same listener instance as in onResume, so the matching focus request is abandoned.
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	/** Stops playback and all timers; the player can start again with playAuto. */
	public void stop() {
		stopProgressTimer();
		captionLoader.stopTask();
		advertisementView.stopTimer();
		videoView.stopPlayer();
		// With isPrepared false, any savePlayRecord after stop saves nothing.
		isPrepared = false;
		isStarted = false;
		largeController.setPlaying(false);
		smallController.setPlayState(false);
		WakeLockHelper.release();
	}

	/** Releases the video player and the controllers' pending work. */
	public void release() {
		videoView.release();
		largeController.clearDelayedMessages();
		smallController.clearDelayedMessages();
		reportHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
		// Cleared so that error covers and record saves are no longer blocked by an ad cut short.
		inAdvertisement = false;
	}

	public void releaseReceivers() {
		if (!receiversRegistered) {
			return;
		}
		// The flag is cleared first, so a second call returns at the guard instead of
		// unregistering again.
		receiversRegistered = false;
		// Unregistering uses the application context, because registerReceivers registered the
		// receivers on that context.
		Context context = getContext().getApplicationContext();
		context.unregisterReceiver(connectivityReceiver);
		context.unregisterReceiver(headsetReceiver);
		context.unregisterReceiver(screenReceiver);
	}

	private void registerReceivers() {
		if (receiversRegistered) {
			return;
		}
		receiversRegistered = true;
		Context context = getContext().getApplicationContext();
		// The three receivers are created once and reused on every later resume.
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
			headsetReceiver = new BatteryStateReceiver(this);
			screenReceiver = new PlayerViewReceiver(this);
		}
		context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For back in full screen while unlocked, ACTION_UP calls onBack. Both down and up then
		// return true unless PlayerUtils.getFlagD holds, so the host never sees them; in small
		// screen false lets the host handle back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back leaves full screen first; in small screen the host handles it.
			if (event.getAction() == KeyEvent.ACTION_UP && PlayerUtils.isTypeZero(playMode) && !playerLocked) {
				controllerCallback.onBack(playMode);
			}
			return PlayerUtils.isTypeZero(playMode) && !PlayerUtils.getFlagD();
		}
		// Other keys reach the large controller only in full screen; otherwise they take the
		// normal dispatch path.
		if (PlayerUtils.isTypeZero(playMode) && largeController.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Touches that no visible child takes go to the controller of the current mode, so a tap shows
	 * it and swipes adjust seek, brightness and volume even while it is hidden.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No controller takes touches while an ad or the cover shows, or in floating mode
		// (isTypeTwo).
		if (inAdvertisement || coverView.isShowing() || PlayerUtils.isTypeTwo(playMode)) {
			return super.onTouchEvent(event);
		}
		KankanControllerViewBase controller = PlayerUtils.isTypeZero(playMode) ? largeController : smallController;
		return controller.onTouchEvent(event);
	}

	/**
	 * The change is not applied here. doSetVisibility applies it through FrameLayout's own
	 * setVisibility once the decode check calls back.
	 */
	@Override
	public void setVisibility(final int visibility) {
		// The decode check may turn hardware decoding off before the video shows.
		DecodeSupport.checkDecodeSupport(getContext(), new VisibilityCallback(this, visibility == VISIBLE));
	}

	/**
	 * Only two states result: VISIBLE stays VISIBLE, and INVISIBLE or GONE both become GONE.
	 */
	final void doSetVisibility(boolean visible) {
		super.setVisibility(visible ? VISIBLE : GONE);
	}

	/*************************************************/
	/*          Playback (used by listeners)         */
	/*************************************************/

	/**
	 * Resets the view for a new source: hides buffering, clears captions and stops the previous
	 * video; with autoplay the cover gives way to the loading layer, without it the start cover
	 * stays. A quality switch keeps its position for onPrepared.
	 */
	void preparePlayback() {
		// Cleared here and set again elsewhere once the new video reports it is prepared; saves
		// and resumeLater depend on it.
		isPrepared = false;
		videoStarted = false;
		controlsVisible = false;
		hasStarted = true;
		// For example, a quality switch at seekPosition 63000 leaves clarityPosition 63000 and
		// seekPosition 0; a seekPosition of 0 leaves clarityPosition untouched.
		if (seekPosition > 0) {
			clarityPosition = seekPosition;
			seekPosition = 0;
		}
		stopProgressTimer();
		captionView.clearCaptions();
		bufferingView.hide();
		// With autoplay the loading layer replaces the cover; without it the start cover set by
		// startPlayback stays up.
		if (autoPlayFlag) {
			coverView.hide();
			loadingView.show();
		}
		// The previous video is stopped before the new path is set, so two sources never play at
		// once.
		videoView.stopPlayer();
		retryCount = 0;
	}

	/**
	 * Plays a URL: relay addresses are resolved first (P2SAddressCallback plays the result), other
	 * addresses go through the local media server where one serves them. Returns false for an
	 * empty URL.
	 */
	boolean playUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			showLoadError(null);
			return false;
		}
		decoderClass = mediaPlayerImpl;
		// Relay addresses return true at once; playback only begins when P2SAddressCallback gets
		// the resolved address.
		if (url.contains(PlayerUtils.PUBNET_HOST)) {
			captionLoader.setListener(new P2SAddressCallback(this, url));
			captionLoader.startTask(url);
			return true;
		}
		// An empty result from resolvePlayUrl falls back to the original URL.
		String target = PlayerUtils.resolvePlayUrl(url);
		if (TextUtils.isEmpty(target)) {
			target = url;
		}
		videoView.setPlayerClass(decoderClass);
		videoView.setVideoPath(target);
		// Without autoplay the video is only loaded; the cover's play button starts it.
		if (autoPlayFlag) {
			controllerCallback.start();
		}
		return true;
	}

	/**
	 * Shows the error cover with the given code and tells the host. Nothing happens while an ad
	 * plays.
	 */
	public void showLoadError(String errorCode) {
		// Errors during an ad are dropped, so the ad is not covered by the error layer.
		if (inAdvertisement) {
			return;
		}
		stopProgressTimer();
		loadingView.hide();
		bufferingView.hide();
		largeController.hide();
		smallController.hide();
		coverView.showError(errorCode);
		coverView.show();
		// Marks the error for a retry; playAuto clears it.
		pendingRetry = true;
		WakeLockHelper.release();
		if (callback != null) {
			// The host receives -1 as the index when there is no list.
			int index = playList != null ? playList.getCurrentIndex() : -1;
			callback.onError(index, errorCode);
		}
	}

	/**
	 * No direct address could be found for the current item: the error cover offers a retry.
	 */
	void triggerPreload(String errorCode) {
		showLoadError(errorCode);
	}

	void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Plays ad number index, or leaves ad mode when there is no such ad. While ads play, the main
	 * item waits in currentItem/currentIndex.
	 */
	void playAdvertisement(int index) {
		// An empty URL means there are no more ads, so the parked item starts instead.
		String url = advertisementView.selectAd(index);
		if (TextUtils.isEmpty(url)) {
			quitAdvertisement();
			return;
		}
		inAdvertisement = true;
		loadingView.hide();
		largeController.hide();
		smallController.hide();
		advertisementView.show();
		// The ad layer gets the current play mode for its layout.
		advertisementView.setVideoType(playMode);
		AdInfo ad = advertisementView.getCurrentAd();
		// An image ad, or an ad with no info, decides the branch. The else branch also runs when
		// getCurrentAd returns null.
		if (ad != null && ad.hasImageAt(index)) {
			// Image ads only count down; the video view stays stopped.
			videoView.stopPlayer();
			advertisementView.loadAd();
			advertisementView.startTimer();
		} else {
			// Ads always play with mediaPlayerImpl, whatever decoderClass holds.
			videoView.setPlayerClass(mediaPlayerImpl);
			videoView.setVideoPath(url);
			videoView.start();
		}
		// Reported for image and video ads alike.
		advertisementView.reportAdBegin();
	}

	/**
	 * Leaves ad mode and starts the item that waited for the ads.
	 */
	void quitAdvertisement() {
		advertisementView.stopTimer();
		advertisementView.hide();
		advertisementView.restoreVolume();
		inAdvertisement = false;
		hasAdvertisement = false;
		// A fresh decode checker is set before the main item starts.
		videoView.setHardwareDecodeChecker(new NeverBusyCondition(this));
		videoView.stopPlayer();
		// Falls back to the list's current item when nothing was parked. currentItem is cleared so
		// a later quit cannot start it twice.
		PlayItem item = currentItem != null ? currentItem : (playList != null ? playList.getCurrent() : null);
		currentItem = null;
		controllerCallback.startPlay(item, currentIndex, false);
	}

	/**
	 * Reports a failed ad to the ad statistics: its index and the player's error codes.
	 */
	void postSeek(int index, int what, int extra) {
		Log.d("advertisement error index=%d what=%d extra=%d", index, what, extra);
		// Only the ad's end is reported; the failing ad is not replaced here.
		advertisementView.reportAdEnd();
	}

	/**
	 * Playback ended and the player does not stop at the end: the next item plays, or with none
	 * the player is left.
	 */
	void quitInner() {
		// The finished item is saved first, while isPrepared still holds.
		savePlayRecord();
		if (playList != null && playList.hasNext()) {
			controllerCallback.playNext();
		} else {
			// With no next item, playback stops before the host is told, so onCompleted sees a
			// stopped player.
			stop();
			if (callback != null) {
				callback.onCompleted();
				callback.onPlayStateChanged(playMode);
			}
		}
	}

	/** The surface went away: the video stops, and resumes when the host comes back. */
	void onPlaybackBusy() {
		// The position and the resume flag are kept only when a prepared video was actually
		// playing.
		if (isPrepared && controllerCallback.isPlaying()) {
			pausedPosition = controllerCallback.getCurrentPosition();
			resumePending = true;
		}
		stopProgressTimer();
		WakeLockHelper.release();
	}

	/** The first frame shows: loading and buffering go away and the record timer runs. */
	void onPlaybackIdle() {
		loadingView.hide();
		bufferingView.hide();
		buffering = false;
		largeController.setPlaying(true);
		smallController.setPlayState(true);
		// Removing before posting keeps exactly one progressUpdater pending; the first save comes
		// one reportInterval (30 s) after the first frame.
		reportHandler.removeCallbacks(progressUpdater);
		reportHandler.postDelayed(progressUpdater, reportInterval);
	}

	/** Starts refreshing the caption view with the playing position. */
	void startProgressTimer() {
		if (!progressTimerRunning) {
			progressTimerRunning = true;
			// post runs the first tick as soon as the queue reaches it; the tick then reposts
			// itself every 500 ms.
			captionTimer.post(captionTick);
		}
	}

	private void stopProgressTimer() {
		if (progressTimerRunning) {
			progressTimerRunning = false;
			captionTimer.removeCallbacks(captionTick);
			captionTimer.removeMessages(MSG_UPDATE_CAPTION);
		}
		// The record timer is removed even when the caption timer was not running.
		reportHandler.removeCallbacks(progressUpdater);
	}

	/** Shows the current item's title in both controllers and the cover. */
	void refreshTitle() {
		PlayItem item = playList != null ? playList.getCurrent() : null;
		// Without a current item, nothing is updated and the old titles stay.
		if (item != null) {
			String title = item.getDisplayTitle();
			largeController.setTitle(title);
			smallController.setTitle(title);
			coverView.setTitle(title);
			largeController.updateControllers();
			largeController.updateQualityView();
			largeController.updateTitleView();
			largeController.updateCaptionView();
			largeController.updateNextButton();
		}
	}

	/**
	 * Saves how far the current item has played: items from the Kankan library by movie, episode
	 * and part, local files by path. Nothing is saved before the item is prepared.
	 */
	void savePlayRecord() {
		if (!isPrepared || inAdvertisement || playList == null) {
			return;
		}
		PlayItem item = playList.getCurrent();
		int duration = controllerCallback.getDuration();
		int position = controllerCallback.getCurrentPosition();
		// A duration of 0 or less, for example before the length is known, saves nothing.
		if (item == null || duration <= 0) {
			return;
		}
		try {
			// Local files are keyed by path; library items by movie id, list index and part id.
			if (PlayerUtils.isLocalPlayer(playList)) {
				String path = item.getUrl();
				if (TextUtils.isEmpty(path)) {
					return;
				}
				LocalPlayRecordDao dao = new LocalPlayRecordDao();
				LocalPlayRecord record = dao.getLocalPlayRecord(path);
				if (record == null) {
					record = new LocalPlayRecord();
					record.path = path;
				}
				record.name = item.getDisplayTitle();
				record.position = position;
				record.duration = duration;
				dao.save(record);
			} else {
				PlayRecordDao dao = new PlayRecordDao();
				// The DAO's record is used without a null check. restorePlayPosition treats a
				// record with isNewRecord as one never saved.
				PlayRecord record = dao.getPlayRecord(item.getMovieId(), playList.getCurrentIndex(), item.getPartId());
				record.type = item.getMovieType();
				record.name = item.getDisplayTitle();
				record.position = position;
				record.duration = duration;
				record.url = item.getUrl();
				// Library items are always marked online.
				record.isOnline = 1;
				dao.save(record);
			}
		} catch (Exception e) {
			Log.w("savePlayRecord " + e);
		}
	}

	/**
	 * The position to resume the current item at: the launch position, else the saved record,
	 * else 0. A record of an item played to the end starts again.
	 */
	int restorePlayPosition() {
		// The launch position is used once. For example, start_position 120000 returns 120000, and
		// the next call reads the record instead.
		if (startPosition > 0) {
			int position = startPosition;
			startPosition = 0;
			return position;
		}
		PlayItem item = playList != null ? playList.getCurrent() : null;
		if (item == null) {
			return 0;
		}
		try {
			if (PlayerUtils.isLocalPlayer(playList)) {
				LocalPlayRecord record = new LocalPlayRecordDao().getLocalPlayRecord(item.getUrl());
				// A local record played to the end, or no record at all, restarts at 0.
				return record != null && !record.isFinished() ? record.position : 0;
			}
			PlayRecord record = new PlayRecordDao().getPlayRecord(item.getMovieId(),
					playList.getCurrentIndex(), item.getPartId());
			return !record.isNewRecord() && !record.isFinished() ? record.position : 0;
		} catch (Exception e) {
			Log.w("restorePlayPosition " + e);
			return 0;
		}
	}

	/*************************************************/
	/*                  Orientation                  */
	/*************************************************/

	/**
	 * Maps a sensor angle to 0, 90, 180 or 270; -1 when the device lies flat.
	 */
	int orientationForAngle(int angle) {
		// The sensor reports ORIENTATION_UNKNOWN when the device lies flat.
		if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return -1;
		}
		// For example, 350 and 45 give 0, 46 and 135 give 90, 200 gives 180, and 315 gives 270
		// while 316 gives 0.
		if (angle > 315 || angle <= 45) {
			return 0;
		} else if (angle <= 135) {
			return 90;
		} else if (angle <= 225) {
			return 180;
		}
		return 270;
	}

	/**
	 * Whether the sensor may rotate the player: to landscape (0) from small screen, or back to
	 * portrait (1) from full screen. Never while locked, during ads or without an item.
	 */
	boolean isOrientationAllowed(int target) {
		if (playerLocked || inAdvertisement || playList == null || playList.getCurrent() == null) {
			return false;
		}
		// Target 0 is allowed only from small screen (isTypeOne); any other target only from full
		// screen (isTypeZero).
		return target == 0 ? PlayerUtils.isTypeOne(playMode) : PlayerUtils.isTypeZero(playMode);
	}

	/**
	 * Turns the host screen to the given angle: 0 portrait, 90 reverse landscape, 180 reverse
	 * portrait, 270 landscape. A landscape angle switches to full screen and portrait back to
	 * small screen.
	 */
	void applyOrientation(int angle) {
		// Without an activity there is no screen to turn and no mode switch.
		if (activity == null) {
			return;
		}
		int requested;
		switch (angle) {
			case 90:
				requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case 180:
				requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case 270:
				requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			// Angle 0 and any other value, such as -1, request portrait. A value other than 0 or
			// 180 then switches no mode.
			default:
				requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
		}
		activity.setRequestedOrientation(requested);
		// The mode only changes when it differs from the new orientation, so a repeated angle does
		// nothing.
		if ((angle == 90 || angle == 270) && !PlayerUtils.isTypeZero(playMode)) {
			controllerCallback.switchMode(MODE_FULL_SCREEN);
		} else if ((angle == 0 || angle == 180) && PlayerUtils.isTypeZero(playMode)) {
			controllerCallback.switchMode(MODE_SMALL_SCREEN);
		}
	}

	/**
	 * Played time of the current item, counted between reset (playback resumes) and update
	 * (playback pauses or goes on).
	 */
	static class PlaybackTracker {
		/**
		 * -1 means no start has been recorded, so the first update only sets the start time.
		 */
		private long startTime = -1;
		private long playedMillis;

		void reset() {
			startTime = System.currentTimeMillis();
		}

		void update() {
			long now = System.currentTimeMillis();
			// For example, reset at 1000 and update at 5000 add 4000 ms. Each update restarts the
			// count from its own time.
			if (startTime > 0) {
				playedMillis += now - startTime;
			}
			startTime = now;
		}

		long getPlayedMillis() {
			return playedMillis;
		}
	}

	/**
	 * Loading layer: the item's title and a message such as "loading" or "switching quality".
	 */
	static class LoadingView extends LinearLayout {
		private final TextView titleText;
		private final TextView messageText;

		/**
		 * The black background fills the view, hiding the video behind it while loading.
		 */
		LoadingView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			setBackgroundColor(Color.BLACK);
			titleText = new TextView(context);
			titleText.setTextColor(Color.WHITE);
			messageText = new TextView(context);
			messageText.setTextColor(Color.LTGRAY);
			addView(titleText);
			addView(messageText);
		}

		void setTitle(String title) {
			titleText.setText(title);
		}

		void setMessage(String message) {
			messageText.setText(message);
		}

		void show() {
			setVisibility(VISIBLE);
		}

		/**
		 * GONE rather than INVISIBLE, so the hidden layer takes no space and no touches.
		 */
		void hide() {
			setVisibility(GONE);
		}
	}
}
