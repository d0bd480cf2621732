/*
 * Runs a search screen with three pages: history, live suggestions and results. The pages sit in a
 * fixed array and are switched by hiding and showing fragments inside one container. onCreate
 * reads the search type from the intent, builds the pages, adds them hidden and then wires up the
 * input box. Editing the box asks the SearchTracker for page changes: empty text means page 0,
 * other text means page 1 plus a suggestion query, and a submitted query means page 2. checkPage,
 * the SearchPageCallback method, does the hide and show and gives the stored keyword to the result
 * page that was built.
 */
package com.alnolia.ttkk.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.search.presenter.SearchTracker;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.LoadBaseView;

public class SearchAllActivity extends KankanBaseStartupActivity implements SearchPageCallback {
    private int searchType = 1; //1代表影片搜索，2代表up主搜索
    private SearchAllHistoryFragment historyFragment;
    private SearchAllThinkFragment thinkFragment;
    private SearchAllResultFragment resultFragment;
    private SearchAllResultUpFragment resultUpFragment;
    /**
     * Indexed by page number: 0 is history, 1 is suggestions, 2 is the result page that matches
     * searchType; checkPage reads it by index, so page numbers must stay within 0 to 2.
     */
    private Fragment[] fragments = new Fragment[3];
    private LoadBaseView baseView;
    private EditText inputEdit;
    private ImageButton clearButton;
    private TextView cancelButton;
    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Last submitted query, stored in startSearchAndToResult before switchPage(2) so checkPage can
     * pass it to the result page.
     */
    private String keyword;
    private SearchTracker searchTracker;
    /**
     * Cleared each time the pages are built.
     */
    private boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);

        setContentView(R.layout.activity_searchall);
        clearSubscriptions();
        initDataManagers();
    }

    private void clearSubscriptions() {
        // A missing extra falls back to 1, and only the value 2 selects the uploader result page;
        // every other value gets the general one.
        searchType = getIntent().getIntExtra("searchType", 1);
        // The tracker is given this activity, which implements SearchPageCallback.
        searchTracker = new SearchTracker(this);
        initialized = false;
        historyFragment = new SearchAllHistoryFragment();
        historyFragment.setSearchType(searchType);
        thinkFragment = new SearchAllThinkFragment();
        thinkFragment.setSearchType(searchType);
        fragments[0] = historyFragment;
        fragments[1] = thinkFragment;
        if (searchType == 2) {
            EventTracker.getInstance().onEvent("Search", "type", "up");
            resultUpFragment = new SearchAllResultUpFragment();
            fragments[2] = resultUpFragment;
        } else {
            EventTracker.getInstance().onEvent("Search", "type", "all");
            resultFragment = new SearchAllResultFragment();
            fragments[2] = resultFragment;
        }
    }

    private void initDataManagers() {
        // Each page gets its own transaction that leaves it hidden; a page that is already added
        // is only hidden, so it is never added to fl_content twice.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_content, fragment, fragment.getClass().getName())
                        .hide(fragment)
                        .commit();
            }
        }
        searchTracker.switchPage(0);

        baseView = (LoadBaseView) findViewById(R.id.view_base);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        if (searchType == 2) {
            inputEdit.setHint(getResources().getString(R.string.search_uphint));
        } else {
            inputEdit.setHint(getResources().getString(R.string.search_allhint));
        }
        clearButton = (ImageButton) findViewById(R.id.imb_inputclear);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit: clearing the box, for example by deleting its last
                // character, hides the clear button and returns to history; any other text shows
                // suggestions for the whole current text, not just the changed part.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchTracker.switchPage(0);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchTracker.switchPage(1);
                    thinkFragment.search(s.toString());
                }
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                boolean doAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchType == 2) {
                        EventTracker.getInstance().onEvent("Search", "search", "actionUp");
                    } else {
                        EventTracker.getInstance().onEvent("Search", "search", "action");
                    }

                    // Writing the trimmed text back fires the text watcher, so suggestions are
                    // requested before the switch to results; for example "  cat " becomes "cat",
                    // while all-blank input becomes "", which returns to history and makes
                    // startSearchAndToResult do nothing.
                    String textInputedAction = inputEdit.getText().toString().trim();
                    inputEdit.setText(textInputedAction);
                    startSearchAndToResult(textInputedAction, searchType);
                    doAction = true;
                }
                return doAction;
            }
        });
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops input that is exactly one space typed into an empty box, so a typed query
                // cannot begin with a space; a pasted " cat" is a different source and gets
                // through, and null keeps the input unchanged.
                if (dest.length() == 0 && source.equals(" "))
                    return "";
                return null;
            }
        }});
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInputEdit empties the box, which already routes to page 0 through the
                // watcher, and reopens the keyboard; switchPage(0) then asks for history again.
                showInputEdit(inputEdit);

                searchTracker.switchPage(0);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputEdit(inputEdit);
            }
        }, 150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker is detached and the field is cleared, so a repeated onDestroy skips this
        // step.
        if (searchTracker != null) {
            searchTracker.detach();
            searchTracker = null;
        }
    }

    /**
     * Empty or null text does nothing; otherwise the keyword is stored first, the search starts
     * with the given type, the box shows the query with the cursor at its end, the keyboard
     * closes, and the result page is chosen last.
     */
    public void startSearchAndToResult(String searchStr, int type) {
        if (!TextUtils.isEmpty(searchStr)) {
            keyword = searchStr;
            searchTracker.search(searchStr, type);

            inputEdit.setText(searchStr);
            inputEdit.setSelection(searchStr.length());
            hideInputEdit(inputEdit);
            searchTracker.switchPage(2);
        }
    }

    @Override
    public void checkPage(int oldPage, int newPage) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (oldPage >= 0) {
            transaction.hide(fragments[oldPage]);
        }
        transaction.show(fragments[newPage]);
        transaction.commit();
        if (newPage == 2) {
            if (searchType == 2) {
                resultUpFragment.setKeyword(keyword);
            } else {
                resultFragment.setKeyword(keyword);
            }
        }
    }

    @Override
    public void showInputEdit(EditText editInput) {
        // Clearing the text fires the watcher, which switches to page 0.
        editInput.setText("");
        editInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editInput, 0);
    }

    @Override
    public void hideInputEdit(EditText editInput) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
