/*
 * A fragment screen that registers an account with an email and password, optionally with an image
 * captcha, and then logs the new account in. It builds a RegisterPresenter in onCreate and
 * releases it in onDestroy, and the presenter reports back through the callback methods:
 * onCaptchaReceived, onRegisterSuccess and onRegisterError, showLoggingIn, and onLoginSuccess and
 * onLoginError. A captcha is requested once the activity is created and again after each failed
 * registration, and its key and id are kept in fields for the next registration. The register
 * button validates the fields locally, shows a progress dialog and passes the values to the
 * presenter, and later login or registration error callbacks dismiss that dialog.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.yiplayer.ActionGuard;

import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.mine.loginandregister.register.presenter.RegisterPresenter;
import com.alnolia.ttkk.mine.loginandregister.ErrorCodeResolver;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailRegisterFragment extends KankanBaseFragment implements View.OnClickListener, RegisterCallback, RegisterNavigator {
    
    private static final int REQUEST_CODE = 1;
    private RegisterPresenter                  presenter;
    // set once a verification code image has been received
    private boolean                            captchaRequired = false;
    /**
     * Identifiers of the last captcha image that decoded successfully; they stay null until one
     * arrives and are passed unchanged to presenter.register.
     */
    private String                     captchaKey;
    private String                     captchaId;
    /**
     * Copied in doRegister so onRegisterSuccess can log in with exactly the values that were
     * registered; the email is trimmed and the password is not.
     */
    private String                     email;
    private String                     password;
    private Toolbar    toolbar;
    private ImageView  verificationCodeImage;
    private TextView   blurryText;
    private EditText   emailInput;
    private EditText   passwordInput;
    private EditText   verificationCodeInput;
    private TextView   registerButton;
    private ImageView  emailClearButton;
    private ImageView  passwordClearButton;
    /**
     * Shared by registration and the follow-up login; showLoggingIn only changes its message, so
     * one dialog stays up from register click to login result.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "EmailRegisterFragment";
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created, attached and given its listener here, and onDestroy undoes all
        // three before dropping the reference.
        presenter = new RegisterPresenter(this);
        presenter.attach();
        presenter.registerListener();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so the layout root's own layout parameters are not
        // applied against a container.
        View view = inflater.inflate(R.layout.fragment_email_register, null);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        initViews(view);
    }
    
    private void initToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.mine_register_toolbar);
        toolbar.inflateMenu(R.menu.menu_register_email);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the action_register_email item is handled, and it opens
                // PhoneRegisterFragment; any other id falls through.
                switch (item.getItemId()) {
                    case R.id.action_register_email:
                        startFragment(PhoneRegisterFragment.class, null);
                        break;
                    default:
                        break;
                }
                // Returning true marks every menu click as consumed, including unhandled ids.
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    
    private void initViews(View view) {
        verificationCodeImage = (ImageView) view.findViewById(R.id.mine_emailRegister_image_verificationCode);
        blurryText = (TextView) view.findViewById(R.id.mine_emailRegister_blurry);
        emailInput = (EditText) view.findViewById(R.id.mine_emailRegister_emailAddress);
        passwordInput = (EditText) view.findViewById(R.id.mine_emailRegister_password);
        verificationCodeInput = (EditText) view.findViewById(R.id.mine_emailRegister_verificationCode);
        registerButton = (TextView) view.findViewById(R.id.mine_emailRegister_btn_register);
        emailClearButton = (ImageView) view.findViewById(R.id.mine_reg_email_account_cancel_iv);
        passwordClearButton = (ImageView) view.findViewById(R.id.mine_reg_email_psw_cancel_iv);
        // All clickable views share this fragment's onClick, which dispatches on the view id.
        blurryText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        emailClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        focusEmailInput(emailInput);
        addTextWatchers();
        // Cancelling the dialog, for example with the back key, finishes the whole activity;
        // touches outside it are ignored because of setCanceledOnTouchOutside(false).
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在注册...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EmailRegisterFragment.this.getActivity().finish();
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R
                .drawable.progress_drawable_animation));
    }
    
    private void focusEmailInput(final EditText emailInput) {
        // Focusing is deferred by 200 ms on the view's message queue; showInputWithFocus also
        // empties the field before opening the keyboard.
        emailInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputWithFocus(emailInput);
            }
        }, 200);
    }
    
    private void addTextWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds at least one character and
                // hides again when it becomes empty.
                if (EmailRegisterFragment.this.emailInput.getText() != null && !TextUtils.isEmpty(EmailRegisterFragment.this.emailInput.getText())) {
                    EmailRegisterFragment.this.emailClearButton.setVisibility(View.VISIBLE);
                } else {
                    emailClearButton.setVisibility(View.GONE);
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
                if (EmailRegisterFragment.this.passwordInput.getText() != null && !TextUtils.isEmpty(EmailRegisterFragment.this.passwordInput.getText())) {
                    EmailRegisterFragment.this.passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first captcha is fetched only when the network is available; without one,
        // captchaRequired stays false and validation will not ask for a code.
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("无网络，请连接网络");
        } else {
            presenter.requestVerificationCode();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard here keeps it from staying open after the screen is paused.
        hideKeyboard();
    }
    
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field's window token is passed in turn, so the keyboard is closed whichever field
        // last had focus.
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(verificationCodeInput.getWindowToken(), 0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The captcha flag is reset and the dialog dismissed before the presenter is detached,
        // unregistered and destroyed, and the presenter field is nulled so this block runs only
        // once.
        captchaRequired = false;
        clearSubscriptions();
        if (presenter != null) {
            presenter.detach();
            presenter.unregisterListener();
            presenter.destroy();
            presenter = null;
        }
    }
    
    /**
     * Its only effect is dismissing the progress dialog if it is showing.
     */
    protected void clearSubscriptions() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mine_reg_email_account_cancel_iv:
                emailInput.setText(null);
                break;
            case R.id.mine_reg_email_psw_cancel_iv:
                passwordInput.setText(null);
                break;
            case R.id.mine_emailRegister_blurry:
                refreshVerificationCode();
                break;
            case R.id.mine_emailRegister_btn_register:
                onRegisterClicked();
                break;
            default:
                // Ids not listed fall through to onIdle, which does nothing.
                onIdle();
                break;
        }
    }
    
    private void refreshVerificationCode() {
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("无网络，请连接网络");
        } else if (captchaRequired) {
            verificationCodeInput.setText(null);
            presenter.requestVerificationCode();
        }
    }
    
    @Override
    public void showInputWithFocus(EditText input) {
        input.setText("");
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }
    
    @Override
    public void switchToPhoneRegister() {
        startFragment(PhoneRegisterFragment.class, null);
    }
    
    @Override
    public void onRegisterClicked() {
        if (validateInput()) {
            if (!ActionGuard.getInstance().isNetworkAvailable()) {
                ToastUtil.getInstance().show("无网络，请连接网络");
            } else {
                hideKeyboard();
                doRegister();
            }
        }
    }
    
    /**
     * Checks run in a fixed order and only the first failure is reported, so an empty email and an
     * empty password together give only the email message. The captcha is demanded only when
     * captchaRequired is set, and the network is checked before the email format. The password is
     * not trimmed, so spaces count toward the inclusive 6 to 16 range: five characters fail and
     * sixteen pass.
     */
    private boolean validateInput() {
        boolean success = false;
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String verificationCode = verificationCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showError(emailInput, "请输入邮箱帐号");
        } else if (TextUtils.isEmpty(password)) {
            showError(passwordInput, "请输入密码");
            passwordInput.requestFocus();
        } else if (captchaRequired && TextUtils.isEmpty(verificationCode)) {
            showError(passwordInput, "请输入验证码");
            verificationCodeInput.requestFocus();
        } else if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("没有可用网络");
        } else if (!isValidEmail(email)) {
            ToastUtil.getInstance().show("邮箱格式不正确");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtil.getInstance().show("密码长度为6~16位");
        } else {
            success = true;
        }
        return success;
    }
    
    private void showError(EditText input, String message) {
        input.requestFocus();
        ToastUtil.getInstance().show(message);
    }
    
    private boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        } else {
            String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(email);
            
            // matches() tests the whole string, so trailing text after a valid address makes it
            // fail; the pattern is recompiled on every call.
            return matcher.matches() ? true : false;
        }
    }
    
    private void doRegister() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String verificationCode = verificationCodeInput.getText().toString().trim();
        this.email = email;
        this.password = password;
        // The dialog is shown only if it is not already visible, so a repeated click does not
        // stack a second show.
        if (progressDialog != null && !progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // The captcha id and key are still null here if no image was ever decoded, and the typed
        // code may then be an empty string.
        presenter.register(email, password, verificationCode, captchaId, captchaKey);
    }
    
    
    @Override
    public void closeActivity() {
        getActivity().finish();
    }
    
    @Override
    public void onIdle() {
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // All three fields are cleared on both hiding and showing, and the null checks cover calls
        // that arrive before initViews has run.
        if (emailInput != null) emailInput.setText("");
        if (passwordInput != null) passwordInput.setText("");
        if (verificationCodeInput != null) verificationCodeInput.setText("");
    }
    
    @Override
    public void onCaptchaReceived(String captchaKey, String captchaId, byte[] imageDataBytes) {
        // decodeByteArray returns null for bytes it cannot decode; in that case the stored key, id
        // and flag are left as they were and the image is not replaced.
        Bitmap imageFromServer = BitmapFactory.decodeByteArray(imageDataBytes, 0, imageDataBytes.length);
        if (imageFromServer != null) {
            captchaRequired = true;
            this.captchaId = captchaId;
            this.captchaKey = captchaKey;
            verificationCodeImage.setImageBitmap(imageFromServer);
        }
    }
    
    @Override
    public void onRegisterSuccess(int uid, String nickName, String avatarUrl) {
        // Login uses the email and password saved by doRegister; without a network no login
        // starts, but the tracking event below is still sent.
        if (ActionGuard.getInstance().isNetworkAvailable()) {
            LoginManager.getInstance().login(email, password);
        }
        EventTracker.getInstance().onEvent("LoginRegister", "register", "emailRegister");
    }
    
    @Override
    public void onRegisterError(int error) {
        progressDialog.dismiss();
        // Code 500 gets a fixed server-error message, and every other code is turned into text by
        // ErrorCodeResolver.
        if (error == 500) {
            ToastUtil.getInstance().show("服务器内部错误");
        } else {
            String message = ErrorCodeResolver.getInstance().getMessage(error);
            ToastUtil.getInstance().show(message);
        }
        // After any failed attempt, the typed code is cleared and a fresh captcha is requested
        // when online, so the next attempt sends a new key and id.
        verificationCodeInput.setText(null);
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("无网络，请连接网络");
        } else {
            presenter.requestVerificationCode();
        }
    
    }
    
    @Override
    public void onLoginError(int code, String message) {
        // Two toasts follow each other, a generic one and then the login manager's message for the
        // code, and the activity is then closed even though the account was created.
        ToastUtil.getInstance().show("注册成功，登陆失败，请重新登录");
        progressDialog.dismiss();
        ToastUtil.getInstance().show(LoginManager.getInstance().getErrorMessage(code));
        getActivity().finish();
    }
    
    @Override
    public void showLoggingIn() {
        // The dialog already shown by doRegister is reused and only its text changes to show that
        // login is in progress.
        progressDialog.setMessage("注册成功，正在登陆...");
    }
    
    @Override
    public void onLoginSuccess(User user) {
        // A successful login dismisses the dialog and closes the hosting activity, which ends the
        // registration flow.
        progressDialog.dismiss();
        getActivity().finish();
    }
    
    @Override
    public void onDone() {
    }
}
