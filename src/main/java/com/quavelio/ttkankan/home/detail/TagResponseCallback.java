/*
 * Applies one page of tag results to the tag fragment. Each instance keeps the refresh mode and
 * page number it was created with. That way, the spinner it stops and the choice between replacing
 * and appending rows match the request that produced this response. On success it ends refreshing
 * with more pages allowed and advances pageIndex only when data arrived. It sets endReached when
 * the server flags isEnd. On failure it ends refreshing with no next page, and it shows the
 * empty-tag state only if nothing is listed yet.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.android.volley.VolleyError;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoTagsResponse;
import com.quavelio.ttkankan.support.TagService;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.XCPullToRefreshView;

class TagResponseCallback implements HttpRequest.ResponseListener<HttpGetGetVideoTagsResponse> {

    final VideoTagFragment fragment;
    final XCPullToRefreshView.RefreshMode refreshMode;
    final int pageNum;

    TagResponseCallback(VideoTagFragment fragment, XCPullToRefreshView.RefreshMode refreshMode,
                        int pageNum) {
        this.fragment = fragment;
        this.refreshMode = refreshMode;
        this.pageNum = pageNum;
    }

    @Override
    public void onSuccess(HttpGetGetVideoTagsResponse response) {
        if (response != null && response.rtn == 0) {
            this.fragment.finishRefreshing(this.refreshMode, true);
            this.fragment.exceptionLayout.setVisibility(View.GONE);
            if (!response.isDataEmpty()) {
                // pageIndex moves only on a non-empty success, so a failed or empty load can ask
                // for the same page again.
                this.fragment.updatePageIndex(this.refreshMode);
                applyTags(this.pageNum, response);
            } else {
                // An empty page with no rows listed shows the empty view; if rows already exist,
                // they stay and the empty view is hidden.
                if (this.fragment.tagAdapter.getCount() == 0) {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.emptyView.setVisibility(View.GONE);
                }
            }

            // This is checked apart from emptiness, so a final page with data is both applied and
            // marks the end. The next loadTags call then returns early. Because it runs after
            // applyTags, it overrides the endReached reset done there for page 1.
            if ((response.data != null) && (response.data.isEnd == 1)) {
                this.fragment.endReached = true;
            }
        } else {
            showEmptyOrError();
            this.fragment.finishRefreshing(this.refreshMode, false);
        }
    }

    @Override
    public void onError(VolleyError error) {
        Toaster.showText("请求标签数据失败");
        this.fragment.finishRefreshing(this.refreshMode, false);
        showEmptyOrError();
    }

    private void showEmptyOrError() {
        // Existing rows are kept on screen after a failure; the empty-tag state appears only when
        // the adapter holds nothing.
        if (this.fragment.tagAdapter.getCount() == 0) {
            this.fragment.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Tag);
        } else {
            this.fragment.exceptionLayout.setVisibility(View.GONE);
        }
    }

    private void applyTags(int pageNum, HttpGetGetVideoTagsResponse response) {
        // Tag states are updated on the raw list before buildTagPage regroups it into rows.
        TagService.updateTagStates(this.fragment.videoId, response.data.tagInfoList);

        // Page 1 replaces everything: the rows are cleared, the count is set to this page's count,
        // and endReached is reset.
        if (pageNum == 1) {
            this.fragment.tagAdapter.getItems().clear();
            TagService.TagPage page = TagService.buildTagPage(AppContext.getContext(), response.data.tagInfoList);
            // If buildTagPage returns null, page 1 leaves the rows cleared and later pages leave
            // them unchanged.
            if (page != null) {
                this.fragment.tagAdapter.setTagCount(page.getCount());
                this.fragment.tagAdapter.setItems(page.getTags());
            }
            this.fragment.endReached = false;
        } else {
            TagService.TagPage page = TagService.buildTagPage(AppContext.getContext(), response.data.tagInfoList);
            if (page != null) {
                // Later pages add to the running count; e.g. a count of 48 plus a page count of 48
                // gives 96.
                this.fragment.tagAdapter.setTagCount(this.fragment.tagAdapter.getTagCount() + page.getCount());
                this.fragment.tagAdapter.getItems().addAll(page.getTags());
            }
        }

        this.fragment.tagAdapter.notifyDataSetChanged();
    }
}
