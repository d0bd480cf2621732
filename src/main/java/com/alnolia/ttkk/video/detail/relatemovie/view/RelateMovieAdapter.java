/*
 * Binds related movies to rows of a RecyclerView by joining two lists the caller supplies. The
 * movies give poster, title and id, and the video detail's entries give a remark matched by movie
 * id. setMovies decides the row count, while setVideoDetailMovies only feeds remarkOf during
 * binding. Neither setter notifies the adapter, so the caller must refresh it after setting data.
 * Each bound row opens MovieIntroduceActivity through the owning fragment.
 */
package com.alnolia.ttkk.video.detail.relatemovie.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMovie;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import java.util.List;

/**
 * Related movies in a horizontal list: poster, title and the short video's remark on the movie
 * (vote_content) when it has one. A tap opens the movie's introduction.
 */
public class RelateMovieAdapter extends RecyclerView.Adapter<RelateMovieAdapter.MovieHolder> {

    /**
     * Used both to scope poster loading and to start the introduction activity.
     */
    private final Fragment fragment;
    private List<RelateMovie> movies;
    private List<VideoDetail.RelateMovie> videoDetailMovies;

    public RelateMovieAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMovies(List<RelateMovie> movies) {
        this.movies = movies;
    }

    /**
     * The video detail's entries for the movies, which carry the remarks.
     */
    public void setVideoDetailMovies(List<VideoDetail.RelateMovie> videoDetailMovies) {
        this.videoDetailMovies = videoDetailMovies;
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as zero rows, so the adapter can be attached before data
        // arrives.
        return movies == null ? 0 : movies.size();
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_poster, parent, false);
        return new MovieHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, int position) {
        RelateMovie movie = movies.get(position);
        if (movie != null) {
            holder.bind(movie);
        }
    }

    /**
     * Scans the detail entries in order and returns the first remark whose movie_id matches. It
     * returns null when the list is unset or no entry matches; for example, entries for ids 7 and
     * 9 give null for id 8.
     */
    private String remarkOf(int movieId) {
        if (videoDetailMovies != null) {
            for (VideoDetail.RelateMovie item : videoDetailMovies) {
                if (item != null && item.movie_id == movieId) {
                    return item.vote_content;
                }
            }
        }
        return null;
    }

    class MovieHolder extends RecyclerView.ViewHolder {
        private final ImageView posterView;
        private final TextView titleView;
        private final TextView remarkView;

        MovieHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            remarkView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
        }

        void bind(final RelateMovie movie) {
            ImageLoader.getInstance().load(fragment, movie.poster, posterView,
                    R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            titleView.setText(movie.title);
            String remark = remarkOf(movie.movie_id);
            remarkView.setText(remark);
            // Null and empty remarks both collapse the subtitle, so the row shows only poster and
            // title.
            remarkView.setVisibility(remark == null || remark.length() == 0 ? View.GONE : View.VISIBLE);
            // The listener is set on every bind because holders are reused. It captures this row's
            // movie, so a recycled row opens the movie it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fragment no longer attached to an activity has no context for the intent,
                    // so the tap is ignored.
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), MovieIntroduceActivity.class);
                        intent.putExtra("movie_id", movie.movie_id);
                        fragment.startActivity(intent);
                    }
                }
            });
        }
    }
}
