/*
 * Hosts three ranking pages, RankingFragment, TicketsFragment and PlayFragment, in a pager under a
 * row of three tabs. A tab click moves the pager to its index and calls selectTab, which bolds
 * that tab, shows its indicator, hides the other two and logs a switch event. The toolbar's back
 * button finishes the activity, and its share item, shown only while page 0 is selected, opens a
 * ShareDialog. onCreate creates the fragments and pager adapter before initViews attaches them,
 * and it calls selectTab(0) last because that needs the tab views.
 */
package com.alnolia.ttkk.home.ranking.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.widget.ShareDialog;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.UnSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends KankanBaseStartupActivity {

    private Toolbar toolbar;

    private TextView rankingTab;
    private View rankingIndicator;
    private TextView ticketsTab;
    private View ticketsIndicator;
    private TextView playTab;
    private View playIndicator;

    private UnSlideViewPager viewPager;

    private RankingPagerAdapter pagerAdapter;

    /**
     * List order fixes the page index used throughout: 0 is ranking, 1 is tickets and 2 is play.
     */
    private List<Fragment> fragments = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_ranking);
        initFragments();
        initViews();
        selectTab(0);
    }

    /**
     * create the three ranking fragments and the pager adapter
     **/
    private void initFragments() {
        fragments.add(new RankingFragment());
        fragments.add(new TicketsFragment());
        fragments.add(new PlayFragment());
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
    }

    /**
     * init views
     **/
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share item comes from menu_share; the handler acts only on btn_share and returns
        // false for any other item.
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.btn_share) {
                    EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingRankingShare");
                    // Prepares the shared dialog with a page address, an empty second argument and
                    // the ranking title, enables it and then shows it; two events are logged, one
                    // for the tap and one for the share type.
                    ShareDialog.prepare(RankingActivity.this, "http://video.example/m/#!/index/renqi", "",
                            getResources().getString(R.string.ranking_ranking),
                            getResources().getString(R.string.app_name) + getResources().getString(R.string.ranking_ranking))
                            .setEnabled(true);
                    ShareDialog.get(RankingActivity.this).show();
                    EventTracker.getInstance().onEvent("Share", "type", "typeRank");
                    return true;
                }
                return false;
            }
        });
        rankingTab = (TextView) findViewById(R.id.tv_ranking);
        rankingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager is assigned further down in initViews, but these handlers only run on
                // a click, after it is set. Tab styling changes only through selectTab, since the
                // page listener only toggles the share item.
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
        });
        rankingIndicator = findViewById(R.id.view_ranking);
        ticketsTab = (TextView) findViewById(R.id.tv_tickets);
        ticketsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                selectTab(1);
            }
        });
        ticketsIndicator = findViewById(R.id.view_tickets);
        playTab = (TextView) findViewById(R.id.tv_play);
        playTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                selectTab(2);
            }
        });
        playIndicator = findViewById(R.id.view_play);
        viewPager = (UnSlideViewPager) findViewById(R.id.vp_content);
        // Pages change from the tab handlers above, which also update the tab styling.
        viewPager.setScrollble(false);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after the adapter is set; from then on each page selection shows
        // the share item on page 0 and hides it on the others.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toolbar.getMenu().findItem(R.id.btn_share).setVisible(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * select tab
     *
     * @param index index of view pager
     */
    private void selectTab(int index) {
        // Every case sets all three tabs, so exactly one is bold with its indicator shown, and an
        // index outside 0 to 2 changes nothing and logs nothing. onCreate also calls this, so
        // opening the screen logs the ranking switch event.
        switch (index) {
            case 0:
                EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingRankingSwitch");
                rankingTab.getPaint().setFakeBoldText(true);
                rankingIndicator.setVisibility(View.VISIBLE);
                ticketsTab.getPaint().setFakeBoldText(false);
                ticketsIndicator.setVisibility(View.GONE);
                playTab.getPaint().setFakeBoldText(false);
                playIndicator.setVisibility(View.GONE);
                break;
            case 1:
                EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingTicketsSwitch");
                rankingTab.getPaint().setFakeBoldText(false);
                rankingIndicator.setVisibility(View.GONE);
                ticketsTab.getPaint().setFakeBoldText(true);
                ticketsIndicator.setVisibility(View.VISIBLE);
                playTab.getPaint().setFakeBoldText(false);
                playIndicator.setVisibility(View.GONE);
                break;
            case 2:
                EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingHotPlaySwitch");
                rankingTab.getPaint().setFakeBoldText(false);
                rankingIndicator.setVisibility(View.GONE);
                ticketsTab.getPaint().setFakeBoldText(false);
                ticketsIndicator.setVisibility(View.GONE);
                playTab.getPaint().setFakeBoldText(true);
                playIndicator.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Serves the fragments created in initFragments by position, and the page count is the list
     * size, three here.
     */
    class RankingPagerAdapter extends FragmentPagerAdapter {

        public RankingPagerAdapter(FragmentManager fm) {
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
