/*
 * Shows a two-column waterfall of hot videos fetched page by page and keeps its cards in step with
 * app events. Pull gestures and the retry button all call loadVideos, whose VideoListCallback
 * routes back to onVideosLoaded or onLoadFailed. Those two update the adapter, the page counter
 * and the empty or error layout. The shared isLoading flag lets only one request run at a time.
 * EventBus handlers patch praise, tag and share counts on the loaded items and redraw.
 */
package com.quavelio.ttkankan.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import de.greenrobot.event.EventBus;
import com.alnolia.logging.XLLog;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.VideoDetailAdapter;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.model.FlagEvent;
import com.quavelio.ttkankan.home.model.ItemInfoBean;
import com.quavelio.ttkankan.home.model.VideoTagItem;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetListHotVideosRequest;
import com.quavelio.ttkankan.http.response.HttpGetListHotVideosResponse;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.share.ShareBoard;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;
import com.quavelio.ttkankan.view.XCWaterFallView;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoFragment2 extends BaseFragment {

    static final String TAG = HomeVideoFragment2.class.getSimpleName();

    private XCWaterFallView waterFallView;
    private XCExceptionLayout exceptionLayout;

    private VideoDetailAdapter adapter;
    private HttpRequest<HttpGetListHotVideosResponse> httpRequest;

    private static final int PAGE_SIZE = 14;

    // Last page that was loaded successfully
    private int pageNum = 0;
    // True while no request is in flight, so a new one may be started
    private boolean isLoading = true;

    private List<VideoInfo> videoList = new ArrayList<VideoInfo>();
    private ShareBoard popupWindow;
    /**
     * Adapter position of the last clicked card, written by HotVideoItemClickListener and read
     * when a FlagEvent arrives.
     */
    int selectedPosition;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        waterFallView = (XCWaterFallView) rootView.findViewById(R.id.water_fall_view);
        waterFallView.setMode(XCPullToRefreshView.RefreshMode.BOTH);
        waterFallView.setColumnCount(2);
        waterFallView.setSpacing(ResourceUtil.getDimensionPixelSizeById(R.dimen.hot_video_margin));
        // The load-more callback reloads from page one, and the refresh callback fetches the next
        // page.
        waterFallView.setLoadMoreListener(new HeaderRefreshListener2(this));
        waterFallView.setRefreshListener(new FooterRefreshListener2(this));
        waterFallView.setOnScrollListener(ImageLoaderWrapper.getInstance().createPauseOnScrollListener((AbsListView.OnScrollListener) null));
        adapter = new VideoDetailAdapter(getActivity(), videoList, R.layout.item_hot_video_view);
        adapter.setListener(new HotVideoItemClickListener(this));
        waterFallView.setAdapter(adapter);

        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);
        exceptionLayout.setRetryListener(new RetryClickListener4(this));
        // Registering here pairs with the unregister in dismissPopupAndUnregister, which runs from
        // both onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * The board is built once and kept until dismissPopupAndUnregister clears it. Every call sets
     * the video it shares.
     */
    void showTagPopup(VideoInfo videoInfo) {
        if (popupWindow == null) {
            popupWindow = new ShareBoard(getActivity());
            popupWindow.setOnDismissListener(new PopupDismissListener2(this));
        }
        popupWindow.setShareVideo(videoInfo);
        if (!popupWindow.isShowing()) {
            popupWindow.show2();
        }
    }

    private void dismissPopupAndUnregister() {
        // The board is dropped only when it is showing; a board that is built but hidden stays for
        // reuse.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopupAndUnregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissPopupAndUnregister();
    }

    public void cancelRefreshing() {
        waterFallView.startLoadMore();
    }

    public void stopRefreshing(boolean success) {
        if (waterFallView != null) {
            waterFallView.scrollToTop(false);
        }
    }

    final void loadVideos(boolean refresh) {
        // A request is already in flight, so this call is dropped rather than queued; only
        // onVideosLoaded or onLoadFailed set the flag back.
        if (!isLoading) {
            return;
        }
        isLoading = false;
        // Example: with pageNum 3, a refresh asks for page 1 and a load-more asks for page 4;
        // pageNum itself changes only when the response succeeds.
        int targetPageNum = pageNum;
        if (refresh) {
            targetPageNum = 1;
        } else {
            targetPageNum++;
        }

        HttpGetListHotVideosRequest request = new HttpGetListHotVideosRequest();
        request.setPageNum(targetPageNum);
        request.setRequestCnt(PAGE_SIZE);
        httpRequest = new HttpRequest<HttpGetListHotVideosResponse>(request, new VideoListCallback(this, refresh));
        httpRequest.deliverResponse(this.toString());
        httpRequest.execute();
    }

    final void onVideosLoaded(boolean refresh, HttpGetListHotVideosResponse response) {
        // Re-enable loading first so the failure path below also leaves the fragment able to start
        // another request.
        isLoading = true;
        // A null response or a non-zero rtn is handled the same way as a network error.
        if (response == null || response.rtn != 0) {
            onLoadFailed(refresh);
            return;
        }
        exceptionLayout.setVisibility(View.GONE);
        waterFallView.setNoMoreData(response.data.isEnd == 1);
        if (refresh) {
            // A refresh replaces the list by clearing old items before the new page is added,
            // whereas a load-more appends.
            adapter.clearItems();
            waterFallView.finishRefresh();
            waterFallView.setMode(XCPullToRefreshView.RefreshMode.BOTH);
        } else {
            waterFallView.finishLoading(true);
        }
        adapter.addItems(response.data.videoInfoList);
        adapter.refresh();
        if (refresh) {
            waterFallView.scrollToTop(false);
        }
        Logger2.log("test", "" + adapter.getCount());
        // When the adapter holds no items after this page is added, the empty-video state is set.
        if (adapter.getCount() == 0) {
            exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        }
        // The counter moves only here, after success, so a failed load-more asks for the same page
        // number next time.
        if (refresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
    }

    final void onLoadFailed(boolean refresh) {
        isLoading = true;
        if (refresh) {
            waterFallView.finishRefresh();
        } else {
            waterFallView.finishLoading(false);
        }
        // Offline with no items shows the network-error layout, and offline with items shows a
        // load-fail toast. Online with no items shows the empty layout, and online with items
        // shows the unknown-error toast. Existing items are kept in every case.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (adapter.getCount() == 0) {
                exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Error_NetWork);
            } else {
                Toaster.showRes(R.string.com_load_fail);
            }
        } else if (adapter.getCount() == 0) {
            exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        } else {
            Toaster.showRes(R.string.error_tips_unknow);
        }
    }

    /**
     * Flips the praise state given in the event's tag on each item whose video ID equals the
     * event's title. Example: an event flag of 0 gives toStatus 1, so a matching tag with 5
     * praises goes to 6 and the video's own count also rises by one.
     */
    public void onEventMainThread(VideoTagItem videoTagItem) {
        if (videoTagItem == null) {
            return;
        }
        for (VideoInfo item : adapter.getItems()) {
            if (videoTagItem.title != null && videoTagItem.title.equals(item.getVideoID())) {
                // With no tag list, the loop below runs over an empty list, but the video's praise
                // count below is still changed.
                ArrayList<TagInfo> tagInfos = item.getTagList() != null ? item.getTagList() : new ArrayList<TagInfo>();
                // Toggle the praise state of the matching tag and adjust the counters
                int toStatus = videoTagItem.tagInfo.getIsPraisedByCurUser() == 0? 1: 0;
                for (TagInfo tagInfo : tagInfos) {
                    if (tagInfo.getTagID() != null && tagInfo.getTagID().equals(videoTagItem.tagInfo.getTagID())) {
                        tagInfo.setIsPraisedByCurUser(toStatus);
                        if (toStatus == 1) {
                            tagInfo.setTagPraiseCnt(tagInfo.getTagPraiseCnt() + 1);

                        } else {
                            tagInfo.setTagPraiseCnt(tagInfo.getTagPraiseCnt() - 1);
                        }
                    }
                }
                // This runs once per matching video, whether or not any tag ID matched.
                if (toStatus == 1) {
                    item.setPraiseCnt(item.getPraiseCnt() + 1);
                } else {
                    item.setPraiseCnt(item.getPraiseCnt() - 1);
                }
            }
        }
        adapter.refresh();
        Logger2.log("AddTag","标签点赞 状态修改 HomeVideoFragment");
    }

    /**
     * Puts a new tag, built from the event's url and title, at the front of the tag list of each
     * item whose video ID equals the event's imageUrl, and counts it as one more praise.
     */
    public void onEventMainThread(ItemInfoBean itemInfoBean) {
        // The event is ignored unless all four event fields and the adapter are non-null.
        if (itemInfoBean != null && itemInfoBean.url != null && itemInfoBean.title != null && itemInfoBean.imageUrl != null && adapter != null) {
            for (VideoInfo videoInfo : adapter.getItems()) {
                if (videoInfo.getVideoID() != null && videoInfo.getVideoID().equals(itemInfoBean.imageUrl)) {
                    TagInfo tagInfo = TagInfo.createTag(itemInfoBean.url, itemInfoBean.title);
                    if (videoInfo.getTagList() == null) {
                        ArrayList<TagInfo> tagList = new ArrayList<TagInfo>();
                        tagList.clear();
                        tagList.add(0, tagInfo);
                        videoInfo.setTagList(tagList);
                    } else {
                        videoInfo.getTagList().add(0, tagInfo);
                    }
                    videoInfo.setPraiseCnt(videoInfo.getPraiseCnt() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts on the card at selectedPosition, so it depends on a card tap having set that position.
     * The share count rises by one only when the flag is enabled, but the adapter is redrawn
     * either way.
     */
    public void onEventMainThread(FlagEvent flagEvent) {
        XLLog.d("OnShareSuccessEvent", "分享回调分享数增加");
        VideoInfo info = adapter.getItem(selectedPosition);
        if (info == null) {
            return;
        }
        int shareCnt = info.getShareCnt();
        if (flagEvent.enabled) {
            shareCnt = shareCnt + 1;
            info.setShareCnt(shareCnt);
        }
        adapter.notifyDataSetChanged();
    }
}
