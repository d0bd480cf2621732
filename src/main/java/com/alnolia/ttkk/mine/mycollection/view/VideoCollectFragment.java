/*
 * Shows a two-column grid of collected videos in an XRecyclerView that handles its own
 * pull-to-refresh and load-more. A full-screen loading view is shown before the first result and
 * on errors. showLoading runs at creation and on retry: it hides the grid and asks the presenter
 * for local data. Refresh calls loadData(true) when logged in and loadLocalData otherwise, and
 * load-more calls loadData(false). The presenter replies through setEntities, appendEntities and
 * the three state callbacks, which end the list's refresh or load-more and switch between the grid
 * and the loading view. Tapping a cell opens the player for that video.
 */
package com.alnolia.ttkk.mine.mycollection.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.ttkk.mine.mycollection.presenter.VideoCollectPresenter;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.recycleview.RecyclerViewHolder;
import com.alnolia.ttkk.widget.recycleview.WrapperAdapter;
import com.alnolia.ttkk.widget.recycleview.XRecyclerView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectFragment extends KankanBaseFragment implements VideoCollectView {
    private LoadBaseView loadView;
    private XRecyclerView recyclerView;

    private VideoCollectPresenter presenter;
    private VideoCollectAdapter adapter;
    /**
     * The XRecyclerView is given this wrapper around adapter, while data changes are signalled on
     * adapter itself.
     */
    private WrapperAdapter wrapperAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Starts empty so getItemCount works before any result. appendEntities adds into whichever
     * list setEntities last stored, so that list must be mutable.
     */
    private List<VideoCollectEntity> entities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mycollect_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view);
        // Runs after initViews because it uses loadView and recyclerView.
        showLoading();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        presenter = new VideoCollectPresenter(this);
        adapter = new VideoCollectAdapter();
        wrapperAdapter = new WrapperAdapter(adapter);
        layoutManager = new GridLayoutManager(getContext(), 2);
    }

    /**
     * 初始化Views.
     */
    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to the full loading view and local data.
                showLoading();
            }
        });


        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setXListViewListener(new XRecyclerView.RefreshLoadListener() {
            @Override
            public void onRefresh() {
                if (LoginManager.getInstance().isLoggedIn()) {
                    presenter.loadData(true);
                } else {
                    presenter.loadLocalData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more always calls loadData(false), whether or not the user is logged in.
                presenter.loadData(false);
            }
        });
    }

    /**
     * 显示进度框.
     */
    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        // The first load uses local data even when logged in; loadData(true) runs only on a
        // pull-to-refresh.
        presenter.loadLocalData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showLoadError(boolean isRefresh, String msg) {
        if (isRefresh) {
            // Rows that are already loaded stay visible; only an empty list switches to the error
            // view in state 3.
            recyclerView.finishRefresh(false, true);
            if (entities == null || entities.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more passes (false, true) and leaves the grid as it is.
            recyclerView.finishLoadMore(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showNetworkError() {
        // Hides the grid and shows loading state 2, whatever rows are already loaded.
        recyclerView.finishRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadState(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            // A successful refresh passes hasMore on and shows the grid that showLoading hid.
            recyclerView.finishRefresh(true, hasMore);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.finishLoadMore(true, hasMore);
        }
    }

    @Override
    public void setEntities(List<VideoCollectEntity> entities) {
        // Stores the caller's list itself, not a copy.
        this.entities = entities;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendEntities(List<VideoCollectEntity> entities) {
        this.entities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    /**
     * 视频列表适配器.
     */
    private class VideoCollectAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RecyclerViewHolder.create(getContext(), parent, R.layout.adapter_collect_video);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // The listener captures the position at bind time and indexes the list when the click
            // happens.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track("MainMine", "collect", "item");
                    Intent intent = new Intent(getContext(), PlayerActivity.class);
                    // The player receives page type 0 and the video id, which getId() returns
                    // boxed and intValue() turns into an int.
                    intent.putExtra("play_page_type", 0);
                    intent.putExtra("video_id", entities.get(position).getId().intValue());
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().load(getContext(), entities.get(position).getPoster(), (ImageView) holder
                    .getView(R.id.iv_content), R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            holder.setText(R.id.tv_time, entities.get(position).getTimeLength());
            holder.setText(R.id.tv_title, entities.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }
    }

}
