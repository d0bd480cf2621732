/*
 * Shows a paged list of ranked videos with a poster, a position badge, a title, the uploader name,
 * a formatted play count and a length. RankingPresenter loads the data and calls back through
 * RankingView. refreshRankings replaces the list and appendRankings extends it, while
 * onDataLoaded, onNoData or onLoadError end the list's refresh or load-more and choose between the
 * list and the LoadBaseView overlay. Tapping a row opens PlayerActivity with play_page_type 0 and
 * that row's video_id, looked up in the same rankings list the adapter shows.
 */
package com.alnolia.ttkk.home.ranking.view;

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

import com.alnolia.ttkk.home.ranking.presenter.RankingPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.ranking.model.entity.RankingEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.utils.NumberFormatter;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends KankanBaseFragment implements RankingView {

    private XListView listView;
    private LoadBaseView loadView;

    private RankingAdapter adapter;

    /**
     * Starts empty for the adapter; after refreshRankings it is the presenter's list, which
     * appendRankings then adds to.
     */
    private List<RankingEntity> rankings = new ArrayList<>();

    private RankingPresenter presenter;//Presenter control layer

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cinemas_hot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and adapter must exist before initViews attaches the adapter and loadData
        // calls the presenter.
        initComponents();
        initViews(view);
        loadData();
    }

    /**
     * create presenter and adapter
     **/
    private void initComponents() {
        presenter = new RankingPresenter(this);
        adapter = new RankingAdapter(getContext(), rankings, R.layout.adapter_homemore_ranking);
    }

    /**
     * init views
     **/
    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView = (XListView) view.findViewById(R.id.view_content);
        listView.setAdapter(adapter);
        // position indexes rankings directly, so rankings must stay the list the adapter is
        // showing.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingRankingItem");
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                intent.putExtra("play_page_type", 0);
                intent.putExtra("video_id", rankings.get(position).getVideo_id());
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onViewCreated ever having created a presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * load data
     **/
    private void loadData() {
        // The first load, and every retry from the error view, hides the list behind loadView in
        // state 1 until a callback decides what to show.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadData(true);
    }

    @Override
    public void onLoadError(boolean isRefresh, String error) {
        // On a failed refresh the state-3 overlay replaces the list only if no items are held, so
        // rows from an earlier load stay visible. Every failure, refresh or load-more, shows the
        // error as a toast.
        if (isRefresh) {
            listView.stopRefresh(false, true);
            if (rankings == null || rankings.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(error);
    }

    @Override
    public void onNoData() {
        // Treated as an empty refresh: the refresh ends with no more pages and the overlay in
        // state 2 shows instead of the list.
        listView.stopRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, boolean haveMore) {
        // A successful refresh puts the overlay in state 4, hides it and shows the list; a
        // load-more only closes the footer.
        if (isRefresh) {
            listView.stopRefresh(true, haveMore);
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.stopLoadMore(true, haveMore);
        }
    }

    @Override
    public void refreshRankings(List<RankingEntity> rankings) {
        this.rankings = rankings;
        adapter.setData(rankings);
    }

    @Override
    public void appendRankings(List<RankingEntity> rankings) {
        this.rankings.addAll(rankings);
        adapter.setData(this.rankings);
    }

    /**
     * Binds one RankingEntity per row; the fallback uploader name is read from resources once, in
     * the constructor.
     */
    class RankingAdapter extends BaseListAdapter<RankingEntity> {

        private String defaultName = "";

        public RankingAdapter(Context context, List<RankingEntity> data, int layoutId) {
            super(context, data, layoutId);
            defaultName = this.context.getResources().getString(R.string.ttkk);
        }

        @Override
        public void convert(ViewHolder holder, RankingEntity item) {
            ImageLoader.getInstance().displayImage(context, item.getPoster(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            // The badge shows the 1-based rank but is visible only for positions 0 to 9, that is
            // ranks 1 to 10. Ranks 1 to 3 get their own backgrounds and the rest share one.
            holder.setText(R.id.tv_position, String.valueOf(holder.getPosition() + 1));
            holder.setVisible(R.id.tv_position, holder.getPosition() <= 9);
            switch (holder.getPosition() + 1) {
                case 1:
                    holder.setBackgroundResource(R.id.tv_position, R.drawable.home_morerank1_bg);
                    break;
                case 2:
                    holder.setBackgroundResource(R.id.tv_position, R.drawable.home_morerank2_bg);
                    break;
                case 3:
                    holder.setBackgroundResource(R.id.tv_position, R.drawable.home_morerank3_bg);
                    break;
                default:
                    holder.setBackgroundResource(R.id.tv_position, R.drawable.home_morerankother_bg);
                    break;
            }
            holder.setText(R.id.tv_title, item.getTitle());
            // A null or empty nickname is replaced by the ttkk string.
            holder.setText(R.id.tv_upname, TextUtils.isEmpty(item.getNickname()) ? defaultName : item.getNickname());
            holder.setText(R.id.tv_playnum, NumberFormatter.format(item.getPlay_num()));
            holder.setText(R.id.tv_time, item.getPlay_length());
        }
    }
}
