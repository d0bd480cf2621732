package com.alnolia.ttkk.video.relate.view;

import android.support.v4.app.Fragment;

import com.alnolia.ttkk.video.relate.model.entity.Trailer;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.video.trailersphotos.view.TrailersPhotosAdapter;

/**
 * A movie's trailers followed by its photos in the horizontal relate strip: the trailers and
 * photos grid's adapter, with each trailer's play length under its title.
 */
public class TrailerAdapter extends TrailersPhotosAdapter {

    public TrailerAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setMovieId(int movieId) {
        setVideoId(movieId);
    }

    public void setTrailersAndPhotos(TrailersAndPhotos trailersAndPhotos) {
        setData(trailersAndPhotos);
    }

    @Override
    protected CharSequence trailerSubtitle(Trailer trailer) {
        return trailer.play_length;
    }
}
