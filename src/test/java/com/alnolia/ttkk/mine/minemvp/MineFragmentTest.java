/*
 * Walks from the mine tab of the main screen to the screens its list rows open, with a user signed
 * in before the main screen starts. Each row is clicked through openRow, which builds the row view
 * from the adapter and follows the screen it starts: row 2 opens collections, 1 fans, 5 settings
 * and 6 about. The settings download checkbox toggles the 4G download preference. The about
 * screen's update check offers a newer version, and confirming it opens the download link.
 */
package com.alnolia.ttkk.mine.minemvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.phone.util.UserPreferences;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.aboutus.AboutUsActivity;
import com.alnolia.ttkk.mine.followfans.view.FollowFansActivity;
import com.alnolia.ttkk.mine.loginandregister.SignIn;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;
import com.alnolia.ttkk.mine.mycollection.view.MyCollectActivity;
import com.alnolia.ttkk.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The mine tab's page (the home page's columns have nicknames of their own). */
    private static View mine(MainActivity main) {
        // Found by class-name tag; the view exists only once the mine tab has been shown, so
        // callers click ll_my first.
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    /** Taps a row of the mine tab and starts the screen it opens. */
    private static <T extends Activity> T openRow(MainActivity main, int row, Class<T> type) {
        ListView rows = mine(main).findViewById(R.id.lv_content);
        // The row view comes from the adapter's getView, so the click works even before the list
        // has laid out its children.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return Screens.follow(main, type);
    }

    @Test
    public void mineTabShowsTheUserAndLeadsToCollectionsFansSettingsAndAbout() {
        // Signing in before the main screen starts lets the header load the user the first time it
        // shows.
        SignIn.kiki();
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.ll_my).performClick();
        TextView nickname = mine(main).findViewById(R.id.tv_nickname);
        Screens.waitFor("the nickname", () -> "Kiki".contentEquals(nickname.getText()));

        MyCollectActivity collect = openRow(main, 2, MyCollectActivity.class);
        Screens.waitForText(collect, "Cat at the piano");

        FollowFansActivity fans = openRow(main, 1, FollowFansActivity.class);
        Screens.waitForText(fans, "Tom");
        assertNotNull(Screens.findText(fans, "Ann"));

        SettingActivity settings = openRow(main, 5, SettingActivity.class);
        CheckBox download = settings.findViewById(R.id.cb_download);
        // The current state is read first and the preference must become its opposite, so the test
        // passes from either starting value.
        boolean allowed = download.isChecked();
        download.performClick();
        assertEquals(!allowed, UserPreferences.getInstance().isDownloadIn4gAllowed());

        AboutUsActivity about = openRow(main, 6, AboutUsActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_update).performClick();
        // The dialog is matched by its message naming 1.2.0, since another AlertDialog may be the
        // latest one at first.
        Screens.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.2.0"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the update starts an intent whose data is the apk link.
        assertEquals("http://download.site.example/android/ttkk-1.2.0.apk", Screens.nextStarted(about).getDataString());
    }
}
