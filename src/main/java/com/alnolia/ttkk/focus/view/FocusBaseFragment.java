/*
 * Hosts two toolbar tabs, a followed-users list and a followed-films list, plus an icon that opens
 * the recommendation screen. Both child fragments are created in onCreate, and the list child is
 * added once the view exists. Tab clicks then move between the children with switchFragment, which
 * hides the old child and adds or shows the new one, so each child keeps its state. onListShown
 * and onListHidden forward to the list child's adapter.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;

import com.alnolia.ttkk.utils.EventTracker;

public class FocusBaseFragment extends KankanBaseFragment implements View.OnClickListener {

    private View rootView;
    private View toolbarView;

    private TextView focusTab;
    private ImageView focusLine;

    private TextView filmTab;
    private ImageView filmLine;

    private ImageView recommendIcon;

    private FocusListFragment focusListFragment;
    private FocusFilmFragment filmFragment;

    /**
     * The child now on screen. switchFragment compares against it, so it must be updated whenever
     * a transaction shows another child.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_base, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initFragments() {
        focusListFragment = new FocusListFragment();
        filmFragment = new FocusFilmFragment();

        currentFragment = focusListFragment;
    }

    private void initViews() {
        toolbarView = rootView.findViewById(R.id.focus_base_custom_toolbar);
        focusTab = (TextView) toolbarView.findViewById(R.id.focus_custom_toolbar_focus);
        focusLine = (ImageView) toolbarView.findViewById(R.id.focus_custom_toolbar_focus_line);
        filmTab = (TextView) toolbarView.findViewById(R.id.focus_custom_toolbar_film);
        filmLine = (ImageView) toolbarView.findViewById(R.id.focus_custom_toolbar_film_line);
        recommendIcon = (ImageView) toolbarView.findViewById(R.id.focus_custom_toolbar_recommend);

        focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        focusLine.setVisibility(View.VISIBLE);
        filmLine.setVisibility(View.INVISIBLE);

        focusTab.setOnClickListener(this);
        filmTab.setOnClickListener(this);
        recommendIcon.setOnClickListener(this);

        // The list child is recreated if it is null, so the starting child always exists; the
        // toolbar above is also reset to the focus-tab styling to match it.
        if (focusListFragment == null) {
            focusListFragment = new FocusListFragment();
        }
        currentFragment = focusListFragment;
        addFragment(R.id.focus_base_custom_content, currentFragment);
    }

    public void clearSubscriptions() {
        if (focusListFragment != null) {
            focusListFragment.clearSubscriptions();
        }
    }

    /**
     * Acts only when the list child is visible, so a call made while the film tab is shown leaves
     * its adapter alone.
     */
    public void onListShown() {
        if (focusListFragment != null && focusListFragment.isVisible()) {
            focusListFragment.resumeAdapter();
        }
    }

    public void onListHidden() {
        if (focusListFragment != null && focusListFragment.isVisible()) {
            focusListFragment.pauseAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case makes the chosen tab bold and shows its underline, swaps the child, calls
        // onListShown or onListHidden, and records an analytics event.
        switch (v.getId()) {
            case R.id.focus_custom_toolbar_focus:
                focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                focusLine.setVisibility(View.VISIBLE);
                filmLine.setVisibility(View.INVISIBLE);

                if (focusListFragment == null) {
                    focusListFragment = new FocusListFragment();
                }
                switchFragment(focusListFragment);
                // commit() is asynchronous. Running the pending transactions now makes the list
                // child visible before onListShown checks isVisible(); without this, its adapter
                // would not be resumed.
                getFragmentManager().executePendingTransactions();

                onListShown();

                EventTracker.getInstance().onEvent("MainFocus", "other", "otherFocus");
                break;

            case R.id.focus_custom_toolbar_film:
                focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                focusLine.setVisibility(View.INVISIBLE);
                filmLine.setVisibility(View.VISIBLE);

                if (filmFragment == null) {
                    filmFragment = new FocusFilmFragment();
                }
                switchFragment(filmFragment);

                // The hide above is still pending, so the list child still reports visible here
                // and pauseAdapter does run.
                onListHidden();

                EventTracker.getInstance().onEvent("MainFocus", "other", "otherFilm");
                break;

            case R.id.focus_custom_toolbar_recommend:
                Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                // The target activity receives this fragment's class name under the key
                // intent_fragment_name.
                intent.putExtra("intent_fragment_name", RecommendFocusFragment.class.getName());
                startActivity(intent);

                EventTracker.getInstance().onEvent("MainFocus", "other", "otherRecommendFocus");
                break;
        }
    }

    /**
     * Selecting the current child does nothing. Otherwise the previous child is hidden rather than
     * removed, so it keeps its views and data.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            Fragment lastFragment = currentFragment;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A child is added to the container only the first time and is shown on later
            // switches, so it is never added twice.
            if (!fragment.isAdded()) {
                transaction.hide(lastFragment).add(R.id.focus_base_custom_content, fragment).commit();
            } else {
                transaction.hide(lastFragment).show(fragment).commit();
            }

            currentFragment = fragment;
        }
    }

    /**
     * Switches to the film child only when LoginManager reports a login, and returns that result.
     * It leaves the tab styling unchanged.
     */
    private boolean showFilmIfLoggedIn() {
        boolean isLoggedIn = false;
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn()) {
            isLoggedIn = true;
            if (filmFragment == null) {
                filmFragment = new FocusFilmFragment();
            }
            switchFragment(filmFragment);
        }

        return isLoggedIn;
    }
}
