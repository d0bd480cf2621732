/*
 * Volume bar for the player that drives a VolumeController on the music stream. The seek bar runs
 * on a 0 to 100 scale, and updateUi converts the controller's level to that scale and posts it
 * back to the bar. The mute button, the volume keys and the seek bar listener all change the
 * volume through setVolume and refresh the UI, and userAdjusting records that the user made the
 * change. Until setAudioController supplies a controller, volume changes do nothing and reads
 * return 0.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.audio.VolumeController;

public class KankanControllerVolumeView extends RelativeLayout implements View.OnClickListener {

	private static final int MAX_VOLUME = 100;

	KankanVolumeSeekBar volumeSeekBar;
	private ImageView muteButton;

	// 音量控制器
	VolumeController audioController;
	// 外部监听音量变化
	VolumeChangeListener listener;

	/**
	 * Set once a non-null controller is attached; it is volatile so other threads see the change.
	 */
	volatile boolean audioAttached = false;

	// 用来表识用户是否在调节音量
	boolean userAdjusting = false;
	/**
	 * Level saved when mute is pressed, restored on unmute.
	 */
	private int savedVolumeLevel = 0;

	public KankanControllerVolumeView(Context context) {
		super(context);
		initViews(context);
	}

	public KankanControllerVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public KankanControllerVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化播放器音量控制条
	 */
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				AppResources.LayoutIds.kankan_controller_volume_view, this);

		volumeSeekBar = (KankanVolumeSeekBar) rootView.findViewById(AppResources.ViewIds.volume_seek_bar);
		volumeSeekBar.setMax(MAX_VOLUME);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		muteButton = (ImageView) rootView.findViewById(AppResources.ViewIds.volume_mute_button);
		muteButton.setOnClickListener(this);
	}

	/**
	 * 设置音量
	 * 
	 * @param volume
	 */
	void setVolume(int volume) {
		// Without a controller nothing changes; otherwise the mute button is selected exactly when
		// the new volume is 0.
		if (audioController != null) {
			audioController.setVolume(AudioManager.STREAM_MUSIC, volume, 0);
			if (volume == 0) {
				muteButton.setSelected(true);
			} else {
				muteButton.setSelected(false);
			}
		}
	}

	/**
	 * 获取当前音量
	 */
	private int getVolume() {
		if (audioController != null) {
			return audioController.getVolume(AudioManager.STREAM_MUSIC);
		}
		return 0;
	}

	/**
	 * 绑定音量控制器，同步初始化UI
	 * 
	 * @param audioController
	 */
	public void setAudioController(VolumeController audioController) {
		// Resets userAdjusting so a newly attached controller starts as not user-adjusted; a null
		// controller leaves the UI and audioAttached unchanged.
		this.audioController = audioController;
		userAdjusting = false;

		if (this.audioController != null) {
			updateUi();
			audioAttached = true;
		}
	}

	/**
	 * 更新音量控制条UI
	 */
	private void updateUi() {
		if (audioController != null) {
			// Maps the stream level onto the 0 to 100 bar, e.g. level 7 of 15 gives 0.4667 and
			// progress 46.
			float ratio = (float) audioController.getVolume(AudioManager.STREAM_MUSIC)
					/ audioController
							.getMaxVolume(AudioManager.STREAM_MUSIC);
			int progress = (int) (volumeSeekBar.getMax() * ratio);
			// Posted instead of set directly, so the bar changes on its next message-queue turn.
			volumeSeekBar.post(new VolumeSetTask(this, progress));
			if (ratio == 0) {
				muteButton.setSelected(true);
			} else {
				muteButton.setSelected(false);
			}
		}
	}

	public void setListener(VolumeChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A saved level of 0 is raised to 1, so unmuting never leaves the stream silent.
	 */
	private int getRestoreVolume() {
		if (savedVolumeLevel == 0) {
			savedVolumeLevel = 1;
		}
		return savedVolumeLevel;
	}

	@Override
	public void onClick(View view) {
		if (view == muteButton) {
			// A selected button means muted: the saved level is restored; otherwise the current
			// level is saved and the volume set to 0.
			if (muteButton.isSelected()) {
				setVolume(getRestoreVolume());
			} else {
				savedVolumeLevel = getVolume();
				setVolume(0);
			}
			userAdjusting = true;
			updateUi();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Volume key presses are consumed here, step the volume and refresh the UI. Key-up and other
		// keys pass through.
		if (action == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			if (audioController != null) {
				// Steps the volume by one level, clamped to 0 and the stream maximum; at 15 of 15,
				// volume up stays at 15. The key is consumed even without a controller.
				int step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
				int max = audioController.getMaxVolume(AudioManager.STREAM_MUSIC);
				setVolume(Math.max(0, Math.min(max, getVolume() + step)));
			}
			userAdjusting = true;
			updateUi();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public interface VolumeChangeListener {
		public void onVolumeChanged(VolumeController audio, float volume);
	}

}
