/*
 * Drives PushClickHandler.launchApp with pushes whose extras ask to open a video's detail page,
 * and checks what gets started in each state of the app. With Robolectric's default process list,
 * a push naming a video opens it at once with the VideoInfo under VIDEO_INFO. With an empty
 * process list, the handler starts the launcher's LoadingActivity instead. The video is then
 * opened only when MainActivity starts, after the main process is listed again. Screens.close
 * after each test shuts the screens that were started, so the next test begins with none open.
 */
package com.quavelio.ttkankan.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.quavelio.ttkankan.home.LoadingActivity;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import testsupport.Screens;

/** A tap on a push notification that names a video. */
@RunWith(RobolectricTestRunner.class)
public class PushClickHandlerTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Builds the extras the handler reads: type open_detail, video_id and video_type. A null type
     * is stored as null, which the second test uses to check that such a push opens no video.
     */
    private static UMessage openDetail(String videoId, String type) {
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        msg.extra.put("type", "open_detail");
        msg.extra.put("video_id", videoId);
        msg.extra.put("video_type", type);
        return msg;
    }

    @Test
    public void opensTheVideoAtOnceInFrontOrAfterTheStartFromBehind() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        new PushClickHandler(app).launchApp(app, openDetail("1013", "1"));
        VideoInfo shown = shadowOf(app).getNextStartedActivity().getParcelableExtra("VIDEO_INFO");
        assertEquals("1013", shown.getVideoID());

        // An empty process list makes the app look as though it is not running, so the handler
        // falls back to the launcher intent.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        new PushClickHandler(app).launchApp(app, openDetail("1015", "2"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertTrue("the app's launcher", launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("the first generation's splash", LoadingActivity.class.getName(), launch.getComponent().getClassName());
        // The main process is listed again before MainActivity starts. MainActivity then opens the
        // held video, and video_type 2 from the push arrives as the VideoInfo type.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(BaseApplication.MAIN_PROCESS_NAME, android.os.Process.myPid(), null)));
        MainActivity main = Screens.start(MainActivity.class);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((VideoInfo) detail.getParcelableExtra("VIDEO_INFO")).getType());
    }

    @Test
    public void aVideoPushWithoutVideoTypeOpensNothingInFrontOrFromBehind() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // With no video_type, nothing is started even while the app is in front.
        new PushClickHandler(app).launchApp(app, openDetail("1013", null));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        new PushClickHandler(app).launchApp(app, openDetail("1015", null));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(BaseApplication.MAIN_PROCESS_NAME, android.os.Process.myPid(), null)));
        // Nor does MainActivity later open anything for the push that arrived while the app was
        // behind.
        Screens.start(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
