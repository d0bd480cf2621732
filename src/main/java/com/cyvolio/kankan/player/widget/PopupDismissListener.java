/*
 * On dismissal, marks the owning EpisodeSelectPopup as not showing and, when a select listener is
 * set, calls onEpisodeMenuDismissed.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final EpisodeSelectPopup owner;
	
	PopupDismissListener(EpisodeSelectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.showing = false;
		if (this.owner.selectListener != null) {
			this.owner.selectListener.onEpisodeMenuDismissed();
		}
	}

}
