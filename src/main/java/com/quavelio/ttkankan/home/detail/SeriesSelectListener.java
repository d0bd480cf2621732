package com.quavelio.ttkankan.home.detail;

import com.quavelio.ttkankan.adapter.EpisodeAdapter;
import com.quavelio.ttkankan.bean.VideoSetBean;

/**
 * 选集监听器
 */
class SeriesSelectListener implements EpisodeAdapter.OnEpisodeSelectedListener {

    final SeriesDetailFragment fragment;

    SeriesSelectListener(SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Acts only when getSelectedEpisode() differs from the current curSeriesNum. Clearing
     * hasSelectedSeries keeps the next onVideoListLoaded from scrolling. The VideoInfo list is
     * rebuilt from the adapter's items.
     */
    @Override
    public void onEpisodeSelected(int position) {
        // 选集变化时通知宿主Activity
        if (fragment.adapter.getSelectedEpisode() != fragment.videoInfo.getCurSeriesNum()) {
            fragment.adapter.notifyDataSetChanged();
            fragment.hasSelectedSeries = false;
            fragment.notifyVideoListSelected(VideoSetBean.transferToVideoInfo(fragment.adapter.getItems()), position);
        }
    }
}
