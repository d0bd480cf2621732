/*
 * Drives the play-list screen under Robolectric. A list with a known id shows its title, owner,
 * description and films, and tapping a film row opens the film page for that film. The follow
 * button sends a signed-out user to sign-in and follows at once for a signed-in user. That follow
 * is checked again on a freshly started list and on the film page, and unfollowing goes through a
 * confirm dialog. An id with no list ends on the retry view.
 */
package com.alnolia.ttkk.home.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * The list id travels only in the "playListId" extra, so each test picks its list purely by
     * the number it passes here.
     */
    private static PlayListActivity playList(int id) {
        return Screens.start(PlayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class).putExtra("playListId", id));
    }

    @Test
    public void playListShowsItsFilmsWhichOpenAndAreFollowedWhenSignedIn() {
        PlayListActivity list = playList(401);
        Screens.waitForText(list, "The Long Road");
        assertNotNull(Screens.findText(list, "Rainy day films"));
        assertNotNull(Screens.findText(list, "Mia"));
        assertNotNull(Screens.findText(list, "A slow, warm road film"));
        // Tapping rl_all must start MovieIntroduceActivity with movie_id 101, the id of the film
        // shown in the list.
        Screens.tap(list.findViewById(R.id.rl_all));
        Intent film = Screens.nextStarted(list);
        assertEquals(MovieIntroduceActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(101, film.getIntExtra("movie_id", 0));

        // Signed out, following asks for a sign-in.
        Screens.tap(Screens.findText(list, "Follow"));
        assertEquals(LoginRegisterActivity.class.getName(), Screens.nextStarted(list).getComponent().getClassName());

        // Signed in, the film is followed at once and stays followed when the list loads again.
        VideoScreens.signIn("7", null);
        Screens.tap(Screens.findText(list, "Follow"));
        assertNotNull(Screens.findText(list, "Followed"));
        // the list shows the follow before the server has it; the list loads again once it has
        Screens.waitForAnswers();
        // A second screen for the same id is started only after pending answers are drained, so
        // the "Followed" it shows comes from the reloaded list and not from the first screen's
        // local change.
        PlayListActivity again = playList(401);
        Screens.waitForText(again, "Followed");
        // The film page is started with only movie_id; its tv_focus_movie must read "Following",
        // proving it shares the follow state set from the list.
        MovieIntroduceActivity page = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 101));
        Screens.waitFor("the film's page agrees", () -> "Following".contentEquals(
                ((TextView) page.findViewById(R.id.tv_focus_movie)).getText()));

        // Unfollowing asks first.
        Screens.tap(Screens.findText(again, "Followed"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler and any work it posts run
        // before the row is polled.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the unfollowed film", () -> Screens.findText(again, "Followed") == null);
    }

    @Test
    public void anUnknownPlayListShowsTheErrorView() {
        // 999 is an id the test expects to fail loading, so the screen lands on the retry text
        // instead of showing films.
        PlayListActivity list = playList(999);
        Screens.waitForText(list, "tap to retry");
    }
}
