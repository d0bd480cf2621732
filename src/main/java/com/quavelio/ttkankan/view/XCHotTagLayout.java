/*
 * Lays out hot-tag chips in left-to-right rows that wrap at the available width, reusing a pool of
 * inflated tag views. setTags or setHotTag bind TagInfo data into the leading children, hide
 * surplus ones and may append a trailing more view. onMeasure then counts lines and, once
 * mShowMaxLine is reached, hides the overflowing tags and drops their entries from tagInfos.
 * onLayout recomputes the rows from the measured sizes and positions each visible child, while
 * click and scale handling go to separate listener objects that receive this layout.
 */
package com.quavelio.ttkankan.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class XCHotTagLayout extends ViewGroup {

	/**
	 * Index of the first child that fell past the last allowed line in the latest measure pass.
	 */
	private int mCurrentLineNumber = 0;
	/**
	 * Upper bound on rendered lines, unlimited until setMaxLine is called.
	 */
	private int mShowMaxLine = Integer.MAX_VALUE;
	/**
	 * Rows of visible children, rebuilt by each onLayout and read back in the same pass to place
	 * them.
	 */
	private List<List<View>> mAllWrappedViews = new ArrayList<List<View>>();
	private List<Integer> mAllLineHeight = new ArrayList<Integer>();
	/**
	 * Holds the same list object passed to setTags, so trimming in onMeasure changes the caller's
	 * list too.
	 */
	private ArrayList<TagInfo> tagInfos;
	/**
	 * Size of the child pool made at construction; setTags and setHotTag treat a child count above
	 * it as a sign that a trailing more view is present.
	 */
	private static final int MAX_TAG_VIEWS = 10;


	public interface OnTagClickListener{
		void onTagClick(View v,TagInfo info);
	}

	public interface OnMoreClickListener{
		void onMoreClick();
	}

	/**
	 * Stored by the setters below and null until set.
	 */
	OnTagClickListener tagClickListener;
	OnMoreClickListener moreClickListener;

	public XCHotTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTagViews();
	}

	public XCHotTagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCHotTagLayout(Context context) {
		this(context, null);
	}

	/**
	 * Inflated with this as root but attachToRoot false, so each child gets MarginLayoutParams
	 * from generateLayoutParams, which onMeasure and onLayout cast to.
	 */
	private void addTagViews(){
		LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
		for(int i = 0; i < MAX_TAG_VIEWS; i++){
			addView(inflater.inflate(R.layout.xc_hottag_text_plus_upcount, this, false));
		}

	}

	/**
	 * Zero and negative values clamp to a single line.
	 */
	public void setMaxLine(int maxLine){
		mShowMaxLine = maxLine <= 1 ? 1 : maxLine;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		int lineCount = 1;

		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);

			// A GONE child adds no width, but when it is the last child the open line must still
			// be added to the totals.
			if(child.getVisibility() == View.GONE) {
				if(i == cCount - 1) {
					width = Math.max(lineWidth, width);
					height += lineHeight;
				}
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin
					+ lp.bottomMargin;

			// Compares against the width inside padding; childWidth already includes both margins.
			if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight())
			{
				width = Math.max(width, lineWidth);
				height += lineHeight;

				// Wrapping past the allowed line count ends measuring: children from i up to but
				// not including the last child are hidden, so the last child (the more view when
				// one was appended) stays visible. They stay GONE until setTags shows them again.
				if (lineCount >= mShowMaxLine){
					mCurrentLineNumber = i;

					Logger2.debug("Test", mCurrentLineNumber + "------mCurrentLineNumber-----------");

					for (int j = mCurrentLineNumber;  j< cCount - 1; j++){
						if (getChildAt(j) != null){
							getChildAt(j).setVisibility(View.GONE);}
					}

					Logger2.debug("Test", mShowMaxLine + "------mShowMaxLine-----------");

					// Removes in reverse, from index cCount - 2 down to i, so earlier indices stay
					// valid; tagInfos indices are taken to match child indices. In the example
					// above child 2 is hidden and entry 2 removed.
					for (int jj = cCount - 2; jj >= mCurrentLineNumber; jj--){
						tagInfos.remove(jj);}
					break;
				}

				lineCount ++;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else
			{
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// The final child closes the last line; without this the last row would count toward
			// neither width nor height.
			if (i == cCount - 1)
			{
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}

		}

		// Under EXACTLY the spec size wins; otherwise content size plus padding, and an empty
		// content height stays 0 rather than padding alone.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
				: width + getPaddingLeft() + getPaddingRight(),
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight
						: height == 0 ? 0 : height + getPaddingTop() + getPaddingBottom());
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lines are rebuilt from measured sizes, skipping GONE children, so hidden overflow tags
		// take no space.
		mAllWrappedViews.clear();
		mAllLineHeight.clear();

		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++){
			View child = getChildAt(i);

			if(child.getVisibility() == View.GONE)
				continue;

			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Same wrap rule as onMeasure, but margins are added here because childWidth holds
			// only the measured width.
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
					- getPaddingLeft() - getPaddingRight())
			{
				mAllLineHeight.add(lineHeight);

				mAllWrappedViews.add(lineViews);

				lineWidth = 0;
				lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

				lineViews = new ArrayList<View>();
			}
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
					+ lp.bottomMargin);
			lineViews.add(child);

		}

		// The open line is stored after the loop; with no visible children this gives one empty
		// line of height 0.
		mAllLineHeight.add(lineHeight);
		mAllWrappedViews.add(lineViews);


		int left = getPaddingLeft();
		int top = getPaddingTop();

		int lineNumber = mAllWrappedViews.size();

		for (int i = 0; i < lineNumber; i++){
			lineViews = mAllWrappedViews.get(i);
			lineHeight = mAllLineHeight.get(i);

			for (int j = 0; j < lineViews.size(); j++)
			{
				View child = lineViews.get(j);
				if(child.getVisibility() == View.GONE)
					continue;
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				// Each child sits at the running x plus its left margin; x then advances by its
				// width and both margins.
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Resets x to the left padding and moves down by the whole line height for the next
			// row.
			left = getPaddingLeft();
			top += lineHeight;
		}
	}

	/**
	 * Supplies MarginLayoutParams for XML children so the casts in measure and layout hold.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * Shows one tag in child 0, hides the rest and appends a more view wired to
	 * XCHotTagRefreshListener.
	 */
	public void setHotTag(TagInfo data){
		LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
		int totalNum = getChildCount();
		// A count above the pool size is taken to mean a previous call appended a more view, so
		// the last child is removed first.
		if(totalNum > MAX_TAG_VIEWS){
			totalNum -= 1;
			this.removeViewAt(totalNum);
		}

		if(totalNum > 1){
			// Walks from the end toward index 1: children at or above MAX_TAG_VIEWS are removed,
			// others are hidden. With no children at all, one tag view is inflated instead.
			for(int i = 1; i <= totalNum -1; i++){
				if(totalNum - i >= MAX_TAG_VIEWS){
					removeViewAt(totalNum - i);
				}
				else if(getChildAt(totalNum - i).getVisibility() == VISIBLE){
					getChildAt(totalNum - i).setVisibility(GONE);
				}
			}
		}else if (totalNum < 1){
			int childNumToAdd = 1 - totalNum;
			LayoutInflater inflater2 = LayoutInflater.from(AppContext.getContext());
			for(int i = 0; i < childNumToAdd; i++){
				addView(inflater2.inflate(R.layout.xc_hottag_text_plus_upcount, this, false));
			}
		}



		View view = getChildAt(0);

		view.setOnClickListener(new XCHotTagClickListener(this, data));

		TextView tag = (TextView) view
				.findViewById(R.id.hottag_content);
		TextView upCount = (TextView) view
				.findViewById(R.id.hottag_upCount);

		tag.setText(data.getTagContent());

		tag.setSingleLine();
		// Single line capped at 400 px, ending in an ellipsis when longer.
		tag.setMaxWidth(400);
		tag.setEllipsize(TextUtils.TruncateAt.END);

		upCount.setText(data.getTagPraiseCnt() + "");

		// Value 1 selects the highlighted style with white text; any other value gets the normal
		// style.
		if(data.getIsPraisedByCurUser() == 1){
			view.setBackgroundResource(R.drawable.tag_bg_select_selector);
			upCount.setBackgroundResource(R.drawable.tag_digital_selected_selector);
			tag.setTextColor(getResources().getColor(R.color.com_text_white));
			upCount.setTextColor(getResources().getColor(R.color.com_text_white));
		}else{
			view.setBackgroundResource(R.drawable.tag_bg_normal_selector);
			upCount.setBackgroundResource(R.drawable.tag_digital_normal_selector);
			tag.setTextColor(getResources().getColor(R.color.tag_text_color));
			upCount.setTextColor(getResources().getColor(R.color.tag_text_color));
		}
		// A new more view is inflated and added on every call.
		LinearLayout moreView = (LinearLayout) inflater.inflate(R.layout.item_tag_more, this, false);
		moreView.setBackgroundResource(R.drawable.ic_tag_more);

		moreView.setOnClickListener(new XCHotTagRefreshListener(this));


		addView(moreView);
	}

	/**
	 * Binds tagInfos into the first children, hiding or inflating views so the visible count
	 * matches the list, then appends a more view when needMore is set and the list is not empty.
	 */
	public void setTags(ArrayList<TagInfo> tagInfos, final boolean needMore){

		this.tagInfos = tagInfos;
		int tagInfosSize = 0;
		// null is handled as an empty list, which hides every pooled child.
		if(tagInfos == null){
			tagInfosSize = 0;
		}else{
			tagInfosSize = tagInfos.size();
		}

		//从view size和datalist size找出之间的差额，操作布局来适配
		int totalNum = getChildCount();

		if(totalNum > MAX_TAG_VIEWS){
			totalNum -= 1;
			this.removeViewAt(totalNum);
		}

		// Example with 10 children and 4 tags: i runs 1 to 6, hiding children 9 down to 4. With 12
		// tags and 10 children, two views are inflated instead.
		if(totalNum > tagInfosSize){
			for(int i = 1; i<= totalNum - tagInfosSize; i++){
				if(totalNum - i >= MAX_TAG_VIEWS){
					removeViewAt(totalNum - i);
				}
				else if(getChildAt(totalNum - i).getVisibility() == VISIBLE){
					getChildAt(totalNum - i).setVisibility(GONE);
				}
			}
		}else if (totalNum < tagInfosSize){
			int childNumToAdd = tagInfosSize-totalNum;
			LayoutInflater inflater2 = LayoutInflater.from(AppContext.getContext());
			for(int i = 0; i < childNumToAdd; i++){
				addView(inflater2.inflate(R.layout.xc_hottag_text_plus_upcount, this, false));
			}
		}

		// Children hidden earlier, including by onMeasure, are made visible again before binding.
		for(int i = 0; i< tagInfosSize; i++){

			View view = getChildAt(i);
			if(view.getVisibility() == GONE){
				view.setVisibility(VISIBLE);
			}
			TextView tag = (TextView) view
					.findViewById(R.id.hottag_content);
			TextView upCount = (TextView) view
					.findViewById(R.id.hottag_upCount);
			TagInfo data = tagInfos.get(i);
			tag.setText(data.getTagContent());

			tag.setSingleLine();
			tag.setMaxWidth(400);
			tag.setEllipsize(TextUtils.TruncateAt.END);

			upCount.setText(data.getTagPraiseCnt() + "");
			// Each call installs a new listener holding this view and its TagInfo.
			view.setOnClickListener(new XCHotTagItemClickListener(this, view, data));

			if (tagInfos.get(i).getIsPraisedByCurUser() == 1){

				view.setBackgroundResource(R.drawable.tag_bg_select_selector);
				upCount.setBackgroundResource(R.drawable.tag_digital_selected_selector);
				tag.setTextColor(getResources().getColor(R.color.com_text_white));
				upCount.setTextColor(getResources().getColor(R.color.com_text_white));

			}else{
				view.setBackgroundResource(R.drawable.tag_bg_normal_selector);
				upCount.setBackgroundResource(R.drawable.tag_digital_normal_selector);
				tag.setTextColor(getResources().getColor(R.color.tag_text_color));
				upCount.setTextColor(getResources().getColor(R.color.tag_text_color));
			}
		}

		//判断是否加更多按钮
		if(needMore && tagInfos != null){
			if(tagInfos.size() >= 1){
				LinearLayout moreView = (LinearLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_tag_more, this, false);
				moreView.setBackgroundResource(R.drawable.ic_tag_more);
				moreView.setOnClickListener(new XCHotTagRetryListener(this));
				addView(moreView);
			}
		}
	}


	public void setOnTagClickListener(OnTagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}

	public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
		this.moreClickListener = moreClickListener;
	}

	/**
	 * Scales through 1, 1.2, 1 over 150 ms; each frame's value goes to an XCHotTagScaleListener
	 * bound to this layout and v.
	 */
	void animateBounce(View v){
		ValueAnimator scaleAnim= ValueAnimator.ofFloat(1f, 1.2f, 1f);
		scaleAnim.setDuration(150);
		scaleAnim.addUpdateListener(new XCHotTagScaleListener(this, v));
		scaleAnim.start();
	}



}
