/*
 * SeekBar subclass with no behaviour of its own; the constructors only pass through, so the 0..100
 * range and the volume mapping are set up by the caller.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar for the music volume, 0 to 100 percent of the stream maximum.
 */
public class KankanVolumeSeekBar extends SeekBar {

	public KankanVolumeSeekBar(Context context) {
		super(context);
	}

	public KankanVolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanVolumeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
