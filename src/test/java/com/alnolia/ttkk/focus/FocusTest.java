/*
 * Tests the Follow tab of MainActivity end to end under Robolectric. It follows an up from the
 * recommendation screen, opens a tag and the up's page from the followed list, and then unfollows
 * through a confirm dialog. It also checks the film tab's sign-in prompt and a film followed from
 * its introduction page, and it hands inline video play to full screen and back with the play
 * position. Rows are found from a title text by walking up the view tree to the nearest ancestor
 * that holds the wanted child id. Results load asynchronously, so every step waits with
 * Screens.waitFor or waitForText before it asserts.
 */
package com.alnolia.ttkk.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.loginandregister.SignIn;
import com.alnolia.ttkk.tags.view.FlowFullActivity;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The row (list item) that shows text, searched upwards from the text. */
    private static View rowOf(Activity screen, String text, int rowChildId) {
        View view = Screens.findText(screen, text);
        // Each ancestor's whole subtree is searched, so the nearest ancestor that holds a view
        // with rowChildId wins. The loop ends when the parent is no longer a View, at the view
        // root, and then falls through to the AssertionError.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View found = ((View) p).findViewById(rowChildId);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row of " + text);
    }

    /** Opens the Follow tab: the ll_follow of the tab row, as the home page's ups have one of their own. */
    private static void followTab(MainActivity main) {
        ((View) main.findViewById(R.id.ll_homepage).getParent()).findViewById(R.id.ll_follow).performClick();
    }

    /** The tag of a tag group that reads text. */
    private static View tagView(View group, String text) {
        ViewGroup tags = (ViewGroup) group;
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Every child of the group is cast to TextView. contentEquals compares against the
            // CharSequence directly, so no toString is needed.
            if (text.contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                return tags.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void followAnUpFromRecommendationsSeeItsVideosTagAndPageThenUnfollow() {
        SignIn.kiki();
        MainActivity main = Screens.start(MainActivity.class);
        followTab(main);
        main.findViewById(R.id.focus_custom_toolbar_recommend).performClick();
        RecommendFocusActivity recommend = Screens.follow(main, RecommendFocusActivity.class);
        Screens.waitForText(recommend, "Leo");
        View follow = rowOf(recommend, "Leo", R.id.ll_follow);
        // The follow tap runs only when the row does not already read "Followed", so the test
        // passes whether or not the up starts out followed.
        if (!"Followed".contentEquals(((TextView) follow.findViewById(R.id.tv_follow)).getText())) {
            follow.performClick();
            // rowOf is called again on each poll instead of reusing follow, so the check still
            // finds the row if the list rebuilds its item views.
            Screens.waitFor("the follow", () -> "Followed".contentEquals(
                    ((TextView) rowOf(recommend, "Leo", R.id.ll_follow).findViewById(R.id.tv_follow)).getText()));
        }

        // The follow tab now lists the up's videos, with their tags.
        MainActivity again = Screens.start(MainActivity.class);
        // A new MainActivity is started so its Follow tab loads the list with the new follow in
        // it.
        followTab(again);
        Screens.waitForText(again, "Street food tour");
        // The "food" tag sits in the row's own tag_group, and tapping it must open TagsActivity
        // listing the same video.
        tagView(rowOf(again, "Street food tour", R.id.tag_group), "food").performClick();
        TagsActivity tag = Screens.follow(again, TagsActivity.class);
        Screens.waitForText(tag, "Street food tour");

        // The up's name in the followed list opens that up's page with its video count,
        // description and follow state.
        Screens.findText(again, "Leo").performClick();
        UpActivity up = Screens.follow(again, UpActivity.class);
        Screens.waitForText(up, "Street food tour");
        assertNotNull(Screens.findText(up, "2 videos"));
        assertNotNull(Screens.findText(up, "Eating my way around town"));
        TextView followText = up.findViewById(R.id.tv_follow);
        assertEquals("Followed", followText.getText().toString());
        up.findViewById(R.id.ll_follow).performClick();
        // Unfollowing asks for confirmation first. The positive button confirms it, and the idle
        // runs the work posted on the main looper before the text is polled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // followText is the view captured before the tap, so the poll sees the label change in
        // place from "Followed" to "Follow".
        Screens.waitFor("the unfollow", () -> "Follow".contentEquals(followText.getText()));
    }

    @Test
    public void filmTabAsksToSignInThenListsTheFilmsFollowedOnTheirPages() {
        MainActivity main = Screens.start(MainActivity.class);
        followTab(main);
        // Nobody is signed in yet, so the film tab must show the no-login prompt.
        main.findViewById(R.id.focus_custom_toolbar_film).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = main.findViewById(R.id.focus_film_no_login_ll);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        main.findViewById(R.id.focus_film_no_login).performClick();
        // The prompt's button only has to start LoginRegisterActivity. That screen is never run
        // here.
        assertEquals(LoginRegisterActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());

        SignIn.kiki();
        MovieIntroduceActivity film = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 103));
        TextView follow = film.findViewById(R.id.tv_focus_movie);
        // The test waits for the loaded state to read "Follow" before tapping, so the tap toggles
        // from a known state to "Following".
        Screens.waitFor("the follow state", () -> "Follow".contentEquals(follow.getText()));
        film.findViewById(R.id.fl_focus).performClick();
        Screens.waitFor("the follow", () -> "Following".contentEquals(follow.getText()));
        MainActivity again = Screens.start(MainActivity.class);
        followTab(again);
        again.findViewById(R.id.focus_custom_toolbar_film).performClick();
        Screens.waitForText(again, "Star Farm");
        // Once signed in, the prompt is gone and the followed film is listed instead.
        assertEquals(View.GONE, again.findViewById(R.id.focus_film_no_login_ll).getVisibility());
    }

    @Test
    public void aVideoPlaysInlineThenFullScreenAndBackHandsItsPositionBack() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player reports a duration of 600_000 ms and a preparation delay of 0, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Shadows are collected in creation order: index 0 is the inline player and index 1 the
        // full-screen one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Screens.setNetwork(ConnectivityManager.TYPE_WIFI);
        MainActivity main = Screens.start(MainActivity.class);
        followTab(main);
        Screens.waitForText(main, "Street food tour");
        View row = rowOf(main, "Street food tour", R.id.fl_player_container);
        row.findViewById(R.id.iv_poster).performClick();
        // Surfaces are created for the row after the poster tap, before the wait for the STARTED
        // state.
        Screens.createSurfaces(row);
        Screens.waitFor("inline play", () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource("http://media.site.example/video/202_1.mp4"), players.get(0).getDataSource());
        // Two seconds of playback move the position past 2000 ms, which the later check handed >=
        // 2000 relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        row.findViewById(R.id.rl_change_playmode).performClick();
        Intent started = Screens.nextStarted(main);
        // The screen's frames move the clock a little too, so positions are compared, not fixed.
        int handed = started.getIntExtra("play_position", 0);
        assertTrue(handed >= 2000);
        // Robolectric records a started intent but does not launch the activity, so the full
        // screen is started by hand with that same intent.
        FlowFullActivity full = Screens.start(FlowFullActivity.class, started);
        Screens.createSurfaces(full.getWindow().getDecorView());
        Screens.waitFor("full screen play", () -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(players.get(0).getDataSource(), players.get(1).getDataSource());
        // getCurrentPositionRaw reads the stored position without adding time played since the
        // start. Equality therefore shows that the full-screen player was seeked to exactly the
        // handed position.
        assertEquals(handed, players.get(1).getCurrentPositionRaw());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        full.onBackPressed();
        Intent result = shadowOf(full).getResultIntent();
        int back = result.getIntExtra("play_position", 0);
        // Three more seconds in full screen put the returned position at least 3000 ms past the
        // handed one. For example, handed 2016 needs back ≥ 5016.
        assertTrue(back >= handed + 3000);
        // Delivers the result to main as onActivityResult would, using the same intent that was
        // started.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
        // The play icon hides at once, and the inline player must then be playing again from the
        // returned position.
        assertEquals(View.GONE, row.findViewById(R.id.iv_play).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(back, players.get(0).getCurrentPositionRaw());
    }
}
