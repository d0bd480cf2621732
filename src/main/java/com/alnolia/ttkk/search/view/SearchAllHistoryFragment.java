/*
 * Shows the search history and, for film search only, a ranked hot-search list, each in a grid
 * filled through the SearchHistoryView callbacks showHistory and showHot. The activity sets
 * searchType before the view is created, and initViews reads it to choose what to load and which
 * event labels to send. Tapping an item passes its text to
 * SearchAllActivity.startSearchAndToResult, so the fragment depends on being hosted by that
 * activity. The short history is loaded when the view is created and again each time the page is
 * shown; the expand link switches to the full list, and the clear dialog empties the store for the
 * current type.
 */
package com.alnolia.ttkk.search.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.search.presenter.SearchHistoryManager;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.search.model.entity.SearchHotEntity;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.ConfirmDialog;

import java.util.List;

public class SearchAllHistoryFragment extends KankanBaseFragment implements SearchHistoryView {
    /**
     * Replaced by each non-empty list that showHistory receives, and read by the item click
     * handler, so a tapped position matches what the adapter shows.
     */
    private List<SearchAllHistoryEntity> historyList;
    private List<SearchHotEntity> hotList;
    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    private SearchHistoryManager historyManager;
    private int searchType = 1; //1代表影片搜索，2代表up主搜索
    private ConfirmDialog clearDialog;
    private LinearLayout historyLayout;
    private ImageView clearIcon;
    private GridView historyGrid;
    private LinearLayout moreLayout;
    private LinearLayout hotLayout;
    private GridView hotGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clearSubscriptions();
        initViews(view);
    }

    private void clearSubscriptions() {
        historyManager = new SearchHistoryManager(this);
        // The adapters are built with whatever lists are held at this point (null on first
        // creation); real data arrives later through setData.
        historyAdapter = new SearchHistoryAdapter(getActivity(), historyList, R.layout.adapter_searchall_history);
        pageTrackingEnabled = true;
        hotAdapter = new SearchHotAdapter(getActivity(), hotList, R.layout.adapter_searchall_hot);
    }

    private void initViews(View view) {
        historyLayout = (LinearLayout) view.findViewById(R.id.ll_searchhistory);
        clearIcon = (ImageView) view.findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that; onDestroy cancels it
                // and drops the reference.
                if (clearDialog == null) {
                    showClearDialog();
                }
                clearDialog.show();
            }
        });
        historyGrid = (GridView) view.findViewById(R.id.gv_searchhistory);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each history entry keeps its own type, so the search runs with that type rather
                // than this page's searchType.
                if (searchType == 2) {
                    EventTracker.getInstance().onEvent("Search", "search", "historyItemUp");
                } else {
                    EventTracker.getInstance().onEvent("Search", "search", "historyItem");
                }
                ((SearchAllActivity) getActivity()).startSearchAndToResult(historyList.get(position).getHistory(),
                        historyList.get(position).getType());
            }
        });
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_searchhistory_more);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 2) {
                    EventTracker.getInstance().onEvent("Search", "search", "historyMoreUp");
                } else {
                    EventTracker.getInstance().onEvent("Search", "search", "historyMore");
                }
                // Asks for the full history (true) and hides the link; showHistory sets the link's
                // visibility again from hasMore.
                historyManager.loadHistory(true, searchType);
                moreLayout.setVisibility(View.GONE);
            }
        });
        // The section stays hidden until showHistory receives a non-empty list; the first load
        // asks for the short list (false).
        historyLayout.setVisibility(View.GONE);
        historyManager.loadHistory(false, searchType);


        // hotLayout and hotGrid are looked up only for type 1, so for any other type they stay
        // null and the hot list is never requested.
        if (searchType == 1) {
            hotLayout = (LinearLayout) view.findViewById(R.id.ll_hotsearch);
            hotGrid = (GridView) view.findViewById(R.id.gv_searchhot);
            hotGrid.setAdapter(hotAdapter);
            hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventTracker.getInstance().onEvent("Search", "search", "hotItem");
                    ((SearchAllActivity) getActivity()).startSearchAndToResult(hotList.get(position).getText(), 1);
                }
            });
            historyManager.loadHotSearch();
        }
    }

    private void showClearDialog() {
        clearDialog = new ConfirmDialog.ConfirmDialogBuilder(getActivity())
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.search_history_clear_hint)
                .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store to clear is chosen by this page's type, and the section is
                        // hidden at once instead of waiting for a reload.
                        if (searchType == 2) {
                            EventTracker.getInstance().onEvent("Search", "search", "historyClearUp");
                            historyManager.clearUpHistory();
                        } else {
                            EventTracker.getInstance().onEvent("Search", "search", "historyClear");
                            historyManager.clearHistory();
                        }
                        historyLayout.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, for example on the return to page 0 after a search,
        // the short history reloads so new queries appear; the null check covers calls before
        // onViewCreated and after onDestroy.
        if (!hidden) {
            if (historyManager != null) {
                historyManager.loadHistory(false, searchType);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clearDialog != null) {
            clearDialog.cancel();
            clearDialog = null;
        }
        if (historyManager != null) {
            historyManager.detach();
            historyManager = null;
        }
    }

    /**
     * The value must be set before onViewCreated, since initViews and every click handler read it.
     */
    public void setSearchType(int type) {
        searchType = type;
    }

    @Override
    public void showHistory(List<SearchAllHistoryEntity> historyList, boolean hasMore) {
        // A null or empty list only hides the section; the old historyList and adapter data stay
        // as they were.
        if (historyList == null || historyList.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            this.historyList = historyList;
            historyAdapter.setData(this.historyList);
        }
    }

    @Override
    public void showHot(List<SearchHotEntity> hotList) {
        // Same rule as the history list: an empty result hides the section and keeps the earlier
        // data.
        if (hotList == null || hotList.size() == 0) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            this.hotList = hotList;
            hotAdapter.setData(this.hotList);
        }
    }

    class SearchHistoryAdapter extends BaseListAdapter<SearchAllHistoryEntity> {
        public SearchHistoryAdapter(Context context, List<SearchAllHistoryEntity> datas, int itemResId) {
            super(context, datas, itemResId);
        }

        @Override
        public void convert(ViewHolder holder, SearchAllHistoryEntity entity) {
            holder.setText(R.id.tv_content, entity.getHistory());
        }

    }

    class SearchHotAdapter extends BaseListAdapter<SearchHotEntity> {
        SearchHotAdapter(Context context, List<SearchHotEntity> datas, int itemResId) {
            super(context, datas, itemResId);
        }

        @Override
        public void convert(ViewHolder holder, SearchHotEntity entity) {
            // Positions 0, 1 and 2 each get their own badge background, and every later row shares
            // one; the number shown is position plus one, so position 0 shows 1 and position 4
            // shows 5.
            switch (holder.getPosition()) {
                case 0:
                    holder.setBackgroundRes(R.id.tv_order, R.drawable.search_hotranking1_bg);
                    break;
                case 1:
                    holder.setBackgroundRes(R.id.tv_order, R.drawable.search_hotranking2_bg);
                    break;
                case 2:
                    holder.setBackgroundRes(R.id.tv_order, R.drawable.search_hotranking3_bg);
                    break;
                default:
                    holder.setBackgroundRes(R.id.tv_order, R.drawable.search_hotrankingother_bg);
                    break;
            }
            holder.setText(R.id.tv_order, String.valueOf(holder.getPosition() + 1));
            holder.setText(R.id.tv_content, entity.getText());
        }
    }
}
