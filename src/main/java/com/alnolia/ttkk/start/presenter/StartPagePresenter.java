/*
 * Fetches the start page ad and passes it, or null, to the view. loadStartPage builds the URL with
 * the base presenter's api helper and subscribes through its run helper. A code other than 0 and a
 * request error both end in showAd(null). destroy drops the view and calls cancelRequests, so a
 * reply that still arrives reaches no one.
 */
package com.alnolia.ttkk.start.presenter;

import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.start.model.entity.StartPageWrapper;
import com.alnolia.ttkk.start.view.StartPageView;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the server for the current start page ad and hands it to the view; no ad, a refusal or a
 * failed request all hand over null, so the start page never waits on the network.
 */
public class StartPagePresenter extends BaseVideoPresenter {
    private StartPageView view;
    private Subscription subscription;

    public StartPagePresenter(StartPageView view) {
        this.view = view;
    }

    public void loadStartPage() {
        // A second call unsubscribes the one still pending, so only the latest request can reach
        // the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = api("start/page").build();
        subscription = run(NetworkClient.getInstance().request(url, this, StartPageWrapper.class),
                new Action1<StartPageWrapper>() {
                    @Override
                    public void call(StartPageWrapper wrapper) {
                        // Only code 0 counts as an answer. data may still be null then, which the
                        // view also receives as no ad.
                        showAd(wrapper.code == 0 ? wrapper.data : null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is shown as no ad, so the start page never waits on an
                        // error.
                        showAd(null);
                    }
                });
    }

    private void showAd(StartPageEntity entity) {
        // view is null after destroy, so a reply arriving later is dropped here.
        if (view != null) {
            view.showAd(entity);
        }
    }

    public void destroy() {
        view = null;
        cancelRequests();
    }
}
