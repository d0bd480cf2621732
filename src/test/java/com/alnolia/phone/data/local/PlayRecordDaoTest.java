/*
 * Checks how PlayRecordDao stores viewing progress: playing an episode saves one record per movie
 * that the episode list then reflects, records are fetched or created by movie, episode and a
 * third argument of 1, deleting by movie id clears them, and the table keeps at most 20 rows,
 * dropping the one with the oldest update time.
 */
package com.alnolia.phone.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.alnolia.phone.PhonePlayer;
import com.alnolia.phone.data.Album;
import com.cyvolio.kankan.player.KankanPlayerActivity;
import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordDaoTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void playingSavesARecordThatTheEpisodeListShows() {
        Album movie = PhonePlayer.movie(501, 2);
        ActivityController<KankanPlayerActivity> player = PhonePlayer.play(movie, 0);
        // The full pause, stop and destroy sequence runs before the record is read, so whatever
        // the player saves on leaving is in place.
        player.pause().stop().destroy();

        List<PlayRecord> records = new PlayRecordDao().findByMovieId(501);
        // One record for movie 501: index 0 is the episode played and duration is the clip's 60000
        // ms.
        assertEquals(1, records.size());
        assertEquals(0, records.get(0).index);
        assertEquals(60000, records.get(0).duration);
        assertTrue(records.get(0).position > 0);

        // Back on the second episode: the list marks the first one as played.
        GridView episodes = PhonePlayer.episodes(PhonePlayer.play(movie, 1));
        // Colors are compared as resolved values, so the test holds for whatever the resources
        // define.
        int played = RuntimeEnvironment.getApplication().getColor(R.color.episode_text_played);
        // The played mark may appear after the list, so label 0 is polled; label 1 is the current
        // episode.
        Screens.waitFor("the played mark", () -> label(episodes, 0).getCurrentTextColor() == played);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.episode_text_current),
                label(episodes, 1).getCurrentTextColor());
    }

    private static TextView label(GridView episodes, int row) {
        return episodes.getAdapter().getView(row, null, episodes).findViewById(R.id.episode_item_label);
    }

    @Test
    public void anotherEpisodeStartsAnewAndDeletingTakesEveryEpisode() {
        PlayRecordDao dao = new PlayRecordDao();
        // getPlayRecord yields a record for movie 7, episode 0, even when none is stored yet.
        PlayRecord first = dao.getPlayRecord(7, 0, 1);
        first.position = 3000;
        first.duration = 9000;
        dao.save(first);
        dao.save(dao.getPlayRecord(7, 1, 1));

        // Another episode of the same movie comes back at position 0, while episode 0 keeps its
        // 3000 ms and the table still holds one row.
        assertEquals(3000, dao.getPlayRecord(7, 0, 1).position);
        assertEquals(0, dao.getPlayRecord(7, 2, 1).position);
        assertEquals(1, dao.getRowCount());

        dao.deleteByMovieId(7);
        // After deleting, getPlayRecord(7) yields only a new, unsaved record.
        assertTrue(dao.getPlayRecord(7).get(0).isNewRecord());
    }

    @Test
    public void aRecordOverTheCapPushesOutTheOldest() {
        PlayRecordDao dao = new PlayRecordDao();
        // Turning off automatic insert times keeps the updatedAt values set below, so the oldest
        // row is known: movie 1 with 1001.
        dao.setUpdateInsertTime(false);
        for (int movie = 1; movie <= 21; movie++) {
            PlayRecord record = dao.getPlayRecord(movie, 0, 1);
            record.updatedAt = 1000 + movie;
            dao.save(record);
        }
        // Twenty-one saves against a cap of 20 leave 20 rows, and movie 1, with the smallest
        // updatedAt, is gone.
        assertEquals(20, dao.getRowCount());
        assertNull(dao.findBy("movie_id", "1"));
    }
}
