/*
 * Gives tests one place to drive Robolectric screens. start builds an activity through its full
 * setup and records its controller, and the wait methods pump the main looper while background
 * threads answer. The find and tap helpers locate views by their text, and close ends everything a
 * test started. Loading the class installs BackgroundWork's RxJava counter, on which
 * waitForAnswers relies. The opened list is static and shared by every test in the JVM, so each
 * test must end with close to empty it.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: starting a screen, waiting for answers, finding what a screen shows. */
public final class Screens {

    /** The screens the running test started, oldest first, until close ends them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        // Runs once, when a test first touches Screens. io work scheduled from then on is counted;
        // work scheduled before it would not be.
        BackgroundWork.countRxWork();
    }

    private Screens() {
    }

    /** Creates, starts, resumes and shows the screen, and runs what its start queued. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible. The
        // controller is recorded so close can end it.
        T activity = opened(Robolectric.buildActivity(type, intent).setup()).get();
        // Idling runs the messages the lifecycle posted, so the returned screen has handled them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Keeps a screen that a test built itself, so that close ends it with the others. */
    public static <C extends ActivityController<?>> C opened(C screen) {
        opened.add(screen);
        return screen;
    }

    /**
     * Ends the test's work, in an @After: waits until the answers to what the screens asked have
     * arrived and are shown, then leaves every screen the test started, newest first, as the user's
     * back or the system does (paused, stopped, destroyed: requests cancelled, views taken off the
     * window, timers stopped), and waits for what closing them asked or cancelled.
     */
    public static void close() {
        waitForAnswers();
        // Copied and cleared before closing, so a second close does not close the same controllers
        // again.
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        opened.clear();
        // Newest first, as back would, so each screen is gone before the one it was started from.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        // Closing can cancel or send requests, so their answers are awaited again before the next
        // test starts.
        waitForAnswers();
    }

    /**
     * Runs the main looper until the app's background work is done (seen twice in a row): every
     * request sent so far has been answered and its answer handed to the screen.
     */
    public static void waitForAnswers() {
        int[] quiet = {0};
        // done must hold on two checks in a row, because an answer handled on one looper turn can
        // start new work; a busy check resets the count to zero. For example, done reading true,
        // false, true, true ends on the fourth check.
        waitFor("the app's background work", () -> (BackgroundWork.done() ? ++quiet[0] : (quiet[0] = 0)) >= 2);
    }

    /**
     * Starts with an empty Intent, for screens that need no extras.
     */
    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /**
     * Runs the main looper until the condition holds, while background threads (network, disk)
     * work; fails after thirty seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, since background threads run in real time.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // The looper is idled before each check, so anything background threads posted has
            // been handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is tested only after a check, so a condition met at the last moment
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short sleep gives background threads time to finish and post before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so the runner can still see the
                // interruption.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast reads the text. */
    public static void waitForToast(String text) {
        // getTextOfLatestToast is null until a toast has been shown; calling equals on the
        // expected text handles that without error.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper's clock the given milliseconds forward, with what falls due on the way. */
    public static void idle(int ms) {
        // Unlike waitFor, this moves the looper's virtual clock, so posts delayed up to ms run.
        // For example, idle(1600) runs a post delayed by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first shown view under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        // A view that is not VISIBLE is skipped together with its children, so hidden or gone
        // subtrees never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by containment, so "Play" matches a view reading "Play all".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // Children are searched depth-first in layout order, and the first match wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches from the window's decor view, so dialogs in other windows are not covered.
     */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until a view under root shows the text. */
    public static void waitForText(View root, String text) {
        // The view is searched anew on each check, so text that appears later, even in a new view,
        // is found.
        waitFor("\"" + text + "\"", () -> findText(root, text) != null);
    }

    /** Waits until a screen shows the text. */
    public static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\"", () -> findText(activity, text) != null);
    }

    /** Clicks the view and runs what the click queued. */
    public static void tap(View view) {
        view.performClick();
        // The idle runs what the click posted, so its effects are in place when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps what shows the text under root: the nearest view around it that takes clicks, or, in a
     * list item, the item's view that does.
     */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        // Climbs from the matching text view to the nearest ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            // Reaching a view whose parent is not a View, with no listener found on the way, fails
            // the test.
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            }
            View parent = (View) view.getParent();
            // Inside a list, the climb stops at the item's root and searches downward from it for
            // a view with its own listener, instead of going on to the list itself.
            if (parent instanceof AdapterView || parent instanceof RecyclerView) {
                View inItem = clickable(view);
                if (inItem == null) {
                    throw new AssertionError("nothing in the item of \"" + text + "\" takes a tap");
                }
                view = inItem;
                break;
            }
            view = parent;
        }
        tap(view);
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the view itself or its first descendant with a click listener; null
     * when none has one.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        // The intent is taken off the recorded list, so a second call does not return it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that the given one asked for last, which must be of the given type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        // No intent, or one naming another class, fails with what was found before any screen is
        // started.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /**
     * Tells the surface views under root that their surface exists, as the window system does on a
     * device (Robolectric's surfaces never are created), so players can start rendering.
     */
    public static void createSurfaces(View root) {
        if (root instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) root).getHolder();
            // Each callback the views registered on the shadow's holder gets surfaceCreated with
            // the view's own holder.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) root).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        // Descends into every child, so nested surface views are reached as well.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                createSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /**
     * The device's connection from now on: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for
     * none (Robolectric starts on mobile data).
     */
    public static void setNetwork(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(manager);
        // Each of wifi and mobile is CONNECTED only when it is the chosen type. -1, or any other
        // value, leaves both disconnected and no active network.
        NetworkInfo.State wifi = type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State mobile = type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(detailed(wifi), ConnectivityManager.TYPE_WIFI, 0, true, wifi);
        NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(detailed(mobile), ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
        // Both infos are replaced on every call, so a later setNetwork fully overrides an earlier
        // one.
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        // The active network is the connected info, or null when none is chosen, which is what
        // getActiveNetworkInfo then returns.
        shadow.setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifiInfo
                : type == ConnectivityManager.TYPE_MOBILE ? mobileInfo : null);
    }

    /**
     * Only CONNECTED and DISCONNECTED reach this method, so the detailed state mirrors the plain
     * one.
     */
    private static NetworkInfo.DetailedState detailed(NetworkInfo.State state) {
        return state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
    }
}
