/*
 * Popup holding a 0 to 100 seek bar tied to a VolumeController's music stream. showAt stores the
 * controller, pushes its current volume onto the bar and flags that update to be skipped, so
 * opening the popup does not write the volume back. User changes go through the seek listener to
 * setVolume and onVolumeChanged. Volume keys pressed while showing resync the bar through the key
 * listener.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.audio.VolumeController;

public class VolumePopup {
	private static final int MENU_BACKGROUND_RES = 100;
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * May be null; showAt then skips the sync and the seek listener ignores changes.
	 */
	VolumeController player;
	KankanVolumeSeekBar volumeBar;

	VolumeListener listener;
	boolean showing = false;
	// 显示时同步进度后为true，onProgressChanged 据此跳过一次回调。
	volatile boolean skipProgressUpdate = false;
	/**
	 * Set by the key listener and cleared by showAt, dismiss or the next progress callback, which
	 * it makes skip once.
	 */
	boolean keyAdjusting = false;

	public VolumePopup(Context context) {
		this.context = context;
		buildPopup();
	}

	private void buildPopup() {

		View view = LayoutInflater.from(context).inflate(AppResources.layout.volume_popup, null);
		volumeBar = (KankanVolumeSeekBar) view.findViewById(AppResources.id.volume_seek_bar);

		// A max of 100 makes progress a percentage of the stream's maximum volume.
		volumeBar.setMax(100);

		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		popupWindow = new PopupWindow(context);

		Drawable bg = context.getResources().getDrawable(
				AppResources.drawable.popup_background);
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new VolumeTouchListener(this));

		popupWindow.setOnDismissListener(new VolumeDismissListener(this));

		// The content must be focusable in touch mode to receive key events, or the key listener
		// never runs.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new VolumeKeyListener(this));

		popupWindow.setContentView(view);
	}

	public void setBackground(int resId) {
		Drawable background = context.getResources().getDrawable(resId);
		popupWindow.setBackgroundDrawable(background);
	}

	public void showAt(View parent, VolumeController player,
			int x, int y, int w, int h) {
		this.player = player;
		// Reset so a flag left from the last showing cannot swallow a later change.
		keyAdjusting = false;
		if (this.player != null) {
			syncVolume();
			skipProgressUpdate = true;
		}

		popupWindow.setWidth(w);
		popupWindow.setHeight(h);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		showing = true;
	}
	
	/**
	 * Example: stream volume 7 of max 15 gives 7 / 15 × 100 = 46.67, truncated to 46. The float
	 * cast avoids integer division, which would give 0 below the max. Requires a non-null player.
	 */
	final void syncVolume(){
		int progress = (int) ((float)player.getVolume(AudioManager.STREAM_MUSIC) / player
                .getMaxVolume(AudioManager.STREAM_MUSIC) * volumeBar.getMax());
        
		// 进度条需在主线程中刷新
	    volumeBar.post(new VolumeProgressRunnable(this, progress));
	}

	public void dismiss() {
		// showing is cleared afterwards by the dismiss listener.
		keyAdjusting = false;
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	public interface VolumeListener {
		void onDismiss();

		void onVolumeChanged(VolumeController player, float volume);
	}

}
