/*
 * Switches the detail page's pager when a tab button is checked. The first tab slides to page 0
 * and hides the tag input. The second tab jumps to page 1 without animation and shows the tag
 * input only when that page is a VideoTagFragment.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.RadioGroup;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.detail.VideoTagFragment;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final VideoDetailContentActivity activity;

	TabCheckedListener(VideoDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup,
                                 int checkedId) {
		switch (checkedId) {
			case R.id.activity_video_tags_first:
				activity.contentPager.setCurrentItem(0, true);
				// The tag input is hidden only when a second page exists; with a single page the
				// input is left alone.
				if (activity.fragments.size() > 1) {
					activity.addTagView.setVisibility(View.GONE);
					activity.hideTagView();
				}
				break;
			case R.id.activity_video_tags_second:
				activity.contentPager.setCurrentItem(1, false);
				// This reads index 1 directly, so the second tab needs at least two fragments in
				// the list.
				if (activity.fragments.get(1) instanceof VideoTagFragment) {
					activity.addTagView.setVisibility(View.VISIBLE);

				}
				break;
		}
	}
}
