/*
 * Exercises SMS sign-in from end to end. One test reaches the SMS screen from the profile dialog,
 * requests a code, signs in, and then sees the session restored after a simulated restart. Another
 * signs out back to a visitor profile. A third refuses bad phone and code input on the form before
 * any request. The last covers server refusals, including a limit on code requests. Each test sits
 * between a Screens.close and a FirstGenLogin.restart and waits on background answers with
 * Screens.waitFor and waitForToast.
 */
package com.quavelio.ttkankan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import testsupport.FirstGenLogin;
import testsupport.FirstGenRequests;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    /**
     * Waits out and closes the screens before rebuilding LoginManager, so each test starts with a
     * fresh singleton and no screen from the previous test still receiving answers.
     */
    @Before
    @After
    public void closeScreensThenFreshLogin() {
        Screens.close();
        FirstGenLogin.restart();
    }

    /**
     * Casts whatever view has the id to TextView. Callers use it for EditTexts too, since EditText
     * extends TextView.
     */
    private static TextView text(android.app.Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void smsSignInShowsUserOnProfileAndComesBackOnNextStart() {
        MainActivity main = FirstGenLogin.profileTab();
        main.findViewById(R.id.fragment_loginText).performClick();
        // The top button of the login-type dialog leads to SMS sign-in, where the account test
        // uses the bottom one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_top_btn).performClick();
        SmsLoginActivity sms = Screens.start(SmsLoginActivity.class, Screens.nextStarted(main));
        text(sms, R.id.login_phone).setText("13800138000");
        // The code is requested and its success toast awaited before the code is typed. The typed
        // value equals FirstGenLogin.SMS_CODE.
        sms.findViewById(R.id.tv_get_verifycode).performClick();
        Screens.waitForToast("验证码发送成功");
        text(sms, R.id.login_verify).setText("260817");
        sms.findViewById(R.id.login_btn_layout).performClick();
        Screens.waitFor("signed in", sms::isFinishing);
        Screens.waitFor("nickname", () -> "看看迷".contentEquals(text(main, R.id.fragment_profile_nickname).getText()));
        // A signed-in profile hides the login prompt. logoutReturnsProfileToVisitor checks that
        // the prompt comes back.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_loginText).getVisibility());
        assertEquals("靓妹", text(main, R.id.fragment_profile_sex).getText().toString());

        // next start: the stored session signs in again; the profile shows the user's counts
        FirstGenLogin.restart();
        // The restarted LoginManager has nothing in memory. Reaching LOGIN_SUCCESS here therefore
        // comes from what the first sign-in stored in preferences, which restart leaves in place.
        MainActivity next = FirstGenLogin.profileTab();
        Screens.waitFor("auto-login", () -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGIN_SUCCESS);
        // Only the start of the text is compared, so anything that follows the count in the same
        // view does not matter.
        Screens.waitFor("praise counts", () -> text(next, R.id.fragment_profile_bePraiseCnt).getText().toString().startsWith("被赞27次"));
    }

    @Test
    public void logoutReturnsProfileToVisitor() {
        MainActivity main = FirstGenLogin.profileTab();
        // Signs in through LoginManager directly, skipping the screens, since only the profile's
        // reaction to logout is under test.
        FirstGenLogin.signIn("laoqian", "kankan123");
        Screens.waitFor("signed in", () -> "老钱".contentEquals(text(main, R.id.fragment_profile_nickname).getText()));
        // Logout is checked on three sides: the profile shows the login prompt with an empty
        // nickname, the stored user id is 0, and the state is LOGIN_NONE.
        LoginManager.getInstance().requestLogout();
        Screens.waitFor("visitor", () -> main.findViewById(R.id.fragment_loginText).getVisibility() == View.VISIBLE);
        assertEquals("", text(main, R.id.fragment_profile_nickname).getText().toString());
        assertEquals(0, UserPrefs.getUserId());
        assertEquals(LoginManager.LoginState.LOGIN_NONE, LoginManager.getInstance().getLoginState());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        SmsLoginActivity sms = Screens.start(SmsLoginActivity.class);
        EditText phone = (EditText) sms.findViewById(R.id.login_phone);
        EditText code = (EditText) sms.findViewById(R.id.login_verify);
        // Each refused click is checked straight after it with no wait, because the screen rejects
        // the input by replacing the field's hint with the matching tip string.
        sms.findViewById(R.id.tv_get_verifycode).performClick();
        assertEquals(sms.getString(R.string.phone_empty_tips), phone.getHint().toString());
        // This eleven-digit number fails the screen's format check, so the hint moves from the
        // empty tip to the format tip.
        phone.setText("12345678901");
        sms.findViewById(R.id.login_btn_layout).performClick();
        assertEquals(sms.getString(R.string.phone_format_error_tips), phone.getHint().toString());
        phone.setText("13800138000");
        sms.findViewById(R.id.login_btn_layout).performClick();
        assertEquals(sms.getString(R.string.verify_code_empty_tips), code.getHint().toString());
        // None of the refusals started anything: the state is still LOGIN_NONE and the get-code
        // button is still enabled.
        assertEquals(LoginManager.LoginState.LOGIN_NONE, LoginManager.getInstance().getLoginState());
        assertTrue(sms.findViewById(R.id.tv_get_verifycode).isEnabled());
    }

    @Test
    public void serverRefusalsReachTheForm() {
        SmsLoginActivity sms = Screens.start(SmsLoginActivity.class);
        text(sms, R.id.login_phone).setText("15900159000");
        sms.findViewById(R.id.tv_get_verifycode).performClick();
        Screens.waitForToast("验证码发送成功");
        // A code the server does not accept is refused. The screen shows the error toast, relabels
        // the button, leaves the phone field editable, and stores no user id.
        text(sms, R.id.login_verify).setText("111111");
        sms.findViewById(R.id.login_btn_layout).performClick();
        Screens.waitForToast("验证码错误");
        assertEquals("重试", text(sms, R.id.login_btn).getText().toString());
        assertTrue(sms.findViewById(R.id.login_phone).isEnabled());
        assertEquals(0, UserPrefs.getUserId());

        // Watching starts here, so only the four requests below are counted by the wait.
        List<String> sent = FirstGenRequests.watch();
        for (int i = 0; i < 4; i++) {
            // Calls LoginManager directly, bypassing the screen, to push this phone's code
            // requests up, so the next request from the button is refused as too many.
            LoginManager.getInstance().requestSmsCode(0, null, "15900159000", null);
        }
        Screens.waitFor("codes", () -> sent.size() == 4);
        // Moves the main looper's virtual clock forward 61 seconds, so anything the screen timed
        // after its earlier code request has fallen due before the button is clicked again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        sms.findViewById(R.id.tv_get_verifycode).performClick();
        Screens.waitForToast("发太多了，明天再试吧");
        // codeRequesting is read directly to check that the screen cleared it after the refusal,
        // so the button is not left waiting.
        assertFalse(sms.codeRequesting);
    }
}
