/*
 * Movie detail tab that shows a header with the title, the score and full movie info. On a
 * related-video reply it takes the first item as the current video and hands the list to the host.
 * Info can arrive through onVideoSelected before or after the views exist; infoReceived and
 * viewsReady let showBasicInfo bind it late when it came first. The score text also acts as a
 * toggle that shows or hides the description block, and it stays disabled until bindVideoInfo
 * runs.
 */
package com.quavelio.ttkankan.home.detail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.autoplay.OnVideoSelectedListener;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCExceptionLayout;

import java.util.ArrayList;

public class MovieDetailFragment extends BaseVideoDetailFragment implements OnVideoListListener, OnVideoSelectedListener {

    private LinearLayout movieDescLayout;
    private TextView briefText;
    private TextView moreSetText;
    private TextView directorText;
    private TextView dateText;
    private TextView styleText;
    private TextView areaText;
    private TextView descriptionText;

    /**
     * Set once onVideoSelected delivers non-null info; showBasicInfo reads it to bind the full
     * details after the views are built.
     */
    private boolean infoReceived = false;
    private boolean viewsReady = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_movie;
    }

    @Override
    protected void initViews(View rootView) {
        movieDescLayout = (LinearLayout) rootView.findViewById(R.id.include_movieDesc_rootLayout);
        // The description block starts expanded, which matches the up arrow set below.
        movieDescLayout.setVisibility(View.VISIBLE);
        briefText = (TextView) rootView.findViewById(R.id.fragment_video_videoBrief);
        moreSetText = (TextView) rootView.findViewById(R.id.fragment_video_moreSet);
        directorText = (TextView) rootView.findViewById(R.id.fragment_video_director);
        dateText = (TextView) rootView.findViewById(R.id.fragment_video_date);
        styleText = (TextView) rootView.findViewById(R.id.fragment_video_style);
        areaText = (TextView) rootView.findViewById(R.id.fragment_video_area);
        descriptionText = (TextView) rootView.findViewById(R.id.fragment_video_description);
        viewsReady = true;
        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);

        Activity host = getActivity();
        // getActivity returns null once detached, and the arrow icon is then left unset.
        if (host != null) {
            Drawable drawable = host.getResources().getDrawable(R.drawable.ic_arrow_up);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            moreSetText.setCompoundDrawables(null, null, drawable, null);
        }

        showBasicInfo();
    }

    @Override
    protected void setListeners() {
        MoreSetClickListener listener = new MoreSetClickListener();
        moreSetText.setOnClickListener(listener);
    }

    /**
     * Needs videoInfo to be non-null, from the arguments or from an earlier onVideoSelected. Only
     * the title and score are shown here, and the toggle stays disabled until full info is bound.
     */
    private void showBasicInfo() {
        briefText.setText(videoInfo.getTitle());
        moreSetText.setText(videoInfo.getScore() + "");
        moreSetText.setEnabled(false);

        if (infoReceived) {
            bindVideoInfo(videoInfo);
        }
    }

    @Override
    protected void showRelativeVideos(HttpGetListRelativeVideosResponse response) {
        exceptionLayout.setVisibility(View.GONE);
        // Takes entry 0 as the current video, then passes the same list and position 0 to the
        // host. The callback calls this only when the response is not empty, so entry 0 exists.
        onVideoListLoaded(response.data.videoInfoList, 0);
        notifyVideoListSelected(response.data.videoInfoList, 0);
    }

    @Override
    protected boolean isDataEmpty() {
        // Always false, so loadRelatedVideos always reports non-empty, and the callback's
        // empty-state check hides the exception layout instead of showing the empty-video layout.
        return false;
    }

    public void notifyVideoListSelected(ArrayList<VideoInfo> videoInfos, int position) {
        if (videoInfos != null && position <= videoInfos.size()) {
            // The cast assumes the host implements OnVideoListListener; any other host type throws
            // ClassCastException.
            OnVideoListListener host = (OnVideoListListener) getActivity();
            if (host != null) {
                host.onVideoListLoaded(videoInfos, position);
            }
        }
    }

    @Override
    public void onVideoListLoaded(ArrayList<VideoInfo> videoInfos, int position) {
        // Only positions 0 to size-1 replace videoInfo; with 3 videos, a position of 3 or -1
        // leaves it unchanged.
        if (videoInfos != null && videoInfos.size() > position && position >= 0) {
            videoInfo = videoInfos.get(position);
        }
    }

    @Override
    public void onVideoSelected(VideoInfo videoInfo) {
        if (videoInfo != null) {
            infoReceived = true;
            // The field is always replaced. Once views are ready, the info is also bound.
            if (viewsReady) {
                this.videoInfo = videoInfo;
                bindVideoInfo(videoInfo);
            } else {
                this.videoInfo = videoInfo;
            }
        }
    }

    /**
     * Enables the score toggle and fills every info field; the text views must already exist, so
     * callers check viewsReady or run after initViews.
     */
    public void bindVideoInfo(VideoInfo videoInfo) {
        moreSetText.setEnabled(true);
        briefText.setText(videoInfo.getTitle());
        moreSetText.setText(videoInfo.getScore() + "");
        directorText.setText(videoInfo.getDirector());
        dateText.setText(videoInfo.getDate());
        styleText.setText(videoInfo.getStyle());
        areaText.setText(videoInfo.getArea());
        descriptionText.setText(videoInfo.getDescription());
    }

    private class MoreSetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_video_moreSet: {
                    // Collapses or expands the description block, and swaps the arrow to point
                    // down when it is hidden and up when it is shown.
                    if (movieDescLayout.getVisibility() == View.VISIBLE) {
                        movieDescLayout.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreSetText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        movieDescLayout.setVisibility(View.VISIBLE);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreSetText.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
