/*
 * Each click creates a new ShareBoard for the activity's current video. When the board accepts the
 * video, the black layer is shown before the board opens and hidden by the board's dismiss
 * listener, so the layer's visibility follows the board.
 */
package com.quavelio.ttkankan.home;

import android.view.View;
import android.widget.PopupWindow;

import com.quavelio.ttkankan.share.ShareBoard;

/**
 * 分享按钮：弹出分享面板，面板打开期间显示黑色遮罩。
 */
class StarPlayShareClickListener implements View.OnClickListener {

	final StarPlayActivity activity;

	StarPlayShareClickListener(StarPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareBoard board = new ShareBoard(activity);
		// A video without an id cannot be shared, so nothing opens.
		if (board.setShareVideo(activity.videoInfo)) {
			activity.blackLayer.setVisibility(View.VISIBLE);
			board.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					activity.blackLayer.setVisibility(View.GONE);
				}
			});
			board.show2();
		}
	}
}
