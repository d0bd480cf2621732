/*
 * A test activity whose onCreate only calls super. Its two private methods show how to set up the
 * pull-to-refresh widgets. One builds an XListView with a StringListAdapter over an empty list,
 * and its refresh and load-more callbacks finish at once. The other builds an XRefreshView whose
 * refresh listener stops the refresh as soon as it fires.
 */
package com.alnolia.ttkk.test.refreshDmeo;

import android.os.Bundle;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.XRefreshView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;

public class TestAy extends KankanBaseStartupActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void clearSubscriptions(){
        final XListView listView =new XListView(this);
        // The 10 is only initial capacity, so the adapter starts with zero items.
        ArrayList<String> list= new ArrayList<String>(10);
        StringListAdapter stringListAdapter =new StringListAdapter(this, list, R.layout.item_list_mvp);
        listView.setAdapter(stringListAdapter);

        listView.getListView();

        stringListAdapter.setList(list);

        // Both callbacks end their operation immediately without loading anything, so the widget
        // returns to idle right after each gesture.
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                listView.finishLoadMore(true,false);
            }

            @Override
            public void onLoadMore() {
                listView.setLoadResult(true,false);

            }
        });
        listView.setHasLoadMore(false);
        listView.refreshCompleteDelayed();
    }

    private void initDataManagers(){
        // Referenced inside the listener below, so it must stay effectively final.
        XRefreshView  xRefreshView =new XRefreshView(this);

        //设置下拉刷新
        xRefreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xRefreshView.stopRefresh();
            }
        });

        xRefreshView.stopRefreshDelayed();

    }
}
