/*
 * A pull-to-refresh container whose content is a StaggeredGridView built in code, with an
 * XCLoadingView as the grid's footer. Only the parent's header pull is used: setMode maps BOTH or
 * HEADER to the parent's HEADER and any other mode to INVALID, and startRefresh and resetFooter
 * are emptied. Loading the next page goes through the RefreshListener: triggerLoadMore sets the
 * parent to INVALID and calls onRefresh, and finishLoading re-enables the header pull and updates
 * the footer.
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
 * 自定义带瀑布流
 */
public class XCWaterFallView extends XCPullToRefreshView {

	private StaggeredGridView gridView;
	private BaseAdapter adapter;

	/**
	 * Initialized before initViews runs, so the grid starts with these defaults.
	 */
	private int spacing = DEFAULT_SPACING;
	private int columnCount = DEFAULT_COLUMN_COUNT;

	private static final int DEFAULT_SPACING = ResourceUtil
			.getDimensionPixelSizeById(R.dimen.com_space_unit_half);

	private static final int DEFAULT_COLUMN_COUNT = 2;

	XCLoadingView loadingView;

	private boolean loadingMore;
	/**
	 * The mode last asked for by callers; null at first, so the first setMode call always applies.
	 */
	private RefreshMode refreshMode;
	
	boolean noMoreData;

	public XCWaterFallView(Context context) {
		super(context);
		initViews();
	}

	public XCWaterFallView(Context context, AttributeSet attrs) {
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

		loadingView.setListener(new XCWaterFallStateListener(this));

		gridView.addFooterView(loadingView);

		gridView.setOnBottomReachedListener(new XCWaterFallScrollListener(this));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		addView(gridView, lp);

	}

	@Override
	public void setMode(RefreshMode mode) {
		// Only a change is applied, and the parent never sees BOTH or FOOTER. The adapter is
		// notified only when it has items.
		if(refreshMode != mode){
			refreshMode = mode;
			
			if (refreshMode == RefreshMode.BOTH || refreshMode == RefreshMode.HEADER) {
				super.setMode(RefreshMode.HEADER);
			} else {
				super.setMode(RefreshMode.INVALID);
			}

			notifyDataChanged();
		}
	}

	/**
	 * 通知刷新数据
	 */
	private void notifyDataChanged() {
		if (null != adapter && adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 开始加载更多
	 */
	@Override
	public void startLoadMore() {
		
		// INVISIBLE hides the loading footer but keeps its space; finishRefresh shows it again.
		if (!loadingMore) {
			super.startLoadMore();

			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 停止加载更多
	 */
	@Override
	public void finishRefresh() {
		// Re-shows the footer with no-more or loading, depending on noMoreData.
		super.finishRefresh();
		loadingView.setVisibility(View.VISIBLE);
		
		if(noMoreData){
			loadingView.showNoMore();
		}else{
			loadingView.showLoading();
		}
	}

	
	public void finishLoading(boolean isOnLine){
		// Clears the in-flight flag, and restores the header pull that triggerLoadMore switched
		// off if the requested mode allows it.
		loadingMore = false;
		if(refreshMode == RefreshMode.BOTH || refreshMode == RefreshMode.HEADER){
			super.setMode(RefreshMode.HEADER);
		}
		
		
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

	/**
	 * Empty, so the parent's move handling has no footer to reset here.
	 */
	@Override
	public void resetFooter() {
	}

	/**
	 * Empty, so a footer release in the parent does nothing and footerState never becomes
	 * STATE_LOADING.
	 */
	@Override
	public void startRefresh() {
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

	/**
	 * Switches the parent to INVALID first, so canPull refuses every pull while the page loads;
	 * ignored without a listener or while a load is in flight.
	 */
	final void triggerLoadMore() {
		RefreshListener listener = getRefreshListener();
		if(listener != null && !loadingMore){
			super.setMode(RefreshMode.INVALID);
			loadingMore = true;
			listener.onRefresh(this);
		}
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}
}
