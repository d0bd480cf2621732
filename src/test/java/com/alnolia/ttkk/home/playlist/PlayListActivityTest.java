package com.alnolia.ttkk.home.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    private static PlayListActivity playList(int id) {
        return Screens.start(PlayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class).putExtra("playListId", id));
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playListShowsItsFilmsWhichOpenAndAreFollowedWhenSignedIn() {
        PlayListActivity list = playList(401);
        Screens.waitFor("the play list", () -> Screens.findText(list, "The Long Road") != null);
        assertNotNull(Screens.findText(list, "Rainy day films"));
        assertNotNull(Screens.findText(list, "Mia"));
        assertNotNull(Screens.findText(list, "A slow, warm road film"));
        tap(list.findViewById(R.id.rl_all));
        Intent film = Screens.nextStarted(list);
        assertEquals(MovieIntroduceActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(101, film.getIntExtra("movie_id", 0));

        // Signed out, following asks for a sign-in.
        tap(Screens.findText(list, "Follow"));
        assertEquals(LoginRegisterActivity.class.getName(), Screens.nextStarted(list).getComponent().getClassName());

        // Signed in, the film is followed at once and stays followed when the list loads again.
        User user = new User();
        user.id = "7";
        LoginManager.getInstance().saveUser(user);
        tap(Screens.findText(list, "Follow"));
        assertNotNull(Screens.findText(list, "Followed"));
        PlayListActivity again = playList(401);
        Screens.waitFor("the followed film", () -> Screens.findText(again, "Followed") != null);

        // Unfollowing asks first.
        tap(Screens.findText(again, "Followed"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the unfollowed film", () -> Screens.findText(again, "Followed") == null);
    }

    @Test
    public void anUnknownPlayListShowsTheErrorView() {
        PlayListActivity list = playList(999);
        Screens.waitFor("the error view", () -> Screens.findText(list, "tap to retry") != null);
    }
}
