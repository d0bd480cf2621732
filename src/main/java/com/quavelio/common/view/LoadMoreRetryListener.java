package com.quavelio.common.view;

class LoadMoreRetryListener implements XCLoadingView.LoadingListener {
    final LoadMoreListView.LoadMoreAdapter retryTarget;

    LoadMoreRetryListener(LoadMoreListView.LoadMoreAdapter target) {
        retryTarget = target;
    }

    /**
     * Every status change, whatever the status, asks the owning list view to load more again.
     */
    @Override
    public void onStatusChanged(int status) {
        retryTarget.listView.triggerLoadMore();
    }
}
