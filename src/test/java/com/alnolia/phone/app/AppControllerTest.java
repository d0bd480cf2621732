/*
 * Checks AppController.init on the test Application: it must return true, call the given callback
 * within ten seconds, and leave the database helper singleton and the version name set.
 */
package com.alnolia.phone.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnolia.phone.data.local.KankanDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void initRunsStartupTasksAndCallsBack() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch ready = new CountDownLatch(1);

        // The callback counts down the latch, which is how the test learns that init finished its
        // startup work.
        assertTrue(new AppController().init(app, ready::countDown));

        // await returns false on timeout, so the test fails with this message instead of hanging.
        assertTrue("onReady after the download engine started", ready.await(10, TimeUnit.SECONDS));
        assertNotNull(KankanDatabaseHelper.getInstance());
        assertNotNull(AppController.versionName);
    }
}
