/*
 * Checks how the app's JPush receiver reacts when a notification is opened. The test broadcasts
 * the SDK's opened action with a JSON extras string, then reads which activity the receiver
 * started. With the app reported in the foreground, each message type opens its own screen, and
 * open_app opens none. In the background, the receiver launches the splash and leaves the message
 * on BaseApplication.pendingPush until MainActivity consumes it. The process importance that
 * inFront sets decides which path the tests see.
 */
package com.quavelio.ttkankan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavelio.ttkankan.frame.BaseApplication;
import com.quavelio.ttkankan.home.LoadingActivity;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.storage.prefs.GuidePrefs;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class XCJPushReceiverTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the JPush SDK broadcasts when the user taps a notification with these extras. */
    private Intent opened(String extras) {
        // setPackage limits the broadcast to this app's package. Delivery happens on the main
        // looper, so the looper is idled before the started intent is read.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver started nothing, which the open_app case asserts.
        return shadowOf(app).getNextStartedActivity();
    }

    private void inFront(boolean front) {
        // Replaces the process list that ActivityManager reports with a single entry for this
        // process, importance foreground or cached. Both tests depend on the receiver reading it
        // to choose a path.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void openedNotificationOpensTheScreenItNames() {
        inFront(true);
        // A web message yields SimpleWebviewActivity, with web_title carried in the TITLE extra.
        Intent web = opened("{\"type\":\"open_web\",\"web_title\":\"专题\",\"web_url\":\"http://topics.video-service.example/40test/page.html\"}");
        assertEquals(SimpleWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("专题", web.getStringExtra("TITLE"));
        // A detail message yields the detail screen, with a VideoInfo whose id comes from
        // video_id.
        Intent detail = opened("{\"type\":\"open_detail\",\"video_id\":\"1015\",\"video_type\":\"2\"}");
        assertEquals(VideoDetailContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1015", ((VideoInfo) detail.getParcelableExtra("VIDEO_INFO")).getVideoID());
        assertNull(opened("{\"type\":\"open_app\"}"));
    }

    @Test
    public void inTheBackgroundTheMessageWaitsForTheAppToStart() {
        inFront(false);
        Intent launch = opened("{\"type\":\"open_detail\",\"video_id\":\"1013\",\"video_type\":\"1\"}");
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("the first generation's splash", LoadingActivity.class.getName(), launch.getComponent().getClassName());
        BaseApplication application = (BaseApplication) app;
        // The message is held on the application object, not in the launch intent, and the screens
        // started later read it from there.
        assertEquals("1013", application.pendingPush.video_id);
        assertEquals("open_detail", application.pendingPush.type);
        // GuidePrefs is marked before the splash starts; the test then expects the splash to lead
        // to MainActivity.
        GuidePrefs.markInstructionShown();
        LoadingActivity splash = Screens.start(LoadingActivity.class, launch);
        // Advances the virtual clock 1.6 seconds so the splash's delayed step falls due and it
        // asks for MainActivity, which follow then starts.
        Screens.idle(1600);
        MainActivity main = Screens.follow(splash, MainActivity.class);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailContentActivity.class.getName(), detail.getComponent().getClassName());
        // MainActivity has cleared pendingPush by the time it opens the detail, so the message is
        // used once.
        assertNull(application.pendingPush);
    }
}
