/*
 * Drives the two push entry points under Robolectric and checks that each starts MainActivity with
 * an ALiPushFullInfo under the "push" extra. The first entry point is a notification-opened
 * broadcast sent to the app's own package. The second is the Xiaomi notification activity. A
 * broadcast is delivered only when the paused main looper runs, so nextStarted idles the looper
 * before it reads the next started activity. KankanPlayerSDK.initialized is static and shared, so
 * every test sets it first, and the test that sets it true puts false back in a finally block.
 */
package com.alnolia.phone.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ALiPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The push service's broadcast for a tapped notification. */
    private Intent opened(String extraMap) {
        // setPackage limits delivery to receivers in this app. Title and summary travel as
        // separate extras, while type, target id and URL exist only inside the JSON string of
        // EXTRA_MAP.
        return new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "New film").putExtra(MessageReceiver.EXTRA_SUMMARY, "Watch now")
                .putExtra(MessageReceiver.EXTRA_MAP, extraMap);
    }

    private Intent nextStarted() {
        // sendBroadcast only queues the delivery. Without this idle the receiver has not run yet,
        // so nothing would be recorded and the tests that expect a start would fail.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationStartsMainWithThePushData() {
        // False takes the path for an app that is not yet running. The flag is static, so it must
        // be set here and not left to whatever an earlier test did.
        KankanPlayerSDK.initialized = false;
        app.sendBroadcast(opened("{\"type\":2,\"targetId\":501,\"targetUrl\":\"http://m.site.example/501\"}"));

        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Title and summary must come from the broadcast extras, and type 2, target 501 and the
        // URL from the parsed JSON.
        ALiPushFullInfo push = (ALiPushFullInfo) started.getSerializableExtra("push");
        assertEquals("New film", push.title);
        assertEquals("Watch now", push.summary);
        assertEquals(2, push.type);
        assertEquals(501, push.targetId);
        assertEquals("http://m.site.example/501", push.targetUrl);
    }

    @Test
    public void emptyExtrasStartNothing() {
        KankanPlayerSDK.initialized = false;
        // Both an empty string and an empty JSON object are sent before a single idle, so a start
        // caused by either one makes the null check fail.
        app.sendBroadcast(opened(""));
        app.sendBroadcast(opened("{}"));
        assertNull(nextStarted());
    }

    @Test
    public void runningAppBringsMainBackToTheFront() {
        // True takes the running-app path, which must reuse MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set and still carry targetId 7.
        KankanPlayerSDK.initialized = true;
        try {
            app.sendBroadcast(opened("{\"type\":1,\"targetId\":7}"));
            Intent started = nextStarted();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals(7, ((ALiPushFullInfo) started.getSerializableExtra("push")).targetId);
        } finally {
            // Restored even when an assert fails, so later tests start from false.
            KankanPlayerSDK.initialized = false;
        }
    }

    @Test
    public void xiaomiNotificationReadsTheStringMap() {
        KankanPlayerSDK.initialized = false;
        HashMap<String, String> extra = new HashMap<>();
        // Xiaomi extras come as a map of strings, so "3" and "42" must be parsed into the ints 3
        // and 42. The summary comes from EXTRA_CONTENT ("Tap"), not from a JSON field.
        extra.put("type", "3");
        extra.put("targetId", "42");
        extra.put("targetUrl", "http://m.site.example/42");
        ALiPushFullInfo push = tapXiaomi(extra);
        assertEquals(3, push.type);
        assertEquals(42, push.targetId);
        assertEquals("Tap", push.summary);
    }

    @Test
    public void xiaomiNotificationWithoutATargetIdStillOpensMain() {
        KankanPlayerSDK.initialized = false;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("type", "4");
        // There is no "targetId" key. The test only requires that MainActivity still opens and
        // that the URL passes through.
        extra.put("targetUrl", "http://m.site.example/news");
        assertEquals("http://m.site.example/news", tapXiaomi(extra).targetUrl);
    }

    /** Taps a Xiaomi notification with these extras; it opens the main screen with the push. */
    private ALiPushFullInfo tapXiaomi(HashMap<String, String> extra) {
        Intent intent = new Intent(app, ALiPushXiaoMiActivity.class)
                .putExtra(MiPushSystemNotificationActivity.EXTRA_TITLE, "Xiaomi")
                .putExtra(MiPushSystemNotificationActivity.EXTRA_CONTENT, "Tap").putExtra(MiPushSystemNotificationActivity.EXTRA_MAP, extra);
        // Only create() runs, so the activity must start MainActivity from onCreate or no start is
        // recorded.
        ALiPushXiaoMiActivity activity = Screens.opened(Robolectric.buildActivity(ALiPushXiaoMiActivity.class, intent).create()).get();

        // The start is read from this activity's shadow because the activity itself called
        // startActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return (ALiPushFullInfo) started.getSerializableExtra("push");
    }
}
