/*
 * Checks the favourites screen against rows written straight into favorite.db. With no rows it
 * shows its empty notice. With two rows it lists them with the newest addTime first. In edit mode,
 * select-all and then delete removes both rows and brings the notice back. The rows are inserted
 * between the two starts of FavoriteActivity, so the second start must read the database afresh.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** What the app keeps for a favourite: the video's JSON; no screen of this build adds one. */
    private static void favourite(String id, String title, long time) {
        // Mode 0 opens the database privately. The table and column names are the ones the screen
        // reads, and the data column holds the video JSON it parses.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("favorite.db", 0, null);
        ContentValues row = new ContentValues();
        row.put("videoID", id);
        row.put("data", "{\"videoID\":\"" + id + "\",\"title\":\"" + title + "\"}");
        row.put("addTime", time);
        db.insert("favorite", null, row);
        db.close();
    }

    @Test
    public void favouritesAreListedNewestFirstAndDeletedInEditMode() {
        FavoriteActivity empty = Screens.start(FavoriteActivity.class);
        assertNotNull(Screens.findText(empty, "还没有收藏的视频"));
        favourite("1001", "Harbour lights at dusk", 1000);
        favourite("1004", "Kungfu kid on the roof", 2000);
        FavoriteActivity list = Screens.start(FavoriteActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.activity_favorite_lv);
        assertEquals(2, rows.getAdapter().getCount());
        // addTime 2000 is later than 1000, so the second favourite must be the first row.
        assertNotNull(Screens.findText(rows.getChildAt(0), "Kungfu kid on the roof"));
        list.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.activity_favorite_delete_board).getVisibility());
        list.findViewById(R.id.activity_favorite_selectall).performClick();
        // Select-all puts the count of two into the delete button's label.
        assertNotNull(Screens.findText(list, "删除(2)"));
        list.findViewById(R.id.activity_favorite_delete).performClick();
        // Deletion may finish after the click returns, so the test waits for the empty notice
        // before checking the title is gone.
        Screens.waitForText(list, "还没有收藏的视频");
        assertNull(Screens.findText(list, "Kungfu kid on the roof"));
    }
}
