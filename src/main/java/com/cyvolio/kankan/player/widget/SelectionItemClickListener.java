/*
 * Turns a row click into onItemPicked with the quality level at that position in the list last
 * given to showAt; adapter positions match list indexes.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.kankan.player.quality.QualityLevel;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {

	final SelectionPopup owner;

	SelectionItemClickListener(SelectionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored when there is no listener or the list is null or empty; null entries
		// are skipped too.
		if (owner.listener != null && owner.channels != null
				&& owner.channels.size() > 0) {

			QualityLevel item = owner.channels.get(position);
			if (item != null) {
				owner.listener.onItemPicked(item);
			}
		}

	}

}
