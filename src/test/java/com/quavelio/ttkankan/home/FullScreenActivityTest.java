/*
 * Plays one video full screen and checks that back returns the position reached. Wi-Fi is set
 * first so the player's network check sees a connection. ShadowMediaPlayer is told that the
 * video's URL holds 40 seconds of media with a 10 ms preparation delay. The VideoInfo is passed
 * under VIDEO_INFO, and Screens.createSurfaces gives the decor view's surfaces what they need for
 * playback to begin.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.VideoPlayerFragment;
import com.quavelio.ttkankan.player.data.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import testsupport.Screens;

/** Full-screen playback of one video, and back with the position reached. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void playsFullScreenAndHandsBackThePosition() {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.video-service.example/video/1002.mp4"),
                new ShadowMediaPlayer.MediaInfo(40000, 10));
        VideoInfo clip = new VideoInfo();
        clip.setVideoID("1002");
        clip.setTitle("Cat meets cucumber");
        clip.setDuration(40);
        clip.setResUrl("1|http://media.video-service.example/video/1002.mp4");
        FullScreenActivity full = Screens.start(FullScreenActivity.class, new Intent().putExtra("VIDEO_INFO", clip));
        // The fragment sits in the activity's layout, so it is found by its container id rather
        // than by a tag.
        VideoPlayerFragment player = (VideoPlayerFragment) full.getSupportFragmentManager()
                .findFragmentById(R.id.fullscreen_activity_video_player);
        Screens.createSurfaces(full.getWindow().getDecorView());
        // Three seconds of looper time let the player prepare and advance. More than one second
        // played shows that playback is really running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int position = player.getCurrentPosition();
        assertTrue("playing", position > 1000);

        full.onBackPressed();
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        // The result must carry exactly the position read before back, because no looper time
        // passes between the read and the press.
        assertEquals(position, shadowOf(full).getResultIntent().getIntExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", -1));
    }
}
