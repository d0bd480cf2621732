/*
 * Puts a plain ListView inside a pull-to-refresh frame from the in.srain.cube ptr library and adds
 * a footer row that requests more items. A load starts when scrolling settles near the end or when
 * the idle footer is clicked. Either trigger sets isLoadingMore and calls
 * LoadMoreListener.onLoadMore, while the pull gesture calls onRefresh through the PtrHandler
 * installed by setXListViewListener. The caller reports each outcome through finishLoadMore,
 * setLoadResult or their aliases, which clear isLoadingMore, store hasMore and set the footer
 * state. loadMoreEnabled, hasMore and isLoadingMore together gate the scroll trigger.
 */
package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class XListView extends PtrClassicFrameLayout {
    public final static String networkErrorMessage = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5\uff01";

    private ListView listView;
    private XListViewFooter footer;
    private Scroller scroller;

    private LoadMoreListener loadMoreListener;
    private OnItemShowListener onItemShowListener;

    /**
     * Set when a load starts and cleared only by a reported result; while it is set, the scroll
     * trigger stays off.
     */
    private boolean isLoadingMore = false;
    /**
     * False until the caller reports more data, so scroll loading is off at first.
     */
    private boolean hasMore = false;
    /**
     * A failed load turns this off, stopping scroll loading until a success or
     * setLoadEnabled(true); footer clicks ignore it.
     */
    private boolean loadMoreEnabled = true;


    public interface LoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnItemShowListener {
        void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public XListView(Context context) {
        super(context);
        initViews(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The list must exist before initFooter, which adds the footer to it.
     */
    private void initViews(Context context) {
        initScroller(context);
        initListView(context);
        initFooter(context);
        initExtras(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    private void initListView(Context context) {
        listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                switch (scrollState) {

                    // Checked only when scrolling stops. Header and footer rows are discounted:
                    // with 20 rows and one footer, getCount is 21 and loading starts once the last
                    // visible position reaches 21 - 2 - 1 = 18.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //当滚到接近底部时，显示进度条并加载更多
                        if (loadMoreEnabled && hasMore && !isLoadingMore
                                && (view.getLastVisiblePosition() >= view.getCount() - 2
                                - listView.getFooterViewsCount() - listView.getHeaderViewsCount())) {
                            if (null != loadMoreListener) {
                                footer.showLoadMoreHint();
                                footer.setState(XListViewFooter.STATE_LOADING);
                                // Set before calling the listener, so a result reported
                                // synchronously inside onLoadMore is not overwritten.
                                isLoadingMore = true;
                                // onRefresh is used only for pull-to-refresh.
                                loadMoreListener.onLoadMore();
                            }
                        }

                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != onItemShowListener) {
                    onItemShowListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        listView.setVerticalScrollBarEnabled(true);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        addView(listView);
    }

    private void initFooter(Context context) {
        footer = new XListViewFooter(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only in the idle state, so clicks during a load or after all items have
                // loaded do nothing; hasMore and loadMoreEnabled are not checked here.
                if (footer.getStata() == XListViewFooter.STATE_IDLE) {
                    if (null != loadMoreListener) {
                        footer.setState(XListViewFooter.STATE_LOADING);
                        isLoadingMore = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
        listView.addFooterView(footer);
        // The footer's state stays -1 here, so clicks do nothing until a load result calls
        // setState.
        footer.showAllLoaded();
    }

    private void initExtras(Context context) {

    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setXListViewListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;


        // Each call replaces the handler; a pull starts only when the library's default check
        // allows the content to be pulled down.
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (null != loadMoreListener) {
                    loadMoreListener.onRefresh();
                }
            }
        });
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        this.onItemShowListener = listener;
    }


    @Override
    public void setPullToRefresh(boolean success) {
        super.setPullToRefresh(success);
    }


    public void refreshCompleteDelayed() {
        // refreshComplete runs 150 ms later, on the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置刷新完毕
                refreshComplete();
            }
        }, 150);
    }

    /**
     * Same state updates as setLoadResult, followed by refreshComplete().
     */
    public void finishLoadMore(boolean success, boolean hasMore) {
        if (success) {
            loadMoreEnabled = true;
            if (hasMore) {
                footer.setState(XListViewFooter.STATE_IDLE);
            } else {
                footer.setState(XListViewFooter.STATE_NO_MORE);
                footer.showAllLoaded();
            }
        } else {
            // After a failure the footer stays idle and clickable for a retry, while the scroll
            // trigger is turned off.
            loadMoreEnabled = false;
            footer.setState(XListViewFooter.STATE_IDLE);
        }
        isLoadingMore = false;
        this.hasMore = hasMore;
        // Also ends any pull-to-refresh animation, which setLoadResult leaves running.
        super.refreshComplete();

    }

    /**
     * Ends a pull-to-refresh: same as {@link #finishLoadMore}.
     */
    public void finishRefresh(boolean success, boolean hasMore) {
        finishLoadMore(success, hasMore);
    }

    /**
     * Same as {@link #finishRefresh}.
     */
    public void stopRefresh(boolean success, boolean hasMore) {
        finishRefresh(success, hasMore);
    }

    /**
     * Same as {@link #setLoadResult}.
     */
    public void stopLoadMore(boolean success, boolean hasMore) {
        setLoadResult(success, hasMore);
    }

    /**
     * Turns loading more on scroll on or off.
     */
    public void setLoadEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Only a true value changes the footer; false leaves its look as it is.
     */
    public void setHasLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (this.hasMore) {
            footer.showLoadMoreHint();
        }
    }

    public void setLoadResult(boolean success, boolean hasMore) {
        if (success) {
            loadMoreEnabled = true;
            if (hasMore) {
                footer.setState(XListViewFooter.STATE_IDLE);
            } else {
                footer.setState(XListViewFooter.STATE_NO_MORE);
                footer.showAllLoaded();
            }
        } else {
            loadMoreEnabled = false;
            footer.setState(XListViewFooter.STATE_IDLE);
        }
        isLoadingMore = false;
        this.hasMore = hasMore;
    }

    private void pullFooter(float deltaY) {
        // Only a positive pull grows the margin; for example, margin 10 and deltaY 5.7 give 15.
        if (deltaY <= 0) return;
        int bottomMargin = footer.getBottomMargin() + (int) deltaY;
        footer.setBottomMargin(bottomMargin);
    }

    private void springBackFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            // Animates the margin from its current value to 0 over 400 ms; computeScroll applies
            // each step.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // On each frame while the scroller runs, the footer margin takes the animated value, and
        // postInvalidate requests the next frame.
        if (scroller.computeScrollOffset()) {
            footer.setBottomMargin(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}
