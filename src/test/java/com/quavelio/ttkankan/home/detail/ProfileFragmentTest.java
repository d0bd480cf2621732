/*
 * Tests the profile tab: praise counts leading to the praised videos, the nickname dialog, and
 * changing the head image through pick and crop. Each test opens the tab with
 * FirstGenLogin.profileTab before signing in, so the open tab has to follow the sign-in. Screens
 * are closed and the login restarted before and after every test, so no user or screen carries
 * over. The head image test calls the fragment's onActivityResult itself, in place of the picker
 * and cropper apps, and writes the cropped file the fragment reads.
 */
package com.quavelio.ttkankan.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.config.StoragePaths;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.home.PraiseVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.FirstGenLogin;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Running before as well as after also clears what a failed test left behind.
     */
    @Before
    @After
    public void closeScreensThenFreshLogin() {
        Screens.close();
        FirstGenLogin.restart();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void praiseCountsLeadToThePraisedVideos() {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signIn("kanfan", "kankan123");
        // The counts appear only after the profile request answers, so the text is polled.
        Screens.waitFor("counts", () -> text(main, R.id.fragment_profile_bePraiseCnt).equals("被赞27次，今日+3"));
        assertEquals("总计2部", text(main, R.id.fragment_profile_praiseCnt));
        main.findViewById(R.id.fragment_profile_praiseList).performClick();
        Intent next = Screens.nextStarted(main);
        // The intent is started by hand, because Robolectric records started activities without
        // running them.
        PraiseVideoActivity list = Screens.start(PraiseVideoActivity.class, next);
        assertEquals("我赞过的", text(list, R.id.title_text));
        Screens.waitForText(list, "Night market noodles");
        assertNotNull(Screens.findText(list, "Harbour lights at dusk"));
    }

    @Test
    public void nicknameDialogRenamesWithinTheServersRules() {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signInByPhone("13500135101");
        main.findViewById(R.id.fragment_profile_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.xc_dlg_edit_text);
        // The default nickname of the phone ending 5101 ends with those four digits.
        assertEquals("用户5101", input.getText().toString());
        // A one-character name is refused with a toast.
        input.setText("周");
        dialog.findViewById(R.id.xc_dlg_right_btn).performClick();
        Screens.waitForToast("昵称太短了");
        // The input and button of the first dialog are used again, so the test relies on the
        // fragment showing that same dialog again.
        main.findViewById(R.id.fragment_profile_nickname).performClick();
        input.setText("周末看片");
        dialog.findViewById(R.id.xc_dlg_right_btn).performClick();
        Screens.waitFor("renamed", () -> text(main, R.id.fragment_profile_nickname).equals("周末看片"));
    }

    @Test
    public void croppedPhotoBecomesTheHeadImageUntilTheDailyLimit() throws IOException {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signInByPhone("13500135102");
        main.findViewById(R.id.fragment_profile_headImage).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_phone_pic).performClick();
        assertEquals(Intent.ACTION_PICK, Screens.nextStarted(main).getAction());
        ProfileFragment fragment = null;
        // The loop keeps the last ProfileFragment among the attached fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof ProfileFragment ? (ProfileFragment) f : fragment;
        }
        // Request code 2 answers the picker, and the fragment follows it with the crop request
        // asserted next.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("com.android.camera.action.CROP", Screens.nextStarted(main).getAction());
        // The cropped image is read from getHeadEditDir, so a 40 by 40 JPEG is written there
        // first.
        try (FileOutputStream out = new FileOutputStream(StoragePaths.getHeadEditDir())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Three changes succeed and the fourth reaches the daily limit for this user.
        String[] toasts = {"头像修改成功", "头像修改成功", "头像修改成功", "今天修改头像次数太多了"};
        for (String toast : toasts) {
            // Reset, so waitForToast sees only this round's toast and not an identical earlier
            // one.
            ShadowToast.reset();
            // Request code 3 answers the crop, and each call sends the same file again.
            fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
            Screens.waitForToast(toast);
        }
    }
}
