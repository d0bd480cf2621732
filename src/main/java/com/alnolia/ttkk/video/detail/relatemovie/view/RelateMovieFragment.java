/*
 * Shows the movies related to a movie, either as one detailed card or as a horizontal list, inside
 * a parent fragment. onCreate reads the id string and paddings from the arguments, and
 * onViewCreated builds the views, then creates the adapter and a RelateMoviePresenterImpl that
 * loads the movies. The presenter answers through showMovies and hideMovies. A separate list of
 * VideoDetail.RelateMovie items, passed in through setVideoDetailMovies, supplies a vote image
 * matched by movie_id. When the parent fragment implements RelateMovieHost, it is told to show or
 * hide its related-movie divider along with this view.
 */
package com.alnolia.ttkk.video.detail.relatemovie.view;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMovie;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.relate.view.RelateMovieHost;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;
import java.util.Locale;

import com.alnolia.ttkk.video.detail.relatemovie.presenter.RelateMoviePresenter;
import com.alnolia.ttkk.video.detail.relatemovie.presenter.RelateMoviePresenterImpl;

/**
 * 相关电影
 */
public class RelateMovieFragment extends KankanBaseFragment implements View.OnClickListener, RelateMovieView {
    private static final String TAG = "RelateMovieFragment";

    private ImageView posterView;
    private RecyclerView multipleList;

    private RelativeLayout multipleLayout;
    private RelativeLayout singleLayout;
    private RelativeLayout titleLayout;

    private TextView relateNumView;
    private TextView titleView;
    private TextView typeView;
    private TextView scoreView;
    private TextView actorView;

    private ImageView remarkView;

    /**
     * Passed unchanged as one string to the presenter; set from the arguments or by setMovieIds.
     */
    private String movieIds;

    private RelateMoviePresenter presenter;
    private RelateMovieAdapter multipleAdapter;

    private int posterPlaceholder;
    /**
     * Only consulted when rows are filled, so it must be set before showMovies to affect what is
     * shown.
     */
    private List<VideoDetail.RelateMovie> relateMovies;
    /**
     * The four paddings come from the arguments and are applied in initViews.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Set by showSingleMovie and read when the single-movie card is clicked.
     */
    private RelateMovie currentMovie;
    private RelateMovieHost host;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments here so the ids and paddings are ready before onViewCreated uses
        // them.
        clearSubscriptions();
    }

    private void clearSubscriptions() {
        Bundle args = getArguments();
        if (null != args) {
            // With a Bundle present, a missing key gives ""; with no arguments at all, movieIds
            // stays null and the paddings stay 0.
            movieIds = args.getString("movie_ids", "");
            paddingLeft = args.getInt("padding_left", 0);
            paddingRight = args.getInt("padding_right", 0);
            paddingTop = args.getInt("padding_top", 0);
            paddingBottom = args.getInt("padding_bottom", 0);
        }
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relate_movie, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first because loadRelateMovies attaches its adapter to multipleList.
        initViews(view);
        loadRelateMovies();
    }

    private void initViews(View view) {

        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_relate_movie_title);

        singleLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_single);
        posterView = (ImageView) view.findViewById(R.id.iv_poster);

        titleView = (TextView) view.findViewById(R.id.tv_movie_title);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        actorView = (TextView) view.findViewById(R.id.tv_actor);
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        remarkView = (ImageView) view.findViewById(R.id.iv_remark);

        multipleLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_multiple);
        multipleList = (RecyclerView) view.findViewById(R.id.rv_movie_multiple);

        relateNumView = (TextView) view.findViewById(R.id.tv_relate_movie_num);
        // Nothing else in this class shows the count label.
        relateNumView.setVisibility(View.GONE);

        multipleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.relate_video_item_divider)
                .colorResId(R.color.transparent)
                .showLastDivider()
                .build();
        multipleList.addItemDecoration(divider);

        // The title gets the top padding and the two content layouts get the bottom padding; the
        // multiple layout gets no right padding, so the horizontal list reaches the right edge.
        titleLayout.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        singleLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
        multipleLayout.setPadding(paddingLeft, 0, 0, paddingBottom);

        singleLayout.setOnClickListener(this);

        // Used as both the loading and the error image for the single-movie poster.
        posterPlaceholder = R.drawable.img_default_190x258;
    }

    /**
     * Until this runs, presenter is null and setMovieIds only stores the ids.
     */
    private void loadRelateMovies() {
        multipleAdapter = new RelateMovieAdapter(this);
        multipleList.setAdapter(multipleAdapter);
        presenter = new RelateMoviePresenterImpl(this);
        presenter.loadRelateMovies(movieIds);
    }

    public void setMovieIds(String movieIds) {
        // Null or empty ids are ignored; otherwise the movies reload at once if the presenter
        // exists.
        if (!TextUtils.isEmpty(movieIds)) {
            this.movieIds = movieIds;
            if (presenter != null) {
                presenter.loadRelateMovies(this.movieIds);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only stores the list; rows already on screen are not refreshed.
     */
    public void setVideoDetailMovies(List<VideoDetail.RelateMovie> data) {
        relateMovies = data;
    }

    /**
     * Skips null or empty names and adds the separator after each kept name except at the last
     * index. For example, ["A", "", "B"] gives "A、B", while ["A", "B", ""] gives "A、B、".
     */
    private String joinNames(List<String> data, String separator) {
        StringBuilder sb = new StringBuilder();

        if (null != data) {
            for (int i = 0; i < data.size(); i++) {
                String item = data.get(i);

                if (!TextUtils.isEmpty(item)) {
                    sb.append(item);

                    if (i < data.size() - 1) {
                        sb.append(separator);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * The parent lookup is cached; the result is false when the parent fragment is absent or does
     * not implement RelateMovieHost.
     */
    private boolean ensureHost() {
        if (host == null) {
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof RelateMovieHost) {
                host = (RelateMovieHost) parent;
            }
        }
        return host != null;
    }

    @Override
    public void showMovies(List<RelateMovie> data) {
        // Null or empty data changes nothing; hiding the view is left to hideMovies.
        if (null != data && data.size() > 0) {

            if (multipleAdapter != null) {
                // Two or more movies go to the horizontal list, along with the vote-image list;
                // exactly one fills the single card.
                if (data.size() > 1) {
                    multipleAdapter.setMovies(data);
                    multipleAdapter.setVideoDetailMovies(relateMovies);
                    multipleAdapter.notifyDataSetChanged();
                    singleLayout.setVisibility(View.GONE);
                    multipleLayout.setVisibility(View.VISIBLE);
                } else if (data.size() > 0) {
                    showSingleMovie(data.get(0));
                    singleLayout.setVisibility(View.VISIBLE);
                    multipleLayout.setVisibility(View.GONE);
                }

                if (data.size() > 0) {
                    // The root view is shown, and the host is told to show its divider with it.
                    rootView.setVisibility(View.VISIBLE);
                    if (ensureHost()) {
                        host.setDividerRelateMovieVisible(true);
                    }
                }
            }
        }
    }

    public void showSingleMovie(RelateMovie movie) {

        currentMovie = movie;

        titleView.setText(movie.title);
        ImageLoader.getInstance().load(this, movie.poster, posterView, posterPlaceholder, posterPlaceholder);
        // The remark badge stays hidden unless a vote image loads.
        remarkView.setVisibility(View.GONE);

        if (null != relateMovies && relateMovies.size() > 0) {
            for (VideoDetail.RelateMovie item : relateMovies) {
                // The first VideoDetail item with the same movie_id supplies the vote image; break
                // ends the search there.
                if (item.movie_id == movie.movie_id) {

                    String vote_img = item.vote_img;

                    if (!TextUtils.isEmpty(vote_img)) {
                        // A loaded bitmap shows the badge, while a failed or cleared load hides it
                        // again.
                        ImageLoader.getInstance().load(this, vote_img, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transitionCallback) {
                                remarkView.setImageBitmap(bitmap);
                                remarkView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception ex, Drawable placeHolder) {
                                super.onLoadFailed(ex, placeHolder);
                                remarkView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                super.onLoadCleared(placeholder);
                                remarkView.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                }
            }
        }

        if (null != movie.tags && movie.tags.size() > 0) {

            String types = joinNames(movie.tags, "、");

            String pattern = getString(R.string.relate_movie_type_pattern);

            // Locale.US keeps the formatting independent of the device locale.
            String displayTypes = String.format(Locale.US, pattern, types);

            typeView.setText(displayTypes);
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }

        if (null != movie.actors && movie.actors.size() > 0) {
            String actors = joinNames(movie.actors, "、");

            String pattern = getString(R.string.relate_movie_actor_pattern);

            String displayActors = String.format(Locale.US, pattern, actors);

            actorView.setText(displayActors);
            actorView.setVisibility(View.VISIBLE);
        } else {
            actorView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(movie.score)) {

            // A score without a dot gets ".0", so "8" becomes "8.0". This changes movie.score
            // itself, so a second call finds the dot and does not append again.
            if (!movie.score.contains(".")) {
                movie.score += ".0";
            }
            SpannableString spannable = new SpannableString(movie.score);
            // For "8.5", dotIndex is 1: [0,1) gets the large style, [1,2) the dot style and [2,3)
            // the small style. An empty score leaves scoreView's previous text.
            int dotIndex = movie.score.indexOf(".");
            spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.movie_score_large), 0, dotIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.movie_score_dot), dotIndex, dotIndex + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.movie_score_small), dotIndex + 1,
                    spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            scoreView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void hideMovies() {
        // The view is hidden only while neither layout is visible, so a successful earlier result
        // is kept on screen.
        if ((singleLayout != null && singleLayout.getVisibility() != View.VISIBLE) && (multipleLayout != null
                && multipleLayout.getVisibility() != View.VISIBLE)) {
            rootView.setVisibility(View.GONE);
            if (ensureHost()) {
                host.setDividerRelateMovieVisible(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the single-movie card registers this listener.
        switch (v.getId()) {
            case R.id.rl_movie_single:
                openMovieIntroduce();
                break;
        }
    }

    private void openMovieIntroduce() {
        Intent intent = new Intent(getContext(), MovieIntroduceActivity.class);
        // currentMovie was set by showSingleMovie, which runs before the single card is made
        // visible.
        intent.putExtra("movie_id", currentMovie.movie_id);
        startActivity(intent);
    }
}
