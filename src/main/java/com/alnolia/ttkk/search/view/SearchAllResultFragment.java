/*
 * Hosts the four search result pages (all, films, related videos, uploaders) in a ViewPager under
 * a tab strip with an indicator per tab. Whenever a page becomes selected, it receives the current
 * keyword, and selectTab restyles the tabs and records a tracking event. The very first pager
 * scroll callback sends the keyword to the all page, because selecting the page that is already
 * current fires no selection callback. setKeyword from outside either pushes the keyword straight
 * to the all page or moves the pager back to it.
 */
package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.utils.EventTracker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchAllResultFragment extends KankanBaseFragment {

    private String keyword;

    private TextView allTab;
    private View allIndicator;
    private SearchAllResultAllFragment allFragment;

    private TextView televisionTab;
    private View televisionIndicator;
    private SearchAllResultTelevisionFragment televisionFragment;

    private TextView relatedTab;
    private View relatedIndicator;
    private SearchAllResultTelevisionRelatedFragment relatedFragment;

    private TextView upTab;
    private View upIndicator;
    private SearchAllResultUpFragment upFragment;

    private ViewPager viewPager;

    private List<SearchAllResultBaseFragment> fragments;
    private ResultPagerAdapter pagerAdapter;
    /**
     * Stays false until the first onPageScrolled. setKeyword only pushes a keyword directly to the
     * all page once this is true.
     */
    private boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clearSubscriptions();

        initViews(view);
    }

    /**
     * Builds the page list in fixed order: 0 all, 1 films, 2 related videos, 3 uploaders. The tab
     * click handlers, selectTab's cases and the all page's index values all rely on this order.
     */
    private void clearSubscriptions() {
        pageTrackingEnabled = true;

        fragments = new ArrayList<>();
        allFragment = new SearchAllResultAllFragment();
        // The all page's more links and uploader items land here. The page change then fires
        // onPageSelected, which hands the keyword to the target page.
        allFragment.setSwitchListener(new SearchAllResultAllFragment.TabSwitchListener() {
            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        televisionFragment = new SearchAllResultTelevisionFragment();
        relatedFragment = new SearchAllResultTelevisionRelatedFragment();
        upFragment = new SearchAllResultUpFragment();
        fragments.add(allFragment);
        fragments.add(televisionFragment);
        fragments.add(relatedFragment);
        fragments.add(upFragment);
        pagerAdapter = new ResultPagerAdapter(getActivity().getSupportFragmentManager());
    }

    private void initViews(View view) {
        allTab = (TextView) view.findViewById(R.id.tv_all);
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTab is called directly because onPageSelected does not fire when the
                // tapped page is already current.
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
        });
        allIndicator = view.findViewById(R.id.view_all);

        televisionTab = (TextView) view.findViewById(R.id.tv_television);
        televisionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                selectTab(1);
            }
        });
        televisionIndicator = view.findViewById(R.id.view_television);

        relatedTab = (TextView) view.findViewById(R.id.tv_television_related);
        relatedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                selectTab(2);
            }
        });
        relatedIndicator = view.findViewById(R.id.view_television_related);

        upTab = (TextView) view.findViewById(R.id.tv_up);
        upTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
                selectTab(3);
            }
        });
        upIndicator = view.findViewById(R.id.view_up);

        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate them or lose their results.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first scroll callback starts the initial search on the first tab.
                if (!loaded) {
                    fragments.get(0).setKeyword(keyword);
                    selectTab(0);
                    loaded = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Re-sends the keyword on every selection. The all page ignores an unchanged
                // keyword, so returning to it does not search again.
                fragments.get(position).setKeyword(keyword);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing until the views exist, because viewPager is still null. For example, if the
     * current page is 2, setCurrentItem(0) fires onPageSelected(0), which delivers the keyword. On
     * page 0 before the first scroll, the keyword waits for onPageScrolled.
     */
    public void setKeyword(String keyword) {
        if (viewPager != null) {
            this.keyword = keyword;
            if (viewPager.getCurrentItem() == 0 && loaded) {
                fragments.get(0).setKeyword(this.keyword);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * First resets all four tabs to plain text with hidden indicators, then bolds one tab through
     * Html.fromHtml and records its event. An index outside 0 to 3 leaves every tab unselected and
     * records nothing.
     */
    public void selectTab(int index) {
        allTab.setText(getResources().getString(R.string.all));
        allIndicator.setVisibility(View.INVISIBLE);
        televisionTab.setText(getResources().getString(R.string.television));
        televisionIndicator.setVisibility(View.INVISIBLE);
        relatedTab.setText(getResources().getString(R.string.television_related));
        relatedIndicator.setVisibility(View.INVISIBLE);
        upTab.setText(getResources().getString(R.string.up_main));
        upIndicator.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                EventTracker.getInstance().track("Search", "result", "all");
                allTab.setText(Html.fromHtml(getResources().getString(R.string.all_bold)));
                allIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                EventTracker.getInstance().track("Search", "result", "movie");
                televisionTab.setText(Html.fromHtml(getResources().getString(R.string.television_bold)));
                televisionIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                EventTracker.getInstance().track("Search", "result", "video");
                relatedTab.setText(Html.fromHtml(getResources().getString(R.string.television_related_bold)));
                relatedIndicator.setVisibility(View.VISIBLE);
                break;
            case 3:
                EventTracker.getInstance().track("Search", "result", "up");
                upTab.setText(Html.fromHtml(getResources().getString(R.string.up_main_bold)));
                upIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Serves the pages straight from the fragments list by position, using the activity's
     * FragmentManager.
     */
    class ResultPagerAdapter extends FragmentPagerAdapter {

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
