/*
 * Exercises sign-in, sign-out and registration through the login and register screens. Results are
 * checked through LoginManager's state and the toast and dialog texts the screens show. Tests
 * cover account sign-in from the mine tab and sign-out in settings, phone registration with an SMS
 * code, and email registration with a captcha image. Others cover refused empty or malformed
 * input, a banned account, and the forgot-password and third-party buttons. RegisterActivity is
 * always started from the intent the login screen fires.
 */
package com.alnolia.ttkk.mine.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.loginandregister.register.view.RegisterActivity;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;
import com.alnolia.ttkk.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Casts the view to EditText and replaces its text; an id that is not an EditText fails the
     * test with a ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signInFromMineTabThenSignOutInSettings() {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main.findViewById(R.id.ll_my));
        Screens.tap(main.findViewById(R.id.tv_login));

        // Screens.follow picks up the login screen that the tv_login tap started.
        LoginRegisterActivity login = Screens.follow(main, LoginRegisterActivity.class);
        type(login, R.id.mine_login_et_account, "13800000001");
        type(login, R.id.mine_login_et_password, "secret12");
        Screens.tap(login.findViewById(R.id.mine_login_btn_login));
        // A successful sign-in closes the login screen, so isFinishing is the signal that the
        // sign-in went through.
        Screens.waitFor("the login screen to close", login::isFinishing);

        // Back on the mine tab, the header shows the signed-in user.
        Screens.tap(main.findViewById(R.id.ll_homepage));
        Screens.tap(main.findViewById(R.id.ll_my));
        // Looked up through the MineFragment found by tag, since tv_nickname also occurs in other
        // views.
        TextView nickname = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())
                .getView().findViewById(R.id.tv_nickname);
        Screens.waitFor("the nickname", () -> "Kiki".contentEquals(nickname.getText()));

        SettingActivity settings = Screens.start(SettingActivity.class);
        // Logout asks first; confirming must close settings and leave LoginManager reporting
        // signed out.
        Screens.tap(settings.findViewById(R.id.btn_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the settings to close", settings::isFinishing);
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerByPhoneWithSmsCodeSignsIn() {
        LoginRegisterActivity login = Screens.start(LoginRegisterActivity.class);
        Screens.tap(login.findViewById(R.id.mine_login_registe));
        // Starting RegisterActivity from the intent the tap fired keeps whatever extras the login
        // screen puts on it.
        RegisterActivity register = Screens.start(RegisterActivity.class, Screens.nextStarted(login));
        type(register, R.id.mine_phoneRegister_phoneNumber, "13900000021");
        Screens.tap(register.findViewById(R.id.mine_phoneregister_getVerificationCode));
        Screens.waitForToast("发送短信验证码成功");
        // Once a code has been sent, the get-code button must be disabled, checked right after the
        // toast.
        assertFalse(register.findViewById(R.id.mine_phoneregister_getVerificationCode).isEnabled());

        type(register, R.id.mine_phoneRegister_password, "abc12345");
        // 111111 is refused with a toast and the screen stays open; 246810 is the code that then
        // completes registration.
        type(register, R.id.mine_phoneRegister_verificationCode, "111111");
        Screens.tap(register.findViewById(R.id.mine_phoneRegister_btn_register));
        Screens.waitForToast("验证码错误");

        type(register, R.id.mine_phoneRegister_verificationCode, "246810");
        Screens.tap(register.findViewById(R.id.mine_phoneRegister_btn_register));
        Screens.waitFor("the register screen to close", register::isFinishing);
        // The saved account is the phone number typed, and the user ends signed in.
        assertEquals("13900000021", LoginManager.getInstance().getSavedAccount());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerByEmailWithCaptchaSignsIn() {
        LoginRegisterActivity login = Screens.start(LoginRegisterActivity.class);
        Screens.tap(login.findViewById(R.id.mine_login_registe));
        RegisterActivity register = Screens.start(RegisterActivity.class, Screens.nextStarted(login));
        Toolbar toolbar = register.findViewById(R.id.mine_register_toolbar);
        // The toolbar item action_register_phone switches the screen to the email form, whose
        // captcha image loads afterwards, so the test waits for its drawable.
        toolbar.getMenu().performIdentifierAction(R.id.action_register_phone, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the captcha", () ->
                ((android.widget.ImageView) register.findViewById(R.id.mine_emailRegister_image_verificationCode))
                        .getDrawable() != null);

        type(register, R.id.mine_emailRegister_emailAddress, "newcomer@mail.example");
        type(register, R.id.mine_emailRegister_password, "abc12345");
        Screens.tap(register.findViewById(R.id.mine_emailRegister_btn_register));
        Screens.waitForToast("请输入验证码");

        // K7M2 is the captcha answer that lets registration finish.
        type(register, R.id.mine_emailRegister_verificationCode, "K7M2");
        Screens.tap(register.findViewById(R.id.mine_emailRegister_btn_register));
        Screens.waitFor("the register screen to close", register::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void wrongOrEmptyInputIsRefused() {
        LoginRegisterActivity login = Screens.start(LoginRegisterActivity.class);
        // The empty account and empty password checks answer at once, so the latest toast is read
        // straight after the tap; the wrong password needs an answer and is waited for.
        Screens.tap(login.findViewById(R.id.mine_login_btn_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mine_login_et_account, "13800000001");
        Screens.tap(login.findViewById(R.id.mine_login_btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mine_login_et_password, "wrong-one");
        Screens.tap(login.findViewById(R.id.mine_login_btn_login));
        Screens.waitForToast("帐号或密码错误");
        assertFalse(login.isFinishing());

        Screens.tap(login.findViewById(R.id.mine_login_registe));
        RegisterActivity register = Screens.start(RegisterActivity.class, Screens.nextStarted(login));
        // 12800000000 is refused by the number check without waiting, so no code is requested for
        // it.
        type(register, R.id.mine_phoneRegister_phoneNumber, "12800000000");
        Screens.tap(register.findViewById(R.id.mine_phoneregister_getVerificationCode));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.mine_phoneRegister_phoneNumber, "13800000002");
        // A three-letter password is refused on the register tap, even with a code that worked
        // before.
        type(register, R.id.mine_phoneRegister_password, "abc");
        type(register, R.id.mine_phoneRegister_verificationCode, "246810");
        Screens.tap(register.findViewById(R.id.mine_phoneRegister_btn_register));
        assertEquals("密码长度为6~16位", ShadowToast.getTextOfLatestToast());
        // A number that has an account already cannot get a code.
        Screens.tap(register.findViewById(R.id.mine_phoneregister_getVerificationCode));
        Screens.waitForToast("手机号码已经注册过,请直接登录");
        // None of the refused attempts may leave anyone signed in.
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void bannedAccountIsToldAndNotSignedIn() {
        LoginRegisterActivity login = Screens.start(LoginRegisterActivity.class);
        // "ann" with this password is answered as a banned account.
        type(login, R.id.mine_login_et_account, "ann");
        type(login, R.id.mine_login_et_password, "secret12");
        Screens.tap(login.findViewById(R.id.mine_login_btn_login));
        // The "正在登录..." progress dialog is an AlertDialog too: wait for the banned one.
        Screens.waitFor("the banned dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("封禁"));
        // Confirming the banned dialog closes the login screen and no user is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertNull(LoginManager.getInstance().getUser());
    }

    @Test
    public void forgotPasswordOpensTheSecurityPageAndQqSignInEndsSignedOut() {
        LoginRegisterActivity login = Screens.start(LoginRegisterActivity.class);
        Screens.tap(login.findViewById(R.id.mine_login_forgetpassword));
        // The forgot-password tap fires an ACTION_VIEW intent whose data carries
        // redirecturl=forgot_pwd.
        Intent web = Screens.nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().contains("redirecturl=forgot_pwd"));

        // The third-party sign-in button must leave the user signed out and the login screen open.
        Screens.tap(login.findViewById(R.id.mine_login_iv_QQLogin));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
