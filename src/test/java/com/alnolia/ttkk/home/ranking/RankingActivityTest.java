/*
 * Checks the three ranking pages held in the activity's ViewPager: popular videos, box office and
 * most played. Each page is a fragment whose XListView wraps a plain ListView. list() finds that
 * ListView by fragment class, and firstRow() reads one view from its first row, returning null
 * until rows exist so waitFor can poll it. Tapping tv_tickets and tv_play switches pages.
 */
package com.alnolia.ttkk.home.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.ranking.view.PlayFragment;
import com.alnolia.ttkk.home.ranking.view.RankingActivity;
import com.alnolia.ttkk.home.ranking.view.RankingFragment;
import com.alnolia.ttkk.home.ranking.view.TicketsFragment;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Only fragments whose view has been created are searched; when none of the given class has a
     * view yet, null comes back and firstRow treats the page as not loaded.
     */
    private static ListView list(RankingActivity ranking, Class<? extends Fragment> page) {
        for (Fragment fragment : ranking.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return ((XListView) fragment.getView().findViewById(R.id.view_content)).getListView();
            }
        }
        return null;
    }

    /** The text of view id in the first row of the list on page. */
    private static String firstRow(RankingActivity ranking, Class<? extends Fragment> page, int id) {
        ListView list = list(ranking, page);
        // At least two children are required before child 0 is read, so a list holding a single
        // child reads as null and the caller keeps waiting.
        return list == null || list.getChildCount() < 2 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void videosTicketsAndPlaysAreRankedAndOpen() {
        RankingActivity ranking = Screens.start(RankingActivity.class);
        Screens.waitFor("the popular videos", () -> "Street food tour".equals(firstRow(ranking, RankingFragment.class, R.id.tv_title)));
        assertEquals("1", firstRow(ranking, RankingFragment.class, R.id.tv_position));
        ListView videos = list(ranking, RankingFragment.class);
        // performItemClick needs the row view itself; position 0 and id 0 match the first row, and
        // the looper is idled so any work the click posts has run before nextStarted reads the
        // started intent.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The video row opens a screen whose video_id extra is 202, the id of the top-ranked
        // video.
        assertEquals(202, Screens.nextStarted(ranking).getIntExtra("video_id", 0));

        // Box office: highest takings first.
        ranking.findViewById(R.id.tv_tickets).performClick();
        // Waiting on the takings text ensures the tickets page has loaded before its first row is
        // read.
        Screens.waitForText(ranking, "Box office 12.3M");
        assertEquals("The Long Road", firstRow(ranking, TicketsFragment.class, R.id.tv_name));
        assertNotNull(Screens.findText(ranking, "Box office 8.7M"));

        // Most played: the series first, with how far it has got.
        ranking.findViewById(R.id.tv_play).performClick();
        Screens.waitFor("the most played", () -> "Star Farm".equals(firstRow(ranking, PlayFragment.class, R.id.tv_name)));
        assertEquals("Episode 12 of 24", firstRow(ranking, PlayFragment.class, R.id.tv_update));
        // The play tab selects pager item 2, the third page, counting the videos page as 0.
        assertEquals(2, ((ViewPager) ranking.findViewById(R.id.vp_content)).getCurrentItem());
    }
}
