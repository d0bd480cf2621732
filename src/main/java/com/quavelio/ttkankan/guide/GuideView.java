/*
 * Full-screen first-run guide: a ViewPager of image pages, a row of page dots and a skip link.
 * Both skip and the last page's start button call finishListener. Page changes move the selected
 * dot through selectDot.
 */
package com.quavelio.ttkankan.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends RelativeLayout {

	private View rootView;
	
	private ViewPager viewPager;
	private TextView skipView;
	private GuidePagerAdapter adapter;
	
	private List<View> pageViews;
	private ImageView[] dotViews;
	private int currentDot;
	
	OnGuideFinishListener finishListener;
	
	/**
	 * The number of images sets the page count and how many dots are read from layout_dot.
	 */
	private int[] guideImages = {
		R.drawable.guide1,
		R.drawable.guide2,
		R.drawable.guide3
	};

	public GuideView(Context context) {
		super(context);
		
		init();
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	/**
	 * inflateViews must run first, because initDots uses pageViews and the inflated layout.
	 */
	private void init() {
		
		inflateViews();
		initDots();
	}

	public void setOnFinishListener(OnGuideFinishListener listener) {
		
		this.finishListener = listener;
	}
	
	private void inflateViews() {
		
		// Attaches layout_guide to this view and returns this view as the root.
		rootView = inflate(getContext(), R.layout.layout_guide, this);
		
		pageViews = new ArrayList<View>();
		
		for (int i = 0; i < guideImages.length; i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_bg, null);
			((ImageView)view.findViewById(R.id.guide_bg_image)).setImageResource(guideImages[i]);
			pageViews.add(view);
		}
		
		adapter = new GuidePagerAdapter(pageViews);
		adapter.setOnStartListener(new GuideStartListener(this));
	
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// With three pages, a limit of 2 keeps every page attached, so instantiateItem runs once
		// per page.
		viewPager.setOffscreenPageLimit(2);
		
		viewPager.setOnPageChangeListener(new DotPageChangeListener());
		
		skipView = (TextView)rootView.findViewById(R.id.tv_skip);
		skipView.setOnClickListener(new SkipClickListener(this));
	}
	
	private class DotPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			selectDot(position);
		}
		
	}
	
	private void initDots() {
		
		LinearLayout dotLayout = (LinearLayout)findViewById(R.id.layout_dot);
		// Dots are the first children of layout_dot, one per page. If there are fewer children,
		// the missing entries are null.
		dotViews = new ImageView[pageViews.size()];
		
		for (int i = 0; i < pageViews.size(); i++) {
			dotViews[i] = (ImageView)dotLayout.getChildAt(i);
		}
	}
	
	private void selectDot(int position) {
		
		// currentDot starts at 0, so the layout is expected to show the first dot as selected. For
		// example, moving to page 1 selects dot 1, resets dot 0 and sets currentDot to 1.
		if (position < 0 || position > pageViews.size() - 1 || currentDot == position) {
			return;
		}
		
		dotViews[position].setImageResource(R.drawable.dot_selected);
		dotViews[currentDot].setImageResource(R.drawable.dot_normal);
		currentDot = position;
	}
	
	public static interface OnGuideFinishListener {
		
		void onFinish();
	}

}
