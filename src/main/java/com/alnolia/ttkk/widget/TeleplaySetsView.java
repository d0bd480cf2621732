/*
 * Shows a row of seven square episode cells and reports which episode number the user taps.
 * Construction sizes the cells from the screen width, lays the row out horizontally and builds all
 * seven TextViews once. After that, setSets only changes their text and visibility. The sets value
 * stored by setSets is also read by each cell's click handler.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;

import com.alnolia.ttkk.utils.DisplayUtil;

public class TeleplaySetsView extends LinearLayout {

	private static final int VIEW_COUNT = 7;
	private static final float DEFAULT_MARGIN_DP = 20;

	private int sets;
	private int itemWidth;
	private int itemHeight;
	private int itemMargin;

	private OnSetClickListener listener;

	private TextView[] itemViews = new TextView[VIEW_COUNT];

	public TeleplaySetsView(Context context, AttributeSet attrs, int deFStrStyle) {
		super(context, attrs, deFStrStyle);
		init(context);
	}

	public TeleplaySetsView(Context context) {
		this(context, null);
	}

	public TeleplaySetsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void init(Context context) {
		computeSizes(context);
		setupLayout();
		createViews(context);
	}

	private void computeSizes(Context context) {
		itemMargin = DisplayUtil.dip2px(context, DEFAULT_MARGIN_DP);
		// Seven cells share the width left after six margins, and the height copies it so each
		// cell is square. For example, a 40px margin on a 1080px screen gives (1080 - 240) / 7 =
		// 120px per cell.
		itemWidth = (DisplayUtil.getScreenWidth(context) - 6 * itemMargin) / VIEW_COUNT;
		itemHeight = itemWidth;
	}

	private void setupLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 描述 创建7个item
	 * 
	 * @param context
	 */
	private void createViews(Context context) {
		for (int i = 0; i < VIEW_COUNT; i++) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setMaxLines(1);
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// When cell 3 is the "..." slot, clicks on it never reach the listener.
					if (listener != null && !(sets >= VIEW_COUNT && view.equals(itemViews[3]))) {
						// The listener gets the cell's visible text, trimmed, so with ten episodes
						// a tap on the last cell passes "10".
						listener.onSetClick(((TextView) view).getText().toString().trim());
					}
				}
			});

			LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
			layoutParams.setMargins(0, 0, itemMargin, 0);
			view.setLayoutParams(layoutParams);

			view.setBackgroundColor(context.getResources().getColor(R.color.viewfinder_blue));
			view.setTextColor(context.getResources().getColor(R.color.black));
			view.setTextSize(16);
			view.setText("0");

			itemViews[i] = view;

			addView(view);
		}
	}

	/**
	 * 描述 设置集数
	 * 
	 * @param sets
	 */
	public void setSets(int sets) {
		// The field must be stored first, because updateSets chooses its branch from this.sets and
		// the click handlers read it too.
		this.sets = sets;
		updateSets(sets);
	}

	/**
	 * 描述 重新刷新显示集数的item
	 * 
	 * @param sets
	 */
	private void updateSets(int sets) {
		// With seven or more episodes, cells 0 to 2 show 1, 2, 3, cell 3 shows "...", and cells 6
		// down to 4 show the last three numbers. So sets = 10 gives 1 2 3 ... 8 9 10. Every cell
		// is made visible again because an earlier smaller value may have hidden some.
		if (this.sets >= VIEW_COUNT) {
			for (int i = 0; i < 3; i++) {
				itemViews[i].setVisibility(View.VISIBLE);
				itemViews[i].setText((i + 1) + "");
			}
			int set = this.sets;
			int i = VIEW_COUNT - 1;
			while (i > 3) {
				itemViews[i].setVisibility(View.VISIBLE);
				itemViews[i].setText(set + "");
				i--;
				set--;
			}
			itemViews[3].setVisibility(View.VISIBLE);
			itemViews[3].setText("...");
		} else {
			// With fewer than seven episodes, the first sets cells show 1 to sets and the rest are
			// hidden, so sets = 4 shows 1 2 3 4 and sets = 0 hides every cell.
			for (int i = 0; i < sets; i++) {
				itemViews[i].setVisibility(View.VISIBLE);
				itemViews[i].setText((i + 1) + "");
			}
			for (int j = sets; j < VIEW_COUNT; j++) {
				itemViews[j].setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 描述 设置item点击监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnSetClickListener listener) {
		this.listener = listener;
	}

	public interface OnSetClickListener {
		void onSetClick(String item);
	}

}
