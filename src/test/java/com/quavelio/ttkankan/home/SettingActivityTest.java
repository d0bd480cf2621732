/*
 * Tests the settings screen reached from the profile tab, and the about page. toggle clicks a
 * switch, idles the looper for a second so delayed work settles, asserts the state flipped and
 * returns the switch. The first test flips the push switch and the Wi-Fi warning switch. It then
 * checks that a new SettingActivity shows the same states and that UserPrefs and AppPreferences
 * hold them. The second test makes sure push is on, presses and lifts at one spot a second later,
 * and expects both the switch and the stored setting to be unchanged.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alnolia.phone.storage.AppPreferences;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;
import com.quavelio.ttkankan.view.UISwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import testsupport.FirstGenLogin;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Callers read the returned switch's new state, so the later checks do not depend on the state
     * the switch started in.
     */
    private static UISwitchButton toggle(SettingActivity screen, int id) {
        UISwitchButton button = (UISwitchButton) screen.findViewById(id);
        boolean was = button.isChecked();
        button.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(!was, button.isChecked());
        return button;
    }

    @Test
    public void switchesKeepTheirStateOnTheNextVisit() {
        MainActivity main = FirstGenLogin.profileTab();
        main.findViewById(R.id.fragment_profile_setting).performClick();
        Intent next = Screens.nextStarted(main);
        SettingActivity settings = Screens.start(SettingActivity.class, next);
        boolean push = toggle(settings, R.id.activity_setting_messageNotice).isChecked();
        boolean wifi = toggle(settings, R.id.activity_setting_wifiNotice).isChecked();
        settings.finish();

        // Reusing the intent starts a fresh screen, which can show the flipped states only by
        // reading them back from storage.
        SettingActivity again = Screens.start(SettingActivity.class, next);
        assertEquals(push, ((UISwitchButton) again.findViewById(R.id.activity_setting_messageNotice)).isChecked());
        assertEquals(wifi, ((UISwitchButton) again.findViewById(R.id.activity_setting_wifiNotice)).isChecked());
        assertEquals(push, UserPrefs.isPushEnabled());
        assertEquals(wifi, AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isSettingNetworkWaring());
    }

    @Test
    public void holdingASwitchWithoutSlidingLeavesItAsItWas() {
        MainActivity main = FirstGenLogin.profileTab();
        main.findViewById(R.id.fragment_profile_setting).performClick();
        SettingActivity settings = Screens.start(SettingActivity.class, Screens.nextStarted(main));
        UISwitchButton push = (UISwitchButton) settings.findViewById(R.id.activity_setting_messageNotice);
        // Push is switched on first, so a flip caused by the long press would show up as off.
        if (!push.isChecked()) {
            toggle(settings, R.id.activity_setting_messageNotice);
        }

        // a finger rests on the switch for a second and lifts at the same spot
        long t = SystemClock.uptimeMillis();
        // Both events share one down time and one position. The only thing between press and lift
        // is one second, with no movement.
        push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        push.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(push.isChecked());
        assertTrue(UserPrefs.isPushEnabled());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        MainActivity main = FirstGenLogin.profileTab();
        main.findViewById(R.id.fragment_profile_aboutUs).performClick();
        AboutUsActivity about = Screens.start(AboutUsActivity.class, Screens.nextStarted(main));
        // The version label is the only text checked, and the left title text must close the page.
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.text_vername)).getText().toString());
        about.findViewById(R.id.left_text).performClick();
        assertTrue(about.isFinishing());
    }
}
