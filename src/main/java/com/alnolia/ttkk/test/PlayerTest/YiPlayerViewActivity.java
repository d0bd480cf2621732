/*
 * Test screen that embeds a YiPlayerView in a 16:9 box and, on each play tap, fetches the episode
 * list of a randomly chosen movie id and hands the parsed play list to the player. onCreate runs
 * in a fixed order: it sets the layout, then calls clearSubscriptions, then loadMovieIds.
 * clearSubscriptions finds the views, sizes the box and wires the clicks, and it calls
 * initDataManagers to build the player. loadMovieIds fills the movieIds list that playEpisode
 * reads through randomMovieIndex. The stop button calls afterInit, which stops the player, and the
 * playback and play-mode callbacks only log or toast.
 */
package com.alnolia.ttkk.test.PlayerTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.alnolia.phone.data.Movie;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.yiplayer.PlaybackListener;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerView;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;
import com.alnolia.yiplayer.data.PlayList;
import com.alnolia.yiplayer.data.PlayListParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import com.alnolia.ttkk.utils.ScreenUtils;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Action1;

/**
 * <p>
 * Description : 测试类Activity
 */
public class YiPlayerViewActivity extends KankanBaseStartupActivity implements View.OnClickListener , MediaController.PlayModeListener , MediaController.FlowModeToggler , PlaybackListener {
    private static final String TAG = "YiPlayerViewActivity";

    private FrameLayout playerContainer;
    private Button btnPlay;
    private Button btnStop;

    /**
     * Created and attached in initDataManagers; the response handler still checks it for null
     * before setting a play list.
     */
    private YiPlayerView player;
    /**
     * Shared Gson that turns the episode response body into an EpisodeList.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentActivity(this);

        setContentView(R.layout.activity_yi_player_view);

        // Must run after setContentView, since it looks up views from that layout.
        clearSubscriptions();

        // Fills movieIds; if the file is missing the list stays null, and if a line fails to parse
        // it keeps only the ids read before it, so playEpisode may later find no ids and return
        // without a request.
        loadMovieIds();
    }

    private void clearSubscriptions() {
        playerContainer = (FrameLayout) findViewById(R.id.fl_player_container);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnStop = (Button) findViewById(R.id.btn_stop);

        // The height is 9/16 of the screen width, and the 16.0 makes the division floating-point:
        // a width of 1080 gives 9720 / 16.0 = 607.5, which is truncated to 607.
        int playerHeight = (int) (ScreenUtils.getScreenWidth(this) * 9/16.0);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.height = playerHeight;
        playerContainer.setLayoutParams(layoutParams);

        btnPlay.setOnClickListener(this);
        btnStop.setOnClickListener(this);

        // The container must already be found and sized, since initDataManagers adds the player to
        // it.
        initDataManagers();

    }

    private void initDataManagers() {
        player = new YiPlayerView(this);
        // The player fills the container whose height was set in clearSubscriptions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.addView(player, params);

        // 初始化player
        player.init(this,
                VideoView.PlayDataType.DATA_STREAM,
                MediaController.YiPlayMode.FLOW,
                this,
                this,
                MediaController.VideoDecoder.HARD);

        // Registered in addition to the listener arguments passed to init, all of which are this
        // activity.
        player.setFlowPlayModeListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through without action.
        switch (v.getId()) {
            case R.id.btn_play:
                playEpisode();
                break;
            case R.id.btn_stop:
                afterInit();
                break;
        }
    }

    @Override
    public void onVideoStart() {
        Logger.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoEnd() {
        Logger.d(TAG, "onVideoEnd");
    }

    @Override
    public void onLandscapeMode() {
        Logger.d(TAG, "onLandscapeMode");
    }

    @Override
    public void onPortraitMode() {
        Logger.d(TAG, "onPortraitMode");
    }

    @Override
    public void togglePlayMode() {
        ToastUtil.getInstance().show("togglePlayMode");
    }

    private void afterInit() {
        player.stop();
    }

    /**
     * Id of the movie whose episodes were last requested; it is set just before each request.
     */
    private int currentMovieId;
    private void playEpisode() {
        // Requests are refused with a toast until the SDK's playerReady flag is set.
        if (!KankanPlayerSDK.playerReady) {
            ToastUtil.getInstance().show("下载库未初始化完成");
        } else {
            // Every request is tagged with this activity, so this drops any episode request still
            // pending before a new one starts, and only the latest tap's response reaches the
            // player.
            OkGo.getInstance().cancelTag(this);
            int index = randomMovieIndex();
            // No movie ids were loaded
            if (index < 0) {
                return;
            }
            currentMovieId = movieIds.get(index);
            // The first and third arguments to the URL helper are fixed at 0 and false; only the
            // movie id varies between taps.
            GetRequest request = OkGo.get(Movie.getEpisodesUrlFromId(0, currentMovieId, false));
            request.tag(this);
            Observable<String> observable = request.getCall(StringConvert.create(),
                    RxAdapter.create());
            // The response is delivered on the main thread because the handler updates the player
            // view.
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String response) {
                            handleResponse(response);
                        }
                        public void handleResponse(String response) {
                            Logger.d(TAG, "response : " + response);
                            // An empty body is skipped, which leaves the current play list in
                            // place.
                            if (!TextUtils.isEmpty(response) && player != null) {
                                EpisodeList episodeList = gson.fromJson(response, EpisodeList.class);
                                // The list is saved into EpisodeListStore before parsing, and the
                                // intent built next carries only the PLAY_MODE extra, set to 0.
                                EpisodeListStore.save(episodeList, 0, 0);

                                Intent intent = new Intent();
                                intent.putExtra("PLAY_MODE", 0);

                                PlayList playList = (PlayList)
                                        PlayListParser.parse(intent);
                                player.setPlayList(playList);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures are only logged, and the player is not touched.
                            Logger.d(TAG, "episode request failed : " + throwable);
                        }
                    });
        }
    }

    /**
     * Null until loadMovieIds creates it, which happens only after the file has opened.
     */
    private List<Integer> movieIds;
    private boolean loadMovieIds() {
        // The ids file is movieid.txt, directly under the external storage root.
        String ROOT = Environment.getExternalStorageDirectory().getPath();
        String fileName = ROOT + "/movieid.txt";
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            BufferedReader br = new BufferedReader(fileReader);
            String line = null;
            // The list is created after the FileReader opens, so a missing file leaves movieIds
            // null.
            movieIds = new ArrayList<>();
            while ((line = br.readLine()) != null) {
                // Each line must be a bare integer; a blank or non-numeric line throws
                // NumberFormatException, which the second catch logs while keeping the ids read
                // before it.
                Integer movieId = Integer.parseInt(line);
                movieIds.add(movieId);
            }

            Logger.d(TAG, "已经读取movieId.txt完毕，共读取到：" + movieIds.size() + "条");

        } catch (IOException e) {
            if (e != null) Logger.d(TAG, e.getMessage());
        } catch (Exception ioException) {
            if (ioException != null) Logger.d(TAG, ioException.getMessage());
        }
        // True only when at least one id was read.
        return movieIds != null && movieIds.size() > 0;
    }

    /**
     * Returns -1 when there are no ids, otherwise an index from 0 to size-1.
     */
    private int randomMovieIndex() {
        int index = -1;
        if (movieIds != null && movieIds.size() > 0) {
            Random random = new Random();
            int size = movieIds.size();
            // nextInt() may be negative, so the remainder lies between -(size-1) and size-1 and
            // abs brings it into range: for example, -7 % 3 = -1 gives index 1.
            index = Math.abs(random.nextInt() % size);
        }

        return index;
    }
}
