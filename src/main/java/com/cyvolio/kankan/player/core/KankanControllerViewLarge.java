/*
 * Drives a large playback controller overlay by binding views from an inflated layout, sending
 * their clicks through one onClick dispatcher to the shared listener and player, and keeping the
 * seek bar, time labels and button states in step with playback. Only the single-argument
 * constructor inflates the layout and runs setupViews before setupListeners, and that order
 * matters because the listener wiring dereferences the views and popups that setupViews assigns.
 * Showing the controls picks which panels appear from gestureLocked and the open popups, and
 * hiding them dismisses whichever popups are open. The floating-window button checks the overlay
 * app-op through reflection and, from an Activity context, opens a resolvable settings intent when
 * permission is missing; otherwise it stops playback and launches the home screen.
 */
package com.cyvolio.kankan.player.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.storage.CustomDialog;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.audio.VolumeController;
import com.cyvolio.kankan.player.audio.AudioControllerFactory;
import com.cyvolio.kankan.player.caption.CaptionLoadTask;
import com.cyvolio.kankan.player.caption.CaptionStatus;
import com.cyvolio.kankan.player.quality.QualityLevel;
import com.cyvolio.kankan.player.util.DisplayUtils;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.CaptionSelectPopup;
import com.cyvolio.kankan.player.widget.EpisodeSelectPopup;
import com.cyvolio.kankan.player.widget.EpisodeSelectPopup2;
import com.cyvolio.kankan.player.widget.KankanControllerVolumeView;
import com.cyvolio.kankan.player.widget.KankanLockView;
import com.cyvolio.kankan.player.widget.KankanPowerView;
import com.cyvolio.kankan.player.widget.KankanTimerView;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;
import com.cyvolio.kankan.player.widget.KankanWifiView;
import com.cyvolio.kankan.player.widget.OptionsPopup;
import com.cyvolio.kankan.player.widget.SelectionPopup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for every tappable view it binds, and gives each popup, the seek
 * bar, the lock view and the volume view a callback object constructed with this instance.
 */
public class KankanControllerViewLarge extends KankanControllerViewBase implements View.OnClickListener {
	private static final String floatingWindowName = "FloatingWindow";

	private Context context;
	private Intent pendingIntent;

	private RelativeLayout topLayout;
	private RelativeLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;
	RelativeLayout audioTrackLayout;
	TextView audioTrackText;
	RelativeLayout captionLayout;
	TextView captionText;
	private RelativeLayout floatWindowLayout;
	private TextView floatWindowText;
	private String currentTitle;
	private RelativeLayout wifiLayout;
	private KankanWifiView wifiView;
	private RelativeLayout powerLayout;
	private KankanPowerView powerView;
	private RelativeLayout timerLayout;
	private KankanTimerView timerView;
	
	private RelativeLayout panelLayout;
	private RelativeLayout playPauseLayout;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private LinearLayout bottomLinearLayout;
	RelativeLayout qualityLayout;
	private TextView qualityText;
	
	private KankanControllerVolumeView volumeView;
	private KankanLockView lockView;
	
	private RelativeLayout bottomPanelLayout;
	private KankanVideoSeekBar progressSeekBar;
	private TextView currentTimeText, durationText;
	
	SelectionPopup qualityPopup;
	EpisodeSelectPopup2 audioTrackPopup;
	private CaptionSelectPopup captionPopup;
	OptionsPopup brightnessPopup;
	private EpisodeSelectPopup speedPopup;
	
	CaptionLoadTask captionLoadTask;
	CustomDialog confirmDialog;
	/**
	 * Level the cached confirmDialog was built for; showConfirmDialog compares it by reference to
	 * decide whether the dialog must be rebuilt.
	 */
	private QualityLevel confirmLevel;

	private KankanPlayerView playerView;

	/**
	 * Handed to every CaptionLoadTask that onClick starts, so loaded caption results come back
	 * through this single callback object.
	 */
	private KankanControllerViewLarge.CaptionCallback captionListener = new CaptionLoadCallback(this);

	private ControllerListener controllerListener;

	KankanPlayerView.CaptionListener playerListener;
	
	public KankanControllerViewLarge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public KankanControllerViewLarge(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Unlike the two attribute-based constructors, which only store the context, this one inflates
	 * the large controller layout and then wires views and listeners.
	 */
	public KankanControllerViewLarge(Context context) {
		super(context);
		this.context = context;
		layoutInflater.inflate(AppResources.LayoutIds.kankan_controller_large, this);
		setupViews();
		setupListeners();
	}

	@Override
  protected void setupViews() {
		topLayout = (RelativeLayout) findViewById(AppResources.ViewIds.top_layout);
		backLayout = (RelativeLayout) findViewById(AppResources.ViewIds.back_layout);
		backIcon = (ImageView) findViewById(AppResources.ViewIds.back_icon);
		titleText = (TextView) findViewById(AppResources.ViewIds.title_text);
		audioTrackLayout = (RelativeLayout) findViewById(AppResources.ViewIds.audio_track_layout);
		audioTrackText = (TextView) findViewById(AppResources.ViewIds.audio_track_text);
		captionLayout = (RelativeLayout) findViewById(AppResources.ViewIds.caption_layout);
		captionText = (TextView) findViewById(AppResources.ViewIds.caption_text);
		floatWindowLayout = (RelativeLayout) findViewById(AppResources.ViewIds.float_window_layout);
		floatWindowText = (TextView) findViewById(AppResources.ViewIds.float_window_text);
		wifiLayout = (RelativeLayout) findViewById(AppResources.ViewIds.wifi_layout);
		wifiView = (KankanWifiView) findViewById(AppResources.ViewIds.wifi_view);
		powerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.power_layout);
		powerView = (KankanPowerView) findViewById(AppResources.ViewIds.power_view);
		timerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.timer_layout);
		timerView = (KankanTimerView) findViewById(AppResources.ViewIds.timer_view);
		
		panelLayout = (RelativeLayout) findViewById(AppResources.ViewIds.panel_layout);
		playPauseButton = (ImageView) findViewById(AppResources.ViewIds.play_pause_button);
		nextButton = (ImageView) findViewById(AppResources.ViewIds.next_button);
		playPauseLayout = (RelativeLayout) findViewById(AppResources.ViewIds.play_pause_layout);
		bottomLinearLayout = (LinearLayout) findViewById(AppResources.ViewIds.bottom_linear_layout);
		qualityLayout = (RelativeLayout) findViewById(AppResources.ViewIds.quality_layout);
		qualityText = (TextView) findViewById(AppResources.ViewIds.quality_text);
		lockView = (KankanLockView) findViewById(AppResources.ViewIds.lock_view);
		
		bottomPanelLayout = (RelativeLayout) findViewById(AppResources.ViewIds.bottom_panel_layout);
		progressSeekBar = (KankanVideoSeekBar) findViewById(AppResources.ViewIds.progress_seek_bar);
		currentTimeText = (TextView) findViewById(AppResources.ViewIds.current_time_text);
		durationText = (TextView) findViewById(AppResources.ViewIds.duration_text);
		// With a maximum of 1000, setProgress turns a fraction into bar units by multiplication,
		// so 0.25 becomes 250.
		progressSeekBar.setMax(1000);
		progressSeekBar.setProgress(0);
		
		// The popups are created here, before setupListeners registers their callbacks; a listener
		// call on a null popup would fail.
		qualityPopup = new SelectionPopup(getContext());
		audioTrackPopup = new EpisodeSelectPopup2(getContext());
		captionPopup = new CaptionSelectPopup(getContext());
		brightnessPopup = new OptionsPopup(getContext());
		speedPopup = new EpisodeSelectPopup(getContext());
		
		volumeView = (KankanControllerVolumeView) findViewById(AppResources.ViewIds.volume_view);

	}

	@Override
  protected void setupListeners() {
		backLayout.setOnClickListener(this);
		playPauseLayout.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		qualityLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);

		audioTrackLayout.setOnClickListener(this);
		captionLayout.setOnClickListener(this);
		floatWindowLayout.setOnClickListener(this);

		// Each callback object receives this view, so user actions in the bar, popups, lock view
		// and volume view are handled against this controller's state.
		progressSeekBar.setOnSeekBarChangeListener(new LargeControllerSeekListener(this));
		qualityPopup.setListener(new PlayerSwitchCallback(this));
		captionPopup.setSelectListener(new CaptionSelectCallback(this));
		audioTrackPopup.setListener(new SourceChangeCallback(this));
		brightnessPopup.setListener(new ControlButtonCallback(this));
		lockView.setLockListener(new LockStateCallback(this));
		speedPopup.setSelectListener(new PlayerItemCallback(this));
		volumeView.setListener(new VolumeChangeCallback(this));
		
	}

	/**
	 * Computes the fraction position / duration. It is skipped when the divisor is zero
	 * or negative, or when the numerator exceeds it, so setProgress only receives 0..1. For
	 * example, 30000 / 120000 gives 0.25.
	 */
	@Override
	void onTick() {
		int buffer = listener.getCurrentPosition();
		int duration = listener.getDuration();
		if (duration > 0 && buffer <= duration) {
			setProgress((float)buffer / (float)duration);
		}

	}

	@Override
	void onUpdate() {
		
	}

	/**
	 * Notifies the listener and shows the lock view first; when gestureLocked is set, the lock
	 * view is the only control left visible.
	 */
	@Override
	void onControlsShown() {
		listener.onControllerShown(0);
		lockView.show();
		
		if (gestureLocked) {
			topLayout.setVisibility(View.INVISIBLE);
			panelLayout.setVisibility(View.INVISIBLE);
			bottomPanelLayout.setVisibility(View.INVISIBLE);
			volumeView.setVisibility(View.INVISIBLE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			
			// A fresh VolumeController is built from the current media player control on every
			// show, so the volume view follows whichever player is active at that moment.
			VolumeController controller = AudioControllerFactory.create(listener.getMediaPlayerControl());
			volumeView.setAudioController(controller);
			volumeView.setVisibility(View.VISIBLE);
			
			// The centre and bottom panels stay invisible while any of the speed, audio-track or
			// caption popups is open, and appear only when none of the three is showing.
			if (speedPopup.isShowing() || audioTrackPopup.isShowing() || captionPopup.isShowing()) {
				panelLayout.setVisibility(View.INVISIBLE);
				bottomPanelLayout.setVisibility(View.INVISIBLE);
			} else {
				panelLayout.setVisibility(View.VISIBLE);
				bottomPanelLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the top, centre and bottom panels but leaves the volume view's visibility unchanged,
	 * then closes each open popup through that popup's own dismiss method.
	 */
	@Override
	void onControlsHidden() {
		listener.onControllerHidden(0);
		
		topLayout.setVisibility(View.INVISIBLE);
		panelLayout.setVisibility(View.INVISIBLE);
		bottomPanelLayout.setVisibility(View.INVISIBLE);
		
		if (qualityPopup.isShowing()) {
			qualityPopup.dismiss();
		}
		if (audioTrackPopup.isShowing()) {
			audioTrackPopup.hide();
		}
		if (captionPopup.isShowing()) {
			captionPopup.dismissPopup();
		}
		if (brightnessPopup.isShowing()) {
			brightnessPopup.dismiss();
		}
		if (speedPopup.isShowing()) {
			speedPopup.dismissPopup();
		}
		
		// Fullscreen is re-applied on hide only when fullScreen is set and the listener's play
		// mode passes PlayerUtils.isTypeZero.
		if (fullScreen && PlayerUtils.isTypeZero(listener.getPlayMode())) {
			DisplayUtils.setFullscreen(window, true);
		}
		
		lockView.hide();
	}

	@Override
  protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
  protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
  public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Every key event goes to the volume view and super is not called, so the volume view's return
	 * value alone decides whether the event is consumed.
	 */
	@Override
  public boolean dispatchKeyEvent(KeyEvent event) {
		return volumeView.dispatchKeyEvent(event);
	}

	/**
	 * A null or empty title leaves the text already shown in place.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	/**
	 * Values outside 0..1 are ignored entirely. While locked, the bar stays where it is, but the
	 * time labels still update; they are read again from the listener rather than derived from
	 * percent, and only when the duration is positive and the position does not exceed it.
	 */
	public void setProgress(float percent) {
		if (percent >= 0 && percent <= 1.0f) {
			int progress = (int) (progressSeekBar.getMax() * percent);
			if (!locked) {
				progressSeekBar.setProgress(progress);
			}
			
			int buffer = listener.getCurrentPosition();
			int duration = listener.getDuration();
			if (duration > 0 && buffer <= duration) {
				currentTimeText.setText(PlayerUtils.formatTime(buffer));
				durationText.setText(PlayerUtils.formatTime(duration));
			}
		}
	}

	/**
	 * The selected state always follows isPlaying. The image is swapped to the playing drawable
	 * only while the listener reports seeking, and to the paused drawable only once the listener
	 * reports prepared.
	 */
	public void setPlaying(boolean isPlaying) {
		if (isPlaying) {
			playPauseButton.setSelected(true);
			if (listener.isSeeking()) {
				playPauseButton.setImageResource(AppResources.DrawableIds.play_button_playing);
			}

		} else {
			playPauseButton.setSelected(false);
			if (listener.isPrepared()) {
				playPauseButton.setImageResource(AppResources.DrawableIds.play_button_paused);
			}
		}
	}

	
	/**
	 * The next button is enabled exactly when the listener reports that it can seek forward.
	 */
	public void updateNextButton() {
		if (listener.canSeekForward()) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	public void updateControllers() {
		resetControllers();
		if (listener.isControllable()) {
			resetControllers();
			checkPlayback();
		}
	}

	/**
	 * Assumes the player and its current item are non-null whenever canSwitchQuality returns true.
	 * The label is updated only if the quality code maps to a known QualityLevel, and the
	 * multiple-quality background is used when the current item offers a non-empty set of
	 * qualities.
	 */
	public void updateQualityView() {
		if (listener.canSwitchQuality()) {
			QualityLevel currentLevel = QualityLevel.fromCode(player.getCurrent().getQualityCode());
			if (currentLevel != null) {
				qualityText.setText(currentLevel.getLabel());
			}
			if (player.getCurrent().getAvailableQualities() != null && player.getCurrent().getAvailableQualities().size() > 0) {
				qualityLayout.setBackgroundResource(AppResources.DrawableIds.quality_background_multiple);
			} else {
				qualityLayout.setBackgroundResource(AppResources.DrawableIds.quality_background_single);
			}
			qualityLayout.setVisibility(View.VISIBLE);
		} else {
			qualityLayout.setVisibility(View.GONE);
		}
	}	
	
	/**
	 * On every path the title becomes clickable with a transparent background; the audio-track row
	 * is shown only when episode selection is allowed and the player holds more than one item.
	 */
	public void updateTitleView() {
		
		if (listener.canSelectEpisode()) {
			
			if (player.getCount() > 1) {
				titleText.setBackgroundResource(android.R.color.transparent);
				titleText.setClickable(true);
				audioTrackLayout.setVisibility(View.VISIBLE);
				audioTrackLayout.setClickable(true);
				
			} else {
				titleText.setBackgroundResource(android.R.color.transparent);
				titleText.setClickable(true);
				audioTrackLayout.setVisibility(View.GONE);
			}
			
		} else {
			titleText.setClickable(true);
			titleText.setBackgroundResource(android.R.color.transparent);
			audioTrackLayout.setVisibility(View.GONE);
		}
	}

	public void updateCaptionView() {
		if (listener.isCaptionEnabled()) {
			captionLayout.setVisibility(View.VISIBLE);
		} else {
			captionLayout.setVisibility(View.GONE);
		}
	}

	public void updateStatusViews() {
		
	}

	public void resetControllers() {
		listener.isShareEnabled();
		listener.isCollectEnabled();
		listener.isCollected();
		listener.isFollowed();
	}

	public void checkPlayback() {
		if (listener.isInAdvertisement()) {
		}
	}

	/**
	 * Dispatches by comparing the clicked view's id with each bound view's id; the back layout and
	 * the title both call onBack(0).
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == backLayout.getId() || id == titleText.getId()) {
			listener.onBack(0);

		} else if (id == playPauseButton.getId() || id == playPauseLayout.getId()) {

			// While playing, the click pauses; the controls are then shown the default way or via
			// showFor(0), depending on gestureLocked.
			if (listener.isPlaying()) {
				listener.pause();

				if (gestureLocked) {
					showDefault();
				} else {
					showFor(0);
				}
			} else {
				if (!listener.isPlaying()) {
					listener.start();
					showDefault();
				}
			}

		} else if (id == nextButton.getId()) {
			
			// NetworkAlert is obtained through getInstance, so the mobile-play permission that is
			// changed below belongs to that shared instance.
			NetworkAlert networkAlert = NetworkAlert.getInstance();
			// For a remote player where the user had allowed mobile play, that permission is reset
			// to false, playback pauses and the dialog is shown again. The two tasks are handed to
			// the dialog, and playNext is not called on this path.
			if (PlayerUtils.isRemotePlayer(player) && networkAlert.isMobilePlayAllowedByUser()) {
				listener.pause();
				
				networkAlert.setMobilePlayAllowed(false);
				networkAlert.showPlayDialogIfNetwork(getContext(), 0,
						new UpdateControllerTask(this),
						new LargeControllerRefreshTask(this));
			} else {
				listener.playNext();
			}

		} else if (id == qualityLayout.getId()) {
			showQualityPopup();
		} else if (id == audioTrackLayout.getId()) {
			// The audio-track popup opens only when the player exists and holds at least one item.
			if (player != null && player.getCount() > 0) {
				showAudioTrackPopup();
			}
		} else if (id == captionLayout.getId()) {
			// Records already held by the caption popup are reused, and the method returns before
			// any new load starts. Only an empty or missing list starts a CaptionLoadTask, and
			// dismissCaptionPopup clears the records so that the next click loads them again.
			if (captionPopup != null) {
				List<CaptionListRecord> records = captionPopup.getRecords();
				if (records != null && records.size() > 0) {
					showCaptionList(records);
					return;
				}
			}
			captionLoadTask = new CaptionLoadTask(getContext(), player, captionListener);
			captionLoadTask.execute(new Void[0]);
		} else if (id == floatWindowLayout.getId()) {
			Context context = getContext();
			Intent permission = buildPermissionIntent(context);
			// Settings open only when an intent resolves, permission is missing and the context is
			// an Activity; a failed launch is only logged. If no intent resolves, the code goes
			// home whether or not the permission is granted.
			if (permission != null && !isFloatPermissionGranted(context)) {
				Toast.makeText(context.getApplicationContext(), "请在应用设置中打开悬浮窗权限",
						Toast.LENGTH_LONG).show();
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					try {
						activity.startActivityForResult(permission, 2);
					} catch (Exception e) {
						Log.e("KankanControllerViewLarge", e.getMessage());
					}
				}
			} else {
				goHome();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isFloatPermissionGranted(Context activityContext) {
		boolean hasPermission;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
			hasPermission = checkAppOp(activityContext, 24);
		} else {
			int flag = activityContext.getApplicationInfo().flags;
			hasPermission = (flag & 0x8000000) != 0;
		}
		return hasPermission;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
  public static boolean checkAppOp(Context context, int op) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Class<?> managerClass = manager.getClass();
			try {
				Method checkOpMethod = managerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
				int result = (Integer) checkOpMethod.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
				return result == AppOpsManager.MODE_ALLOWED;
			} catch (NoSuchMethodException e) {
				Log.e("KankanControllerViewLarge", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e("KankanControllerViewLarge", e.getMessage());
			} catch (InvocationTargetException e) {
				Log.e("KankanControllerViewLarge", e.getMessage());
			}
		} else {
			Log.e("KankanControllerViewLarge", "Below API 19 cannot invoke!");
		}
		return false;
	}

	/**
	 * Builds an explicit intent with a custom action and targets a first settings component,
	 * adding the app uid as an extra. If nothing resolves, it retargets a second component and
	 * adds the package name, and the uid extra stays on the intent. The intent is returned only
	 * when the final target resolves; otherwise the result is null.
	 */
	public static Intent buildPermissionIntent(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

		PackageInfo info = null;
		try {
			PackageManager manager = context.getPackageManager();
			String packageName = context.getPackageName();
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("KankanControllerViewLarge", e.getMessage());
		}
		intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
		intent.putExtra("extra_package_uid", info.applicationInfo.uid);
		if (!canResolveIntent(context, intent)) {
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		}
		return canResolveIntent(context, intent) ? intent : null;
	}

	/**
	 * A null intent yields false; otherwise the result is true when at least one activity matches
	 * the query.
	 */
	public static boolean canResolveIntent(Context context, Intent intent) {
		if (intent != null) {
			PackageManager packageManager = context.getPackageManager();
			List resolves = packageManager.queryIntentActivities(intent, 1);
			return resolves.size() > 0;
		}
		return false;
	}

	/**
	 * Disables the floating-window button and stops and releases the player view before launching
	 * the home screen. FLAG_ACTIVITY_NEW_TASK is needed because the launch goes through the
	 * application context, which is not an Activity.
	 */
	private void goHome() {
		Context appContext = getContext().getApplicationContext();
		setFloatWindowEnabled(false);
		stopPlayback();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
	
	public void setFloatWindowEnabled(boolean enabled) {
		floatWindowLayout.setClickable(enabled);
	}

	/**
	 * Both stopPlayback and playVideo do nothing until a player view has been set here.
	 */
	public void setPlayerView(KankanPlayerView playerView) {
		this.playerView = playerView;
	}

	private void stopPlayback() {
		if (playerView != null) {
			playerView.stop();
			playerView.release();
		}
	}

	/**
	 * The dialog and its confirm listener are created on the first call, and again whenever the
	 * targetLevel differs from the one the dialog was built for.
	 */
	public void showConfirmDialog(QualityLevel targetLevel) {
		// QualityLevel values are compared with != here, so the dialog is rebuilt only when a
		// different level object is passed; repeated calls with the same level show the existing
		// dialog again.
		if (confirmDialog == null || confirmLevel != targetLevel) {
			confirmLevel = targetLevel;
			confirmDialog = new CustomDialog.Builder(getContext()).setTitle("提示")
					.setMessage(AppResources.StringIds.confirm_quality_message)
					.setPositiveButton(AppResources.StringIds.confirm_ok, new CaptionSelectConfirmListener(this, targetLevel))
					.setNegativeButton(AppResources.StringIds.confirm_cancel, new LargeControllerDismissListener(this))
					.create();
			// Both back-press cancellation and outside-touch cancellation are turned off, so the
			// dialog closes only through its positive or negative button.
			confirmDialog.setCancelable(false);
			confirmDialog.setCanceledOnTouchOutside(false);
		}
		confirmDialog.show();
	}

	/**
	 * The popup width is half the screen height in pixels and is right-aligned. For example, a
	 * height of 1080 gives a width of 540, and a measured width of 1920 gives x = 1920 - 540 =
	 * 1380; y sits just below the back layout, at its screen Y plus its height.
	 */
	void showCaptionList(List<CaptionListRecord> records) {
		int height = getMeasuredHeight() - topLayout.getMeasuredHeight();
		int pY = DisplayUtils.getViewScreenY(backLayout);

		float percent = 0.5f;
		int width = (int) (getContext().getResources().getDisplayMetrics().heightPixels * percent);

		if (getMeasuredHeight() - backLayout.getMeasuredHeight() >= height) {
		}
		int x = getMeasuredWidth() - width;
		int y = pY + backLayout.getMeasuredHeight();
		captionPopup.showAt(captionLayout, records, x, y, width);
		// The caption button and its text are marked selected while the list is open, and
		// showFor(0) is called on the controller once the popup is placed.
		captionLayout.setSelected(true);
		captionText.setSelected(true);
		showFor(0);
	}

	public void setPlayerListener(KankanPlayerView.CaptionListener listener) {
		this.playerListener = listener;
	}

	public void dismissCaptionPopup() {
		if (captionPopup != null) {
			captionPopup.clearRecords();
		}
	}

	/**
	 * Callback type for caption loading; the captionListener field holds the instance passed to
	 * each CaptionLoadTask.
	 */
	public interface CaptionCallback {
		void onOpen();

		void onCaptionPicked(CaptionStatus status);
	}

	public interface ControllerListener {
		void onPlay();

		void onPause();

		void onStop();
	}

	/**
	 * Placement matches showCaptionList, but the height is the smaller of the view height minus
	 * the back layout height and the view height minus the top layout height. For example, a view
	 * height of 1080 with a back height of 120 and a top height of 150 gives 960 and 930, so 930
	 * is used.
	 */
	private void showAudioTrackPopup() {
		int height = getMeasuredHeight() - topLayout.getMeasuredHeight();
		int pY = DisplayUtils.getViewScreenY(backLayout);

		float percent = 0.5f;
		int width = (int) (getContext().getResources().getDisplayMetrics().heightPixels * percent);

		int belowBackHeight = getMeasuredHeight() - backLayout.getMeasuredHeight();
		int popupHeight = belowBackHeight < height ? belowBackHeight : height;
		int x = getMeasuredWidth() - width;
		int y = pY + backLayout.getMeasuredHeight();
		audioTrackPopup.show(audioTrackLayout, player, x, y, width, popupHeight);
		audioTrackLayout.setSelected(true);
		audioTrackText.setSelected(true);
		showFor(0);
	}

	/**
	 * Returns early without a player, a current item or a quality set. Codes that do not map to a
	 * QualityLevel are skipped, and nothing is shown if none of them map.
	 */
	private void showQualityPopup() {
		if (player == null || player.getCurrent() == null) {
			return;
		}
		Set<Integer> formatSet = player.getCurrent().getAvailableQualities();
		if (formatSet == null) {
			return;
		}
		List<QualityLevel> levels = new ArrayList<QualityLevel>();
		QualityLevel currentLevel = QualityLevel.fromCode(player.getCurrent().getQualityCode());
		for (Integer integer : formatSet) {
			QualityLevel tmpLevel = QualityLevel.fromCode(integer);
			if (tmpLevel != null) {
				levels.add(tmpLevel);
			}
		}
		if (levels.size() > 0) {
			int width = getResources().getDimensionPixelOffset(AppResources.DimenIds.quality_popup_width);
			// Each item takes its dimension height plus 2dp, and 20dp is added once. For example,
			// three items of 40px at a density of 2 give 3 * (40 + 4) + 40 = 172px.
			int height = levels.size() * (getResources().getDimensionPixelOffset(AppResources.DimenIds.quality_item_height) + DisplayUtils.dpToPx(getContext(), 2.0f)) + DisplayUtils.dpToPx(getContext(), 20.0f);
			int buttonWidth = qualityLayout.getMeasuredWidth();

			// center the popup horizontally over the quality button, just above it
			int x = DisplayUtils.getViewScreenX(qualityLayout) - (width - buttonWidth) / 2;
			// Subtracting the popup height from the button's screen Y places the popup's bottom
			// edge at the button's top; with x = 1500, a popup width of 200 and a button width of
			// 100, the left edge is 1450.
			int y = DisplayUtils.getViewScreenY(qualityLayout) - height;
			qualityPopup.showAt(qualityLayout, levels, currentLevel, x, y, width, height);
			qualityLayout.setSelected(true);
			showFor(0);
		}
	}

	public void setPendingIntent(Intent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	/**
	 * Forwards the source, mode and autoplay flag to the player view, and does nothing if no
	 * player view has been set.
	 */
	public void playVideo(PlaybackSource source, int mode, boolean autoplay) {
		if (playerView != null) {
			playerView.play(source, mode, autoplay);
		}
	}

}
