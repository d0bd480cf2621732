package com.alnolia.ttkk.video.play.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.comment.view.CommentVisibilityListener;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;
import com.alnolia.ttkk.video.detail.nocopyright.view.NoCPDetailFragment;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.detail.shortvideo.view.ShortVideoDetailFragment;
import com.alnolia.ttkk.video.play.model.entity.Movie;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.YiPlayerFragment;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;

import com.alnolia.ttkk.utils.ScreenUtils;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.widget.ConfirmDialog;
import com.alnolia.media.MediaPlayer;
import com.alnolia.ttkk.video.play.presenter.PlayPresenter;
import com.alnolia.ttkk.video.play.presenter.PlayPresenterImpl;

import java.util.List;

public class PlayerActivity extends KankanBaseStartupActivity implements CommentVisibilityListener,
        PlayerEventListener, PlayDataListener, MediaController.PlayModeListener {
    /**
     * A value of zero or less after readIntentExtras makes the activity finish.
     */
    private int contentId = -1;// 短视频id 或 影片id
    /**
     * Read only for page types 1, 3 and 4. When no episode matches, playback starts at index 0.
     */
    private int subMovieId = -1;// 影片对应的子影片id,
    // 如果subMovieId<=0,则播放电影列表中第一个子影片,否则播放指定子影片

    private MediaController.YiPlayMode playMode = MediaController.YiPlayMode.OTHER;
    /**
     * Reset to -1 by clearSubscriptions. playVideo(EpisodeList) changes it from 5 to 2.
     */
    private int pageType;// 0 : 短视频;
    // 1 : 影片;
    // 2 : 无版权;
    // 3 : 影片详情页的预告片;
    // 4 : 预告片合集;
    // 5 : 短视频无版权

    private int startPosition;
    private PlayPresenter playPresenter;

    private YiPlayerFragment playerFragment;

    // views
    private int portraitHeight;
    /**
     * Always -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so in landscape the player fills
     * the parent's height.
     */
    private int landscapeHeight;


    private FrameLayout playerContainer;
    private FrameLayout detailContainer;
    private ImageView backButton;
    private FrameLayout commentMaskContainer;

    private ImageView posterView;

    private NoCPDetailFragment noCopyrightDetailFragment;
    private ShortVideoDetailFragment shortVideoDetailFragment;

    private int posterPlaceholderRes;
    /**
     * Only the value 1001 has an effect, in onBackPressed.
     */
    private int startFrom = -1;// 开始来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_player);
        // Must run before initDataManagers, because that method and afterInit branch on pageType
        // and contentId.
        readIntentExtras();
        initDataManagers();

    }

    /**
     * Undoes initDataManagers so a new intent can rebuild the page. It releases and removes the
     * player, removes the detail fragments, restores the portrait height, destroys the presenter
     * and resets the ids. playMode returns to OTHER so the next onLandscapeMode or onPortraitMode
     * call is not skipped by its same-mode check.
     */
    private void clearSubscriptions() {
        if (playerFragment != null) {
            playerFragment.release();
            removeFragment(playerFragment);
            playerFragment = null;
        }
        if (noCopyrightDetailFragment != null) {
            removeFragment(noCopyrightDetailFragment);
            noCopyrightDetailFragment = null;
        }
        if (shortVideoDetailFragment != null) {
            removeFragment(shortVideoDetailFragment);
            shortVideoDetailFragment = null;
        }
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            // Landscape may have left the height at MATCH_PARENT, so the portrait height is
            // restored before the container reference is dropped.
            layoutParams.height = portraitHeight;
            playerContainer.setLayoutParams(layoutParams);
            playerContainer = null;
        }
        if (detailContainer != null) {
            detailContainer.removeAllViews();
            detailContainer = null;
        }
        if (playPresenter != null) {
            playPresenter.destroy();
            playPresenter = null;
        }
        contentId = -1;
        pageType = -1;
        playMode = MediaController.YiPlayMode.OTHER;
        startFrom = -1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because readIntentExtras and afterInit read getIntent(), which would otherwise
        // still return the old intent.
        setIntent(intent);
        clearSubscriptions();
        readIntentExtras();
        initDataManagers();
    }

    /**
     * Built on the first onNoNetwork call and reused after that.
     */
    private ConfirmDialog noNetDialog;

    private void initDataManagers() {
        playPresenter = new PlayPresenterImpl(this);

        playerContainer = (FrameLayout) findViewById(R.id.fl_player_container);
        posterView = (ImageView) findViewById(R.id.iv_poster);
        detailContainer = (FrameLayout) findViewById(R.id.fl_detail_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        commentMaskContainer = (FrameLayout) findViewById(R.id.fl_comment_edit_outside_mask);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A 16:9 height taken from the screen width: a screen 1080 pixels wide gives 1080 * 9 / 16
        // = 607.5, truncated to 607.
        portraitHeight = (int) (ScreenUtils.getScreenWidth(this) * 9.0 / 16.0);
        landscapeHeight = -1;

        // Creates playerFragment before the switch, so showPortraitPlayer and showLandscapePlayer
        // have a fragment to attach.
        afterInit();

        switch (pageType) {

            case 0:
                VideoPlayerController.getInstance().onShortVideoPageOpen(this);
                showPortraitPlayer();

                loadVideoDetail();

                showVideoDetail();

                break;

            case 1:
                VideoPlayerController.getInstance().onMoviePageOpen(this);
                showLandscapePlayer();

                loadMovieDetail();

                // Movie pages stay in landscape, because onPortraitMode ignores pageType 1.
                backButton.setVisibility(View.GONE);

                break;

            case 2:

                VideoPlayerController.getInstance().onNoCopyrightPageOpen(this);
                showPortraitPlayer();
                hidePlayer();
                showNoCopyrightDetail();

                break;

            // Both trailer page types open in landscape; loadTrailers picks the request that
            // matches the type.
            case 3:// 电影 预告片 列表页
            case 4:// 电影 预告片合集页

                VideoPlayerController.getInstance().onTrailerPageOpen(this);
                showLandscapePlayer();

                loadTrailers();

                break;
            case 5:
                VideoPlayerController.getInstance().onShortVideoNoCopyrightPageOpen(this);
                showPortraitPlayer();
                hidePlayer();
                showNoCopyrightDetail();

                break;

            default:// 参数错误
                finish();
                break;

        }
        posterPlaceholderRes = R.drawable.icon;
    }

    /**
     * Passes the intent extras to the player, plus PlayDataType 1 and play_mode: 2 for movie and
     * trailer pages, 0 for all others. It also installs the completion interceptor, which reads
     * pageType when playback completes rather than when it is installed.
     */
    private void afterInit() {
        playerFragment = new YiPlayerFragment();

        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("PlayDataType", 1);
        switch (pageType) {
            case 1:
            case 3:
            case 4:
                args.putInt("play_mode", 2);
                break;
            case 0:
            case 2:
            case 5:
            default:
                args.putInt("play_mode", 0);
                break;

        }
        playerFragment.setArguments(args);
        playerFragment.setCompletionInterceptor(new YiPlayerFragment.CompletionInterceptor() {
            @Override
            public boolean intercept(MediaPlayer videoPlayer) {

                boolean intercept;
                switch (pageType) {
                    case 2:
                        if (noCopyrightDetailFragment != null) {
                            noCopyrightDetailFragment.clearTrailers();
                        }
                        intercept = true;
                        break;
                    case 4:
                        playNextTrailer();
                        intercept = true;
                        break;
                    case 1:
                    case 3:
                    case 0:
                    case 5:
                    default:
                        intercept = false;

                }
                return intercept;
            }
        });
    }

    private void showLandscapePlayer() {
        onLandscapeMode();
        if (playerFragment != null) {
            // The orientation is switched before the fragment is attached, and replaceFragment
            // runs again on every call with the same instance.
            replaceFragment(R.id.fl_player_container, playerFragment);
        }
    }

    private void showPortraitPlayer() {
        onPortraitMode();
        if (playerFragment != null) {
            replaceFragment(R.id.fl_player_container, playerFragment);
        }
    }

    /**
     * The intent must carry extras, because getExtras() is used without a null check. Movie and
     * trailer types read movie_id and sub_id, and video types read video_id. An unknown type
     * leaves contentId at -1, so the activity finishes.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();

        pageType = args.getInt("play_page_type", 0);
        switch (pageType) {
            case 1:
            case 3:
            case 4:// 电影 预告片 合集页
                contentId = args.getInt("movie_id", -1);
                subMovieId = args.getInt("sub_id", -1);
                break;
            case 0:// 短视频
            case 5:// 短视频 无版权

            case 2:// 无版权
                contentId = args.getInt("video_id", -1);

                break;
            default:
                break;

        }

        if (contentId <= 0) {
            // finish() only schedules the close: the rest of this method and initDataManagers
            // still run.
            finish();
        }
        startPosition = args.getInt("play_position", 0);
        startFrom = args.getInt("start_from", -1);
    }

    private void loadVideoDetail() {
        playPresenter.loadVideoData(contentId);
    }

    private void loadMovieDetail() {
        playPresenter.loadMovieData(contentId);
    }

    /**
     * Set only for pageType 4, by onRetrieveTrailerDataSucceed. trailerIndex marks the trailer
     * that is playing.
     */
    private List<Trailer> trailers;
    private int trailerIndex;

    private void loadTrailers() {
        if (pageType == 4) {// 预告片电影合集
            playPresenter.loadTrailerCollection(contentId, subMovieId);
        } else if (pageType == 3) {// 预告片电影下集合
            playPresenter.loadMovieTrailers(contentId);
        }
    }

    /**
     * The index wraps around: with 3 trailers at index 2, the next one is 0. If the chosen trailer
     * has no episode list, nothing new is queued, but trailerIndex stays advanced.
     */
    private void playNextTrailer() {
        if (trailers != null && trailers.size() > 0) {
            trailerIndex++;
            if (trailerIndex >= trailers.size()) {
                trailerIndex = 0;
            }
            Trailer trailer = trailers.get(trailerIndex);
            if (trailer != null && trailer.getEpisodeList() != null) {
                EpisodeListStore.setPlayingList(trailer.getEpisodeList(), 0, 0);
                playerFragment.setPlaylistMode(true);
                posterView.setVisibility(View.GONE);
            }
        }
    }

    private void loadDefaultData() {
        playPresenter.loadDefaultVideos(2);
    }

    private void showVideoDetail() {
        // Created once per page. clearSubscriptions nulls it, so a new intent gets a fresh
        // fragment carrying the new video_id.
        if (shortVideoDetailFragment == null) {
            shortVideoDetailFragment = new ShortVideoDetailFragment();
            Bundle args = new Bundle();
            args.putInt("video_id", contentId);
            shortVideoDetailFragment.setArguments(args);
        }

        replaceFragment(R.id.fl_detail_content, shortVideoDetailFragment);
    }

    private void showNoCopyrightDetail() {
        if (noCopyrightDetailFragment == null) {
            noCopyrightDetailFragment = new NoCPDetailFragment();
            Bundle args = new Bundle();
            args.putInt("movie_id", contentId);
            args.putInt("no_copyright_page_type", pageType == 5 ? 1 : 0);
            noCopyrightDetailFragment.setArguments(args);

        }
        replaceFragment(R.id.fl_detail_content, noCopyrightDetailFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (playerFragment != null) {
            playerFragment.release();
        }

        reportPlayerClosed();

    }

    /**
     * Sends the close call that matches the open call made in initDataManagers. It uses the
     * current pageType, which playVideo(EpisodeList) may have changed from 5 to 2.
     */
    private void reportPlayerClosed() {
        switch (pageType) {
            case 0:
                VideoPlayerController.getInstance().onShortVideoPageClose();
                break;
            case 1:
                VideoPlayerController.getInstance().onMoviePageClose();
                break;
            case 2:
                VideoPlayerController.getInstance().onNoCopyrightPageClose();
                break;
            case 3:
            case 4:
                VideoPlayerController.getInstance().onTrailerPageClose();
                break;
            case 5:
                VideoPlayerController.getInstance().onShortVideoNoCopyrightPageClose();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLandscapeMode() {
        // Calls in the same mode are ignored, so the layout, window flags and orientation only
        // change on an actual transition.
        if (playMode != MediaController.YiPlayMode.LANDSCAPE) {
            // full screen
            if (playerContainer != null) {
                ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = landscapeHeight;
                playerContainer.setLayoutParams(layoutParams);
            }
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }

            // Fullscreen hides the status bar, and the sensor-landscape request lets either
            // landscape direction be used.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            playMode = MediaController.YiPlayMode.LANDSCAPE;
        }
    }

    @Override
    public void onPortraitMode() {
        // Movie pages (type 1) never switch to portrait, even when the player asks for it.
        if (playMode != MediaController.YiPlayMode.PORTRAIT && pageType != 1) {
            // unfull screen
            if (playerContainer != null) {
                ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = portraitHeight;
                playerContainer.setLayoutParams(layoutParams);
            }
            // The back button is shown only for types 0 and 2; trailer pages and type 5 keep it
            // hidden.
            if (backButton != null && (pageType == 0 || pageType == 2)) {
                backButton.setVisibility(View.VISIBLE);
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            playMode = MediaController.YiPlayMode.PORTRAIT;
        }
    }

    /**
     * Dispatch incoming events to the player first.
     *
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playerFragment != null && playerFragment.handleBackKey(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void playVideo(EpisodeList episodeList) {

        if (playerFragment != null) {
            // Ends the current video before a new list is queued in EpisodeListStore.
            playerFragment.onVideoEnd();
        }
        if (playerFragment != null && episodeList != null) {
            EpisodeListStore.setPlayingList(episodeList, 0, 0);
            playerFragment.setPlaylistMode(true);
            posterView.setVisibility(View.GONE);
            // Once something plays, type 5 becomes type 2 and the orientation follows the sensor.
            // From then on, completion handling and reportPlayerClosed use the type 2 rules.
            if (pageType == 5) {
                pageType = 2;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    public void playVideo(int videoId) {

        if (playerFragment != null) {
            playerFragment.onVideoEnd();
        }
        // contentId is only replaced for a positive id, so later loads refer to the new video.
        if (videoId > 0 && playerFragment != null && playPresenter != null) {
            contentId = videoId;
            playPresenter.loadVideoData(contentId);
        }
    }

    @Override
    public void playMovie(int movieId) {
        if (playerFragment != null) {
            playerFragment.onVideoEnd();
        }
        if (movieId > 0 && playerFragment != null && playPresenter != null) {
            contentId = movieId;
            playPresenter.loadMovieData(contentId);
        }
    }

    @Override
    public void showPoster(String url) {
        // An empty url leaves everything as it is. Otherwise the poster is shown over the player
        // area and the player is released.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(this, url, posterView, posterPlaceholderRes, posterPlaceholderRes);
            posterView.setVisibility(View.VISIBLE);
            if (playerFragment != null) {
                playerFragment.release();
            }
        }
    }

    @Override
    public void showPlayer() {
        if (playerContainer != null && playerContainer.getVisibility() != View.VISIBLE) {
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePlayer() {
        if (playerContainer != null && playerContainer.getVisibility() != View.GONE) {
            playerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void retrieveVideoInfoFail() {
        ToastUtil.getInstance().show("获取视频数据失败");
    }

    /**
     * when no network callback
     */
    @Override
    public void onNoNetwork() {
        // The dialog's single button both dismisses it and closes the activity.
        if (noNetDialog == null) {
            noNetDialog = new ConfirmDialog.Builder(this)
                    .setTitle(getString(R.string.play_page_no_net_tip_title))
                    .setMessage(getString(R.string.play_page_no_net_tip_message))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (noNetDialog != null) {
                                noNetDialog.dismiss();
                                finish();
                            }
                        }
                    }).create();
        }
        noNetDialog.show();
    }

    @Override
    public void onRetrieveMovieDataSucceed(Movie movieWrapper) {
        if (playerFragment != null) {
            // getEpisodeList caches its result, so a second success with the same Movie reuses the
            // list it built before.
            EpisodeList episodeList = movieWrapper.getEpisodeList();
            if (episodeList != null) {
                int startIndex = 0;
                // Starts at the episode whose subMovieId equals the requested one: sub_id 42
                // stored in the third slot starts playback at index 2. With no match, or sub_id 0
                // or less, playback starts at 0.
                if (subMovieId > 0) {
                    for (int i = 0; i < episodeList.episodes.length; i++) {
                        if (episodeList.episodes[i].subMovieId == subMovieId) {
                            startIndex = i;
                            break;
                        }
                    }
                }
                EpisodeListStore.setPlayingList(episodeList, startIndex, 0);
                // The intent's start position applies only to the first load. Resetting it to 0
                // makes later switches start from the beginning.
                playerFragment.setStartPosition(startPosition);
                startPosition = 0;
                playerFragment.setPlaylistMode(true);
                posterView.setVisibility(View.GONE);
            } else {
                onRetrieveMovieDataFailed();
            }
        }
    }

    @Override
    public void onRetrieveMovieDataFailed() {
        ToastUtil.getInstance().show(getString(R.string.retrieve_movie_data_failed_tip));
        finish();
    }

    @Override
    public void onRetrieveVideoDataSucceed(VideoDetail videoDetail) {
        if (playerFragment != null) {

            if (videoDetail.getEpisodeList() != null) {
                EpisodeListStore.setPlayingList(videoDetail.getEpisodeList(), 0, 0);
                playerFragment.setStartPosition(startPosition);
                startPosition = 0;
                playerFragment.setPlaylistMode(true);
                posterView.setVisibility(View.GONE);
            } else {
                onRetrieveVideoDataFailed();
            }

        }

    }

    @Override
    public void onRetrieveVideoDataFailed() {
        ToastUtil.getInstance().show(getString(R.string.retrieve_movie_data_failed_tip));
        finish();
    }

    @Override
    public void onRetrieveTrailerDataSucceed(List<Trailer> data) {
        // Null or empty data is ignored without any failure message.
        if (playerFragment != null && data != null && data.size() > 0) {

            if (pageType == 4) {// 预告片电影合集

                trailers = data;
                // Collection pages play the first trailer, and the completion interceptor moves
                // through the rest one at a time.
                if (trailers.get(0).getEpisodeList() != null) {
                    EpisodeListStore.setPlayingList(data.get(0).getEpisodeList(), 0, 0);
                    playerFragment.setStartPosition(startPosition);
                    startPosition = 0;
                    playerFragment.setPlaylistMode(true);
                    posterView.setVisibility(View.GONE);
                    trailerIndex = 0;
                } else {
                    onRetrieveTrailerDataFailed();
                }

            } else if (pageType == 3) {// 预告片电影下集合

                // Trailer-list pages turn all the trailers into one playlist, start at the one
                // matching sub_id, and don't apply startPosition.
                EpisodeList episodeList = convertTrailersToEpisodeList(data);
                int startIndex = 0;
                if (subMovieId > 0) {
                    for (int i = 0; i < episodeList.episodes.length; i++) {
                        if (episodeList.episodes[i].subMovieId == subMovieId) {
                            startIndex = i;
                            break;
                        }
                    }
                }
                EpisodeListStore.setPlayingList(episodeList, startIndex, 0);
                playerFragment.setPlaylistMode(true);
                posterView.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Returns null for a null or empty list. Each trailer keeps its position as index, and a
     * trailer whose convertToEpisode returns null leaves its slot unset.
     */
    private EpisodeList convertTrailersToEpisodeList(List<Trailer> trailers) {
        EpisodeList episodeList = null;
        if (trailers != null && trailers.size() > 0) {
            episodeList = new EpisodeList(trailers.size());
            episodeList.id = contentId;
            for (int i = 0; i < trailers.size(); i++) {
                Episode episode = trailers.get(i).convertToEpisode();
                if (episode != null) {
                    episode.index = i;
                    episodeList.setEpisode(episode, i);
                }
            }
        }
        return episodeList;
    }

    @Override
    public void onRetrieveTrailerDataFailed() {
        ToastUtil.getInstance().show(getString(R.string.retrieve_movie_data_failed_tip));
        finish();

    }

    @Override
    public void onBackPressed() {
        // When the detail fragment returns true, the back press stops here and the activity stays
        // open.
        if (shortVideoDetailFragment != null && shortVideoDetailFragment.allowBackPress()) {
            return;
        }
        // For start_from 1001, the playback state is written into the result before the activity
        // closes.
        switch (startFrom) {
            case 1001:
                saveResultPosition();
                break;
            default:
                break;
        }
        super.onBackPressed();

        if (playerFragment != null) {
            playerFragment.release();
        }
        reportPlayerClosed();

    }

    @Override
    public void finish() {
        super.finish();

        if (playerFragment != null) {
            playerFragment.release();
        }
    }

    /**
     * Reuses the launching intent as the result data. It adds play_completion or play_position and
     * sets result code -1, which is Activity.RESULT_OK.
     */
    private void saveResultPosition() {
        Intent intent = getIntent();
        if (playerFragment != null) {
            // YiPlayerFragment.isPlaying reports whether the video has completed.
            if (playerFragment.isPlaying()) {
                intent.putExtra("play_completion", true);
            } else {
                intent.putExtra("play_position", playerFragment.getCurrentPosition());
            }
        }
        setResult(-1, intent);
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        if (commentMaskContainer != null) {
            // Shows the comment mask container while the reported visibility is true, and hides it
            // otherwise.
            commentMaskContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
