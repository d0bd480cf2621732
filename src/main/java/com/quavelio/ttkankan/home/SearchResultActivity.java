/*
 * Shows paged search results for a title and search word read from the launching Intent's "title"
 * and "searchWord" extras. onCreate reads the extras first, then builds the views, attaches the
 * listeners and creates the adapter, because the title and keyword are used in those steps.
 * loadPage stops early on the last page or when ExceptionLayoutUtils shows an exception view.
 * Otherwise it sends a URL-encoded search request whose callback gets the refresh mode and page
 * number. finishRefresh ends header or footer loading, and updatePage moves the page counter;
 * page, isLastPage, adapter and exceptionLayout are package-visible state.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.SearchResultAdapter;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetSearchVideosRequest;
import com.quavelio.ttkankan.support.ExceptionLayoutUtils;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchResultActivity extends BaseActivity {

    /*
     * 外部调用
     * SearchResultActivity.start(Activity);
     */
    private TitleBarMain titleBar;
    private PullToRefreshListView listView;
    SearchResultAdapter adapter;
    private String searchWord;
    private String title;
    /**
     * Starts at 0. updatePage sets it to 1 on a header refresh or adds 1 on a footer one, so two
     * footer loads from 0 give 2.
     */
    int page = 0;
    private static final int PAGE_SIZE = 15;
    /**
     * Once true, every loadPage call shows a toast, turns off loading and returns without sending
     * a request.
     */
    boolean isLastPage = false;
    XCExceptionLayout exceptionLayout;

    /**
     * Starts the activity with no extras, so title and searchWord are null.
     */
    public static void start(Activity ctx) {
        Intent toNetstar = new Intent(ctx, SearchResultActivity.class);
        toNetstar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(toNetstar);
    }

    /**
     * 跳转的时候把标题 title 和搜索词 searchWord 都传过来
     */
    public static void startWithIntent(Activity ctx, Intent intent) {
        if (intent != null) {
            intent.setClass(ctx, SearchResultActivity.class);
            // setFlags replaces any flags the caller put on this intent. With
            // FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
    }

    public static void startWithIntentForResult(Activity ctx, Intent intent, int requestCode) {
        if (intent != null) {
            intent.setClass(ctx, SearchResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBarTint();
        initViews();
        initListeners();
        initAdapter();
    }


    /**
     * Despite its name, this only reads the extras. It must run before initViews, which uses
     * title, and before initAdapter, which uses searchWord.
     */
    private void applyStatusBarTint() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        searchWord = intent.getStringExtra("searchWord");

    }

    private void initViews() {
        setContentView(R.layout.activity_search_result);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);

        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.GONE);

        titleBar.setTitle(title);

        listView = (PullToRefreshListView) findViewById(R.id.activity_searchResult_lv);
        listView.setMode(XCPullToRefreshView.RefreshMode.FOOTER);
        listView.getListView().setDivider(new ColorDrawable(android.R.color.transparent));
        // A divider height of zero hides the separators between result rows.
        listView.getListView().setDividerHeight(0);
        exceptionLayout = (XCExceptionLayout) findViewById(R.id.exception_view);
        exceptionLayout.setRetryListener(new SearchRetryClickListener(this));

    }

    /**
     * Finishes only for clicks from the view with id left_text; clicks from any other id are
     * ignored.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.left_text:
                    finish();
                    break;


                default:
                    break;
            }
        }
    }

    private void initListeners() {
        titleBar.setLeftClickListener(new BackClickListener());
        listView.getListView().setOnItemClickListener(new SearchResultItemClickListener(this));
        listView.setRefreshListener(new SearchResultLoadMoreListener(this));

    }

    private void initAdapter() {
        adapter = new SearchResultAdapter(this, R.layout.item_search_result);
        adapter.setKeyword(searchWord);
        listView.setAdapter(adapter);
    }

    /**
     * The page and count come from the caller, not from the page field. That field changes only
     * through updatePage.
     */
    void loadPage(int page, int count, final XCPullToRefreshView.RefreshMode refreshMode) {
        if (isLastPage) {
            Toaster.showText("已经是最后一页了");
            listView.setLoadingDisabled(true);
            finishRefresh(refreshMode, true);
            return;
        }

        // If the helper reports that it showed an exception view (it is told whether the list is
        // empty), refresh ends as failed and no request is sent.
        if (ExceptionLayoutUtils.showExceptionIfNeeded(exceptionLayout, adapter.getCount() == 0)) {
            finishRefresh(refreshMode, false);
            return;
        }

        HttpGetSearchVideosRequest request = new HttpGetSearchVideosRequest();
        request.setPageNum(page);
        request.setRequestCnt(count);
        try {
            // The word is UTF-8 URL-encoded, so for example a space becomes "+"; a null word stays
            // null.
            request.setSearchWord(this.searchWord == null ? null : URLEncoder.encode(this.searchWord, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw word. Java requires every platform to support UTF-8, so this
            // branch is not expected to run.
            request.setSearchWord(this.searchWord);
            e.printStackTrace();
        }

        // The callback receives the mode and page so it can finish the matching refresh and update
        // the counter.
        HttpRequest httpRequest = new HttpRequest(request, new SearchResultRequestCallback(this, refreshMode, page));
        httpRequest.execute();
        httpRequest.deliverResponse(this.toString());
    }

    /**
     * A header refresh ends with finishRefresh and ignores succ. A footer refresh passes succ to
     * onLoadComplete. Any other mode does nothing.
     */
    void finishRefresh(XCPullToRefreshView.RefreshMode mode, boolean succ) {
        if (mode == XCPullToRefreshView.RefreshMode.HEADER) {
            listView.finishRefresh();
        } else if (mode == XCPullToRefreshView.RefreshMode.FOOTER) {
            listView.onLoadComplete(succ);
        }
    }


    /**
     * Modes other than HEADER and FOOTER leave page unchanged.
     */
    void updatePage(XCPullToRefreshView.RefreshMode refreshMode) {
        if (refreshMode == XCPullToRefreshView.RefreshMode.HEADER) {
            page = 1;
        } else if (refreshMode == XCPullToRefreshView.RefreshMode.FOOTER) {
            page += 1;
        }
    }


}
