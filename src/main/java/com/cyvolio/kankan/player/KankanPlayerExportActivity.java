/*
 * Plays a local video file handed over by another app, with no ads. onCreate turns the intent's
 * path into a one-item play list. The layout is inflated and the view started only if that works;
 * otherwise the activity finishes with an error toast. onNewIntent repeats the same parsing and
 * swaps the view's play list while the activity stays open. Any play-state change or an unhandled
 * back key closes the activity.
 */
package com.cyvolio.kankan.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alnolia.logging.Log;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlayerFactory;
import com.alnolia.phone.storage.DeviceInfo;
import com.alnolia.sys.DeviceHelper;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.core.KankanPlayerView;

import java.io.File;
import java.util.Locale;

/**
 * 第三方调用外部播放
 */
public class KankanPlayerExportActivity extends Activity implements
        KankanPlayerView.PlayerCallback {

    /**
     * Stays null when onCreate fails to build a play list, which is why the lifecycle methods
     * check it.
     */
    private KankanPlayerView playerView;
    private PlaybackSource playerInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen information is loaded before any view is created.
        DeviceHelper.loadScreenInfo(this);
        Log.d("KankanPlayerExportActivity onCreate");
        if (getIntent() != null) {
            String localFilePath = null;
            Uri uri = getIntent().getData();
            // A Uri with a non-empty path is preferred; otherwise the raw data string is used,
            // which may be null.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                localFilePath = uri.getPath();
            } else {
                localFilePath = getIntent().getDataString();
            }

            if (!TextUtils.isEmpty(localFilePath)
                    && !localFilePath.toLowerCase(Locale.US).startsWith(
                    "http://")
                    && !localFilePath.toLowerCase(Locale.US).startsWith(
                    "https://")) {
                if (localFilePath.toLowerCase(Locale.US).startsWith("file://")) {
                    localFilePath = localFilePath.replace("file://", "");
                }
                File file = new File(localFilePath);
                // createPlayer reads these extras from the activity's intent: play mode 1, the
                // file name as the only title, the path as the only URL, index 0 and referer
                // "105".
                getIntent().putExtra("PLAY_MODE", 1);
                getIntent().putExtra("TITLE",
                        new String[]{file.getName()});
                getIntent().putExtra("URL",
                        new String[]{localFilePath});
                getIntent().putExtra("index", 0);
                getIntent().putExtra("referer", "105");
                playerInfo = PlayerFactory.createPlayer(getIntent());
            }
        }

        if (playerInfo != null) {
            // The layout is inflated only after a play list exists, so a failed launch never
            // creates the view.
            setContentView(AppResources.LayoutIds.player_activity);

            playerView = (KankanPlayerView) findViewById(AppResources.ViewIds.player_view);
            playerView.setCallback(this);
            playerView.setPlayList(playerInfo);
            // handleIntent sees the intent after the extras above were added to it.
            playerView.handleIntent(getIntent());
            // Playback always begins through promptNetwork(true); there is no automatic-start path
            // here.
            playerView.promptNetwork(true);
        } else {
            // Finishing before the toast still works, because the toast uses this activity as its
            // context.
            closeActivity();
            DeviceInfo.showToast(this,getResources().getString(AppResources.StringIds.play_error), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("KankanPlayerExportActivity onResume");
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("KankanPlayerExportActivity onPause");
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("KankanPlayerExportActivity onDestroy");
        if (playerView != null) {
            playerView.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("KankanPlayerExportActivity onNewIntent");
        // Stays null unless the incoming intent gives a usable local path, and a null value closes
        // the activity below.
        PlaybackSource newPlayList = null;
        if (intent != null) {
            String localFilePath = null;
            Uri uri = intent.getData();
            // The same rules as in onCreate apply: a Uri path first, then the data string, with
            // http and https values ignored.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                localFilePath = uri.getPath();
            } else {
                localFilePath = intent.getDataString();
            }

            if (!TextUtils.isEmpty(localFilePath)
                    && !localFilePath.toLowerCase(Locale.US).startsWith(
                    "http://")
                    && !localFilePath.toLowerCase(Locale.US).startsWith(
                    "https://")) {
                if (localFilePath.toLowerCase(Locale.US).startsWith("file://")) {
                    localFilePath = localFilePath.replace("file://", "");
                }
                File file = new File(localFilePath);
                // The path comes from the incoming intent, but the extras are written into the
                // intent from getIntent(), and createPlayer reads that same intent.
                getIntent().putExtra("PLAY_MODE", 1);
                getIntent().putExtra("TITLE",
                        new String[]{file.getName()});
                getIntent().putExtra("URL",
                        new String[]{localFilePath});
                getIntent().putExtra("index", 0);
                getIntent().putExtra("referer", "105");
                newPlayList = PlayerFactory.createPlayer(getIntent());
            }

        }
        if (newPlayList != null) {
            // Only the play list is swapped and the network prompt shown again; handleIntent is
            // not called a second time.
            playerInfo = newPlayList;
            playerView.setPlayList(newPlayList);
            playerView.promptNetwork(true);
        } else {
            // A new intent without a usable path closes the activity, even if something is already
            // playing.
            closeActivity();
            DeviceInfo.showToast( this,getResources().getString(
                    AppResources.StringIds.play_error), Toast.LENGTH_LONG);
        }

    }

    /**
     * These callbacks are left empty; only play-state changes are acted on.
     */
    @Override
    public void onBack() {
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
        // Any play-state change closes the activity, whatever value playState has.
        closeActivity();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void onItemSwitched(PlayItem item) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unlike the ad-capable activity, closing only finishes; no ad state is touched.
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // The view gets each key first; an unhandled back ACTION_DOWN closes the activity, and
        // anything else goes to the default handling.
        if (playerView.dispatchKeyEvent(event)) {
            result = true;
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            closeActivity();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
}
