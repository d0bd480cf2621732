/*
 * Keeps one view under two interfaces: the constructor's bound demands a view that implements both
 * RegisterView and LoginView, stored as fixed targets. registerView and loginView are the live
 * fields that the bind and unbind pairs set and clear. SMS-code and register requests run on the
 * io scheduler, deliver on the main thread, report only to a bound register view and are collected
 * so release can cancel them. bindLogin also joins LoginManager's listeners and unbindLogin leaves
 * them, so login events reach the view only between those calls; release does not unbind, and
 * unbinding does not cancel requests.
 */
package com.alnolia.ttkk.mine.loginandregister.register.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.login.model.entity.UserScreenResponse;
import com.alnolia.ttkk.mine.loginandregister.register.view.LoginView;
import com.alnolia.ttkk.mine.loginandregister.register.view.RegisterView;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Phone registration: sends SMS codes, registers the number on the app server and, while bound for
 * login, reports the login that follows the registration.
 */
public class RegisterPresenter2 implements LoginManager.LoginListener {
    private static final Logger LOG = Logger.getLogger(RegisterPresenter2.class);

    /** Server code of a number that is registered already. */
    public static final int CODE_ALREADY_REGISTERED = 703;

    /**
     * The same object as loginTarget, held once per interface so each side can be bound on its
     * own.
     */
    private final RegisterView registerTarget;
    private final LoginView loginTarget;
    private RegisterView registerView;
    private LoginView loginView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The intersection bound makes the compiler reject a view that implements only one of the two
     * interfaces.
     */
    public <V extends RegisterView & LoginView> RegisterPresenter2(V view) {
        this.registerTarget = view;
        this.loginTarget = view;
    }

    public void bindRegister() {
        registerView = registerTarget;
    }

    public void unbindRegister() {
        registerView = null;
    }

    public void bindLogin() {
        loginView = loginTarget;
        // Pairs with unbindLogin, the only place that removes this listener.
        LoginManager.getInstance().addLoginListener(this);
    }

    public void unbindLogin() {
        LoginManager.getInstance().removeLoginListener(this);
        loginView = null;
    }

    /** Cancels the requests still running. */
    public void release() {
        // clear unsubscribes running requests but keeps the composite usable, so requests started
        // later still run.
        subscriptions.clear();
    }

    /**
     * Asks the server to send a registration code by SMS to phone.
     */
    public void sendVerifyCode(String phone) {
        // The phone is added through the request builder's param, not through a form body as in
        // register.
        String url = new NetworkClient.RequestBuilder()
                .path("user/sms/code")
                .param("phone", phone)
                .build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, UserScreenResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserScreenResponse>() {
                    @Override
                    public void call(UserScreenResponse response) {
                        // Dropped when no register view is bound; nothing is queued for later.
                        if (registerView == null) {
                            return;
                        }
                        // Every other server code goes to showErrorMessage, the same method that
                        // receives the network-error code when the request fails.
                        if (response.code == LoginManager.CODE_SUCCESS) {
                            registerView.onSmsSent();
                        } else {
                            registerView.showErrorMessage(response.code);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("sms code request failed: " + throwable.getMessage());
                        if (registerView != null) {
                            registerView.showErrorMessage(LoginManager.CODE_NETWORK_ERROR);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Registers phone with the SMS code and a password.
     */
    public void register(String phone, String verifyCode, String password) {
        String url = new NetworkClient.RequestBuilder().path("user/register/phone").build();
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        // The SMS code is sent under the key code.
        form.put("code", verifyCode);
        form.put("password", password);
        Subscription subscription = NetworkClient.getInstance()
                .post(url, this, form, UserScreenResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserScreenResponse>() {
                    @Override
                    public void call(UserScreenResponse response) {
                        if (registerView == null) {
                            return;
                        }
                        // A number that is already registered goes to handleRegisterResult like a
                        // success, carrying code 703, so the view tells the two apart by code; any
                        // other code, for example 500, goes to showRequestError.
                        if (response.code == LoginManager.CODE_SUCCESS
                                || response.code == CODE_ALREADY_REGISTERED) {
                            registerView.handleRegisterResult(response.code);
                        } else {
                            registerView.showRequestError(response.code);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("register failed: " + throwable.getMessage());
                        if (registerView != null) {
                            // A failed request reuses showRequestError with the network-error
                            // code.
                            registerView.showRequestError(LoginManager.CODE_NETWORK_ERROR);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onLoginStart() {
        // A login start is announced through clearSubscriptions, which the register LoginView
        // documents as the login having started.
        if (loginView != null) {
            loginView.clearSubscriptions();
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        if (loginView != null) {
            loginView.onLoginSucceeded(user);
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        if (loginView != null) {
            loginView.onLoginFailed(code, message);
        }
    }

    /**
     * Logout is ignored.
     */
    @Override
    public void onLogout() {
    }
}
