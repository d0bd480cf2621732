/*
 * Buffering indicator that shows a progress bar and a percentage text, with show and hide that
 * only change visibility when needed. Built in code it inflates its own layout; from XML it finds
 * its children in onFinishInflate.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.app.AppResources;

public class KankanBufferingView extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView percentText;

	public KankanBufferingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KankanBufferingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanBufferingView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutIds.kankan_buffering_view, this);
		initViews();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(AppResources.ViewIds.buffering_progress_bar);
		percentText = (TextView) findViewById(AppResources.ViewIds.buffering_percent_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * A value outside 0 to 100 shows the default buffering text; otherwise the text is the prefix
	 * string, the number and the suffix string, e.g. 42 gives prefix + "42" + suffix.
	 */
	public void setProgress(int progress) {
		if (progress < 0 || progress > 100) {
			percentText.setText(AppResources.StringIds.buffering_default);
		} else {
			percentText.setText(getResources().getString(AppResources.StringIds.buffering_progress_prefix)
					+ progress + getResources().getString(AppResources.StringIds.buffering_progress_suffix));
		}
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}
}
