/*
 * Drives the advertisement overlay shown before playback: it inflates and wires the ad controls,
 * tracks which creative of the current ad is selected through adIndex, and shows a countdown of
 * the ad's remaining seconds. Ad data is read from AdManager2 on each call, except startTimer,
 * which keeps its fetch in currentAd. Timing works through the timerHandler message queue:
 * startTimer computes the counters and queues the first message, tickCountdown displays and
 * decrements them, scheduleTick queues the next one-second tick while an image creative is
 * playing, and stopTimer or the skip button removes pending messages. Mute state is kept in three
 * places that the methods keep in step: the system music stream volume, the muted field and the
 * persisted advertisement-mute preference. Begin, end and click events go to AdManager except for
 * an offline ad shown without a network.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.cache.AdImageLoadTask;
import com.alnolia.phone.advertisement.cache.AdManager;
import com.alnolia.phone.advertisement.cache.AdManager2;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.AppPreferences;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.util.PlayerUtils;

public class KankanAdvertisementView extends RelativeLayout implements View.OnClickListener {

	private static final int MILLIS_PER_SECOND = 1000;
	private static final int MSG_UPDATE_TIMER = 100;
	private static final int MSG_ADVANCE_TIMER = 101;

	private Context context;

	// UI components
	private RelativeLayout clickArea;
	private RelativeLayout controlBar;
	private RelativeLayout detailButton;
	private ImageView logoImage;
	private TextView detailText;
	private RelativeLayout adLayout;
	private TextView countdownText;
	private TextView fullscreenText;
	private RelativeLayout closeLayout;
	private ImageView signImage;
	private RelativeLayout volumeButton;
	private ImageView volumeIcon;
	private RelativeLayout progressLayout;
	private TextView tipText;
	private View closeView;

	// ad interaction listener
	AdvertisementListener listener;

	private AudioManager audioManager;
	// remaining seconds of the current ad
	int remainingDuration = 0;
	// remaining seconds of the whole ad
	private int countdownSeconds = 0;
	/**
	 * Index of the selected creative; -1 means none is selected yet, so the first nextAd call
	 * moves to 0, and resetAdState puts it back to -1.
	 */
	private int adIndex = -1;
	/**
	 * Guards startTimer against starting twice; only stopTimer clears it, and scheduleTick sets it
	 * again.
	 */
	private boolean timerRunning = false;
	private boolean muted = false;
	/**
	 * Music stream volume captured before muting, written back to the stream when the ad is
	 * unmuted or restoreVolume runs.
	 */
	private int savedVolume = 0;
	/**
	 * Mute state captured by enterAdMode so that exitAdMode can put it back.
	 */
	private boolean mutedBeforeAd = false;

	// flag for ad playing status
	boolean adPlaying = false;
	// flag for ad paused status
	boolean paused = false;

	// the handler for the ad playing timer
	private Handler timerHandler = new AdvertisementHandler(this);

	// ad data fetched when the timer starts
	AdInfo currentAd;
	/**
	 * Image load in flight; loadAd cancels it before starting another, so at most one load runs at
	 * a time.
	 */
	private AdImageLoadTask adLoadTask;
	/**
	 * Kept so that showPlayerControls can decide whether the volume button may be shown.
	 */
	private int videoType;

	/**
	 * Built in code, this constructor inflates the layout itself; the XML constructors instead
	 * rely on onFinishInflate to look the child views up.
	 */
	public KankanAdvertisementView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutIds.kankan_advertisement_view, this);
		initViews(context);
	}

	public KankanAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public KankanAdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Every child looked up here is dereferenced right away, so the inflated layout must contain
	 * all of these ids or a NullPointerException follows.
	 */
	private void initViews(Context context) {
		clickArea = (RelativeLayout) findViewById(AppResources.ViewIds.ad_click_area);
		controlBar = (RelativeLayout) findViewById(AppResources.ViewIds.ad_control_bar);
		detailButton = (RelativeLayout) findViewById(AppResources.ViewIds.action_layout);
		logoImage = (ImageView) findViewById(AppResources.ViewIds.ad_logo_image);
		detailText = (TextView) findViewById(AppResources.ViewIds.ad_detail_text);
		adLayout = (RelativeLayout) findViewById(AppResources.ViewIds.ad_layout);
		countdownText = (TextView) findViewById(AppResources.ViewIds.ad_countdown_text);
		fullscreenText = (TextView) findViewById(AppResources.ViewIds.ad_fullscreen_text);
		closeLayout = (RelativeLayout) findViewById(AppResources.ViewIds.ad_close_layout);
		signImage = (ImageView) findViewById(AppResources.ViewIds.ad_sign_image);
		volumeButton = (RelativeLayout) findViewById(AppResources.ViewIds.ad_volume_layout);
		volumeIcon = (ImageView) findViewById(AppResources.ViewIds.ad_volume_icon);
		progressLayout = (RelativeLayout) findViewById(AppResources.ViewIds.ad_progress_layout);
		tipText = (TextView) findViewById(AppResources.ViewIds.ad_tip_text);
		closeView = findViewById(AppResources.ViewIds.ad_skip_view);

		detailButton.setOnClickListener(this);
		detailText.setOnClickListener(this);
		fullscreenText.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		volumeButton.setOnClickListener(this);
		clickArea.setOnClickListener(this);
		closeView.setOnClickListener(this);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Captures the stream volume before any mute is applied, so that an unmute has a level to
		// return to.
		savedVolume = getCurrentVolume();
		// The mute choice comes from preferences, so it carries over between ads; show applies it
		// to the stream.
		muted = AppPreferences.getInstance(getContext()).isAdvertisementMute();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews(context);
	}

	/**
	 * Calls made while the view is already visible do nothing, so the volume capture and mute are
	 * applied once per showing.
	 */
	public void show() {
		if (!isShowing()) {
			// Saved before setMuted runs, because muting lowers the stream to 0.
			savedVolume = getCurrentVolume();
			setMuted(muted);
			setVisibility(View.VISIBLE);
			// For an offline ad with no network the control bar is hidden; in every other case it
			// is shown.
			if (shouldShowAd()) {
				setControlBarVisible(false);
			} else {
				setControlBarVisible(true);
			}
		}
	}

	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void setListener(AdvertisementListener listener) {
		this.listener = listener;
	}

	// Listener for controller action
	@Override
	public void onClick(View view) {
		// The full-screen text and the click area both count as an ad click; the click is reported
		// first, then passed to the listener.
		int id = view.getId();
		if (detailButton.getId() == id) {
			if (listener != null) {
				listener.onActionClick();
			}
		} else if (detailText.getId() == id) {
			if (listener != null) {
				listener.onTitleClick();
			}
		} else if (fullscreenText.getId() == id || view == clickArea) {
			reportAdClick();
			if (listener != null) {
				listener.onAdClick();
			}
		} else if (closeLayout.getId() == id) {
			if (listener != null) {
				listener.onCloseClick();
			}
		} else if (volumeButton.getId() == id) {
			// The new state comes from the live stream volume rather than the muted field, so a
			// volume changed outside this view still toggles correctly; the result is applied,
			// persisted and mirrored into muted.
			boolean mute = !isMuted();
			this.setMuted(mute);
			AppPreferences.getInstance(getContext()).setAdvertisementMute(mute);
			muted = mute;

			if (listener != null) {
				listener.onMuteChanged(mute);
			}
		} else if (closeView.getId() == id) {
			if (listener != null) {
				// Pending timer messages are cleared only when a listener is set, just before it
				// is told to skip.
				timerHandler.removeMessages(MSG_UPDATE_TIMER);
				timerHandler.removeMessages(MSG_ADVANCE_TIMER);
				listener.onSkip();
			}
		}
	}

	/**
	 * 重置ad播放状态
	 */
	public void reset() {
		resetAdState();
	}

	/**
	 * Clears the selection and playing flag and reloads muted from preferences; savedVolume and
	 * the timer are left alone.
	 */
	private void resetAdState() {
		adIndex = -1;
		muted = AppPreferences.getInstance(getContext()).isAdvertisementMute();
		adPlaying = false;
	}

	/**
	 * Update the ad counter from the current playing position
	 */
	void updateCountdown(AdInfo ad) {
		if (listener != null) {
			int time = 0;
			// Adds the durations of the creatives before the selected one to the listener's
			// position to get the position within the whole ad; both are read as milliseconds.
			for (int i = 0; i < adIndex; i++) {
				time += ad.creatives[i].kind;
			}
			int position = listener.getPosition() + time;
			// Remaining whole seconds, rounded and clamped at 0. Example: total 30000, earlier
			// creatives 10000, listener position 4600 gives 14600 played, 15400 left, shown as 15.
			float secondsLeft = Math.round((this.getDuration() - position) / (float) MILLIS_PER_SECOND);
			if (secondsLeft < 0.0F) {
				secondsLeft = 0.0F;
			}
			countdownText.setText("" + (int) secondsLeft);
		}
	}

	/**
	 * show the count down seconds and decrease the counters
	 */
	final void tickCountdown() {
		// The value is shown before the decrement, so the first tick after startTimer displays the
		// full remaining count.
		countdownText.setText("" + countdownSeconds);
		remainingDuration--;
		countdownSeconds--;
	}

	// system volume attributes
	private int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private int getCurrentVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private void setVolume(int volume) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * 根据声音判断是否为静音状态
	 */
	private boolean isMuted() {
		// Any volume of 0 or below counts as muted, whatever the muted field holds.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
	}

	/**
	 * 进入暂停状态，记录静音状态并恢复声音
	 */
	public void enterAdMode() {
		paused = true;
		// While paused, a muted ad is unmuted and the earlier state is remembered for exitAdMode.
		mutedBeforeAd = isMuted();
		if (mutedBeforeAd) {
			this.setMuted(false);
		}
	}

	/**
	 * 退出暂停状态，恢复静音状态和倒计时
	 */
	public void exitAdMode() {
		paused = false;
		// Restores the mute state from before the pause and, if an image creative is playing,
		// restarts the one-second tick.
		this.setMuted(mutedBeforeAd);
		scheduleTick();
	}

	/**
	 * 根据当前音量同步静音状态
	 */
	public void toggleMute() {
		// Keeps muted in step with volume changes made outside this view, for example with the
		// hardware keys: a muted ad whose volume is now above 0 becomes unmuted, and an unmuted ad
		// whose volume has reached 0 becomes muted; in both cases the preference is saved.
		if (muted) {
			// 静音状态下，可以根据当前静音状态是否为0来推测用户调节状态
			if (getCurrentVolume() > 0) {
				savedVolume = getCurrentVolume();
				muted = false;
				AppPreferences.getInstance(getContext()).setAdvertisementMute(muted);
			}
		} else {
			// 非静音状态下直接保存当前音量
			savedVolume = getCurrentVolume();
			if (savedVolume == 0) {
				muted = true;
				AppPreferences.getInstance(getContext()).setAdvertisementMute(muted);
			}
		}
		// The button and the listener are updated on every call, even when nothing changed.
		volumeButton.setSelected(muted);

		if (listener != null) {
			listener.onMuteChanged(muted);
		}
	}

	public void showProgress() {
		if (progressLayout.getVisibility() != View.VISIBLE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 重置广告时长
	 */
	public void updateDuration() {
		// Whole seconds by integer division, e.g. 15900 shows as 15; a negative total shows 0.
		int duration = getDuration() / 1000;
		if (duration < 0) {
			duration = 0;
		}
		countdownText.setText("" + duration);
		Log.d("KankanAdvertisement resetAdvertisementDuration");
	}

	/**
	 * 重置音量
	 */
	public void restoreVolume() {
		// The saved volume is written back only when the ad was muted; the button then follows the
		// actual stream volume.
		if (muted) {
			setVolume(savedVolume);
		}
		volumeButton.setSelected(isMuted());
		Log.d("KankanAdvertisement resetAdvertisementVolume");
	}

	public void setCloseVisible(boolean show) {
		closeLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Set the mute status of the controller
	 * 
	 * @param mute
	 */
	public void setMuted(boolean mute) {
		// Muting saves the current volume, then sets the stream to 0; unmuting writes the saved
		// level back, and the button's selected state mirrors the requested state.
		if (mute) {
			savedVolume = getCurrentVolume();
			setVolume(0);
		} else {
			setVolume(savedVolume);
		}
		volumeButton.setSelected(mute);
	}

	/**
	 * 获取当前广告数据
	 */
	public AdInfo getCurrentAd() {
		// Asks AdManager2 on every call, so callers that read it several times may each get a
		// fresh fetch.
		return AdManager2.getInstance().fetchAd(getContext());
	}

	/**
	 * 广告总数
	 */
	public int getAdCount() {
		return AdManager2.getInstance().getAdCount();
	}

	/**
	 * 广告总时长
	 */
	public int getDuration() {
		return AdManager2.getInstance().getTotalDuration();
	}

	/**
	 * 当前索引
	 */
	public int getIndex() {
		return adIndex;
	}

	/**
	 * 当前索引对应广告的时长
	 */
	public int getCurrentAdDuration() {
		// Needs a valid adIndex; at -1 or past the end the array access throws.
		return getCurrentAd().creatives[this.adIndex].kind;
	}

	/**
	 * 根据索引获取广告链接
	 * 
	 * @param i
	 * @return 广告响应链接
	 */
	public String getAdUrl(int i) {
		String url = null;
		// Bounds are checked against AdManager2's count; an out-of-range index returns null and
		// leaves the selection unchanged.
		if (i >= 0 && i < getAdCount()) {
			AdInfo ad = getCurrentAd();
			url = ad.creatives[i].imageUrl;
		}
		return url;
	}

	/**
	 * Returns null when there is no ad or it has no creatives; otherwise adIndex must already
	 * point inside the array.
	 */
	private AdInfo.AdCreative getCurrentItem() {
		AdInfo ad = getCurrentAd();
		if (ad == null || ad.creatives == null || ad.creatives.length < 1) {
			return null;
		}
		return ad.creatives[this.adIndex];
	}

	/**
	 * 根据索引定位广告
	 * 
	 * @param i
	 * @return 广告响应链接
	 */
	public String selectAd(int i) {
		String url = null;
		// Only an in-range index is stored; out of range, the selection stays and null is
		// returned.
		if (i >= 0 && i < getAdCount()) {
			AdInfo ad = getCurrentAd();
			this.adIndex = i;
			url = ad.creatives[this.adIndex].imageUrl;
		}
		return url;
	}

	/**
	 * 下一条广告
	 * 
	 * @return 广告响应链接
	 */
	public String nextAd() {
		String result = null;
		// Advances by one and returns the new creative's image URL, or null when already at the
		// last creative.
		if (this.hasNextAd()) {
			AdInfo ad = getCurrentAd();
			this.adIndex++;
			result = ad.creatives[this.adIndex].imageUrl;
		}
		return result;
	}

	/**
	 * With three ads this is true for indexes -1, 0 and 1 and false at 2.
	 */
	public boolean hasNextAd() {
		return adIndex < getAdCount() - 1;
	}

	/**
	 * Start the ad playing update timer
	 */
	public void startTimer() {
		// timerRunning is set before the checks below, so an early return still counts as started
		// until stopTimer runs.
		if (!timerRunning && timerHandler != null) {
			timerRunning = true;
			// Remove all existing timing messages
			timerHandler.removeMessages(MSG_UPDATE_TIMER);
			timerHandler.removeMessages(MSG_ADVANCE_TIMER);

			// The fetched ad is kept in currentAd for use by the timer messages that follow.
			currentAd = getCurrentAd();
			if (currentAd == null || currentAd.creatives == null || currentAd.creatives.length < 1) {
				return;
			}
			// Starts from the whole ad's seconds; the seconds of earlier creatives are taken off
			// below.
			countdownSeconds = getDuration() / MILLIS_PER_SECOND;
			int size = currentAd.creatives.length;
			// With no valid selection or a non-image creative, a single update message is queued
			// and adPlaying stays false, so scheduleTick will not queue further ticks.
			if (adIndex < 0 || adIndex >= size) {
				// index out of range
				timerHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
				adPlaying = false;
				Log.d("KankanAdvertisement startUpdateTimer");
				return;
			}
			AdInfo.AdCreative item = currentAd.creatives[this.adIndex];

			if (!item.isImage()) {
				timerHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
				adPlaying = false;
				Log.d("KankanAdvertisement startUpdateTimer");
				return;
			}
			// Sum up the seconds of the items before the current one
			int time = 0;
			// Example: creatives of 5000, 8000 and 10000 with a total of 23000 and adIndex 2 give
			// time 13, countdownSeconds 10 and remainingDuration 10.
			for (int i = 0; i < adIndex; i++) {
				time += currentAd.creatives[i].kind / MILLIS_PER_SECOND;
			}
			// subtract the played items from the whole ad
			countdownSeconds -= time;

			// Marks an image creative as playing so that scheduleTick will keep queuing ticks.
			adPlaying = true;
			remainingDuration = item.kind / MILLIS_PER_SECOND;
			timerHandler.sendEmptyMessage(MSG_ADVANCE_TIMER);
		}
	}

	/**
	 * 定时绘制ad计时器
	 */
	private void scheduleTick() {
		// Queues the next tick one second ahead and hides the loading progress; when no image
		// creative is playing it does nothing.
		if (isAdPlaying()) {
			timerRunning = true;
			hideProgress();
			timerHandler.sendEmptyMessageDelayed(MSG_ADVANCE_TIMER, MILLIS_PER_SECOND);
		}
	}

	/**
	 * Stop the ad playing timer
	 */
	public void stopTimer() {
		// A no-op when the timer is not running; otherwise both message types are removed from the
		// queue.
		if (timerRunning) {
			timerRunning = false;
			timerHandler.removeMessages(MSG_UPDATE_TIMER);
			timerHandler.removeMessages(MSG_ADVANCE_TIMER);
			Log.d("KankanAdvertisement stopUpdateTimer");
		}
	}

	/**
	 * Report ad begin states
	 */
	public void reportAdBegin() {
		Log.d("KankanAdvertisement onAdvertisementBegin index = " + adIndex);
		// Begin, end and click reports are skipped for an offline ad shown with no network, the
		// same case in which show hides the control bar.
		if (!shouldShowAd()) {
			AdManager.getInstance().startPlayAdvertisement(getCurrentAd(), adIndex);
		}
	}

	/**
	 * Report ad end states
	 */
	public void reportAdEnd() {
		Log.d("KankanAdvertisement onAdvertisementEnd index = " + adIndex);
		if (!shouldShowAd()) {
			AdManager.getInstance().endPlayAdvertisement(getCurrentAd(), adIndex);
		}
	}

	/**
	 * Report ad click states
	 */
	public void reportAdClick() {
		Log.d("KankanAdvertisement onAdvertisementClick index = " + adIndex);
		if (!shouldShowAd()) {
			AdManager.getInstance().clickAdvertisement(context, getCurrentAd(), adIndex);
		}
	}

	/**
	 * 设置完全显示Controller
	 */
	public void showPlayerControls() {
		// The normal control state, the reverse of showError: the skip view is hidden, the detail
		// text shown, and the volume button shown only when the video is not type two.
		closeView.setVisibility(GONE);
		detailText.setVisibility(VISIBLE);

		boolean isTypeTwo = PlayerUtils.isTypeTwo(videoType);
		if (!isTypeTwo) {
			volumeButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置控制条为错误状态
	 */
	void showError(String errorCode) {
		// The error state shows the skip view and hides the detail text and volume button;
		// errorCode is not shown here.
		closeView.setVisibility(VISIBLE);
		detailText.setVisibility(GONE);
		volumeButton.setVisibility(GONE);
	}

	/**
	 * Whether the controller is in ad playing status
	 * 
	 * @return boolean adPlaying
	 */
	private boolean isAdPlaying() {
		return adPlaying;
	}

	/**
	 * Cancels any earlier load, then loads the selected creative; getCurrentItem may pass null
	 * when the ad has no creatives.
	 */
	public void loadAd() {
		if (adLoadTask != null) {
			adLoadTask.cancel(true);
			adLoadTask = null;
		}
		adLoadTask = new AdImageLoadTask(getContext(), new AdImageLoadCallback(this));
		adLoadTask.executeTask(getCurrentItem());
	}

	/**
	 * 显示或隐藏控制栏
	 * 
	 * @param show
	 */
	public void setControlBarVisible(boolean show) {
		controlBar.setVisibility(show ? VISIBLE : View.GONE);
	}

	/**
	 * 是否为离线广告且当前没有网络
	 */
	private boolean shouldShowAd() {
		// True only when the network is down and the ad is an offline placement; any exception,
		// such as a null ad, is logged and gives false.
		try {
			boolean isNetwork = NetworkAlert.getInstance().isNetworkAvailable();
			boolean isOffline = getCurrentAd().placement == AdInfo.AdPlacement.OFFLINE_AD;
			return !isNetwork && isOffline;
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return false;
	}

	/**
	 * closeView must sit inside a LinearLayout, since its layout params are cast to
	 * LinearLayout.LayoutParams.
	 */
	public void setCloseMargin(int margin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeView.getLayoutParams();
		layoutParams.rightMargin = margin;
		closeView.setLayoutParams(layoutParams);
	}

	/**
	 * Posts the task to this view's message queue, so it runs later on the UI thread.
	 */
	final void postUpdate(int position, int countdown) {
		post(new EmptyAdvertisementTask(this));
	}

	/**
	 * For type two the detail, close and volume controls are hidden; other types leave visibility
	 * unchanged and do not show them again.
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
		if (PlayerUtils.isTypeTwo(videoType)) {
			detailButton.setVisibility(GONE);
			closeLayout.setVisibility(GONE);
			volumeButton.setVisibility(GONE);
		}
	}

	public interface AdvertisementListener {
		public void onActionClick();

		public void onTitleClick();

		/**
		 * 点击广告回调
		 */
		public void onAdClick();

		/**
		 * 点击关闭按钮回调
		 */
		public void onCloseClick();

		/**
		 * 广告静音状态变化回调
		 * 
		 * @param mute
		 *            广告静音状态
		 */
		public void onMuteChanged(boolean mute);

		/**
		 * 点击跳过按钮回调
		 */
		public void onSkip();

		/**
		 * Read by updateCountdown as the playback position in milliseconds within the current
		 * creative.
		 */
		public int getPosition();

		public void onResume();
	}
}
