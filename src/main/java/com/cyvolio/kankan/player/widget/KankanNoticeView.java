/*
 * Single-line notice bar over the player, with a text that takes the spare width and a close glyph
 * on its right. show either fills in and reveals the text or hides the bar; close only hides it.
 * Clicks on the glyph go to NoticeClickListener, which gets this view.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;

/**
 * Notice bar over the player naming the item that plays. Once the user closes it, it stays closed
 * for this view.
 */
public class KankanNoticeView extends LinearLayout {

	/** Set when the user closed the bar. */
	boolean closed = false;
	/**
	 * Shows "正在播放：" followed by the current item's display title.
	 */
	private TextView noticeText;

	public KankanNoticeView(Context context) {
		super(context);
		init(context);
	}

	public KankanNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);
		// 8 dp turned into pixels, used for the padding all round and as the gap before the close
		// glyph.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		noticeText = new TextView(context);
		noticeText.setTextColor(Color.WHITE);
		noticeText.setSingleLine(true);
		// Zero width with weight 1 lets the text take all the width the close glyph leaves, and
		// the single-line setting keeps the bar's height fixed.
		addView(noticeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView closeButton = new TextView(context);
		closeButton.setTextColor(Color.WHITE);
		// A multiplication sign drawn as the close glyph.
		closeButton.setText("\u00d7");
		closeButton.setPadding(padding, 0, 0, 0);
		closeButton.setOnClickListener(new NoticeClickListener(this));
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Hidden until show is called with a current item.
		setVisibility(GONE);
	}

	/**
	 * With flag set, shows the title of the source's current item, unless the user closed the bar
	 * or there is no such item; with flag clear, hides the bar.
	 */
	public void show(boolean flag, KankanControllerViewBase.ControllerListener listener, PlaybackSource source) {
		// A null source counts the same as a source with no current item.
		PlayItem item = source != null ? source.getCurrent() : null;
		// Any one failing condition (flag clear, bar closed, or no item) hides the bar instead.
		if (flag && !closed && item != null) {
			noticeText.setText("正在播放：" + item.getDisplayTitle());
			setVisibility(VISIBLE);
		} else {
			close();
		}
	}

	public void close() {
		// Changes only the visibility; the closed field is left as it is.
		setVisibility(GONE);
	}
}
