/*
 * Smoke-tests the app's developer screens in one ordered pass. It covers TestActivity's toast,
 * database and tag buttons, MvpActivity's insert and show, and two screens that must simply stay
 * open. It ends with YiPlayerViewActivity playing a film. Because the steps share one test, the
 * two inserts are what the read later lists. The player part prepares Wi-Fi, media info for the
 * shadow player and a file naming the film before the screen starts.
 */
package com.alnolia.ttkk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.start.view.FunctionActivity;
import com.alnolia.ttkk.test.PlayerTest.YiPlayerViewActivity;
import com.alnolia.ttkk.test.mvpdemo.view.MvpActivity;
import com.alnolia.ttkk.test.refreshDmeo.TestAy;
import com.alnolia.yiplayer.YiPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void testScreensOpenAndTheirButtonsWork() throws IOException {
        TestActivity test = Screens.start(TestActivity.class);
        Screens.tap(test.findViewById(R.id.btn_kktoast_test));
        assertEquals("KKToast show , index = 0", ShadowToast.getTextOfLatestToast());
        // Two inserts, then one read. The scroll text must list exactly ids 0 and 1, which holds
        // only when the table starts empty for this test.
        Screens.tap(test.findViewById(R.id.btn_db_insert));
        Screens.tap(test.findViewById(R.id.btn_db_insert));
        Screens.tap(test.findViewById(R.id.btn_db_read));
        assertEquals("id = 0 , name = user_0\nid = 1 , name = user_1\n",
                ((TextView) test.findViewById(R.id.tv_scroll)).getText().toString());
        // The child at index 2 is the third tag, and the toast names that tag.
        Screens.tap(((ViewGroup) test.findViewById(R.id.tag_group)).getChildAt(2));
        assertEquals("tag = 标签3", ShadowToast.getTextOfLatestToast());

        MvpActivity mvp = Screens.start(MvpActivity.class);
        ((EditText) mvp.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) mvp.findViewById(R.id.et_age)).setText("30");
        Screens.tap(mvp.findViewById(R.id.btn_insert));
        assertEquals("insert success", ShadowToast.getTextOfLatestToast());
        Screens.tap(mvp.findViewById(R.id.btn_show));
        assertNotNull(Screens.findText(mvp, "30岁"));

        // These screens have no assertion beyond staying open after start, so a crash or an early
        // finish in their setup fails here.
        assertFalse(Screens.start(TestAy.class).isFinishing());
        assertFalse(Screens.start(FunctionActivity.class).isFinishing());

        // The player test plays a movie named in movieid.txt on the external storage; on Wi-Fi it
        // plays at once.
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Every data source reports a duration of 60,000 ms and no preparation delay, so the
        // shadow MediaPlayer can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The file holds one film id and a newline, and the player screen reads it from external
        // storage.
        Files.write(new File(Environment.getExternalStorageDirectory(), "movieid.txt").toPath(),
                "84288\n".getBytes(StandardCharsets.UTF_8));
        YiPlayerViewActivity player = Screens.start(YiPlayerViewActivity.class);
        // Waits for the static ready flag on KankanPlayerSDK before tapping play.
        Screens.waitFor("the download engine", () -> KankanPlayerSDK.playerReady);
        Screens.tap(player.findViewById(R.id.btn_play));
        // The player view is the first child of the container and is looked up only after play is
        // tapped.
        YiPlayerView view = (YiPlayerView) ((ViewGroup) player.findViewById(R.id.fl_player_container)).getChildAt(0);
        Screens.waitFor("the movie's play list", () -> view.getPlayList() != null);
        // Robolectric draws nothing, so the test creates the view's surfaces once the play list
        // exists, before waiting for playback.
        Screens.createSurfaces(view);
        Screens.waitFor("the movie to play", view::isPlaying);
        Screens.tap(player.findViewById(R.id.btn_stop));
        assertFalse(view.isPlaying());
    }
}
