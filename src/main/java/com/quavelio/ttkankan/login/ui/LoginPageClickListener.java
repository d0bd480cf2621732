/*
 * Routes clicks on the username login screen by view id. Tapping a field resets both hints and
 * focuses that field, the button layout starts a login, the agreement text opens a bundled asset
 * page in SimpleWebviewActivity, and left_text closes the activity.
 */
package com.quavelio.ttkankan.login.ui;

import android.view.View;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

class LoginPageClickListener implements View.OnClickListener {

    final SimpleLoginActivity activity;

    LoginPageClickListener(SimpleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.username:
                // refreshHints runs before focusing, so a red empty-field hint left by a failed
                // attempt turns back to gray.
                activity.refreshHints();
                this.activity.usernameInput.requestFocus();
                break;
            case R.id.password:
                activity.refreshHints();
                this.activity.passwordInput.requestFocus();
                break;
            case R.id.login_btn_layout:
                activity.attemptLogin();
                break;
            case R.id.user_argeement:
                SimpleWebviewActivity.start(this.activity,"用户协议","file:///android_asset/ttkankan_user_agreement.htm");
                break;
            case R.id.left_text:
                this.activity.finish();
                break;
        }
    }
}
