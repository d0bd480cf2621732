/*
 * Checks the ad that plays when the player switches to another episode, in two network settings.
 * On Wi-Fi the online ad is shown, its image cached by ImageCache2, an impression counted by the
 * tracking server and a click opens AdWebViewActivity on the landing page. Without network an ad
 * stored for a downloaded movie through OfflineAdInfoDao is shown instead, without the control bar
 * and without reports. The hits helper reads the tracking server's counters for an ad as JSON
 * text, which both tests compare.
 */
package com.alnolia.phone.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.alnolia.phone.PhonePlayer;
import com.alnolia.phone.advertisement.cache.ImageCache2;
import com.alnolia.phone.advertisement.view.AdWebViewActivity;
import com.alnolia.phone.data.local.OfflineAdInfo;
import com.alnolia.phone.data.local.OfflineAdInfoDao;
import com.cyvolio.kankan.player.KankanPlayerActivity;
import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The creative image named by the online ad; its cache file path is derived from this address.
     */
    private static final String FLASH_IMAGE = "http://img.advendor.example/creative/flash-1.jpg";

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** Picks the second episode in the player's episode list: an ad plays before it. */
    private static View switchEpisode(ActivityController<KankanPlayerActivity> player) {
        // Clicks grid position 1 with id 1, the second episode; no item view is passed.
        PhonePlayer.episodes(player).performItemClick(null, 1, 1);
        View ad = player.get().findViewById(R.id.ad_click_area);
        // The click area shows only once the ad starts, so waiting on isShown also waits out the
        // ad request.
        Screens.waitFor("the ad", ad::isShown);
        return ad;
    }

    private static String hits(String ad) throws Exception {
        // The tracking server answers with per-event counters as JSON; the whole body is read as
        // UTF-8.
        try (InputStream in = new URL("http://track.advendor.example/hits?ad=" + ad).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void onWifiTheAdListIsFetchedShownTrackedAndOpened() throws Exception {
        // Wi-Fi is set before the player opens, so the online ad path is taken.
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Movie 601 has two episodes and starts at episode 0, so there is another episode to
        // switch to.
        ActivityController<KankanPlayerActivity> player = PhonePlayer.play(PhonePlayer.movie(601, 2), 0);

        View ad = switchEpisode(player);
        assertTrue(player.get().findViewById(R.id.ad_control_bar).isShown());
        // ImageCache2 maps the image address to a file path; the test waits for the file since it
        // may appear after the ad is shown.
        File image = new File(new ImageCache2().getCacheFilePath(player.get(), FLASH_IMAGE));
        Screens.waitFor("the cached image", image::exists);
        // The impression arrives asynchronously, so the counters are polled until start reads 1;
        // request errors become AssertionError because the lambda cannot throw checked ones.
        Screens.waitFor("the impression", () -> {
            try {
                return hits("flash-1").contains("\"start\":1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        ad.performClick();
        // The click starts an intent rather than showing the page in place; the test catches it
        // and checks that it names AdWebViewActivity.
        Intent click = Screens.nextStarted(player.get());
        assertEquals(AdWebViewActivity.class.getName(), click.getComponent().getClassName());
        // The page activity is built from that same intent, so its extras carry the landing
        // address.
        AdWebViewActivity page = Screens.opened(Robolectric.buildActivity(AdWebViewActivity.class, click).setup()).get();
        WebView web = page.getWebView();
        // The loaded URL is the landing page with os set to the device model and ad set to the
        // creative name as query parameters.
        assertEquals("http://www.advendor.example/landing/flash-1.html?os=" + Build.MODEL + "&ad=flash-1",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkADownloadedVideoGetsItsStoredOfflineAd() throws Exception {
        String image = "http://img.advendor.example/creative/offline-1.jpg";
        // What downloading the video left: its ad rows and the cached image.
        new ImageCache2().download(RuntimeEnvironment.getApplication(), image);
        // The row ties the ad to movie 602 and stores the cached image, the landing page and a
        // start tracking URL whose counters the end of the test reads.
        new OfflineAdInfoDao().save(new OfflineAdInfo("602", 2, "", "", 4000, image,
                "http://www.advendor.example/landing/offline-1.html", "", "", 0,
                "http://track.advendor.example/pv?ad=offline-1&ev=start", "", "", "", 0, 0, 0));
        // Passing -1 instead of a connectivity type runs the rest with no network.
        Screens.setNetwork(-1);

        // Both downloaded episode files are registered as one-minute media so the player can play
        // them offline.
        String[] files = {"/sdcard/Download/602-1.mp4", "/sdcard/Download/602-2.mp4"};
        for (String file : files) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // PLAY_MODE 1 with TITLE, URL, MOVIE_ID and movie_part_id opens the player on local files;
        // the three lists line up by index, so Ep1 goes with 602-1.mp4 and part 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KankanPlayerActivity.class)
                .putExtra("inner_launch_player", true).putExtra("PLAY_MODE", 1).putExtra("referer", "1")
                .putExtra("TITLE", new String[] {"Ep1", "Ep2"}).putExtra("URL", files).putExtra("MOVIE_ID", 602)
                .putIntegerArrayListExtra("movie_part_id", new ArrayList<>(Arrays.asList(1, 2)));
        ActivityController<KankanPlayerActivity> player = Screens.opened(Robolectric.buildActivity(KankanPlayerActivity.class, intent).setup());
        Screens.createSurfaces(player.get().getWindow().getDecorView());

        // The same episode switch as online; here the stored ad must appear with no network
        // request possible.
        switchEpisode(player);
        // Offline with no network: the ad plays without its controls and reports nothing.
        assertFalse(player.get().findViewById(R.id.ad_control_bar).isShown());
        assertEquals("{\"start\":0,\"end\":0}", hits("offline-1"));
    }
}
