/*
 * Binds one followed film per row from a FocusFilms entry and routes its taps to other screens
 * through LinkIntents intents. convert fills the poster, the text fields and a HorizontalListView
 * of related videos, and sets click listeners that capture that row's film. A tap on the poster,
 * or on a related item that is not a valid video, goes through openFilm to the movie screen. A tap
 * on a valid related video starts the video screen with that video's id. The adapter keeps no
 * state of its own beyond what BaseListAdapter holds.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.focus.presenter.FocusFilmPresenter;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of the followed films: poster, title, score, release date and length, above a horizontal
 * row of the film's related videos. A film opens its introduction, a related video the player.
 */
public class FocusFilmAdapter extends BaseListAdapter<FocusFilms> {

    /**
     * @param presenter the list's presenter; rows ask it nothing
     */
    public FocusFilmAdapter(FocusFilmPresenter presenter, Context context, List<FocusFilms> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final FocusFilms film) {
        // The same default drawable is passed for both placeholder arguments, so a poster that is
        // missing or still loading looks alike.
        ImageLoader.getInstance().loadImage(context, film.poster, (ImageView) holder.getView(R.id.iv_poster),
                R.drawable.img_default_190x258, R.drawable.img_default_190x258);
        holder.setText(R.id.tv_title, film.title);
        holder.setText(R.id.tv_score, film.score);
        holder.setText(R.id.tv_date, film.release_date);
        holder.setText(R.id.tv_time, film.time_length);
        // Only the poster opens the film; the title and score texts get no listener here.
        holder.getView(R.id.iv_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilm(film);
            }
        });

        HorizontalListView relateList = (HorizontalListView) holder.getView(R.id.hlv_relate_video);
        // A film without related videos passes null rather than an empty list, so the horizontal
        // list decides how to show nothing.
        relateList.setData(film.relate_videos == null ? null : Arrays.asList(film.relate_videos));
        relateList.setOnHorizontalItemClickListener(new HorizontalListView.OnHorizontalItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Only id 0 with a position inside relate_videos opens a video. For example,
                // position 2 with three related videos plays relate_videos[2]. Any other id, a
                // missing array, or position 3 of three falls back to the film page.
                if (id == 0 && film.relate_videos != null && position < film.relate_videos.length) {
                    context.startActivity(LinkIntents.create(context, LinkIntents.TYPE_VIDEO,
                            film.relate_videos[position].video_id, null));
                } else {
                    openFilm(film);
                }
            }
        });
    }

    private void openFilm(FocusFilms film) {
        // The movie screen is keyed by the film's id, the same id both the poster and the fallback
        // tap use.
        context.startActivity(LinkIntents.create(context, LinkIntents.TYPE_MOVIE, film.id, null));
    }
}
