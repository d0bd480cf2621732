/*
 * Wraps a RecyclerView in a pull-to-refresh frame layout and adds a load-more footer that responds
 * to both scrolling and taps. The constructor builds the RecyclerView and the footer. setAdapter
 * then appends the footer to the wrapper adapter, and setXListViewListener installs the refresh
 * handler. A pull-down calls listener.onRefresh, while scrolling down near the end or tapping a
 * footer in normal state sets loading and calls listener.onLoadMore. The host ends each cycle with
 * finishRefresh or finishLoadMore, which clear loading and update hasLoadMore and loadMoreEnabled;
 * until then, scrolling starts no further load.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class XRecyclerView extends PtrClassicFrameLayout {

    public final static String NETWORK_ERROR_MSG = "网络异常，请重试！";

    //子组件
    private RecyclerView recyclerView;
    private XRecyclerViewFooter footer;

    private WrapperAdapter adapter;
    private Scroller scroller;

    private RefreshLoadListener listener;
    /**
     * Read by the refresh handler on every pull; when false, pull-to-refresh is blocked wherever
     * the list is scrolled.
     */
    private boolean canRefresh = true;
    /**
     * Keeps onLoadMore from firing again while a request is outstanding. It is set when a load
     * starts and cleared only by finishRefresh or finishLoadMore.
     */
    private boolean loading = false;
    /**
     * Scroll-triggered loading needs both this and loadMoreEnabled to be true. This starts false,
     * so scrolling loads nothing until setHasLoadMore(true) or a finish call reports more data.
     */
    private boolean hasLoadMore = false;
    private boolean loadMoreEnabled = true;

    public XRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The footer is only created here; it joins the list later, when setAdapter adds it to the
     * adapter.
     */
    private void initView(Context context) {
        initScroller(context);
        initRecyclerView(context);
        initFooter(context);
        initOther(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    private void initRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so it has to be tested first.
                // Both branches apply the same rule, and any other layout manager never triggers
                // load-more.
                if (layoutManager instanceof GridLayoutManager) {
                    int lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (loadMoreEnabled && hasLoadMore && !loading) {
                        // The last two adapter positions count as the end. For example, with 22
                        // items the load starts once position 20 is visible while scrolling down
                        // (dy > 0).
                        totalItemCount -= 2;
                        if (lastVisibleItemPosition >= totalItemCount && dy > 0 && listener != null) {
                            footer.show();
                            footer.setState(XRecyclerViewFooter.STATE_LOADING);
                            // loading is set before the listener runs, so a scroll event during or
                            // after the callback cannot start a second load.
                            loading = true;
                            listener.onLoadMore();
                        }
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (loadMoreEnabled && hasLoadMore && !loading) {
                        totalItemCount -= 2;
                        if (lastVisibleItemPosition >= totalItemCount && dy > 0 && listener != null) {
                            footer.show();
                            footer.setState(XRecyclerViewFooter.STATE_LOADING);
                            loading = true;
                            listener.onLoadMore();
                        }
                    }
                }
            }
        });
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        this.addView(recyclerView);
    }

    private void initFooter(Context context) {
        footer = new XRecyclerViewFooter(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps work only in STATE_NORMAL, and the footer's state starts at -1, so taps do
                // nothing until setState has been called. Unlike the scroll path, this check
                // ignores hasLoadMore and loadMoreEnabled.
                if (footer.getStata() == XRecyclerViewFooter.STATE_NORMAL && listener != null) {
                    footer.setState(XRecyclerViewFooter.STATE_LOADING);
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
        // The footer starts collapsed to zero height. setHasLoadMore(true) or a scroll-triggered
        // load expands it.
        footer.hide();
    }

    private void initOther(Context context) {
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    /**
     * The view is passed straight to the wrapper adapter, so header changes are dropped until
     * setAdapter has run.
     */
    public void addHeaderView(View v) {
        if (v != null && adapter != null)
            adapter.addHeaderView(v);
    }

    public void removeHeaderView(View v) {
        if (v != null && adapter != null)
            adapter.removeHeaderView(v);
    }

    /**
     * A null adapter throws on the addFooterView call.
     */
    public void setAdapter(WrapperAdapter adapter) {
        this.adapter = adapter;
        this.adapter.addFooterView(footer);
        recyclerView.setAdapter(this.adapter);
    }

    public void setIsCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }


    public void setXListViewListener(RefreshLoadListener listener) {
        this.listener = listener;
        // Replaces any earlier handler. canRefresh is read on each pull, so setIsCanRefresh takes
        // effect without registering the handler again.
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (XRecyclerView.this.listener != null) {
                    XRecyclerView.this.listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void setPullToRefresh(boolean value) {
        super.setPullToRefresh(value);
    }


    /**
     * Ends the refresh animation 150 ms later through the base class, without touching loading,
     * hasLoadMore or the footer.
     */
    public void delayedRefreshComplete() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, 150);
    }

    /**
     * With loadMore false, scroll loading is disabled and the footer goes to normal state. With
     * loadMore true, scroll loading is re-enabled and the footer shows normal or no-more depending
     * on hasLoadMore, collapsing when nothing remains. Example: finishRefresh(true, false) leaves
     * the footer hidden in STATE_NO_MORE, and because hasLoadMore is false, scrolling never fires.
     */
    public void finishRefresh(boolean loadMore, boolean hasLoadMore) {
        if (loadMore) {
            loadMoreEnabled = true;
            if (hasLoadMore) {
                footer.setState(XRecyclerViewFooter.STATE_NORMAL);
            } else {
                footer.setState(XRecyclerViewFooter.STATE_NO_MORE);
                footer.hide();
            }
        } else {
            loadMoreEnabled = false;
            footer.setState(XRecyclerViewFooter.STATE_NORMAL);
        }
        loading = false;
        this.hasLoadMore = hasLoadMore;
        super.refreshComplete();
    }

    /**
     * Passing false clears the flag but leaves the footer as it was.
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        if (this.hasLoadMore) {
            footer.show();
        }
    }

    /**
     * Applies the same state update as finishRefresh but does not end the pull-to-refresh
     * animation.
     */
    public void finishLoadMore(boolean enabled, boolean hasLoadMore) {
        if (enabled) {
            loadMoreEnabled = true;
            if (hasLoadMore) {
                footer.setState(XRecyclerViewFooter.STATE_NORMAL);
            } else {
                footer.setState(XRecyclerViewFooter.STATE_NO_MORE);
                footer.hide();
            }
        } else {
            loadMoreEnabled = false;
            footer.setState(XRecyclerViewFooter.STATE_NORMAL);
        }
        loading = false;
        this.hasLoadMore = hasLoadMore;
    }

    /**
     * Grows the footer's bottom margin by a positive delta; a zero or negative delta is ignored.
     */
    private void moveFooter(float delta) {
        if (delta <= 0)
            return;
        int height = footer.getBottomMargin() + (int) delta;
        footer.setBottomMargin(height);
    }

    /**
     * Animates the bottom margin back to zero over 400 ms. computeScroll applies each step of the
     * animation.
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * On each frame, copies the scroller's current y into the footer's bottom margin and asks for
     * another frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            footer.setBottomMargin(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }



    /**
     * onRefresh comes from the pull gesture, and onLoadMore comes from scrolling or a footer tap.
     * The host answers with finishRefresh or finishLoadMore.
     */
    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
