/*
 * Plain mutable row model for the play history list; the mode field picks whether a row uses
 * record or title.
 */
package com.quavelio.ttkankan.player;

import com.cyvolio.kankan.player.record.PlayHistoryList;

/**
 * A row of the play history list: a date header (MODE_HEADER, title only) or a record, shown
 * normally (MODE_NORMAL) or with a check box in edit mode (MODE_EDIT).
 */
public class PlayHistoryItem {

	public static final int MODE_HEADER = 0;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_EDIT = 2;

	public int mode;
	public boolean selected;
	/** null for a header */
	public PlayHistoryList record;
	/** the header's text */
	public String title;
}
