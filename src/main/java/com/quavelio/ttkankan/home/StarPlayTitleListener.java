/*
 * Calls setPlayResult before finish, so whatever it records is in place by the time the activity
 * closes on the title bar's back button.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 标题栏返回：带上播放结果关闭页面。
 */
class StarPlayTitleListener implements View.OnClickListener {

	final StarPlayActivity activity;

	StarPlayTitleListener(StarPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPlayResult();
		activity.finish();
	}
}
