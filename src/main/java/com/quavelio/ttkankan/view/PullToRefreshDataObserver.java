/*
 * Relays data-set events from an observed adapter to the loading adapter, so a change or
 * invalidation there fires the same notification on the loading adapter.
 */
package com.quavelio.ttkankan.view;

import android.database.DataSetObserver;

import com.quavelio.common.log.Logger2;

class PullToRefreshDataObserver extends DataSetObserver {
    final PullToRefreshListView.LoadingAdapter listener;
    final PullToRefreshListView listView;

    PullToRefreshDataObserver(PullToRefreshListView.LoadingAdapter loadingAdapter, PullToRefreshListView listView) {
        this.listener = loadingAdapter;
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // DataSetObserver's own handlers do nothing, so the super calls only keep the base
        // behaviour.
        super.onChanged();
        Logger2.debug("xcPullToRefresh", "------data change--------");
        listener.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        listener.notifyDataSetInvalidated();
    }
}
