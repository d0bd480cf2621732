/*
 * Toggles the second row on click. The listener gets the state before the click, and then the
 * row's selection flips; with no listener, the click is ignored.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class OptionsSecondClickListener implements View.OnClickListener {

	final OptionsPopup owner;

	OptionsSecondClickListener(OptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			boolean isSelected = owner.secondOption.isSelected();
			owner.listener.onSecondToggle(isSelected);
			owner.secondOption.setSelected(!isSelected);
		}
	}
}
