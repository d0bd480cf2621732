/*
 * Drives an on-screen playback control overlay for a video player. It inflates a control layout
 * into itself, attaches itself to an anchor ViewGroup, and sends play/pause, seek, quality,
 * episode, lock and screen-mode actions to a PlayerControl and to listener interfaces. A
 * PlayerHandler works through two messages: MSG_PROGRESS refreshes the seek bar and time labels
 * near each whole second while playing, and MSG_HIDE detaches the overlay after a timeout. The
 * current YiPlayMode decides which control layout bindViews inflates and which screen orientation
 * is requested. The orientation sensor callback switches modes on rotation unless the controls are
 * locked or a single sensor change has been suppressed through orientationEnabled. The play list
 * and media player should be set before setAnchorView, because binding reads both.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.cyvolio.kankan.player.util.DisplayUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.FlowVideoSource;
import com.alnolia.yiplayer.data.PlayList;
import com.alnolia.yiplayer.data.PlayList2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaController extends FrameLayout implements OrientationDetector.OrientationListener {

	private static final String TAG = "MediaController";

	/**
	 * Handled by PlayerHandler: MSG_HIDE detaches the overlay and hides the external UI, and
	 * MSG_PROGRESS refreshes the progress views and reschedules itself while playback runs.
	 */
	private static final int MSG_HIDE = 1;
	private static final int MSG_PROGRESS = 2;

	/**
	 * Default auto-hide delay, in milliseconds, used by showDefault, key handling and click
	 * handling.
	 */
	private static final int HIDE_TIMEOUT_MS = 3000;

	/**
	 * Shared output buffer for formatter; formatTime clears it before each use so each result
	 * holds only one time string.
	 */
	StringBuilder formatBuilder;
	Formatter formatter;

	private PlayerControl mediaPlayer;
	private ViewGroup anchorView;
	private View controllerView;
	private ImageView goBackButton;
	private ImageButton playButton;

	private KankanVideoSeekBar seekBar;
	private TextView totalTimeView;
	private TextView currentTimeView;
	private RelativeLayout playLayout;
	private RelativeLayout playModeLayout;
	private RelativeLayout episodeSwitchLayout;
	private RelativeLayout qualityLayout;

	private TextView qualityText;
	/**
	 * Recorded when a seek drag starts, so that playback resumes after the seek only if it was
	 * running before.
	 */
	private boolean wasPlayingBeforeDrag;
	/**
	 * While true, updateProgress leaves the views alone so the user's thumb position is not
	 * overwritten, and the MSG_PROGRESS loop does not reschedule itself.
	 */
	private boolean isDragging;
	/**
	 * True from the moment show2 attaches the overlay to anchorView; hide clears it immediately,
	 * although the actual detach runs later on the handler.
	 */
	private boolean isShowing;
	private boolean fromXml = false;
	private Context context;
	private TextView title;
	private GestureHandler touchHandler;
	private String videoTitle;
	private PlayList playList;
	private VisibilityListener visibilityListener;
	
	/**
	 * Reused by isTouchInside so touch handling does not allocate a new Rect on every event.
	 */
	private Rect hitRect;
	
	private TextView episodeSwitchText;

	private int maxVolume;
	private AudioManager audioManager;
	private LinearLayout progressController;
	private LinearLayout backContainer;
	private UiHider uiHider;
	private RelativeLayout topPanel;
	private ImageButton lockButton;
	private PlayModeListener playModeListener;
	private RelativeLayout largeLayout;
	private RelativeLayout smallLayout;
	private QualityPanel qualityPanel;
	private List<KankanVideoQuality> qualities;
	private EpisodePanel episodePanel;
	/**
	 * Toggled by the lock button; when true the control bars stay invisible and orientation
	 * callbacks are ignored.
	 */
	private boolean isLocked;
	/**
	 * When true, togglePlayback starts playback directly instead of passing the start through
	 * ActionGuard.
	 */
	private boolean directPlay = false;
	
	/**
	 * Receives the hide and progress messages; it keeps only a weak reference to this controller.
	 */
	private Handler handler = new PlayerHandler(this);
	private PlaybackListener playbackListener;
	private PanelListener panelListener;
	private YiPlayMode playMode = YiPlayMode.PORTRAIT;
	private OrientationDetector orientationDetector;

	private VideoView.PlayDataType dataType;
	
	/**
	 * A suppression flag for one event: when false, the next changed sensor orientation is
	 * recorded but not acted on, and the flag then turns true again.
	 */
	private boolean orientationEnabled = true;
	/**
	 * Last orientation seen, as an ActivityInfo constant; it is -1 until setPlayMode or the first
	 * sensor callback. A report equal to this value is ignored.
	 */
	private int currentOrientation = -1;
	private FlowModeToggler flowModeToggler;

	/**
	 * ALWAYS_LANDSCAPE and FLOW_LANDSCAPE cannot be left through this method; it returns unchanged
	 * while either is current. LANDSCAPE requests sensor-landscape; every other value, FLOW
	 * included, closes the panels and requests sensor-portrait. context must be an Activity
	 * because of the casts.
	 */
	public void applyPlayMode(YiPlayMode playMode) {
		if ((this.playMode == YiPlayMode.ALWAYS_LANDSCAPE)
				|| (this.playMode == YiPlayMode.FLOW_LANDSCAPE)) {
			return;
		}

		this.playMode = playMode;
		if (this.playMode == YiPlayMode.LANDSCAPE) {
			((Activity) this.context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if (this.playModeListener != null) {
				this.playModeListener.onLandscapeMode();
			}
		} else {
			hideQualityPanel();
			hideEpisodePanel();
			((Activity) this.context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			if (this.playModeListener != null) {
				this.playModeListener.onPortraitMode();
			}
		}

		// Rebinding swaps the small or large control layout and the lock button visibility for the
		// new mode; it is skipped before the controller view has been inflated.
		if (this.controllerView != null) {
			bindViews(this.controllerView);
		}
	}

	public VideoView.PlayDataType getPlayDataType() {
		return dataType;
	}

	/**
	 * Unlike applyPlayMode, this accepts any mode, even when a sticky landscape mode is current,
	 * and it seeds currentOrientation to match.
	 */
	public void setPlayMode(YiPlayMode playMode) {
		this.playMode = playMode;
		switch (this.playMode) {
		case FLOW:
		case PORTRAIT:
		case OTHER:
			// These are the values onOrientationSwitched compares against.
			// This only records state; it neither requests an orientation nor rebinds views.
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case FLOW_LANDSCAPE:
		case ALWAYS_LANDSCAPE:
		case LANDSCAPE:
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		}
	}

	public YiPlayMode getPlayMode() {
		return playMode;
	}

	/**
	 * Constructor used for layout inflation; it does none of the formatter, audio, quality-list or
	 * orientation-detector setup that the programmatic constructor performs.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.controllerView = null;
		this.context = context;
		this.fromXml = true;
	}

	/**
	 * Every programmatic constructor ends up here. Focus is taken so that dispatchKeyEvent
	 * receives media keys. The maximum music-stream volume is cached for the volume listener, and
	 * the orientation detector reports back to onOrientationSwitched.
	 */
	public MediaController(Context context, PlaybackListener playbackListener,
			boolean directPlay) {
		super(context);
		this.context = context;
		this.directPlay = directPlay;
		this.formatBuilder = new StringBuilder();
		this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.setFitsSystemWindows(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Descendants get the first chance at focus; the controller itself takes focus only if
		// none of them accepts it.
		this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		this.requestFocus();
		this.playbackListener = playbackListener;
		initQualities();
		orientationDetector = new OrientationDetector(this.context,
				SensorManager.SENSOR_DELAY_NORMAL, this);
	}

	/**
	 * Ignored while locked or when the reported orientation equals the last one. Actions run only
	 * when a player is set and prepared. Example: in PORTRAIT mode, rotating to landscape calls
	 * applyPlayMode(LANDSCAPE), while in FLOW mode the same rotation goes through flowModeToggler.
	 */
	@Override
	public void onOrientationSwitched(int lastOrientation, int curOrientation) {
		if ((this.isLocked) || (curOrientation == currentOrientation)) {
			return;
		}

		// Recorded before the suppression check, so a suppressed change still becomes the
		// baseline, and a repeat of it is later discarded as a duplicate.
		currentOrientation = curOrientation;
		if (orientationEnabled) {
			switch (curOrientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
				if ((mediaPlayer != null) && (mediaPlayer.isPrepared())) {
					if (playMode == YiPlayMode.PORTRAIT) {
						applyPlayMode(YiPlayMode.LANDSCAPE);
					}

					// Checked after the PORTRAIT branch; applyPlayMode can only set LANDSCAPE or
					// PORTRAIT, so both branches never fire for one event.
					if ((playMode == YiPlayMode.FLOW) && (flowModeToggler != null))
						flowModeToggler.togglePlayMode();
				}
				break;
			}

			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
				if ((mediaPlayer != null) && (mediaPlayer.isPrepared())) {
					if (playMode == YiPlayMode.LANDSCAPE)
						applyPlayMode(YiPlayMode.PORTRAIT);

					if ((playMode == YiPlayMode.FLOW_LANDSCAPE) && (flowModeToggler != null))
						flowModeToggler.togglePlayMode();
				}

				break;
			}
			}
		} else {
			// Suppression covers exactly one changed orientation report, after which sensor
			// handling resumes.
			orientationEnabled = true;
		}
	}

	public int getCurOrientation() {
		return currentOrientation;
	}

	/**
	 * Suppresses the next sensor change when the chosen mode disagrees with the last sensed
	 * orientation. Example: tapping to PORTRAIT while currentOrientation is LANDSCAPE sets
	 * orientationEnabled false. ALWAYS_LANDSCAPE and FLOW_LANDSCAPE match no case and leave the
	 * flag as it is.
	 */
	public void onPlayModeChanged(YiPlayMode playMode) {
		switch (playMode) {
		case FLOW:
		case PORTRAIT:
		case OTHER:
			if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					|| (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
				orientationEnabled = false;
			}
			break;
		case LANDSCAPE:
			if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					|| (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
				orientationEnabled = false;
			}
			break;
		}
	}

	/**
	 * Starts the orientation detector; this does nothing if no detector was created.
	 */
	public void enableOrientation() {
		if (orientationDetector != null) {
			orientationDetector.enable();
		}
	}

	public void disableOrientation() {
		if (orientationDetector != null) {
			orientationDetector.disable();
		}
	}

	/**
	 * The full quality list, highest first, which showQualityPanel hands to the panel alongside
	 * the subset the episode supports.
	 */
	private void initQualities() {
		qualities = new ArrayList<KankanVideoQuality>();
		qualities.add(KankanVideoQuality.SUPER_1080P);
		qualities.add(KankanVideoQuality.HIGH_720P);
		qualities.add(KankanVideoQuality.NORMAL_480P);
		qualities.add(KankanVideoQuality.SMOOTH_320P);
	}

	public MediaController(Context context, boolean directPlay) {
		this(context, null, directPlay);
	}

	public MediaController(Context context) {
		this(context, null, false);
	}

	/**
	 * dataType decides in bindViews whether the seek bar gets a seek listener; it is set here
	 * before any binding, which only starts in setAnchorView.
	 */
	public MediaController(Context context, PlaybackListener playbackListener, VideoView.PlayDataType dataType) {
		this(context);
		this.playbackListener = playbackListener;
		this.dataType = dataType;
	}

	/**
	 * Binds only if a controller view already exists; the XML constructor leaves controllerView
	 * null.
	 */
	public void onFinishInflate() {
		super.onFinishInflate();
		if (this.controllerView != null) {
			bindViews(this.controllerView);
		}
	}

	/**
	 * Refreshes the play button's selected state; this has no effect until views are bound.
	 */
	public void setMediaPlayer(PlayerControl playerControl) {
		this.mediaPlayer = playerControl;
		updatePlayButtonState();
	}

	/**
	 * The anchor's touch listener passes events to touchHandler and consumes them only while the
	 * player is not in its playback state; otherwise it returns false so the anchor handles them
	 * normally. Each call rebuilds the controller view, but attaching to the anchor is left to
	 * show2.
	 */
	public void setAnchorView(ViewGroup anchor) {
		this.anchorView = anchor;
		if (anchorView != null) {
			this.anchorView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (touchHandler != null && mediaPlayer != null
							&& !mediaPlayer.isInPlaybackState()) {
						touchHandler.handleTouchEvent(event);
						return true;
					}
					return false;
				}
			});
		}

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Clears the previous controller tree so repeated calls do not stack duplicate controls.
		removeAllViews();
		View view = createControllerView();
		addView(view, layoutParams);
		// Runs after createControllerView so qualityText and qualityLayout are already bound.
		updateQualityText();
	}

	/**
	 * Inflated with no parent, so the layout params come from the addView call in setAnchorView.
	 */
	protected View createControllerView() {
		this.controllerView = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.media_controller, null);
		bindViews(controllerView);

		return controllerView;
	}

	protected int getControllerLayout() {
		return R.layout.media_controller;
	}

	/**
	 * Caches child views and wires their listeners, and it runs again on each applyPlayMode. The
	 * progress area is refilled with the large layout in landscape modes or the small one
	 * otherwise. playList must be set when the layout has an episode switch, and the lock button
	 * must exist.
	 */
	private void bindViews(View root) {
		this.title = ((TextView) root.findViewById(R.id.player_title));
		topPanel = (RelativeLayout) root
				.findViewById(R.id.player_top_pannel);
		lockButton = (ImageButton) root.findViewById(R.id.lock);
		// The lock button is hidden only in PORTRAIT and FLOW; the landscape modes and OTHER show
		// it.
		if (playMode == YiPlayMode.PORTRAIT || playMode == YiPlayMode.FLOW){
			lockButton.setVisibility(View.GONE);
		} else {
			lockButton.setVisibility(View.VISIBLE);
		}
		progressController = ((LinearLayout) root
				.findViewById(R.id.layout_video_progress_controller));
		backContainer = ((LinearLayout) root
				.findViewById(R.id.rlayout_back));
		goBackButton = (ImageView) root
				.findViewById(R.id.player_btn_goback);
		// Does nothing without a panelListener; otherwise it hides the overlay before reporting
		// the back press.
		if (goBackButton != null) {
			goBackButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View paramView) {
					if (panelListener == null) {
						return;
					}
					if (isShowing) {
						hide();
					}
					panelListener.onBackPressed();
				}
			});
		}
		
		if (playMode == YiPlayMode.LANDSCAPE
				|| playMode == YiPlayMode.ALWAYS_LANDSCAPE || playMode == YiPlayMode.FLOW_LANDSCAPE) {

			// Emptied first so a rebind replaces the previous large or small layout instead of
			// adding a second one.
			progressController.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			largeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.media_controller_large, null);
			largeLayout.setLayoutParams(layoutParams);
			progressController.addView(largeLayout);
			title.setVisibility(View.VISIBLE);
			backContainer.setVisibility(View.VISIBLE);
		} else if (playMode == YiPlayMode.PORTRAIT || playMode == YiPlayMode.FLOW || playMode == YiPlayMode.OTHER) {
					progressController.removeAllViews();
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					smallLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.media_controller_small, null);
					smallLayout.setLayoutParams(layoutParams);
					progressController.addView(smallLayout);
					title.setVisibility(View.GONE);
					backContainer.setVisibility(View.GONE);
		}
		requestLayout();

		// the control
		playButton = (ImageButton) root.findViewById(R.id.iv_video_playback);
		// The whole playback area and the button share one listener, so a tap anywhere in it
		// toggles playback; neither listener is attached without the layout.
		playLayout = (RelativeLayout) root.findViewById(R.id.iv_video_playback_layout);
		if (playLayout != null) {
			playLayout.requestFocus();
			playLayout.setOnClickListener(playClickListener);
			playButton.setOnClickListener(playClickListener);
		}
		updatePlayButtonState();
		// for time seek
		seekBar = (KankanVideoSeekBar) root.findViewById(R.id.seekbar_video_progress);
		if (seekBar != null) {
			// Live streams get no seek listener, so thumb moves never reach the player.
			if (dataType != VideoView.PlayDataType.LIVE_STREAM){
				seekBar.setOnSeekBarChangeListener(progressSeekListener);
			}
			// Progress is kept in thousandths of the duration; updateProgress and the seek
			// listener scale by this same 1000.
			seekBar.setMax(1000);
			updateProgress();
		}
		// for time show
		totalTimeView = (TextView) root.findViewById(R.id.tv_video_total_time);
		currentTimeView = (TextView) root.findViewById(R.id.tv_video_current_time);

		// for quality switch
		qualityLayout = (RelativeLayout) root.findViewById(R.id.layout_quality);
		qualityText = (TextView) root.findViewById(R.id.tv_quality);
		if (qualityLayout != null) {
			// The quality switch is offered only for PlayList2 play lists and is removed from the
			// layout otherwise.
			if (playList instanceof PlayList2) {
				qualityLayout.setOnClickListener(qualityClickListener);
				updateQualityText();
			} else {
				qualityLayout.setVisibility(View.GONE);
			}
		}

		// episode switch
		episodeSwitchLayout = (RelativeLayout) root.findViewById(R.id.rl_episode_switch);
		if (episodeSwitchLayout != null) {
			episodeSwitchText = (TextView) root.findViewById(R.id.tv_episode_switch);
			// The label is shown only with more than one episode, but the layout stays clickable
			// either way.
			if (playList.getEpisodeCount() > 1) {
				episodeSwitchText.setVisibility(View.VISIBLE);
			} else {
				episodeSwitchText.setVisibility(View.GONE);
			}
			episodeSwitchLayout.setOnClickListener(episodeClickListener);
		}

		// screen switch
		playModeLayout = (RelativeLayout) root.findViewById(R.id.rl_change_playmode);
		if (playModeLayout != null) {
			// Flow modes go through flowModeToggler; LANDSCAPE goes to PORTRAIT; every other mode
			// asks for LANDSCAPE, which applyPlayMode refuses while ALWAYS_LANDSCAPE is current.
			playModeLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View paramView) {
					if (playMode == YiPlayMode.FLOW || playMode == YiPlayMode.FLOW_LANDSCAPE) {
						if (flowModeToggler != null) {
							flowModeToggler.togglePlayMode();
							onPlayModeChanged(YiPlayMode.FLOW);
						}
					} else if (playMode == YiPlayMode.LANDSCAPE) {
						applyPlayMode(YiPlayMode.PORTRAIT);
						onPlayModeChanged(YiPlayMode.PORTRAIT);
					} else {
						applyPlayMode(YiPlayMode.LANDSCAPE);
						onPlayModeChanged(YiPlayMode.LANDSCAPE);
					}
					// Set after every tap, so the next sensor change does not at once undo the
					// manual switch.
					orientationEnabled = false;
				}
			});
		}

		// The true argument also hides or shows the external UI through uiHider, which show2 and
		// refresh do not do.
		lockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				isLocked = (!isLocked);
				updateLockState(true);
			}
		});
	}

	/**
	 * Delegates to the episode panel; nothing happens before the first showEpisodePanel creates
	 * that panel.
	 */
	public void setCurEpisodeIndex(int index) {
		if (this.episodePanel != null)
			this.episodePanel.setCurrentEpisode(index);
	}

	public void selectEpisode(int index) {
		if (this.episodePanel != null)
			this.episodePanel.selectEpisode(index);
	}

	public void setPlayModeListener(PlayModeListener playModeListener) {
		this.playModeListener = playModeListener;
	}

	public void setFlowPlayModeListener(FlowModeToggler flowModeToggler) {
		this.flowModeToggler = flowModeToggler;
	}

	public void showDefault() {
		show2(HIDE_TIMEOUT_MS);
	}

	/**
	 * Only ever disables the play button, when the player reports it cannot seek backward;
	 * re-enabling happens elsewhere. An IncompatibleClassChangeError from the call is swallowed,
	 * leaving the button as it was.
	 */
	private void updatePlayEnabled() {
		if (mediaPlayer != null) {
			try {
				if ((playButton != null) && (!this.mediaPlayer.canSeekBackward()))
					playButton.setEnabled(false);
			} catch (IncompatibleClassChangeError e) {

			}
		}
	}

	/**
	 * Re-enables the play button only when a play list and a bound button both exist.
	 */
	private void enablePlayButton() {
		if ((playList == null) || (playButton == null))
			return;
		playButton.setEnabled(true);
	}

	/**
	 * Attaches the overlay to the bottom of the anchor at full width if it is not already showing.
	 * Every call then refreshes the title, play state and lock state, starts the progress loop and
	 * reschedules hiding. A timeout of 0 schedules no hide but also leaves any earlier pending
	 * hide in place.
	 */
	@SuppressWarnings("deprecation")
	public void show2(int timeout) {
		if (!isShowing && anchorView != null) {
			updateProgress();
			if (playButton != null) {
				playButton.requestFocus();
			}

			updatePlayEnabled();
			LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			// Removing first means the view is never added to the anchor twice; addView would
			// throw if the view still had a parent.
			anchorView.removeView(this);
			anchorView.addView(this, params);
			isShowing = true;
		}

		setTitle2(videoTitle);
		updatePlayButtonState();
		// The false argument reapplies the lock visibility without touching the external UI.
		updateLockState(false);

		handler.sendEmptyMessage(MSG_PROGRESS);
		Message msg = handler.obtainMessage(MSG_HIDE);
		if (timeout != 0) {
			handler.removeMessages(MSG_HIDE);
			handler.sendMessageDelayed(msg, timeout);
		}
		// When locked, updateLockState has just reported false, so no true is sent here.
		if (visibilityListener != null && !isLocked) {
			visibilityListener.onVisibilityChanged(true);
		}
	}

	/**
	 * Updates the visible controls in place, without attaching the overlay or changing any timers.
	 */
	public void refresh() {
		if (isShowing) {
			updateProgress();
			setTitle2(videoTitle);
			updatePlayButtonState();
			updateLockState(false);
		}
	}

	/**
	 * Same timing rule as show2: a nonzero timeout replaces any pending hide, while 0 leaves a
	 * pending hide untouched.
	 */
	public void scheduleHide(int timeout) {
		Message msg = handler.obtainMessage(MSG_HIDE);
		if (timeout != 0) {
			handler.removeMessages(MSG_HIDE);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	public boolean isLocked() {
		return this.isLocked;
	}

	/**
	 * Locked hides both bars with INVISIBLE, which keeps their layout space, marks the lock button
	 * selected and reports hidden. Unlocking reverses this and reports visible. hideOther is true
	 * only from the lock button, so the external UI is toggled only on a real lock change.
	 */
	private void updateLockState(boolean hideOther) {
		if (this.isLocked) {
			if (hideOther) {
				hideUiElements();
			}
			progressController.setVisibility(View.INVISIBLE);
			topPanel.setVisibility(View.INVISIBLE);
			lockButton.setSelected(true);
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(false);
			}
		} else {
			if (hideOther) {
				showUiElements();
			}
			if (progressController != null) {
				progressController.setVisibility(View.VISIBLE);
			}
			if (topPanel != null) {
				topPanel.setVisibility(View.VISIBLE);
			}
			if (lockButton != null) {
				lockButton.setSelected(false);
			}
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(true);
			}
		}
	}

	/**
	 * The detach is posted to the handler rather than done at once; removing earlier callbacks
	 * first keeps only one hideRunnable queued. The progress loop is stopped, and isShowing is
	 * cleared right away.
	 */
	public void hide() {
		if (this.anchorView == null) {
			return;
		}
		try {
			handler.removeCallbacks(hideRunnable);
			handler.post(hideRunnable);
			handler.removeMessages(MSG_PROGRESS);
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(false);
			}
		} catch (IllegalArgumentException e) {
			// Logged instead of rethrown, and isShowing is still cleared below.
			com.alnolia.logging.Logger.d(TAG, "already removed");
		}

		isShowing = false;
	}

	/**
	 * Runs on the handler and detaches the overlay from the anchor.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			anchorView.removeView(MediaController.this);
		}
	};

	public void setUiHider(UiHider uiHider) {
		this.uiHider = uiHider;
	}

	public void hideUiElements() {
		if (this.uiHider != null)
			this.uiHider.hideUi();
	}

	public void showUiElements() {
		if (this.uiHider != null)
			this.uiHider.showUi();
	}

	/**
	 * Moves the top panel below a status bar of the given height; topPanel must already be bound
	 * and must sit in a RelativeLayout.
	 */
	public void setStatusBarHeight(int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topPanel
				.getLayoutParams();
		layoutParams.topMargin = height;
		topPanel.setLayoutParams(layoutParams);
	}

	/**
	 * Milliseconds to clock text. Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s,
	 * shown as 1:02:05; 65000 ms gives 01:05, with hours omitted when zero.
	 */
	private String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);

		if (hours > 0){
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Returns the current position in ms, or 0 without a player or during a drag. Example:
	 * position 45000 and duration 180000 give a seek bar value of 250. The 1000L keeps
	 * 1000*position in long arithmetic, since the int product would overflow past about 2147483
	 * ms. A duration of 0 or less leaves the seek bar alone, but the labels are still set.
	 */
	private int updateProgress() {
		if ((this.mediaPlayer == null) || (this.isDragging)) {
			return 0;
		}
		int position = this.mediaPlayer.getCurrentPosition();
		int duration = this.mediaPlayer.getDuration();
		if (this.seekBar != null)
			if (duration > 0) {
				long progress = 1000L * position / duration;
				this.seekBar.setProgress((int) progress);
			}
		if (this.totalTimeView != null) {
			this.totalTimeView
					.setText("/" + formatTime(duration));
		}
		if (this.currentTimeView != null) {
			this.currentTimeView.setText(formatTime(position));
		}
		return position;
	}

	/**
	 * The host's left/top/right/bottom are in its parent's coordinates, so the test matches only
	 * when the event coordinates are in that same space.
	 */
	private boolean isTouchInside(MotionEvent event, View host) {
		if (host == null) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (hitRect == null) {
			hitRect = new Rect();
		}
		hitRect.left = host.getLeft();
		hitRect.top = host.getTop();
		hitRect.right = host.getRight();
		hitRect.bottom = host.getBottom();

		return hitRect.contains(x, y);
	}
	
	public boolean isTouchInControls(MotionEvent event) {
		if (isTouchInside(event, progressController)
				|| isTouchInside(event, topPanel)) {
			return true;
		}
		return false;
	}

	/**
	 * Always consumes touches so they do not fall through the overlay; they are passed to
	 * touchHandler only while the player is not in its playback state.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (touchHandler != null && mediaPlayer != null && !mediaPlayer.isInPlaybackState()){
			touchHandler.handleTouchEvent(event);
		}

		return true;
	}

	/**
	 * Returns false, so the trackball event is not consumed even though the controls are shown.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		show2(HIDE_TIMEOUT_MS);
		return false;
	}

	/**
	 * Toggle and media keys act only on the first ACTION_DOWN but consume every event. Volume and
	 * camera keys pass through without showing the controls. Back and menu hide the overlay and
	 * return false, so the event is not marked handled. Any other key shows the controls and
	 * dispatches normally.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean noRepeat = event.getRepeatCount() == 0;
		boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
		if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
				|| (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
				|| (keyCode == KeyEvent.KEYCODE_SPACE)) {
			if ((noRepeat && keyDown)) {
				togglePlayback();
				show2(HIDE_TIMEOUT_MS);
				if (playButton != null)
					playButton.requestFocus();
			}
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (noRepeat && keyDown && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				updatePlayButtonState();
				show2(HIDE_TIMEOUT_MS);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (noRepeat && keyDown && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				updatePlayButtonState();
				show2(HIDE_TIMEOUT_MS);
			}
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)) {
			return super.dispatchKeyEvent(event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (noRepeat && keyDown)
				hide();
			return false;
		}
		show2(HIDE_TIMEOUT_MS);
		return super.dispatchKeyEvent(event);
	}

	private View.OnClickListener playClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			togglePlayback();
			show2(HIDE_TIMEOUT_MS);
		}
	};

	/**
	 * Dragging pauses playback, keeps the controls up for an hour-long timeout and stops the
	 * progress loop. Releasing resumes playback if it was running before, seeks, reports the seek
	 * and restarts the loop.
	 */
	private SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDragging = false;
			if (wasPlayingBeforeDrag) {
				mediaPlayer.start();
			}
			// Converts thousandths back to ms with long arithmetic. Example: progress 250 and
			// duration 180000 give 45000.
			long l = (long) seekBar.getProgress() * mediaPlayer.getDuration() / 1000L;
			mediaPlayer.seekTo((int) l);
			if (panelListener != null) {
				panelListener.onSeekCompleted((int) l);
			}
			updateProgress();
			updatePlayButtonState();
			show2(HIDE_TIMEOUT_MS);
			// Restarts the progress loop that onStartTrackingTouch stopped.
			handler.sendEmptyMessage(MSG_PROGRESS);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			show2(3600000);
			isDragging = true;
			handler.removeMessages(MSG_PROGRESS);
			wasPlayingBeforeDrag = mediaPlayer.isPlaying();
			mediaPlayer.pause();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Programmatic setProgress calls from updateProgress arrive with fromUser false and
			// are skipped; during a drag only the current-time label follows the thumb.
			if (!fromUser) {
				return;
			}
			long length = mediaPlayer.getDuration();
			long newposition = (length * progress) / 1000L;
			if (currentTimeView != null) {
				currentTimeView.setText(formatTime((int) newposition));
			}
		}
	};

	
	/**
	 * Maps a 0-100 progress to the music-stream volume with integer division. Example: maxVolume
	 * 15 and progress 50 give 7. The volume is written only when it changes, with flags 0, so no
	 * system volume UI is shown.
	 */
	private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			show2(HIDE_TIMEOUT_MS);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			show2(3600000);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser){
				return;
			}
			int nNewVolume = maxVolume * progress / 100;
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != nNewVolume) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						nNewVolume, 0);
			}
		}
	};
	
	/**
	 * Reports the press to panelListener, if set, then hides the overlay.
	 */
	private View.OnClickListener prevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (panelListener != null) {
				panelListener.onPreviousClicked();
			}
			hide();
		}
	};

	private View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (panelListener != null) {
				panelListener.onNextClicked();
			}
			hide();
		}
	};

	/**
	 * showQualityPanel ends with show2(0), and the hide that follows leaves the overlay hidden
	 * while the panel is up.
	 */
	private View.OnClickListener qualityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showQualityPanel();
			hide();
		}
	};


	/**
	 * Shows the episode panel, then hides the overlay.
	 */
	private View.OnClickListener episodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showEpisodePanel();
			hide();
		}
	};

	/**
	 * A null or empty title keeps the text already shown.
	 */
	private void setTitle2(String title) {
		if (this.title != null) {
			if (!TextUtils.isEmpty(title)) {
				this.title.setText(title);
			}
		}
	}

	/**
	 * Marks the play button selected while playing; this returns before views are bound.
	 */
	private void updatePlayButtonState() {
		if (controllerView == null || playLayout == null) {
			return;
		}

		if (mediaPlayer.isPlaying()){
			playButton.setSelected(true);
		} else {
			playButton.setSelected(false);
		}
	}

	/**
	 * Pausing happens at once. Starting runs directly when directPlay is true; otherwise it is
	 * handed to ActionGuard as a Runnable and runs only when that guard invokes it.
	 */
	private void togglePlayback() {
		if (mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			updatePlayButtonState();
		} else if (directPlay){
			startPlayback();
		} else {
			ActionGuard.getInstance().checkAndRun(context, 0, new Runnable(){
				@Override
				public void run() {
					startPlayback();
				}
			});
		}
		
	}

	/**
	 * A player sitting at its end, where position equals duration, is sent back to 0 after start,
	 * so a finished video plays again from the beginning.
	 */
	private void startPlayback() {
		mediaPlayer.start();
		if (mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()) {
			mediaPlayer.seekTo(0);
		}
		updatePlayButtonState();
	}

	public void setButtonListeners(View.OnClickListener paramOnClickListener1,
			View.OnClickListener paramOnClickListener2) {
		if (this.controllerView != null){

		}
	}

	/**
	 * updatePlayEnabled runs after enabling, so the play button can end up disabled again if the
	 * player cannot seek backward.
	 */
	public void setEnabled(boolean enabled) {
		if (this.playButton != null){
			playButton.setEnabled(enabled);
		}
		if (this.seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		updatePlayEnabled();
		super.setEnabled(enabled);
	}

	public void setTouchHandler(GestureHandler gestureHandler) {
		this.touchHandler = gestureHandler;
	}

	/**
	 * The new title is shown on the next show2 or refresh.
	 */
	public void setVideoTitle(String title) {
		this.videoTitle = title;
	}

	/**
	 * Player operations used by the controller; positions and durations are treated as
	 * milliseconds by formatTime and the seek math.
	 */
	public interface PlayerControl {
		void pause();

		void seekTo(int arg0);

		void start();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		int getBufferPercentage();

		int getCurrentPosition();

		int getDuration();

		boolean isPlaying();

		boolean isPrepared();

		boolean isInPlaybackState();

		boolean canSeekTo();

		boolean isCompleted();

		boolean isPaused();

		boolean isLive();

		boolean isHardwareDecoding();

		void setVideoHardwareAccelerated(boolean arg0);

		void setVideoPath(String arg0);
	}

	/**
	 * Decoder choice passed through PanelListener.onDecoderChanged.
	 */
	public enum VideoDecoder {
		SOFT, HARD
	}

	/**
	 * Called by applyPlayMode right after the new screen orientation is requested.
	 */
	public static interface PlayModeListener {

		public void onLandscapeMode();

		public void onPortraitMode();
	}

	/**
	 * onConfirm runs only from the positive button; no other outcome of the dialog triggers
	 * anything.
	 */
	public static final void showHardDecoderTips(Context context,
			final Runnable onConfirm) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.tip)
				.setMessage(R.string.hard_decoder_tips)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onConfirm.run();
					}
				}).create().show();
	}

	/**
	 * Receives true when the controls are shown while unlocked, and false on hide or lock.
	 */
	public static interface VisibilityListener {
		public void onVisibilityChanged(boolean isVisible);
	}

	public static interface PanelListener {
		public void onDecoderChanged(VideoDecoder videoDecoder, Uri videoUri,
				int currentPosition);

		public void onBackPressed();

		public void onEpisodeSelected(int episodeIndex);

		public void onQualityChanged(Uri videoUri, int currentPosition);

		public void onPreviousClicked();

		public void onSeekCompleted(int seekPosition);

		public void onNextClicked();
	}

	/**
	 * PORTRAIT and LANDSCAPE are switched by the mode button and the sensor. ALWAYS_LANDSCAPE and
	 * FLOW_LANDSCAPE cannot be left through applyPlayMode, only through setPlayMode. FLOW and
	 * FLOW_LANDSCAPE are switched through FlowModeToggler.
	 */
	public enum YiPlayMode implements Serializable {
		PORTRAIT, LANDSCAPE, ALWAYS_LANDSCAPE, // only play in landscape
		FLOW, FLOW_LANDSCAPE, OTHER
	}

	/**
	 * Used in flow modes in place of applyPlayMode, both by the mode button and by sensor
	 * rotation.
	 */
	public static interface FlowModeToggler {

		public void togglePlayMode();
	}

	/**
	 * Messages are dropped once the controller has been collected or while it has no player.
	 */
	private static class PlayerHandler extends Handler {

		private final WeakReference<MediaController> controllerRef;

		PlayerHandler(MediaController mediaController) {
			controllerRef = new WeakReference<MediaController>(mediaController);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaController mediaController = controllerRef.get();
			if (mediaController == null || mediaController.mediaPlayer == null)
				return;

			switch (msg.what) {
			case MSG_HIDE:
				mediaController.hide();
				mediaController.hideUiElements();
				break;
			case MSG_PROGRESS:
				int pos = mediaController.updateProgress();
				// The loop continues only while showing, not dragging and playing; show2 and the
				// end of a drag start it again.
				if (!mediaController.isDragging && mediaController.isShowing
						&& mediaController.mediaPlayer.isPlaying()) {
					msg = obtainMessage(MSG_PROGRESS);
					// Aims the next tick at the next whole second of playback. Example: pos 12340
					// gives a 660 ms delay, landing near 13000; an exact multiple of 1000 waits a
					// full 1000 ms.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}

	private void reserved() {

	}

	/**
	 * Only FlowVideoSource episodes update the quality label; any other episode leaves it
	 * unchanged.
	 */
	private void updateQualityText() {
		if (playList == null || qualityLayout == null) {
			return;
		}
		Episode episode = playList.getCurrentEpisode();

		if (episode != null && episode instanceof FlowVideoSource) {
			int currentQuality = episode.getQuality();
			setQualityButtonText(currentQuality);
		}
	}

	public PlayList getPlayList() {
		return playList;
	}

	/**
	 * Does not rebind; bindViews reads the play list at the next setAnchorView or applyPlayMode.
	 */
	public void setPlayList(PlayList playList) {
		this.playList = playList;
	}

	/**
	 * Builds the list of supported qualities from the episode's profiles, dropping profiles that
	 * fromProfile cannot map, and does nothing when none remain. Picking a different quality
	 * stores it on the episode, updates the label, pauses, hides and reports the episode's play
	 * URL with the current position.
	 */
	private void showQualityPanel() {
		if (playList == null || playList.getCurrentEpisode() == null) {
			return;
		}

		Set<Integer> qualityProfiles = playList.getCurrentEpisode().getSupportedQualities();
		if (qualityProfiles == null) {
			return;
		}
		List<KankanVideoQuality> supportedQualities = new ArrayList<KankanVideoQuality>();
		KankanVideoQuality currentQuality = KankanVideoQuality
				.fromProfile(playList.getCurrentEpisode().getQuality());
		
		for (Integer profile : qualityProfiles) {
			KankanVideoQuality qualityEnum = KankanVideoQuality
					.fromProfile(profile.intValue());
			if (qualityEnum != null) {
				supportedQualities.add(qualityEnum);
			}
		}
		if (supportedQualities.size() <= 0) {
			return;
		}
		// A new panel and listener are created on each opening.
		qualityPanel = new QualityPanel(getContext());
		qualityPanel
				.setListener(new QualityPanel.QualityPanelListener() {

					@Override
					public void onQualitySelected(KankanVideoQuality quality) {
						if (quality != null) {
							qualityPanel.dismiss();
							Episode episode = playList
									.getCurrentEpisode();
							if (episode != null
									&& episode.getQuality() != quality
											.getProfile()) {
								episode.setQuality(quality.getProfile());
								episode.setQuality(quality
										.getProfile());
								qualityText.setText(quality.getProfileName());
								mediaPlayer.pause();
								hide();
								if (panelListener != null) {
									Uri uri = Uri.parse(episode
											.getPlayUrl());
									panelListener.onQualityChanged(uri,
											mediaPlayer.getCurrentPosition());
								}
							}
						}
					}

					@Override
					public void onDismiss() {
						// Clears the button's selected state and restarts the default auto-hide if
						// the overlay is still attached.
						qualityLayout.setSelected(false);
						if (isShowing()) {
							showDefault();
						}
					}
				});
		qualityPanel.setQualities(qualities);
		int qualityWidth = this.getResources().getDimensionPixelSize(R.dimen.player_controller_quality_panel_width);
		// Aligns the panel's right edge with the episode switch's right edge. Example: the switch
		// at screen x 900 with width 120 and a panel width of 300 give left 720.
		int left = episodeSwitchLayout.getMeasuredWidth() +DisplayUtils.getViewScreenX(episodeSwitchLayout)  - qualityWidth;
		qualityPanel.show(qualityLayout, supportedQualities,
				currentQuality, left, 0, qualityWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		qualityLayout.setSelected(true);
		// A zero timeout keeps the controls from scheduling a new hide while the panel opens.
		show2(0);
	}

	private void hideQualityPanel() {
		if (qualityPanel != null && qualityPanel.isShowing()) {
			qualityPanel.dismiss();
		}
	}

	/**
	 * The panel is created once and reused, and its listener forwards selections to panelListener.
	 * The episode count and current index are refreshed on each opening when the play list has
	 * episodes. It uses the same right-edge alignment as the quality panel.
	 */
	private void showEpisodePanel() {
		if (episodePanel == null) {
			episodePanel = new EpisodePanel(context);
			episodePanel
					.setListener(new EpisodePanel.EpisodePanelListener() {

						@Override
						public void onShow() {
						}

						@Override
						public void onDismiss() {
						}

						@Override
						public void onEpisodeSelected(int episodeIndex) {
							if (panelListener != null) {
								panelListener.onEpisodeSelected(episodeIndex);
							}
						}
					});
		}
		if (playList != null && playList.getEpisodeCount() > 0) {
			episodePanel.setEpisodeCount(playList.getEpisodeCount());
			episodePanel.setCurrentEpisode(playList.getCurrentIndex());
		}
		int episodePlanelWidth = this.getResources().getDimensionPixelSize(R.dimen.episode_switch_panel_width);
		int left = episodeSwitchLayout.getMeasuredWidth() +DisplayUtils.getViewScreenX(episodeSwitchLayout)  - episodePlanelWidth;
		episodePanel.show(this, episodePlanelWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, left, 0);
	}

	private void hideEpisodePanel() {
		if (episodePanel != null && episodePanel.isShowing()) {
			episodePanel.dismiss();
		}
	}

	/**
	 * Maps profile values 4, 3, 2 and 1 to the four qualities in the same order as initQualities;
	 * any other value leaves the label unchanged.
	 */
	private void setQualityButtonText(int qualityIndex) {
		switch (qualityIndex) {
		case 4: // super
			if (qualityText != null) {
				qualityText.setText(KankanVideoQuality.SUPER_1080P
						.getProfileName());
			}
			break;
		case 3: // high
			if (qualityText != null) {
				qualityText.setText(KankanVideoQuality.HIGH_720P
						.getProfileName());
			}
			break;
		case 2: // 480
			if (qualityText != null) {
				qualityText.setText(KankanVideoQuality.NORMAL_480P
						.getProfileName());
			}
			break;
		case 1: // 320
			if (qualityText != null) {
				String qualityName = KankanVideoQuality.SMOOTH_320P
						.getProfileName();
				qualityText.setText(qualityName);
			}
			break;
		}
	}

	/**
	 * Works only after binding; this does nothing before the quality layout exists.
	 */
	public void setQualityBtnVisibility(int visibility) {
		if (qualityLayout != null) {
			qualityLayout.setVisibility(visibility);
		}
	}

	public void setOnClickPannelListener(PanelListener listener) {
		this.panelListener = listener;
	}

	public void setVisibilityChangeListener(VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}
}
