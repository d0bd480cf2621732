/*
 * Signs in, opens the tag list from the profile tab and checks its empty state. The profile entry
 * starts PraiseVideoActivity with INTENT_KEY_PAGE_TYPE set to PAGE_TYPE_TAG, and that type sets
 * the tag title in the title bar. The account has no tags, so the exception view is shown with the
 * no-tags notice.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FirstGenLogin;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PraiseVideoActivityTest {

    /**
     * Restarting the login both before and after keeps a signed-in session from reaching other
     * tests.
     */
    @Before
    @After
    public void closeScreensThenFreshLogin() {
        Screens.close();
        FirstGenLogin.restart();
    }

    @Test
    public void anEmptyListShowsItsNotice() {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signIn("laoqian", "kankan123");
        main.findViewById(R.id.fragment_profile_bePraiseList).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(PraiseVideoActivity.PAGE_TYPE_TAG, next.getIntExtra("INTENT_KEY_PAGE_TYPE", 0));
        PraiseVideoActivity list = Screens.start(PraiseVideoActivity.class, next);
        assertEquals("我的标签", Screens.findText(list.findViewById(R.id.praise_title_bar), "标签").getText().toString());
        // The list loads asynchronously, so the test waits for the notice before checking that the
        // exception view is visible.
        Screens.waitForText(list, "还没有标签");
        assertEquals(View.VISIBLE, list.findViewById(R.id.praise_exception).getVisibility());
    }
}
