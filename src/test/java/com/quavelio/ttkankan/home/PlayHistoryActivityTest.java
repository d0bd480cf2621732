/*
 * Tests the play history list against the records PhonePlayer writes. Opened first, the screen
 * loads no records and shows its empty notice. After episode 2 of movie 502 is played, paused,
 * stopped and destroyed, a new screen lists two adapter rows: a day header and the movie, watched
 * to 00:00. The right title text opens edit mode and back closes it. Selecting the movie row and
 * deleting it empties the list, hides the edit bar and removes the movie's rows from
 * PlayRecordDao.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alnolia.phone.PhonePlayer;
import com.alnolia.phone.data.local.PlayRecordDao;
import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The history as the first screen of the app: empty, then what the player saved, deleted in edit mode. */
    @Test
    public void listsWhatThePlayerSavedAndDeletesItInEditMode() {
        PlayHistoryActivity empty = Screens.start(PlayHistoryActivity.class);
        // records is filled by a load that finishes after start, so the empty notice is checked
        // only once it is set.
        Screens.waitFor("loaded", () -> empty.records != null);
        assertNotNull(Screens.findText(empty, "暂无视频"));
        assertEquals(0, ((ListView) empty.findViewById(R.id.swipe_menulistview)).getAdapter().getCount());

        // A play that stops at once leaves a record at position zero, hence the watched-to text of
        // 00:00 below.
        PhonePlayer.play(PhonePlayer.movie(502, 2), 1).pause().stop().destroy();
        PlayHistoryActivity history = Screens.start(PlayHistoryActivity.class);
        Screens.waitForText(history, "Movie 502 Ep2");
        assertNotNull(Screens.findText(history, "观看至 00:00"));
        ListView list = history.findViewById(R.id.swipe_menulistview);
        assertEquals("今天 and the movie", 2, list.getAdapter().getCount());

        View editBar = history.findViewById(R.id.bottom_history_controll);
        history.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, editBar.getVisibility());
        history.onBackPressed();
        assertEquals(View.GONE, editBar.getVisibility());
        history.findViewById(R.id.right_text).performClick();
        // Position 1 is the movie row, since position 0 holds the day header.
        list.performItemClick(null, 1, 1);
        history.findViewById(R.id.select_deleted).performClick();
        assertNotNull(Screens.findText(history, "暂无视频"));
        assertEquals(View.GONE, editBar.getVisibility());
        assertTrue(new PlayRecordDao().findByMovieId(502).isEmpty());
    }
}
