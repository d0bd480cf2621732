/*
 * Shows a pageable list of video cards for one of two page types, passed in the launching Intent,
 * which picks the title, the empty-state view and the request type. onCreate builds the views
 * through applyStatusBarTint, and initTitleBar reads the type there. Each footer refresh calls
 * requestVideos, which builds a request from pageNum, PAGE_SIZE and pageType and hands it to a
 * callback bound to this activity. onVideosLoaded and onLoadFailed are package-visible result
 * handlers that update the adapter, the exception layout and the list's loading state. pageNum
 * moves forward only after a non-empty, successful page.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.VideoCardAdapter;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetPraiseVideosRequest;
import com.quavelio.ttkankan.http.response.HttpGetPraiseVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

import java.util.ArrayList;

public class PraiseVideoActivity extends BaseActivity implements XCPullToRefreshView.RefreshListener {

    /**
     * 打开界面的类型：PAGE_TYPE_TAG 显示 my_tag 标题，PAGE_TYPE_PRAISE 显示 my_praise 标题
     */
    public static final int PAGE_TYPE_TAG = 1;
    public static final int PAGE_TYPE_PRAISE = 2;

    private PullToRefreshListView listView;
    private VideoCardAdapter adapter;

    private HttpRequest<HttpGetPraiseVideosResponse> praiseRequest;
    /**
     * Starts at 1 and grows only after a good page, so a failed or empty load asks for the same
     * page again.
     */
    private int pageNum = 1;
    private static final int PAGE_SIZE = 20;
    // [Title Bar]
    private TitleBarMain titleBar;
    /**
     * If the extra is missing, getIntExtra yields -1, which matches neither type: no title is set
     * and no empty-state type is ever chosen.
     */
    private static final String KEY_PAGE_TYPE = "INTENT_KEY_PAGE_TYPE";
    private int pageType;
    private XCExceptionLayout exceptionLayout;

    /**
     * @param type 打开界面的类型，PAGE_TYPE_TAG 或 PAGE_TYPE_PRAISE
     */
    public static void start(Context ctx, int type) {
        Intent toNetstar = new Intent(ctx, PraiseVideoActivity.class);
        toNetstar.putExtra(KEY_PAGE_TYPE, type);
        ctx.startActivity(toNetstar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBarTint();
    }

    /**
     * Despite its name, this inflates the layout and wires the list, adapter, title bar and
     * exception layout. requestVideos and both result handlers use these fields, so this must run
     * first.
     */
    private void applyStatusBarTint() {
        setContentView(R.layout.activity_praise_videolist);
        listView = (PullToRefreshListView) findViewById(R.id.lv_praise_videos);
        listView.setMode(XCPullToRefreshView.RefreshMode.FOOTER);
        listView.setRefreshListener(this);
        adapter = new VideoCardAdapter(this, R.layout.item_praise_video);
        adapter.setListener(new PraiseTagClickCallback(PraiseVideoActivity.this));

        listView.setAdapter(adapter);
        initTitleBar();
        exceptionLayout = (XCExceptionLayout) findViewById(R.id.praise_exception);
        exceptionLayout.setRetryListener(new PraiseVideoRetryClickListener(PraiseVideoActivity.this));
    }

    private void initTitleBar() {
        titleBar = (TitleBarMain) findViewById(R.id.praise_title_bar);
        // pageType is read here and later sent as the request type, so the title bar must be set
        // up before any request is made.
        pageType = getIntent().getIntExtra(KEY_PAGE_TYPE, -1);
        if (pageType == PAGE_TYPE_PRAISE) {
            titleBar.setTitle(ResourceUtil.getStringById(R.string.my_praise));
        } else if (pageType == PAGE_TYPE_TAG) {
            titleBar.setTitle(ResourceUtil.getStringById(R.string.my_tag));
        }
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftClickListener(new PraiseVideoFinishClickListener(PraiseVideoActivity.this));
    }

    final void requestVideos() {
        HttpGetPraiseVideosRequest request = new HttpGetPraiseVideosRequest();
        request.setPageNum(pageNum);
        request.setRequestCnt(PAGE_SIZE);
        request.setType(pageType);
        // The request is kept in praiseRequest, and its callback holds this activity so that
        // results can reach the handlers below.
        praiseRequest = new HttpRequest<HttpGetPraiseVideosResponse>(request, new PraiseVideosRequestCallback(PraiseVideoActivity.this));
        // Passes this activity's toString() as a string key, set before execute() runs.
        praiseRequest.deliverResponse(this.toString());
        praiseRequest.execute();
    }

    void onVideosLoaded(HttpGetPraiseVideosResponse response) {
        // The empty state is chosen only while the adapter has no items. For example, an empty
        // page 3 after 40 items leaves the list as it is and just ends loading.
        if ((response == null || response.rtn != 0 || response.isDataEmpty()) && adapter.getCount() == 0) {
            // 设置无数据
            if (pageType == PAGE_TYPE_PRAISE) {
                exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Praise);
            } else if (pageType == PAGE_TYPE_TAG) {
                exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Tag);
            }
        }

        // The success path needs all three: a non-null response, rtn of 0 and non-empty data.
        if (response != null && response.rtn == 0 && !response.isDataEmpty()) {
            exceptionLayout.setVisibility(View.GONE);

            // Non-empty data can still carry a null videoInfoList. Then nothing is added, but the
            // end flag is still read and pageNum still grows.
            ArrayList<VideoInfo> infolist = response.data.videoInfoList;
            if (infolist != null) {
                adapter.addItems(infolist);
                adapter.refresh();
            }

            // Only an isEnd of exactly 1 turns off further loading; any other value keeps the
            // footer active.
            boolean isEnd = response.data.isEnd == 1;
            listView.setLoadingDisabled(isEnd);
            // For example, the first good page moves pageNum from 1 to 2, so the next footer
            // refresh asks for page 2.
            pageNum++;
        }
        // Loading is reported as complete with true here, even when the response was rejected
        // above.
        listView.onLoadComplete(true);
    }

    /**
     * Picks the feedback from two facts. Offline with an empty list shows the network error view;
     * offline with items shows a load-fail toast. Online with an empty list shows the type's empty
     * state; online with items shows an unknown-error toast. pageNum is left unchanged.
     */
    final void onLoadFailed() {
        // 判断是网络异常还是无数据
        Context context = AppContext.getContext();
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (adapter.getCount() == 0) {
                exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Error_NetWork);
            } else {
                Toaster.showRes(R.string.com_load_fail);
            }
        } else {
            if (adapter.getCount() == 0) {
                // 设置无数据
                if (pageType == PAGE_TYPE_PRAISE) {
                    exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Praise);
                } else if (pageType == PAGE_TYPE_TAG) {
                    exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Tag);
                }
            } else {
                Toaster.showRes(R.string.error_tips_unknow);
            }
        }
        listView.onLoadComplete(false);
    }

    @Override
    public void onRefresh(XCPullToRefreshView view) {
        // Each footer trigger asks for the page held in pageNum.
        requestVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
