package com.quavelio.common.view;

class LoadMoreRetryListener implements XCLoadingView.LoadingListener {
    final LoadMoreListView.LoadMoreAdapter retryTarget;

    LoadMoreRetryListener(LoadMoreListView.LoadMoreAdapter target) {
        retryTarget = target;
    }

    /**
     * Every retry, whatever nth is, asks the owning list view to load more again.
     */
    @Override
    public void onRetry(int nth) {
        retryTarget.listView.triggerLoadMore();
    }
}
