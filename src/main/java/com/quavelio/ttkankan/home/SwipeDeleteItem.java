/*
 * Static helper that appends one delete item to a given SwipeMenu. The history and favorites
 * creators both call it, so their buttons match.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenu;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuItem;

/**
 * 历史与收藏行左滑出现的“删除”按钮
 */
final class SwipeDeleteItem {

	private SwipeDeleteItem() {
	}

	static void addDeleteItem(SwipeMenu menu, Context context) {
		// White title on a solid red-pink background, with a size of 16 passed to setTitleSize.
		SwipeMenuItem delete = new SwipeMenuItem();
		delete.setTitle("删除");
		delete.setTitleColor(Color.WHITE);
		delete.setTitleSize(16);
		delete.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x41, 0x53)));
		// The width is 80 dp, turned into pixels by DimenUtils.dp2px for the given context.
		delete.setWidth(DimenUtils.dp2px(context, 80));
		menu.addMenuItem(delete);
	}
}
