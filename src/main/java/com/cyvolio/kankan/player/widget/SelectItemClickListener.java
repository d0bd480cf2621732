/*
 * Turns a tapped grid position into an item from the owner's playlist and passes it to the owner's
 * select listener through onEpisodeSelected.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alnolia.phone.player.PlayItem;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
	
	final EpisodeSelectPopup owner;
	
	SelectItemClickListener(EpisodeSelectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.selectListener != null) {
			int idx = position;
			int movieType = owner.playlist.getMovieInfo().displayMode;
			// 倒序剧集
			if (movieType == 3 || movieType == 5) {
				// 倒序
				idx = owner.playlist.getCount() - 1 - position;
			}
			// In display modes 3 and 5 the grid is reversed: with 8 items, position 0 reads index
			// 7; null items are skipped.
			PlayItem pi = owner.playlist.getItemAt(idx);
			if (pi != null) {
				owner.selectListener.onEpisodeSelected(pi);
			}
		}
	}

}
