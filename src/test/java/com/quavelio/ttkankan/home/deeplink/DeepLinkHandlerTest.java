/*
 * Follows a view link through the app's launch path. The package manager resolves the link to the
 * splash activity, which forwards it to the main activity. The main activity then starts the
 * detail screen with a VideoInfo built from the link's query.
 */
package com.quavelio.ttkankan.home.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavelio.ttkankan.home.LoadingActivity;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.storage.prefs.GuidePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.Screens;

/** A ttkankan:// link opens the app at the video it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void aVideoLinkOpensItsDetailThroughTheSplash() {
        // The instruction is marked as shown first, so the splash goes on to the main screen.
        GuidePrefs.markInstructionShown();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ttkankan://open?from=1&vid=1016&category=3"));
        // Setting the package limits resolution to this app's own activities.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity finds the activity that declares the link, and setClassName makes that
        // intent explicit so the splash can be started with it.
        Intent resolved = new Intent(link).setClassName(link.getPackage(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(LoadingActivity.class.getName(), resolved.getComponent().getClassName());

        LoadingActivity splash = Screens.start(LoadingActivity.class, resolved);
        // Two seconds of looper time cover the splash's wait before it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The main screen is started with the intent the splash sent, which must still carry the
        // link for the detail to open.
        MainActivity main = Screens.start(MainActivity.class, Screens.nextStarted(splash));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailContentActivity.class.getName(), detail.getComponent().getClassName());
        VideoInfo video = detail.getParcelableExtra("VIDEO_INFO");
        assertEquals("1016", video.getVideoID());
        // vid=1016 became the video id and category=3 the type.
        assertEquals(3, video.getType());
    }
}
