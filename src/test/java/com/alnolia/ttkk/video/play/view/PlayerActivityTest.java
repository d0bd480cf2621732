package com.alnolia.ttkk.video.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitForText;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.web.WebPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @After
    public void closeScreensThenSignOut() {
        Screens.close();
        VideoScreens.signOut();
    }

    /**
     * Filled in creation order by the create listener, so the last entry is the newest player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Whether the player plays a quality of the server's media file with this name. */
    private boolean playing(String name) {
        // Returns false before any player exists, so waits keep polling.
        if (players.isEmpty()) {
            return false;
        }
        ShadowMediaPlayer player = players.get(players.size() - 1);
        String media = "http://media.site.example/" + name;
        // Counts only in the STARTED state on the -1 or -2 file of the name. For movie/101/1011
        // that is the media base plus that name and -1.mp4 or -2.mp4.
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && (DataSource.toDataSource(media + "-1.mp4").equals(player.getDataSource())
                || DataSource.toDataSource(media + "-2.mp4").equals(player.getDataSource()));
    }

    @Test
    public void theFilmsEpisodesPlayOneAfterTheOther() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Runs for every new MediaPlayer, so playing can find the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Type 1 with a movie_id opens the film mode, and type 0 with a video_id, further down,
        // opens a short video.
        PlayerActivity page = Screens.start(PlayerActivity.class,
                new Intent().putExtra("play_page_type", 1).putExtra("movie_id", 101));
        // Surfaces are created for the whole window, and again after the clock moves, before each
        // wait on an episode.
        Screens.createSurfaces(page.getWindow().getDecorView());
        Screens.waitFor("first episode", () -> playing("movie/101/1011"));
        // Sixty-one seconds of main-looper time passes the 60,000 ms every media reports, so the
        // first episode runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Screens.createSurfaces(page.getWindow().getDecorView());
        Screens.waitFor("second episode", () -> playing("movie/101/1012"));
    }

    @Test
    public void aFilmWithoutCopyrightListsItsSitesAndOpensOneInTheWebPlayer() {
        MovieIntroduceActivity introduce = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 101));
        waitForText(introduce, "The Long Road");
        introduce.findViewById(R.id.iv_play).performClick();
        PlayerActivity page = Screens.follow(introduce, PlayerActivity.class);
        waitForText(page, "Sample Video");
        Screens.tap(page, "Sample Video");
        WebPlayActivity web = Screens.follow(page, WebPlayActivity.class);
        // The web view is the first child of the web_view container, and getLastLoadedUrl gives
        // the address it was asked to load.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_view)).getChildAt(0);
        assertEquals("http://web.site.example/play/101.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aShortVideoShowsItsPageAndStaysCollected() {
        VideoScreens.signIn("8102", "Viewer 8102");
        Intent intent = new Intent().putExtra("play_page_type", 0).putExtra("video_id", 201);
        PlayerActivity page = Screens.start(PlayerActivity.class, intent);
        waitForText(page, "Cat at the piano");
        waitForText(page, "Mia");
        waitForText(page, "The Long Road");
        waitForText(page, "That cat has better timing than me.");
        page.findViewById(R.id.iv_common_bar_collect).performClick();
        // Collect marks the bar icon selected, and a second page for the same video must show it
        // selected as read from the server.
        Screens.waitFor("collected", () -> page.findViewById(R.id.iv_common_bar_collect).isSelected());

        PlayerActivity again = Screens.start(PlayerActivity.class, intent);
        waitForText(again, "Cat at the piano");
        Screens.waitFor("kept by the server", () -> again.findViewById(R.id.iv_common_bar_collect).isSelected());

        again.findViewById(R.id.iv_common_bar_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The copy item is matched by its string resource in the share dialog, and the clipboard
        // then holds the link with video id 201 in its query.
        Screens.tap(share.getWindow().getDecorView(), again.getString(R.string.share_copy_link));
        ClipboardManager clipboard = again.getSystemService(ClipboardManager.class);
        assertEquals("http://share.example/m/video-info.html?vid=201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
