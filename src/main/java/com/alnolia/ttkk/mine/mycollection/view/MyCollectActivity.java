/*
 * Hosts the collection screen: a toolbar, two tab headers and a ViewPager whose pages come from
 * fixed arrays holding one title and one VideoCollectFragment. Tab styling follows the pager from
 * two sides. Page swipes call selectTab through the page listener, and taps on the tab headers go
 * through click, which moves the pager and calls selectTab itself. The toolbar's navigation button
 * finishes the activity.
 */
package com.alnolia.ttkk.mine.mycollection.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

/**
 * 我的收藏.
 */
public class MyCollectActivity extends KankanBaseStartupActivity {

    private Toolbar toolbar;
    private TextView videoTab, movieTab;
    private View videoIndicator, movieIndicator;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    /**
     * The array length sets the page count through getCount; initData fills index 0, the only
     * slot.
     */
    private String[] titles = new String[1];
    private Fragment[] fragments = new Fragment[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_my_collect);
        // initData must come before initViews, which installs pagerAdapter on the pager; the
        // content view is set first so that the findViewById calls find the views.
        initData();
        initViews();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        titles[0] = getResources().getString(R.string.collect_video);
        fragments[0] = new VideoCollectFragment();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    }

    /**
     * 初始化Views.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the user swipes.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        videoTab = (TextView) findViewById(R.id.tv_video);
        videoIndicator = findViewById(R.id.view_video);
        movieTab = (TextView) findViewById(R.id.tv_movie);
        movieIndicator = findViewById(R.id.view_movie);
        // Styles the first tab as selected at start, after all four tab views are found;
        // onPageSelected does not fire for the initial page.
        selectTab(0);
    }

    /**
     * 点击事件.
     *
     * @param view 点击的View.
     */
    public void click(View view) {
        // Each case sets the page and also calls selectTab directly, because onPageSelected does
        // not fire when the pager is already on that page.
        switch (view.getId()) {
            case R.id.ll_video:
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.ll_movie:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * tab选中状态改变.
     *
     * @param position tab的下标.
     */
    private void selectTab(int position) {
        // The selected tab gets the dark color with its indicator visible. The other tab gets the
        // grey color with its indicator INVISIBLE, so it keeps its space in the layout. Any other
        // position leaves the styling unchanged.
        switch (position) {
            case 0:
                videoTab.setTextColor(getResources().getColor(R.color.color_303031));
                videoIndicator.setBackgroundColor(getResources().getColor(R.color.color_303031));
                videoIndicator.setVisibility(View.VISIBLE);

                movieTab.setTextColor(getResources().getColor(R.color.color_9e9ea2));
                movieIndicator.setBackgroundColor(getResources().getColor(R.color.color_9e9ea2));
                movieIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                videoTab.setTextColor(getResources().getColor(R.color.color_9e9ea2));
                videoIndicator.setBackgroundColor(getResources().getColor(R.color.color_9e9ea2));
                videoIndicator.setVisibility(View.INVISIBLE);

                movieTab.setTextColor(getResources().getColor(R.color.color_303031));
                movieIndicator.setBackgroundColor(getResources().getColor(R.color.color_303031));
                movieIndicator.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initData for that index.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Null-safe count; with the one-slot array it returns 1.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
