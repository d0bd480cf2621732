/*
 * Adds one extra view to the window's decor view in the constructor, then only changes its
 * visibility, colour and alpha. It is never removed, so each new instance stacks another view.
 */
package com.quavelio.ttkankan.support;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar. A view of the status bar's height is laid
 * over the top of the window's decor view; it stays hidden until setTintEnabled(true).
 */
public class SystemBarTint {

	private final View statusBarView;

	public SystemBarTint(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = new View(activity);
		// FrameLayout params with Gravity.TOP pin the view to the top edge of the decor view,
		// which lays out its children as a frame; being added last, it draws above the content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		statusBarView.setLayoutParams(params);
		statusBarView.setVisibility(View.GONE);
		decorView.addView(statusBarView);
	}

	public void setTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintColor(int color) {
		statusBarView.setBackgroundColor(color);
	}

	/** 0 makes the tint fully transparent, 1 fully opaque. */
	public void setTintAlpha(float alpha) {
		statusBarView.setAlpha(alpha);
	}

	private static int getStatusBarHeight(Resources res) {
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimension is absent, and the tint then has zero
		// height.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
