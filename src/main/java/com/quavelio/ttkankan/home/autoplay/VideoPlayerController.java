/*
 * Plays one list item's video in a single shared player view placed over a ListView, and keeps the
 * player and its cover lined up with that row while the list scrolls. playAt checks the item and
 * the network. play turns the item into an album, then calls showCoverAt and startPlayer.
 * stopPlayback undoes all of this and resets the state. The active flag gates most entry points,
 * and playingIndex, resumePosition and pausedPosition are shared with the listener, receiver and
 * handler classes in this package. When the playing row scrolls away, the player either floats in
 * a corner or stops.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnolia.event.EventCenter;
import com.alnolia.event.EventListener;
import com.alnolia.logging.Log;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlayerFactory;
import com.alnolia.phone.player.PlaySession;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ScreenSizeUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.adapter.ViewHolder;
import com.quavelio.ttkankan.home.model.PlayerModeEvent;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.player.view.KankanPlayerFloatCoverView;
import com.quavelio.ttkankan.stat.StatPlayerListener;
import com.quavelio.ttkankan.support.PlayStatReporter;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.util.PlayerUtils;

import de.greenrobot.event.EventBus;

public class VideoPlayerController implements AbsListView.OnScrollListener, EventListener,
        KankanPlayerView.PlayerCallback {
    /**
     * These fields are package-private so the listener, receiver and handler classes in this
     * package can read them directly.
     */
    HomeVideoListAdapter adapter;
    ListView listView;
    KankanPlayerView playerView;
    KankanPlayerFloatCoverView coverView;
    private RelativeLayout container;

    /**
     * True from showCoverAt until stopPlayback. pause, start, onScroll, onError and the progress
     * handler do nothing while it is false.
     */
    boolean active = false;
    /**
     * Adapter position of the playing row, or -1 when nothing plays. Callers turn it into a child
     * index by subtracting the first visible position.
     */
    int playingIndex = -1;
    private ViewHolder playingHolder = null;
    /**
     * Position saved by ConnectivityReceiver when the network drops, or -1 for none.
     * onPlayItemChanged prefers it over pausedPosition.
     */
    int resumePosition = -1;
    /**
     * Position saved by pause. onPlayItemChanged and stopPlayback reset it to -1.
     */
    private int pausedPosition = -1;
    private Context appContext;

    private BroadcastReceiver connectivityReceiver;

    /**
     * While true, PlayProgressHandler keeps rescheduling itself. showCoverAt sets it and
     * stopPlayback clears it.
     */
    boolean progressTracking = false;
    /**
     * When true, onScroll floats the player in a corner instead of stopping it once the playing
     * row leaves the screen.
     */
    private boolean floatEnabled = false;
    /**
     * True while the player sits in the floating corner. onProgress reads it to restore flag F on
     * the way back to portrait.
     */
    private boolean floating = false;

    private Album playlist;

    private static final int INIT_DELAY_MS = 1 * 1000;
    /**
     * Delay before the first progress tick after a cover is shown.
     */
    private static final int POST_DELAY_MS = 1 * 1000;
    static final int MSG_PROGRESS = 0x0101;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the controller.
     */
    private Handler progressHandler = new PlayProgressHandler(this);

    private PlaybackSource playSource;

    private Activity activity;

    public VideoPlayerController(Activity activity, HomeVideoListAdapter adapter, ListView listView,
                                 RelativeLayout plv, PullToRefreshListView refreshListView) {
        super();
        this.appContext = activity;
        this.adapter = adapter;
        this.container = plv;
        this.listView = listView;
        this.activity = activity;
        // The listener gets this controller so it can read the views and indices. It does nothing
        // until active becomes true.
        refreshListView.setHeaderScrollListener(new ListPullMoveListener(this));
        bindViews(plv);
    }

    private void bindViews(RelativeLayout cv) {
        playerView = (KankanPlayerView) cv.findViewById(R.id.play_main_video);
        // The height becomes the scaled screen width. The bottom-margin formulas in onScroll and
        // showCoverAt use the same value.
        playerView.getLayoutParams().height = ScreenSizeUtil.getScaledScreenWidth();
        playerView.setCaptionHandler(new StatPlayerListener());

        coverView = (KankanPlayerFloatCoverView) cv.findViewById(R.id.play_cover_view);
        coverView.setRemoveListener(new CoverClickListener(this));
    }

    /**
     * Only acts while active. It drops the connectivity receiver, pauses the view, saves the
     * position into pausedPosition for onPlayItemChanged, and stops listening for
     * refresh_follow_status.
     */
    public void pause() {
        if (active) {
            unregisterConnectivityReceiver();
            playerView.onPause();
            pausedPosition = playerView.getPosition();
            EventCenter ec = EventCenter.getEventCenter();
            ec.removeListener(this, "refresh_follow_status");
        }
    }

    public void resume() {
        if (active) {
            playerView.onDestroy();
            stopPlayback();
        }
    }

    /**
     * Counterpart of pause, also only while active: it re-registers the receiver and the event
     * listener and resumes the view.
     */
    public void start() {
        if (active) {
            registerConnectivityReceiver();
            playerView.onResume();
            EventCenter ec = EventCenter.getEventCenter();
            ec.registerListener(this, "refresh_follow_status");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onProgress sets flag D. stopPlayback, mode 17 in onPlayStateChanged and
        // ResetOrientationRunnable clear it.
        if (PlayerUtils.getFlagD()) {
            return;
        }
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (active) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
            // The playing row is off screen when it lies before the first visible item or after
            // the last one. Example: first 10 with 5 visible covers 10..14, so index 8 or 15
            // counts as off screen.
            if (-1 != playingIndex && (firstVisibleItem > playingIndex
                    || (firstVisibleItem + visibleItemCount - 1) < playingIndex)) {
                // Floating moves the player to 400 px left of the screen's right edge and 300 px
                // above the container's bottom. It then returns without lining up with the row.
                if (floatEnabled) {
                    floating = true;
                    PlayerUtils.setFlagF(true);
                    params.leftMargin = DeviceInfoUtil.getScreenWidth(AppContext.getContext()) - 400;
                    params.topMargin = container.getHeight() - 300;
                    params.bottomMargin = 10;
                    coverView.hideFloatText();
                    coverView.showRemoveButton();
                    playerView.setLayoutParams(params);
                    playerView.hideSmallController();
                    return;
                } else {
                    // stopPlayback makes the player GONE, so isShown below is false and the row
                    // alignment is skipped, but the margin and flag resets still run.
                    stopPlayback();
                }
            }
            // Reached when the row is visible or playback was just stopped. It leaves floating
            // mode and puts the player back at the left edge.
            floating = false;
            PlayerUtils.setFlagF(false);
            coverView.hideRemoveButton();
            params.leftMargin = 0;
            playerView.setLayoutParams(params);
            coverView.setLayoutParams(params);
            if (playerView.isShown()) {
                if (playingIndex - listView.getFirstVisiblePosition() >= 0) {
                    if (listView.getChildAt(playingIndex - listView.getFirstVisiblePosition()) != null) {
                        Logger2.log("MylistView", (listView.getChildAt(playingIndex - listView.getFirstVisiblePosition()).getTop()) + "---------------" + (listView.getChildAt(playingIndex - listView.getFirstVisiblePosition()).getBottom()));
                        Logger2.log("ToRefreshView", "scroll------------------");
                        params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                        // The ListView's own top is added to the row's top, so the margin includes
                        // where the list sits in its parent.
                        params.topMargin = listView.getChildAt(playingIndex - listView.getFirstVisiblePosition()).getTop() + listView.getTop();
                        playerView.setLayoutParams(params);
                        coverView.setLayoutParams(params);
                    }
                }

                // When the playing row is the last visible one, bottomMargin is the scaled screen
                // width minus the row's bottom plus the list's top. Example: width 1080, bottom
                // 1500, top 100 gives -320.
                if (listView.getLastVisiblePosition() == playingIndex && playerView.getLayoutParams() != null) {
                    if (listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) != null) {
                        params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                        Logger2.log("MylistView", (listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getBottom()) + "-------------");
                        params.bottomMargin = ScreenSizeUtil.getScaledScreenWidth() - listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getBottom() + listView.getTop();
                        playerView.setLayoutParams(params);
                        coverView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Checks the item first. An item with no URL or no title, a negative index or a null adapter
     * shows an error toast and plays nothing.
     */
    public void playAt(int index, ViewHolder holder) {
        if (adapter == null || index < 0 || adapter.getItem(index) == null
                || adapter.getItem(index).getResUrl() == null || adapter.getItem(index).getTitle() == null) {
            Toaster.showText("播放出错");
            return;
        }

        // With no network, current playback stops and the network dialog is shown instead.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            stopPlayback();
            NetworkAlert.getInstance().showMobileDialog(appContext, null, null);
            return;
        }

        Logger2.log("homevideoList", adapter.getItem(index).getResUrl() + "----------------------------" + adapter.getItem(index).getTitle());
        if (DeviceInfo.isPlaybackSupported()) {
            if (NetworkUtil.isMobileConnected(AppContext.getContext())) { // 是否是移动网络
                // When the user flag allows mobile playback, the flag is cleared and the dialog
                // decides. Its play action reads the item at index again when it runs, so whatever
                // the adapter holds at that index then is what plays.
                if (NetworkAlert.getInstance().isMobilePlayAllowedByUser()) {
                    NetworkAlert.getInstance().setMobilePlayAllowed(false);
                    NetworkAlert.getInstance().showPlayDialogIfNetwork(appContext, 0
                            , new PlayItemRunnable(this, index, holder)
                            , new NoopRunnable(this));
                } else {
                    play(adapter.getItem(index), index, holder);
                }
            } else {
                play(adapter.getItem(index), index, holder);
            }
        } else {
            // When DeviceInfo reports no playback support, the call only stops playback.
            stopPlayback();
        }
    }

    /**
     * The order matters. The previous row's clicks are restored before playingHolder is replaced,
     * and showCoverAt uses the new holder before startPlayer builds the intent from playlist.
     */
    public void play(VideoInfo item, int index, ViewHolder holder) {
        restoreItemClicks(holder);
        // createPlayIntent reads only this album.
        playlist = VideoInfoConverter.fromVideoInfo(item, item.getTitle());
        playingHolder = holder;
        showCoverAt(index);
        startPlayer(new Bundle());
        if (item != null) {
            PlayStatReporter.report(item.getVideoID(), 0, activity.toString(), 1);
        }
    }

    /**
     * Re-enables the play button and image on both the previous and the new row, then notifies the
     * adapter. showCoverAt later disables them again on the new row.
     */
    private void restoreItemClicks(ViewHolder holder) {
        if (playingHolder != null) {
            playingHolder.findView(R.id.button_play).setClickable(true);
            playingHolder.findView(R.id.hot_list_item_item_iv_image).setClickable(true);
        }
        holder.findView(R.id.button_play).setClickable(true);
        holder.findView(R.id.hot_list_item_item_iv_image).setClickable(true);
        adapter.onStateChanged(true);
    }

    /**
     * Builds the launch intent, gets a source from PlayerFactory and wires it into the view in
     * this order: callback, playlist, intent, refresh, playAuto. A null intent shows an error
     * toast; a null source does nothing.
     */
    private void startPlayer(Bundle bundle) {
        Intent in = createPlayIntent(bundle);
        if (in != null) {
            playSource = PlayerFactory.createPlayer(in);
            if (playSource != null) {
                playerView.setCallback(this);
                playerView.setPlayList(playSource);
                playerView.handleIntent(in);
                playerView.refreshPlayList(playSource);
                playerView.playAuto();
                if (AppController.getInstance() == null || AppController.getInstance().getApplication() == null) {
                    // Initialise the application holder if it is not set yet, then start again
                    AppController.getInstance().init(AppContext.getApplication());
                    playerView.playAuto();
                }
            }
        } else {
            Toaster.showText("无法播放该视频");
        }
    }

    /**
     * Returns null when there is no album or its season 0 is null. Otherwise it starts a play
     * session for that season at 0 and copies the referer fields from the bundle. play passes an
     * empty Bundle, so referer is null and other_referer is absent.
     */
    private Intent createPlayIntent(Bundle bundle) {
        Intent in = null;
        Album albumItem = playlist;
        if (albumItem != null) {
            Season season = albumItem.getSeason(0);
            if (season != null) {
                PlaySession.startPlaybackWithFlags(albumItem, season.id, 0, false, false);
                String referer = bundle.getString("referer");
                in = new Intent();
                in.putExtra("PLAY_MODE", 0);
                in.putExtra("referer", referer);
                if (bundle.containsKey("other_referer")) {
                    in.putExtra("other_referer", bundle.getString("other_referer"));
                }
            }
        }
        return in;
    }

    @Override
    public void onEvent(Object sender, final String eventType) {
        // refresh_follow_status is the only type registered in start, and it triggers a delayed
        // resume of the view.
        if (eventType.equals("refresh_follow_status")) {
            playerView.resumeLater();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPrepared() {
        stopPlayback();
    }

    /**
     * Calls setControllerMode(-1), then calls it again with the saved position, preferring
     * resumePosition over pausedPosition. Both are then cleared so a later change cannot reuse
     * them. Example: 42000 and 10000 uses 42000.
     */
    @Override
    public void onPlayItemChanged(PlayItem previous) {
        coverView.hideFloatText();
        playerView.setControllerMode(-1);
        if (resumePosition != -1) {
            playerView.setControllerMode(resumePosition);
        } else if (pausedPosition != -1) {
            playerView.setControllerMode(pausedPosition);
        } else {
            playerView.setControllerMode(-1);
        }
        resumePosition = -1;
        pausedPosition = -1;
    }

    @Override
    public void onItemPrepared(PlayItem item) {
    }

    @Override
    public void onItemStarted(PlayItem item) {
    }

    @Override
    public void onPlayStateChanged(int playerMode) {
        Logger2.log("playMode", playerMode + "----------------------------");
        // Mode 17 stops playback, clears flags D and G and forces portrait. Modes accepted by
        // PlayerUtils.isTypeOne force portrait and clear flag D 200 ms later through
        // progressHandler.
        if (playerMode == 17) {
            stopPlayback();
            PlayerUtils.setFlagD(false);
            PlayerUtils.setFlagG(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (PlayerUtils.isTypeOne(playerMode)) {
            progressHandler.postDelayed(new ResetOrientationRunnable(this), 200);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PlayerUtils.setFlagG(false);
        }
    }

    @Override
    public void onError(int type, String error) {
        // Errors are ignored when no video is active.
        if (active) {
            Toaster.showText("播放出错");
            Toaster.logMessage("播放出错" + type + error);
            stopPlayback();
        }
    }

    @Override
    public void onItemStopped(PlayItem item) {
    }

    @Override
    public void onItemSwitched(PlayItem item) {
    }

    @Override
    public void onItemFailed(PlayItem item) {
    }

    @Override
    public void onPlayingChanged(boolean status) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        // While flag D is set, the cover's progress bar is left as it is.
        if (!PlayerUtils.getFlagD()) {
            if (fullscreen) {
                coverView.hideProgress();
            } else {
                coverView.showProgress();
            }
        }
    }

    @Override
    public void onProgress(int screen) {
        // screen 0 switches to landscape, and onScroll then ignores scroll events until portrait
        // returns. Any other value goes back to portrait. The main screen follows in player mode
        // (PlayerModeEvent): no title or tabs, no swiping, keys to the player.
        if (screen == 0) {
            PlayerModeEvent playerModeEvent = new PlayerModeEvent();
            playerModeEvent.active = true;
            EventBus.getDefault().post(playerModeEvent);
            coverView.hideProgress();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            PlayerUtils.setFlagG(true);
            PlayerUtils.setFlagD(true);
            PlayerUtils.setFlagF(false);
        } else {
            PlayerModeEvent playerModeEvent = new PlayerModeEvent();
            playerModeEvent.active = false;
            EventBus.getDefault().post(playerModeEvent);
            coverView.showProgress();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Flag F comes back only if the player was floating; the landscape branch clears it.
            if (floating) {
                PlayerUtils.setFlagF(true);
            }
        }
    }

    private void showCoverAt(int index) {
        // Any current playback is stopped first, so at most one row is active. The player and
        // cover are then shown, lined up with the row, and progress tracking restarts.
        stopPlayback();
        if (index - listView.getFirstVisiblePosition() < 0 && listView.getLastVisiblePosition() - listView.getLastVisiblePosition() < 0 && playingHolder != null
                && playingHolder.findView(R.id.hot_list_item_item_iv_image) != null && playingHolder.findView(R.id.button_play) != null) {
            return;
        }
        active = true;
        playerView.setVisibility(View.VISIBLE);
        coverView.show();
        coverView.showFloatText();
        coverView.showProgress();
        coverView.hideRemoveButton();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();

        // A row that is not laid out (null child) gets a top margin of 0.
        if (listView != null && listView.getChildAt(index - listView.getFirstVisiblePosition()) != null) {
            params.topMargin = listView.getChildAt(index - listView.getFirstVisiblePosition()).getTop();
        } else {
            params.topMargin = 0;
        }
        // Uses the same bottom-margin formula as onScroll, but without adding the list's top.
        if (index == listView.getLastVisiblePosition()) {
            params.bottomMargin = ScreenSizeUtil.getScaledScreenWidth() - listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getBottom();
        }
        params.leftMargin = 0;
        playerView.setLayoutParams(params);
        coverView.setLayoutParams(params);
        // playingIndex is set here. play has already set playingHolder, whose play button and
        // image stay unclickable while the row plays.
        playingIndex = index;
        playingHolder.findView(R.id.hot_list_item_item_iv_image).setClickable(false);
        playingHolder.findView(R.id.button_play).setClickable(false);

		if(adapter.getItem(index) != null && !TextUtils.isEmpty(adapter.getItem(index).getTitle())) {
			coverView.setFloatText(adapter.getItem(index).getTitle());
		}
        coverView.setProgress(-1.f);

        // Pending ticks are removed first so only one progress loop runs. The first tick arrives
        // after POST_DELAY_MS, which is 1000 ms.
        progressHandler.removeMessages(MSG_PROGRESS);
        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, POST_DELAY_MS);
        progressTracking = true;

        // stopPlayback clears flag E again.
        PlayerUtils.setFlagE(true);
        PlayerUtils.setFlagF(false);
        floating = false;
        // A receiver is registered only when none is held, so repeated calls add no second one.
        registerConnectivityReceiver();
    }

    public void stopPlayback() {
        // The view teardown runs only while active. Flags, indices and saved positions are reset
        // on every call, so the method can be called repeatedly or before anything has played.
        if (active) {
            coverView.hide();
            playerView.setVisibility(View.GONE);
            playerView.onDestroy();
            if(playingHolder != null && playingHolder.findView(R.id.hot_list_item_item_iv_image) != null && playingHolder.findView(R.id.button_play) != null) {
				playingHolder.findView(R.id.hot_list_item_item_iv_image).setClickable(true);
				playingHolder.findView(R.id.button_play).setClickable(true);
			}
            // Drops the connectivity receiver and the view's receivers. Removing the pending ticks
            // stops updates to the hidden cover.
            releasePlayer();
            progressHandler.removeMessages(MSG_PROGRESS);
        }
        progressTracking = false;
        active = false;
        PlayerUtils.setFlagE(false);
        PlayerUtils.setFlagG(false);
        PlayerUtils.setFlagD(false);
        playingIndex = -1;
        resumePosition = -1;
        pausedPosition = -1;
    }

    public void releasePlayer() {
        unregisterConnectivityReceiver();
        playerView.releaseReceivers();
    }

    public void close() {
        stopPlayback();
    }

    public int getPlayPosition() {
        // Returns 0 when there is no player view.
        return (playerView != null) ? playerView.getPosition() : 0;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    private void registerConnectivityReceiver() {
        // Listens for CONNECTIVITY_ACTION on the application context. The field is set before
        // registering, so if registration throws, later calls see a non-null receiver and do not
        // retry.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            try {
                activity.getApplicationContext().registerReceiver(connectivityReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                Log.d("registerConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterConnectivityReceiver() {
        // The field is cleared only after a successful unregister. If unregistering throws, the
        // receiver is kept and the next call tries again.
        if (connectivityReceiver != null) {
            try {
                activity.getApplicationContext().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
                Log.d("unregisterConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isActive() {
        return active;
    }
}
