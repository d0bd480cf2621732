/*
 * Builds a horizontal footer in code from a small spinner and a gray text. Each public show method
 * goes through the single private show, which sets spinner visibility, tip text and click handler
 * together, so the three always match the state. Only the error states install the retry handler.
 * The listener is optional and is reached from the click handlers.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavelio.common.util.DimenUtils;

/**
 * Footer row of the app's lists: a small spinner and a tip text. It shows loading, finished, no
 * more data, or an error; in the error states a tap asks the listener to retry.
 */
public class XCLoadingView extends LinearLayout {

	/** Status reported to the listener when the user taps an error footer to load again. */
	public static final int STATUS_RETRY = 2;

	/**
	 * Tip texts shown as-is for each state; setMessage can override them until the next show call.
	 */
	private static final String TIP_LOADING = "正在加载...";
	private static final String TIP_COMPLETE = "加载完成";
	private static final String TIP_NO_MORE = "没有更多了";
	private static final String TIP_ERROR = "加载失败，点击重试";
	private static final String TIP_NETWORK_ERROR = "网络不给力，点击重试";

	private final ProgressBar progressBar;

	private final TextView tipText;

	/** Footer clicks in the error states (retry) and in the others (nothing). */
	private final View.OnClickListener retryClick = new LoadingViewClickListener(this);
	private final View.OnClickListener noopClick = new LoadingViewNoopClickListener(this);

	/**
	 * Package-private and null until setListener is called, so code that reads it must allow for
	 * no listener.
	 */
	LoadingListener actionListener;

	/**
	 * Told about status changes of the footer; status STATUS_RETRY means the user asked to load
	 * again.
	 */
	public interface LoadingListener {
		void onStatusChanged(int status);
	}

	/** Click handler of the footer; inner, so each one belongs to a loading view. */
	public abstract class BaseClickListener implements View.OnClickListener {
	}

	public XCLoadingView(Context context) {
		this(context, null);
	}

	public XCLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 12 dp padding on every side, converted to pixels for the current screen density.
		int padding = dp(12);
		setPadding(padding, padding, padding, padding);

		// The small platform spinner style is forced to 16×16 dp, with an 8 dp gap before the
		// text.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams progressParams = new LayoutParams(dp(16), dp(16));
		progressParams.rightMargin = dp(8);
		addView(progressBar, progressParams);

		tipText = new TextView(context);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tipText.setTextColor(Color.GRAY);
		addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// A new footer starts empty, with no spinner and no text, until a caller picks a state.
		showIdle();
	}

	public void setListener(LoadingListener listener) {
		this.actionListener = listener;
	}

	public void showLoading() {
		show(true, TIP_LOADING, false);
	}

	public void showComplete() {
		show(false, TIP_COMPLETE, false);
	}

	public void showNoMore() {
		show(false, TIP_NO_MORE, false);
	}

	public void showError() {
		show(false, TIP_ERROR, true);
	}

	public void showNetworkError() {
		show(false, TIP_NETWORK_ERROR, true);
	}

	/** Neither spinner nor text. */
	public void showIdle() {
		show(false, "", false);
	}

	/** Replaces the tip text of the current state. */
	public void setMessage(String message) {
		// Changes only the text; the spinner and the click handler keep whatever the last show
		// call set.
		tipText.setText(message);
	}

	/** Same as setMessage. */
	public void setTipText(String text) {
		setMessage(text);
	}

	private void show(boolean loading, String tip, boolean retryOnClick) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		tipText.setText(tip);
		// Setting a handler also makes the whole row clickable. The handler is swapped on every
		// state change, so leaving an error state stops taps from retrying.
		setOnClickListener(retryOnClick ? retryClick : noopClick);
	}

	private int dp(float value) {
		return DimenUtils.dipToPx(getContext(), value);
	}
}
