/*
 * Routes clicks on the SMS login screen by view id to SmsLoginActivity. The ids cover the login
 * button, requesting a code, moving focus between the phone and code fields, closing the screen
 * and opening the user agreement.
 */
package com.quavelio.ttkankan.login.ui;

import android.view.View;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

class SmsLoginClickListener implements View.OnClickListener {

    final SmsLoginActivity activity;

    SmsLoginClickListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v
                .getId()) {
            case R.id.login_btn_layout:
                activity.attemptLogin();
                break;
            case R.id.tv_get_verifycode:
                // The code request comes first, then focus moves to the code field, where
                // SmsCodeObserver may also fill in a code it reads.
                activity.requestVerifyCode();
                activity.verifyCodeInput.requestFocus();
                break;
            case R.id.login_phone:
                // Tapping either field area refreshes the hints before it moves focus to that
                // field.
                activity.refreshHints();
                activity.phoneInput.requestFocus();
                break;
            case R.id.login_verify:
                activity.refreshHints();
                activity.verifyCodeInput.requestFocus();
                break;
            case R.id.left_text:
                activity.finish();
                break;
            case R.id.user_argeement:
                LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
                // The agreement page does not open while the login state is LOGIN_ING.
                if (loginState != LoginManager.LoginState.LOGIN_ING) {
                    SimpleWebviewActivity.start(activity, "用户协议", "file:///android_asset/ttkankan_user_agreement.htm");
                }
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
