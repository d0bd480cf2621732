/*
 * Drives HomeCategoryActivity through its categoryId and categoryName extras. Category 0 gets
 * newest and hottest tabs in a ViewPager, while any other id gets one tab titled with the category
 * name that lists only that category's videos. firstTitle returns null while the shown list has no
 * rows, so the waits can poll it before data arrives.
 */
package com.alnolia.ttkk.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.view.HomeCategoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeCategoryActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    private static Intent category(int id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), HomeCategoryActivity.class)
                .putExtra("categoryId", id).putExtra("categoryName", name);
    }

    /** The first video title of the shown page. */
    private static String firstTitle(HomeCategoryActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // The child at the current item index is taken as the shown page, which relies on the
        // pager's child order matching page order.
        View page = pager.getChildAt(pager.getCurrentItem());
        ListView list = ((com.alnolia.ttkk.widget.xlistview.XListView) page.findViewById(R.id.lv_content)).getListView();
        // getChildAt(0) is the first laid-out row, and its tv_title gives the title that the waits
        // compare.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void allCategoryListsNewestAndHottestAndOpensAVideo() {
        HomeCategoryActivity all = Screens.start(HomeCategoryActivity.class, category(0, "All"));
        // Newest order must put this video first on page 0.
        Screens.waitFor("the newest videos", () -> "Dogs on the beach".equals(firstTitle(all)));

        all.findViewById(R.id.tv_hottest).performClick();
        Screens.waitFor("the hottest videos", () -> "Street food tour".equals(firstTitle(all)));
        ViewPager pager = all.findViewById(R.id.vp_content);
        // The hottest page is the pager's child 1, and its first row must open video 202.
        ListView hottest = ((com.alnolia.ttkk.widget.xlistview.XListView) pager.getChildAt(1).findViewById(R.id.lv_content)).getListView();
        hottest.performItemClick(hottest.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(202, Screens.nextStarted(all).getIntExtra("video_id", 0));
    }

    @Test
    public void oneCategoryHasOneTabNamedAfterItWithOnlyItsVideos() {
        HomeCategoryActivity music = Screens.start(HomeCategoryActivity.class, category(1, "Music"));
        Screens.waitFor("the music videos", () -> "Guitar in the rain".equals(firstTitle(music)));
        assertEquals("Music", ((TextView) music.findViewById(R.id.tv_newest)).getText().toString());
        // A single category reuses the newest tab under the category's name and hides the hottest
        // tab completely.
        assertEquals(View.GONE, music.findViewById(R.id.ll_hottest).getVisibility());
        // findText returns null when the text is absent, so a video from another category must not
        // be shown here.
        assertNull(Screens.findText(music, "Street food tour"));
    }
}
