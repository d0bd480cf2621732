/*
 * Drives the search screen end to end. Each test opens the main screen, taps its search button and
 * follows the started intent into SearchAllActivity. It then types into the input field and waits
 * for text that the app's data answers with. The first test walks through hot words, live
 * suggestions, the results tabs and the history list with its confirmed clear. The second checks
 * that a keyword with no hits shows the empty page.
 */
package com.alnolia.ttkk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.search.view.SearchAllActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Returns a search screen reached the way a user reaches it, through the main screen's search
     * button, rather than one started directly.
     */
    private static SearchAllActivity open() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.imb_search).performClick();
        SearchAllActivity search = Screens.follow(main, SearchAllActivity.class);
        // the screen clears and focuses the field shortly after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return search;
    }

    @Test
    public void hotWordsSuggestionsResultsByKindAndHistory() {
        SearchAllActivity search = open();
        Screens.waitForText(search, "Night Harbor");

        EditText input = search.findViewById(R.id.edit_input);
        // A partial keyword shows suggestions without an explicit search, and the wait is for a
        // suggestion row.
        input.setText("pia");
        Screens.waitForText(search, "Cat at the piano");

        input.setText("a");
        // Sends the keyboard's search action for the current text. A single letter must bring up a
        // film, a video and an up together, so the wait holds until all three appear.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor("films, videos and ups", () -> Screens.findText(search, "Night Harbor") != null
                && Screens.findText(search, "Guitar in the rain") != null && Screens.findText(search, "Mia") != null);

        // Each tab filters the results by kind, and each is checked by a title that only that kind
        // shows.
        search.findViewById(R.id.tv_television).performClick();
        Screens.waitForText(search, "Paper Moon");
        search.findViewById(R.id.tv_up).performClick();
        Screens.waitForText(search, "关注");

        // Back to the history page: the search is kept, and clearing drops it.
        search.findViewById(R.id.imb_inputclear).performClick();
        // Runs the posted main-looper tasks so the visibility change from the clear button is
        // applied before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        View history = search.findViewById(R.id.ll_searchhistory);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertNotNull(Screens.findText(history, "a"));
        search.findViewById(R.id.iv_clear).performClick();
        // Clearing the history asks for confirmation first. The latest dialog's positive button
        // confirms, and the history block then hides.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aKeywordWithoutHitsShowsTheEmptyPage() {
        SearchAllActivity search = open();
        EditText input = search.findViewById(R.id.edit_input);
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitForText(search, "Nothing here yet");
        assertNull(Screens.findText(search, "Night Harbor"));
    }
}
