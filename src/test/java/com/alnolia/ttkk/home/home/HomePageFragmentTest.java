/*
 * Runs the home page of MainActivity against the test data and checks banners, entrances, columns,
 * the category popup and pull to refresh by the screen that each tap starts. The qualifier gives a
 * screen 360dp wide and 2400dp high. tap clicks a view, idles the main looper and fails with
 * "nothing opened" when no start was recorded.
 */
package com.alnolia.ttkk.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.home.home.view.HomeCategoryActivity;
import com.alnolia.ttkk.home.home.view.HomeMoreActivity;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.utils.networkutils.ApiService;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.CycleViewPager;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomePageFragmentTest {

    /**
     * Set at the start of the test, before tap or tapText reads it.
     */
    private MainActivity main;

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** Taps the view and returns the screen that the tap opened. */
    private Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Screens.nextStarted(main);
        assertNotNull("nothing opened", next);
        return next;
    }

    private Intent tapText(String text) {
        // The parent of the text is tapped because the click is handled on the item that holds the
        // label.
        return tap((View) Screens.findText(main, text).getParent());
    }

    @Test
    public void homeListsBannersEntrancesColumnsAndOpensTheirTargets() {
        main = Screens.start(MainActivity.class);
        Screens.waitForText(main, "Hot videos");
        assertNotNull(Screens.findText(main, "Ups to follow"));

        // Banners cycle every three seconds; a tap opens the shown one (the second is a play list).
        CycleViewPager banners = main.findViewById(R.id.view_cycle);
        // "/3" means three banners in the cycle.
        assertEquals("/3", ((TextView) main.findViewById(R.id.tv_page_total)).getText().toString());
        // One three-second cycle moves from banner 1 to banner 2, which the asserts expect to be a
        // play list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_page)).getText().toString());
        // This relies on each banner page being tagged with its item index, so the shown page is
        // found by the current item.
        Intent banner = tap(banners.findViewWithTag(banners.getCurrentItem()));
        assertEquals(PlayListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(401, banner.getIntExtra("playListId", 0));

        // An entrance, a column entry and a column's "more" open their screens.
        assertEquals(CinemasActivity.class.getName(), tapText("Cinemas").getComponent().getClassName());
        Intent video = tapText("Cat at the piano");
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(201, video.getIntExtra("video_id", 0));
        Intent more = tapText("More videos");
        assertEquals(HomeMoreActivity.class.getName(), more.getComponent().getClassName());
        // The "More videos" entry must pass block 11 as homeMoreBlockId.
        assertEquals(11, more.getIntExtra("homeMoreBlockId", 0));

        // The category popup lists the server's categories; a tag opens that category.
        main.findViewById(R.id.tv_category).performClick();
        // The popup is taken from the application's shadow, which records the most recently shown
        // PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.waitForText(popup.getContentView(), "Music");
        // A category tag must open HomeCategoryActivity with categoryId 1 for "Music".
        Intent category = tap(Screens.findText(popup.getContentView(), "Music"));
        assertEquals(HomeCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("categoryId", -1));

        // A pull to refresh loads the page again: an up followed meanwhile now shows as followed.
        ApiService.getInstance().followUp(302).toBlocking().first();
        XListView list = main.findViewById(R.id.lv_content);
        // No header animation: its scroller runs on a clock that the paused looper keeps still.
        list.setDurationToCloseHeader(0);
        list.autoRefresh(true, 0);
        // "Followed" can appear only if the refresh reloaded the page data.
        Screens.waitForText(main, "Followed");
    }
}
