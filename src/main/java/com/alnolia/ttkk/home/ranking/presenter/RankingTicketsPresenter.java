package com.alnolia.ttkk.home.ranking.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.ranking.model.entity.TicketsEntity;
import com.alnolia.ttkk.home.ranking.model.entity.TicketsWrapper;
import com.alnolia.ttkk.home.ranking.view.TicketsView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the box-office ranking, PAGE_SIZE at a time.
 */
public class RankingTicketsPresenter {
    private static final int PAGE_SIZE = 20;

    private TicketsView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public RankingTicketsPresenter(TicketsView view) {
        this.view = view;
    }

    /**
     * Loads the first page again (isRefresh) or the page after the last one loaded.
     */
    public void loadTickets(final boolean isRefresh) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("ranking/tickets")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, TicketsWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<TicketsWrapper>() {
                    @Override
                    public void call(TicketsWrapper wrapper) {
                        onLoaded(isRefresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onLoadError(isRefresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(boolean isRefresh, int requestPage, TicketsWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<TicketsEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<TicketsEntity>();
        page = requestPage;
        if (isRefresh) {
            if (list.size() == 0) {
                view.showLoading();
                return;
            }
            view.showTickets(list);
        } else {
            view.appendTickets(list);
        }
        view.onLoadResult(isRefresh, wrapper.data.has_next_page == 1);
    }

    /**
     * Stops the load and forgets the view.
     */
    public void destroy() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
