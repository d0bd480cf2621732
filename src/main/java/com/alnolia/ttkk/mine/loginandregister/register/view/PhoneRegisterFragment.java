/*
 * Fragment that registers an account with a phone number, password and SMS code, then logs in with
 * the same credentials. Button clicks pass through local validation and network checks before
 * calling the presenter: requestVerifyCode leads to presenter.sendVerifyCode, and register leads
 * to startRegister and presenter.register. Results return through the RegisterView and LoginView
 * callbacks. onSmsSent starts a main-thread countdown that keeps the code button disabled. A
 * register result of 200 triggers LoginManager.login, and the login callbacks then dismiss the
 * progress dialog and finish the activity. The presenter is created and bound in onCreate and
 * unbound and released in onDestroy.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.yiplayer.ActionGuard;

import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.mine.loginandregister.ErrorCodeResolver;
import com.alnolia.ttkk.mine.loginandregister.register.presenter.RegisterPresenter2;

import java.util.regex.Pattern;

public class PhoneRegisterFragment extends KankanBaseFragment
        implements View.OnClickListener, RegisterView, LoginView {

    private static final String TAG = "PhoneRegisterFragment";
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private TextView verifyCodeButton;
    private TextView registerButton;
    private String phoneNumber;
    private String password;
    private String verifyCode;
    private ProgressDialog progressDialog;
    private ImageView phoneClearIcon;
    private ImageView passwordClearIcon;
    private ImageView verifyCodeClearIcon;
    private RegisterPresenter2 presenter;
    private Toolbar toolbar;
    /**
     * Seconds left before another code may be requested; startCountdown resets it to 60 and
     * countdownTask lowers it by one per tick.
     */
    private int countdownSeconds = 60;
    /**
     * Bound to the main looper, so countdownTask can update the button text directly.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Self-reposting one-second tick. startCountdown sets 60, so the first run shows 59 and runs
     * continue until the value reaches 0, which restores the resend label, re-enables the button
     * and stops reposting. If the fragment is no longer added, a tick does nothing and does not
     * repost, which ends the chain.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                countdownSeconds--;
                verifyCodeButton.setText(countdownSeconds + "秒");
                if (countdownSeconds <= 0) {
                    verifyCodeButton.setText("重新发送 ");
                    verifyCodeButton.setEnabled(true);
                    handler.removeCallbacks(countdownTask);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists and is bound for both register and login
        // results; onDestroy unbinds both before releasing it.
        presenter = new RegisterPresenter2(this);
        presenter.bindRegister();
        presenter.bindLogin();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container; the fragment manager attaches the returned view itself.
        View subView = inflater.inflate(R.layout.fragment_phone_register, null);
        return subView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        initViews(view);
    }

    private void initToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.mine_register_toolbar);
        toolbar.inflateMenu(R.menu.menu_register_phone);
        // Only the email-register item has an action. Returning true marks every item click as
        // consumed, including unknown ones.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_register_phone:
                        startFragment(EmailRegisterFragment.class, null);// 邮箱注册
                        break;
                }
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow defers to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View view) {
        verifyCodeButton = (TextView) view.findViewById(R.id.mine_phoneregister_getVerificationCode);
        phoneInput = (EditText) view.findViewById(R.id.mine_phoneRegister_phoneNumber);
        passwordInput = (EditText) view.findViewById(R.id.mine_phoneRegister_password);
        verifyCodeInput = (EditText) view.findViewById(R.id.mine_phoneRegister_verificationCode);
        registerButton = (TextView) view.findViewById(R.id.mine_phoneRegister_btn_register);
        phoneClearIcon = (ImageView) view.findViewById(R.id.mine_reg_phone_account_cancel_iv);
        passwordClearIcon = (ImageView) view.findViewById(R.id.mine_reg_phone_psw_cancel_iv);
        verifyCodeClearIcon = (ImageView) view.findViewById(R.id.mine_reg_phone_verifycode_cancel_iv);
        verifyCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        verifyCodeClearIcon.setOnClickListener(this);
        // Gives the phone field focus and the keyboard once the view has had time to appear.
        requestFocusDelayed(phoneInput);
        // These watchers are what make the clear icons visible, and onClick uses the icons to
        // empty the fields.
        addTextWatchers();
        // 对话框
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在注册...");
        // Cancelling, for example with back while registration is in progress, finishes the whole
        // activity, not just the dialog.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.progress_drawable_animation));
    }

    /**
     * The 200 ms post lets the view attach before focusing and showing the keyboard; focusAndClear
     * also empties the field.
     */
    private void requestFocusDelayed(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAndClear(editText);
            }
        }, 200);
    }

    /**
     * Each watcher shows its field's clear icon while the field has text and hides it once the
     * field is empty. Because it checks the field's current text, clearing through onClick hides
     * the icon again.
     */
    private void addTextWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneInput.getText() != null && !TextUtils.isEmpty(phoneInput.getText())) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordInput.getText() != null && !TextUtils.isEmpty(passwordInput.getText())) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (verifyCodeInput.getText() != null
                        && !TextUtils.isEmpty(verifyCodeInput.getText())) {
                    verifyCodeClearIcon.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Clear icons empty their own field, and the text watcher then hides the icon. The two action
     * buttons start the code and register flows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_reg_phone_account_cancel_iv:
                phoneInput.setText(null);
                break;
            case R.id.mine_reg_phone_psw_cancel_iv:
                passwordInput.setText(null);
                break;
            case R.id.mine_reg_phone_verifycode_cancel_iv:
                verifyCodeInput.setText(null);
                break;
            case R.id.mine_phoneregister_getVerificationCode:
                requestVerifyCode();
                break;
            case R.id.mine_phoneRegister_btn_register:
                register();
                break;
            default:
                ignoreCallback();
                break;
        }

    }

    /**
     * Runs on both hide and show, so any visibility change wipes all three inputs and resets the
     * code button label.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (phoneInput != null) {
            phoneInput.setText("");
        }
        if (passwordInput != null) {
            passwordInput.setText("");
        }
        if (verifyCodeInput != null) {
            verifyCodeInput.setText("");
        }
        if (verifyCodeButton != null) {
            verifyCodeButton.setText("获取验证码");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unbinding and nulling the presenter here is the counterpart to the binding done in
        // onCreate.
        if (presenter != null) {
            presenter.unbindRegister();
            presenter.unbindLogin();
            presenter.release();
            presenter = null;
        }
    }

    /**
     * The keyboard is hidden first so the toasts stay visible. The checks run in order: empty
     * phone, phone format, then network, which fails only when both network checks report no
     * connection. Only if all pass is the code requested.
     */
    private void validateAndSendCode() {
        hideKeyboard();
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.getInstance().showToast("请输入手机号");
        } else if (!isValidPhone(phoneNumber)) {
            ToastUtil.getInstance().showToast("请输入正确的手机号码");
        } else if (!ActionGuard.isNetworkConnected() && !ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("没有可用网络");
        } else {
            presenter.sendVerifyCode(phoneNumber);
        }
    }

    private void hideKeyboard() {
        // Uses the SDK's context rather than the activity. The keyboard is hidden against each
        // field's window token, whichever field had focus.
        Context context = KankanPlayerSDK.getInstance().getContext();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);
    }

    /**
     * Accepts exactly 11 characters starting with 1, then one character from the class, then nine
     * digits. For example, 13812345678 matches, while 12812345678 fails on its second digit and a
     * 10-digit number fails on length.
     */
    private boolean isValidPhone(String phone) {
        String regex = "^[1][3,4,5,7,8][0-9]{9}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    @Override
    public void focusAndClear(EditText editText) {
        editText.setText("");
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    public void ignoreEvent() {

    }

    @Override
    public void openEmailRegister() {
        startFragment(EmailRegisterFragment.class, null);
    }

    /**
     * Network is checked here and again, in combined form, inside validateAndSendCode.
     */
    public void requestVerifyCode() {
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("无网络，请连接网络");
        } else {
            validateAndSendCode();
        }
    }

    @Override
    public void register() {
        // Validation also stores phoneNumber, password and verifyCode in fields, which
        // startRegister and later handleRegisterResult reuse.
        if (validateRegisterInput()) {
            hideKeyboard();
            if (!ActionGuard.getInstance().isNetworkAvailable()) {
                ToastUtil.getInstance().showToast("无网络，请连接网络");
            } else {
                startRegister();
            }
        }
    }

    @Override
    public void ignoreCallback() {

    }

    /**
     * Only the first failing check shows a toast; the method returns true only when every check
     * passes. Phone and code are trimmed, but the password is not, so spaces count toward its
     * length. For example, a 5-character password fails, and lengths from 6 to 16 inclusive pass.
     */
    private boolean validateRegisterInput() {
        phoneNumber = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showInputError(phoneInput, "请输入手机号");
        } else if (TextUtils.isEmpty(password)) {
            showInputError(passwordInput, "请输入密码");
            passwordInput.requestFocus();
        } else if (TextUtils.isEmpty(verifyCode)) {
            showInputError(passwordInput, "请输入验证码");
            verifyCodeInput.requestFocus();
        } else if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("没有可用网络");
        } else if (!isValidPhone(phoneNumber)) {
            ToastUtil.getInstance().showToast("手机格式不正确");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtil.getInstance().showToast("密码长度为6~16位");
        } else {
            return true;
        }
        return false;
    }

    private void showInputError(EditText text, String message) {
        text.requestFocus();
        ToastUtil.getInstance().showToast(message);
    }


    /**
     * The dialog is shown only if it is not already showing, so a second tap does not stack
     * dialogs. The request always uses the values stored by validateRegisterInput.
     */
    private void startRegister() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        presenter.register(phoneNumber, verifyCode, password);
    }

    /**
     * Code 200 logs in with the phone and password stored at validation, but only when the network
     * is available; the event is tracked either way. Code 703 means the number is already
     * registered, so the activity closes. This method does nothing for any other code.
     */
    @Override
    public void handleRegisterResult(int code) {
        if (code == 200) {
            // 注册成功,调用登录接口
            if (ActionGuard.getInstance().isNetworkAvailable()) {
                LoginManager.getInstance().login(phoneNumber, password);
            }
            EventTracker.getInstance().trackEvent("LoginRegister", "register","phoneRegister");
        } else if (code == 703) {
            ToastUtil.getInstance().showToast("手机号码已经注册过,请直接登录");
            getActivity().finish();
        }

    }

    /**
     * The countdown keeps the code button disabled for 60 seconds after a successful send.
     */
    @Override
    public void onSmsSent() {
        ToastUtil.getInstance().showToast("发送短信验证码成功");
        startCountdown();
    }

    @Override
    public void showErrorMessage(int errCode) {
        // Unlike showRequestError, this only shows a toast and leaves the progress dialog as it
        // is.
        ToastUtil.getInstance().showToast(ErrorCodeResolver.getInstance().getMessage(errCode));
    }

    @Override
    public void showRequestError(int errorCode) {
        // Closing the dialog before the toast lets the user retry after a failed request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String errorMessage = ErrorCodeResolver.getInstance().getMessage(errorCode);
        ToastUtil.getInstance().showToast(errorMessage);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void clearSubscriptions() {
        // Only switches the dialog text to the login phase; the dialog stays on screen through
        // login.
        progressDialog.setMessage("正在登录...");
    }

    @Override
    public void onLoginFailed(int errCode, String errorMessage) {
        // Registration has already succeeded at this point, so the user is told to log in again
        // and the screen closes.
        ToastUtil.getInstance().showToast("注册成功，登陆失败，请重新登录");
        progressDialog.dismiss();
        getActivity().finish();
    }

    @Override
    public void onLoginSucceeded(User user) {
        // Login after registration completes the flow, so both the dialog and the activity close.
        progressDialog.dismiss();
        getActivity().finish();
    }

    /**
     * The button is disabled right away, and the first tick runs one second later.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        verifyCodeButton.setEnabled(false);
        handler.postDelayed(countdownTask, 1000);
    }

}
