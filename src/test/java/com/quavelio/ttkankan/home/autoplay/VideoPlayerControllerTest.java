/*
 * Checks inline playback in the home feed: tapping a row's play button shows the main player view
 * over that row and plays the clip. When the device reports a processor the player does not run
 * on, the tap only shows a toast. ShadowMediaPlayer plays only sources registered in advance, so
 * playable registers the files before the screen starts. The surfaces are created by hand because
 * no real window draws them.
 */
package com.quavelio.ttkankan.home.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import testsupport.Screens;

/** A clip of the home feed plays in its row. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The media server's files of a video, as the stand-in server names them, one minute long. */
    static void playable(String videoId) {
        // Both the plain and the _hd file are registered, so playback works whichever of the two
        // the player asks for.
        for (String file : new String[] {videoId, videoId + "_hd"}) {
            // MediaInfo(60000, 10) gives a duration of 60000 ms and a preparation delay of 10 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.video-service.example/video/" + file + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    @Test
    public void tappingPlayPlaysTheClipOverItsRow() {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        playable("1001");
        MainActivity main = Screens.start(MainActivity.class);
        View feed = main.findViewById(R.id.homeWatchPoint_pl);
        Screens.waitForText(feed, "Harbour lights at dusk");

        feed.findViewById(R.id.button_play).performClick();
        // Idling runs the posted work that shows the player view, which must happen before its
        // surfaces can be created.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.createSurfaces(main.getWindow().getDecorView());
        // Three seconds of looper time let the player prepare and advance, so a position above
        // 1000 ms shows it really played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        KankanPlayerView player = main.findViewById(R.id.play_main_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue("playing", player.getPosition() > 1000);
        assertFalse("the playing row's cover no longer takes taps", feed.findViewById(R.id.button_play).isClickable());
    }

    @Test
    public void onAProcessorThePlayerDoesNotRunTappingPlayOnlySaysSo() {
        // Only the mips ABI is reported, so the screen refuses to play.
        ShadowBuild.setSupportedAbis(new String[] {"mips"});
        MainActivity main = Screens.start(MainActivity.class);
        View feed = main.findViewById(R.id.homeWatchPoint_pl);
        Screens.waitForText(feed, "Harbour lights at dusk");

        feed.findViewById(R.id.button_play).performClick();
        // The refusal is a toast only, and the player view stays hidden.
        assertEquals("您的设备暂不支持播放视频", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.play_main_video).getVisibility());
    }
}
