/*
 * Shows suggestion rows for a typed keyword and turns a tapped row into a full search. search()
 * stores the keyword, shows the loading view and asks SearchThinkPresenter for suggestions. The
 * presenter answers through the SearchThinkView callbacks, which switch between the list and the
 * load view and hand new rows to the adapter. The adapter reads the fragment's keyword field to
 * highlight each row, and the click listener reads the entities field at tap time, so both follow
 * the latest search and result list.
 */
package com.alnolia.ttkk.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.search.presenter.SearchThinkPresenter;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.search.model.entity.SearchAllThinkEntity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import com.alnolia.ttkk.utils.HighlightUtils;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllThinkFragment extends KankanBaseFragment implements SearchThinkView {
    private List<SearchAllThinkEntity> entities = new ArrayList<>();
    private SearchThinkAdapter adapter;
    private LoadBaseView loadView;
    private ListView listView;
    private SearchThinkPresenter presenter;
    /**
     * Starts empty, so the first non-empty keyword always differs from it and triggers a load;
     * search() compares against it to skip repeated requests.
     */
    private String keyword = "";
    /**
     * 联想类型，为2时上报 thinkItemUp 事件
     */
    private int searchType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchall_think, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because it builds the adapter that initView attaches to the
        // list.
        initData();
        initView(view);
    }

    private void initData() {
        presenter = new SearchThinkPresenter(this);
        adapter = new SearchThinkAdapter(getActivity(), entities, R.layout.adapter_searchall_think);
        pageTrackingEnabled = true;
    }

    private void initView(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        listView = (ListView) view.findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchType == 2) {
                    EventTracker.getInstance().trackEvent("Search", "search", "thinkItemUp");
                } else {
                    EventTracker.getInstance().trackEvent("Search", "search", "thinkItem");
                }
                ((SearchAllActivity)getActivity()).startSearchAndToResult(entities.get(position).getText(), 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    public void search(String keyword) {
        // Empty input and the keyword already searched are ignored. For example, search("ab")
        // twice sends one request, while "ab" then "abc" sends two.
        if (TextUtils.isEmpty(keyword) || this.keyword.equals(keyword)) return;
        // Stored before loading, so rows are highlighted against this keyword once results arrive.
        this.keyword = keyword;
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadThink(keyword, searchType);
    }

    @Override
    public void showError(String error) {
        // With no rows yet, the load view switches to state 3. Otherwise the earlier rows stay
        // visible and only the toast reports the error.
        if (entities.size() == 0) {
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(3);
        } else {
            showContent();
        }
        ToastUtil.getInstance().show(error);
    }

    @Override
    public void showNoData() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
    }

    @Override
    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showResults(List<SearchAllThinkEntity> entities) {
        // Replacing the field keeps the click listener's lookup by position aligned with the list
        // just handed to the adapter.
        this.entities = entities;
        adapter.setData(this.entities);
    }

    class SearchThinkAdapter extends BaseListAdapter<SearchAllThinkEntity> {

        public SearchThinkAdapter(Context context, List<SearchAllThinkEntity> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, SearchAllThinkEntity entity) {
            // Passes the row text, the fragment's current keyword and the fe4153 colour resource
            // to HighlightUtils, so the highlight follows whatever search() last stored.
            viewHolder.setText(R.id.tv_content, HighlightUtils.highlight(entity.getText(), SearchAllThinkFragment.this.keyword, context.getResources().getColor(R.color.color_fe4153)));
        }
    }
}
