/*
 * Shows a pull-to-refresh, load-more list of hot movies and opens a movie's introduction page when
 * a row is tapped. onViewCreated builds a HotPresenter and a HotAdapter over the entities list,
 * wires the views, then starts the first load. The presenter answers through the HotView
 * callbacks: setData and appendData deliver rows, and onLoadFinished, onNoData and onLoadError
 * decide whether the LoadBaseView overlay or the list is visible. The entities list is shared by
 * the adapter, the click handler and appendData.
 */
package com.alnolia.ttkk.home.cinemas.view;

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
import com.alnolia.ttkk.home.cinemas.model.entity.HotEntity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.home.cinemas.presenter.HotPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends KankanBaseFragment implements HotView{

    /**
     * Replaced by setData and grown by appendData; the click handler reads it by position, so it
     * must match what the adapter shows.
     */
    private List<HotEntity> entities=new ArrayList<>();
    private HotAdapter adapter;
    private LoadBaseView loadView;
    private XListView listView;
    private HotPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cinemas_hot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews hands the list the adapter built in initPresenter, and loadData
        // needs both the presenter and the views, so reordering these calls would pass or use
        // nulls.
        initPresenter();
        initViews(view);
        loadData();
    }

    private void initPresenter() {
        presenter=new HotPresenter(this);
        adapter=new HotAdapter(getContext(),entities,R.layout.adapter_homemore_hotmovie);
    }

    private void initViews(View view) {
        loadView= (LoadBaseView) view.findViewById(R.id.view_base);
        // Retry runs the full first-page load again, hiding the list behind the overlay.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView= (XListView) view.findViewById(R.id.view_content);
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().onEvent("HomeMore", "entries", "cinemasCinemasItem");
                Intent intent=new Intent(getContext(),MovieIntroduceActivity.class);
                // The row position is used directly as the index into entities, so entities must
                // hold rows in the same order the adapter displays them.
                intent.putExtra("movie_id",entities.get(position).getMovie_id());
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
               // true marks a pull refresh; onLoadMore passes false to ask for the next page.
               presenter.load(true);
            }

            @Override
            public void onLoadMore() {
                presenter.load(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is only created in onViewCreated, so it can still be null here; clearing it
        // after destroy drops the reference.
        if(presenter!=null){
            presenter.destroy();
            presenter=null;
        }
    }

    private void loadData() {
        // The list is hidden before the request, so no stale rows show while the overlay is up
        // with state 1.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.load(true);
    }

    @Override
    public void onLoadError(boolean refresh, String message) {
        // After a failed refresh, the error overlay (state 3) replaces the list only when no rows
        // exist; rows already loaded stay visible. A failed load-more only stops the footer. The
        // toast is shown in both cases.
        if (refresh) {
            listView.finishRefresh(false, true);
            if(entities == null || entities.size()==0){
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
        if (refresh) {
            // A successful refresh hides the overlay and reveals the list; a successful load-more
            // only updates the footer with hasMore.
            listView.finishRefresh(true, hasMore);
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.finishLoadMore(true, hasMore);
        }
    }

    @Override
    public void setData(List<HotEntity> entities) {
        // Replaces the reference, so a later appendData calls addAll on the very list passed in
        // here.
        this.entities=entities;
        adapter.setData(entities);
    }

    @Override
    public void appendData(List<HotEntity> entities) {
        this.entities.addAll(entities);
        adapter.setData(this.entities);
    }

    /**
     * Binds one HotEntity per row, prefixing each field with a label string that the constructor
     * reads from resources once rather than on every bind.
     */
    class HotAdapter extends BaseListAdapter<HotEntity>{

        private String typeHint = "";
        private String directorHint = "";
        private String actorHint="";
        private String lengthHint="";
        private String dateHint="";
        private String nullDirectorHint="";

        public HotAdapter(Context context, List<HotEntity> entities, int itemLayoutId) {
            super(context, entities, itemLayoutId);
            typeHint=mContext.getResources().getString(R.string.type_hint);
            directorHint=mContext.getResources().getString(R.string.director_hint);
            actorHint=mContext.getResources().getString(R.string.protagonist_hint);
            lengthHint=mContext.getResources().getString(R.string.cinemas_length_hint);
            dateHint=mContext.getResources().getString(R.string.cinemas_date_hint);
            nullDirectorHint=mContext.getResources().getString(R.string.director_null_hint);
        }

        @Override
        public void convert(ViewHolder holder, HotEntity entity) {
            ImageLoader.getInstance().loadImage(mContext, entity.getPoster(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_name, entity.getName());
            holder.setText(R.id.tv_type, typeHint + entity.getType());
            // An empty director shows nullDirectorHint after the label; the actor line below
            // reuses that same nullDirectorHint text when the actor is empty.
            holder.setText(R.id.tv_director,directorHint+(TextUtils.isEmpty(entity.getDirector())?nullDirectorHint:entity.getDirector()));
            holder.setText(R.id.tv_actor,actorHint+(TextUtils.isEmpty(entity.getActor())?nullDirectorHint:entity.getActor()) );
            // The length text is formatted with lengthHint, and both the length icon and text are
            // hidden when play length is 0 or less.
            holder.setText(R.id.tv_play_length, String.format(lengthHint,entity.getPlay_length()));
            holder.setVisible(R.id.iv_play_length,entity.getPlay_length()>0);
            holder.setVisible(R.id.tv_play_length,entity.getPlay_length()>0);
            // Dashes in the release date become slashes, so YYYY-MM-DD shows as YYYY/MM/DD; the
            // date icon and text are hidden when the date is empty.
            holder.setText(R.id.tv_date,String.format(dateHint,entity.getRelease_date().replaceAll("-","/")));
            holder.setVisible(R.id.iv_date,!TextUtils.isEmpty(entity.getRelease_date()));
            holder.setVisible(R.id.tv_date,!TextUtils.isEmpty(entity.getRelease_date()));
            // The score is shown as integer part with dot and one decimal digit
            if(entity.getScore()==10) {
                holder.setText(R.id.tv_score1,"10.");
                holder.setText(R.id.tv_score2,"0");
            }else{
                holder.setText(R.id.tv_score1,String.valueOf(entity.getScore()).charAt(0)+".");
                holder.setText(R.id.tv_score2,""+String.valueOf(entity.getScore()).charAt(2));
            }
        }
    }
}
