/*
 * Flips the lock view's locked state on each click and reports the new state to the listener, if
 * one is set.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class LockViewClickListener implements View.OnClickListener {

	final KankanLockView lockView;

	LockViewClickListener(KankanLockView view) {
		this.lockView = view;
	}

	@Override
	public void onClick(View view) {
		if (lockView.isLocked()) {
			lockView.setLocked(false);
			// The listener is called after setLocked, so the view already has the new state when
			// the listener runs.
			if (lockView.listener != null) {
				lockView.listener.onLockChanged(false);
			}
		} else {
			lockView.setLocked(true);
			if (lockView.listener != null) {
				lockView.listener.onLockChanged(true);
			}
		}
	}
}
