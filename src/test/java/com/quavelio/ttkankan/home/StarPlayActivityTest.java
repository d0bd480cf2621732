/*
 * Drives the star greeting player screen under Robolectric. The test starts the screen with a
 * video and two watermark extras, and checks that the title bar and the player fragment are in
 * place. It then walks the share board down to the chooser and the share report, and finally the
 * back button. The @After hook closes every screen Screens opened so none leaks into the next
 * test.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.FirstGenRequests;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class StarPlayActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void starGreetingPlaysUnderItsTitleAndShares() {
        VideoInfo video = new VideoInfo();
        video.setVideoID("1001");
        video.setTitle("Harbour lights at dusk");
        video.setResUrl("1|http://media.video-service.example/video/1001.mp4");
        Intent intent = new Intent().putExtra("VIDEO_INFO", video)
                .putExtra("VIDEO_STAR_WATER_MARK_TITLE", "辰亦儒给你拜个年")
                .putExtra("VIDEO_STAR_WATER_MARK_NAME", "小周");
        StarPlayActivity play = Screens.start(StarPlayActivity.class, intent);
        // The title bar shows the watermark title extra, not the video's own title.
        assertEquals("辰亦儒给你拜个年", ((TextView) play.findViewById(R.id.title_text)).getText().toString());
        assertTrue(play.getSupportFragmentManager().findFragmentById(R.id.fullscreen_activity_video_player) != null);

        // Watching starts before the tap, so only requests sent from here on count toward the
        // share report.
        java.util.List<String> sent = FirstGenRequests.watch();
        play.findViewById(R.id.share_star_tv).performClick();
        // The share board dims the screen with blackLayer while it is open, and choosing an option
        // hides it again.
        assertEquals(View.VISIBLE, play.blackLayer.getVisibility());
        PopupWindow board = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.findText(board.getContentView(), "更多").performClick();
        assertEquals(View.GONE, play.blackLayer.getVisibility());
        assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted(play).getAction());
        // The report goes out asynchronously, so the request log is polled instead of checked at
        // once.
        Screens.waitFor("share reported", () -> FirstGenRequests.any(sent, "video/doShare"));

        // The left title button finishes the screen with RESULT_OK.
        play.findViewById(R.id.left_text).performClick();
        assertTrue(play.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(play).getResultCode());
    }
}
