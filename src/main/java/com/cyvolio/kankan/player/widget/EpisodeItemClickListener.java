/*
 * Maps a tapped grid position to an episode of the owner's playback source and hands that episode
 * to the owner's selection listener.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alnolia.phone.player.PlayItem;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
	
	final EpisodeSelectPopup2 owner;
	
	EpisodeItemClickListener(EpisodeSelectPopup2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.listener != null) {
			int idx = position;
			int movieType = owner.episodes.getMovieInfo().displayMode;
			// 倒序剧集
			if (movieType == 3 || movieType == 5) {
				// 倒序
				idx = owner.episodes.getCount() - 1 - position;
			}
			// With 10 episodes in a reversed mode, tapping position 2 fetches index 7; a null item
			// produces no callback.
			PlayItem pi = owner.episodes.getItemAt(idx);
			if (pi != null) {
				owner.listener.onItemSelected(pi);
			}
		}
	}

}
