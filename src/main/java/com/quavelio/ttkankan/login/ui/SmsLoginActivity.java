/*
 * Phone-number login with an SMS verification code. requestVerifyCode checks the number, asks
 * LoginManager for a code and posts a SmsCountdownTask on the shared handler. attemptLogin checks
 * the number and code, records them in LoginManager and starts loginByPassword with the form
 * locked. Results come back as EventBus events handled on the main thread. An SMS content observer
 * is registered in onCreate and removed in onDestroy. A recreated screen locks and refills the
 * form again if a LOGIN_TYPE_WEB login is still in progress.
 */
package com.quavelio.ttkankan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.UserInfoUtils;
import com.quavelio.ttkankan.login.event.RegisterResultEvent;
import com.quavelio.ttkankan.login.event.SmsCodeResultEvent;
import com.quavelio.ttkankan.login.event.SmsLoginResultEvent;
import com.quavelio.ttkankan.view.TitleBarMain;

import de.greenrobot.event.EventBus;

/**
 * 手机号码登录.
 */
public class SmsLoginActivity extends BaseActivity implements TextView.OnEditorActionListener {

    //获取验证码倒计时的初始值
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * When this flag is set, the next refreshHints call made with a network available shows the
     * network tip once and clears the flag.
     */
    private boolean pendingNetworkRetry;
    private TitleBarMain titleBar;

    EditText phoneInput;
    EditText verifyCodeInput;
    private TextView loginButton;
    private TextView agreementText;
    private View loginButtonLayout;
    private AnimationDot loadingDots;

    /**
     * countdown and codeRequesting are package-private, so SmsCountdownTask and the other helpers
     * that receive this activity can reach them.
     */
    int countdown = COUNTDOWN_SECONDS;
    /**
     * Blocks requestVerifyCode from sending a second request while one is outstanding. A 401 code
     * result clears it.
     */
    boolean codeRequesting = false;

    /**
     * Created at construction on the thread that builds the activity. It is declared before
     * smsObserver, and field initializers run in order, so it is already non-null when the
     * observer receives it.
     */
    Handler handler = new Handler();
    TextView getCodeButton;

    //监听短信数据库的变化
    private ContentObserver smsObserver = new SmsCodeObserver(this,handler);

    private TextWatcher textWatcher = new SmsLoginTextWatcher(this);

    View.OnClickListener clickListener = new SmsLoginClickListener(this);

    public SmsLoginActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SmsLoginActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, SmsLoginActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();

        bindListeners();

        restoreLoginState();

        // Set before anything else can finish the screen, so a caller that used startForResult
        // gets RESULT_OK.
        setResult(RESULT_OK, getIntent());
        EventBus.getDefault().register(this);

        // The SMS observer is registered last and is removed in onDestroy after the EventBus
        // unregistration.
        registerSmsObserver();
    }

    private void bindViews() {
        setContentView(R.layout.activity_login_sms);

        initTitleBar();

        this.phoneInput = (EditText) findViewById(R.id.login_phone);
        this.verifyCodeInput = (EditText) findViewById(R.id.login_verify);
        this.loginButton = (TextView) findViewById(R.id.login_btn);
        this.getCodeButton = (TextView) findViewById(R.id.tv_get_verifycode);
        this.loginButtonLayout = findViewById(R.id.login_btn_layout);
        this.loadingDots = (AnimationDot) findViewById(R.id.login_animation_dot);
        this.agreementText = (TextView) findViewById(R.id.user_argeement);
    }

    private void restoreLoginState() {
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        LoginManager.LoginType loginType = LoginManager.getInstance().getLoginType();
        // Only a LOGIN_TYPE_WEB login that is still marked LOGIN_ING is resumed. The fields are
        // refilled first and the form is locked afterwards.
        if (loginState == LoginManager.LoginState.LOGIN_ING &&
                loginType == LoginManager.LoginType.LOGIN_TYPE_WEB) {
            applyStatusBarTint();
            hideKeyboard();
            setLoginState(true, false, false);
        }
    }

    private void bindListeners() {
        this.loginButtonLayout.setOnClickListener(this.clickListener);
        this.getCodeButton.setOnClickListener(this.clickListener);
        this.phoneInput.setOnClickListener(this.clickListener);
        this.phoneInput.setOnEditorActionListener(this);
        this.phoneInput.addTextChangedListener(this.textWatcher);
        this.verifyCodeInput.setOnEditorActionListener(this);
        this.verifyCodeInput.setOnClickListener(this.clickListener);
        this.verifyCodeInput.addTextChangedListener(this.textWatcher);
        this.agreementText.setOnClickListener(this.clickListener);
    }

    private void initTitleBar() {
        titleBar = (TitleBarMain)findViewById(R.id.title_bar);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.GONE);
        titleBar.setTitle(R.string.login_register);
        titleBar.setLeftClickListener(clickListener);
    }

    private void startCountdown() {
        // Posted rather than run inline, so the first countdown step runs only after the current
        // click handling returns.
        handler.post(new SmsCountdownTask(this));
    }

    /**
     * Resets both hints to their gray defaults, undoing the red hints left by the empty and
     * format-error methods.
     */
    final void refreshHints() {
        this.phoneInput.setHintTextColor(getResources().getColor(R.color.com_text_gray));
        this.phoneInput.setHint(R.string.phone_num_tips);

        this.verifyCodeInput.setHintTextColor(getResources().getColor(R.color.com_text_gray));
        this.verifyCodeInput.setHint(R.string.verify_num_tips);

        if (this.pendingNetworkRetry && NetworkUtil.isNetworkAvailable(this)) {
            this.pendingNetworkRetry = false;
            showNetworkError();
        }
    }

    private void showNetworkError() {
        Toaster.showText(ResourceUtil.getStringById(R.string.error_tips_network));
    }

    final void requestVerifyCode() {
        // Returns early while codeRequesting is true, so taps made during a pending request send
        // nothing.
        if (codeRequesting) {
            return;
        }

        if (!validatePhone()) {
            return;
        }

        // The flag and the disabled button are both set before the network call, so a quick second
        // tap is blocked.
        codeRequesting = true;
        getCodeButton.setEnabled(false);

        String phone = getPhone();
        // The code is requested before the countdown starts; the result arrives as a
        // SmsCodeResultEvent.
        LoginManager.getInstance().requestSmsCode(0, null, phone, null);

        startCountdown();
    }

    final void attemptLogin() {
        refreshHints();

        // The network check comes first, so with no connection the fields stay untouched and only
        // the network tip is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }

        String phone = getPhone();
        String verifyCode = getVerifyCode();

        // validateVerifyCode checks the phone first, so an empty or malformed number is reported
        // before an empty code. verifyCode is read above the check but is only used after it
        // passes.
        if (!validateVerifyCode()) {
            return;
        }

        hideKeyboard();
        // The phone and code are kept through setBirthday and setPhoneNumber. applyStatusBarTint
        // reads them back with getBirthday and getPhoneNumber to refill the form after recreation.
        LoginManager.getInstance().setBirthday(phone);

        LoginManager.getInstance().setPhoneNumber(verifyCode);


        LoginManager.getInstance().loginByPassword(phone, verifyCode);
        // The form stays locked until a SmsLoginResultEvent arrives.
        setLoginState(true, false, false);
    }

    private String getPhone() {
        // Surrounding spaces are dropped, so a whitespace-only entry comes back empty and fails
        // validation.
        return this.phoneInput.getText().toString().trim();
    }

    private String getVerifyCode() {
        return this.verifyCodeInput.getText().toString().trim();
    }

    private boolean validateVerifyCode() {
        String verifyCode = getVerifyCode();
        if(!validatePhone()){
            return false;
        }

        if(TextUtils.isEmpty(verifyCode)){
            showVerifyCodeEmpty();
            return false;
        }

        return true;
    }

    private boolean validatePhone() {
        String phone = getPhone();
        // An empty entry and a number rejected by UserInfoUtils.isValidPhone get different red
        // hints. Both cases clear the field and focus it.
        if(TextUtils.isEmpty(phone)){
            showPhoneEmpty();
            return false;
        }else if(!UserInfoUtils.isValidPhone(phone)){
            showPhoneFormatError();
            return false;
        }

        return true;
    }

    /**
     * Each field is refilled only when its stored value is non-empty, so a missing value leaves
     * that field as it is.
     */
    public void applyStatusBarTint() {
        String birthday = LoginManager.getInstance().getBirthday();
        String phone = LoginManager.getInstance().getPhoneNumber();
        if(!TextUtils.isEmpty(birthday)) {
            phoneInput.setText(birthday);
        }

        if(!TextUtils.isEmpty(phone)) {
            verifyCodeInput.setText(phone);
        }
    }

    private void showLoading() {
        loadingDots.startAnimation();
    }

    private void hideLoading() {
        loadingDots.hideDots();
    }

    /**
     *
     * @param isLogning //是否登录中
     * @param userDisableTouch 用户是否禁用输入框输入
     * @param hasError //是否发生了错误
     */
    public void setLoginState(boolean isLogning, boolean userDisableTouch, boolean hasError) {
        if (isLogning) {
            loginButtonLayout.setClickable(false);
            loginButton.setText("登录中");
            showLoading();
            phoneInput.setTextColor(Color.GRAY);
            phoneInput.setFocusable(false);
            phoneInput.setEnabled(false);
            verifyCodeInput.setTextColor(Color.GRAY);
            verifyCodeInput.setFocusable(false);
            verifyCodeInput.setEnabled(false);
        }else if(!userDisableTouch) {
            hideLoading();
            loginButtonLayout.setClickable(true);
            String tips = hasError ? "重试" : "登录";
            loginButton.setText(tips);
            // setFocusableInTouchMode(true) also makes the view focusable again, which undoes
            // setFocusable(false) from the locked state.
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.setTextColor(getResources().getColor(R.color.com_text_black));
            phoneInput.setEnabled(true);
            verifyCodeInput.setFocusableInTouchMode(true);
            verifyCodeInput.setTextColor(getResources().getColor(R.color.com_text_black));
            verifyCodeInput.setEnabled(true);
        }

    }

    private void showPhoneEmpty() {
        phoneInput.setText("");
        //登录错误警告用的：#e36767

        phoneInput.setHintTextColor(Color.parseColor("#e36767"));
        phoneInput.setHint(ResourceUtil.getStringById(R.string.phone_empty_tips));
        phoneInput.requestFocus();
    }

    private void showPhoneFormatError() {
        // The malformed number is wiped so the format hint can show, and the user has to type the
        // number again in full.
        phoneInput.setText("");

        phoneInput.setHintTextColor(Color.parseColor("#e36767"));
        phoneInput.setHint(ResourceUtil.getStringById(R.string.phone_format_error_tips));
        phoneInput.requestFocus();
    }

    private void showVerifyCodeEmpty() {
        verifyCodeInput.setText("");

        verifyCodeInput.setHintTextColor(Color.parseColor("#e36767"));
        verifyCodeInput.setHint(ResourceUtil.getStringById(R.string.verify_code_empty_tips));
        verifyCodeInput.requestFocus();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both fields' window tokens are passed, so the keyboard is hidden whichever field holds
        // it.
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);

    }


    /**
     * Codes 200 and 201 mean the code was sent. 401 means too many requests and clears
     * codeRequesting, so requestVerifyCode will go ahead again. Other codes are ignored.
     */
    public void onEventMainThread(SmsCodeResultEvent event) {
        switch (event.code) {
            case 200:
            case 201:
                Toaster.showText("验证码发送成功");
                break;
            case 401:
                codeRequesting = false;
                Toaster.showText("发太多了，明天再试吧");
                break;
            default:
                break;
        }
    }

    //手动登录
    public void onEventMainThread(SmsLoginResultEvent event) {
        // Only 200 and 201 break out of the switch and reach finish. 600, a wrong code, and every
        // other code return early after resetting the get-code button text and unlocking the form
        // with the retry label.
        switch (event.code) {
            case 200:
            case 201:
                Toaster.showText("登录成功");
                break;
            case 600:
                Toaster.showText("验证码错误");
                getCodeButton.setText(ResourceUtil.getStringById(R.string.get_verify_tips));
                setLoginState(false,false,true);
                return;
            default:
                Toaster.showText(( "登录失败"));
                getCodeButton.setText(ResourceUtil.getStringById(R.string.get_verify_tips));
                setLoginState(false,false,true);
                return;

        }

        finish();
    }

    public void onEventMainThread(RegisterResultEvent event) {
        if(event.code == 0) {

        }
    }

    private void registerSmsObserver() {
        // notifyForDescendants is true, so changes anywhere under the SMS provider reach
        // smsObserver. The resolver comes from the application context, so the registration
        // outlives the activity unless onDestroy removes it.
        AppContext.getInstance().getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        AppContext.getInstance().getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.login_phone:
                if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    this.verifyCodeInput.requestFocus();
                    handled = true;
                }
                break;
            case R.id.login_verify:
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
        EventBus.getDefault().unregister(this);
        unregisterSmsObserver();
    }
}
