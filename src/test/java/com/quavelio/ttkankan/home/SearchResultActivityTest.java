/*
 * Drives the search screens through the Screens helper: the recommended words shown on opening,
 * related words fetched while typing, the results screen started from the find button, the
 * recent-search list, and the results screen's empty and offline states. Tests wait on visible
 * text rather than on calls, because the lists fill in asynchronously.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.view.XCExceptionLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

/** Search: recommended words, related words while typing, the results, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void suggestsWordsWhileTypingAndListsTheResults() {
        CategorySearchActivity search = Screens.start(CategorySearchActivity.class);
        // Waiting for a recommended word makes sure the first load has finished before any text is
        // typed.
        Screens.waitForText(search, "night market");

        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("kung");
        // The suggestion appearing shows that setting the text alone set off the related-word
        // lookup.
        Screens.waitForText(search, "Kungfu Harbour");

        search.findViewById(R.id.search_iv_find).performClick();
        // The find button only starts the results screen by intent, and Robolectric does not
        // launch it, so the test takes the intent and starts the screen itself.
        Intent results = Screens.nextStarted(search);
        assertEquals("kung", results.getStringExtra("searchWord"));
        SearchResultActivity found = Screens.start(SearchResultActivity.class, results);
        Screens.waitForText(found, "Kungfu kid on the roof");
        assertNotNull(Screens.findText(found, "Kungfu Harbour"));

        CategorySearchActivity again = Screens.start(CategorySearchActivity.class);
        // A fresh search screen lists the word just searched, so recent searches outlive the
        // screen that saved them.
        assertNotNull("kept as a recent search", Screens.findText(again, "kung"));
    }

    @Test
    public void suggestsWordsForATypedWordWithASpace() {
        CategorySearchActivity search = Screens.start(CategorySearchActivity.class);
        Screens.waitForText(search, "night market");
        ((EditText) search.findViewById(R.id.search_et_input)).setText("kungfu harbour");
        // A typed word containing a space must still produce a suggestion.
        Screens.waitForText(search, "Kungfu Harbour");
    }

    @Test
    public void showsTheEmptyViewWhenNothingMatchesAndTheNetworkErrorOffline() {
        // The same intent serves both launches, so only the network setting differs between them.
        Intent zebra = new Intent().putExtra("title", "zebra").putExtra("searchWord", "zebra");
        SearchResultActivity found = Screens.start(SearchResultActivity.class, zebra);
        XCExceptionLayout empty = found.findViewById(R.id.exception_view);
        // The empty view is polled until it is visible and in the Empty_Search state, because
        // results arrive after the screen starts.
        Screens.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE
                && empty.getExceptionType() == XCExceptionLayout.ExceptionType.Empty_Search);
        assertNotNull(Screens.findText(empty, "没有找到相关视频"));

        Screens.setNetwork(-1);
        // With the network set to -1, the error state is checked right after launch, with no wait.
        XCExceptionLayout offline = Screens.start(SearchResultActivity.class, zebra).findViewById(R.id.exception_view);
        assertEquals(XCExceptionLayout.ExceptionType.Error_NetWork, offline.getExceptionType());
        assertNotNull(Screens.findText(offline, "网络连接失败，请检查网络"));
    }
}
