/*
 * Starts the video detail screen with a VideoInfo built in the test. For this video the detail
 * screen hands off to WebViewPlayerActivity and finishes, and the player's WebView loads the
 * video's page. Screens.follow turns the detail screen's started intent into a running player.
 */
package com.quavelio.ttkankan.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

/** A movie that plays only on its partner's web page opens the web player at that page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPlayerActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void aWebOnlyVideoOpensItsPageInTheWebPlayer() {
        VideoInfo movie = new VideoInfo();
        movie.setVideoID("1014");
        movie.setType(1);
        movie.setTitle("Comedy of Errands");
        VideoDetailContentActivity detail = Screens.start(VideoDetailContentActivity.class, new Intent().putExtra("VIDEO_INFO", movie));
        // The detail screen hands off only after work off the main thread, so its finishing is
        // polled rather than asserted straight after start.
        Screens.waitFor("the web player", () -> detail.isFinishing());

        // follow fails unless the detail screen's started intent names WebViewPlayerActivity.
        WebViewPlayerActivity player = Screens.follow(detail, WebViewPlayerActivity.class);
        WebView page = player.findViewById(R.id.activity_webview);
        // The address is read from the WebView's shadow, which records the last URL loaded.
        assertEquals("http://www.partner-video.example/play/1014.html", shadowOf(page).getLastLoadedUrl());
    }
}
