/*
 * Wraps a pull-to-refresh frame layout so callers get a simple refresh callback and two ways to
 * end a refresh. The handler installed at construction passes each refresh start to the listener.
 * The listener is read at call time, so it can be set later. Pulling is allowed only when the
 * library's default check says the content can be pulled down.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class XRefreshView extends PtrClassicFrameLayout {

	private OnRefreshListener listener;

	public XRefreshView(Context context) {
		super(context);
		init(context);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setupPtrHandler(context);
	}

	private void setupPtrHandler(Context context) {
		setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
				if (listener != null) {
					listener.onRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout paramObject, View paramView1, View paramView2) {
				return PtrDefaultHandler.checkContentCanBePulledDown(paramObject, paramView1, paramView2);
			}
		});
	}

	public void setXRefreshViewListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Ends the refresh 150ms later through the view's message queue, while stopRefresh ends it at
	 * once.
	 */
	public void stopRefreshDelayed() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshComplete();
			}
		}, 150);
	}

	public void stopRefresh() {
		super.refreshComplete();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

}
