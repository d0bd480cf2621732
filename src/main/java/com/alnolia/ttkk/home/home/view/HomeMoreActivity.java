/*
 * Shows a paged list of CommonMoreEntity items for one home-page block, driven by the type, target
 * type, title and block id taken from the launching Intent. onCreate reads those extras, has
 * HomeMorePresenter build the adapter for that type, wires the views and then asks for the first
 * page. The presenter answers through the HomeMoreView callbacks, which switch between
 * loadBaseView and the list and either replace or extend the entities list the adapter and item
 * clicks share. The presenter is released and dropped in onDestroy.
 */
package com.alnolia.ttkk.home.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.home.home.adapter.HomeMoreAdapter;
import com.alnolia.ttkk.home.home.presenter.HomeMorePresenter;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-更多相关页面
 */
public class HomeMoreActivity extends KankanBaseStartupActivity implements HomeMoreView {

    private HomeMorePresenter presenter;

    private Toolbar toolbar;
    private TextView titleView;
    private LoadBaseView loadBaseView;
    private XListView listView;
    private HomeMoreAdapter adapter;

    /**
     * Backing list for the adapter and for item clicks: refreshData replaces this reference, and
     * loadData appends to whichever list is current, so the clicked index always refers to what is
     * displayed.
     */
    private List<CommonMoreEntity> entities = new ArrayList<>();

    /**
     * When an extra is absent, defaults are type 4, targetType -1 and blockId 0; these values go
     * unchanged into every requestData call.
     */
    private int type;
    private int targetType;
    private String title;
    private int blockId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_homemore);

        // initData must come first because initViews hands the adapter to the list and the title
        // to the toolbar; reloadData needs listView and loadBaseView, so it runs last.
        initData();
        initViews();
        reloadData();
    }

    private void initData() {
        type = getIntent().getIntExtra("homeMoreType", 4);
        targetType = getIntent().getIntExtra("homeMoreTargetType", -1);
        title = getIntent().getStringExtra("homeMoreTitle");
        // A missing or empty title becomes "", so the title view shows blank text.
        if (TextUtils.isEmpty(title)) title = "";
        blockId = getIntent().getIntExtra("homeMoreBlockId", 0);

        presenter = new HomeMorePresenter(this);
        // The presenter picks the adapter for this type, and it is given the same entities
        // instance this activity holds.
        adapter = presenter.createAdapter(type, this, entities);
        adapter.setType(type);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);
        //点击重试
        loadBaseView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        listView = (XListView) findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into entities; a null Intent
                // from the presenter means the click does nothing.
                Intent intent = presenter.getItemIntent(type, HomeMoreActivity.this, entities.get(position));
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true and load-more passes false; the presenter reports
                // back with the same flag as isRefresh.
                presenter.requestData(true, type, blockId, targetType);
            }

            @Override
            public void onLoadMore() {
                presenter.requestData(false, type, blockId, targetType);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Used both at startup and by the retry button: it hides the list, shows loadBaseView in state
     * 1 and requests the first page.
     */
    private void reloadData() {
        listView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(1);
        presenter.requestData(true, type, blockId, targetType);
    }

    @Override
    public void showErrorView(boolean isRefresh, String tipStr) {
        if (isRefresh) {
            listView.finishRefresh(false, true);
            // The full-screen error state 3 appears only when nothing is shown yet; otherwise the
            // items stay visible and only the toast appears.
            if (entities == null || entities.size() == 0) {
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.finishLoadMore(false, true);
        }
        ToastUtil.getInstance().show(tipStr);
    }

    @Override
    public void showEmptyView() {
        listView.finishRefresh(true, false);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean editable) {
        if (isRefresh) {
            listView.finishRefresh(true, editable);
            loadBaseView.setVisibility(View.GONE);
            loadBaseView.setState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.finishLoadMore(true, editable);
        }
    }

    @Override
    public void refreshTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public void refreshData(List<CommonMoreEntity> list) {
        // Adopts the presenter's list, so later loadData calls append to that same instance.
        this.entities = list;
        adapter.setData(entities);
    }

    @Override
    public void loadData(List<CommonMoreEntity> list) {
        entities.addAll(list);
        adapter.setData(entities);
    }
}
