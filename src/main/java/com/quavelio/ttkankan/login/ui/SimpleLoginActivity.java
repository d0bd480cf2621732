/*
 * Username-and-password login screen. A tap on the button layout or the password field's done
 * action runs attemptLogin. It checks the trimmed fields, records the attempt in the LoginManager
 * singleton, starts loginWithCredentials and locks the form. The outcome comes back as a
 * LoginResultEvent delivered on the main thread through EventBus, and it either closes the screen
 * or unlocks the form with an error. If the screen is recreated while a client-type login is still
 * in progress, onCreate locks the form again and refills it from the values attemptLogin stored.
 */
package com.quavelio.ttkankan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.event.LoginResultEvent;
import com.quavelio.ttkankan.login.event.SmsCodeResultEvent;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;
import com.quavelio.ttkankan.view.TitleBarMain;

import de.greenrobot.event.EventBus;

/**
 * 用户名登录.
 *
 */
public class SimpleLoginActivity extends BaseActivity implements TextView
        .OnEditorActionListener {

    private View loginButtonLayout;
    private TextView loginButton;
    private TextView agreementText;

    EditText usernameInput;
    EditText passwordInput;
    public boolean loggingIn;
    /**
     * When this flag is set, the next refreshHints call made with a network available shows the
     * network tip once and clears the flag.
     */
    private boolean pendingNetworkRetry;
    private TitleBarMain titleBar;

    private AnimationDot loadingDots;

    /**
     * Field initializers run at construction, before onCreate, so both listeners already exist
     * when initTitleBar and bindListeners hand them to views.
     */
    private TextWatcher textWatcher = new SimpleLoginTextWatcher(this);
    private View.OnClickListener clickListener = new LoginPageClickListener(this);

    public SimpleLoginActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SimpleLoginActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SimpleLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before listeners are attached and before restoreLoginState touches
        // them.
        bindViews();
        bindListeners();
        restoreLoginState();
        // The result is set up front, so any later finish, including the title bar's left action,
        // returns RESULT_OK to a caller that used startForResult.
        setResult(RESULT_OK, getIntent());
        // This pairs with the unregister in onDestroy. EventBus finds the onEventMainThread
        // methods by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        setContentView(R.layout.activity_login);
        initTitleBar();
        this.usernameInput = (EditText) findViewById(R.id.username);
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.loginButton = (TextView) findViewById(R.id.login_btn);
        this.loginButtonLayout = findViewById(R.id.login_btn_layout);
        this.loadingDots = (AnimationDot) findViewById(R.id.login_animation_dot);
        this.agreementText = (TextView) findViewById(R.id.user_argeement);
    }

    private void initTitleBar() {
        titleBar = (TitleBarMain)findViewById(R.id.title_bar);
        titleBar.setRightVisibility(View.GONE);
        titleBar.setTitle(R.string.login_title_kankan);
        titleBar.setLeftClickListener(clickListener);
    }

    private void bindListeners() {
        this.loginButtonLayout.setOnClickListener(this.clickListener);
        this.usernameInput.setOnClickListener(this.clickListener);
        this.usernameInput.setOnEditorActionListener(this);
        this.usernameInput.addTextChangedListener(this.textWatcher);
        this.passwordInput.setOnClickListener(this.clickListener);
        this.passwordInput.setOnEditorActionListener(this);
        this.passwordInput.addTextChangedListener(this.textWatcher);
        this.agreementText.setOnClickListener(this.clickListener);
    }

    private void restoreLoginState() {
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        LoginManager.LoginType loginType = LoginManager.getInstance().getLoginType();
        // Only a login that is still LOGIN_ING and was started as LOGIN_TYPE_CLIENT is resumed.
        // Any other state leaves the form as laid out.
        if (loginState == LoginManager.LoginState.LOGIN_ING && loginType == LoginManager.LoginType.LOGIN_TYPE_CLIENT) {
            hideKeyboard();
            // The form is locked before applyStatusBarTint refills it, so the restored values
            // appear grayed out.
            setLoginState(true,false,false);
            applyStatusBarTint();
        }
    }

    /**
     * Resets both hints to their gray default text, undoing the red hints set by showAccountEmpty
     * and showPasswordEmpty.
     */
    final void refreshHints() {
        this.usernameInput.setHintTextColor(getResources().getColor(R.color.com_text_gray));
        this.usernameInput.setHint(R.string.user_account_edit_hint);
        this.passwordInput.setHintTextColor(getResources().getColor(R.color.com_text_gray));
        this.passwordInput.setHint(R.string.user_password_edit_hint);

        if (this.pendingNetworkRetry && NetworkUtil.isNetworkAvailable(this)) {
            this.pendingNetworkRetry = false;
            showNetworkError();
        }
    }

    private void showNetworkError() {
        Toaster.showText(ResourceUtil.getStringById(R.string.error_tips_network));
    }

    /**
     * 尝试登录，会先进行必要的输入校验.
     */
    final void attemptLogin() {
        refreshHints();

        // The network check comes before the fields are read, so with no connection the inputs
        // stay untouched and only the network tip is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }

        // Trimming makes whitespace-only input count as empty. For example, "  " fails the check
        // below, while " bob " is sent as "bob".
        String username = this.usernameInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showAccountEmpty();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showPasswordEmpty();
            return;
        }

        hideKeyboard();

        // Input is valid from here on. The state is recorded before the request so that a
        // recreated screen sees LOGIN_ING and can restore the form.
        LoginManager.getInstance().setLoginState(LoginManager.LoginState.LOGIN_ING);
        // The username and password are kept through setNickName and setImgUrl. applyStatusBarTint
        // reads them back with the matching getters to refill the form.
        LoginManager.getInstance().setNickName(username);
        LoginManager.getInstance().setImgUrl(password);

        LoginManager.getInstance().loginWithCredentials(username, password);

        // The form stays locked until a LoginResultEvent either unlocks it or finishes the screen.
        setLoginState(true,false,false);
    }

    /**
     * Refills the form from LoginManager. The name falls back to UserPrefs.getUserName when no
     * nickname is stored, and the field is left alone if both are empty. The password field always
     * gets text, using a fixed placeholder when nothing was stored.
     */
    public void applyStatusBarTint() {
        String nickName = LoginManager.getInstance().getNickName();
        if(TextUtils.isEmpty(nickName)){
            nickName = UserPrefs.getUserName();
        }
        if(!TextUtils.isEmpty(nickName)) {
            usernameInput.setText(nickName);
        }

        String password = LoginManager.getInstance().getImgUrl();
        if(TextUtils.isEmpty(password)){
            passwordInput.setText("password");
        }else {
            passwordInput.setText(password);
        }
    }

    private void showLoading(){
        loadingDots.startAnimation();
    }

    private void hideLoading() {
        loadingDots.hideDots();
    }

    /**
     * Three outcomes. If isLogning is true, both inputs are grayed, disabled and made unfocusable,
     * the button is blocked and the dots start. If it is false and userDisableTouch is false, the
     * dots hide and everything is restored, with the button labelled 重试 after an error and 登录
     * otherwise. If it is false and userDisableTouch is true, nothing changes.
     */
    public void setLoginState(boolean isLogning,boolean userDisableTouch,boolean hasError) {
        if (isLogning) {
            loginButtonLayout.setClickable(false);
            loginButton.setText("登录中");
            showLoading();
            usernameInput.setTextColor(Color.GRAY);
            usernameInput.setFocusable(false);
            usernameInput.setEnabled(false);
            passwordInput.setTextColor(Color.GRAY);
            passwordInput.setFocusable(false);
            passwordInput.setEnabled(false);
        }else if(!userDisableTouch) {
            hideLoading();
            loginButtonLayout.setClickable(true);
            String tips = hasError ? "重试" : "登录";
            loginButton.setText(tips);
            // setFocusableInTouchMode(true) also makes the view focusable again, which undoes the
            // setFocusable(false) from the locked state.
            usernameInput.setFocusableInTouchMode(true);
            usernameInput.setTextColor(getResources().getColor(R.color.com_text_black));
            usernameInput.setEnabled(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.setTextColor(getResources().getColor(R.color.com_text_black));
            passwordInput.setEnabled(true);
        }

    }

    private void showAccountEmpty(){
        // Clearing the text is what lets the red hint show, because a hint appears only on an
        // empty field. It also drops any whitespace the user typed.
        this.usernameInput.setText("");
        this.usernameInput.setHintTextColor(Color.parseColor("#e36767"));
        this.usernameInput.setHint(ResourceUtil.getStringById(R.string.account_empty_tips));
        this.usernameInput.requestFocus();
    }

    private void showPasswordEmpty() {
        passwordInput.setText("");
        passwordInput.setHintTextColor(Color.parseColor("#e36767"));
        passwordInput.setHint(ResourceUtil.getStringById(R.string.password_empty_tips));
        passwordInput.requestFocus();
    }




    /**
     * Both fields' window tokens are passed, so the keyboard is hidden whichever field holds it.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.usernameInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
    }


    /**
     * Result codes: 0 closes the screen, 3 marks the password field, 2 marks the username field,
     * and any other code shows a combined toast. Every failure unlocks the form with the retry
     * label.
     */
    public void onEventMainThread(LoginResultEvent event) {
        if (event.code == 0) {
            Toaster.showText("登录成功");
            finish();
            return;
        }
        if (event.code == 3) {
            setLoginState(false,false,true);
            // errorInfo is a format string that is filled with the message and then parsed as
            // HTML, so setError can show styled text.
            String errorFormat = getString(R.string.errorInfo);
            String errorText = String.format(errorFormat, "密码错误");
            passwordInput.setError(Html.fromHtml(errorText));
            passwordInput.requestFocus();
            return;
        }
        //用户不存在的情况
        if (event.code == 2) {
            setLoginState(false,false,true);
            String errorFormat = getString(R.string.errorInfo);
            String errorText = String.format(errorFormat, "账号不存在");
            usernameInput.setError(Html.fromHtml(errorText));
            usernameInput.requestFocus();
            return;
        }

        Toaster.showText("账号不存在或密码错误");
        setLoginState(false,false,true);

    }

    /**
     * Codes 200 and 201 report that a code was sent, and 401 reports requests that came too often.
     * Any other code is ignored.
     */
    public void onEventMainThread(SmsCodeResultEvent event) {
        switch (event.code) {
            case 200:
            case 201:
                Toaster.showText("验证码发送成功");
                break;
            case 401:
                Toaster.showText("同个手机发短信过于频繁");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.username:
                if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    this.passwordInput.requestFocus();
                    handled = true;
                }
                break;
            case R.id.password:
                if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    attemptLogin();
                    handled = true;
                }
                break;
            default:
                break;
        }
        return handled;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
