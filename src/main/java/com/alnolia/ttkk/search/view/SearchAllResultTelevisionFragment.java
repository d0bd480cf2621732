/*
 * Shows a paged list of TV-series search results for the current keyword and opens the movie
 * introduction screen when a row is tapped. The fragment is the view for
 * TelevisionResultPresenter. setKeyword or the retry button calls reload, which asks for a fresh
 * first page. The presenter answers through showLoading, setResults or appendResults, and then
 * onLoadSuccess or onLoadFailed. The list field is shared by the adapter and the item click
 * handler, so a tap position indexes the same entries the rows were drawn from.
 */
package com.alnolia.ttkk.search.view;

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
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.search.presenter.TelevisionResultPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索结果－电视剧 frg
 * </pre>
 */
public class SearchAllResultTelevisionFragment extends SearchAllResultBaseFragment implements TelevisionResultView {
    //V
    private XListView listView;
    /**
     * Placeholder shown instead of the list while a first page is requested or after a refresh
     * fails with no rows; its retry view calls reload.
     */
    private LoadBaseView loadView;

    //M
    private TelevisionResultPresenter presenter;
    private TelevisionResultAdapter adapter;
    /**
     * Starts empty for the adapter. setResults replaces this reference with the presenter's list,
     * and appendResults adds to whichever list is current, so the adapter is handed the reference
     * again after every change.
     */
    private List<SearchAllResultTelevisionEntity> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_resulttelevision, container, false);
    }

    /**
     * initPresenter must run first: initViews passes the adapter to the list view, and its
     * listeners call the presenter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    /**
     * Builds the presenter with this fragment as its view and an adapter over the still-empty
     * list, then sets the inherited dataLoaded flag.
     */
    private void initPresenter() {
        presenter = new TelevisionResultPresenter(this);
        adapter = new TelevisionResultAdapter(getActivity(), list, R.layout.adapter_searchall_resulttelevision);
        dataLoaded = true;
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        listView = (XListView) view.findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        // Pull-to-refresh asks for page one (true) and reaching the end asks for the next page
        // (false), each with the keyword held when the gesture fires.
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true, keyword);
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(false, keyword);
            }
        });
        // Position i is used directly as an index into list to read the id sent as the movie_id
        // extra.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventTracker.getInstance().onEvent("Search", "resultMovie", "movieItem");
                Intent itnt = new Intent();
                itnt.setClass(getContext(), MovieIntroduceActivity.class);
                itnt.putExtra("movie_id", list.get(i).getId());
                startActivity(itnt);
            }
        });
    }

    /**
     * The presenter is destroyed once and the reference cleared, so a second pass does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * An empty keyword, or one equal to the current keyword, returns without loading. Otherwise
     * the keyword is stored, the list scrolls to the top and a full reload starts. listView must
     * already be bound by initViews.
     */
    @Override
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.equals(this.keyword)) {
            return;
        }

        this.keyword = keyword;
        listView.getListView().smoothScrollToPosition(0);
        reload();
    }

    /**
     * The list is hidden and the load view set to state 1 before page one is requested, so rows
     * from an earlier query are not shown while the new one runs.
     */
    private void reload() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadData(true, keyword);
    }

    /**
     * After a failed refresh, the load view in state 3 replaces the list only when there are no
     * rows; if rows exist, the list stays visible. A failed next-page load only reports to the
     * list footer through setLoadResult. The message is toasted in both cases.
     */
    @Override
    public void onLoadFailed(boolean isRefresh, String msg) {
        if (isRefresh) {//是刷新
            listView.finishLoadMore(false, true);
            if (null == list || list.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            } else {
                loadView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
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

    /**
     * A successful refresh ends the pull gesture with hasMore and swaps the load view for the
     * list. A successful next-page load only passes the result to the footer.
     */
    @Override
    public void onLoadSuccess(boolean isRefresh,boolean hasMore) {
        if (isRefresh) {//是刷新
            listView.finishLoadMore(true, hasMore);
            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setLoadResult(true, hasMore);
        }
    }

    @Override
    public void setResults(List<SearchAllResultTelevisionEntity> list) {
        this.list = list;
        adapter.setData(this.list);
    }

    @Override
    public void appendResults(List<SearchAllResultTelevisionEntity> list) {
        this.list.addAll(list);
        adapter.setData(this.list);
    }

    /**
     * <pre>
     *     desc   : 搜索结果－电视剧 adapter
     * </pre>
     */
    class TelevisionResultAdapter extends BaseListAdapter<SearchAllResultTelevisionEntity> {

        /**
         * The three hint strings are filled in the constructor. The two colours are read when the
         * adapter is created, through the fragment's getResources.
         */
        String nullDirectorHint = "";
        String directorHint = "";
        String actorHint = "";
        int highlightColor = getResources().getColor(R.color.color_fe4153);
        int normalColor = getResources().getColor(R.color.color_9e9ea2);

        public TelevisionResultAdapter(Context context, List<SearchAllResultTelevisionEntity> list, int layoutId) {
            super(context, list, layoutId);
            nullDirectorHint = getResources().getString(R.string.director_null_hint);
            directorHint = getResources().getString(R.string.director_hint);
            actorHint = getResources().getString(R.string.actor_hint);
        }

        @Override
        public void convert(ViewHolder holder, SearchAllResultTelevisionEntity movie) {
            // Binds one row. The cover uses the same placeholder while loading and on error, and
            // the title, director and actor texts come from the entity, built with the hint
            // strings and colours.
            ImageLoader.getInstance().displayImage((Context) context, movie.getCover(), (ImageView) holder.getView(R.id.iv_cover), R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_title, movie.getTitleHighLight(highlightColor));
            holder.setText(R.id.tv_label, movie.getLabel());
            holder.setText(R.id.tv_director, movie.getDirectorsHighLight(directorHint, nullDirectorHint, highlightColor, normalColor));
            holder.setText(R.id.tv_protagonist, movie.getActorsHighLight(actorHint, nullDirectorHint, highlightColor, normalColor));
        }
    }
}
