/*
 * Calls notifyDataSetChanged on the adapter of the popup that owns the given record-load thread,
 * so that popup's list redraws from its current data.
 */
package com.cyvolio.kankan.player.widget;

class NotifyDataSetChangedRunnable implements Runnable {
	final EpisodeSelectPopup2.RecordLoadThread outer;

	NotifyDataSetChangedRunnable(EpisodeSelectPopup2.RecordLoadThread outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.owner.adapter.notifyDataSetChanged();
	}
}
