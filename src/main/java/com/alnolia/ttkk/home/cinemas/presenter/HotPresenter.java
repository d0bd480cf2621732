package com.alnolia.ttkk.home.cinemas.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.cinemas.model.entity.HotEntity;
import com.alnolia.ttkk.home.cinemas.model.entity.HotWrapper;
import com.alnolia.ttkk.home.cinemas.view.HotView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the movies in cinemas now, PAGE_SIZE at a time.
 */
public class HotPresenter {
    private static final int PAGE_SIZE = 20;

    private HotView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public HotPresenter(HotView view) {
        this.view = view;
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void load(final boolean refresh) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("cinemas/hot")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, HotWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<HotWrapper>() {
                    @Override
                    public void call(HotWrapper wrapper) {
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

    private void onLoaded(boolean refresh, int requestPage, HotWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(refresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<HotEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<HotEntity>();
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
