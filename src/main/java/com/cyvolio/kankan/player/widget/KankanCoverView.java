/*
 * Cover screen over the player that switches among start, replay, error and loading states, shows
 * a title, and toggles between expanded and collapsed share rows. Built in code it inflates its
 * own layout; from XML it wires its children in onFinishInflate. Each clickable child gets its own
 * click-listener object that receives this view, and outside callbacks go through the
 * CoverListener set by setListener. The state methods set the start, replay, error and retry
 * layouts together, so each leaves one of them visible.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.app.AppResources;

public class KankanCoverView extends RelativeLayout {

	// UI components
	private RelativeLayout loadingLayout;
	private RelativeLayout topLayout;
	private RelativeLayout closeLayout;
	private TextView titleText;
	private RelativeLayout startLayout;
	private RelativeLayout replayLayout;
	private LinearLayout expandLayout;
	private LinearLayout collapseLayout;
	private LinearLayout wechatButton;
	private LinearLayout qqButton;
	private LinearLayout errorLayout;
	private LinearLayout weiboButton;
	private TextView errorText;
	private LinearLayout retryLayout;

	// cover interaction listener
	CoverListener listener;

	public KankanCoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KankanCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanCoverView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutIds.kankan_cover_view, this);
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Every view looked up here is used right away or later without null checks, so the layout
	 * must contain all of these ids.
	 */
	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(AppResources.ViewIds.cover_loading_layout);
		topLayout = (RelativeLayout) findViewById(AppResources.ViewIds.top_layout);
		closeLayout = (RelativeLayout) findViewById(AppResources.ViewIds.action_layout);
		titleText = (TextView) findViewById(AppResources.ViewIds.cover_title_text);
		startLayout = (RelativeLayout) findViewById(AppResources.ViewIds.cover_start_layout);
		replayLayout = (RelativeLayout) findViewById(AppResources.ViewIds.cover_replay_layout);
		expandLayout = (LinearLayout) findViewById(AppResources.ViewIds.cover_expand_layout);
		collapseLayout = (LinearLayout) findViewById(AppResources.ViewIds.cover_collapse_layout);
		wechatButton = (LinearLayout) findViewById(AppResources.ViewIds.cover_wechat_layout);
		qqButton = (LinearLayout) findViewById(AppResources.ViewIds.cover_qq_layout);
		errorLayout = (LinearLayout) findViewById(AppResources.ViewIds.cover_error_layout);
		weiboButton = (LinearLayout) findViewById(AppResources.ViewIds.cover_weibo_layout);
		errorText = (TextView) findViewById(AppResources.ViewIds.cover_error_text);
		retryLayout = (LinearLayout) findViewById(AppResources.ViewIds.cover_retry_layout);

		// Each listener object is given this view and is built separately, so each view's click
		// can be handled differently.
		retryLayout.setOnClickListener(new CoverPrimaryClickListener(this));
		closeLayout.setOnClickListener(new CoverSecondaryClickListener(this));
		titleText.setOnClickListener(new CoverTertiaryClickListener(this));
		startLayout.setOnClickListener(new CoverQuaternaryClickListener(this));
		expandLayout.setOnClickListener(new CoverShareClickListener(this));
		wechatButton.setOnClickListener(new CoverReportClickListener(this));
		qqButton.setOnClickListener(new CoverFeedbackClickListener(this));
		weiboButton.setOnClickListener(new CoverCloseClickListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Exactly one of the expand and collapse layouts is visible after each call.
	 */
	public void setExpanded(boolean expanded) {
		if (expanded) {
			expandLayout.setVisibility(View.GONE);
			collapseLayout.setVisibility(View.VISIBLE);
		} else {
			expandLayout.setVisibility(View.VISIBLE);
			collapseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the start layout and hides the replay, error and retry layouts.
	 */
	public void showStart() {
		startLayout.setVisibility(View.VISIBLE);
		replayLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
	}

	public void showReplay() {
		replayLayout.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
	}

	public void showError(String errorCode) {
		errorLayout.setVisibility(View.VISIBLE);
		// With a code, the message is the play_error string followed by a comma and the code in
		// brackets; a null or empty code shows play_error alone.
		if (!TextUtils.isEmpty(errorCode)) {
			errorText.setText(getResources().getString(AppResources.StringIds.play_error) + ","
					+ "错误码（" + errorCode + "）");
		} else {
			errorText.setText(getResources().getString(AppResources.StringIds.play_error));
		}
		startLayout.setVisibility(View.GONE);
		replayLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
	}

	/**
	 * The loading state is shown through retryLayout, with the start, replay and error layouts
	 * hidden.
	 */
	public void showLoading() {
		replayLayout.setVisibility(View.GONE);
		startLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// A null or empty title is ignored and the old title stays.
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	/**
	 * 设置标题，隐藏关闭按钮并最多显示两行
	 * 
	 * @param title
	 */
	public void setShortTitle(String title) {
		// A null or empty title changes nothing; otherwise the close button is hidden,
		// retryLayout's background changes and the title is limited to two lines.
		if (!TextUtils.isEmpty(title)) {
			closeLayout.setVisibility(View.GONE);
			titleText.setText(title);
			retryLayout.setBackgroundResource(AppResources.DrawableIds.cover_short_title_background);
			titleText.setMaxLines(2);
		}
	}

	public void showClose() {
		closeLayout.setVisibility(View.VISIBLE);
	}

	public void hideClose() {
		closeLayout.setVisibility(View.GONE);
	}

	/**
	 * Visibility is changed only when it differs, so repeated calls do nothing.
	 */
	public void show() {
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void setListener(CoverListener listener) {
		this.listener = listener;
	}

	/**
	 * 封面的监听接口
	 */
	public interface CoverListener {

		public void onPlayClick();

		public void onReplayClick();

		public void onCloseClick();

		public void onShareClick();

		public void onBackClick();
	}
}
