/*
 * Runs TestYiPlayerActivity's automatic playback test on two clips and reads the Excel report it
 * writes, through jxl. startRun sets Wi-Fi, registers the clips with ShadowMediaPlayer and writes
 * movieid.txt; playAndEnd waits for each new player fragment, checks that it plays and wakes the
 * run's thread through the shared monitor mTestItemCompleted instead of waiting out each movie.
 * The first test lets the run finish and the second leaves part-way; both then count the rows of
 * the playtimetest report.
 */
package com.alnolia.phone.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.alnolia.ttkk.R;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * The ids of movieid.txt play one after another in a random order until one is left; each
     * movie's start-up times go to a playtimetest*.xls beside the file. Leaving the screen after
     * the run ends quietly.
     */
    @Test
    public void playsTheMoviesOfTheIdFileOneAfterAnotherAndReportsTheirTimes() throws Exception {
        TestYiPlayerActivity screen = startRun();
        // Each call gets the fragment the previous one returned, so the second waits for a
        // different movie than the first.
        playAndEnd(screen, playAndEnd(screen, null));
        // Waits up to 30 s for the run's thread to end and write the report before the screen is
        // left.
        screen.autoTestThread.join(30_000);
        // Tapping back after the run has ended must still finish the activity.
        Screens.tap(screen.findViewById(R.id.rl_back));
        assertTrue(screen.isFinishing());
        Screens.close();

        Sheet times = report();
        // Of the three lines in movieid.txt two are played, and the set check shows they are the
        // two different ids, whatever the random order.
        assertEquals("the title row and one row for each movie played", 3, times.getRows());
        // Column 1 of rows 1 and 2 holds the movie id; sets are compared because the order is
        // random.
        assertEquals(new HashSet<>(Arrays.asList("84288", "84290")),
                new HashSet<>(Arrays.asList(times.getCell(1, 1).getContents(), times.getCell(1, 2).getContents())));
    }

    /** Leaving during the run saves the rows of the movies played so far. */
    @Test
    public void leavingDuringTheRunSavesWhatWasMeasured() throws Exception {
        TestYiPlayerActivity screen = startRun();
        YiPlayerFragment first = playAndEnd(screen, null);
        // Waiting for the second movie's fragment means exactly one movie has finished when the
        // screen is left.
        Screens.waitFor("the second movie's episodes", () -> screen.playerFragment != first);
        Screens.tap(screen.findViewById(R.id.rl_back));
        Screens.close();
        // Read before the run's thread wakes from its wait and could write the file itself.
        int rows = report().getRows();
        // The extra notify wakes the run's thread after the screen is gone, so it can end and the
        // join below need not time out.
        synchronized (TestYiPlayerActivity.mTestItemCompleted) {
            TestYiPlayerActivity.mTestItemCompleted.notify();
        }
        screen.autoTestThread.join(30_000);

        // Two rows: the title and only the first movie, though the second had started.
        assertEquals("the title row and the first movie's row", 2, rows);
    }

    private static TestYiPlayerActivity startRun() throws Exception {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Both clips get a 60000 ms duration and a 10 ms preparation delay.
        for (String clip : new String[] {"river-ep1-320", "hill-ep1-320"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://vod.player.example/media/" + clip + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        // Three ids, one repeated, written to external storage where the screen reads movieid.txt.
        Files.write(new File(Environment.getExternalStorageDirectory(), "movieid.txt").toPath(),
                "84288\n84290\n84288\n".getBytes(StandardCharsets.UTF_8));
        return Screens.start(TestYiPlayerActivity.class);
    }

    /** Waits until the movie after previous plays, then ends it, as the screen's error paths do. */
    private static YiPlayerFragment playAndEnd(TestYiPlayerActivity screen, YiPlayerFragment previous) {
        // The new fragment must also be in playlist mode, its episodes loaded, before its video is
        // looked at.
        Screens.waitFor("the next movie's episodes", () -> screen.playerFragment != previous
                && screen.playerFragment.isPlaylistMode());
        YiPlayerFragment current = screen.playerFragment;
        VideoView video = current.getView().findViewById(R.id.video);
        Screens.createSurfaces(video);
        // Two seconds of idling let the clip get past its 10 ms preparation delay and start.
        Screens.idle(2000);
        assertTrue(video.isPlaying());
        // A movie plays for ten seconds of real time; the test ends it now.
        synchronized (TestYiPlayerActivity.mTestItemCompleted) {
            // notify needs the monitor held, hence the synchronized block on the same object the
            // run's thread waits on.
            TestYiPlayerActivity.mTestItemCompleted.notify();
        }
        return current;
    }

    private static Sheet report() throws Exception {
        // Takes the first file whose name starts with playtimetest; the rest of the name is not
        // predicted here.
        File[] reports = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("playtimetest"));
        return Workbook.getWorkbook(reports[0]).getSheet(0);
    }
}
