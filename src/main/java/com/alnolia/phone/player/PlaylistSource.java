/*
 * Builds a navigable playlist from parallel Intent arrays of titles and URLs, turning each pair
 * into an IntentPlayItem through a freshly built Intent. It keeps a current position and item;
 * getNext, getPrevious and selectItem move that position, while getItemAt only reads. Login is
 * demanded only while part ids were supplied and the network has not yet been seen available.
 */
package com.alnolia.phone.player;

import android.content.Intent;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.netalert.NetworkAlert;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSource implements PlaybackSource {

	private int index;
	private int count;
	private boolean hasParts = false;
	private IntentPlayItem current;
	private List<IntentPlayItem> items = new ArrayList<IntentPlayItem>();

	public PlaylistSource(Intent intent) {
		String[] titles = intent.getStringArrayExtra("TITLE");
		String[] urlArr = intent.getStringArrayExtra("URL");
		int startIndex = intent.getIntExtra("index", 0);
		int movieId = intent.getIntExtra("MOVIE_ID", 0);
		List<Integer> partIds = intent.getIntegerArrayListExtra("movie_part_id");
		List<Integer> movieTypes = intent.getIntegerArrayListExtra("movie_type");
		hasParts = (partIds != null) && partIds.size() > 0;
		// The TITLE array sets the count, so URL must have at least as many entries; a missing
		// part id or type falls back to the IntentPlayItem defaults of 0 and -1.
		for (int i = 0; i < titles.length; i++) {
			Intent item = new Intent();
			item.putExtra("TITLE", titles[i]);
			item.putExtra("URL", urlArr[i]);
			item.putExtra("MOVIE_ID", movieId);
			if (partIds != null && (partIds.size() > i))
				item.putExtra("movie_part_id", partIds.get(i));
			if (movieTypes != null && (movieTypes.size() > i))
				item.putExtra("movie_type", movieTypes.get(i));
			IntentPlayItem li = new IntentPlayItem(item);
			li.index = i;
			items.add(li);
		}
		count = items.size();
		// An out-of-range start index still becomes the position but leaves current null.
		if (count > 0 && startIndex < count) current = items.get(startIndex);
		index = startIndex;
	}

	@Override
	public PlayItem getCurrent() {
		return getCurrentItem();
	}

	@Override
	public IntentPlayItem getCurrentItem() {
		return current;
	}

	@Override
	public PlayItem getPrevious() {
		return hasPrevious() ? selectItem(index - 1) : null;
	}

	@Override
	public PlayItem getNext() {
		return hasNext() ? selectItem(index + 1) : null;
	}

	@Override
	public int getCurrentIndex() {
		return index;
	}

	@Override
	public boolean hasPrevious() {
		return count > 1 && index > 0;
	}

	@Override
	public boolean hasNext() {
		return count > 1 && index < count - 1;
	}

	@Override
	public boolean isLocalPlayback() {
		return false;
	}

	@Override
	public boolean isShareable() {
		return false;
	}

	@Override
	public PlayItem selectItem(int index) {
		if (index < 0 || index >= count) {
			return null;
		}
		// The old item's index is handed to the newly selected one before it is returned.
		int pos = current.getIndex();
		this.index = index;
		current = (IntentPlayItem) getItemAt(index);
		current.setIndex(pos);
		return current;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public PlayItem getItemAt(int index) {
		return (index < 0 || index >= count) ? null : items.get(index);
	}

	@Override
	public Album getMovieInfo() {
		Album info = new Album();
		info.type = -1;
		info.score = 0;
		info.alias = "";
		return info;
	}

	@Override
	public boolean isLoginRequired() {
		// Once the network is seen as available the flag turns false and stays false; for example,
		// with part ids and no network this returns true until the first call made while online.
		if (hasParts) hasParts = !NetworkAlert.getInstance().isNetworkAvailable();
		return hasParts;
	}
}
