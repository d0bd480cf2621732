/*
 * Shows a swipeable pager of fragments. onCreate registers the activity, inflates the layout,
 * builds the FragmentPagerAdapter and then attaches it to the ViewPager, so the adapter exists
 * before setAdapter runs. The adapter takes its pages from the fragments field; while that field
 * is null, getCount reports zero pages.
 */
package com.alnolia.ttkk.start.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;

import java.util.List;

public class FunctionActivity extends KankanBaseStartupActivity {
    /**
     * fragment容器
     */
    private List<Fragment> fragments;
    /**
     * pager适配器
     */
    private FunctionPagerAdapter pagerAdapter;
    /**
     * vp
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_start_function);
        initPagerAdapter();
        initViews();
    }

    private void initPagerAdapter() {
        pagerAdapter = new FunctionPagerAdapter(getSupportFragmentManager());
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
    }

    class FunctionPagerAdapter extends FragmentPagerAdapter {
        public FunctionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Assumes position is below getCount, which bounds the indices the pager asks for.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
