/*
 * Pager adapter over the guide's page views. Each page is added to the ViewPager when instantiated
 * and removed when destroyed. Only the last page shows the start button, whose click goes through
 * StartButtonClickListener to the listener that GuideView sets.
 */
package com.quavelio.ttkankan.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavelio.ttkankan.R;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	
	private List<View> pageViews;
	
	OnStartButtonListener startListener;

	public GuidePagerAdapter(List<View> views) {
		
		pageViews = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		
		// A null list gives zero pages.
		return (pageViews != null) ? pageViews.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager) container).addView(pageViews.get(position), 0);
		
		// The page was just inserted at index 0, so the search reaches that page's button before
		// the buttons of other attached pages.
		ImageView startButton = (ImageView)container.findViewById(R.id.guide_start_button);
		// With three pages, only position 2 shows the start button.
		if (position == (pageViews.size() - 1)) {
			startButton.setVisibility(View.VISIBLE);
			startButton.setOnClickListener(new StartButtonClickListener(this));
		} else {
			startButton.setVisibility(View.GONE);
		}
		
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return view == object;
	}
	
	public static interface OnStartButtonListener {
		
		void onStart();
	}
	
	public void setOnStartListener(OnStartButtonListener listener) {
		
		startListener = listener;
	}

}
