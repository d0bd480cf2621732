/*
 * Tests the comment section of the film page and the full comment list behind it. film opens
 * MovieIntroduceActivity for an id, and its no-argument form waits until film 101's preview shows
 * a known comment. stored asks the server for a film's first page of up to 100 comments and looks
 * for a text. That way each write is checked on the server as well as on screen. Writing tests
 * sign in with their own user id, and the teardown closes screens before signing out.
 */
package com.alnolia.ttkk.video.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitForText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    @After
    public void closeScreensThenSignOut() {
        Screens.close();
        VideoScreens.signOut();
    }

    /**
     * Starts the film page without waiting, for tests that watch their own first condition.
     */
    private static MovieIntroduceActivity film(int id) {
        return Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", id));
    }

    private static MovieIntroduceActivity film() {
        MovieIntroduceActivity film = film(101);
        waitForText(film.findViewById(R.id.fl_comment_container), "The last crossing made me cry.");
        return film;
    }

    private static boolean stored(int film, String text) {
        // Only one page of at most 100 comments is fetched, so a comment beyond that would not be
        // found.
        return VideoScreens.server("comments?subject_id=" + film + "&page=1&per_page=100").contains(text);
    }

    @Test
    public void anEmptyCommentIsRefusedAndTheFirstWrittenShowsAtOnceAndIsKept() {
        VideoScreens.signIn("8104", "Viewer 8104");
        MovieIntroduceActivity film = film(102);
        View comments = film.findViewById(R.id.lvfsv_comments);
        // The preview list is gone when film 102 has no comments, which is the starting state this
        // test needs.
        Screens.waitFor("the empty preview", () -> comments.getVisibility() == View.GONE);
        film.findViewById(R.id.tv_comment_edit_enter).performClick();
        View editPage = film.findViewById(R.id.fl_comment_edit_container);
        Screens.waitFor("edit page", () -> editPage.getVisibility() == View.VISIBLE);

        // A send with no text is refused with a toast, and the edit page stays open.
        film.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("评论内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editPage.getVisibility());

        ((EditText) film.findViewById(R.id.et_comment_edit)).setText("The ferry scenes are so quiet");
        // A send with text closes the edit page at once. The comment then shows on this page,
        // reaches the server, and shows again on a fresh page.
        film.findViewById(R.id.tv_comment_send).performClick();
        assertEquals(View.GONE, editPage.getVisibility());
        waitForText(film, "The ferry scenes are so quiet");
        Screens.waitFor("stored", () -> stored(102, "The ferry scenes are so quiet"));
        // A new page for film 102 loads from the server, so seeing the text there shows the
        // comment was kept, not only drawn locally.
        waitForText(film(102), "The ferry scenes are so quiet");
    }

    @Test
    public void theFullListShowsPopularCommentsAndTakesAReply() {
        VideoScreens.signIn("8105", "Viewer 8105");
        MovieIntroduceActivity film = film();
        // The more link is matched by its string resource text within the comment container.
        Screens.tap(film.findViewById(R.id.fl_comment_container), film.getString(R.string.comment_more));
        RecommendFocusActivity list = Screens.follow(film, RecommendFocusActivity.class);
        waitForText(list, "Worth a second look for the long final shot.");
        TextView total = list.findViewById(R.id.comment_all_toolbar_subtitle);
        // Accepts any count: digits inside parentheses followed by the unit character.
        Screens.waitFor("total", () -> total.getText().toString().matches("\\((\\d+)条\\)"));

        list.findViewById(R.id.comment_all_toolbar_new_comment).performClick();
        // The button starts an editor for a result, which Robolectric does not run. The test
        // starts the asked intent itself and hands the result back.
        Intent asked = Screens.nextStarted(list);
        RecommendFocusActivity editor = Screens.start(RecommendFocusActivity.class, asked);
        ((EditText) editor.findViewById(R.id.et_comment_edit)).setText("Agreed, what an ending");
        editor.findViewById(R.id.tv_comment_send).performClick();
        // The editor finishes with result code 1010, and the list receives that code together with
        // the editor's result intent.
        assertEquals(1010, shadowOf(editor).getResultCode());
        shadowOf((Activity) list).receiveResult(asked, 1010, shadowOf(editor).getResultIntent());
        Screens.waitFor("stored", () -> stored(101, "Agreed, what an ending"));
        ListView rows = ((XListView) list.findViewById(R.id.comment_all_new_comment)).getListView();
        // Selecting the first row after the headers scrolls the list to its top before the wait
        // for the new comment.
        rows.setSelection(rows.getHeaderViewsCount());
        waitForText(list, "Agreed, what an ending");
    }

    @Test
    public void aPullToRefreshOfTheFullListShowsEachCommentOnce() {
        MovieIntroduceActivity film = film();
        Screens.tap(film.findViewById(R.id.fl_comment_container), film.getString(R.string.comment_more));
        RecommendFocusActivity list = Screens.follow(film, RecommendFocusActivity.class);
        waitForText(list, "Worth a second look for the long final shot.");
        // Lets pending answers arrive so the row count is taken once the list has settled.
        Screens.waitForAnswers();
        XListView comments = list.findViewById(R.id.comment_all_new_comment);
        int rows = comments.getListView().getCount();

        // No header animation: its scroller runs on a clock that the paused looper keeps still.
        comments.setDurationToCloseHeader(0);
        // Starts a pull-to-refresh with no delay. The row count must stay the same, so rows
        // appended on top of the old ones fail the test.
        comments.autoRefresh(true, 0);
        Screens.waitForAnswers();
        assertEquals(rows, comments.getListView().getCount());
    }

    @Test
    public void writingWhileSignedOutOpensTheLogin() {
        // Signs out explicitly so no user from an earlier test is in place.
        VideoScreens.signOut();
        MovieIntroduceActivity film = film();
        film.findViewById(R.id.tv_comment_edit_enter).performClick();
        // The login screen is checked by its class name, and no comment field exists on the film
        // page.
        assertEquals("com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity",
                Screens.nextStarted(film).getComponent().getClassName());
        assertNull(film.findViewById(R.id.et_comment_edit));
    }
}
