package com.alnolia.ttkk.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.Screens;

/** What the video screens' tests share: who is signed in, and following a screen to the next. */
public final class VideoScreens {

    private VideoScreens() {
    }

    /** Signs a user in as the login flow leaves it: stored by LoginManager. */
    public static User signIn(String id, String nickName) {
        User user = new User();
        user.id = id;
        user.nickName = nickName;
        LoginManager.getInstance().saveUser(user);
        return user;
    }

    public static void signOut() {
        LoginManager.getInstance().saveUser(null);
    }

    /** Starts the screen that the given one asked for last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Screens.nextStarted(from);
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return Screens.start(type, next);
    }

    /** Waits until a screen shows the text. */
    public static void waitForText(Activity activity, String text) {
        Screens.waitFor("\"" + text + "\"", () -> Screens.findText(activity, text) != null);
    }

    /**
     * Taps what shows the text under root: the nearest view around it that takes clicks, or, in a
     * list item, the item's view that does.
     */
    public static void tap(View root, String text) {
        View view = Screens.findText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners()) {
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            }
            View parent = (View) view.getParent();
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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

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

    /** What the app server answers to a GET (through the stand-in, as the app reaches it). */
    public static String server(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.site.example/" + pathAndQuery).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
