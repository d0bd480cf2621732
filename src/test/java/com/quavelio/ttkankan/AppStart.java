/*
 * Walks the app's start under Robolectric. It finds the launcher activities of the app's package
 * and picks the one whose name ends with the launcher property. For up to four hops, it builds
 * each activity, lets its timers and background work settle, prints its visible view tree, and
 * follows the next activity the screen started. When a screen starts nothing, it taps a visible
 * clickable view whose id name contains "skip" and looks again. Everything goes to standard out;
 * nothing is asserted.
 */
package com.quavelio.ttkankan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import testsupport.Screens;

/**
 * The app's start under Robolectric, not a test: the Application from the manifest, then the
 * launcher named by -Dlauncher (the class name's end, LoadingActivity by default), following the
 * screens it opens, printing what each screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        // Matching is by name ending; if several launchers match, the last one listed wins, since
        // the loop keeps overwriting intent.
        String wanted = System.getProperty("launcher", "LoadingActivity");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Stays null when no launcher matches, and the hop loop then never runs.
        Intent intent = null;
        for (ResolveInfo info : launchers) {
            System.out.println("launcher: " + info.activityInfo.name);
            if (info.activityInfo.name.endsWith(wanted)) {
                // new Intent(main) copies the action, category and package, and the class name set
                // here is what Class.forName later reads.
                intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The cap of four hops stops a chain of screens that keeps starting new ones.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its window and views
            // exist before settling.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("\n== " + type.getName());
            print(activity.getWindow().getDecorView(), "");
            // A null result means the screen started nothing, which is the only case that triggers
            // the skip search.
            intent = Screens.nextStarted(activity);
            View skip = intent == null ? find(activity.getWindow().getDecorView(), "skip") : null;
            if (skip != null) {
                // a first run's guide (or an ad) waits for the user: tap its skip, as a new user would
                System.out.println("(tap #" + skip.getResources().getResourceEntryName(skip.getId()) + ")");
                skip.performClick();
                settle();
                // If the tap starts nothing either, intent stays null and the walk ends.
                intent = Screens.nextStarted(activity);
            }
        }
    }

    /** Runs the screen's timers, then lets the answers of the network and disk threads land. */
    private static void settle() {
        // Runs the main-looper tasks due within six seconds of looper time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Then, for three seconds of wall time, the looper is drained every 50 ms so results
        // posted from other threads run as they arrive.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and cuts the settling short.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last second of looper time runs the timers that those results posted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first shown, clickable view whose id name contains the word, or null. */
    private static View find(View view, String word) {
        // An invisible or gone view hides its whole subtree, so none of its children are searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Ids of 0 and below, including View.NO_ID, have no resource name to look up.
        if (view.getId() > 0 && view.isClickable()) {
            try {
                // A containment test, so ids such as tv_skip and skip_view both match.
                if (view.getResources().getResourceEntryName(view.getId()).contains(word)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints one line per visible view, indented two spaces per level: the class's simple name,
     * then #id name, then the quoted text when a TextView has any.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
