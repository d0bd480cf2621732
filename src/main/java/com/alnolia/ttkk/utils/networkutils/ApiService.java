package com.alnolia.ttkk.utils.networkutils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * App server calls that views make without a presenter. Each Observable already runs its request
 * on an io thread; observe it on the main thread.
 */
public class ApiService {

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
        String url = new NetworkClient.RequestBuilder()
                .path("up/follow")
                .param("upId", userId)
                .build();
        return NetworkClient.getInstance().request(url, this, ResponseEntity.class)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Stops following the up with the given user id.
     */
    public Observable<ResponseEntity> unfollowUp(int userId) {
        String url = new NetworkClient.RequestBuilder()
                .path("up/unfollow")
                .param("upId", userId)
                .build();
        return NetworkClient.getInstance().request(url, this, ResponseEntity.class)
                .subscribeOn(Schedulers.io());
    }
}
