/*
 * A container holding a StaggeredGridView built in code, with an XCLoadingView as the grid's
 * footer that shows loading, no more data or a network error. The grid's bottom-reached listener
 * and the footer's listener are both given this view. triggerLoadMore calls the LoadMoreCallback
 * at most once until finishLoading clears the flag, and setNoMoreData only stores its flag, which
 * shows on the next finishLoading call.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.XCLoadingView;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.view.staggered.StaggeredGridView;

/**
 * 自定义带瀑布流加载更多
 */
public class XCWaterFallLoadMoreView extends LinearLayout {

	private StaggeredGridView gridView;
	private BaseAdapter adapter;

	XCLoadingView loadingView;
	
	boolean noMoreData;
	
	/**
	 * Read from resources once, when the class is loaded.
	 */
	private static final int DEFAULT_SPACING = ResourceUtil
			.getDimensionPixelSizeById(R.dimen.com_space_unit_half);

	private static final int DEFAULT_COLUMN_COUNT = 2;

	/**
	 * Set before the listener is called and cleared by finishLoading; this keeps load-more requests
	 * from overlapping.
	 */
	private boolean loadingMore;

	/**
	 * Field initializers run before the constructor body, so initViews builds the grid with these
	 * defaults.
	 */
	private int spacing = DEFAULT_SPACING;
	private int columnCount = DEFAULT_COLUMN_COUNT;

	private LoadMoreCallback loadMoreListener;



	public XCWaterFallLoadMoreView(Context context) {
		super(context);
		initViews();
	}

	public XCWaterFallLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	private void initViews() {

		gridView = new StaggeredGridView(getContext());
		gridView.setItemMargin(spacing);
		gridView.setColumnCount(columnCount);

		loadingView = new XCLoadingView(getContext());
		loadingView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		
		loadingView.showLoading();

		loadingView.setListener(new XCWaterFallLoadMoreStateListener(this));

		gridView.addFooterView(loadingView);

		gridView.setOnBottomReachedListener(new XCWaterFallLoadMoreScrollListener(this));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		addView(gridView, lp);
	}
	
	
	/**
	 * Clears the in-flight flag first so the next bottom-reached event can load again. Offline
	 * shows a network error; online shows no-more when noMoreData is set, otherwise the loading
	 * state for the next page.
	 */
	public void finishLoading(boolean isOnLine){

		loadingMore = false;
		if (loadingView != null) {
			
			if(isOnLine){
				if(noMoreData){
					loadingView.showNoMore();
				}else{
					loadingView.showLoading();
				}
			}else{
				loadingView.showNetworkError();
			}
			
		}
	}
	
	public void setAdapter(BaseAdapter adapter) {

		this.adapter = adapter;
		gridView.setAdapter(adapter);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;

		if (gridView != null) {
			gridView.setColumnCount(this.columnCount);
		}

	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		if (gridView != null) {

			gridView.setItemMargin(this.spacing);
		}
	}

	public StaggeredGridView getGridView() {
		return gridView;
	}

	/**
	 * Touch listeners go to the grid, not to this container.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener v) {
		gridView.setOnTouchListener(v);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		gridView.setOnScrollListener(l);
	}

	/**
	 * 滚动到顶部
	 */
	public void scrollToTop(boolean smoothScroll) {
		// Only acts when the grid's adapter has items; afterwards notifyDataSetChanged is called
		// on the adapter given to setAdapter.
		if (gridView != null && gridView.getItemAdapter() != null
				&& gridView.getItemAdapter().getCount() > 0) {
			if (smoothScroll) {
				gridView.smoothScrollToPosition(-1);
			} else {
				gridView.setSelection(0);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public LoadMoreCallback getLoadMoreListener() {
		return loadMoreListener;
	}
	
	/**
	 * Package-private, so only classes in this package can start a load; does nothing without a
	 * callback or while a load is in flight.
	 */
	final void triggerLoadMore(){
	
		LoadMoreCallback listener = getLoadMoreListener();
		if(listener != null && !loadingMore){
			loadingMore = true;
			listener.onLoadMore(this);
		}
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}
	
	public interface LoadMoreCallback{
		void onLoadMore(XCWaterFallLoadMoreView view);
	}
}
