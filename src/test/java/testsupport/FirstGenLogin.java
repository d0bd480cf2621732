/*
 * Puts the login side of the app into known states. restart rebuilds the login singletons and the
 * event bus. profileTab opens the main screen on its profile tab. signIn and signInByPhone drive
 * LoginManager and wait for its result. restart must run before LoginManager is used in a test,
 * since getInstance would otherwise return the instance left by the previous test.
 */
package testsupport;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.MainActivity;

import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.sdk.LoginApi;
import com.quavelio.ttkankan.storage.prefs.UserPrefs;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.greenrobot.event.EventBus;

/** First-generation sign-in for tests: a fresh login state, and signing in through LoginManager. */
public final class FirstGenLogin {

    /** The code the stand-in server texts to every phone (firstgenuser.json). */
    public static final String SMS_CODE = "260817";

    private FirstGenLogin() {
    }

    /**
     * What a restart of the app does to the sign-in: the login singletons and the event bus start
     * anew (stored preferences stay), and LoginManager is set up as BaseApplication does.
     */
    public static void restart() {
        // The singletons are cleared by reflection so the next getInstance calls build new ones.
        // The EventBus default is cleared too, so subscribers registered by earlier screens stop
        // receiving events.
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginApi.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // init runs on the fresh LoginManager, which getInstance has just built.
        LoginManager.getInstance().init();
    }

    /** Starts the first-generation main screen on its fourth tab, the profile. */
    public static MainActivity profileTab() {
        MainActivity main = Screens.start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(3).performClick();
        // The login prompt's presence shows that the profile fragment's views are attached.
        Screens.waitFor("profile", () -> main.findViewById(R.id.fragment_loginText) != null);
        return main;
    }

    /** Signs in with a stand-in account (firstgenuser.json) and waits for the answer. */
    public static void signIn(String userName, String password) {
        LoginManager.getInstance().loginWithCredentials(userName, password);
        // Returns once the state leaves LOGIN_ING, whether the sign-in succeeded or failed;
        // callers check the outcome themselves.
        Screens.waitFor("sign-in", () -> LoginManager.getInstance().getLoginState() != LoginManager.LoginState.LOGIN_ING);
    }

    /** Signs in by phone and SMS code as SmsLoginActivity does; a phone the server doesn't know gets a new account. */
    public static void signInByPhone(String phone) {
        // Watching starts before the request so that the code request's URL is recorded when it
        // finishes.
        List<String> done = FirstGenRequests.watch();
        LoginManager.getInstance().requestSmsCode(0, null, phone, null);
        Screens.waitFor("sms code", () -> FirstGenRequests.any(done, "user/getLoginVerify"));
        // The phone and SMS_CODE go to loginByPassword; the wait ends when a non-empty session id
        // has been stored.
        LoginManager.getInstance().loginByPassword(phone, SMS_CODE);
        Screens.waitFor("session", () -> !TextUtils.isEmpty(UserPrefs.getSessionId()));
    }
}
