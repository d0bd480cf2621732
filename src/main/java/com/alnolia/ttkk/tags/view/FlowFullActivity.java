/*
 * Plays a video full screen in the player's landscape flow mode and reports the outcome to the
 * activity that started it. The start position, paused flag and caller's orientation come from the
 * launching intent, and the player is created, added to the container and started in onCreate. The
 * back key, the player's back listener and the play-mode toggle all go through onBack, which
 * stores the current position and paused state in the result. Reaching the end of playback returns
 * a completion flag instead. Controls are shown on each resume and hidden on each pause.
 */
package com.alnolia.ttkk.tags.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerView;
import com.alnolia.yiplayer.data.PlayList2;
import com.alnolia.yiplayer.data.PlayListParser;

import com.alnolia.media.MediaPlayer;

public class FlowFullActivity extends KankanBaseStartupActivity
        implements MediaController.FlowModeToggler,
        YiPlayerView.BackListener,
        MediaPlayer.CompletionListener {
    private static final String TAG = "FlowFullActivity";

    private YiPlayerView player;
    private FrameLayout playerContainer;
    private PlayList2 playList;

    /**
     * Stays true until the portrait switch in onResume has run once.
     */
    private boolean flowModePending = true;
    /**
     * Orientation passed in by the caller; only the two portrait values change behaviour, in
     * onResume.
     */
    private int realOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean wasPaused;
    private int startPosition;

    private FrameLayout.LayoutParams playerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        // Window features must be requested before setContentView, so this has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_flow_full);

        // Must run before initViews, because startPlayback reads wasPaused.
        readIntentExtras();

        Intent intent = new Intent();
        intent.putExtra("PLAY_MODE", 0);
        playList = (PlayList2) PlayListParser.parse(intent);
        if (playList == null) {
            finish();
        }

        // Zero or a missing extra means play from the start, since startPlayback only seeks for
        // positive values.
        startPosition = getIntent().getIntExtra("play_position", 0);

        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        realOrientation = intent.getIntExtra("real_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        wasPaused = intent.getBooleanExtra("is_paused", false);
    }

    private void initViews() {
        playerContainer = (FrameLayout) findViewById(R.id.fl_full_player_container);

        setupPlayer();
        startPlayback();
    }

    private void setupPlayer(){
        player = new YiPlayerView(this);
        player.init(this, VideoView.PlayDataType.DATA_STREAM, MediaController.YiPlayMode.FLOW_LANDSCAPE,
                null, null, MediaController.VideoDecoder.HARD);
        player.setNeedStaticsVv(false);
        player.setFlowPlayModeListener(this);
        player.setOnBackListener(this);
        player.setCompletionListener(this);
        // The layout params are created once and then reused.
        if (playerParams == null) {
            playerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Clearing first leaves the new player as the container's only child.
        playerContainer.removeAllViews();
        playerContainer.addView(player, playerParams);
    }

    private void startPlayback(){
        // Seeking first: setPlayList may start at once, and a seek before playing is kept for it.
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }
        player.setPlayList(playList);
        // Restores the caller's paused state with one toggle after the play list is set; the flag
        // is then cleared so it is not applied again.
        if (wasPaused) {
            player.togglePlayPause();
            wasPaused = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // When the caller was in portrait, the player switches from landscape to plain flow
            // mode on the first resume only; later resumes keep whatever mode is current.
            if (flowModePending &&
                    (realOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                     realOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                player.setPlayMode(MediaController.YiPlayMode.FLOW);
                flowModePending = false;
            }
            player.showControls();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.hideControls();
        }
    }

    @Override
    public void onBack() {
        // The result reuses the launching intent, adding the current position and paused flag
        // under the keys that TagsFragment reads back.
        Intent intent = getIntent();
        if (player != null) {
            intent.putExtra("play_position", player.getCurrentPosition());
            intent.putExtra("is_paused", player.isPaused());
            player.stopPlayer();
            // Nulling the player keeps onDestroy from stopping it a second time.
            player = null;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through onBack instead of the default handling, so the result is set before
        // finishing.
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stopPlayer();
            player = null;
        }
    }

    // 播放结束，finish，返回
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Sets the completion flag, which TagsFragment checks first, skipping the position
        // restore.
        Intent intent = getIntent();
        intent.putExtra("play_completion", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void togglePlayMode() {
        // Leaving flow mode closes this screen the same way as back, returning the position and
        // paused state.
        onBack();
    }
}
