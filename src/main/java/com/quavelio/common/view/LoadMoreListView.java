/*
 * Wraps a caller's BaseAdapter so the list shows one extra footer row after the real items, and
 * treats the binding of that row as the signal to load more. When getView is asked for the footer,
 * it shows a loading view and calls triggerLoadMore. That call hands control to the
 * LoadMoreListener once, until the caller reports back through onLoadFinished. setEndReached
 * switches the footer to its complete look and stops further triggers; the footer row itself
 * disappears only while isEndState holds.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;

/**
 * 拖到底部可自动加载更多的ListView，在数据未结束加载更多的情况下在底部显示加载View，并触发自动加载
 * 
 */
public class LoadMoreListView extends ListView {


    private static final int STATE_LOADING = 0;
    private static final int STATE_END = 4;
    /**
     * The adapter's getCount appends the footer row unless this equals STATE_END.
     */
    private int state = STATE_LOADING;
    /**
     * Set by the caller; when true, the footer shows complete and binding it triggers nothing.
     */
    private boolean endReached;
    /**
     * Created on the first footer bind and reused for every later one.
     */
    private XCLoadingView footerView;
    private LoadMoreAdapter adapter;
    /**
     * True from triggerLoadMore until onLoadFinished, so repeated footer binds during a load do
     * not call the listener again.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrappedAdapter(BaseAdapter baseAdapter) {
        // The old wrapper's observer is removed from its wrapped adapter before a new wrapper is
        // built, so a replaced adapter no longer feeds this list.
        if (adapter != null)
            adapter.unregisterObserver();
        if (baseAdapter != null) {
            adapter = new LoadMoreAdapter(baseAdapter);
            setAdapter(adapter);
        } else {
            adapter = null;
            setAdapter(null);
        }
    }

    public void setEndReached(boolean end) {
        endReached = end;
    }

    /**
     * 子类加载更多结束的接口调用，根据结果变更footer状态，当没有更多数据加载或出错的情况不在继续触发加载更多
     * 
     * @param resultOK
     */
    public void onLoadFinished(boolean resultOK) {
        // Clearing the flag lets the next footer bind start another load. The footer keeps its
        // complete or error look until it is bound again.
        loading = false;
        if (footerView != null) {
            if (resultOK)
                footerView.showComplete();
            else
                footerView.showError();
        }
    }

    public void refreshList() {
        if (getCount() > 0) {
            // Both calls run only when the list has at least one row; an empty list is left
            // untouched.
            setSelection(-1);
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null && adapter.getCount() > 0)
            adapter.notifyDataSetChanged();
    }

    /**
     * Interface definition for a callback to be invoked when list reaches the
     * last item (the user load a new data set at the bottom of the loaded
     * items).
     */
    public static interface LoadMoreListener {
        /**
         * Called when the list reaches the last item (the last item is visible
         * to the user).
         * 
         * @param listView The LoadMoreListView that is the source of the event.
         */
        public void onLoadMore(LoadMoreListView listView);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * 触发加载更多的事件，由adapter调用
     */
    final void triggerLoadMore() {
        LoadMoreListener listener = getLoadMoreListener();
        // The check and the flag together allow one listener call per load. With a null listener,
        // loading stays false.
        if (listener != null && !loading) {
            loading = true;
            getLoadMoreListener().onLoadMore(LoadMoreListView.this);
        }
    }

    public boolean isEndState() {
        return state == STATE_END;
    }

    public void setFooterMessage(String message) {
        if (footerView != null) {
            footerView.setMessage(message);
        }
    }

    /**
     * Positions below the wrapped count map one to one onto the wrapped adapter; the position
     * equal to that count is the footer.
     */
    public class LoadMoreAdapter extends BaseAdapter {

        private DataSetObserver mObserver;
        private BaseAdapter wrappedAdapter;
        final LoadMoreListView listView = LoadMoreListView.this;

        public LoadMoreAdapter(BaseAdapter adapter) {
            this.wrappedAdapter = adapter;
            if (wrappedAdapter != null) {
                // The observer exists only for a non-null wrapped adapter, so unregisterObserver
                // does nothing otherwise.
                mObserver = new AdapterDataObserver(this, LoadMoreListView.this);
                wrappedAdapter.registerDataSetObserver(mObserver);
            }
        }

        public void unregisterObserver() {
            if (this.wrappedAdapter != null && mObserver != null) {
                this.wrappedAdapter.unregisterDataSetObserver(mObserver);
            }
        }

        @Override
        public int getCount() {
            int c = 0;
            if (wrappedAdapter == null) {
                c = 0;
            } else {
                c = wrappedAdapter.getCount();
                // With 20 wrapped items this gives 21 rows outside the end state and 20 inside it;
                // a null wrapped adapter gives 0.
                if (!LoadMoreListView.this.isEndState()) {
                    c += 1;
                }
            }
            return c;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            // The footer position has no item, so null is returned there.
            if (position < wrappedAdapter.getCount())
                item = wrappedAdapter.getItem(position);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, including the footer.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            if (position < wrappedAdapter.getCount()) {
                v = wrappedAdapter.getView(position, convertView, parent);
            } else {
                /**
                 * 这里对数据的添加等进行下处理; 应该让处于数据加载尾部时才触发加载更多的逻辑
                 */
                if (footerView == null) {
                    footerView = new XCLoadingView(getContext());
                    footerView.setListener(new LoadMoreRetryListener(LoadMoreAdapter.this));
                    footerView.setLayoutParams(new AbsListView.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // Binding the footer is what starts a load. With no network and existing items,
                // the load is marked failed instead. An empty list still triggers so the first
                // page can be requested.
                if (!endReached) {
                    footerView.showLoading();
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())
                            || wrappedAdapter.getCount() == 0) {
                        LoadMoreListView.this.triggerLoadMore();
                    } else if (wrappedAdapter.getCount() > 0) {
                        LoadMoreListView.this.onLoadFinished(false);
                    }
                } else {
                    footerView.showComplete();
                }
                v = footerView;
            }
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // The footer gets the type just past the wrapped range: a wrapped adapter with types 0
            // and 1 gives the footer type 2, matching the count of 3 returned below.
            if (position < wrappedAdapter.getCount())
                type = wrappedAdapter.getItemViewType(position);
            else
                type = wrappedAdapter.getViewTypeCount();
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + wrappedAdapter.getViewTypeCount();
        }

    }
}
