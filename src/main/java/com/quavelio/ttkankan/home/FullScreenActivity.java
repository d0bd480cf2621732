/*
 * Plays one video full screen by putting a VideoPlayerFragment into the layout. onCreate reads the
 * video and start position from the intent before attachPlayer uses them, and the fragment gets
 * them as an Album plus a start position in its arguments. On back, the activity reports the
 * current position and whether playback reached the end, for callers that used launchForResult.
 * PlayerUtils.setFlagD is set while this screen exists and cleared in onDestroy.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.phone.data.Album;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.quavelio.ttkankan.player.VideoPlayerFragment;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.cyvolio.kankan.player.util.PlayerUtils;

public class FullScreenActivity extends BaseActivity {

    private VideoPlayerFragment playerFragment;
    private VideoInfo videoInfo;
    /**
     * Start position taken from the intent. It is 0 when the extra is absent.
     */
    private int playPosition = 0;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void launchWithIntent(Activity activity, Intent intent) {
        if (intent != null) {
            intent.setClass(activity, FullScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }


    /**
     * The caller's onActivityResult receives the finish flag and position set in
     * setPlaybackResult.
     */
    public static void launchForResult(final Activity activity, final Intent intent, int requestCode) {
        if (intent != null) {
            intent.setClass(activity, FullScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        initPlayer();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        videoInfo = (VideoInfo) data.getParcelableExtra("VIDEO_INFO");
        // A video without an id stops creation with an exception, so a VIDEO_INFO extra with an id
        // is required.
        if (videoInfo.getVideoID() == null) {
            throw new RuntimeException();
        }
        playPosition = data.getIntExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", 0);
    }

    private void initViews() {
        setContentView(R.layout.activity_fullscreen);
    }

    private void initPlayer() {
        attachPlayer();
    }

    private void attachPlayer() {
        playerFragment = new VideoPlayerFragment();
        // The video is turned into an Album and passed as the episode list under the key the
        // player reads, together with the start position and the full-screen flag.
        final Album album = VideoInfoConverter.fromVideoInfo(videoInfo, videoInfo.getTitle());
        final Bundle bundle = new Bundle();
        bundle.putInt("VIDEO_DETIAL_CURRENTPLAYPOSITION", playPosition);
        bundle.putBoolean("VIDEO_FULLSCREEN_ACTION", true);
        bundle.putSerializable("VIDEO_DETIAL_EPISODELIST", album);
        // Set to true here and back to false in onDestroy, so the flag is true for as long as this
        // activity exists.
        PlayerUtils.setFlagD(true);
        playerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fullscreen_activity_video_player, playerFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PlayerUtils.setFlagD(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive it.
        setPlaybackResult();
        super.onBackPressed();
    }

    private void setPlaybackResult() {
        final Intent data = new Intent();
        // Playback counts as finished only when the position equals the duration and is not zero.
        // Position 0 with duration 0 gives false.
        boolean isPlayFinished = playerFragment.getCurrentPosition() == videoInfo.getDuration()
                && playerFragment.getCurrentPosition() != 0;
        data.putExtra("VIDEO_ISPLAYFINISH", isPlayFinished);
        data.putExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", playerFragment.getCurrentPosition());
        setResult(RESULT_OK, data);
    }

}
