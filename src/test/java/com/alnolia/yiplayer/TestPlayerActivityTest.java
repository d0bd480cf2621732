/*
 * Exercises the test player screen in three ways. It picks the next movie from ids in a file on
 * external storage and plays that movie's episodes from the server. It opens a long video from
 * typed ids. It also checks that YiPlayerActivity closes when it has no episodes. The Before hook
 * sets Wi-Fi and registers two media entries with ShadowMediaPlayer, so the playlist test can
 * follow playback from the first episode into the second.
 */
package com.alnolia.yiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.idle;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class TestPlayerActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Before
    public void media() {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        for (int episode = 1; episode <= 2; episode++) {
            // MediaInfo takes a duration and a preparation delay: episode 1 lasts 60000 ms,
            // episode 2 lasts 120000 ms, and both prepare in 10 ms.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(episode * 60000, 10);
            // Stalls each stream at 100 ms for 500 ms, so by the 2000 ms check the stall has
            // passed and the buffering view must be gone.
            info.scheduleBufferUnderrunAtOffset(100, 500);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "http://vod.player.example/media/river-ep" + episode + "-320.mp4"), info);
        }
    }

    /** The movie ids the screen picks from (movieid.txt on the storage), then the server's episodes. */
    @Test
    public void nextMoviePlaysTheEpisodesOfAMovieFromTheServer() throws IOException {
        // The id file must exist before the screen starts; the single id is written with a
        // trailing newline.
        try (FileWriter ids = new FileWriter(new File(Environment.getExternalStorageDirectory(), "movieid.txt"))) {
            ids.write("84288\n");
        }
        // The screen reads the ids on an AsyncTask: run such tasks at once, so the button finds them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestPlayerActivity screen = Screens.start(TestPlayerActivity.class);
        // Pressing next before the player engine is ready would find nothing to play, so the test
        // waits on KankanPlayerSDK.playerReady first.
        Screens.waitFor("player engine", () -> KankanPlayerSDK.playerReady);
        YiPlayerFragment player = (YiPlayerFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fl_player_container);
        screen.findViewById(R.id.btn_next_movie).performClick();
        // Playlist mode turning on shows that the server's episodes were handed to the fragment.
        Screens.waitFor("episode list played", player::isPlaylistMode);
        VideoView video = screen.findViewById(R.id.video);
        // The video view's surfaces are made explicitly before idling, so playback can start under
        // the test runtime.
        Screens.createSurfaces(video);
        idle(2000);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.buffering).getVisibility());

        // After another 60000 ms the 60000 ms first episode has ended; a duration of 120000
        // identifies the second episode as the one now playing.
        idle(60000);
        assertTrue(video.isPlaying());
        assertEquals("the second episode (2 min) follows the first", 120000, video.getDuration());
    }

    /** The ids typed as "movie, sub" with a space after the comma open that video. */
    @Test
    public void playLongVideoOpensTheTypedIdsWithSpaces() {
        TestPlayerActivity screen = Screens.start(TestPlayerActivity.class);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("92243, 524435");
        // The typed text "92243, 524435" must still split into movie_id 92243 and sub_id 524435
        // despite the space after the comma.
        screen.findViewById(R.id.btn_play_long_video).performClick();
        Intent started = Screens.nextStarted(screen);
        assertEquals(92243, started.getIntExtra("movie_id", 0));
        assertEquals(524435, started.getIntExtra("sub_id", 0));
    }

    /** Its episode check is empty in the source, so the page has nothing to play and closes. */
    @Test
    public void yiPlayerActivityOpensThePlayerAndClosesWithoutEpisodes() {
        // Started with PlayDataType 1. The player fragment is attached before the activity
        // finishes, so the fragment is checked first and the finish is then awaited.
        YiPlayerActivity screen = Screens.start(YiPlayerActivity.class,
                new Intent().putExtra("PlayDataType", 1));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.ll_player_fragment)
                instanceof YiPlayerFragment);
        // Waiting instead of asserting at once allows the finish to come after the start has
        // returned.
        Screens.waitFor("episode check", screen::isFinishing);
    }
}
