/*
 * Episode tab for a series: a list of episode groups with a collapsible info header on top. On a
 * related-video reply it picks the episode to play and tells the host, preferring a saved playback
 * record, then the VideoInfo's current episode number, then the first episode. Each valid
 * selection is saved back to TagDatabase under the first episode's id. Taps in the adapter go
 * through SeriesSelectListener, which clears hasSelectedSeries and notifies the host again.
 * onVideoSelected may fire before or after the header exists, and infoReceived and viewsReady
 * handle both cases.
 */
package com.quavelio.ttkankan.home.detail;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.EpisodeAdapter;
import com.quavelio.ttkankan.bean.VideoSetBean;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.autoplay.OnVideoSelectedListener;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.storage.db.TagDatabase;
import com.quavelio.ttkankan.view.XCExceptionLayout;

import java.util.ArrayList;

public class SeriesDetailFragment extends BaseVideoDetailFragment implements OnVideoListListener, OnVideoSelectedListener{

    private ListView listView;
    /**
     * Package-visible so SeriesSelectListener can read the selected episode and the items.
     */
    EpisodeAdapter adapter;

    private LinearLayout descLayout;
    private TextView briefText;
    private TextView moreSetText;
    private TextView directorText;
    private TextView dateText;
    private TextView styleText;
    private TextView areaText;
    private TextView descriptionText;

    /**
     * False until the first valid onVideoListLoaded; while it is false, a change of selection
     * refreshes the adapter without scrolling the list. SeriesSelectListener resets it.
     */
    boolean hasSelectedSeries = false;
    private boolean infoReceived = false;
    private boolean viewsReady = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_sets;
    }

    @Override
    protected void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.fragment_videoSets_lv);
        adapter = new EpisodeAdapter(getActivity(), R.layout.elipsode_list_item);
        // listView must be found before this runs; the header is added before setAdapter, which
        // older Android versions require.
        initHeaderView();
        listView.setAdapter(adapter);
        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);
    }

    @Override
    protected void setListeners() {
        MoreSetClickListener listener = new MoreSetClickListener();
        moreSetText.setOnClickListener(listener);
        adapter.setListener(new SeriesSelectListener(this));
    }

    @Override
    protected void showRelativeVideos(HttpGetListRelativeVideosResponse response) {
        exceptionLayout.setVisibility(View.GONE);
        // 判断并设置播放集数
        TagDatabase db = TagDatabase.getInstance(AppContext.getContext());
        db.open();
        // Playback record keyed by the first episode's id; -1 means there is none.
        int position = db.getPreviousItem(response.data.videoInfoList.get(0).getVideoID());
        db.close();
        if (position == -1) { // 没有播放记录
            // curSeriesNum counts from 1: with 10 episodes and curSeriesNum 3, index 2 is chosen,
            // while 0 or 11 falls back to index 0.
            if (videoInfo.getCurSeriesNum() > 0 && videoInfo.getCurSeriesNum() <= response.data.videoInfoList.size()) {
                selectSeries(response.data.videoInfoList, videoInfo.getCurSeriesNum() - 1);
            } else {
                selectSeries(response.data.videoInfoList, 0);
            }
        } else {
            // onVideoListLoaded ignores a saved index past the end of the list, which leaves
            // videoInfo as it was.
            selectSeries(response.data.videoInfoList, position);
        }

        ArrayList<ArrayList<VideoSetBean>> setList = VideoSetBean.transferDatas(response);
        // selectSeries has just replaced videoInfo, so this marks the chosen episode's number.
        adapter.setSelectedEpisode(videoInfo.getCurSeriesNum());
        adapter.setItems(setList);
        adapter.notifyDataSetChanged();
    }

    private void selectSeries(ArrayList<VideoInfo> videoInfos, int position) {
        // Updates videoInfo and the saved record first, then forwards the same list and position
        // to the host.
        onVideoListLoaded(videoInfos, position);
        notifyVideoListSelected(videoInfos, position);
    }

    private void initHeaderView() {
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.include_video_desc, null);
        descLayout = (LinearLayout) headerView.findViewById(R.id.include_movieDesc_rootLayout);
        briefText = (TextView) headerView.findViewById(R.id.fragment_video_videoBrief);
        moreSetText = (TextView) headerView.findViewById(R.id.fragment_video_moreSet);
        directorText = (TextView) headerView.findViewById(R.id.fragment_video_director);
        dateText = (TextView) headerView.findViewById(R.id.fragment_video_date);
        styleText = (TextView) headerView.findViewById(R.id.fragment_video_style);
        areaText = (TextView) headerView.findViewById(R.id.fragment_video_area);
        descriptionText = (TextView) headerView.findViewById(R.id.fragment_video_description);
        viewsReady = true;
        showBasicInfo();
        // Inflated with a null parent, so the root's layout_ attributes in the XML are not
        // applied.
        listView.addHeaderView(headerView);
    }

    private void showBasicInfo() {
        briefText.setText(videoInfo.getTitle());
        moreSetText.setText(videoInfo.getScore() + "");
        moreSetText.setEnabled(false);

        if (infoReceived) {
            bindVideoInfo(videoInfo);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Based on the adapter's item count, which holds the groups built by
        // VideoSetBean.transferDatas.
        return adapter.getCount() == 0;
    }

    @Override
    public void onVideoListLoaded(ArrayList<VideoInfo> videoInfos, int position) {
        if (videoInfos != null && videoInfos.size() > position && position >= 0) {
            videoInfo = videoInfos.get(position);
            // The adapter is refreshed only when getSelectedEpisode() differs from the new curSeriesNum.
            if (adapter.getSelectedEpisode() != videoInfo.getCurSeriesNum()) {
                adapter.setSelectedEpisode(videoInfo.getCurSeriesNum());
                adapter.notifyDataSetChanged();
                if (hasSelectedSeries) {
                    // Scrolls by position / 6: episode index 13 gives list position 2.
                    listView.setSelection(position / 6);
                }
            }

            // Set even when the episode number did not change, so later changes scroll.
            hasSelectedSeries = true;
            // 保存播放记录
            TagDatabase db = TagDatabase.getInstance(AppContext.getContext());
            db.open();
            // Saved on every valid call, repeats included; showRelativeVideos reads it back
            // through getPreviousItem.
            db.saveHistory(videoInfos.get(0).getVideoID(), position);
            db.close();
        }
    }

    public void notifyVideoListSelected(ArrayList<VideoInfo> videoInfos, int position) {
        if (videoInfos != null && position <= videoInfos.size()) {
            // The cast assumes the host implements OnVideoListListener.
            OnVideoListListener host = (OnVideoListListener) getActivity();
            if (host != null) {
                host.onVideoListLoaded(videoInfos, position);
            }
        }
    }

    @Override
    public void onVideoSelected(VideoInfo videoInfo) {
        if (videoInfo != null) {
            infoReceived = true;
            // Once the header exists, the info is bound to it but videoInfo keeps the entry chosen
            // from the list; before then it is stored for showBasicInfo.
            if (viewsReady) {
                bindVideoInfo(videoInfo);
            } else {
                this.videoInfo = videoInfo;
            }
        }
    }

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
                    // Toggles the header's description block and flips the arrow; the bounds are
                    // set because setCompoundDrawables uses them as given.
                    if (descLayout.getVisibility() == View.VISIBLE) {
                        descLayout.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreSetText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        descLayout.setVisibility(View.VISIBLE);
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
