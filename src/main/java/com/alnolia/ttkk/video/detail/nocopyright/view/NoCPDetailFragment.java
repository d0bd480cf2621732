package com.alnolia.ttkk.video.detail.nocopyright.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.play.view.PlayerEventListener;
import com.alnolia.ttkk.widget.KankanStateView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.video.detail.nocopyright.presenter.NoCPPresenter;
import com.alnolia.ttkk.video.detail.nocopyright.presenter.NoCPPresenterImpl;

/**
 * 无版权详情
 */
public class NoCPDetailFragment extends KankanBaseFragment implements NoCPDetailView {

    /**
     * Created lazily in loadData so retries reuse it; destroyed and cleared in onDestroy.
     */
    private NoCPPresenter presenter;

    /**
     * 无版权详情页类型，0：预告片，1：点播片源
     */
    private int pageType;

    private LinearLayout noPlaySourceLayout;
    private RecyclerView trailerList;
    private RecyclerView videoSourceList;
    private KankanStateView stateView;

    private VideoSourceAdapter videoSourceAdapter;
    private TrailerAdapter trailerAdapter;
    /**
     * Set in onActivityCreated only when the activity implements PlayerEventListener; while null,
     * trailer clicks and autoplay are skipped.
     */
    private PlayerEventListener player;
    private LinearLayout trailerLayout;

    /**
     * Stays -1 without arguments, and loadData requests nothing unless the id is positive.
     */
    private int movieId = -1;

    /**
     * Both flags start true, so updateEmptyState switches to the empty state only after callbacks
     * have set both to false.
     */
    private boolean hasTrailers = true;
    private boolean hasVideoSources = true;
    private LinearLayout videoSourceLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_detail_no_copyright, container, false);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run first because initViews switches on pageType; loadData runs last
        // because its default branch and the presenter callbacks use the views.
        readArguments();
        initViews(view);
        loadData();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, movieId keeps -1 and pageType keeps its default of 0.
            movieId = args.getInt("movie_id", -1);
            pageType = args.getInt("no_copyright_page_type", 0);
        }
    }

    private void loadData() {

        if (presenter == null) {
            presenter = new NoCPPresenterImpl(this);
        }

        // A non-positive id sends no request and leaves the state view as it is.
        if (movieId > 0) {
            switch (pageType) {
                case 0:
                    presenter.loadTrailers(movieId);
                    break;
                case 1:
                    presenter.loadVideoSources(movieId);
                    break;
                default:
                    // An unknown page type gets state 4, the same state showNoData sets.
                    if (stateView != null) {
                        stateView.setState(4);
                    }
                    break;
            }
        }
    }

    private void initViews(View view) {
        trailerLayout = (LinearLayout) view.findViewById(R.id.ll_trailer);
        videoSourceLayout = (LinearLayout) view.findViewById(R.id.ll_video_source);

        trailerList = (RecyclerView) view.findViewById(R.id.rv_trailer);
        videoSourceList = (RecyclerView) view.findViewById(R.id.rv_video_source);

        stateView = (KankanStateView) view.findViewById(R.id.state_view);
        // Trailers scroll horizontally, while sources stack vertically.
        trailerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoSourceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        noPlaySourceLayout = (LinearLayout) view.findViewById(R.id.ll_no_play_source);
        // Hidden until the pageType switch below or a non-empty showTrailers result shows it.
        trailerLayout.setVisibility(View.GONE);

        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load, reusing the existing presenter.
                loadData();
            }
        });

        trailerAdapter = new TrailerAdapter(this);
        trailerList.setAdapter(trailerAdapter);
        trailerAdapter.attachRecyclerView(trailerList);
        trailerAdapter.setOnTrailerClickListener(new TrailerAdapter.OnTrailerClickListener() {
            @Override
            public void onTrailerClick(Trailer trailer) {
                if (player != null) {
                    // getEpisodeList returns null for a trailer without urls, and that null is
                    // passed to the player as is.
                    player.playVideo(trailer.getEpisodeList());
                }
            }
        });
        // A transparent divider after every item, including the last, serves as spacing between
        // trailers.
        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.no_copyright_trailer_item_divider)
                .showLastDivider()
                .build();
        trailerList.addItemDecoration(divider);

        videoSourceAdapter = new VideoSourceAdapter(this);
        videoSourceList.setAdapter(videoSourceAdapter);

        // Type 0 shows the trailer section and the no-source notice and hides the source list;
        // type 1 hides the trailer section and the notice; any other value leaves the trailer
        // section hidden.
        switch (pageType) {
            case 0:
                trailerLayout.setVisibility(View.VISIBLE);
                videoSourceList.setVisibility(View.GONE);
                noPlaySourceLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                trailerLayout.setVisibility(View.GONE);
                noPlaySourceLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof PlayerEventListener) {
            player = (PlayerEventListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Adapter and presenter are released and nulled so that later callbacks hit their null
        // checks and do nothing.
        if (null != trailerAdapter) {
            trailerAdapter.release();
            trailerAdapter = null;
        }

        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void updateTrailerItem(int playingPosition) {

        if (null != this.trailerAdapter) {
            // Redraws only the row at playingPosition, not the whole strip.
            trailerAdapter.notifyItemChanged(playingPosition);
        }
    }

    public void clearTrailers() {
        if (trailerAdapter != null) {
            trailerAdapter.clear();
        }
    }

    private void updateEmptyState() {

        if (!hasTrailers && !hasVideoSources) {
            // Relies on initViews having set stateView; only the empty state is forced, and
            // otherwise the current state stays.
            stateView.setState(4);
        }
    }

    @Override
    public void showLoading() {
        if (stateView != null) {
            stateView.setState(0);
        }
    }

    @Override
    public void showTrailers(List<Trailer> data) {
        if (trailerAdapter != null) {
            // Results for the other page type are ignored.
            if (pageType == 0) {
                trailerAdapter.setTrailers(data);
                trailerAdapter.notifyDataSetChanged();
                if (stateView != null) {
                    // The loaded state is set before data is inspected; data must not be null,
                    // since data.size() is called on it.
                    stateView.setState(2);
                }
                if (data.size() > 0) {
                    if (trailerLayout.getVisibility() != View.VISIBLE) {
                        trailerLayout.setVisibility(View.VISIBLE);
                    }

                    if (null != player) {
                        // pageType is 0 inside this branch, so the first trailer's episode list
                        // starts playing before the player is shown.
                        switch (pageType) {
                            case 0:
                                player.playVideo(data.get(0).getEpisodeList());
                                break;
                            case 1:
                                player.showPoster(data.get(0).screen_shot);
                                trailerAdapter.clearSelection();
                                break;
                        }

                        player.showPlayer();
                    }

                    hasTrailers = true;
                } else {
                    // An empty result hides the player and the trailer section only when the
                    // adapter ends up with no items; otherwise trailers still count as present.
                    if (trailerAdapter.getItemCount() <= 0) {
                        if (player != null) {
                            player.hidePlayer();
                        }
                        if (trailerLayout.getVisibility() != View.GONE) {
                            trailerLayout.setVisibility(View.GONE);
                        }

                        hasTrailers = false;
                    } else {
                        hasTrailers = true;
                    }
                }

                updateEmptyState();
            }
        }
    }

    /**
     * Hides the trailer section.
     */
    @Override
    public void hideVideoSources() {
        trailerLayout.setVisibility(View.GONE);
    }


    @Override
    public void showVideoSources(List<VideoSource> data) {
        if (videoSourceAdapter != null) {
            if (pageType == 1) {
                // Drops sources with neither an app link nor a detail link; for example, three
                // sources with one lacking both leave two rows.
                List<VideoSource> valid = filterVideoSources(data);

                // The adapter gets the movie id along with the filtered sources.
                videoSourceAdapter.setMovieId(movieId);
                videoSourceAdapter.setSources(valid);
                videoSourceAdapter.notifyDataSetChanged();
                if (stateView != null) {
                    stateView.setState(2);
                }
                if (valid.size() > 0) {
                    videoSourceList.setVisibility(View.VISIBLE);
                    noPlaySourceLayout.setVisibility(View.GONE);

                    hasVideoSources = true;
                } else {
                    // An empty filtered list shows the no-source notice only when the adapter
                    // holds no items.
                    if (videoSourceAdapter.getItemCount() <= 0) {
                        videoSourceList.setVisibility(View.GONE);
                        noPlaySourceLayout.setVisibility(View.VISIBLE);

                        hasVideoSources = false;
                    } else {
                        hasVideoSources = true;
                    }
                }

                updateEmptyState();
            }
        }
    }

    /**
     * Always returns a new list: empty for null or empty input, otherwise only items whose
     * hasSource is true, in their original order.
     */
    private List<VideoSource> filterVideoSources(List<VideoSource> data) {
        List<VideoSource> valid = new ArrayList<>();

        if (null != data && data.size() > 0) {
            for (VideoSource item : data) {
                if (item.hasSource()) {
                    valid.add(item);
                }
            }
        }
        return valid;
    }

    @Override
    public void hideVideoSourcesLayout() {
        // Hides the whole source section, unlike hideVideoSources, which hides the trailer
        // section.
        videoSourceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        if (stateView != null) {
            // State 1 is the error state; its retry button reruns loadData.
            stateView.setState(1);
        }
    }

    @Override
    public void showNoData() {
        if (stateView != null) {
            stateView.setState(4);
        }
    }
}
