/*
 * Checks the bottom tab bar of the main screen. Each tab is a fragment found by its class name as
 * tag, and switching tabs hides the others instead of removing them. The chosen tab's label takes
 * color_404042 and the others color_99999b. Back from a tab other than home returns to home and
 * leaves the activity running.
 */
package com.alnolia.ttkk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.FocusBaseFragment;
import com.alnolia.ttkk.home.home.view.HomePageFragment;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Relies on each tab being added with its class name as tag; a tab never added gives null, and
     * the isHidden calls on it would then throw.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void tabsSwitchAndBackReturnsHome() {
        MainActivity main = Screens.start(MainActivity.class);
        // The tab bar holds the home tab; the home columns have follow views of their own.
        View tabs = (View) main.findViewById(R.id.ll_homepage).getParent();
        assertFalse(tab(main, HomePageFragment.class).isHidden());
        assertTrue(tab(main, FocusBaseFragment.class).isHidden());

        tabs.findViewById(R.id.ll_follow).performClick();
        // Idling lets the fragment transaction queued by the click commit before hidden states are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, HomePageFragment.class).isHidden());
        assertFalse(tab(main, FocusBaseFragment.class).isHidden());
        // The checked-tab color is kept so the test can later confirm that home is highlighted
        // again after back.
        int checked = main.getResources().getColor(R.color.color_404042);
        assertEquals(checked, ((TextView) tabs.findViewById(R.id.tv_follow)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.color_99999b),
                ((TextView) tabs.findViewById(R.id.tv_homepage)).getCurrentTextColor());

        tabs.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, FocusBaseFragment.class).isHidden());
        assertFalse(tab(main, MineFragment.class).isHidden());

        // Back from another tab goes home instead of asking to quit.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(main, HomePageFragment.class).isHidden());
        assertTrue(tab(main, MineFragment.class).isHidden());
        assertEquals(checked, ((TextView) tabs.findViewById(R.id.tv_homepage)).getCurrentTextColor());
        // isFinishing staying false shows back was used up by the tab switch rather than closing
        // the activity.
        assertFalse(main.isFinishing());
    }
}
