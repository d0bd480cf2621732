/*
 * Builds a vertical list of two text rows followed by a "see more" row, and reports taps on them
 * to one listener. All three rows are created once in the constructor and kept in the views array,
 * with the text rows at indices 0 and 1 and the more row last. refreshItems later only fills in
 * text and toggles visibility. Each tap passes a type constant that tells an item row from the
 * more row, plus a fixed string rather than the row's text.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;

import com.alnolia.ttkk.utils.DisplayUtil;

public class TeleplayVarietyView extends LinearLayout {

	/**
	 * Type codes passed to OnVarietyClickListener: TYPE_ITEM for either text row, TYPE_MORE for
	 * the see-more row.
	 */
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_MORE = 1;

	private static final int VARIETY_VIEW_COUNT = 3;

	private OnVarietyClickListener listener;

	private View[] views = new View[VARIETY_VIEW_COUNT];

	public TeleplayVarietyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TeleplayVarietyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TeleplayVarietyView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		setupLayout();
		createViews(context);
	}

	/**
	 * 初始化布局
	 */
	private void setupLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 添加综艺
	 * 
	 * @param context
	 */
	private void createViews(Context context) {
		// Runs VARIETY_VIEW_COUNT - 1 times, so two TextViews are made and the last array slot is
		// left for the more row.
		for (int i = 0; i < VARIETY_VIEW_COUNT - 1; i++) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					if (listener != null) {
						listener.onVarietyClick(TYPE_ITEM, "待后续后台联调");
					}
				}
			});

			// Each text row fills the width, is 35dp tall and sits 10dp below the row above it.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 35));
			layoutParams.setMargins(0, DisplayUtil.dip2px(context, 10), 0, 0);
			view.setLayoutParams(layoutParams);

			view.setBackgroundColor(context.getResources().getColor(R.color.white));
			view.setTextColor(context.getResources().getColor(R.color.black));
			view.setTextSize(14);
			view.setText("0");

			views[i] = view;
			addView(view);
		}

		View moreView = createMoreView(context);
		// The more row goes in the final slot and is added last, so it sits below both text rows.
		views[VARIETY_VIEW_COUNT - 1] = moreView;
		addView(moreView);
	}

	/**
	 * Builds a 40dp-high white row that centres the see_more string and a 20dp square ImageView
	 * side by side. The whole row, not its children, carries the click handler.
	 */
	private View createMoreView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40)));
		linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		linearLayout.setGravity(Gravity.CENTER);

		TextView textView = new TextView(context);
		textView.setText(context.getResources().getString(R.string.see_more));
		textView.setTextSize(14);
		textView.setTextColor(context.getResources().getColor(R.color.black));
		linearLayout.addView(textView);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 20)));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		linearLayout.addView(imageView);

		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (listener != null) {
					listener.onVarietyClick(TYPE_MORE, "待后续后台联调");
				}
			}
		});
		return linearLayout;
	}

	/**
	 * 描述 重新刷新综艺item
	 */
	public void refreshItems() {
		String[] cache = new String[] { "测试1", "测试2" };

		// With at least two entries, the text rows take the entries in order and the more row is
		// shown. Otherwise the more row and views[1] are hidden, and views[0] is left untouched.
		if (cache.length >= 2) {
			for (int i = 0; i < cache.length; i++) {
				// Only views[0] and views[1] are TextViews; views[2] is the LinearLayout more row,
				// so only the first two slots can take text.
				views[i].setVisibility(View.VISIBLE);
				((TextView) views[i]).setText(cache[i]);
			}
			views[VARIETY_VIEW_COUNT - 1].setVisibility(View.VISIBLE);
		} else {
			views[VARIETY_VIEW_COUNT - 1].setVisibility(View.GONE);
			views[VARIETY_VIEW_COUNT - 2].setVisibility(View.GONE);
		}

	}

	/**
	 * 描述 设置综艺item点击监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnVarietyClickListener listener) {
		this.listener = listener;
	}

	public interface OnVarietyClickListener {
		void onVarietyClick(int type, String item);
	}

}
