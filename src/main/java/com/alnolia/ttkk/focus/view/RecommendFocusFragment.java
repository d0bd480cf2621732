/*
 * Lists recommended users to follow, page by page, under a toolbar that opens a user search and
 * navigates back. RecommendFocusPresenter loads pages and reports through the RecommendFocusView
 * callbacks; onUpsLoaded appends to the shared users list and hands it to RecommendFocusAdapter.
 * Follow and unfollow replies update the adapter's selected user, so the adapter must record which
 * user was tapped before the presenter answers. The first page is requested once, when the view is
 * created.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.focus.presenter.RecommendFocusPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

public class RecommendFocusFragment extends KankanBaseFragment implements RecommendFocusView {
    /**
     * The tag of the fragment.
     */
    public static final String TAG = "RecommendFocusFragment";
    private View rootView;
    private Context context;
    private Toolbar toolbar;
    private XListView listView;
    private RecommendFocusAdapter adapter;
    private RecommendFocusPresenter presenter;
    private LoadBaseView loadView;

    /**
     * Rows gathered across pages; cleared only by a page-1 request in loadPage.
     */
    private List<RecommendFocusUPs.Users> users;
    /**
     * Last page response; load-more asks for its current_page plus one.
     */
    private RecommendFocusUPs upsData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        users = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_focus, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Presenter and adapter are created before the list view, which attaches the adapter.
        initPresenters();
        initToolbar();
        initListView();
    }

    private void initPresenters() {
        presenter = new RecommendFocusPresenter(this);
        adapter = new RecommendFocusAdapter(this, presenter);
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.recom_focus_toolbar);
        toolbar.inflateMenu(R.menu.menu_find_ups);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the find-ups item acts, opening search with searchType 2 and logging an
                // event; every item click is reported as handled.
                switch (item.getItemId()) {
                    case R.id.action_find_ups:
                        Intent intent = new Intent(RecommendFocusFragment.this.getActivity(), SearchAllActivity.class);
                        intent.putExtra("searchType", 2);
                        RecommendFocusFragment.this.startActivity(intent);
                        EventTracker.getInstance().trackEvent("MainFocus", "focusRecommend", "recommendSearchUp");
                        break;
                }
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back button goes through the activity's back handling, the same as
                // the system back key.
                RecommendFocusFragment.this.getActivity().onBackPressed();
            }
        });
    }

    private void initListView() {
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
        });

        listView = (XListView) rootView.findViewById(R.id.recom_focus_listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(upsData.current_page + 1);
            }
        });

        // Requests page 1 and shows the loading view in state 1 until onUpsLoaded swaps in the
        // list.
        loadPage(1);
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
    }

    private void loadPage(int page) {
        // There is no network check here; a page-1 request clears the rows before the reply
        // arrives.
        if (page == 1) {
            users.clear();
        }
        presenter.loadUps(page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void showLoadFailure() {
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        listView.finishLoadMore(false, false);
        // With no rows the loading view shows state 3; otherwise the list stays and only a toast
        // is shown.
        if (!(users.size() > 0)) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(3);
            listView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance().showToast("网络异常，请重试！");
        }
    }

    @Override
    public void onUpsLoaded(RecommendFocusUPs data) {
        // Stays false, so has_next_page alone decides load-more: 1 keeps it enabled, anything else
        // ends it.
        boolean hasMore = false;

        upsData = data;
        // A response with null users is ignored entirely: the loading state stays and
        // finishLoadMore is not called.
        if (upsData.users != null) {


            for (int i = 0; i < upsData.users.length; i ++) {
                // Rows are appended without clearing; page 1 relies on loadPage having cleared
                // them.
                users.add(upsData.users[i]);
            }

            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.finishLoadMore(true, upsData.has_next_page == 1 ? true : hasMore);
            // The same list instance is passed on every page.
            adapter.setUsers(users);
        }
    }

    @Override
    public void onFollowResult(FocusUP result) {
        // Code 0 marks the selected user as followed; 30001 means already followed; any other code
        // only shows a failure toast. The adapter is refreshed in every case.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 1;
        } else if (result.code == 30001) {
            ToastUtil.getInstance().showToast("不能重复关注此用户");
        } else {
            ToastUtil.getInstance().showToast("关注失败");
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnfollowResult(FocusUP result) {
        // Code 0 clears the selected user's followed flag; 10001 and 30004 get their own toasts,
        // and any other code gets the same failure text as a follow.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 0;
        } else if (result.code == 10001) {
            ToastUtil.getInstance().showToast("参数异常！");
        } else if (result.code == 30004) {
            ToastUtil.getInstance().showToast("用户没有此关注！");
        } else {
            ToastUtil.getInstance().showToast("关注失败");
        }

        adapter.notifyDataSetChanged();
    }
}
