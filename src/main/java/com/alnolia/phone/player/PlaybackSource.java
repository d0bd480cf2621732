package com.alnolia.phone.player;

import com.alnolia.phone.data.Album;

/**
 * An ordered set of PlayItems with a current position that the player navigates.
 */
public interface PlaybackSource {

	public PlayItem getCurrent();

	/**
	 * Same as getCurrent.
	 */
	public PlayItem getCurrentItem();

	public PlayItem getPrevious();

	public PlayItem getNext();

	public int getCurrentIndex();

	public boolean hasPrevious();

	public boolean hasNext();

	public boolean isLocalPlayback();

	public boolean isShareable();

	public PlayItem selectItem(int index);

	public PlayItem getItemAt(int index);

	/**
	 * Same as getItemAt: the item at index, without moving to it.
	 */
	public default PlayItem getSourceItem(int index) {
		return getItemAt(index);
	}

	/**
	 * Same as selectItem: moves to the item at index and returns it.
	 */
	public default PlayItem getItem(int index) {
		return selectItem(index);
	}

	public int getCount();

	public Album getMovieInfo();

	public boolean isLoginRequired();
}
