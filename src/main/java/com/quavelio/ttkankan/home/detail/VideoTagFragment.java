/*
 * Shows the tags of one video in a paged list that loads more at the footer, and lets the user
 * praise tags and add new ones. loadTags sends a request for one page and hands the reply to
 * TagResponseCallback. That callback calls back into finishRefreshing and updatePageIndex and
 * writes the package-visible fields shared with the listener classes. The paging state is
 * pageIndex, the last page loaded, and endReached, which blocks further requests once the server
 * reports the end. The video ID comes from the arguments on attach and can change when the video
 * list reports a new selection.
 */
package com.quavelio.ttkankan.home.detail;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.TagAdapter;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.model.ItemInfoBean;
import com.quavelio.ttkankan.home.model.VideoTagItem;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetVideoTagsRequest;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.support.ExceptionLayoutUtils;
import com.quavelio.ttkankan.support.TagService;
import com.quavelio.ttkankan.view.AddTagView;
import com.quavelio.ttkankan.view.PullToRefreshListView;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页-标签
 */
public class VideoTagFragment extends BaseFragment implements OnVideoListListener,
        AddTagView.OnTagAddListener{

	/**
	 * The video whose tags are listed; it is sent with every request, praise and posted event.
	 */
	String videoId;
	private  View rootView;
    private PullToRefreshListView listView;
    TagAdapter tagAdapter;
    XCExceptionLayout exceptionLayout;

    private static final int PAGE_SIZE = 48;
    boolean endReached;
    View emptyView;

    /**
     * A value of 0 means no page has loaded yet, so the first footer load requests page 1.
     */
    int pageIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This requires arguments to be set, with the ID under the key "videoID".
        videoId = getArguments().getString("videoID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_video_tag, null);
        initViews();

        // No load is issued here. The first request comes from a footer pull or from the exception
        // layout's retry.
        resetPaging();
        bindListeners();

        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_videoTag_lv);
        listView.setMode(XCPullToRefreshView.RefreshMode.FOOTER);
        listView.getListView().setSelector(new ColorDrawable(android.R.color.transparent));

        emptyView = rootView.findViewById(R.id.fragment_videoTag_empty);

        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);
        // Retry reloads from page 1.
        exceptionLayout.setRetryListener(new RetryClickListener2(this));
        tagAdapter = new TagAdapter(getActivity(), R.layout.item_videotag_flowlayout);
        listView.setAdapter(tagAdapter);
    }

    private void resetPaging() {
        pageIndex = 0;
        endReached = false;
    }

    /**
     * 滤除点击事件
     */
    private class NoopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    private void bindListeners() {
        listView.setRefreshListener(new LoadMoreListener(this));
        tagAdapter.setListener(new TagItemClickListener(this));
    }

    final void loadTags(int pageNum, int requestCnt, XCPullToRefreshView.RefreshMode refreshMode) {
        // Once the end is reached, the footer text is blanked, loading is disabled and the spinner
        // is stopped without sending a request.
        if (endReached) {
            listView.setLoadingText("");
            listView.setLoadingDisabled(true);
            finishRefreshing(refreshMode, true);
            return;
        }
        boolean needEmptyView = tagAdapter.getCount() == 0;
        // A true result from the helper skips the request and ends refreshing with no next page.
        if (ExceptionLayoutUtils.showExceptionIfNeeded(exceptionLayout, needEmptyView)) {
            finishRefreshing(refreshMode, false);
            return;
        }

        HttpGetGetVideoTagsRequest req = new HttpGetGetVideoTagsRequest();
        req.setPageNum(pageNum);
        req.setRequestCnt(requestCnt);
        req.setVideoID(videoId);
        HttpRequest httpRequest = new HttpRequest<>(req,
                new TagResponseCallback(this, refreshMode, pageNum));
        httpRequest.execute();
        httpRequest.deliverResponse(this.toString());
    }

    /**
     * HEADER ends a pull refresh, and FOOTER ends load-more and passes whether another page may
     * follow. Any other mode does nothing.
     */
    void finishRefreshing(XCPullToRefreshView.RefreshMode refreshMode, boolean hasNextPage) {
        if (refreshMode == XCPullToRefreshView.RefreshMode.HEADER) {
            listView.finishRefresh();
        } else if (refreshMode == XCPullToRefreshView.RefreshMode.FOOTER) {
            listView.onLoadComplete(hasNextPage);
        }
    }

    /**
     * A header refresh reloads from the start, so it sets 1; a footer load moves forward by one.
     */
    void updatePageIndex(XCPullToRefreshView.RefreshMode refreshMode) {
        if (refreshMode == XCPullToRefreshView.RefreshMode.HEADER) {
            pageIndex = 1;
        } else if (refreshMode == XCPullToRefreshView.RefreshMode.FOOTER) {
            pageIndex++;
        }
    }

    void praiseTag(View view, TagInfo tag) {
        // A VideoTagItem event is posted with type 1 and with title holding the video ID, before
        // the praise request is sent.
        VideoTagItem itemInfoBean = new VideoTagItem();
        itemInfoBean.tagInfo = tag;
        itemInfoBean.title = videoId;
        itemInfoBean.type = 1;
        EventBus.getDefault().post(itemInfoBean);
        TagService.praiseTag(view, videoId, tag, new TagPraiseCallback(this, tag));
    }

    @Override
    public void onVideoListLoaded(ArrayList<VideoInfo> videoInfoList, int selectedPosition) {
        // This only switches videoId when the selected entry exists and differs; the listed tags
        // are not reloaded here.
        if (videoInfoList != null && videoInfoList.size()  > selectedPosition) {
        	String newVideoId = videoInfoList.get(selectedPosition).getVideoID();
            if (!videoId.equals(newVideoId)) {
                videoId = videoInfoList.get(selectedPosition).getVideoID();
            }
        }
    }

    @Override
    public void onTagSubmitted(String title) {
    }

    @Override
    public void onSubmitError(VolleyError error, String title) {
    }

    @Override
    public void onSubmitFinished(boolean isSuccess) {

    }

    @Override
    public void onSubmitSuccess(HttpPostAddVideoTagResponse response, String title) {
        // Posts an ItemInfoBean of type 1 whose url holds the new tag ID and whose imageUrl holds
        // the video ID.
        ItemInfoBean itemInfoBean = new ItemInfoBean();
        itemInfoBean.title = title;
        itemInfoBean.url = response.data.tagID;
        itemInfoBean.imageUrl = videoId;
        itemInfoBean.type = 1;
        EventBus.getDefault().post(itemInfoBean);
        List<ArrayList<TagInfo>> allItems = tagAdapter.getItems();
        Toaster.showText("标签添加成功");
        TagInfo newTag = TagInfo.createTag(response.data.tagID, title);
        // 统计开头只含当前用户标签的行数，这些行与新标签一起重新排版
        int addOffset = 0;
        // Each row adds one to addOffset until a row holds a tag not created by the current user.
        // At that point addOffset becomes that row's index i, and i is set to the size to end the
        // outer loop. E.g. rows 0 and 1 all the user's and row 2 mixed gives 2. If every row is
        // the user's, the result is the row count.
        for (int i = 0; i < allItems.size(); i++) {
            ArrayList<TagInfo> page = allItems.get(i);
            addOffset++;
            for (int j = 0; j < page.size(); j++) {
                TagInfo tag = page.get(j);
                if (tag.getIsCreateByCurUser() == 0) {
                    int size = allItems.size();
                    addOffset = i;
                    i = size;
                    break;
                }
            }
        }
        ArrayList<TagInfo> addPage = new ArrayList<>();
        addPage.add(newTag);
        // Those leading rows are removed from the front and placed after the new tag, so the new
        // tag comes first when they are regrouped.
        for (int i = 0; i < addOffset; i++) {
            addPage.addAll(allItems.remove(0));
        }
        TagService.TagPage page = TagService.buildTagPage(AppContext.getContext(), addPage);
        // The count grows by the rebuilt page's count minus the rows removed; e.g. 10 + 3 − 2
        // gives 11.
        tagAdapter.setTagCount(tagAdapter.getTagCount() + page.count - addOffset);
        allItems.addAll(0, page.getTags());
        tagAdapter.notifyDataSetChanged();
        // The footer is marked complete with more pages allowed. Now that a tag exists, the empty
        // view and exception layout are hidden.
        listView.onLoadComplete(true);
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (exceptionLayout.getVisibility() == View.VISIBLE) {
            exceptionLayout.setVisibility(View.GONE);
        }
    }

}
