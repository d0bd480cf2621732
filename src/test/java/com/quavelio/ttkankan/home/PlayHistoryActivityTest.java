package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.quavelio.ttkankan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    private static PlayHistoryActivity open() {
        PlayHistoryActivity history = Screens.start(PlayHistoryActivity.class);
        Screens.waitFor("loaded", () -> history.records != null);
        return history;
    }

    private static ListView list(PlayHistoryActivity history) {
        return history.findViewById(R.id.swipe_menulistview);
    }

    /** The history as the first screen of the app: empty, then a played video listed and deleted. */
    @Test
    public void withoutPlayedVideosTheHistoryIsEmptyAndAPlayedOneIsDeletedInEditMode() {
        PlayHistoryActivity history = open();
        assertNotNull(Screens.findText(history, "暂无视频"));
        assertEquals(0, list(history).getAdapter().getCount());
        history.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottom_history_controll).getVisibility());
        history.onBackPressed();
        assertEquals(View.GONE, history.findViewById(R.id.bottom_history_controll).getVisibility());

        // What a played video leaves in the history's store.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("play_record.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("insert into playrecord values(?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"301", 0, 1, "长河落日", "", 3000, 60000, System.currentTimeMillis()});
        db.close();
        PlayHistoryActivity again = open();
        assertEquals("the header 今天 and the video", 2, list(again).getAdapter().getCount());
        assertNotNull(Screens.findText(again, "长河落日"));

        again.findViewById(R.id.right_text).performClick();
        ListView rows = list(again);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        again.findViewById(R.id.select_deleted).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertNotNull(Screens.findText(again, "暂无视频"));
        assertEquals(View.GONE, again.findViewById(R.id.bottom_history_controll).getVisibility());
    }
}
