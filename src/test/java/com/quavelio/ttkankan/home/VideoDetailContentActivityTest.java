/*
 * Exercises the video detail screen for three kinds of video, chosen by the type set on the
 * VideoInfo extra: type 0 shows related videos and tags, type 1 a movie's info and type 2 a
 * series' episodes. The open helper builds that extra and starts a fresh screen every time, so
 * opening the same id twice shows what the server holds now. Praising and adding tags both go
 * through the second tab, and adding needs a user signed in through FirstGenLogin.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.EpisodeAdapter;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.player.data.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.FirstGenLogin;
import testsupport.FirstGenRequests;
import testsupport.Screens;

/** The detail screen of a clip, a movie and a series, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailContentActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Only the id, type and title are set; everything else the screen shows comes from its own
     * requests.
     */
    static VideoDetailContentActivity open(String id, int type, String title) {
        VideoInfo video = new VideoInfo();
        video.setVideoID(id);
        video.setType(type);
        video.setTitle(title);
        return Screens.start(VideoDetailContentActivity.class, new Intent().putExtra("VIDEO_INFO", video));
    }

    @Test
    public void clipShowsRelatedVideosAndTagsAndKeepsATagPraise() {
        // Watching starts before the screen opens, so the screen's getVideoInfo request is
        // captured.
        List<String> loaded = FirstGenRequests.watch();
        VideoDetailContentActivity detail = open("1002", 0, "Cat meets cucumber");
        Screens.waitForText(detail, "Kungfu kid on the roof");
        TextView praise = detail.findViewById(R.id.activity_shareCnt);
        // the screen shows the count it was handed until the video's info brings the server's
        Screens.waitFor("the video's info", () -> FirstGenRequests.any(loaded, "/video/getVideoInfo"));
        // Read only after getVideoInfo arrived, so this is the server's count.
        int before = Integer.parseInt(praise.getText().toString());

        detail.secondTabButton.performClick();
        Screens.waitForText(detail, "cats");
        // A new log, so the praise request is told apart from the loading requests.
        List<String> finished = FirstGenRequests.watch();
        ((View) Screens.findText(detail, "cats").getParent()).performClick();
        // The count rises on screen at once, before the server answers; a count of 5 reads 6 right
        // after the tap.
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        Screens.waitFor("the praise sent", () -> FirstGenRequests.any(finished, "/video/doTagPraise"));

        VideoDetailContentActivity again = open("1002", 0, "Cat meets cucumber");
        TextView kept = again.findViewById(R.id.activity_shareCnt);
        // A fresh screen reads the count from the server again, so seeing before + 1 shows the
        // praise was stored.
        Screens.waitFor("the server's count", () -> String.valueOf(before + 1).equals(kept.getText().toString()));
    }

    @Test
    public void addsATagWhenSignedInAndRefusesAnEmptyOne() {
        FirstGenLogin.restart();
        FirstGenLogin.signIn("kanfan", "kankan123");
        // signIn must have finished by the time it returns, since the state is checked right
        // after.
        assertEquals(LoginManager.LoginState.LOGIN_SUCCESS, LoginManager.getInstance().getLoginState());
        VideoDetailContentActivity detail = open("1003", 0, "Night market noodles");
        detail.secondTabButton.performClick();
        Screens.waitForText(detail, "noodles");
        EditText input = detail.findViewById(R.id.view_tagInput);
        View add = detail.findViewById(R.id.view_doAdd);

        // Input of spaces only is refused like empty input, with a toast and no tag added.
        input.setText("   ");
        add.performClick();
        assertEquals("什么也没有输入哦", ShadowToast.getTextOfLatestToast());

        input.setText("late night");
        add.performClick();
        Screens.waitForText(detail, "late night");
    }

    @Test
    public void movieShowsItsInfoAndSeriesItsEpisodes() {
        VideoDetailContentActivity movie = open("1013", 1, "Kungfu Harbour");
        Screens.waitForText(movie, "Li Wen");
        assertNotNull(Screens.findText(movie, "A dock worker fights"));

        VideoDetailContentActivity series = open("1015", 2, "Rain City");
        ListView list = series.findViewById(R.id.fragment_videoSets_lv);
        // The list's adapter wraps the episode adapter together with the list's header views, so
        // the count polled here includes those; the line below unwraps it.
        Screens.waitFor("the episodes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && Screens.findText(series, "Park Jin") != null);
        EpisodeAdapter episodes = (EpisodeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Episodes are grouped into rows, each item being a list of episodes; three fill the first
        // row.
        assertEquals("one row of three episodes", 3, episodes.getItem(0).size());
        // getSelectedEpisode counts from 1, so 1 is the first episode.
        assertEquals("the first one plays", 1, episodes.getSelectedEpisode());
    }
}
