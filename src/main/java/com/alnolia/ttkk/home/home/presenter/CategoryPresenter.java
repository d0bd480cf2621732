package com.alnolia.ttkk.home.home.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.home.model.entity.CategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.CategoryWrapper;
import com.alnolia.ttkk.home.home.view.CategoryView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the videos of one category, PAGE_SIZE at a time, newest first (detail type 1) or
 * hottest first (detail type 2).
 */
public class CategoryPresenter {
    private static final int PAGE_SIZE = 20;

    private CategoryView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public CategoryPresenter(CategoryView view) {
        this.view = view;
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void load(final boolean refresh, int categoryId, int detailType) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("home/category/videos")
                .param("category_id", categoryId)
                .param("type", detailType)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, CategoryWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<CategoryWrapper>() {
                    @Override
                    public void call(CategoryWrapper wrapper) {
                        onLoaded(refresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onLoadError(refresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(boolean refresh, int requestPage, CategoryWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(refresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<CategoryEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<CategoryEntity>();
        page = requestPage;
        if (refresh) {
            if (list.size() == 0) {
                view.onNoData();
                return;
            }
            view.setData(list);
        } else {
            view.appendData(list);
        }
        view.onLoadFinished(refresh, wrapper.data.has_next_page == 1);
    }

    public void destroy() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
