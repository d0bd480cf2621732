/*
 * Lists the videos of one category in a list that loads more pages from the footer, with four
 * horizontal filter rows (order, style, year, area) in the list header. The intent supplies the
 * title, the category id and each filter's choices as a comma-separated string. initFilters turns
 * those strings into tag lists and stores the first choice of each in filterParams. loadVideos
 * sends one paged request built from the category id and the non-empty selected filters,
 * cancelling any request still held in currentRequest. It passes the refresh mode and page number
 * to the callback. finishRefresh, updatePageIndex and groupVideos are package-visible helpers for
 * closing the pending refresh, moving the page counter and cutting a response into rows of three.
 */
package com.quavelio.ttkankan.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.FilterTagAdapter;
import com.quavelio.ttkankan.adapter.VideoRowAdapter;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetCategoryVideosRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetCategoryVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.stat.StatEvents;
import com.quavelio.ttkankan.support.ExceptionLayoutUtils;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;
import com.quavelio.common.view.horizontallistview.HorizontalListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryMoreActivity extends BaseActivity {

    /**
     * Page size that reloadVideos asks for on every reload.
     */
    private static final int PAGE_SIZE = 15;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CATEGORY_ID = "categoryID";
    /**
     * The four filter extra keys also serve as the keys of filterParams, so one name links an
     * intent extra to its selected value.
     */
    public static final String EXTRA_ORDER_TYPE = "orderType";
    public static final String EXTRA_STYLE_TYPE = "styleType";
    public static final String EXTRA_YEAR_TYPE = "yearType";
    public static final String EXTRA_AREA_TYPE = "areaType";

    private String title;
    /**
     * Raw comma-separated choice lists from the intent. initFilters splits them, so they must be
     * set before initList runs.
     */
    private String orderTypes;
    private String styleTypes;
    private String yearTypes;
    private String areaTypes;
    /**
     * Chooses both the request type and the statistics event in reportCategory. It defaults to 1
     * when the intent has no value.
     */
    private int categoryId;
    private TitleBarMain titleBar;
    PullToRefreshListView listView;
    XCExceptionLayout exceptionLayout;
    LinearLayout headerView;
    VideoRowAdapter videoAdapter;
    /**
     * The single request in flight. loadVideos cancels it before starting a new one, so at most
     * one category request is pending.
     */
    private HttpRequest<HttpGetGetCategoryVideosResponse> currentRequest;
    private LinearLayout headerLayout;
    HorizontalListView orderList;
    HorizontalListView styleList;
    HorizontalListView yearList;
    HorizontalListView areaList;

    /**
     * The current selection of each filter, keyed by the EXTRA_*_TYPE names. loadVideos sends only
     * the entries that are non-empty.
     */
    Map<String, String> filterParams = new HashMap<String, String>();
    /**
     * Page counter moved by updatePageIndex: a header refresh resets it to 1 and a footer load
     * adds one, so 2 becomes 3.
     */
    int pageIndex = 0;
    boolean loading = false;
    View emptyView;

    public static void launch(Activity activity, Intent intent) {
        if (intent != null) {
            intent.setClass(activity, CategoryMoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 1);
        orderTypes = intent.getStringExtra(EXTRA_ORDER_TYPE);
        styleTypes = intent.getStringExtra(EXTRA_STYLE_TYPE);
        yearTypes = intent.getStringExtra(EXTRA_YEAR_TYPE);
        areaTypes = intent.getStringExtra(EXTRA_AREA_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run first because initViews sets the title and initList splits the
        // filter strings. initList must come before bindListeners, which calls setListener on the
        // adapter that initList creates.
        readIntentExtras();
        initViews();
        initList();
        bindListeners();
    }

    // Initializes the required view references.
    private void initViews() {
        setContentView(R.layout.activity_category_more);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightIcon(R.drawable.ic_title_search);
        titleBar.setTitle(title);
        listView = (PullToRefreshListView) findViewById(R.id.activity_category_more_refreshView);
        // Footer mode means the list starts out loading further pages from the bottom, not
        // refreshing from the top.
        listView.setMode(XCPullToRefreshView.RefreshMode.FOOTER);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setDivider(null);
        listView.getListView().setSelector(new ColorDrawable(android.R.color.transparent));
        exceptionLayout = (XCExceptionLayout) findViewById(R.id.exception_view);
        exceptionLayout.setRetryListener(new FooterClickListener(this));
        // The filter header is inflated with no parent and is attached to the list only in
        // initList.
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.view_category_header, null);
        orderList = (HorizontalListView) headerView.findViewById(R.id.category_header_order_list);
        styleList = (HorizontalListView) headerView.findViewById(R.id.category_header_style_list);
        yearList = (HorizontalListView) headerView.findViewById(R.id.category_header_year_list);
        areaList = (HorizontalListView) headerView.findViewById(R.id.category_header_area_list);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_category_empty, null);
    }

    private void bindListeners() {
        TitleBarClickListener listener = new TitleBarClickListener();
        titleBar.setLeftClickListener(listener);
        titleBar.setRightClickListener(listener);
        videoAdapter.setListener(new VideoItemClickListener(this));
        listView.setRefreshListener(new PullRefreshListener(this));
    }

    /**
     * One listener serves both title bar sides and tells them apart by view id. The left side
     * closes the screen, the right side opens CategorySearchActivity, and clicks on any other id
     * are ignored.
     */
    private final class TitleBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_text:
                    finish();
                    break;
                case R.id.right_text:
                    CategorySearchActivity.launch(CategoryMoreActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps category ids 1 to 5 to their own pull-up statistics event. Any other id reports
     * nothing.
     */
    final void reportCategory() {
        switch (categoryId) {
            case 1:
                StatEvents.reportPullUpMovieSetPage();
                break;
            case 2:
                StatEvents.reportPullUpTvSerialSetPage();
                break;
            case 3:
                StatEvents.reportPullUpVarietySetPage();
                break;
            case 4:
                StatEvents.reportPullUpComicAnimationSetPage();
                break;
            case 5:
                StatEvents.reportPullUpNewsreelsSetPage();
                break;
            default:
                break;
        }
    }

    /**
     * initFilters runs first so filterParams already holds the defaults before any load. The
     * header is added before setAdapter because ListView on older platform versions requires
     * headers to be added before an adapter is set.
     */
    private void initList() {
        initFilters();
        listView.getListView().addHeaderView(headerView);
        videoAdapter = new VideoRowAdapter(this, R.layout.item_category_more);
        listView.setAdapter(videoAdapter);
    }

    /**
     * A HEADER refresh stops the pull-down spinner, and a FOOTER load reports completion with
     * hasMore. Any other mode, such as INVALID, leaves the list untouched.
     */
    void finishRefresh(XCPullToRefreshView.RefreshMode refreshMode, boolean hasMore) {
        if (refreshMode == XCPullToRefreshView.RefreshMode.HEADER) {
            listView.finishRefresh();
        } else if (refreshMode == XCPullToRefreshView.RefreshMode.FOOTER) {
            listView.onLoadComplete(hasMore);
        }
    }

    void updatePageIndex(XCPullToRefreshView.RefreshMode refreshMode) {
        if (refreshMode == XCPullToRefreshView.RefreshMode.HEADER) {
            pageIndex = 1;
        } else if (refreshMode == XCPullToRefreshView.RefreshMode.FOOTER) {
            pageIndex += 1;
        }
    }

    /**
     * The pageIndex parameter shadows the field and is what gets sent and passed to the callback.
     * The field itself is not changed here.
     */
    final void loadVideos(int pageIndex, int pageSize, final XCPullToRefreshView.RefreshMode refreshMode) {
        // When showExceptionIfNeeded returns true for an empty adapter, the pending refresh is closed
        // with no more pages and no request is sent.
        if (ExceptionLayoutUtils.showExceptionIfNeeded(exceptionLayout, videoAdapter.getCount() == 0)) {
            finishRefresh(refreshMode, false);
            return;
        }
        // Cancelling the previous request keeps an older page or filter result from arriving after
        // the new request has been sent.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        HttpGetGetCategoryVideosRequest request = new HttpGetGetCategoryVideosRequest();
        request.setV(2);
        request.setType(categoryId);
        request.setPageNum(pageIndex);
        request.setRequestCnt(pageSize);
        // Each filter is URL-encoded and sent only when it is non-empty, so a filter whose first
        // choice is an empty string adds no parameter.
        if (!TextUtils.isEmpty(filterParams.get(EXTRA_ORDER_TYPE))) {
            request.setOrderType(URLEncoder.encode(filterParams.get(EXTRA_ORDER_TYPE)));
        }
        if (!TextUtils.isEmpty(filterParams.get(EXTRA_AREA_TYPE))) {
            request.setAreaType(URLEncoder.encode(filterParams.get(EXTRA_AREA_TYPE)));
        }
        if (!TextUtils.isEmpty(filterParams.get(EXTRA_STYLE_TYPE))) {
            request.setStyleType(URLEncoder.encode(filterParams.get(EXTRA_STYLE_TYPE)));
        }
        if (!TextUtils.isEmpty(filterParams.get(EXTRA_YEAR_TYPE))) {
            request.setYearType(URLEncoder.encode(filterParams.get(EXTRA_YEAR_TYPE)));
        }
        // The callback receives the refresh mode and page number, so the response handling can
        // tell a reload from an appended page.
        currentRequest = new HttpRequest<HttpGetGetCategoryVideosResponse>(request, new CategoryVideosCallback(this, refreshMode, pageIndex));
        currentRequest.execute();
        currentRequest.deliverResponse(toString());
    }

    private void initFilters() {
        FilterTagAdapter adapter = new FilterTagAdapter(this);
        // Each choice string becomes a fixed-size list, for example "all,new" becomes
        // ["all","new"]. An empty string splits into one empty entry, which then becomes the
        // default selection, and loadVideos skips it.
        List<String> orderItems = Arrays.asList(orderTypes.split(","));
        orderList.attachAdapter(adapter);
        // The click listener gets the same list that the adapter shows, so a tapped position maps
        // to the matching value.
        orderList.setOnItemClickListener(new OrderTypeItemClickListener(this, adapter, orderItems));
        adapter.setItems(orderItems);

        adapter = new FilterTagAdapter(this);
        List<String> styleItems = Arrays.asList(styleTypes.split(","));
        styleList.attachAdapter(adapter);
        styleList.setOnItemClickListener(new StyleTypeItemClickListener(this, adapter, styleItems));
        adapter.setItems(styleItems);

        adapter = new FilterTagAdapter(this);
        List<String> yearItems = Arrays.asList(yearTypes.split(","));
        yearList.attachAdapter(adapter);
        yearList.setOnItemClickListener(new YearTypeItemClickListener(this, adapter, yearItems));
        adapter.setItems(yearItems);

        adapter = new FilterTagAdapter(this);
        List<String> areaItems = Arrays.asList(areaTypes.split(","));
        areaList.attachAdapter(adapter);
        areaList.setOnItemClickListener(new AreaTypeItemClickListener(this, adapter, areaItems));
        adapter.setItems(areaItems);

        // The first entry of each filter is selected by default.
        if (orderItems != null && orderItems.size() >= 1) {
            filterParams.put(EXTRA_ORDER_TYPE, orderItems.get(0));
        }
        if (styleItems != null && styleItems.size() >= 1) {
            filterParams.put(EXTRA_STYLE_TYPE, styleItems.get(0));
        }
        if (areaItems != null && areaItems.size() >= 1) {
            filterParams.put(EXTRA_AREA_TYPE, areaItems.get(0));
        }
        if (yearItems != null && yearItems.size() >= 1) {
            filterParams.put(EXTRA_YEAR_TYPE, yearItems.get(0));
        }
    }

    /**
     * Returns how far the view's centre lies from the screen's centre, in pixels. The halves are
     * integer divisions added to the float X. For example, X 300, width 100 and screen width 720
     * give 300 + 50 - 360 = -10.
     */
    int getIndicatorOffset(final View view) {
        return (int) (view.getX() + view.getWidth() / 2 - DeviceInfoUtil.getScreenWidth(this) / 2);
    }

    // Splits the video list into rows of three.
    ArrayList<ArrayList<VideoInfo>> groupVideos(HttpGetGetCategoryVideosResponse response) {
        int rows = 0;
        final int columns = 3;
        // The row count is the video count divided by three, rounded up. Seven videos give 1 + 2 =
        // 3 rows, and zero videos give an empty list.
        rows += response.data.videoInfoList.size() % columns == 0 ? 0 : 1;
        rows += response.data.videoInfoList.size() / columns;
        final ArrayList<ArrayList<VideoInfo>> videoGroups = new ArrayList<ArrayList<VideoInfo>>(rows);
        for (int i = 0; i < rows; ++i) {
            final ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>(columns);
            for (int j = 0; j < columns; ++j) {
                // The bounds check leaves the last row short. With seven videos, row 2 holds only
                // index 6.
                if (i * columns + j < response.data.videoInfoList.size()) {
                    videoInfos.add(response.data.videoInfoList.get(i * columns + j));
                }
            }
            videoGroups.add(videoInfos);
        }
        return videoGroups;
    }

    /**
     * Clears the shown items before loading, so the check at the top of loadVideos sees an empty
     * adapter. It always asks for page 1 and does not reset the pageIndex field.
     */
    final void reloadVideos() {
        listView.setMode(XCPullToRefreshView.RefreshMode.INVALID);
        videoAdapter.getItems().clear();
        videoAdapter.notifyDataSetChanged();
        loadVideos(1, PAGE_SIZE, XCPullToRefreshView.RefreshMode.FOOTER);
    }

}
