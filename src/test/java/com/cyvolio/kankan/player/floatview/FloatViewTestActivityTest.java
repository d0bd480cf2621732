/*
 * Checks the float player. The play button puts a FloatPlayerView as the first child of the root
 * layout and plays it. The stop button then moves that same view into the container layout, where
 * it plays again. play() makes the view's surfaces, runs the main looper two seconds, and checks
 * that the view is playing past one second.
 */
package com.cyvolio.kankan.player.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.app.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTestActivityTest {

    /** The video the screen plays, served by the stand-in (player.json). */
    private static final String VIDEO = "http://203.0.113.10/mmsvideopublic.m1905.com/2015/11/04/"
            + "v20151104ITN6GWSW7BQ7YVTJ/v20151104ITN6GWSW7BQ7YVTJ.flv?wshc_tag=0&wsts_tag=5639ee38"
            + "&wsid_tag=7407e976&wsiphost=ipdbm";

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void floatPlayerOpensOverTheScreenAndGoesBackIntoItsContainer() {
        // The registered URL must match what the screen loads, query included, or
        // ShadowMediaPlayer finds no MediaInfo to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 10));
        FloatViewTestActivity screen = Screens.start(FloatViewTestActivity.class);
        ViewGroup root = screen.findViewById(AppResources.id.root_layout);
        ViewGroup container = screen.findViewById(AppResources.id.container_layout);

        screen.findViewById(AppResources.id.play_button).performClick();
        // The float player is expected at index 0 of the root layout right after the click.
        FloatPlayerView player = (FloatPlayerView) root.getChildAt(0);
        play(player);
        assertEquals(View.GONE, player.findViewById(AppResources.id.buffering_view).getVisibility());

        screen.findViewById(AppResources.id.stop_button).performClick();
        // An empty root and the same instance in the container show the view was moved, not
        // rebuilt.
        assertEquals(0, root.getChildCount());
        assertSame(player, container.getChildAt(0));
        play(player);
    }

    private static void play(FloatPlayerView player) {
        Screens.createSurfaces(player);
        // Two seconds of looper time cover the 10 ms preparation and leave the position past 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 1000);
    }
}
