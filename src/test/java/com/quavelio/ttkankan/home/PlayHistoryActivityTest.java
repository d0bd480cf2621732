package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.quavelio.ttkankan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    @Test
    public void withoutPlayedVideosTheHistoryIsEmpty() {
        PlayHistoryActivity history = Screens.start(PlayHistoryActivity.class);
        Screens.waitFor("loaded", () -> history.records != null);
        assertNotNull(Screens.findText(history, "暂无视频"));
        assertEquals(0, ((ListView) history.findViewById(R.id.swipe_menulistview)).getAdapter().getCount());
        history.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottom_history_controll).getVisibility());
        history.onBackPressed();
        assertEquals(View.GONE, history.findViewById(R.id.bottom_history_controll).getVisibility());
    }
}
