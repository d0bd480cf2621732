/*
 * Plain SeekBar subclass with only the three standard constructors; it adds no behaviour, so the
 * range, progress and listener are all set by the caller.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar for the playback position. The controllers give it a max of 1000, so the progress is
 * the played fraction in thousandths.
 */
public class KankanVideoSeekBar extends SeekBar {

	public KankanVideoSeekBar(Context context) {
		super(context);
	}

	public KankanVideoSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanVideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
