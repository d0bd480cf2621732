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
	public PlayItem getSourceItem(int index);

	/**
	 * Same as selectItem: moves to the item at index and returns it.
	 */
	public PlayItem getItem(int index);

	public int getCount();

	public Album getMovieInfo();

	public boolean isLoginRequired();
}
