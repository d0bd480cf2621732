/*
 * Clears the owning popup's showing flag when its window closes, then tells the registered
 * selection listener, if one is set, that the popup was dismissed.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.PopupWindow;

class EpisodeDismissListener implements PopupWindow.OnDismissListener {
	
	final EpisodeSelectPopup2 owner;
	
	EpisodeDismissListener(EpisodeSelectPopup2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.showing = false;
		if (this.owner.listener != null) {
			this.owner.listener.onDismissed();
		}
	}

}
