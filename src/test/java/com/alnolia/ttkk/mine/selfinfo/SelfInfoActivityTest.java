/*
 * Robolectric tests that drive the profile-editing screen as a user would. Each test signs in
 * through SignIn.kiki() and starts SelfInfoActivity through Screens, and most of them wait for the
 * profile to load. Taps on rows open popup windows, which are found through the application's
 * shadow. Each activity the screen starts for a result is read from the activity's ShadowActivity
 * and answered with receiveResult, so the album, camera and uCrop flows run without the real apps.
 */
package com.alnolia.ttkk.mine.selfinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.SignIn;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.selfinfo.model.SelfInfoStore;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SelfInfoActivityTest {

    /**
     * JUnit runs this after every test, including one that fails, so Screens.close is reached each
     * time.
     */
    @After
    public void closeScreens() {
        Screens.close();
    }

    /** Kiki signed in, on her profile once it has loaded. */
    private static SelfInfoActivity kikisProfile() {
        SignIn.kiki();
        SelfInfoActivity info = Screens.start(SelfInfoActivity.class);
        EditText nickname = info.findViewById(R.id.edit_nickname);
        // The nickname field fills in asynchronously, and contentEquals compares the Editable with
        // "Kiki" without first turning it into a String.
        Screens.waitFor("the profile", () -> "Kiki".contentEquals(nickname.getText()));
        return info;
    }

    private static File picture(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 x 8 bitmap compressed as a JPEG at quality 90 is enough for a decodable image
            // file. The try block closes the stream before the file is used.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedUploadedAndSaved() throws IOException {
        SelfInfoActivity info = kikisProfile();

        info.findViewById(R.id.ll_head).performClick();
        // getLatestPopupWindow returns whichever popup was shown last, so it has to be read after
        // the click on ll_head that opens the chooser.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image goes back as a file URI in the result's data, the way an album app
        // answers ACTION_PICK.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(info, "album.jpg"))));

        // The crop screen of uCrop writes its result where it was told to.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The fake crop result gets the same file name as the output URI the screen asked uCrop
        // for, and it is written into the cache folder.
        File cropped = picture(info, new File(output.getPath()).getName());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        Toolbar toolbar = info.findViewById(R.id.tb_top);
        // performIdentifierAction with flag 0 runs the toolbar's complete action as a tap on it
        // would.
        toolbar.getMenu().performIdentifierAction(R.id.action_infomodify_complete, 0);
        // The screen finishes only after the save is done, so isFinishing marks the end of the
        // upload and the save.
        Screens.waitFor("the profile to be saved", info::isFinishing);
        // Only the prefix is checked, so any text after it passes.
        assertTrue(LoginManager.getInstance().getUser().avatar.startsWith("http://img.site.example/user/1001-"));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCropped() throws IOException {
        SelfInfoActivity info = kikisProfile();

        info.findViewById(R.id.ll_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_takephoto).performClick();
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The camera app may write only a content URI that it is granted, not a file URI.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", shot.getScheme());
        // The flag is tested with a bitwise and, because the intent may carry other flags as well.
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writing the JPEG through the content resolver stands in for the camera app storing its
        // shot at the URI it was given.
        try (OutputStream out = info.getContentResolver().openOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Some camera apps answer with an intent even though the shot went to the given URI.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input is read as a file path. A non-empty file there shows that the bytes
        // written to the content URI reached the crop.
        assertTrue("the crop starts from the shot", new File(input.getPath()).length() > 0);
    }

    @Test
    public void aSexPickedButNotSavedIsNotStored() {
        SelfInfoActivity info = kikisProfile();
        int stored = SelfInfoStore.load().getSex();

        info.findViewById(R.id.ll_sex).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The opposite option is picked when the stored value is 1: stored 1 taps tv_girl, and any
        // other stored value, such as 0, taps tv_boy.
        popup.getContentView().findViewById(stored == 1 ? R.id.tv_girl : R.id.tv_boy).performClick();
        // Idling the main looper runs the queued tasks, so a write caused by the pick would
        // already have happened before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(stored, SelfInfoStore.load().getSex());
    }

    @Test
    public void tooShortNicknameIsRefused() {
        SignIn.kiki();
        SelfInfoActivity info = Screens.start(SelfInfoActivity.class);
        EditText nickname = info.findViewById(R.id.edit_nickname);
        // This test needs only a loaded profile, so any nickname text ends the wait.
        Screens.waitFor("the profile", () -> nickname.length() > 0);
        nickname.requestFocus();
        nickname.setText("Ki");
        ((Toolbar) info.findViewById(R.id.tb_top)).getMenu().performIdentifierAction(R.id.action_infomodify_complete, 0);
        // Idling lets the toast be posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(info.getString(R.string.nickname_too_short), ShadowToast.getTextOfLatestToast());
        // The screen must stay open after the refused save.
        assertTrue(!info.isFinishing());
    }

    @Test
    public void aStaleSessionShowsTheErrorPage() {
        SignIn.kiki();
        User user = LoginManager.getInstance().getUser();
        user.sessionId = "stale";
        // Saving the user with the changed session makes the screen's load run with the stale
        // session id.
        LoginManager.getInstance().saveUser(user);
        SelfInfoActivity info = Screens.start(SelfInfoActivity.class);
        // The screen shows the retry page and a sign-in toast instead of the profile.
        Screens.waitForText(info, "Loading failed, tap to retry");
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
    }
}
