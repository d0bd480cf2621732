/*
 * Clears the options popup's showing flag on every dismissal, whether from dismiss() or an outside
 * touch, then notifies the listener if set.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.PopupWindow;

class OptionsDismissListener implements PopupWindow.OnDismissListener {

	final OptionsPopup owner;

	OptionsDismissListener(OptionsPopup owner) {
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
