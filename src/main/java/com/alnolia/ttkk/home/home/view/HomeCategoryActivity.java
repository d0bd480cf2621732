/*
 * Shows the videos of one category, named by the launching intent's categoryId and categoryName,
 * as HomeCategoryFragment pages in a ViewPager. The first page always asks for detail type 1.
 * Category id 0, or a name equal to the localized "all" string, adds a second page with type 2 and
 * shows two tabs with indicators; any other category hides the second tab and shows the category
 * name as the only title. Tab clicks move the pager, and pager swipes call selectTab, which bolds
 * the chosen tab, shows its indicator and logs an analytics event. onCreate reads the intent first
 * because initFragments needs the id and name, and builds the views before the fragments because
 * initFragments changes the tab views and sets the pager adapter.
 */
package com.alnolia.ttkk.home.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

import com.alnolia.ttkk.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryActivity extends KankanBaseStartupActivity {

    private Toolbar toolbar;
    private TextView newestTab;
    private View newestIndicator;
    private LinearLayout hottestContainer;
    private TextView hottestTab;
    private View hottestIndicator;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private int categoryId;
    private String categoryName;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_homecategory);
        initIntentData();
        initViews();
        initFragments();
    }

    private void initIntentData() {
        // -1 marks a missing id. finish() does not stop onCreate, so initViews and initFragments
        // still run with the values read here.
        categoryId = getIntent().getIntExtra("categoryId", -1);
        categoryName = getIntent().getStringExtra("categoryName");
        if (categoryId == -1 || TextUtils.isEmpty(categoryName)) {
            finish();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newestTab = (TextView) findViewById(R.id.tv_newest);
        newestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem also fires onPageSelected when the page really changes, which
                // calls selectTab again; selectTab only sets styles and logs, so running it twice
                // leaves the same look.
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
        });
        newestIndicator = findViewById(R.id.view_newest);
        hottestContainer = (LinearLayout) findViewById(R.id.ll_hottest);
        hottestTab = (TextView) findViewById(R.id.tv_hottest);
        hottestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-page mode this tab's container is hidden, so page 1 is only ever
                // requested when the second fragment exists.
                viewPager.setCurrentItem(1);
                selectTab(1);
            }
        });
        hottestIndicator = findViewById(R.id.view_hottest);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with swipes, not just clicks.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initFragments() {
        HomeCategoryFragment newestCategoryFragment = new HomeCategoryFragment();
        Bundle newestBundle = new Bundle();
        newestBundle.putInt("categoryDetailType", 1);
        newestBundle.putInt("categoryId", categoryId);
        newestCategoryFragment.setArguments(newestBundle);
        fragments.add(newestCategoryFragment);
        // Only the "all" category gets a second, "hottest" tab
        if (categoryId == 0 || getResources().getString(R.string.all).equals(categoryName)) {
            // The hottest page is the same fragment class and differs only in categoryDetailType
            // 2.
            HomeCategoryFragment hottestCategoryFragment = new HomeCategoryFragment();
            Bundle hottestBundle = new Bundle();
            hottestBundle.putInt("categoryDetailType", 2);
            hottestBundle.putInt("categoryId", categoryId);
            hottestCategoryFragment.setArguments(hottestBundle);
            fragments.add(hottestCategoryFragment);
            // ViewPager does not call onPageSelected for the initial page when the adapter is set,
            // so the first tab is styled here by hand.
            selectTab(0);
        } else {
            // Single-page mode: the hottest tab is hidden along with the newest indicator, and the
            // newest tab shows the category name instead.
            hottestContainer.setVisibility(View.GONE);
            newestIndicator.setVisibility(View.GONE);
            newestTab.setText(categoryName);
        }
        // The adapter is set only after the fragments list is complete, because getCount reads its
        // size, which is 1 or 2.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void selectTab(int tab) {
        switch (tab) {
            case 0:
                EventTracker.getInstance().onEvent("HomeMore", "cate", "newest");
                newestTab.getPaint().setFakeBoldText(true);
                newestIndicator.setVisibility(View.VISIBLE);
                hottestTab.getPaint().setFakeBoldText(false);
                hottestIndicator.setVisibility(View.GONE);
                break;
            case 1:
                EventTracker.getInstance().onEvent("HomeMore", "cate", "hottest");
                newestTab.getPaint().setFakeBoldText(false);
                newestIndicator.setVisibility(View.GONE);
                hottestTab.getPaint().setFakeBoldText(true);
                hottestIndicator.setVisibility(View.VISIBLE);
                break;
            // Any tab index other than 0 or 1 changes nothing and logs nothing.
            default:
                break;
        }
    }

    /**
     * Returns the prebuilt fragments by index instead of creating new ones, so each page keeps the
     * arguments set in initFragments.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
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
