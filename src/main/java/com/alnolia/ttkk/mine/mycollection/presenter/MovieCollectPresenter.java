/*
 * Supplies CollectPresenter with movies. The local list comes from VideoCollectionDao's records
 * with play history, turned into MovieCollectEntity with a formatted play length. Server pages use
 * resource_type 0 and are parsed as MovieCollectWrapper.
 */
package com.alnolia.ttkk.mine.mycollection.presenter;


import com.alnolia.phone.data.local.VideoCollection;
import com.alnolia.phone.data.local.VideoCollectionDao;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectWrapper;
import com.alnolia.ttkk.mine.mycollection.view.MovieCollectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collected movies: the ones collected on this device, then, for a signed-in user, the pages of the
 * account's collection on the app server.
 */
public class MovieCollectPresenter extends CollectPresenter<MovieCollectEntity> {
    /** resource_type of movies on the server. */
    private static final int RESOURCE_TYPE_MOVIE = 0;

    public MovieCollectPresenter(MovieCollectView view) {
        super(view, RESOURCE_TYPE_MOVIE, MovieCollectWrapper.class, "movies");
    }

    @Override
    protected List<MovieCollectEntity> loadLocal() {
        List<MovieCollectEntity> entities = new ArrayList<>();
        // A null result from the DAO gives an empty list, not an error.
        List<VideoCollection> collections = new VideoCollectionDao().findAllWithPlayRecord();
        if (collections != null) {
            for (VideoCollection collection : collections) {
                entities.add(new MovieCollectEntity(collection.movieId, collection.name,
                        collection.poster, formatDuration(collection.duration)));
            }
        }
        return entities;
    }

    /**
     * A play length in milliseconds as m:ss or h:mm:ss; "" when unknown.
     */
    static String formatDuration(int millis) {
        // A zero or negative length shows as an empty string.
        if (millis <= 0) {
            return "";
        }
        // Integer division drops leftover milliseconds. 65,999 gives 65 seconds, shown as "1:05".
        // 3,725,000 gives 3725 seconds, at least an hour, so "1:02:05". Below an hour the minutes
        // are not zero-padded.
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

}
