/*
 * Resets the selection popup's showing flag on every dismissal, then passes the dismissal on to
 * the listener if one is set.
 */
package com.cyvolio.kankan.player.widget;

import android.widget.PopupWindow;

class SelectionDismissListener implements PopupWindow.OnDismissListener {

	final SelectionPopup owner;

	SelectionDismissListener(SelectionPopup owner) {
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
