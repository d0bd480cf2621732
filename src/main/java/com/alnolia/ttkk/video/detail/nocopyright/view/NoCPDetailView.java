package com.alnolia.ttkk.video.detail.nocopyright.view;

import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;

import java.util.List;

/**
 * View of the no-copyright detail page: trailers to play here and sites that carry the video.
 */
public interface NoCPDetailView {

    void showLoading();

    void showTrailers(List<Trailer> data);

    void updateTrailerItem(int playingPosition);

    void showVideoSources(List<VideoSource> data);

    void hideVideoSources();

    void hideVideoSourcesLayout();

    void showError();

    void showNoData();
}
