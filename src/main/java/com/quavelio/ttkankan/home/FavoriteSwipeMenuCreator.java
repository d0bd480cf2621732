package com.quavelio.ttkankan.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuCreator;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuItem;

/**
 * 收藏行左滑出现的“删除”按钮
 */
class FavoriteSwipeMenuCreator implements SwipeMenuCreator {

	final FavoriteActivity activity;

	FavoriteSwipeMenuCreator(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem delete = new SwipeMenuItem();
		delete.setTitle("删除");
		delete.setTitleColor(Color.WHITE);
		delete.setTitleSize(16);
		delete.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x41, 0x53)));
		delete.setWidth(DimenUtils.dp2px(activity, 80));
		menu.addMenuItem(delete);
	}
}
