/*
 * Hosts two pages, HotFragment at position 0 and ComingFragment at position 1, in an
 * UnSlideViewPager under two text tabs. onCreate must run in order: clearSubscriptions fills the
 * fragment list and builds the adapter, initDataManagers finds the views and hands that adapter to
 * the pager, and switchTab(0) then styles the first tab. A tab tap moves the pager and then calls
 * switchTab. switchTab only sets bold text and indicator visibility and logs an event; it never
 * moves the pager itself. The inner adapter reads the activity's fragment list directly.
 */
package com.alnolia.ttkk.home.cinemas.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.UnSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class CinemasActivity extends KankanBaseStartupActivity {

    private Toolbar toolbar;

    private TextView hotTab;
    private View hotIndicator;
    private TextView comingTab;
    private View comingIndicator;
    private UnSlideViewPager viewPager;

    private CinemasPagerAdapter pagerAdapter;

    /**
     * List order defines the pager positions, which the tab handlers and switchTab hard-code as 0
     * and 1.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_cinemas);

        clearSubscriptions();
        initDataManagers();
        // Opening the screen therefore also logs the hot-tab switch event once.
        switchTab(0);
    }

    private void clearSubscriptions() {
        fragments.add(new HotFragment());
        fragments.add(new ComingFragment());
        pagerAdapter = new CinemasPagerAdapter(getSupportFragmentManager());
    }

    private void initDataManagers() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hotTab = (TextView) findViewById(R.id.tv_hot);
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls are needed because switchTab changes only styling.
                viewPager.setCurrentItem(0);
                switchTab(0);
            }
        });
        hotIndicator = findViewById(R.id.view_hot);
        comingTab = (TextView) findViewById(R.id.tv_coming);
        comingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                switchTab(1);
            }
        });
        comingIndicator = findViewById(R.id.view_coming);
        viewPager = (UnSlideViewPager) findViewById(R.id.vp_content);
        viewPager.setScrollble(false);
        viewPager.setAdapter(pagerAdapter);
    }

    private void switchTab(int position) {
        // Any position other than 0 or 1 matches no case and changes nothing.
        switch (position) {
            case 0:
                EventTracker.getInstance().onEvent("HomeMore", "entries", "cinemasCinemasSwitch");
                hotTab.getPaint().setFakeBoldText(true);
                hotIndicator.setVisibility(View.VISIBLE);
                comingTab.getPaint().setFakeBoldText(false);
                comingIndicator.setVisibility(View.GONE);
                break;
            case 1:
                EventTracker.getInstance().onEvent("HomeMore", "entries", "cinemasComingSwitch");
                hotTab.getPaint().setFakeBoldText(false);
                hotIndicator.setVisibility(View.GONE);
                comingTab.getPaint().setFakeBoldText(true);
                comingIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    class CinemasPagerAdapter extends FragmentPagerAdapter {

        public CinemasPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for that position yet,
            // so the list's instance is what the pager first shows.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
