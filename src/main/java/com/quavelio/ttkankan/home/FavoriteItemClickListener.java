/*
 * Handles a tap on a favorites row. In edit mode it flips that bean's isSelect flag, then
 * refreshes the buttons and redraws the list; otherwise it opens the detail screen for the bean's
 * videoInfo.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.bean.FavoriteVideoBean;

/**
 * 编辑模式下点击切换勾选，否则打开视频详情。
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteActivity activity;

	FavoriteItemClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside the adapter's list is ignored.
		if (position < 0 || position >= activity.adapter.getList().size()) {
			return;
		}
		FavoriteVideoBean bean = activity.adapter.getList().get(position);
		if (activity.adapter.isEditMode()) {
			bean.isSelect = !bean.isSelect;
			activity.refreshButtons();
			activity.adapter.notifyDataSetChanged();
		} else {
			VideoDetailContentActivity.launch(activity, bean.videoInfo);
		}
	}
}
