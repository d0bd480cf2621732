/*
 * Pull-to-refresh header: a FrameLayout holding an inflated header whose height the owner sets
 * through setVisibleHeight, driven by a state machine in setState. Each state change first
 * notifies the optional StateChangeListener and then switches between the drop view and the
 * progress bar. In the stretch state, the visible height is mapped linearly from the
 * pullHeight..pullRatio range to a 0..1 stretch fraction for the drop.
 */
package com.quavelio.ttkankan.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

/**
 * 自定义的滴水ListView的头部容器
 */
public class WaterDropViewHeader extends FrameLayout {

	/**
	 * Only ready advances on its own, to refreshing once its animation ends; every other state
	 * lasts until the next setState call.
	 */
	public static enum State {
		normal, stretch, ready, refreshing, end
	}// 当前正常、拉伸中、准备好刷新、正在刷新、已完成

	/** 当前组件的状态 */
	private State state = State.normal;

	private LinearLayout headerView;
	private HeaderProgressBar progressBar;
	WaterDropView waterDropView;
	TextView upBlankText;
	TextView downBlankText;

	private static final int DROP_HEIGHT = 50;
	private StateChangeListener stateListener;

	/**
	 * pullHeight and pullRatio bound the stretch range in setVisibleHeight: pullHeight maps to
	 * stretch 0 and pullRatio to 1. This class only reads them.
	 */
	int pullHeight;//拉伸开始时的高度
	float pullRatio;//拉伸结束时的高度

	public static interface StateChangeListener {
		/** 状态改变的时候回调 */
		public void onStateChanged(State currentState, State nextState);
	}

	public WaterDropViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public WaterDropViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.waterdroplistview_header, null);
		progressBar = (HeaderProgressBar) headerView
				.findViewById(R.id.waterdroplist_header_progressbar);
		waterDropView = (WaterDropView) headerView
				.findViewById(R.id.waterdroplist_waterdrop);
		upBlankText = (TextView) headerView
				.findViewById(R.id.waterdroplist_upblank);
		downBlankText = (TextView) headerView
				.findViewById(R.id.waterdroplist_downblank);
		// The header starts at height 0, so it stays hidden until setVisibleHeight grows it.
		// setVisibleHeight casts these FrameLayout.LayoutParams back.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		addView(headerView, p);
		addLayoutListener();
	}

	/**
	 * 监听头部布局完成
	 */
	private void addLayoutListener() {
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new WaterDropHeaderLayoutListener(this));
	}

	/**
	 * Setting the current state again does nothing, so the listener never hears of a non-change
	 * and the ready animation is not restarted.
	 */
	public void setState(State targetState) {
		if (targetState == state)
			return;// 如果状态没改变
		State oldState = state;
		state = targetState;// 保存状态
		// 状态改变了，需要回调通知外部，如果有的话
		if (stateListener != null)
			stateListener.onStateChanged(oldState, state);
		switch (state) {
		case normal:
			showNormal();
			break;
		case stretch:
			showStretch();
			break;
		case ready:
			showReady();
			break;
		case refreshing:
			showRefreshing();
			break;
		case end:
			showEnd();
			break;
		}
	}

	/**
	 * 界面正常状态,显示正常的waterDropView
	 */
	private void showNormal() {
		waterDropView.setVisibility(View.VISIBLE);
		waterDropView.updateStretch(0.0F);
		progressBar.setVisibility(View.GONE);
		headerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 如果是拉伸状态,仍然是展示拉伸的正规水球
	 */
	private void showStretch() {
		waterDropView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		headerView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 如果准备好刷新了,播放准备动画,结束之后变成刷新中状态
	 */
	private void showReady() {
		waterDropView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		Animator animator = waterDropView.createReadyAnimator();
		// Only the end callback acts. An Animator also delivers onAnimationEnd after a cancel, so
		// a cancelled ready animation still leads to refreshing.
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setState(State.refreshing);
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		animator.start();
	}

	/**
	 * 正在刷新状态,隐藏waterDropView,显示ProgressBar
	 */
	private void showRefreshing() {
		waterDropView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.showLoading();
	}

	private void showEnd() {
		waterDropView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.showRefreshDone();
	}

	/**
	 * Negative heights are clamped to 0. The height applies in every state, but the drop is
	 * updated only in stretch and only for fractions within 0..1. Otherwise the drop keeps its
	 * last stretch.
	 */
	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerView
				.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
		if (state == State.stretch) {
			// For example, with pullHeight 50 and pullRatio 150, a height of 100 gives (100 - 50)
			// / (150 - 50) = 0.5. A height of 200 gives 1.5 and is skipped.
			float ratio = (float) interpolate(height, pullHeight, pullRatio, 0,
					1);
			if (ratio < 0 || ratio > 1)
				return;
			waterDropView.updateStretch(ratio);//通知WaterDropView显示拖动中的动画
		}
	}

	/**
	 * Unclamped linear map of now from [min, max] onto [lower, upper]. For example, now 3, min 2,
	 * max 6, lower 0, upper 10 gives 0.25 * 10 = 2.5.
	 */
	public static double interpolate(double now, double min, double max,
			double lower, double upper) {
		double d = (now - min) / (max - min);
		return d * (upper - lower) + lower;
	}

	public int getHeaderHeight() {
		return headerView.getHeight();
	}

	public State getState() {
		return state;
	}

	public int getPullHeight() {
		return pullHeight;
	}

	public float getPullRatio() {
		return pullRatio;
	}

	public void setStateListener(StateChangeListener stateListener) {
		this.stateListener = stateListener;
	}
}
