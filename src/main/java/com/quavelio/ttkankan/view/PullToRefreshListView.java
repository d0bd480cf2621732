/*
 * Hosts a plain ListView inside the pull-to-refresh container and adds a load-more footer row
 * through the inner LoadingAdapter, which wraps the caller's adapter. setMode splits the requested
 * mode: header pulling goes to the parent class, and footer pulling becomes the footerEnabled flag
 * that the adapter reads. When the list binds the footer row, getView shows the shared
 * XCLoadingView and, through resetHeaderPosition, sets isLoading and calls the refresh listener.
 * The caller must then call onLoadComplete, which clears isLoading and restores header pulling.
 * While a load runs, header pulling is switched off so a pull cannot start a second request.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.view.XCLoadingView;

/**
 * 支持加载的ListView
 */
public class PullToRefreshListView extends XCPullToRefreshView {

    /**
     * Created in every constructor through initListView and added to this container at
     * match_parent size.
     */
    private ListView listView;
    /**
     * Wraps the caller's adapter and is replaced on each non-null setAdapter; after
     * setAdapter(null) the field is kept, but its observer has already been detached.
     */
    private LoadingAdapter loadingAdapter;
    /**
     * A single footer view, created the first time the footer row is bound and reused for every
     * later bind; it is null until then, which is why callers check it.
     */
    private XCLoadingView loadingView;

    /**
     * True for RefreshMode BOTH or FOOTER; the adapter adds the footer row and its extra view type
     * only while this is set.
     */
    private boolean footerEnabled;
    /**
     * When true, the footer row is still shown, but binding it shows the complete state instead of
     * starting a load.
     */
    private boolean loadingDisabled;
    /**
     * Set by resetHeaderPosition before the listener is called and cleared in onLoadComplete; it
     * blocks a second load and startLoadMore in between.
     */
    private boolean isLoading;

    /**
     * The mode the caller requested, kept apart because the parent only ever receives HEADER or
     * INVALID; onLoadComplete reads it to restore header pulling.
     */
    private RefreshMode mode2 = RefreshMode.INVALID;

    public PullToRefreshListView(Context context) {
        super(context);
        initListView();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    private void initListView() {
        listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER); // 内部Listview不需要效果
        addView(listView, new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // Unregister the old wrapper's observer first, so the previous adapter stops notifying
        // this view once it is replaced.
        if (loadingAdapter != null) {
            loadingAdapter.detachObserver();
        }

        if (adapter != null) {
            // Each non-null adapter gets a fresh wrapper, which registers its own observer on that
            // adapter.
            loadingAdapter = new LoadingAdapter(adapter);
            listView.setAdapter(loadingAdapter);
        } else {
            listView.setAdapter(null);
        }
    }

    /**
     * 禁用loading footer
     */
    public void setLoadingDisabled(boolean loadingDisabled) {
        this.loadingDisabled = loadingDisabled;
    }

    @Override
    public void setMode(RefreshMode mode) {
        // Only a real change does any work. Example: FOOTER sends INVALID to the parent and sets
        // footerEnabled to true; BOTH sends HEADER and also sets footerEnabled to true.
        if (mode2 != mode) {
            mode2 = mode;

            if (mode2 == RefreshMode.BOTH || mode2 == RefreshMode.HEADER) {
                super.setMode(RefreshMode.HEADER);
            } else {
                super.setMode(RefreshMode.INVALID);
            }

            if (mode2 == RefreshMode.BOTH || mode2 == RefreshMode.FOOTER) {
                footerEnabled = true;
            } else {
                footerEnabled = false;
            }

            // Notifies the adapter when it has rows, so the list rebuilds with or without the
            // footer row after footerEnabled changes.
            getHeaderTopMargin();
        }
    }

    @Override
    @Deprecated
    public void startRefresh() { // 在PullToRefreshListView中不允许直接触发刷新

    }

    @Override
    public void startLoadMore() {
        // Ignored while a load is in progress; otherwise runs the parent's load-more and hides the
        // footer view, which finishRefresh shows again.
        if (!isLoading) {
            super.startLoadMore();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetFooter() {

    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Guarded because the footer may not have been bound yet.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载完成，更新状态
     */
    public void onLoadComplete(boolean hasMoreData) {
        // Clears the guard so that the next footer bind can start another load.
        isLoading = false;

        // Undoes the INVALID set by resetHeaderPosition, but only when the caller asked for header
        // pulling.
        if (mode2 == RefreshMode.BOTH || mode2 == RefreshMode.HEADER) {
            super.setMode(RefreshMode.HEADER);
        }

        if (loadingView != null) {
            // Passing true calls showComplete and false calls showIdle; the footer bind passes
            // false when there is no network.
            if (hasMoreData) {
                loadingView.showComplete();
            } else {
                loadingView.showIdle();
            }
        }
    }

    /**
     * 有数据时回到列表开头并刷新
     */
    public void findContentViews() {
        // The count includes the footer row, so an adapter whose only row is the footer still
        // scrolls to the top and notifies.
        if (listView != null && listView.getAdapter() != null &&  listView.getAdapter().getCount() > 0) {
            listView.setSelection(0);
            loadingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 有数据时刷新列表
     */
    private void getHeaderTopMargin() {
        if (loadingAdapter != null && loadingAdapter.getCount() > 0) {
            loadingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a load: it blocks pulling in the parent, marks loading, then calls the listener. With
     * no listener, or while a load runs, it does nothing, so repeated footer binds do not stack
     * requests.
     */
    final void resetHeaderPosition() {
        RefreshListener refreshListener = getRefreshListener();
        if (refreshListener != null && !isLoading) {
            super.setMode(RefreshMode.INVALID); // 防止再次触发刷新
            isLoading = true;
            refreshListener.onRefresh(this);
        }
    }

    /**
     * 设置加载提示
     */
    public void setLoadingText(String strText) {
        if (null != loadingView) {
            loadingView.setTipText(strText);
        }
    }

    /**
     * 获取内部的ListView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * 在原Adapter后追加加载footer的Adapter
     */
     public class LoadingAdapter extends BaseAdapter  {

        /**
         * Every position below its count is delegated to this adapter; the position equal to its
         * count is the footer.
         */
        private BaseAdapter wrappedAdapter;
        private DataSetObserver observer;
        final PullToRefreshListView outer = PullToRefreshListView.this;

        public LoadingAdapter(BaseAdapter adapter) {
            wrappedAdapter = adapter;

            if (wrappedAdapter != null) {
                observer = new PullToRefreshDataObserver(this, PullToRefreshListView.this);
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        public void detachObserver() {
            if (wrappedAdapter != null && observer != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            int count = 0;

            if (wrappedAdapter == null) {
                count = 0;
            } else {
                count = wrappedAdapter.getCount();

                // Adds one row for the footer when the footer is enabled and isLoading() is false.
                // Example: 10 wrapped rows give 11, and position 10 is the footer.
                if (footerEnabled && !isLoading()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i < wrappedAdapter.getCount() ? wrappedAdapter.getItem(i) : null; // footer返回空
        }

        @Override
        public long getItemId(int i) {
            // Every row, the footer included, reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View loadingView;

            // At the footer position, the recycled convertView is ignored and the same footer
            // instance is returned every time.
            if (i < wrappedAdapter.getCount()) {
                loadingView = wrappedAdapter.getView(i, convertView, viewGroup);
            } else {
                if (PullToRefreshListView.this.loadingView == null) {
                    PullToRefreshListView.this.loadingView = new XCLoadingView(getContext());
                    // The listener is bound only once, when the footer is created, using this
                    // adapter.
                    PullToRefreshListView.this.loadingView.setListener(new PullToRefreshLoadMoreListener(this));
                    PullToRefreshListView.this.loadingView.setLayoutParams
                        (new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }

                if (!loadingDisabled) { // 检测网络
                    PullToRefreshListView.this.loadingView.showLoading();
                    // Starts a load when the network is up, or when the wrapped list is empty even
                    // without network. With no network and existing rows, it ends at once with
                    // hasMoreData false. Example: offline with 5 rows leads to
                    // onLoadComplete(false) and showIdle.
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())
                        || wrappedAdapter.getCount() == 0) {

                        resetHeaderPosition();

                    } else if (wrappedAdapter.getCount() > 0) {
                        onLoadComplete(false);
                    }
                } else {
                    PullToRefreshListView.this.loadingView.showComplete();
                }

                loadingView = PullToRefreshListView.this.loadingView;
            }

            return loadingView;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer gets the type number equal to the wrapped type count, one past the
            // wrapped range. For example, with 2 wrapped types (0 and 1) the footer is type 2, and
            // getViewTypeCount then reports 3.
            return position < wrappedAdapter.getCount() ? wrappedAdapter.getItemViewType(position) :
                wrappedAdapter.getViewTypeCount();
        }

        @Override
        public int getViewTypeCount() { // +1多了1个footer
            int typeCount = 0;

            if (footerEnabled) {
                typeCount = wrappedAdapter.getViewTypeCount() + 1;
            } else {
                typeCount = wrappedAdapter.getViewTypeCount();
            }

            return typeCount;
        }
    }
}
