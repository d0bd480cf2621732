/*
 * Holds the seasons of one album as an ordered list of LocalPlayerItem, with an index into it.
 * getPrevious, getNext and selectItem move that index, while getCurrent and getItemAt only read.
 * Every move is range-checked first, so the index stays in range whenever the list is not empty.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the album of a PlaySession, one item per season in array order, starting at the
 * session's start index. A null session (no playback started yet) gives an empty list.
 */
public class MoviePlayList implements PlaybackSource {

	private final Album movie;
	private final List<SeasonPlayItem> items = new ArrayList<SeasonPlayItem>();
	private int index;

	public MoviePlayList(PlaySession session) {
		movie = session != null ? session.getMovie() : null;
		if (movie != null && movie.seasons != null) {
			for (Season season : movie.seasons) {
				if (season != null) {
					// The position is the current list size, so null seasons are skipped without
					// gaps: seasons [a, null, b] give positions 0 and 1.
					items.add(new LocalPlayerItem(movie, season, items.size()));
				}
			}
		}
		int start = session != null ? session.getStartIndex() : 0;
		// An out-of-range start falls back to the first item: start 5 with 3 items gives index 0.
		index = (start >= 0 && start < items.size()) ? start : 0;
	}

	@Override
	public PlayItem getCurrent() {
		return getItemAt(index);
	}

	@Override
	public PlayItem getCurrentItem() {
		return getCurrent();
	}

	@Override
	public PlayItem getPrevious() {
		// Moves the index as well as returning the item, so two calls step back two seasons.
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
		return index > 0 && index < items.size();
	}

	@Override
	public boolean hasNext() {
		// With no items, size - 1 is -1, so an empty list never has a next item.
		return index < items.size() - 1;
	}

	@Override
	public boolean isLocalPlayback() {
		return false;
	}

	@Override
	public boolean isShareable() {
		return true;
	}

	/**
	 * An out-of-range index returns null and keeps the current item.
	 */
	@Override
	public PlayItem selectItem(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		this.index = index;
		return items.get(index);
	}

	@Override
	public PlayItem getItemAt(int index) {
		// Reads without moving the index.
		return (index < 0 || index >= items.size()) ? null : items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Album getMovieInfo() {
		return movie;
	}

	/**
	 * Online albums play from the network, so no local play is needed.
	 */
	@Override
	public boolean isLoginRequired() {
		PlayItem current = getCurrent();
		return current != null && current.isOffline();
	}
}
