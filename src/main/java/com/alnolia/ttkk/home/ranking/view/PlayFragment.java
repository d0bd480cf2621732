/*
 * Shows a paged list of play entries, each row with its rank, poster, director and actor lines,
 * update info, a split score and a play count. PlayPresenter does the loading and reports back
 * through the PlayView callbacks. refreshPlays or appendPlays supply the items, and onDataLoaded,
 * onNoData or onLoadError end the list's refresh or load-more and switch between the list and the
 * LoadBaseView overlay. A tap on a row opens MovieIntroduceActivity with that row's movie_id.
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

import com.alnolia.ttkk.home.ranking.presenter.PlayPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.ranking.model.entity.PlayEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends KankanBaseFragment implements PlayView {

    private XListView listView;
    private LoadBaseView loadView;

    private PlayAdapter adapter;

    /**
     * Backs both the adapter and the click handler; refreshPlays swaps in the presenter's list,
     * which appendPlays then grows in place.
     */
    private List<PlayEntity> plays = new ArrayList<>();

    private PlayPresenter presenter;//Presenter control layer

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_play, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponents must run first, because initViews hands the adapter to the list and
        // loadData calls the presenter.
        initComponents();
        initViews(view);
        loadData();
    }

    /**
     * create presenter and adapter
     **/
    private void initComponents() {
        presenter = new PlayPresenter(this);
        adapter = new PlayAdapter(getContext(), plays, R.layout.adapter_homemore_rankingplay);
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
        // The clicked position is used directly as an index into plays, so plays must stay the
        // list the adapter is showing.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().onEvent("HomeMore", "entries", "rankingHotPlayItem");
                Intent intent = new Intent(getContext(), MovieIntroduceActivity.class);
                intent.putExtra("movie_id", plays.get(position).getMovie_id());
                startActivity(intent);
            }
        });
        // Pull-to-refresh asks for a fresh first load and load-more asks for the next batch; the
        // flag comes back as isRefresh in the callbacks below.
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
        // The null check covers a fragment destroyed before onViewCreated made the presenter, and
        // the field is cleared once the presenter is detached.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * load data
     **/
    private void loadData() {
        // Covers the list with loadView in state 1 before asking for the first load, so only the
        // overlay shows while waiting; the retry button runs this same path.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadData(true);
    }

    @Override
    public void onLoadError(boolean isRefresh, String error) {
        // A failed refresh puts up the state-3 overlay only when no items are held yet, so rows
        // from an earlier load stay visible. A failed load-more just closes the footer with
        // haveMore true, and every failure shows the error as a toast.
        if (isRefresh) {
            listView.stopRefresh(false, true);
            if (plays == null || plays.size() == 0) {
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
        // Handled only as a refresh result: the refresh ends with no more pages and the overlay in
        // state 2 replaces the list.
        listView.stopRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, boolean haveMore) {
        // Only a refresh hides the overlay and reveals the list; a load-more just ends the footer
        // with the given haveMore.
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
    public void refreshPlays(List<PlayEntity> plays) {
        this.plays = plays;
        adapter.setData(plays);
    }

    @Override
    public void appendPlays(List<PlayEntity> plays) {
        this.plays.addAll(plays);
        adapter.setData(this.plays);
    }

    /**
     * Binds one PlayEntity to a row; the three hint strings are read from resources once, in the
     * constructor, and directorNullHint stands in for both an empty director line and an empty
     * actor line.
     */
    class PlayAdapter extends BaseListAdapter<PlayEntity> {

        private String directorHint = "";
        private String protagonistHint = "";
        private String directorNullHint = "";

        public PlayAdapter(Context context, List<PlayEntity> data, int layoutId) {
            super(context, data, layoutId);
            directorHint = this.context.getResources().getString(R.string.director_hint);
            protagonistHint = this.context.getResources().getString(R.string.protagonist_hint);
            directorNullHint = this.context.getResources().getString(R.string.director_null_hint);
        }

        @Override
        public void convert(ViewHolder holder, PlayEntity item) {
            // Ranks are 1-based from the row position; ranks 1 to 3 each get their own colour and
            // every later rank shares one.
            holder.setText(R.id.tv_ranking, String.valueOf(holder.getPosition() + 1));
            switch (holder.getPosition() + 1) {
                case 1:
                    holder.setTextColor(R.id.tv_ranking, context.getResources().getColor(R.color.color_fe4153));
                    break;
                case 2:
                    holder.setTextColor(R.id.tv_ranking, context.getResources().getColor(R.color.color_fe9e41));
                    break;
                case 3:
                    holder.setTextColor(R.id.tv_ranking, context.getResources().getColor(R.color.color_f8be32));
                    break;
                default:
                    holder.setTextColor(R.id.tv_ranking, context.getResources().getColor(R.color.color_b7b7b9));
                    break;
            }
            ImageLoader.getInstance().displayImage(context, item.getPoster(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_name, item.getName());
            // The hint prefix is always shown, e.g. with no directors getDirector returns "" and
            // the line becomes directorHint followed by directorNullHint.
            holder.setText(R.id.tv_director, directorHint + (TextUtils.isEmpty(item.getDirector()) ? directorNullHint : item.getDirector()));
            holder.setText(R.id.tv_actor, protagonistHint + (TextUtils.isEmpty(item.getActor()) ? directorNullHint : item.getActor()));
            holder.setText(R.id.tv_update, item.getSection_info());
            // The score is split into a whole digit and one decimal digit taken from its string
            // form: 8.5f gives "8.5", shown as "8." and "5". A score of 10 gives "10.0", whose
            // index 2 is '.', so it is written out as "10." and "0".
            if (item.getScore() == 10) {
                holder.setText(R.id.tv_score1, "10.");
                holder.setText(R.id.tv_score2, "0");
            } else {
                holder.setText(R.id.tv_score1, String.valueOf(item.getScore()).charAt(0) + ".");
                holder.setText(R.id.tv_score2, "" + String.valueOf(item.getScore()).charAt(2));
            }
            holder.setText(R.id.tv_playnum, item.getPlaytimes());
        }
    }
}
