package com.alnolia.phone.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.alnolia.ttkk.R;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import jxl.Sheet;
import jxl.Workbook;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class TestYiPlayerActivityTest {

    /**
     * The ids of movieid.txt play one after another in a random order until one is left; each
     * movie's start-up times go to a playtimetest*.xls beside the file.
     */
    @Test
    public void playsTheMoviesOfTheIdFileOneAfterAnotherAndReportsTheirTimes() throws Exception {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        for (String clip : new String[] {"river-ep1-320", "hill-ep1-320"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://vod.player.example/media/" + clip + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        File storage = Environment.getExternalStorageDirectory();
        Files.write(new File(storage, "movieid.txt").toPath(), "84288\n84290\n84288\n".getBytes(StandardCharsets.UTF_8));
        // Not closed when the test ends: the run has ended its work by then (the thread is joined
        // below), and the screen's onDestroy writes the workbook that the run has closed.
        TestYiPlayerActivity screen = Robolectric.buildActivity(TestYiPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        YiPlayerFragment previous = null;
        for (int movie = 0; movie < 2; movie++) {
            YiPlayerFragment last = previous;
            Screens.waitFor("the next movie's episodes", () -> screen.playerFragment != last
                    && screen.playerFragment.isPlaylistMode());
            VideoView video = screen.playerFragment.getView().findViewById(R.id.video);
            Screens.createSurfaces(video);
            Screens.idle(2000);
            assertTrue(video.isPlaying());
            previous = screen.playerFragment;
            // A movie plays for ten seconds of real time; the test ends it now, as the screen's
            // error paths do.
            synchronized (TestYiPlayerActivity.mTestItemCompleted) {
                TestYiPlayerActivity.mTestItemCompleted.notify();
            }
        }
        screen.autoTestThread.join(30_000);

        File[] reports = storage.listFiles((dir, name) -> name.startsWith("playtimetest"));
        Sheet times = Workbook.getWorkbook(reports[0]).getSheet(0);
        assertEquals("the title row and one row for each movie played", 3, times.getRows());
        assertEquals(new HashSet<>(Arrays.asList("84288", "84290")),
                new HashSet<>(Arrays.asList(times.getCell(1, 1).getContents(), times.getCell(1, 2).getContents())));
    }
}
