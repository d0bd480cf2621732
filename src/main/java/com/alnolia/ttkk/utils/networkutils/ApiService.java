/*
 * Lazily created singleton with follow and unfollow shortcuts for an up. Each call builds the URL
 * with NetworkClient.RequestBuilder, hands it to the shared NetworkClient as a GET, and returns an
 * Observable already set to subscribe on the io scheduler.
 */
package com.alnolia.ttkk.utils.networkutils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * App server calls that views make without a presenter. Each Observable already runs its request
 * on an io thread; observe it on the main thread.
 */
public class ApiService {

    /**
     * Volatile together with the double check in getInstance means a thread that sees a non-null
     * instance sees it fully built.
     */
    private static volatile ApiService instance;

    private ApiService() {
    }

    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * Follows the up (uploader) with the given user id for the signed-in user.
     */
    public Observable<ResponseEntity> followUp(int userId) {
        // The owner is this singleton, so NetworkClient.cancel(getInstance()) cancels every
        // running follow change made through these shortcuts.
        return changeFollow(true, userId, this, ResponseEntity.class);
    }

    /**
     * Stops following the up with the given user id.
     */
    public Observable<ResponseEntity> unfollowUp(int userId) {
        return changeFollow(false, userId, this, ResponseEntity.class);
    }

    /**
     * Follows (follow true) or stops following the up with the given user id; the request belongs
     * to owner, and its reply is parsed into clazz.
     */
    public <T> Observable<T> changeFollow(boolean follow, int upId, Object owner, Class<T> clazz) {
        // The URL is BASE_URL plus "up/follow" or "up/unfollow" and one upId parameter; upId 42
        // gives ".../up/follow?upId=42".
        String url = new NetworkClient.RequestBuilder()
                .path(follow ? "up/follow" : "up/unfollow")
                .param("upId", upId)
                .build();
        // Nothing is sent until the Observable is subscribed, and each subscription sends its own
        // request.
        return NetworkClient.getInstance().request(url, owner, clazz)
                .subscribeOn(Schedulers.io());
    }
}
