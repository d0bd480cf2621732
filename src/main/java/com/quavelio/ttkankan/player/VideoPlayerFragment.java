/*
 * Shows one KankanPlayerView with a cover overlay for an Album and reacts to the player's
 * callbacks. onCreateView reads the album, item index, resume position and head position from the
 * arguments, builds the view and sets up the cover. Playback starts through setEpisodeData, called
 * by the cover play button or once by a delayed runnable after the first resume of a short video.
 * setEpisodeData runs playFromBundle, which uses buildPlayIntent to open a PlaySession and hands a
 * player from PlayerFactory to the view. The callbacks apply the resume or head seek, hide the
 * cover and post one result event on EventBus for each start.
 */
package com.quavelio.ttkankan.player;

import de.greenrobot.event.EventBus;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.data.MovieType;
import com.alnolia.event.EventCenter;
import com.alnolia.event.EventListener;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.advertisement.cache.AdManager2;
import com.alnolia.phone.data.Album;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlayerFactory;
import com.alnolia.phone.player.PlaySession;
import com.alnolia.phone.storage.AppPreferences;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ScreenSizeUtil;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.model.IndexedTextEvent;
import com.quavelio.ttkankan.stat.StatPlayerListener;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.KankanBufferingView;

public class VideoPlayerFragment extends Fragment implements EventListener,
        KankanPlayerView.PlayerCallback {

    private KankanPlayerView playerView;

    private RelativeLayout coverView;
    private RelativeLayout backLayout;
    private ImageView coverImage;
    private ImageView playButton;
    private TextView durationText;
    private TextView praiseText;
    private TextView titleText;
    private KankanBufferingView bufferingView;
    private TextView errorText;

    private PlaybackSource player;
    private Album currentList;

    /**
     * Position to seek to when an item starts, if the preshow setting is on; 0 turns the head seek
     * off.
     */
    private int headPosition = 0;
    /**
     * Set in onPause; onPlayItemChanged reads it to skip both seeks on the first item change after
     * a pause, then clears it.
     */
    private boolean paused;
    /**
     * Index of the season in the album to play; updated from the player's item progress.
     */
    private int playItem = 0;
    /**
     * Resume position from the arguments, where -1 means none; onPlayItemChanged uses it once and
     * then sets it back to -1.
     */
    private int playPosition = -1;

    /**
     * Cleared once the delayed auto-play is posted, so auto-play happens at most once per fragment
     * instance.
     */
    private boolean shouldAutoPlay = true;

    /**
     * Set by onItemStarted and cleared at the end of the next onPlayItemChanged, which skips the
     * head seek while it is set.
     */
    private boolean replaying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final RelativeLayout root = (RelativeLayout) inflater.inflate(
                R.layout.fragment_player, container, false);

        // Arguments are used without a null check, so the fragment must be created with them;
        // episodeList and arguments are also read by the listeners and DelayedPlayRunnable.
        arguments = getArguments();
        episodeList = (Album) arguments
                .getSerializable("VIDEO_DETIAL_EPISODELIST");
        playItem = arguments.getInt("VIDEO_DETIAL_CURRENPLAYTITEM", 0);
        playPosition = arguments.getInt("VIDEO_DETIAL_CURRENTPLAYPOSITION", -1);
        headPosition = arguments.getInt("VIDEO_DETIAL_HEADPOSITION", 0);
        // initPlayer must run first because showEpisode uses the cover views it finds.
        initPlayer(arguments, root);
        showEpisode(episodeList, playItem);
        return root;
    }

    /**
     * The parameter receives the fragment arguments. With VIDEO_FULLSCREEN_ACTION a new player
     * view filling the root is added; otherwise the view from the layout is used.
     */
    private void initPlayer(Bundle savedInstanceState, RelativeLayout root) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("VIDEO_FULLSCREEN_ACTION",
                    false)) {
                playerView = new KankanPlayerView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(layoutParams);
                root.addView(playerView);


            } else {
                playerView = (KankanPlayerView) root
                        .findViewById(R.id.player_view_kankan);
                RelativeLayout.LayoutParams playerViewParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                // The inline player is made as tall as the scaled screen width and pinned to the
                // top.
                playerViewParams.height = ScreenSizeUtil.getScaledScreenWidth();
                playerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }

        coverView = (RelativeLayout) root
                .findViewById(R.id.player_video_cover_view);
        backLayout = (RelativeLayout) root
                .findViewById(R.id.layout_back_fragment);
        coverImage = (ImageView) root
                .findViewById(R.id.play_cover_item_item_iv_image);
        playButton = (ImageView) root.findViewById(R.id.button_play);
        durationText = (TextView) root.findViewById(R.id.video_duration);
        praiseText = (TextView) root.findViewById(R.id.video_praise_num);
        titleText = (TextView) root.findViewById(R.id.title_tv);
        bufferingView = (KankanBufferingView) root
                .findViewById(R.id.kankan_buffering_view);
        errorText = (TextView) root.findViewById(R.id.error_tip);
        // The cover listener keeps this bundle and passes it to setEpisodeData when tapped.
        playButton.setOnClickListener(new CoverPlayClickListener(this, savedInstanceState));
        backLayout.setOnClickListener(new BackLayoutClickListener(this));
        titleText.setOnClickListener(new TitleClickListener(this));
        if (savedInstanceState != null) {
            int praisenum = savedInstanceState.getInt(
                    "VIDEO_PRAISE_NUM", 0);
            praiseText.setText("推荐数  " + praisenum);
        }
        playerView.setCaptionHandler(new StatPlayerListener());
        PlayerUtils.setFlagE(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Auto-play needs a loaded album, the first resume, a short-video type and arguments not
        // marked as coming from push. The Handler is created on the main thread and runs
        // DelayedPlayRunnable after 1000 ms.
        if (episodeList != null && shouldAutoPlay
                && MovieType.isShortVideo(episodeList.type)
                && !arguments.getBoolean("VIDEO_ISFROMPUSH")) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new DelayedPlayRunnable(this), 1000);
            shouldAutoPlay = false;
        }
        playerView.onResume();

        // The listener is registered only between onResume and onPause, so onEvent gets refresh
        // events only while the fragment is resumed.
        EventCenter.getEventCenter().registerListener(this,
                "refresh_follow_status");
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.onPause();
        paused = true;
        EventCenter.getEventCenter().removeListener(this,
                "refresh_follow_status");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
    }



    public void stopPlayback() {
        playerView.checkAdvertisement();
    }

    /**
     * Clears the current and pending ads in the AdManager2 singleton and turns it off.
     */
    public void resetAdvertisement() {
        AdManager2 advertisementManager2 = AdManager2.getInstance();
        advertisementManager2.setCurrentAd((AdInfo) null);
        AdManager2.getInstance().setPendingAd(null);
        AdManager2.getInstance().setEnabled(false);
    }

    public boolean dispatchKey(KeyEvent event) {
        return playerView.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void showAlertDialog(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title).setMessage(msg);
        dialog.setPositiveButton("确定", null);
        dialog.create().show();
    }

    /**
     * A null intent shows an alert, and a null player does nothing. playPosition is re-read so the
     * resume position comes from this bundle. The callback is set before the play list and intent,
     * so this fragment gets the view's callbacks from the start.
     */
    public void playFromBundle(Bundle savedInstanceState) {
        Intent intent = buildPlayIntent(savedInstanceState);
        if (intent != null) {
            player = PlayerFactory.createPlayer(intent);
            if (player != null) {
                playPosition = savedInstanceState.getInt(
                        "VIDEO_DETIAL_CURRENTPLAYPOSITION", -1);
                playerView.setCallback(this);
                playerView.setPlayList(player);
                playerView.handleIntent(intent);
                playerView.playAuto();
                // When the app controller has no application, it is initialized from AppContext
                // and playAuto is called a second time.
                if(AppController.getInstance()==null||AppController.getInstance().getApplication()==null){
                    AppController.getInstance().init(AppContext.getApplication());
                    playerView.playAuto();
                }
            }
        } else {
            showAlertDialog("提示", "无法播放该视频");
        }
    }

    /**
     * Returns null when there is no album, the item index is negative or the season is missing.
     * The PlaySession for the season id starts before the intent is returned, so it is open before
     * PlayerFactory.createPlayer runs. PLAY_MODE is always 0, referer is copied as it is, and
     * other_referer is added only when the key is present.
     */
    private Intent buildPlayIntent(Bundle savedInstanceState) {

        if (currentList == null || playItem < 0) {
            return null;
        }

        Season season = currentList.getSeason(playItem);
        if (season == null) {
            return null;
        }
        PlaySession.startPlaybackWithFlags(currentList, season.id, 0, false,
                true);
        int mediaType = 0;
        String referer = savedInstanceState.getString("referer");
        Intent intent = new Intent();
        intent.putExtra("PLAY_MODE", mediaType);
        intent.putExtra("referer", referer);
        if (savedInstanceState.containsKey("other_referer")) {
            intent.putExtra("other_referer",
                    savedInstanceState.getString("other_referer"));
        }
        return intent;
    }

    @Override
    public void onPlayingChanged(boolean playing) {

    }

    @Override
    public void onCompleted() {
    }

    /**
     * Allows one result event per setEpisodeData; the first onPlayItemChanged or onError clears
     * it.
     */
    private boolean reportPending = true;

    @Override
    public void onPrepared() {
        showCoverWithBg();
    }

    @Override
    public void onPlayItemChanged(PlayItem item) {
        // The item's progress is used as the season index, the same meaning as playItem.
        playItem = item.getProgress();
        boolean resumed = false;
        // For example, with playPosition 5 and no pause, the player seeks to 5, resumed becomes
        // true, playPosition resets to -1 and the head seek is skipped. With playPosition 0 the
        // seek still runs, but resumed stays false, so the head seek can still apply.
        if (playPosition != -1 && !paused) {
            seekPlaybackTo(playPosition);
            resumed = playPosition > 0;
            playPosition = -1;
        }

        // The head skip applies only when a head position is set and the preshow setting is on. It
        // is also skipped when onItemStarted has just restarted the item, after a pause, or when a
        // resume position above 0 was just applied.
        if (!resumed && !replaying && headPosition != 0
                && AppPreferences.getInstance(AppContext.getContext())
                .isSettingMoviePreshow() && !paused) {
            seekPlaybackTo(headPosition);
        }
        replaying = false;
        // The cover is hidden on every item change, and paused is cleared so the next change can
        // seek again.
        coverView.setVisibility(View.GONE);
        paused = false;
        if (reportPending) {
            // The success event always uses index 1 and a fixed text.
            IndexedTextEvent event = new IndexedTextEvent();
            event.index = 1;
            event.text = "播放成功";
            EventBus.getDefault().post(event);
            reportPending = false;
        }
    }

    @Override
    public void onItemPrepared(PlayItem item) {
        // Tells a host activity that implements OnVideoListListener which item was prepared,
        // passing a null list.
        if (getActivity() instanceof OnVideoListListener) {
            ((OnVideoListListener) getActivity()).onVideoListLoaded(null,
                    item.getProgress());
        }
    }

    @Override
    public void onItemStarted(PlayItem item) {
        // A null item or a negative index is ignored. Otherwise the cover and title are redrawn
        // for the new index, and replaying makes the next onPlayItemChanged skip the head seek.
        if (currentList != null && item != null && item.getProgress() >= 0) {
            replaying = true;
            showEpisode(currentList, item.getProgress());
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        // Every state, including the 0 sent by the back and title listeners, becomes a back press
        // on the host activity; nothing happens when the fragment is detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onItemStopped(PlayItem item) {
    }

    @Override
    public void onItemFailed(PlayItem item) {
    }

    @Override
    public void onItemSwitched(PlayItem item) {
    }

    @Override
    public void onError(int curIndex, String errorMsg) {
        // The error event carries the player's index and message instead of the fixed success
        // values.
        coverView.setVisibility(View.GONE);
        if (reportPending) {
            IndexedTextEvent event = new IndexedTextEvent();
            event.index = curIndex;
            event.text = errorMsg;
            EventBus.getDefault().post(event);
            reportPending = false;
        }
    }

    @Override
    public void onFullScreenChanged(boolean toFull) {

    }

    public boolean isIdle() {
        // Play mode 0 counts as idle.
        return playerView.getPlayMode() == 0;
    }

    Album episodeList;
    Bundle arguments;

    /**
     * currentList must be stored before playFromBundle, because buildPlayIntent reads it. The item
     * index defaults to 0. reportPending is reset after starting, so the next success or error is
     * reported, and showEpisode then refreshes the cover and title.
     */
    public void setEpisodeData(Album currentList, Bundle arguments) {

        this.currentList = currentList;
        this.playItem = arguments.getInt("VIDEO_DETIAL_CURRENPLAYTITEM");

        this.headPosition = arguments.getInt("VIDEO_DETIAL_HEADPOSITION", 0);
        playFromBundle(arguments);
        reportPending = true;
        showEpisode(currentList, playItem);
    }


    @Override
    public void onEvent(Object object, String eventType) {
        if (eventType.equals("refresh_follow_status")) {
            // A follow-status refresh asks the player view to resume later.
            playerView.resumeLater();
        }
    }

    /**
     * Plays the item at this index rather than seeking within the current item.
     */
    public void seekTo(int index) {
        playerView.playIndex(index);
    }

    @Override
    public void onBack() {
        showCover();
    }

    /**
     * Passes the position to playerView.setControllerMode; does nothing without a view.
     */
    private void seekPlaybackTo(int position) {

        if (playerView != null) {
            playerView.setControllerMode(position);
        }
    }

    public int getCurrentPosition() {
        return playerView != null ? playerView.getPosition() : 0;
    }

    // ui layer
    final void showCoverWithBg() {
        // Tap-to-play state: the cover image, play button and duration show, while buffering,
        // praise and error are hidden.
        coverView.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        praiseText.setVisibility(View.GONE);
        bufferingView.hide();
        errorText.setVisibility(View.GONE);
        Logger2.log("palyerCover", "-------showCoverViewWithBg------");
    }

    /**
     * Loading state: only the overlay and the buffering view show, with progress -1.
     */
    final void showCover() {
        coverView.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        praiseText.setVisibility(View.GONE);
        bufferingView.setProgress(-1);
        bufferingView.show();
        errorText.setVisibility(View.GONE);
        Logger2.log("palyerCover", "-------showCoverView------");
    }

    /**
     * No-network state: a blank overlay with every child hidden and buffering stopped.
     */
    private void showCoverNoNetwork() {
        coverView.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        praiseText.setVisibility(View.GONE);
        bufferingView.hide();
        errorText.setVisibility(View.GONE);
        Logger2.log("palyerCover", "-------showCoverViewWithOutNetWork------");
    }

    /**
     * Error state: only the error text shows on the overlay.
     */
    public void showCoverError() {
        coverView.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        praiseText.setVisibility(View.GONE);
        bufferingView.hide();
        errorText.setVisibility(View.VISIBLE);
        Logger2.log("palyerCover", "-------showCoverViewError------");
    }


    /**
     * The overlay is chosen in this order: unsupported device, then no network, then network type.
     * For example, on mobile with the network warning setting on it shows tap-to-play, while on
     * any other connection it shows loading. A null album leaves the overlay unchanged.
     */
    public void showEpisode(Album episodeList, int index) {
        if (!DeviceInfo.isSupported()) {
            Toaster.showRes(R.string.player_low_device_supported);
            showCoverWithBg();
        } else if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            showCoverNoNetwork();
        } else if (episodeList != null) {
            if (NetworkUtil.isMobileConnected(AppContext.getContext())
                    && AppPreferences
                    .getInstance(AppContext.getContext())
                    .isSettingNetworkWaring()) {
                showCoverWithBg();
            } else {
                showCover();
            }
        }
        if (episodeList != null && index >= 0
                && episodeList.getSeason(index) != null) {
            // The season tag is parsed as the duration; the title is the album name, followed by a
            // space and the season coverUrl when that is not null.
            durationText.setText(TimeUtils.formatDuration(Integer
                    .valueOf(episodeList.getSeason(index).tag)));
            StringBuffer sb = new StringBuffer();

            sb.append(episodeList.name);
            if (episodeList.getSeason(index).coverUrl != null) {
                sb.append(" " + episodeList.getSeason(index).coverUrl);
            }
            titleText.setText(sb);
        }

        // The cover image always comes from season 0's director field, whatever the index.
        if (episodeList != null && episodeList.getSeason(0) != null) {
            ImageLoaderWrapper.getInstance().displayImage(
                    episodeList.getSeason(0).director, coverImage,
                    R.drawable.com_image_default_bg);
        }
    }

    /**
     * Calls onDestroy on the player view, not onPause, when a view exists.
     */
    public void pausePlayer() {
        if(playerView!=null)
            playerView.onDestroy();
    }

}
