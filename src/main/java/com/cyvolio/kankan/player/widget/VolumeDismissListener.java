/*
 * Clears the volume popup's showing flag on any dismissal and forwards the event to the listener
 * when one is set.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.PopupWindow;

class VolumeDismissListener implements PopupWindow.OnDismissListener {
	final VolumePopup owner;

	VolumeDismissListener(VolumePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.showing = false;
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
	}
}
