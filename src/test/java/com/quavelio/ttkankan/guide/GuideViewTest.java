/*
 * Walks the first-run guide on the splash screen. GuideHelper.shouldShow is true on a fresh
 * install and false once the splash has put up the guide after two seconds of looper time. The
 * test moves the pager to its third page and checks that the dot row marks that page as selected.
 * It then finds the page whose background is guide3 and checks that only that page shows the start
 * button. Clicking the button must start MainActivity.
 */
package com.quavelio.ttkankan.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.LoadingActivity;
import com.quavelio.ttkankan.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class GuideViewTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void firstRunGuideIsPagedToItsStartButton() {
        assertTrue(GuideHelper.shouldShow());
        LoadingActivity splash = Screens.start(LoadingActivity.class);
        // Two seconds of main-looper time let the splash's delayed step run and put up the guide
        // pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        assertFalse(GuideHelper.shouldShow());
        pager.setCurrentItem(2);
        // setCurrentItem may scroll smoothly, so the test waits until the pager reports page 2
        // before reading the dots.
        Screens.waitFor("last page", () -> pager.getCurrentItem() == 2);
        ViewGroup dots = (ViewGroup) splash.findViewById(R.id.layout_dot);
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        View start = null;
        // Child order in a ViewPager need not follow page order, so each page is identified by its
        // background drawable rather than by its index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View button = page.findViewById(R.id.guide_start_button);
            ImageView image = (ImageView) page.findViewById(R.id.guide_bg_image);
            boolean last = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.guide3;
            assertEquals(last ? View.VISIBLE : View.GONE, button.getVisibility());
            start = last ? button : start;
        }
        start.performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
    }
}
