/*
 * Opens the share board for the current video, unless ThrottleUtil reports the tap as throttled
 * for a 1000 window.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.common.util.ThrottleUtil;
import com.quavelio.ttkankan.share.ShareBoard;

/**
 * 分享按钮
 */
class PopupClickListener implements View.OnClickListener {

	final VideoDetailContentActivity activity;

	PopupClickListener(VideoDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (ThrottleUtil.isThrottled(1000)) {
			return;
		}
		activity.addTagView.hideKeyboard();

		activity.loadingDialog = new ShareBoard(activity);
		// When setShareVideo returns false, the board is never shown and the activity's reference
		// is cleared. The dark layer appears only with a shown board, and the dismiss listener
		// hides it again.
		if (activity.loadingDialog.setShareVideo(activity.videoInfo)) {
			activity.blackLayer.setVisibility(View.VISIBLE);
			activity.loadingDialog
					.setOnDismissListener(new PopupDismissListener(this));
			activity.loadingDialog.show2();

		} else {
			activity.loadingDialog = null;
		}
	}
}
