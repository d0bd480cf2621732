/*
 * Shows a two-column grid of collected movies with pull-to-refresh, a tappable load-more footer
 * and a full-screen loading view. On creation and on retry, showLoading hides the list and asks
 * the presenter for local data. Pull-to-refresh calls loadData(true) when logged in and
 * loadLocalData otherwise. The presenter replies through setEntities or appendEntities for data
 * and through showLoadState, showLoadError or showNetworkError for state, which switch between the
 * list and the loading view and set the footer state. The shared entities list backs the grid
 * adapter, and tapping a cell opens that movie's introduction page.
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

import com.alnolia.ttkk.mine.mycollection.presenter.MovieCollectPresenter;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.XRefreshView;
import com.alnolia.ttkk.widget.recycleview.HeaderFooterAdapter;
import com.alnolia.ttkk.widget.recycleview.RecyclerViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListViewFooter;

import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieCollectFragment extends KankanBaseFragment implements MovieCollectView {
    private LoadBaseView loadView;
    private RecyclerView recyclerView;

    private MovieCollectPresenter presenter;
    private MovieCollectAdapter adapter;
    private XRefreshView refreshView;
    /**
     * The RecyclerView is given this wrapper, not adapter; the wrapper also carries the load-more
     * footer.
     */
    private HeaderFooterAdapter headerFooterAdapter;
    /**
     * Footer states as used here: 1 is set when a load-more starts, 0 after a load ends with more
     * data or fails, and 2 when there is no more data or the network fails.
     */
    private XListViewFooter footer;
    private GridLayoutManager layoutManager;

    /**
     * Starts empty so getItemCount works before the first result. setEntities replaces the list,
     * and appendEntities adds to whatever list it then holds, so that list must be mutable.
     */
    private List<MovieCollectEntity> entities = new ArrayList<>();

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
        // showLoading uses loadView and refreshView from initViews, so it must come last.
        showLoading();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        presenter = new MovieCollectPresenter(this);
        adapter = new MovieCollectAdapter();
        headerFooterAdapter = new HeaderFooterAdapter(adapter);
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
                // Retry repeats the first load: the full loading view again, then local data.
                showLoading();
            }
        });

        footer = new XListViewFooter(getContext());
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 0 starts a load, so taps do nothing while a load runs or after the
                // end.
                if (footer.getStata() == 0) {
                    footer.setState(1);
                    presenter.loadData(false);
                }
            }
        });
        headerFooterAdapter.addFooter(footer);

        refreshView = (XRefreshView) view.findViewById(R.id.view_refresh);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (LoginManager.getInstance().isLoggedIn()) {
                    presenter.loadData(true);
                } else {
                    // Logged-out users refresh with local data only.
                    presenter.loadLocalData();
                }
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops with one of the last two positions visible. For
                // example, if the layout manager reports 12 items, stopping with position 10 or 11
                // in view calls loadData(false). The footer state is not checked on this path.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager
                        .findLastVisibleItemPosition()) >= layoutManager.getItemCount() - 2) {
                    footer.setState(1);
                    presenter.loadData(false);
                }
            }
        });
    }

    /**
     * 显示进度框.
     */
    private void showLoading() {
        // The refresh container stays hidden while the full loading view is up; showLoadState
        // makes it visible again.
        refreshView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        // The first load always uses local data, even when logged in.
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
        // A failed refresh keeps rows that are already loaded on screen, and switches to the error
        // view (state 3) only when there is nothing to show.
        if (isRefresh) {
            refreshView.stopRefresh();
            footer.setState(0);
            if (entities == null || entities.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                refreshView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more resets the footer to 0, so a tap retries it.
            footer.setState(0);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showNetworkError() {
        // Unlike showLoadError, this always hides the list and shows loading state 2, even when
        // rows are already loaded.
        refreshView.stopRefresh();
        footer.setState(2);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadState(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            refreshView.stopRefresh();
            // When hasMore is false the footer goes to 2, which stops footer taps from loading.
            footer.setState(hasMore ? 0 : 2);
            loadView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            footer.setState(hasMore ? 0 : 2);
        }
    }

    @Override
    public void setEntities(List<MovieCollectEntity> entities) {
        // Keeps the caller's list rather than a copy, so later appends go into it.
        this.entities = entities;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendEntities(List<MovieCollectEntity> entities) {
        this.entities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    /**
     * 电影列表适配器.
     */
    private class MovieCollectAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RecyclerViewHolder.create(getContext(), parent, R.layout.adapter_collect_video);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // The tag records the bound position; the click reads it back and looks up the current
            // list at click time.
            holder.getItemView().setTag(position);
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MovieIntroduceActivity.class);
                    intent.putExtra("movie_id", entities.get((int) v.getTag()).getId());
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
