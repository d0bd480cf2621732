/*
 * Registers itself with LoginManager on construction and turns each login event into a Runnable
 * that calls the view. deliver runs that Runnable at once, queues it while paused, or drops it
 * after destroy. resume replays the queue in arrival order, and destroy unregisters the presenter,
 * drops queued and posted work and releases the view, so the owning screen must call pause, resume
 * and destroy from its lifecycle. Login actions are forwarded to LoginManager, except WeChat: this
 * class starts that login with the WeChat SDK and reports a refusal through LoginManager as a
 * cancel.
 */
package com.alnolia.ttkk.mine.loginandregister.login.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.login.view.LoginView;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the logins of the login screen through LoginManager and reports their outcome to the
 * LoginView. Outcomes that arrive while the screen is paused (for example during a third-party
 * login app) are held and delivered on resume.
 */
public class LoginPresenter implements LoginManager.LoginListener {
    private static final Logger LOG = Logger.getLogger(LoginPresenter.class);

    /**
     * The app's id on the WeChat open platform. The code names none, so WeChat login cannot be
     * authorized and ends as cancelled.
     */
    private static final String WECHAT_APP_ID = "";

    private LoginView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Events held while paused, in arrival order; emptied by resume and by destroy.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Starts false, so events that arrive before the first pause are delivered at once.
     */
    private boolean paused;

    public LoginPresenter(LoginView view) {
        this.view = view;
        // The listener stays registered until destroy, the only place that removes it.
        LoginManager.getInstance().addLoginListener(this);
    }

    public String getSavedAccount() {
        return LoginManager.getInstance().getSavedAccount();
    }

    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    public boolean isLoggingIn() {
        return LoginManager.getInstance().isLoggingIn();
    }

    public void login(String account, String password) {
        LoginManager.getInstance().login(account, password);
    }

    public void logout() {
        LoginManager.getInstance().logout();
    }

    public void clearSession() {
        LoginManager.getInstance().clearSession();
    }

    /**
     * WeChat login needs the WeChat app on the device.
     */
    public boolean isWechatUnavailable(Activity activity) {
        // Checks only whether WeChat is installed; it returns true and shows a toast when it is
        // missing, so callers go on only on false.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.getInstance().show("请先安装微信客户端");
            return true;
        }
        return false;
    }

    /**
     * Asks the WeChat app to authorize this app. A request WeChat does not take ends the login as
     * cancelled.
     */
    public void loginWithWechat(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        // Announced before the request so listeners can show progress; a refused request is then
        // closed through the same manager with a cancel, which keeps start and end paired.
        LoginManager.getInstance().notifyLoginStart();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ttkk_login";
        // The check short-circuits: when registerApp fails, sendReq is never tried.
        if (!api.registerApp(WECHAT_APP_ID) || !api.sendReq(req)) {
            LoginManager.getInstance().notifyLoginFailed(LoginManager.CODE_CANCELLED, null);
        }
    }

    /**
     * The view has taken the signed-in user; the screen closes once the view's own handling of the
     * success has finished.
     */
    public void onUserLoggedIn(int uid) {
        LOG.info("user logged in: " + uid);
        // Posted rather than run directly, so the screen closes only after the calling code has
        // returned; destroy removes the post if it has not run yet, and the null check covers a
        // view released in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.clearSubscriptions();
                }
            }
        });
    }

    public void resume() {
        paused = false;
        // The queue is copied and cleared first, so a runnable that queues again cannot disturb
        // the loop; every copied item still runs, even if one of them pauses again.
        List<Runnable> held = new ArrayList<>(pending);
        pending.clear();
        for (Runnable runnable : held) {
            runnable.run();
        }
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        LoginManager.getInstance().removeLoginListener(this);
        // Also removes a close that onUserLoggedIn posted but that has not run yet.
        handler.removeCallbacksAndMessages(null);
        pending.clear();
        view = null;
    }

    private void deliver(Runnable runnable) {
        // After destroy the view is null, so events are dropped, not queued.
        if (view == null) {
            return;
        }
        if (paused) {
            pending.add(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onLoginStart() {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.showLoginProgress();
            }
        });
    }

    @Override
    public void onLoginSuccess(final User user) {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.onUserLoginSuccess(user);
            }
        });
    }

    @Override
    public void onLoginFailed(final int code, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // A banned account reaches the view as the cancel code with the server's message,
                // then the stored login is dropped and the ban notice shown, in that order.
                if (code == LoginManager.CODE_ACCOUNT_BANNED) {
                    view.onUserLoginFailed(LoginManager.CODE_CANCELLED, message);
                    view.clearSession();
                    view.showAccountBanned();
                } else {
                    view.onUserLoginFailed(code, message);
                }
            }
        });
    }

    @Override
    public void onLogout() {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.onUserLogout();
            }
        });
    }
}
