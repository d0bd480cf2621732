/*
 * Adds a bottom-reached signal to ListView. It installs its own scroll listener in the constructor
 * and keeps the caller's listener in a field. Each scroll event goes first to the caller's
 * listener, then is checked for whether the last row is visible. The bottom listener hears only
 * changes of that state.
 */
package com.quavelio.ttkankan.view.staggered;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that also tells a listener when its last row comes into view. A scroll listener set
 * by the caller still gets every scroll event.
 */
public class ExtendableListView extends ListView {

	/** Told when the bottom of the list is reached (true) or left again (false). */
	public interface OnBottomReachedListener {
		void onBottomReached(boolean reached);
	}

	private OnBottomReachedListener bottomReachedListener;

	private OnScrollListener userScrollListener;

	/**
	 * The last state reported. Comparing against it on every scroll makes the listener fire once
	 * per change, not on every scroll event.
	 */
	private boolean bottomReached;

	public ExtendableListView(Context context) {
		this(context, null);
	}

	public ExtendableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ExtendableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This calls super because the override below only stores the caller's listener. Without
		// this call the watcher would never be installed.
		super.setOnScrollListener(new BottomWatcher());
	}

	public void setOnBottomReachedListener(OnBottomReachedListener listener) {
		this.bottomReachedListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The caller's listener is kept aside and called from BottomWatcher, so replacing it never
		// removes bottom detection.
		this.userScrollListener = listener;
	}

	private final class BottomWatcher implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			// With 20 rows, first visible 15 and 5 visible, 15 + 5 >= 20 counts as the bottom. An
			// empty list never counts as the bottom.
			boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
			if (atBottom != bottomReached) {
				bottomReached = atBottom;
				if (bottomReachedListener != null) {
					bottomReachedListener.onBottomReached(atBottom);
				}
			}
		}
	}
}
