/*
 * Observer that relays data-set events to a LoadMoreListView.LoadMoreAdapter: onChanged logs the
 * change and calls that adapter's notifyDataSetChanged, and onInvalidated calls its
 * notifyDataSetInvalidated, so that adapter's own observers refresh in turn.
 */
package com.quavelio.common.view;

import android.database.DataSetObserver;

import com.quavelio.common.log.Logger2;

class AdapterDataObserver extends DataSetObserver {
    final LoadMoreListView.LoadMoreAdapter listener;
    final LoadMoreListView view;

    AdapterDataObserver(LoadMoreListView.LoadMoreAdapter adapter_, LoadMoreListView listView_) {
        super();
        listener = adapter_;
        view = listView_;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        Logger2.log("xcPullToRefresh", "------data change--------");
        listener.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        listener.notifyDataSetInvalidated();
    }
}
