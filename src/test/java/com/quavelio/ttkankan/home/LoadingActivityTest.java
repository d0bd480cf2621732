/*
 * Tests the splash screen's two paths. On a first run, the splash registers the application with
 * AppController, shows the guide and starts nothing on its own. The skip button then starts
 * MainActivity with the splash's own extras and finishes the splash. Once GuidePrefs records the
 * guide as shown, MainActivity is started after a delay of more than 1000 ms and at most 1600 ms,
 * again with the launch extras.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alnolia.phone.app.AppController;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.storage.prefs.GuidePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.Screens;

/** The splash screen: app start, the first run's guide, then the main screen with the launch extras. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void firstRunShowsTheGuideThenOpensMainWithTheLaunchExtras() {
        LoadingActivity splash = Screens.start(LoadingActivity.class, new Intent().putExtra("from", "widget"));
        assertSame(splash.getApplication(), AppController.getInstance().getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after two seconds, a first run starts nothing until the user acts on the guide.
        assertNull("the guide waits for the user", Screens.nextStarted(splash));

        splash.findViewById(R.id.tv_skip).performClick();
        Intent main = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("widget", main.getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsOpenMainAfterTheSplashDelay() {
        GuidePrefs.markInstructionShown();
        LoadingActivity splash = Screens.start(LoadingActivity.class, new Intent().putExtra("from", "widget"));
        // Idling 1000 ms and then 600 more brackets the delay: nothing has started after the first
        // second, and MainActivity has started after 1.6 seconds in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(Screens.nextStarted(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("widget", Screens.nextStarted(splash).getStringExtra("from"));
    }
}
