/*
 * Plays a video picked either by an outside app or by another screen of the player, and can
 * request a movie ad first. onCreate clears the shared AdManager2 state and builds a
 * PlaybackSource from the intent. It then either starts playback at once or hands a PlayAdCallback
 * to AdManager, which calls startPlayback back once the ad request finishes. startPlayback uses
 * innerLaunch to pick how to begin. Any play-state change, a back key press, or a missing play
 * list ends the activity through exitPlayer, which clears the ad state again.
 */
package com.cyvolio.kankan.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alnolia.phone.advertisement.cache.AdManager;
import com.alnolia.phone.advertisement.cache.AdManager2;
import com.alnolia.phone.data.MovieTypes;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlayerFactory;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.core.KankanPlayerView;

import java.io.File;
import java.util.Locale;

public class KankanPlayerActivity extends Activity implements KankanPlayerView.PlayerCallback {

    /**
     * Package-private so PlayAdCallback can reach the view while an ad is loading.
     */
    KankanPlayerView playerView;
    /**
     * Read from the "inner_launch_player" extra, false when absent; it decides both how the play
     * list is built and how startPlayback begins.
     */
    private boolean innerLaunch;
    /**
     * Stays null when no play list could be built; startPlayback then closes the activity with an
     * error toast.
     */
    private PlaybackSource playerInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.player_activity);

        playerView = (KankanPlayerView) findViewById(AppResources.ViewIds.player_view);
        playerView.setCallback(this);

        boolean shouldLoadAd = false;
        // Ad state in the AdManager2 singleton is reset first, so nothing left from an earlier
        // playback is shown while this one is being set up.
        AdManager2.getInstance().setCurrentAd(null);
        AdManager2.getInstance().setEnabled(false);
        AdManager2.getInstance().setPendingAd(null);
        if (getIntent() != null) {
            innerLaunch = getIntent().getBooleanExtra("inner_launch_player", false);
            if (!innerLaunch) {

                String localFilePath = null;
                Uri uri = getIntent().getData();
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    localFilePath = uri.getPath();
                } else {
                    localFilePath = getIntent().getDataString();
                }

                if (!TextUtils.isEmpty(localFilePath) && !localFilePath.toLowerCase(Locale.US).startsWith("http://") && !localFilePath.toLowerCase(Locale.US).startsWith("https://")) {
                    if (localFilePath.toLowerCase(Locale.US).startsWith("file://")) {
                        localFilePath = localFilePath.replace("file://", "");
                    }
                    File file = new File(localFilePath);
                    // The extras are written into the activity's own intent because createPlayer
                    // here and handleIntent below both read that intent; "/sdcard/a.mp4" becomes
                    // TITLE ["a.mp4"], URL ["/sdcard/a.mp4"], index 0.
                    getIntent().putExtra("PLAY_MODE", 1);
                    getIntent().putExtra("TITLE", new String[]{file.getName()});
                    getIntent().putExtra("URL", new String[]{localFilePath});
                    getIntent().putExtra("index", 0);
                    getIntent().putExtra("referer", "105");
                    //根据intent创建一个播放器
                    playerInfo = PlayerFactory.createPlayer(getIntent());
                }
            } else {// player内部之间跳转
                String referer = getIntent().getStringExtra("referer");
                // Ads are loaded only for inner launches whose referer is "104" and that have a play list.
                playerInfo = PlayerFactory.createPlayer(getIntent());
                // "104".equals copes with a missing referer, and the null check keeps the ad
                // branch from reading a play list that was never built.
                shouldLoadAd = "104".equals(referer) && playerInfo != null;
            }
        }

        if (playerInfo != null) {
            playerView.setPlayList(playerInfo);
        }

        // handleIntent runs even when no play list was set, so it sees the intent with the extras
        // added above.
        playerView.handleIntent(getIntent());
        // Ads stay enabled only for the path that requests one; every other launch leaves them
        // off.
        AdManager2.getInstance().setEnabled(shouldLoadAd);
        // In the ad branch, playback does not start here; PlayAdCallback.onLoaded calls
        // startPlayback when the request completes.
        if(shouldLoadAd) {
            //播放前加载广告
            PlayItem first = playerInfo.getCurrent();
            // The request describes the current item of the play list by its movie id, part id,
            // type name and category.
            int movieID = first.getMovieId();
            int partId = first.getPartId();
            String movieType = MovieTypes.nameOf(first.getMovieType());
            String categoryId = playerInfo.getMovieInfo().categoryId;
            boolean isLocal = playerInfo.isLoginRequired();
            AdManager.getInstance().getSyncMovieAdvertisement(movieID, partId, movieType, categoryId, isLocal, new PlayAdCallback(this, first));
        } else {
            startPlayback();
        }

    }

    /**
     * Package-private so PlayAdCallback can call it. An outside launch begins with
     * promptNetwork(true), while an inner launch starts with playAuto.
     */
    final void startPlayback() {
        if(playerInfo != null) {
            if (!innerLaunch) {
                playerView.promptNetwork(true);
            } else {
                playerView.playAuto();
            }
        } else {
            // The activity is finished before the toast is shown; the toast still uses this
            // activity as its context.
            exitPlayer();
            DeviceInfo.showToast(this,getResources().getString(AppResources.StringIds.play_error), Toast.LENGTH_LONG);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle event is passed on to the view so it can follow the activity's state.
        if(playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(playerView != null) {
            playerView.onDestroy();
        }
    }



    /**
     * These callbacks are left empty; the activity only reacts to play-state changes.
     */
    @Override
    public void onItemSwitched(PlayItem item) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlayItemChanged(PlayItem item) {
    }

    @Override
    public void onItemPrepared(PlayItem item) {
    }

    @Override
    public void onItemStarted(PlayItem item) {
    }

    @Override
    public void onItemStopped(PlayItem item) {
    }

    @Override
    public void onItemFailed(PlayItem item) {
    }

    @Override
    public void onError(int vid, String vurl) {
    }
    
    @Override
    public void onPlayStateChanged(int playState) {
        // Every state change closes the player, whatever value playState has.
        exitPlayer();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void onBack() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 退出当前播放页面
     */
    private void exitPlayer() {
        // Clearing the current ad and turning ads off here keeps the ad state from carrying over
        // to the next playback.
        AdManager2.getInstance().setCurrentAd(null);
        AdManager2.getInstance().setEnabled(false);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // The view gets the first chance at each key. An unhandled back key finishes on
        // ACTION_DOWN only, so the matching ACTION_UP goes to the default handling.
        if (playerView.dispatchKeyEvent(event)) {
            result = true;
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exitPlayer();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

}
