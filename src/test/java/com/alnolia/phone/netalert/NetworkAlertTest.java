/*
 * Checks the player's mobile-data alert for a local video opened from outside the app. On a mobile
 * network the alert shows before anything plays; its continue choice, the negative button, starts
 * playback and spares later videos the question for a day, while its later button or a cancel
 * leaves nothing playing and no task queued in NetworkAlert. On Wi-Fi no alert shows. Each test
 * starts from freshProcess so an earlier test's choice does not carry over.
 */
package com.alnolia.phone.netalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alnolia.phone.PhonePlayer;
import com.cyvolio.kankan.player.KankanPlayerActivity;
import com.quavelio.ttkankan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class NetworkAlertTest {

    private static final String FILE = "/sdcard/Download/alert.mp4";

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Before
    public void freshInstall() {
        // Dropping the preferences singleton and player flags clears whatever an earlier test's
        // answer left behind.
        PhonePlayer.freshProcess();
        // The file is registered as one-minute media so the shadow player can play it once the
        // alert allows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** A video file opened in the player from another app (a file manager). */
    private static ActivityController<KankanPlayerActivity> openFile() {
        // An ACTION_VIEW intent with a file URI, as another app would send, without any of the
        // in-app extras.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new java.io.File(FILE)));
        ActivityController<KankanPlayerActivity> player = Screens.opened(Robolectric.buildActivity(KankanPlayerActivity.class, view).setup());
        Screens.createSurfaces(player.get().getWindow().getDecorView());
        // One second of main-looper time lets the alert appear or playback start before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return player;
    }

    private static boolean playing(ActivityController<KankanPlayerActivity> player) {
        // Each check first advances one more second, so a position still at 0 means playback was
        // held back rather than not yet begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return PhonePlayer.view(player).getPosition() > 0;
    }

    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts that the latest dialog is showing and carries the mobile_network_tip text, so
        // the test knows it holds the alert.
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mobile_network_tip),
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        return dialog;
    }

    @Test
    public void onMobileDataTheAlertAsksAndContinuePlaysForADay() {
        Screens.setNetwork(ConnectivityManager.TYPE_MOBILE);
        ActivityController<KankanPlayerActivity> player = openFile();
        Dialog dialog = alert();
        assertFalse(playing(player));

        // The negative button is the continue choice: it closes the dialog and lets playback
        // start.
        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());
        Screens.waitFor("playback", () -> playing(player));
        player.pause().stop().destroy();

        // Within a day the next video on mobile data plays without asking.
        ActivityController<KankanPlayerActivity> again = openFile();
        // Either no new dialog was made, or one was made but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == dialog || !ShadowDialog.getLatestDialog().isShowing());
        Screens.waitFor("playback", () -> playing(again));
    }

    @Test
    public void laterAndDismissPlayNothing() {
        Screens.setNetwork(ConnectivityManager.TYPE_MOBILE);
        ActivityController<KankanPlayerActivity> player = openFile();
        Dialog later = alert();
        // The neutral button is later: it closes the alert without playing.
        later.findViewById(R.id.neutral_button).performClick();
        assertFalse(later.isShowing());
        assertFalse(playing(player));
        player.pause().stop().destroy();

        ActivityController<KankanPlayerActivity> other = openFile();
        Dialog dismissed = alert();
        // The second video gets a new alert, so choosing later was not remembered.
        assertNotSame(later, dismissed);
        dismissed.cancel();
        assertFalse(playing(other));
        // After a cancel NetworkAlert holds no pending play task, so nothing starts later on its
        // own.
        assertTrue(NetworkAlert.getInstance().onPlayTasks.isEmpty());
    }

    @Test
    public void onWifiItPlaysWithoutAsking() {
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        ActivityController<KankanPlayerActivity> player = openFile();
        // On Wi-Fi there may be no dialog at all, so null is accepted before isShowing is checked.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Screens.waitFor("playback", () -> playing(player));
    }
}
