/*
 * Toggles the first row on click. The listener receives the state before the flip, and then the
 * row flips; with no listener, nothing changes.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class OptionsFirstClickListener implements View.OnClickListener {

	final OptionsPopup owner;

	OptionsFirstClickListener(OptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			boolean isSelected = owner.firstOption.isSelected();
			owner.listener.onFirstToggle(isSelected);
			owner.firstOption.setSelected(!isSelected);
		}
	}
}
