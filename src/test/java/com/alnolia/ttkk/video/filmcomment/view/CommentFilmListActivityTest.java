/*
 * Robolectric UI tests for a film's review list, a review's detail page with its useful and
 * not-useful votes, and the screen for adding a review, all run against the server's data for film
 * 101. open() finds the row that shows a title, clicks it, and returns the detail screen that the
 * click starts. Each test signs in as its own user id, so votes and reviews stored on the server
 * do not clash between tests. The @After method closes the screens and signs out, so no session
 * carries over into the next test.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitForText;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CommentFilmListActivityTest {

    @After
    public void closeScreensThenSignOut() {
        Screens.close();
        VideoScreens.signOut();
    }

    private static CommentFilmListActivity list() {
        CommentFilmListActivity list = Screens.start(CommentFilmListActivity.class, new Intent().putExtra("movieId", 101));
        waitForText(list, "A farewell to a ferry");
        return list;
    }

    private static CommentFilmDetailActivity open(CommentFilmListActivity list, String title) {
        // XListView wraps a plain ListView. The row's adapter position comes from the view that
        // shows the title, and the same number is passed as the click's position and id.
        ListView rows = ((XListView) list.findViewById(R.id.lv_content)).getListView();
        int position = rows.getPositionForView(Screens.findText(list, title));
        // getChildAt takes an index among the visible children, which equals the adapter position
        // only while the list has not scrolled away from its top.
        rows.performItemClick(rows.getChildAt(position), position, position);
        return Screens.follow(list, CommentFilmDetailActivity.class);
    }

    @Test
    public void aReviewFromTheListCountsTheUsersVote() {
        VideoScreens.signIn("8106", "Viewer 8106");
        CommentFilmDetailActivity detail = open(list(), "A farewell to a ferry");
        waitForText(detail, "The last crossing has no words at all.");
        TextView useful = detail.findViewById(R.id.tv_yesnum);
        assertEquals("6", useful.getText().toString());
        detail.findViewById(R.id.ll_yes).performClick();
        // The count goes from 6 to 7 straight after the click, before any server answer is
        // awaited, so the page updates it locally.
        assertEquals("7", useful.getText().toString());

        // The test polls the server until user 8106's vote is stored, so the reopened review below
        // reads the vote from the server rather than racing it.
        Screens.waitFor("stored", () -> VideoScreens.server("film-comment?review_id=f1&user_id=8106").contains("\"is_vote\":1"));
        CommentFilmDetailActivity again = open(list(), "A farewell to a ferry");
        waitForText(again, "The last crossing has no words");
        assertEquals("7", ((TextView) again.findViewById(R.id.tv_yesnum)).getText().toString());
        again.findViewById(R.id.ll_no).performClick();
        // After the earlier useful vote, a not-useful click is expected to show 1 on the
        // not-useful count.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_nonum)).getText().toString());
    }

    @Test
    public void aReviewOpenedWithoutItsIdClosesAtOnce() {
        // With no review id in the intent, the activity is expected to finish during start.
        assertTrue(Screens.start(CommentFilmDetailActivity.class).isFinishing());
    }

    @Test
    public void theListOpenedWithoutAFilmClosesAtOnce() {
        assertTrue(Screens.start(CommentFilmListActivity.class).isFinishing());
    }

    @Test
    public void aPublishedReviewWithRichTextAppearsInTheList() {
        VideoScreens.signIn("8107", "Viewer 8107");
        CommentFilmListActivity list = list();
        list.findViewById(R.id.ll_add).performClick();
        // Robolectric records the started intent without opening its screen, so the add screen is
        // started here from that same intent. The intent is kept for receiveResult below, which
        // pairs the result with this request.
        Intent asked = Screens.nextStarted(list);
        CommentFilmAddActivity add = Screens.start(CommentFilmAddActivity.class, asked);
        ((EditText) add.findViewById(R.id.edit_rich)).setText("River and bridge");
        ((EditText) add.findViewById(R.id.edit_content)).setText(Html.fromHtml("The <b>ferry</b> is the real lead."));
        ((Toolbar) add.findViewById(R.id.tb_top)).getMenu().performIdentifierAction(R.id.btn_publish, 0);
        Screens.waitFor("published", add::isFinishing);
        assertEquals("Your review is published", ShadowToast.getTextOfLatestToast());

        // This hands the add screen's result code and intent back to the list, as happens when the
        // add screen closes, so the list reloads.
        shadowOf((Activity) list).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForText(list, "River and bridge");
        assertTrue(Screens.findText(list, "The ferry is the real lead.") != null);
    }

    @Test
    public void aReviewWithoutTitleIsRefusedWithTheServersMessage() {
        VideoScreens.signIn("8108", "Viewer 8108");
        CommentFilmAddActivity add = Screens.start(CommentFilmAddActivity.class, new Intent().putExtra("movieId", 101));
        ((EditText) add.findViewById(R.id.edit_content)).setText("Only a body");
        ((Toolbar) add.findViewById(R.id.tb_top)).getMenu().performIdentifierAction(R.id.btn_publish, 0);
        // Publishing with no title is expected to be refused by the server, whose message comes
        // back as a toast, and the screen stays open.
        Screens.waitForToast("A review needs a title and some text");
        assertFalse(add.isFinishing());
    }
}
