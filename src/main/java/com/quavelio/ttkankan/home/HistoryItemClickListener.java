/*
 * Handles a tap on a history row according to its mode. An edit-mode row flips its selection and
 * refreshes the labels and the list; a normal row opens its video; any other mode, such as a
 * header, does nothing.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.player.PlayHistoryItem;
import com.quavelio.ttkankan.player.data.VideoInfo;

/**
 * 编辑模式下点击切换勾选，否则打开这条记录的视频。
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final PlayHistoryActivity activity;

	HistoryItemClickListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap is ignored when nothing is loaded or the position falls outside the item list.
		if (activity.items == null || position < 0 || position >= activity.items.size()) {
			return;
		}
		PlayHistoryItem item = activity.items.get(position);
		if (item.mode == PlayHistoryItem.MODE_EDIT) {
			item.selected = !item.selected;
			activity.updateDeleteLabel();
			activity.updateSelectAllLabel();
			activity.adapter.notifyDataSetChanged();
		} else if (item.mode == PlayHistoryItem.MODE_NORMAL) {
			// The detail screen takes a VideoInfo, so one is built from the record's id, type,
			// title, poster and duration. No other fields are set here.
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.setVideoID(item.record.videoId);
			videoInfo.setType(item.record.type);
			videoInfo.setTitle(item.record.title);
			videoInfo.setPosterUrl(item.record.posterUrl);
			videoInfo.setDuration(item.record.duration);
			VideoDetailContentActivity.launch(activity, videoInfo);
		}
	}
}
