/*
 * Hides the activity's dark layer when the share board closes, undoing the layer that
 * PopupClickListener shows before it opens the board.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PopupClickListener owner;

	PopupDismissListener(PopupClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.activity.blackLayer.setVisibility(View.GONE);
	}
}
