/*
 * Drives PlayListView for one play list. loadPlayList fetches the list and remembers its id, and
 * onLoaded fills in the header, the movies and the state. follow and unfollow send a change and
 * stay silent on success, since the view already shows it. A refused or failed change shows a
 * toast with the message and reloads the remembered play list. detach clears view, after which
 * replies and refusals are dropped.
 */
package com.alnolia.ttkk.home.playlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListResponse;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;
import com.alnolia.ttkk.home.playlist.view.PlayListView;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Loads a play list and follows or unfollows its movies. The view shows a follow change at once;
 * when the server refuses it, the play list is loaded again so the view shows the real state.
 */
public class PlayListPresenter extends BaseVideoPresenter {
    private PlayListView view;
    private Subscription loadSubscription;
    /**
     * The play list last asked for, reloaded after a refused follow change.
     */
    private int playListId = -1;

    public PlayListPresenter(PlayListView view) {
        this.view = view;
    }

    public void loadPlayList(int playListId) {
        this.playListId = playListId;
        // A pending load of this or an earlier play list is cancelled, so only the latest reply
        // fills the view.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        String url = api("playlist/detail")
                .param("playlist_id", playListId)
                .build();
        loadSubscription = run(NetworkClient.getInstance().request(url, this, PlayListResponse.class),
                new Action1<PlayListResponse>() {
                    @Override
                    public void call(PlayListResponse response) {
                        onLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView(XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(PlayListResponse response) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data shows the error view with the server message as passed
        // through messageOf.
        if (response.code != 0 || response.data == null) {
            view.showErrorView(messageOf(response.message));
            return;
        }
        PlayListWrapper playList = response.data;
        List<PlayListEntity> movies = playList.getList() != null ? playList.getList() : new ArrayList<PlayListEntity>();
        // Header and list are filled before the state is set, so the header appears even for an
        // empty play list.
        view.refreshTitle(playList);
        view.refreshList(movies);
        if (movies.size() == 0) {
            view.showEmptyView();
        } else {
            view.showSuccessView();
        }
    }

    /**
     * Follows the movie (wants to see it).
     */
    public void follow(int movieId) {
        changeFollow("movie/follow", movieId);
    }

    public void unfollow(int movieId) {
        changeFollow("movie/unfollow", movieId);
    }

    /**
     * No subscription is kept for the change, so a later follow change or load does not cancel it
     * from here.
     */
    private void changeFollow(String path, int movieId) {
        String url = api(path)
                .param("movie_id", movieId)
                .build();
        get(url, ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                // A successful change needs no handling; only a failure is acted on.
                if (response.isFail()) {
                    onFollowRefused(response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network failure is handled like a refusal, with the list's generic network
                // message.
                onFollowRefused(XListView.networkErrorMessage);
            }
        });
    }

    private void onFollowRefused(String message) {
        // After detach, nothing is shown or reloaded.
        if (view == null) {
            return;
        }
        // An empty message skips the toast, but the play list is still reloaded.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.getInstance().show(message);
        }
        if (playListId != -1) {
            loadPlayList(playListId);
        }
    }

    /**
     * The page of the up with the given user id.
     */
    public Intent createUserIntent(Context context, int upId) {
        // Opens the up's page by type TYPE_UP and id, with no link.
        return LinkIntents.create(context, LinkIntents.TYPE_UP, upId, null);
    }

    /**
     * Stops the requests and forgets the view.
     */
    public void detach() {
        // With view null, pending replies and refusals return early.
        view = null;
        cancelRequests();
    }
}
