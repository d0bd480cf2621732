/*
 * Shows a paged list of videos that play inline through a VideoPlayerController, and keeps their
 * tags and praise counts in step with EventBus events. onCreateView builds the list, adapter and
 * controller, wires the small listener classes and registers on the bus. Pull gestures and the
 * retry button call loadTopVideos, and its VideosRequestCallback returns to onVideosLoaded or
 * onLoadFailed. The visible flag, toggled by show and hide, gates playback work in pause, resume
 * and the message handler. Listener classes read and write package fields such as clickedPosition,
 * bottomOffset, rootHeight, scrolling and needReload directly.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ActivityUtils;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.adapter.ViewHolder;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.autoplay.VideoPlayerController;
import com.quavelio.ttkankan.home.model.ItemInfoBean;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.home.model.StatusEvent;
import com.quavelio.ttkankan.home.model.TagAddedEvent;
import com.quavelio.ttkankan.home.model.VideoTagItem;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetListTopVideosRequest;
import com.quavelio.ttkankan.http.response.HttpGetListTopVideosResponse;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.event.LoginEvent2;
import com.quavelio.ttkankan.login.dialog.LoginTypeDialog;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.support.TagService;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCHotTagLimitRowsLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 视频列表页
 */
public class HomeVideoFragment extends BaseFragment implements HomeVideoListAdapter.SelectionListener {

    /**
     * Number of videos asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Duration in milliseconds that ScrollAnimationListener passes to smoothScrollBy.
     */
    static int SCROLL_DURATION = 500;

    /**
     * Tag count sent with each request through setTagNum.
     */
    private static final int TAG_NUM = 20;

    private XCExceptionLayout exceptionLayout;

    private static final int MAX_CAPACITY = 256;

    /**
     * Count of successful loads; each request asks for pageNum + 1, so after two successes the
     * next request is page 3, whichever direction it came from.
     */
    private int pageNum = 0;

    /**
     * Set by show and cleared by hide; while false, pause, resume, the MessageEvent handler and
     * getSelectedPosition leave the player alone.
     */
    boolean visible = false;

    private boolean idle = true;

    private int selectedPosition = -1;

    PullToRefreshListView refreshListView;

    ListView listView;

    VideoPlayerController presenter;

    HomeVideoListAdapter adapter;

    RelativeLayout rootLayout;

    /**
     * Adapter position of the last item whose add-tag action a logged-in user took; TagAddedEvent
     * inserts the new tag there. It is 0 until first set.
     */
    int clickedPosition;

    /**
     * Non-null only between toggleLoginDialog opening the dialog and a button listener or a second
     * toggle dismissing it.
     */
    LoginTypeDialog loginDialog;

    /**
     * Bottom edge of the row chosen for a new tag; with rootHeight it gives the keyboard scroll
     * distance.
     */
    int bottomOffset;
    int rootHeight;
    /**
     * Set when the detail screen is opened; the next onResume while visible stops playback once
     * and clears it.
     */
    boolean needReload = false;
    /**
     * True between the keyboard showing and hiding; while true, showWatchPointDetail does nothing.
     */
    boolean scrolling;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_tab_home, container, false);
        // initViews must run first, since bindListeners uses the adapter, exception view and pull
        // view it creates.
        this.initViews(rootLayout);
        this.bindListeners();
        // Enables the onEventMainThread handlers below; unregisterBus undoes this.
        EventBus.getDefault().register(this);
        return rootLayout;
    }

    /**
     * Runs from both onDestroyView and onDestroy.
     */
    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
        if (visible) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            // After a return from the detail screen, playback is stopped before start, and the
            // flag is cleared so later resumes skip this step.
            if (this.needReload) {
                this.presenter.stopPlayback();
                this.needReload = false;
            }
            presenter.start();
        }
    }

    public void show() {
        visible = true;
        // listView is null before onCreateView, so only the flag changes then; initViews calls
        // show again once the list exists.
        if (listView != null) {
            listView.setOnScrollListener(ImageLoaderWrapper.getInstance().createPauseOnScrollListener(presenter));
        }
    }

    public void hide() {
        visible = false;
        // Before the list exists, only the flag is cleared and the controller is not touched.
        if (this.listView != null) {
            this.listView.setOnScrollListener(null);
            this.presenter.close();
        }
    }

    public void release() {
        // Closes the controller without changing visible; requires onCreateView to have run.
        this.presenter.close();
    }

    private void initViews(View view) {
        exceptionLayout = (XCExceptionLayout) view.findViewById(R.id.exception_view);
        adapter = new HomeVideoListAdapter(getActivity(), R.layout.item_watchpoint_list_item);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.homeWatchPoint_pl);
        // BOTH lets the view raise both the refresh and load-more callbacks bound in
        // bindListeners.
        refreshListView.setMode(XCPullToRefreshView.RefreshMode.BOTH);
        refreshListView.setAdapter(adapter);
        // The ListView used from here on is the one returned by getListView. The presenter and
        // the scroll listener both use that instance.
        this.listView = refreshListView.getListView();
        this.listView.setDividerHeight((int) getResources()
                .getDimension(R.dimen.watchpoint_listview_divider_height));

        // rootLayout is assigned in onCreateView before this runs, so the controller receives the
        // real root.
        presenter = new VideoPlayerController(getActivity(), adapter, listView, rootLayout, refreshListView);
        // A freshly created fragment therefore starts visible.
        this.show();
    }

    private void bindListeners() {
        adapter.setSelectionListener(this);
        exceptionLayout.setRetryListener(new RetryClickListener3(this));
        adapter.setTagClickListener(new TagClickListener(this));
        adapter.setShareListener(new VideoMoreClickListener(this));
        adapter.setAddTagListener(new VideoClickListener(this));
        adapter.setMoreListener(new VideoDetailListener(this));
        refreshListView.setRefreshListener(new FooterRefreshListener(this));
        refreshListView.setLoadMoreListener(new HeaderRefreshListener(this));
    }

    @Override
    public void onSelect(int position, ViewHolder holder) {
        // Ignored before the controller exists; otherwise the controller plays the item using the
        // given row holder.
        if (presenter != null) {
            this.selectedPosition = position;
            presenter.playAt(position, holder);
        }
    }

    @Override
    public int getSelectedPosition() {
        // While hidden, -1 is returned so no row counts as selected.
        return visible ? presenter.getPlayingIndex() : -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(LoginEvent2 event) {
        // A code of 0 that did not come from auto login triggers a header reload.
        if (event.code == 0 && !LoginManager.getInstance().isAutoLogin()) {
            loadTopVideos(true);
        }
    }

    /**
     * 随软键盘显隐滚动列表
     */
    void showWatchPointDetail(int position, String title) {
        if (!scrolling) {
            bottomOffset = 0;
            // position is an adapter position, so the first visible position is subtracted to get
            // the child index, e.g. position 7 with first visible 5 reads child 2; the row must be
            // on screen.
            bottomOffset = listView.getChildAt(position - listView.getFirstVisiblePosition()).getBottom();
            // Posts a successful StatusEvent whose message is the title, here the video ID passed
            // by VideoClickListener.
            StatusEvent statusEvent = new StatusEvent();
            statusEvent.success = true;
            statusEvent.message = title;
            EventBus.getDefault().post(statusEvent);
            // The listener scrolls by this row's offset when the keyboard shows and back when it
            // hides.
            ActivityUtils.setSoftKeyboardListener(getActivity(), new ScrollAnimationListener(this));
        }
    }

    final void toggleLoginDialog() {
        // A call while the dialog is showing dismisses it instead of opening another.
        if (this.loginDialog != null && this.loginDialog.isShowing()) {
            this.loginDialog.dismiss();
            this.loginDialog = null;
        } else {
            this.loginDialog = new LoginTypeDialog(getActivity());
            this.loginDialog.setTitleText(ResourceUtil.getStringById(R.string.add_tag_unlogin));
            this.loginDialog.setTopButtonListener(new SmsLoginClickListener2(this));
            this.loginDialog.setBottomButtonListener(new SimpleLoginClickListener2(this));
            this.loginDialog.show();
        }
    }

    /**
     * 查询视频列表
     */
    void loadTopVideos(boolean isHeader) {
        // A header load stops any active playback before the list changes.
        if (isHeader && presenter != null && presenter.isActive()) {
            presenter.stopPlayback();
        }
        int curPage = pageNum + 1;
        idle = false;
        Logger2.log("mCurPageNum", pageNum + "-------------");
        HttpGetListTopVideosRequest request = new HttpGetListTopVideosRequest();
        request.setPageNum(curPage);
        request.setRequestCnt(PAGE_SIZE);
        request.setTagNum(TAG_NUM);
        // The callback keeps isHeader so the result reaches the matching branch of onVideosLoaded
        // or onLoadFailed.
        new HttpRequest<>(request, new VideosRequestCallback(this, isHeader)).execute();
    }

    void onVideosLoaded(HttpGetListTopVideosResponse response, boolean isHeader) {
        idle = true;
        // A null response, a non-zero rtn or empty data all take the failure path.
        if (response == null || response.rtn != 0
                || response.isDataEmpty()) {
            this.onLoadFailed(isHeader);
            return;
        }
        exceptionLayout.setVisibility(View.GONE);
        // Each video's tags are cached under its video ID before the adapter receives the list.
        for (int i = 0; i < response.data.videoInfoList.size(); i++) {
            VideoInfo videoBean = response.data.videoInfoList.get(i);
            TagService.cacheTags(videoBean.getVideoID(), videoBean.getTagList());
        }
        // Both branches advance pageNum by one; a header load also clears the tag layouts'
        // row-limit state, ends the pull header and prepends, while load-more ends the footer and
        // appends.
        if (isHeader) {// 刷新
            XCHotTagLimitRowsLayout.clearRowLimitStates();
            refreshListView.finishRefresh();
            pageNum += 1;//顶部刷新
            adapter.prependVideos(response.data.videoInfoList);
        } else {// 加载更多
            refreshListView.onLoadComplete(true);
            pageNum += 1;
            adapter.addItems(response.data.videoInfoList);
        }
        adapter.refresh();
        // The empty state is shown only if the adapter still has no rows after merging.
        if (adapter.getCount() == 0) {
            exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        }
    }

    final void onLoadFailed(boolean isHeader) {
        // An empty list gets a full-screen exception state and a non-empty one a toast; the
        // network check picks which message.
        if (!NetworkUtil.isNetworkConnected(AppContext.getContext())) {
            if (adapter.getCount() == 0) {
                exceptionLayout
                        .setExceptionType(XCExceptionLayout.ExceptionType.Error_NetWork);
            } else {
                Toaster.showRes(R.string.com_load_fail);
            }
        } else {
            if (adapter.getCount() == 0) {
                exceptionLayout
                        .setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
            } else {
                Toaster.showRes(R.string.error_tips_unknow);
            }
        }
        // The pull state is ended for the direction that was loading, so the gesture can be made
        // again.
        idle = true;
        if (isHeader) {
            refreshListView.finishRefresh();
        } else {
            refreshListView.onLoadComplete(false);
        }
    }

    final void onTagPraiseClick(View view,
                                TagInfo tagInfo, String videoID) {
        // Posts a type 0 VideoTagItem carrying the video ID in title; this fragment's own
        // VideoTagItem handler skips type 0, so the list is not changed here.
        VideoTagItem tagItem = new VideoTagItem();
        tagItem.tagInfo = tagInfo;
        tagItem.title = videoID;
        tagItem.type = 0;
        EventBus.getDefault().post(tagItem);
        // TagPraiseCallback2 redraws the adapter when the request finishes.
        TagService.praiseTag(view, videoID,
                tagInfo, new TagPraiseCallback2(this));
    }

    /**
     * 标签点赞
     */
    public void onEventMainThread(VideoTagItem item) {
        // Type 0 items, the kind onTagPraiseClick posts, are skipped.
        if (item == null || item.type == 0) {
            return;
        }
        for (VideoInfo bean : adapter.getItems()) {
            // Every video with a matching ID is updated, so duplicates in the list all change.
            if (item.title != null && item.title.equals(bean.getVideoID())) {
                // A null tag list is swapped for an empty one only to iterate; nothing is stored.
                ArrayList<TagInfo> tagList = bean.getTagList() != null ? bean.getTagList() : new ArrayList<TagInfo>();
                // The event holds the state before the toggle: 0 becomes praised (1) and any other
                // value becomes unpraised (0).
                int praised = item.tagInfo.getIsPraisedByCurUser() == 0 ? 1 : 0;
                for (TagInfo tagInfo : tagList) {
                    // Only tags with a matching non-null ID change, e.g. a count of 3 becomes 4 on
                    // praise and 2 on unpraise.
                    if (tagInfo.getTagID() != null && tagInfo.getTagID().equals(item.tagInfo.getTagID())) {
                        tagInfo.setIsPraisedByCurUser(praised);
                        if (praised == 1) {
                            tagInfo.setTagPraiseCnt(tagInfo.getTagPraiseCnt() + 1);
                        } else {
                            tagInfo.setTagPraiseCnt(tagInfo.getTagPraiseCnt() - 1);
                        }
                    }
                }
                // The video's total moves by one in the same direction even when no tag matched.
                if (praised == 1) {
                    bean.setPraiseCnt(bean.getPraiseCnt() + 1);
                } else {
                    bean.setPraiseCnt(bean.getPraiseCnt() - 1);
                }
            }
        }
        adapter.refresh();
        Logger2.log("AddTag", "标签点赞 状态修改 HomeVideoFragment");
    }

    /**
     * 添加标签
     */
    public void onEventMainThread(TagAddedEvent event) {
        // Needs a tag ID, a tag name and an item at clickedPosition; otherwise a failure toast is
        // shown and nothing changes.
        if (event == null || event.tagId == null ||
                event.tagName == null || this.clickedPosition < 0 || this.adapter == null
                || adapter.getItem(this.clickedPosition) == null) {
            Toaster.showText("添加标签失败");
            return;
        }
        // A missing tag list is created and stored on the item so the new tag can be added.
        if (adapter.getItem(this.clickedPosition).getTagList() == null) {
            ArrayList<TagInfo> tagList = new ArrayList<>();
            (adapter.getItem(this.clickedPosition)).setTagList(tagList);
        }
        TagInfo tagInfo = TagInfo.createTag(event.tagId, event.tagName);
        Toaster.showText("添加标签成功");
        // The new tag goes first and the video's praise count rises by one.
        adapter.getItem(this.clickedPosition).getTagList().add(0, tagInfo);
        adapter.getItem(this.clickedPosition).setPraiseCnt(adapter.getItem(this.clickedPosition).getPraiseCnt() + 1);
        adapter.notifyDataSetChanged();
        Logger2.log("AddTag", "添加标签成功" + event.tagName);
        //新增标签通知 其他界面更改状态
        ItemInfoBean titleds = new ItemInfoBean();
        // ItemInfoBean fields are reused: title holds the tag name, url the tag ID and imageUrl
        // the video ID; type 0 makes this fragment's own ItemInfoBean handler skip it, so the tag
        // is not added twice.
        titleds.title = event.tagName;
        titleds.url = event.tagId;
        titleds.imageUrl = adapter.getItem(this.clickedPosition).getVideoID();
        titleds.type = 0;
        EventBus.getDefault().post(titleds);
    }

    /**
     * 新增标签
     */
    public void onEventMainThread(ItemInfoBean item) {
        // Reads the fields with the same mapping: url is the tag ID, title the tag name and
        // imageUrl the video ID.
        if (item == null || item.url == null || item.title == null || item.imageUrl == null || adapter == null) {
            return;
        }
        // Type 0 is what this fragment posts after its own insert, so only other types are
        // applied.
        if (item.type != 0) {
            for (VideoInfo bean : adapter.getItems()) {
                if (bean.getVideoID() != null && bean.getVideoID().equals(item.imageUrl)) {
                    TagInfo tagInfo = TagInfo.createTag(item.url, item.title);
                    if (bean.getTagList() == null) {
                        ArrayList<TagInfo> tagList = new ArrayList<>();
                        tagList.clear();
                        tagList.add(0, tagInfo);
                        bean.setTagList(tagList);
                    } else {
                        bean.getTagList().add(0, tagInfo);
                    }
                    // Each matching video gets the tag at the front and one more praise.
                    bean.setPraiseCnt(bean.getPraiseCnt() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        // Forwards the key only when play_main_video exists under the root; before onCreateView or
        // without that view, nothing happens.
        if (this.rootLayout != null && rootLayout.findViewById(R.id.play_main_video) != null) {
            rootLayout.findViewById(R.id.play_main_video).dispatchKeyEvent(event);
        }
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        // Any MessageEvent stops active playback, but only while the fragment is shown.
        if (this.visible) {
            if (this.presenter.isActive()) {
                this.presenter.stopPlayback();
            }
        }
    }

}
