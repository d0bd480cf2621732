/*
 * Shows a paged list of related-video search results for the current keyword and starts the player
 * for the tapped video. RelatedResultPresenter drives it. reload, triggered by a new keyword or
 * the retry view, asks for page one, and list gestures ask for a refresh or the next page. The
 * presenter reports back through showLoading, setResults or appendResults, then onLoadSuccess or
 * onLoadFailed, which switch between the load view and the list. Rows and click handling read the
 * same list field, so they must be kept in step through setResults and appendResults.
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
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.search.presenter.RelatedResultPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索结果－相关视频 frg
 * </pre>
 */
public class SearchAllResultTelevisionRelatedFragment extends SearchAllResultBaseFragment implements RelatedResultView {
    //V
    private XListView listView;
    /**
     * Stands in for the list during a first-page request and after a refresh that fails with
     * nothing to show; tapping its retry view reloads.
     */
    private LoadBaseView loadView;

    //M
    private RelatedResultPresenter presenter;
    private RelatedResultAdapter adapter;
    /**
     * Shared by the adapter and the click handler. setResults swaps the reference, while
     * appendResults grows the current one in place.
     */
    private List<SearchAllResultTelevisionRelatedEntity> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_resulttelevisionrelated, container, false);
    }

    /**
     * The adapter and presenter are created before initViews, because it attaches the adapter and
     * registers listeners that use the presenter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    /**
     * Wires the presenter to this fragment, creates the adapter over the current (empty) list and
     * marks the inherited dataLoaded flag.
     */
    private void initPresenter() {
        presenter = new RelatedResultPresenter(this);
        adapter = new RelatedResultAdapter(getActivity(), list, R.layout.adapter_searchall_resulttelevisionrelated);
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
        // true requests a fresh first page on pull-down, and false requests the following page at
        // the list end, both for the current keyword.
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
        // Opens the player with play_page_type 0 and the id of list entry i. The tap position is
        // used unchanged as the list index.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventTracker.getInstance().onEvent("Search", "resultVideo", "videoItem");
                Intent itnt = new Intent();
                itnt.setClass(getContext(), PlayerActivity.class);
                itnt.putExtra("play_page_type", 0);
                itnt.putExtra("video_id", list.get(i).getId());
                startActivity(itnt);
            }
        });
    }

    /**
     * The null check and reset make presenter teardown run at most once.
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
     * Skips empty keywords and the keyword already shown. A different one is stored, the list is
     * scrolled back to the top, and a reload begins. This depends on initViews having set
     * listView.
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
     * The list is hidden first and the load view shown in state 1, then page one is requested for
     * the current keyword.
     */
    private void reload() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadData(true, keyword);
    }

    /**
     * A failed refresh leaves the list visible when it already has rows. With no rows, the load
     * view switches to state 3 and covers it. A failed next-page load goes to setLoadResult with
     * hasMore kept true. Either way, msg is toasted.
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
     * On refresh, finishLoadMore receives hasMore and the list replaces the load view. On a next
     * page, only setLoadResult is told.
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
    public void setResults(List<SearchAllResultTelevisionRelatedEntity> list) {
        this.list = list;
        adapter.setData(this.list);
    }

    @Override
    public void appendResults(List<SearchAllResultTelevisionRelatedEntity> list) {
        this.list.addAll(list);
        adapter.setData(this.list);
    }

    /**
     * <pre>
     *     desc   : 搜索结果－相关视频 adapter
     * </pre>
     */
    class RelatedResultAdapter extends BaseListAdapter<SearchAllResultTelevisionRelatedEntity> {

        /**
         * Read from resources in the constructor and passed to the entity to colour keyword
         * matches in the title.
         */
        private int highlightColor;
        private String defaultUpName = "";

        public RelatedResultAdapter(Context context, List<SearchAllResultTelevisionRelatedEntity> list, int layoutId) {
            super(context, list, layoutId);
            highlightColor = getResources().getColor(R.color.color_fe4153);
            // Fallback uploader name used when an entry's upper_name is empty.
            defaultUpName = this.context.getResources().getString(R.string.ttkk);
        }

        @Override
        public void convert(ViewHolder holder, SearchAllResultTelevisionRelatedEntity relatedEntity) {
            // Fills one row: cover with a shared loading and error placeholder, duration,
            // highlighted title, uploader name (or the fallback), and play count formatted by
            // NumberFormatter.
            ImageLoader.getInstance().displayImage((Context) context, relatedEntity.getCover(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            holder.setText(R.id.tv_time, relatedEntity.getDuration());
            holder.setText(R.id.tv_title, relatedEntity.getHighlightTitle(highlightColor));
            holder.setText(R.id.tv_upname, TextUtils.isEmpty(relatedEntity.getUpper_name()) ? defaultUpName : relatedEntity.getUpper_name());
            holder.setText(R.id.tv_playnum, NumberFormatter.format(relatedEntity.getPlay_times()));
        }
    }
}
