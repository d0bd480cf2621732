/*
 * Login screen fragment that collects an account and password, or starts a QQ, WeChat or Weibo
 * login, and hands the work to a LoginPresenter. The presenter is created in onCreate and reports
 * back through the LoginView callbacks implemented here: showLoginProgress, onUserLoginSuccess,
 * onUserLoginFailed, showAccountBanned and finishAfterLogout. One shared progress dialog covers
 * every login path and is shown or dismissed to match the presenter's logging-in state on each
 * resume. Results from the QQ SDK and from ShareManager's SSO handler come back through
 * onActivityResult. Intent extras read in onResume decide whether a successful login sets a result
 * on the host activity.
 */
package com.alnolia.ttkk.mine.loginandregister.login.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.mine.loginandregister.login.presenter.LoginPresenter;
import com.alnolia.ttkk.mine.loginandregister.QqLoginHelper;
import com.alnolia.ttkk.utils.ShareManager;


import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.loginandregister.login.model.entity.LoginStatus;
import com.alnolia.ttkk.mine.loginandregister.register.view.PhoneRegisterFragment;
import com.alnolia.ttkk.mine.loginandregister.register.view.RegisterActivity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.yiplayer.ActionGuard;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import com.alnolia.phone.util.PreferenceUtil;
import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.widget.ConfirmDialog;

import com.alnolia.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick handles every tappable view registered in
 * initViews, dispatching by view id.
 */
public class LoginFragment extends KankanBaseFragment implements View.OnClickListener, LoginView {
    private static final String TAG = "LoginActivity";
    /**
     * Boolean intent extra; when true, a successful login sets result code 150 on the host
     * activity.
     */
    private static final String NEED_RESULT_KEY = "need_result";
    private TextView displayPasswordView;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView forgetPasswordView;
    private TextView registerView;
    private ImageView qqLoginIcon, wechatLoginIcon, weiboLoginIcon;
    private Toolbar toolbar;

    public static final String OPEN_FROM_KEY = "open_from";
    private String openFrom = null;
    private boolean needResult = false;
    /**
     * Set only by the WeChat button, and cleared at the start of every click, on success and on
     * failure.
     */
    private boolean pendingWechatLogin = false;
    private Dialog bannedDialog = null;
    private ImageView accountClearIcon;
    private ImageView passwordClearIcon;
    /**
     * Created once in initViews and reused by all login paths; onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;
    private LoginPresenter presenter;
    private UMShareAPI shareApi;
    /**
     * Banned-account OK action: logs out through the presenter, overwrites the cached "user_info"
     * preference with an empty string, then closes the host activity.
     */
    private DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            presenter.logout();
            // 清空缓存中的登录信息使之无效
            PreferenceUtil.putString(KankanPlayerSDK.getInstance().getContext(), "user_info", "");

            getActivity().finish();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated runs, because restoreSavedAccount queries
        // it for the saved account.
        presenter = new LoginPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAccountManager();
        initToolbar(view);
        initViews(view);
        // Runs after initViews because it writes to the input fields that initViews looks up.
        restoreSavedAccount();
    }


    private void initToolbar(View view) {
        toolbar = view.findViewById(R.id.mine_login_toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View view) {
        displayPasswordView = view.findViewById(R.id.mine_login_displayPassword);
        accountInput = view.findViewById(R.id.mine_login_et_account);
        passwordInput = view.findViewById(R.id.mine_login_et_password);
        loginButton = view.findViewById(R.id.mine_login_btn_login);
        forgetPasswordView = view.findViewById(R.id.mine_login_forgetpassword);
        registerView = view.findViewById(R.id.mine_login_registe);
        qqLoginIcon = view.findViewById(R.id.mine_login_iv_QQLogin);
        wechatLoginIcon = view.findViewById(R.id.mine_login_iv_WechatLogin);
        weiboLoginIcon = view.findViewById(R.id.mine_login_iv_WeiboLogin);
        accountClearIcon = view.findViewById(R.id.mine_login_account_cancel_iv);
        passwordClearIcon = view.findViewById(R.id.mine_login_psw_cancel_iv);

        displayPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        wechatLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        accountClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);

        addInputWatchers();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在登录...");
        progressDialog.setCancelable(true);
        // Cancelling the dialog, for example with the back key, also triggers the activity's back
        // handling, so the screen is left rather than left waiting.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().onBackPressed();
            }
        });
        // Touches outside the dialog are ignored, so only the back key can cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(
                getResources().getDrawable(R.drawable.progress_drawable_animation));
    }

    /**
     * Each watcher shows its clear icon only while its field holds at least one character, and
     * hides it again once the field is emptied.
     */
    private void addInputWatchers() {
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (accountInput.getText() != null && !TextUtils.isEmpty(accountInput.getText())) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                } else {
                    accountClearIcon.setVisibility(View.GONE);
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
    }

    /**
     * With a saved account, focus moves to the password field; otherwise it moves to the empty
     * account field. focusAndShowKeyboard then clears whichever field it focuses, so the restored
     * account text itself is kept.
     */
    private void restoreSavedAccount() {
        String savedAccount = presenter.getSavedAccount();
        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
            accountInput.clearFocus();
            requestFocusDelayed(passwordInput);
        } else {
            requestFocusDelayed(accountInput);
        }
    }

    private void checkAccountManager() {
        if (LoginManager.getInstance() != null) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * QQ login and app-bar request codes go to the Tencent SDK with QqLoginHelper's listener.
     * Every result, whatever its request code, is also offered to ShareManager's SSO handler when
     * an instance is available.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN ||
                requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR) {
            // qq登录
            Tencent.onActivityResultData(requestCode, resultCode, data, QqLoginHelper.loginListener);
        }
        if (ShareManager.getInstance(getActivity()) != null)
            ShareManager.getInstance(getActivity()).getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish() does not return early; the rest of onResume still runs for this call.
        if (presenter.isLoggedIn()) {
            getActivity().finish();
        }
        presenter.resume();
        // Keeps the dialog in step with a login that may have kept running while the fragment was
        // paused, such as a return from an external login app.
        if (presenter.isLoggingIn()) {
            progressDialog.show();
            hideSoftKeyboard();
        } else {
            progressDialog.dismiss();
        }

        // The extras are read again on every resume, so openFrom and needResult reflect the
        // current activity intent.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            openFrom = intent.getStringExtra(OPEN_FROM_KEY);
            needResult = intent.getBooleanExtra(NEED_RESULT_KEY, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        ShareManager.getInstance(getActivity());
        ShareManager.release();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Posts the focus request through the EditText's handler 200 ms later instead of performing it
     * directly during view setup.
     */
    private void requestFocusDelayed(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAndShowKeyboard(editText);
            }
        }, 200);
    }

    /**
     * Clears the field before focusing it, then asks the input method to show the keyboard if the
     * fragment is still attached to an activity.
     */
    public void focusAndShowKeyboard(EditText editText) {
        editText.setText("");
        editText.requestFocus();
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }
    }

    /**
     * Hides the keyboard for the windows of both fields; skipped when getActivity() is null
     * because the fragment is detached.
     */
    private void hideSoftKeyboard() {
        Logger.debug("LoginFragment", "hideSoftKeyboard");
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Reset before dispatch, so only the WeChat branch leaves the flag set after a click.
        pendingWechatLogin = false;
        int id = view.getId();
        switch (id) {
            case R.id.mine_login_account_cancel_iv: {
                accountInput.setText(null);
                break;
            }
            case R.id.mine_login_displayPassword: {
                togglePasswordVisibility();
                break;
            }
            case R.id.mine_login_psw_cancel_iv: {
                passwordInput.setText(null);
                break;
            }
            // The analytics event is recorded on every tap, including taps rejected by validation
            // or by the no-network check.
            case R.id.mine_login_btn_login: {
                performLogin();
                EventTracker.getInstance().trackEvent("LoginRegister", "login", "accountAndPassword");
                break;
            }

            // Opens the password-recovery page in an external viewer when the network is
            // available; otherwise shows a no-network toast. The event is tracked in both cases.
            case R.id.mine_login_forgetpassword: {
                if (ActionGuard.getInstance().isNetworkAvailable()) {
                    Uri uri = Uri.parse("http://security.example/?redirecturl=forgot_pwd&referfrom=I_01");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.getInstance().show("无网络，请连接网络");
                }
                EventTracker.getInstance().trackEvent("LoginRegister", "login", "forgetPassword");
                break;
            }

            case R.id.mine_login_registe: {
                openRegister();
                break;
            }

            case R.id.mine_login_iv_WechatLogin: {
                loginWithWechat();
                EventTracker.getInstance().trackEvent("LoginRegister", "login", "qqLogin");
                break;
            }

            case R.id.mine_login_iv_QQLogin: {
                loginWithQq();

                EventTracker.getInstance().trackEvent("LoginRegister", "login", "qqLogin");
                break;
            }

            case R.id.mine_login_iv_WeiboLogin: {
                loginWithWeibo();
                EventTracker.getInstance().trackEvent("LoginRegister", "login", "qqLogin");
                break;
            }

            default:
                onNoAction();
                break;
        }
    }

    @Override
    public void clearSubscriptions() {
        getActivity().finish();
    }

    @Override
    public void finishActivity() {
        ((LoginRegisterActivity) getActivity()).setCurrentFragment(0, 3);
    }

    /**
     * Visibility state is held in the label text itself: "显示密码" means the password is hidden now.
     * Each tap swaps the input type and the label together, and then the cursor is moved back to
     * the end of the password.
     */
    @Override
    public void togglePasswordVisibility() {
        if (displayPasswordView.getText().toString().equals("显示密码")) {
            if (passwordInput != null) {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            displayPasswordView.setText("隐藏密码");
        } else {
            if (passwordInput != null) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            displayPasswordView.setText("显示密码");
        }

        LoginManager.getInstance().setCursorToEnd(passwordInput);
        Logger.debug(TAG, "executed displayPassword OnClick()");
    }

    @Override
    public void performLogin() {
        hideSoftKeyboard();
        // A login already in progress makes a second tap only show a toast, so no duplicate
        // request is started.
        if (!LoginManager.getInstance().isLoggingIn()) {
            attemptLogin();
        } else {
            ToastUtil.getInstance().show("正在登录...");
        }
    }

    /**
     * Checks run in order: empty account, then empty password, then network availability. Only
     * when all pass does the presenter receive the credentials.
     */
    private void attemptLogin() {
        // The account is trimmed, so an input of "  " becomes "" and gets the enter-username
        // prompt.
        String account = accountInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed and a
        // password of " " counts as non-empty.
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            accountInput.requestFocus();
            ToastUtil.getInstance().show("请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            ToastUtil.getInstance().show("请输入密码");
        } else if (ActionGuard.getInstance().isNetworkAvailable()) {
            presenter.login(account, password);
        } else {
            ToastUtil.getInstance().show("没有可用网络");
        }
        Logger.debug(TAG, "executed login OnClick()");
    }

    @Override
    public void openRegister() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("intent_fragment_name", PhoneRegisterFragment.class.getName());
        startActivity(intent);
    }

    /**
     * Shows the shared progress dialog before handing this fragment and its activity to
     * QqLoginHelper; the outcome later arrives through onActivityResult.
     */
    @Override
    public void loginWithQq() {
        progressDialog.show();
        QqLoginHelper.login(this, getActivity());
    }

    /**
     * If the presenter reports WeChat as unavailable, nothing else happens and no dialog is shown.
     * Otherwise LoginManager's WeChat flag is set before the presenter starts the login.
     */
    @Override
    public void loginWithWechat() {
        pendingWechatLogin = true;
        if (!presenter.isWechatUnavailable(getActivity())) {
            LoginManager.getInstance().isWechatLogin = true;
            progressDialog.show();

            presenter.loginWithWechat(getActivity());
        }
    }

    /**
     * Starts the Weibo login through ShareManager, then sends a "WeiboUpBackCount" analytics event
     * only when the fragment is still attached.
     */
    @Override
    public void loginWithWeibo() {
        progressDialog.show();
        ShareManager.getInstance(getActivity()).loginWithWeibo();
        // Weibo点击量统计
        Map<String, String> map = new HashMap<>();
        map.put("loginWeibo", "weibo登录开始");
        FragmentActivity context = getActivity();
        if (context != null) {
            MobclickAgent.onEvent(context, "WeiboUpBackCount", map);
        }
    }


    @Override
    public void onNoAction() {

    }

    /**
     * Each hide or show clears the typed password and resets the toggle label, so the next tap on
     * it takes the reveal branch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (passwordInput != null) {
            passwordInput.setText("");
        }

        if (displayPasswordView != null) {
            displayPasswordView.setText("显示密码");
        }
    }

    @Override
    public void showLoginProgress() {
        progressDialog.show();
        Logger.debug(TAG, "onUserLoginInProgress");
    }

    /**
     * Any failure closes the dialog and clears the WeChat flag before the code is checked.
     */
    @Override
    public void onUserLoginFailed(int failedCode, String failedMsg) {
        progressDialog.dismiss();
        pendingWechatLogin = false;
        Logger.debug(TAG, "onUserLoginFailed:" + failedCode);
        // -2: 用户取消，不提示
        switch (failedCode) {
            case -2:
                break;
            default:
                // Non-silent codes are turned into user text by LoginManager.getErrorMessage.
                ToastUtil.getInstance().show(LoginManager.getInstance().getErrorMessage(failedCode));
                break;
        }
    }

    /**
     * Reports the numeric user id to the presenter, optionally sets the activity result, marks
     * LoginStatus as logged in, then asks LoginManager to refresh.
     */
    @Override
    public void onUserLoginSuccess(User user) {
        Logger.debug(TAG, "onUserLogin,user:" + user.nickName);
        // user.id must hold a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException before any of the later steps run.
        presenter.onUserLoggedIn(Integer.parseInt(user.id));
        pendingWechatLogin = false;

        // Result code 150 is set only when the opening intent carried need_result=true, as read in
        // onResume.
        if (needResult) {
            getActivity().setResult(150);
        }
        LoginStatus.getInstance().setLogin(true);

        LoginManager.getInstance().refresh();
    }

    @Override
    public void onUserLogout() {
        Logger.debug(TAG, "onUserLogout");
    }

    /**
     * Builds the banned-account dialog and keeps it in bannedDialog; its only button runs
     * exitClickListener.
     */
    @Override
    public void showAccountBanned() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());

        builder.setTitle(R.string.tip);
        builder.setPositiveButton(R.string.ok, exitClickListener);
        builder.setMessage("您的账号暂时被封禁，请联系管理员，邮箱support@mail.example");
        bannedDialog = builder.create();

        bannedDialog.show();
    }

    @Override
    public void clearSession() {
        presenter.clearSession();
    }

    /**
     * Closes the progress dialog before finishing so it is not left showing over a finishing
     * activity.
     */
    @Override
    public void finishAfterLogout() {
        progressDialog.dismiss();
        getActivity().finish();
    }
}
