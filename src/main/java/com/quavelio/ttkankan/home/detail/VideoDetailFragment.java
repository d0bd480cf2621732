/*
 * Video detail tab: an episode list topped by a header showing title, score, director, date,
 * style, area and description. When related videos arrive, the adapter is filled and an episode is
 * picked from videoInfo's current series number, or the first episode if that number is out of
 * range. The pick updates this list and is also passed to the hosting activity as an
 * OnVideoListListener. A video from onVideoSelected is shown at once if the header exists;
 * otherwise it is kept and shown when the header is built.
 */
package com.quavelio.ttkankan.home.detail;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.VideoSetAdapter;
import com.quavelio.ttkankan.bean.VideoSetBean;
import com.quavelio.ttkankan.home.autoplay.OnVideoListListener;
import com.quavelio.ttkankan.home.autoplay.OnVideoSelectedListener;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCExceptionLayout;

import java.util.ArrayList;

/**
 * 视频详情信息的 Fragment
 * 
 * 
 */
public class VideoDetailFragment extends BaseVideoDetailFragment implements OnVideoListListener, OnVideoSelectedListener {

	

	private ListView listView;
	private LinearLayout headerLayout;
	private TextView titleView;
	private TextView moreSetView;
	private TextView directorView;
	private TextView dateView;
	private TextView styleView;
	private TextView areaView;
	private TextView descriptionView;

	VideoSetAdapter episodeAdapter;

	/**
	 * Set once a video arrives through onVideoSelected. It tells showBriefInfo to fill in every
	 * detail field, not just title and score.
	 */
	private boolean hasPendingInfo = false;
	/**
	 * Set by initHeaderView before it fills the header. onVideoSelected uses it to decide whether
	 * to show details now or store them.
	 */
	private boolean headerAdded = false;
	/**
	 * The first onVideoListLoaded after this is false does not scroll the list; later calls scroll
	 * to the chosen episode. VideoSetItemClickListener sets it back to false before dispatching a
	 * tap.
	 */
	boolean hasSelection = false;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_video_entertainment;
	}

	@Override
	protected void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.fragment_videoEntertainment_lv);
		// The adapter is created before initHeaderView, and the header is added before setAdapter.
		// On older platform versions ListView accepts header views only before an adapter is set.
		episodeAdapter = new VideoSetAdapter(getActivity(), R.layout.item_video_entertainment);
		initHeaderView();// 获取moreInfoView布局内的控件并添加为列表头部
		listView.setAdapter(episodeAdapter);
		// 异常覆盖层
		exceptionLayout = (XCExceptionLayout)view.findViewById(R.id.exception_view);
	}

	@Override
	protected void setListeners() {
		MoreSetClickListener moreSetClickListener = new MoreSetClickListener();
		moreSetView.setOnClickListener(moreSetClickListener);
		// 视频集数条目点击监听
		listView.setOnItemClickListener(new VideoSetItemClickListener(this));
	} 
	

    @Override
    protected void showRelativeVideos(HttpGetListRelativeVideosResponse response) {
        exceptionLayout.setVisibility(View.GONE);
        // The adapter is filled before selectSeries, because onVideoListLoaded reads the adapter's
        // items at the chosen index.
        episodeAdapter.setItems(VideoSetBean.transeforToVideoSetBean(response.data.videoInfoList));
        episodeAdapter.notifyDataSetChanged();
        // Series numbers start at 1, hence the minus one. For example, with 5 episodes and series
        // number 3, index 2 is picked; a number of 0 or 6 falls back to index 0.
        if (videoInfo.getCurSeriesNum() > 0 && videoInfo.getCurSeriesNum() <= response.data.videoInfoList.size()) {
            selectSeries(response.data.videoInfoList, videoInfo.getCurSeriesNum() - 1);
        } else {
            selectSeries(response.data.videoInfoList, 0);
        }
    }

    /**
     * Updates this fragment's list first, then passes the same choice to the activity.
     */
    private void selectSeries(ArrayList<VideoInfo> videoList, int position) {
        // 通知本界面更新UI
        onVideoListLoaded(videoList, position);
        // 广播出去
        dispatchSeriesSelected(videoList, position);
    }

	/**
	 * 创建视频简介头部布局
	 */
	private void initHeaderView() {
		View moreInfoView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.include_video_desc, null);
		headerLayout = (LinearLayout) moreInfoView.findViewById(R.id.include_movieDesc_rootLayout);
		titleView = (TextView) moreInfoView.findViewById(R.id.fragment_video_videoBrief);
		moreSetView = (TextView) moreInfoView.findViewById(R.id.fragment_video_moreSet);
		directorView = (TextView) moreInfoView.findViewById(R.id.fragment_video_director);
		dateView = (TextView) moreInfoView.findViewById(R.id.fragment_video_date);
		styleView = (TextView) moreInfoView.findViewById(R.id.fragment_video_style);
		areaView = (TextView) moreInfoView.findViewById(R.id.fragment_video_area);
		descriptionView = (TextView) moreInfoView.findViewById(R.id.fragment_video_description);

		headerAdded = true;
		showBriefInfo();
		listView.addHeaderView(moreInfoView);
	}
	
	/**
	 * Runs inside initHeaderView, so videoInfo here is the video set up for the fragment, or one
	 * stored earlier by onVideoSelected.
	 */
	private void showBriefInfo() {
		titleView.setText(videoInfo.getTitle());
		moreSetView.setText("" + videoInfo.getScore()); // 这里是评分
		// While disabled, the score view's click listener does not fire, so the header cannot be
		// collapsed until showVideoInfo enables it.
		moreSetView.setEnabled(false);

		if(hasPendingInfo){
			showVideoInfo(videoInfo);
		}

	}

	/**
	 * 剧集是否为空
	 */
	@Override
	protected boolean isDataEmpty() {
		// Empty means the episode adapter holds no rows; the header is not counted.
		return episodeAdapter.getCount() == 0;
	}

	@Override
	public void onVideoListLoaded(ArrayList<VideoInfo> videoList, int selectIndex) {
		// The index is checked against videoList but used on the adapter's items, so both must
		// hold the same episodes, as showRelativeVideos ensures by filling the adapter from that
		// list.
		if (videoList != null && videoList.size() > selectIndex) {
			episodeAdapter.getItems().get(selectIndex).setShowed(true);
			episodeAdapter.setSelectedIndex(selectIndex);
			episodeAdapter.notifyDataSetChanged();
			if(hasSelection){
				listView.setSelection(selectIndex);
			}
			hasSelection = true;
			// The chosen episode becomes the fragment's current video.
			videoInfo = videoList.get(selectIndex);
		}
	}

	public void dispatchSeriesSelected(ArrayList<VideoInfo> videoList, int seriesIndex) {
		// Nothing is sent for an out-of-range index, or when getActivity returns null because the
		// fragment is detached. The cast requires the host activity to implement
		// OnVideoListListener.
		if (videoList != null && videoList.size() > seriesIndex && seriesIndex >= 0) {
			OnVideoListListener onVideoListListener = (OnVideoListListener) getActivity();
			if (onVideoListListener != null) {
				onVideoListListener.onVideoListLoaded(videoList, seriesIndex);
			}
		}
	}

	@Override
	public void onVideoSelected(VideoInfo videoInfo) {
		// A null video is ignored, and it does not set hasPendingInfo.
		if(videoInfo == null){
			return;
		}
		hasPendingInfo = true;
		// Before the header exists the video is only stored. hasPendingInfo makes
		// showBriefInfo show it later.
		if(headerAdded){
			showVideoInfo(videoInfo);
		}else{
			this.videoInfo = videoInfo;
		}
	}
	
	/**
	 * Fills every header field and enables the score view, so its expand toggle responds from then
	 * on; videoInfo itself is not changed here.
	 */
	public void showVideoInfo(VideoInfo videoInfo) {
		moreSetView.setEnabled(true);
		titleView.setText(videoInfo.getTitle());
		moreSetView.setText("" + videoInfo.getScore()); // 这里是评分
		directorView.setText(videoInfo.getDirector());
		dateView.setText(videoInfo.getDate());
		styleView.setText(videoInfo.getStyle());
		areaView.setText(videoInfo.getArea());
		descriptionView.setText(videoInfo.getDescription());
	}

	/**
	 * Toggles the header's visibility and swaps the arrow icon: down when the header is hidden, up
	 * when it is shown.
	 */
	private class MoreSetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_video_moreSet: {
				if (headerLayout.getVisibility() == View.VISIBLE) {
					headerLayout.setVisibility(View.GONE);
					Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_down);
					// setCompoundDrawables draws only within the bounds already set on the
					// drawable, so the bounds are set first from its minimum size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					moreSetView.setCompoundDrawables(null, null, drawable, null);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					moreSetView.setCompoundDrawables(null, null, drawable, null);
				}
			}

			default:
				break;
			}
		}
	}
}
