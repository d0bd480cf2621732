/*
 * Reports third-row clicks as onThirdClick(false). This row keeps no selected state, and clicks
 * are dropped when no listener is set.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class OptionsThirdClickListener implements View.OnClickListener {

	final OptionsPopup owner;

	OptionsThirdClickListener(OptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onThirdClick(false);
		}
	}

}
