/*
 * Passes the results of a tag submission from the tag input view on to the detail page. A null
 * response becomes a plain failure toast. A nonzero return code or empty data becomes a failure
 * toast whose reason is picked by the return code. A success, a network error and a finished
 * submit are passed to the first VideoTagFragment in the activity's fragments list. Network errors
 * are also toasted and logged here before they are passed on.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import android.support.v4.app.Fragment;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.home.detail.VideoTagFragment;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.view.AddTagView;

class AddTagCallback implements AddTagView.OnTagAddListener {

	final VideoDetailContentActivity activity;

	AddTagCallback(VideoDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTagSubmitted(String tag) {
	}

	@Override
	public void onSubmitSuccess(HttpPostAddVideoTagResponse response, String input) {
		if (response == null) {
			Logger2.error("devlog","标签 " + input + " 添加失败");
			Toaster.showText("标签 " + input + " 添加失败");
		} else if (response.rtn != 0 || response.isDataEmpty()) {
			String reason;
			switch (response.rtn) {
				case -3:
					reason = "服务器错误";
					break;
				case -1:
					reason = "标签重复";
					break;
				case -2:
					reason = "标签带有违禁字";
					break;
				default:
					reason = "服务器错误!";
					break;
			}
			Toaster.showText("标签 "+ input + " 添加失败:" +reason);
		} else {
			// Only the first VideoTagFragment in list order is told, because the return ends the
			// scan; if none is found, nothing is passed on.
			int size = activity.fragments.size();
			for (int i = 0; i < size; i++) {
				Fragment fragment = activity.fragments.get(i);
				if (fragment instanceof VideoTagFragment) {
					((VideoTagFragment) fragment).onSubmitSuccess(response, input);
					return;
				}
			}
		}

	}

	@Override
	public void onSubmitError(VolleyError error, String submitString) {
		Toaster.showText("标签 " + submitString + " 添加失败");
		Logger2.error("devlog","addTagFail 标签 "+submitString+" 添加失败:" + error.getMessage());

		int size = activity.fragments.size();
		for (int i = 0; i < size; i++) {
			Fragment fragment = activity.fragments.get(i);
			if (fragment instanceof VideoTagFragment) {
				((VideoTagFragment) fragment).onSubmitError(error, submitString);
				return;
			}
		}
	}

	@Override
	public void onSubmitFinished(boolean flag) {
		// The keyboard is hidden and the fragments notified only when flag is false.
		if (!flag) {
			// The tag view is hidden before the scan, so it closes even when no VideoTagFragment
			// is in the list.
			activity.hideTagView();
			int size = activity.fragments.size();
			for (int i = 0; i < size; i++) {
				Fragment fragment = activity.fragments.get(i);
				if (fragment instanceof VideoTagFragment) {
					((VideoTagFragment) fragment).onSubmitFinished(flag);
					return;
				}
			}
		}
	}
}
