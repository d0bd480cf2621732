/*
 * Holds the action string for adding an entry to the play record.
 */
package com.alnolia.phone.storage;

public class ActionHolder
{
	public static final class PlayRecordActions
	{
		public static final String ACTION_ADD_TO_PLAY_RECORD = "add_to_play_record";
	}
}
