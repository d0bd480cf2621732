/*
 * Shows one page of a category screen: a pull-to-refresh, load-more list of videos for the
 * categoryId and categoryDetailType passed in the arguments. Tapping a row opens the player for
 * that video. onViewCreated reads the arguments and builds the CategoryPresenter and adapter, then
 * wires the views and starts the first load. The presenter answers through CategoryView with rows
 * (setData, appendData) and with the outcome (onLoadFinished, onNoData, onLoadError), which
 * switches between the LoadBaseView overlay and the list. The categories list is shared by the
 * adapter, the click handler and appendData.
 */
package com.alnolia.ttkk.home.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.home.model.entity.CategoryEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.home.home.presenter.CategoryPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.NumberFormatter;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryFragment extends KankanBaseFragment implements CategoryView {

    private List<CategoryEntity> categories = new ArrayList<>();
    private CategoryPresenter presenter;
    private CategoryAdapter adapter;
    private XListView listView;
    private LoadBaseView loadView;
    private int categoryId;
    private int detailType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homecategory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view);
    }

    private void initData() {
        // getArguments() must be non-null, because a fragment created without setArguments fails
        // here. Missing keys default to id 0 and detail type 1.
        categoryId = getArguments().getInt("categoryId", 0);
        detailType = getArguments().getInt("categoryDetailType", 1);
        presenter = new CategoryPresenter(this);
        // The adapter is built before initViews so that setAdapter receives it rather than null.
        adapter = new CategoryAdapter(getContext(), categories, R.layout.adapter_homecategory);
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView = (XListView) view.findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().onEvent("HomeMore", "cate", "cateItem");
                Intent intent=new Intent(getContext(),PlayerActivity.class);
                intent.putExtra("play_page_type",0);
                // The row position indexes categories directly, and the player receives
                // play_page_type 0 together with that row's video_id.
                intent.putExtra("video_id",categories.get(position).getVideo_id());
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Every refresh and load-more sends the same categoryId and detailType read from
                // the arguments.
                presenter.load(true, categoryId, detailType);
            }

            @Override
            public void onLoadMore() {
                presenter.load(false, categoryId, detailType);
            }
        });
        // The first load runs only after both listView and loadView are assigned, since loadData
        // touches both.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is only created in onViewCreated, so it is null if the view was never created.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    private void loadData() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.load(true, categoryId, detailType);
    }

    @Override
    public void onLoadError(boolean refresh, String message) {
        if (refresh) {
            listView.finishRefresh(false, true);
            // After a failed refresh, the error overlay (state 3) replaces the list only when no
            // rows exist, so rows already loaded stay visible. A failed load-more only stops the
            // footer, and the toast is shown in both cases.
            if(categories == null || categories.size()==0){
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.finishLoadMore(false, true);
        }
        ToastUtil.getInstance().show(message);
    }

    @Override
    public void onNoData() {
        // The refresh is closed with hasMore false, and the overlay with state 2 covers the list.
        listView.finishRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(boolean refresh, boolean hasMore) {
        // A successful refresh hides the overlay and reveals the list; a successful load-more only
        // updates the footer with hasMore.
        if (refresh) {
            listView.finishRefresh(true, hasMore);
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.finishLoadMore(true, hasMore);
        }
    }

    @Override
    public void setData(List<CategoryEntity> entities) {
        // Replaces the reference, so a later appendData calls addAll on the very list passed in
        // here.
        categories = entities;
        adapter.setData(categories);
    }

    @Override
    public void appendData(List<CategoryEntity> entities) {
        categories.addAll(entities);
        adapter.setData(categories);
    }

    class CategoryAdapter extends BaseListAdapter<CategoryEntity> {

        private String defaultUpName = "";

        CategoryAdapter(Context context, List<CategoryEntity> entities, int itemLayoutId) {
            super(context, entities, itemLayoutId);
            // Read once from resources and shown whenever a row's uploader name is empty.
            defaultUpName = mContext.getResources().getString(R.string.ttkk);
        }

        @Override
        public void convert(ViewHolder holder, CategoryEntity entity) {
            ImageLoader.getInstance().loadImage(mContext, entity.getPoster(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            holder.setText(R.id.tv_title, entity.getVideo_name());
            holder.setText(R.id.tv_upname, TextUtils.isEmpty(entity.getUp_user()) ? defaultUpName : entity.getUp_user());
            // The play count goes through NumberFormatter, while the play length string is shown
            // exactly as received.
            holder.setText(R.id.tv_playnum, NumberFormatter.format(entity.getPlay_times()));
            holder.setText(R.id.tv_time, entity.getPlay_length());
        }

    }

}
