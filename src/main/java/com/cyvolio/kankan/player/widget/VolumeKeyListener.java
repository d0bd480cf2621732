/*
 * While the popup shows, each volume key-down resyncs the bar to the stream volume and sets
 * keyAdjusting so the seek listener skips that change. It returns false, leaving the key
 * unconsumed.
 */
package com.cyvolio.kankan.player.widget;

import android.view.KeyEvent;
import android.view.View;

class VolumeKeyListener implements View.OnKeyListener {
	final VolumePopup owner;

	VolumeKeyListener(VolumePopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		// 如果在控制条显示时，点击了音量调节键，则刷新进度条；
		// 标记为“手动改变进度”，不影响VolumeController的setVolume操作。
		if (owner.showing && action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				owner.keyAdjusting = true;
				owner.syncVolume();
			}
		}
		return false;
	}
}
