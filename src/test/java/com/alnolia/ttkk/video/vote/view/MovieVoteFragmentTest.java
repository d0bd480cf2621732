/*
 * Robolectric tests for the vote panel on film 102's page, which holds one item per vote option.
 * They cover a vote being counted and shown as the user's choice when the page opens again, an
 * option missing from the tally taking no vote, and a signed-out vote sending the user to log in.
 * film() opens the film and waits until the option labels are shown, and each test needs that
 * before it taps. Each test signs in as a different user, and the @After method signs out again.
 */
package com.alnolia.ttkk.video.vote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitForText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.vote.model.entity.MovieVote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MovieVoteFragmentTest {

    @After
    public void closeScreensThenSignOut() {
        Screens.close();
        VideoScreens.signOut();
    }

    private static MovieIntroduceActivity film() {
        MovieIntroduceActivity film = Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 102));
        waitForText(film, "Worth it");
        return film;
    }

    @Test
    public void aVoteIsCountedAndShownAsTheUsersChoiceNextTime() {
        VideoScreens.signIn("8109", "Viewer 8109");
        MovieIntroduceActivity film = film();
        View panel = film.findViewById(R.id.item_worth);
        Screens.tap(film, "Worth it");
        // Moving the main looper's clock on by one second runs the delayed UI work that follows a
        // vote, such as hiding the panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor("vote taken", () -> !panel.isShown());

        MovieIntroduceActivity again = film();
        View worth = again.findViewById(R.id.item_worth);
        // 100% expects this user's vote to be the only one counted for the option on film 102.
        assertEquals("100%", ((TextView) worth.findViewById(R.id.tv_vote_num)).getText().toString());
        assertTrue(worth.findViewById(R.id.iv_vote_icon_popcorn).isSelected());
        Screens.tap(again, "Must see");
        // A second vote by the same user is refused with the revote tip.
        assertEquals(again.getString(R.string.movie_user_revote_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOptionMissingFromTheTallyTakesNoVote() {
        VideoScreens.signIn("8110", "Viewer 8110");
        MovieIntroduceActivity film = film();
        MovieVoteFragment panel = (MovieVoteFragment) film.getSupportFragmentManager()
                .findFragmentById(R.id.fl_movie_vote_container);
        // The tally is built by hand with one vote for each option from RECOMMEND through BARELY,
        // and the disgusting item's option is not in that range.
        MovieVote tally = new MovieVote();
        tally.content = new ArrayList<>();
        for (int option = MovieVote.VOTE_OPTION_RECOMMEND; option <= MovieVote.VOTE_OPTION_BARELY; option++) {
            MovieVote.Vote vote = new MovieVote.Vote();
            vote.option = option;
            vote.num = 1;
            tally.content.add(vote);
        }
        panel.showVoteData(tally);
        film.findViewById(R.id.item_disgusting).performClick();
        // After pending answers are waited for, the panel still being shown means the click took
        // no vote.
        Screens.waitForAnswers();
        assertTrue(panel.getView().isShown());
    }

    @Test
    public void votingSignedOutAsksForTheLogin() {
        VideoScreens.signOut();
        MovieIntroduceActivity film = film();
        Screens.tap(film, "So-so");
        // The login screen's class is compared by name.
        assertEquals("com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity",
                Screens.nextStarted(film).getComponent().getClassName());
    }
}
