/*
 * Holds its view in two fields: callback is fixed at construction, and view is the live target
 * that attach sets and detach clears. Every result checks view first, so replies that arrive while
 * detached are dropped. Captcha and register requests run on the io scheduler, deliver on the main
 * thread and are collected in one CompositeSubscription that destroy clears. Login events reach
 * the view only between registerListener and unregisterListener, and only while it is attached.
 * The pairs attach/detach and registerListener/unregisterListener and the final destroy are
 * independent of one another, so the owner must call each.
 */
package com.alnolia.ttkk.mine.loginandregister.register.presenter;

import android.util.Base64;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.register.model.entity.CaptchaEntity;
import com.alnolia.ttkk.mine.loginandregister.register.model.entity.RegisterEntity;
import com.alnolia.ttkk.mine.loginandregister.register.view.RegisterCallback;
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
 * Email registration: fetches captchas, registers the account on the app server and, while its
 * listener is registered, reports the login that follows the registration.
 */
public class RegisterPresenter implements LoginManager.LoginListener {
    private static final Logger LOG = Logger.getLogger(RegisterPresenter.class);

    private final RegisterCallback callback;
    /**
     * Null until attach and again after detach, which makes every callback below a no-op.
     */
    private RegisterCallback view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public RegisterPresenter(RegisterCallback view) {
        this.callback = view;
    }

    /** Starts reporting to the view. */
    public void attach() {
        view = callback;
    }

    public void detach() {
        view = null;
    }

    /** Starts following logins, to report the one after a registration. */
    public void registerListener() {
        // Must be matched by unregisterListener, since destroy does not remove the listener.
        LoginManager.getInstance().addLoginListener(this);
    }

    public void unregisterListener() {
        LoginManager.getInstance().removeLoginListener(this);
    }

    /** Cancels the requests still running. */
    public void destroy() {
        // clear unsubscribes every running request but leaves the composite usable, so requests
        // started after destroy still run.
        subscriptions.clear();
    }

    /**
     * Asks the server for a new captcha.
     */
    public void requestVerificationCode() {
        String url = new NetworkClient.RequestBuilder().path("user/captcha").build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, CaptchaEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CaptchaEntity>() {
                    @Override
                    public void call(CaptchaEntity entity) {
                        // A reply that arrives while detached is discarded, not kept for later.
                        if (view == null) {
                            return;
                        }
                        // Any missing part counts as no captcha: it is logged and the view hears
                        // nothing, so the view keeps whatever captcha it was already showing.
                        if (entity.code == LoginManager.CODE_SUCCESS && entity.data != null
                                && entity.data.image != null) {
                            byte[] image;
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input; such a reply is logged and dropped like a missing
                                // captcha.
                                image = Base64.decode(entity.data.image, Base64.DEFAULT);
                            } catch (IllegalArgumentException e) {
                                LOG.error("bad captcha image: " + e.getMessage());
                                return;
                            }
                            // The key is passed before the id, the reverse of the entity's field
                            // order.
                            view.onCaptchaReceived(entity.data.captcha_key, entity.data.captcha_id, image);
                        } else {
                            LOG.warn("no captcha, code " + entity.code);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed captcha request is only logged; the view is not told.
                        LOG.error("captcha request failed: " + throwable.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Registers an account by email. captchaId and captchaKey are null when no captcha was shown.
     */
    public void register(String email, String password, String verificationCode, String captchaId,
            String captchaKey) {
        String url = new NetworkClient.RequestBuilder().path("user/register/email").build();
        // HashMap accepts the null captcha_id and captcha_key of a registration without a captcha;
        // how post sends null values is up to NetworkClient.
        Map<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", password);
        form.put("captcha", verificationCode);
        form.put("captcha_id", captchaId);
        form.put("captcha_key", captchaKey);
        Subscription subscription = NetworkClient.getInstance()
                .post(url, this, form, RegisterEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterEntity>() {
                    @Override
                    public void call(RegisterEntity entity) {
                        if (view == null) {
                            return;
                        }
                        // Success needs data as well: a reply with code 200 but no data is
                        // reported through onRegisterError(200).
                        if (entity.code == LoginManager.CODE_SUCCESS && entity.data != null) {
                            view.onRegisterSuccess(entity.data.uid, entity.data.nickname, entity.data.avatar);
                        } else {
                            view.onRegisterError(entity.code);
                        }
                        // onDone follows both outcomes, always after the result call.
                        view.onDone();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("register failed: " + throwable.getMessage());
                        if (view != null) {
                            // A failed request is reported with the network-error code, and onDone
                            // still follows it.
                            view.onRegisterError(LoginManager.CODE_NETWORK_ERROR);
                            view.onDone();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onLoginStart() {
        // Even while the listener is registered, login events go only to an attached view.
        if (view != null) {
            view.showLoggingIn();
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        if (view != null) {
            view.onLoginSuccess(user);
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        if (view != null) {
            view.onLoginError(code, message);
        }
    }

    /**
     * Logout is ignored.
     */
    @Override
    public void onLogout() {
    }
}
