/*
 * Shows a ranked list of movie ticket entries and opens a movie's introduction screen when a row
 * is tapped. onViewCreated builds the presenter and adapter, wires up the views, then asks the
 * presenter for the first load. The presenter reports back through the TicketsView callbacks
 * showTickets, appendTickets, showLoading, onLoadResult and onLoadError, which swap visibility
 * between the load view and the list. The tickets field is read by the item-click handler and the
 * error check, so it must match what the list displays. The inner adapter formats each entry's
 * rank, poster, credits, length, date, score and ticket text.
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

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.ranking.model.entity.TicketsEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.home.ranking.presenter.RankingTicketsPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketsFragment extends KankanBaseFragment implements TicketsView {

    private LoadBaseView loadView;
    private XListView listView;
    private TicketsAdapter adapter;

    private RankingTicketsPresenter presenter;
    /**
     * Starts empty so the error path can tell that nothing has been shown yet.
     */
    private List<TicketsEntity> tickets = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cinemas_coming, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initViews, because initViews hands the adapter to the list and
        // reloadData calls the presenter, and both are created here.
        clearSubscriptions();
        initViews(view);
        reloadData();
    }

    /**
     * Creates the presenter bound to this view and the adapter over the current tickets list;
     * nothing is released here.
     */
    private void clearSubscriptions() {
        presenter = new RankingTicketsPresenter(this);
        adapter = new TicketsAdapter(getContext(), tickets, R.layout.adapter_homemore_rankingtickets);
    }


    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        listView = (XListView) view.findViewById(R.id.view_content);
        listView.setAdapter(adapter);
        // The tapped position indexes tickets directly, so tickets must stay in step with the
        // adapter's data.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().trackEvent("HomeMore", "entries", "rankingTicketsItem");
                Intent intent = new Intent(getContext(), MovieIntroduceActivity.class);
                intent.putExtra("movie_id", tickets.get(position).getMovie_id());
                startActivity(intent);
            }
        });
        // Pull-to-refresh calls loadTickets with true, like reloadData does, while reaching the
        // end of the list calls it with false.
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadTickets(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadTickets(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and cleared once, and the null check keeps a repeated call
        // from failing.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Hides the list and puts the load view in state 1 before requesting the first load, so the
     * load view is shown rather than an empty list. The error view's retry button also calls this.
     */
    private void reloadData() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadTickets(true);
    }

    @Override
    public void showTickets(List<TicketsEntity> items) {
        // Replaces the shared list reference, so later appends and click lookups use this list
        // rather than the one the adapter was built with.
        this.tickets = items;
        adapter.setData(items);
    }

    @Override
    public void appendTickets(List<TicketsEntity> items) {
        // Appends into the current list and passes the whole list back, so row positions keep
        // counting on from the earlier pages.
        this.tickets.addAll(items);
        adapter.setData(tickets);
    }

    @Override
    public void onLoadError(boolean isRefresh, String msg) {
        // A failed refresh switches the load view to state 3 only when nothing is on screen. If
        // earlier rows exist they stay visible and only the toast reports the failure. A failed
        // page load just reports an unsuccessful result to the list.
        if (isRefresh) {
            listView.finishLoadMore(false, true);
            if (tickets == null || tickets.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.setLoadResult(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showLoading() {
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadResult(boolean isRefresh, boolean isPaged) {
        // A successful refresh hides the load view and shows the list. isPaged is forwarded to the
        // list in both branches.
        if (isRefresh) {
            listView.finishLoadMore(true, isPaged);
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setLoadResult(true, isPaged);
        }
    }


    class TicketsAdapter extends BaseListAdapter<TicketsEntity> {

        /**
         * Label templates are read once in the constructor, so convert does not fetch them from
         * resources for every row.
         */
        private String directorHint = "";
        private String protagonistHint = "";
        private String lengthHint = "";
        private String dateHint = "";
        private String ticketsHint = "";
        private String directorNullHint = "";


        public TicketsAdapter(Context context, List<TicketsEntity> data, int layoutId) {
            super(context, data, layoutId);
            directorHint = this.context.getResources().getString(R.string.director_hint);
            protagonistHint = this.context.getResources().getString(R.string.protagonist_hint);
            lengthHint = this.context.getResources().getString(R.string.cinemas_length_hint);
            dateHint = this.context.getResources().getString(R.string.cinemas_date_hint);
            ticketsHint = this.context.getResources().getString(R.string.tickets_hint);
            directorNullHint = this.context.getResources().getString(R.string.director_null_hint);
        }

        @Override
        public void convert(ViewHolder holder, TicketsEntity item) {
            // The rank is the row position plus one. Ranks 1, 2 and 3 each get their own colour,
            // and every later rank shares one colour.
            holder.setText(R.id.tv_ranking,String.valueOf(holder.getPosition()+1));
            switch (holder.getPosition()+1){
                case 1:
                    holder.setTextColor(R.id.tv_ranking, context.getResources().getColor(R.color.color_fe4153));
                    break;
                case 2:
                    holder.setTextColor(R.id.tv_ranking,context.getResources().getColor(R.color.color_fe9e41));
                    break;
                case 3:
                    holder.setTextColor(R.id.tv_ranking,context.getResources().getColor(R.color.color_f8be32));
                    break;
                default:
                    holder.setTextColor(R.id.tv_ranking,context.getResources().getColor(R.color.color_b7b7b9));
                    break;
            }
            ImageLoader.getInstance().display(context, item.getPoster(), (ImageView) holder.getView(R.id.iv_content),
                    R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_name, item.getName());
            // An empty director or actor falls back to the same directorNullHint text after its
            // label.
            holder.setText(R.id.tv_director, directorHint + (TextUtils.isEmpty(item.getDirector()) ? directorNullHint : item.getDirector()));
            holder.setText(R.id.tv_actor, protagonistHint + (TextUtils.isEmpty(item.getActor()) ? directorNullHint : item.getActor()));
            // The length icon and text are hidden together when the length is not positive.
            holder.setText(R.id.tv_play_length, String.format(lengthHint, item.getPlay_length()));
            holder.setVisible(R.id.iv_play_length, item.getPlay_length() > 0);
            holder.setVisible(R.id.tv_play_length, item.getPlay_length() > 0);
            // An empty release date hides both the date icon and the text. Otherwise dashes become
            // slashes, so a value shaped YYYY-MM-DD shows as YYYY/MM/DD inside dateHint.
            holder.setText(R.id.tv_date, TextUtils.isEmpty(item.getRelease_date()) ? "" : String.format(dateHint, item.getRelease_date().replaceAll("-", "/")));
            holder.setVisible(R.id.iv_date, !TextUtils.isEmpty(item.getRelease_date()));
            holder.setVisible(R.id.tv_date, !TextUtils.isEmpty(item.getRelease_date()));
            // The score is split into a whole part with its point and one tenths digit, taken from
            // characters 0 and 2 of its string. For example, 8.5 becomes "8." and "5". The value
            // 10 is handled separately because its string is "10.0".
            if (item.getScore() == 10F) {
                holder.setText(R.id.tv_score1, "10.");
                holder.setText(R.id.tv_score2, "0");
            } else {
                holder.setText(R.id.tv_score1, String.valueOf(item.getScore()).charAt(0) + ".");
                holder.setText(R.id.tv_score2, "" + String.valueOf(item.getScore()).charAt(2));
            }
            holder.setText(R.id.tv_tickets, String.format(ticketsHint, item.getTickets()));

        }
    }
}
