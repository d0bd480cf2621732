/*
 * Drives the account-and-password sign-in screen under Robolectric. One test reaches the screen
 * from the profile tab's login-type dialog and checks that a good sign-in closes the screen and
 * fills the profile. The other checks how an empty field, a wrong password and an unknown account
 * show on the form. Both use Screens to start screens and pump the main looper while background
 * answers arrive, and FirstGenLogin to rebuild the login singletons around each test.
 */
package com.quavelio.ttkankan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FirstGenLogin;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SimpleLoginActivityTest {

    /**
     * Runs both before and after each test, in this order. Screens.close first waits out any
     * answer still arriving and ends the screens, then FirstGenLogin.restart rebuilds
     * LoginManager, so no sign-in state carries from one test into the next.
     */
    @Before
    @After
    public void closeScreensThenFreshLogin() {
        Screens.close();
        FirstGenLogin.restart();
    }

    @Test
    public void accountSignInFromLoginTypeDialog() {
        MainActivity main = FirstGenLogin.profileTab();
        main.findViewById(R.id.fragment_loginText).performClick();
        // The click opens a dialog, and getLatestDialog returns the most recently shown one, so
        // the title check proves it is the login-type chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("选择登录方式", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        // The bottom button leads to account sign-in. The dialog must dismiss itself, and
        // MainActivity records the started intent, which nextStarted takes and Screens.start
        // launches.
        dialog.findViewById(R.id.dlg_bottom_btn).performClick();
        assertFalse(dialog.isShowing());
        SimpleLoginActivity login = Screens.start(SimpleLoginActivity.class, Screens.nextStarted(main));
        ((EditText) login.findViewById(R.id.username)).setText("laoqian");
        ((EditText) login.findViewById(R.id.password)).setText("kankan123");
        login.findViewById(R.id.login_btn_layout).performClick();
        // The sign-in is answered off the main thread, so waitFor pumps the looper until the
        // screen finishes itself, which it does on success.
        Screens.waitFor("signed in", login::isFinishing);
        TextView nickname = (TextView) main.findViewById(R.id.fragment_profile_nickname);
        // The profile's refresh arrives after the sign-in screen has finished, so the nickname is
        // polled rather than read once.
        Screens.waitFor("profile", () -> "老钱".contentEquals(nickname.getText()));
        assertEquals("帅哥", ((TextView) main.findViewById(R.id.fragment_profile_sex)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreMarked() {
        SimpleLoginActivity login = Screens.start(SimpleLoginActivity.class);
        EditText user = (EditText) login.findViewById(R.id.username);
        EditText password = (EditText) login.findViewById(R.id.password);
        // With both fields empty the click is refused on the spot: the assertion follows the click
        // with no wait, and the username hint has been replaced by the empty-account tip.
        login.findViewById(R.id.login_btn_layout).performClick();
        assertEquals(login.getString(R.string.account_empty_tips), user.getHint().toString());
        user.setText("kanfan");
        password.setText("wrong");
        login.findViewById(R.id.login_btn_layout).performClick();
        // The refusal comes back from a request and sets an error on the password field later, so
        // getError is polled until non-null before its text is compared.
        Screens.waitFor("wrong password", () -> password.getError() != null);
        assertEquals("密码错误", password.getError().toString());
        user.setText("nobody");
        login.findViewById(R.id.login_btn_layout).performClick();
        Screens.waitFor("unknown account", () -> user.getError() != null);
        assertEquals("账号不存在", user.getError().toString());
        // After a refusal the form is usable again: the button is relabelled, the username field
        // stays enabled, and LoginManager is back at LOGIN_NONE rather than left in a sign-in
        // state.
        assertEquals("重试", ((TextView) login.findViewById(R.id.login_btn)).getText().toString());
        assertTrue(user.isEnabled());
        assertEquals(LoginManager.LoginState.LOGIN_NONE, LoginManager.getInstance().getLoginState());
    }
}
