/*
 * Follows an up from its short video page, unfollows it from the follow list, and checks that the
 * up's own page agrees. The follow button is tapped only when it reads "Follow", so the test
 * passes whether or not the user already follows the up. A second test opens an up id with no
 * match and expects the empty page.
 */
package com.alnolia.ttkk.mine.followfans;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.followfans.view.FollowFansActivity;
import com.alnolia.ttkk.mine.loginandregister.SignIn;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void anUpFollowedOnItsShortVideoIsListedAndCanBeUnfollowedFromTheList() {
        SignIn.kiki();
        // play_page_type 0 with video_id 201 opens the short video whose up this test follows.
        PlayerActivity video = Screens.start(PlayerActivity.class,
                new Intent().putExtra("play_page_type", 0).putExtra("video_id", 201));
        TextView follow = video.findViewById(R.id.tv_focus);
        // The follow text is empty until the up loads, so any text means its state is known.
        Screens.waitFor("the up", () -> follow.length() > 0);
        if ("Follow".contentEquals(follow.getText())) {
            video.findViewById(R.id.fl_up_focus).performClick();
            Screens.waitFor("the follow", () -> "Following".contentEquals(follow.getText()));
        }

        // Extra type 1 selects the list in which the followed up must appear.
        FollowFansActivity follows = Screens.start(FollowFansActivity.class, new Intent().putExtra("type", 1));
        Screens.waitForText(follows, "Mia");
        // Going to the text view's parent scopes the ll_followed lookup to this row's button, not
        // another row's.
        View row = Screens.findText(follows, "Mia");
        ((View) row.getParent()).findViewById(R.id.ll_followed).performClick();
        // The unfollow happens only once the dialog is confirmed; idling lets the result apply
        // before the row is polled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the row to go", () -> Screens.findText(follows, "Mia") == null);

        // The up's own page agrees.
        UpActivity again = Screens.start(UpActivity.class, new Intent().putExtra("user_id", 301));
        // user_id 301 is the up unfollowed above, whose page must read "Follow" again.
        TextView followAgain = again.findViewById(R.id.tv_follow);
        Screens.waitFor("the up", () -> "Follow".contentEquals(followAgain.getText()));
        // The list is rechecked after the up page loads, to show the row does not come back.
        assertNull(Screens.findText(follows, "Mia"));
    }

    @Test
    public void aMissingUpShowsTheEmptyPage() {
        // user_id 999 matches no up, so the page stays on its empty text.
        UpActivity up = Screens.start(UpActivity.class, new Intent().putExtra("user_id", 999));
        Screens.waitForText(up, "Nothing here yet");
    }
}
