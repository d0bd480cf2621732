/*
 * Holds a page of photo names plus paging counts; getRealPhoto joins url_prefix to the name at a
 * valid position, else returns null.
 */
package com.alnolia.ttkk.video.relate.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.actor.view.ScrollGridLayoutManager;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideo;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideos;
import com.alnolia.ttkk.video.trailersphotos.view.GridSpacingDecoration;
import com.alnolia.ttkk.widget.LoadBaseView;

import com.alnolia.ttkk.video.relate.presenter.RelateAllVideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class RelateAllViedoListFragment extends KankanBaseFragment implements RelateAllVideoView {

    private static String TAG = "RelateAllViedoListFragment";

    /**
     * -1 when the intent has no video_id extra; it is passed unchanged to the presenter on every
     * load.
     */
    private int videoId;
    private String from;
    private RelateAllVideoPresenter presenter;

    private RelateAllVideoAdapter adapter;

    private Toolbar toolbar;
    private TextView titleView;
    private LoadBaseView loadView;
    private RecyclerView recyclerView;
    private TextView moreButton;

    /**
     * Accumulates every page loaded so far; the adapter is handed this same list object, so
     * clearing it on page 1 or appending in showVideos changes what the grid shows once
     * notifyDataSetChanged runs.
     */
    private List<RelateVideo> videos;

    /**
     * Last page number the presenter reported in showVideos, 0 before any data; the more button
     * asks for currentPage + 1.
     */
    private int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relate_all_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // initData must run first: initToolbar reads from, and initViews uses presenter and
        // adapter and starts the first load.
        initData();

        initToolbar(v);

        initViews(v);
    }


    /**
     * Reads the ids from the hosting activity's intent, not from fragment arguments; initToolbar
     * and initViews call equals on from, so the launching intent must carry a from extra.
     */
    private void initData() {

        Intent intent = getActivity().getIntent();

        videoId = intent.getIntExtra("video_id", -1);
        from = intent.getStringExtra("from");
        videos = new ArrayList<>();
        presenter = new RelateAllVideoPresenter(this);
        adapter = new RelateAllVideoAdapter();

    }

    private void initToolbar(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.relate_all_video_toolbar);
        titleView = (TextView) v.findViewById(R.id.relate_all_video_toolbar_title);
        // Any from value other than "relatevideo" gets the narration title; the same test picks
        // the loader in initViews.
        if (from.equals("relatevideo")) {
            titleView.setText("相关视频");
        } else {
            titleView.setText("相关解说");
        }
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View v) {

        loadView = (LoadBaseView) v.findViewById(R.id.view_base);
        // Retry always restarts at page 1, which also empties the accumulated list.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("relatevideo")) {
                    loadRelateVideos(videoId, 1);
                } else {
                    loadNarrateVideos(videoId, 1);
                }
            }
        });
        recyclerView = (RecyclerView) v.findViewById(R.id.relate_all_video_recyclerview);
        // Two columns, with scrolling turned off on the layout manager.
        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(getActivity(), 2);
        manager.setScrollEnabled(false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(getActivity(), 2, adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        moreButton = (TextView) v.findViewById(R.id.tv_more);
        // Requests the page after the last one reported; e.g. after showVideos with current_page
        // 2, a click loads page 3 and appends it.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("relatevideo")) {
                    loadRelateVideos(videoId, currentPage +1);
                } else {
                    loadNarrateVideos(videoId, currentPage +1);
                }
            }
        });

        if (from.equals("relatevideo")) {
            loadRelateVideos(videoId, 1);
        } else {
            loadNarrateVideos(videoId, 1);
        }

    }

    /**
     * Only page 1 clears the list, so later pages append; the grid and more button stay hidden,
     * with the load view in state 1, until one of the view callbacks runs.
     */
    private void loadRelateVideos(int videoId, int page) {

        if (page == 1) {
            videos.clear();
        }
        recyclerView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadRelateVideos(videoId, page);
    }

    /**
     * Same steps as loadRelateVideos, but calls the presenter's narration loader.
     */
    private void loadNarrateVideos(int videoId, int page) {
        if (page == 1) {
            videos.clear();
        }

        recyclerView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadNarrateVideos(videoId, page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onViewCreated, so it may be null here; it is destroyed
        // once and the reference dropped.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Shows load view state 3 and hides the grid and button; the accumulated videos stay in the
     * list for the next load.
     */
    @Override
    public void showError() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        recyclerView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    @Override
    public void showVideos(RelateVideos data) {
        // currentPage follows the value reported back, not the page that was requested.
        currentPage = data.current_page;
        // Only the value 1 shows the more button; any other value hides it.
        if (data.has_next_page == 1) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        // Appends this page to the shared list; data.videos must be non-null here.
        for (int i = 0; i < data.videos.size(); i++) {
            videos.add(data.videos.get(i));
        }
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Hands the adapter the same list again; notifyDataSetChanged makes the whole grid rebind.
        adapter.setVideos(videos);
    }

    @Override
    public void clearSubscriptions() {
        recyclerView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
    }

    /**
     * Binds the fragment's video list to grid cells; as an inner class it uses the fragment for
     * image loading and for the activity that starts playback.
     */
    public class RelateAllVideoAdapter extends RecyclerView.Adapter<RelateAllVideoAdapter.RelateVideoViewHolder> {

        private List<RelateVideo> videos;

        @Override
        public void onBindViewHolder(RelateVideoViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @Override
        public RelateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public RelateVideoViewHolder createItemView(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the RecyclerView does not supply the item root's
            // layout params.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_relate_all_video, null, false);
            return new RelateVideoViewHolder(v);
        }

        public void bindItemView(RelateVideoViewHolder holder, int position) {
            // Nothing is bound before setVideos has been called, and null entries are skipped.
            if (videos == null || holder == null) {
                return;
            }
            RelateVideo video = videos.get(position);
            if (video == null) {
                return;
            }
            holder.bind(video);
        }

        @Override
        public int getItemCount() {
            // 0 for a null list, otherwise the list size.
            return videos == null ? 0 : (videos.size() > 0 ? videos.size() : 0);
        }

        public void setVideos(List<RelateVideo> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        public class RelateVideoViewHolder extends RecyclerView.ViewHolder {

            private ImageView posterView;
            private TextView titleView;
            private TextView upTimeView;
            private TextView upView;

            private RelateVideo video;

            public RelateVideoViewHolder(View itemView) {
                super(itemView);

                posterView = (ImageView) itemView.findViewById(R.id.adapter_relate_all_video_poster);
                titleView = (TextView) itemView.findViewById(R.id.adapter_relate_all_video_title);
                upTimeView = (TextView) itemView.findViewById(R.id.adapter_relate_all_video_up_time);
                upView = (TextView) itemView.findViewById(R.id.adapter_relate_all_video_up);
            }

            /**
             * Loads the poster with a placeholder for loading and failure, sets the title, formats
             * the length and attaches the play action.
             */
            public void bind(final RelateVideo video) {

                this.video = video;

                ImageLoader.getInstance().loadImage(RelateAllViedoListFragment.this, video.poster, posterView, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
                titleView.setText(video.title);

                StringBuffer buffer = new StringBuffer();

                // length is "seconds" or "minutes:seconds"
                String[] strings = video.length.split(":");
                // e.g. "45" gives 45" and "3:05" gives 3'05"; any other number of parts leaves the
                // buffer empty, so the line reads "nickname / ".
                if (strings.length == 1) {
                    buffer.append(strings[0]).append("\"");
                }

                if (strings.length == 2) {
                    buffer.append(strings[0]).append("\'").append(strings[1]).append("\"");
                }

                upTimeView.setText(video.nickname + " / " + buffer);

                // Each bind sets a fresh listener, so a recycled cell opens the video it currently
                // shows; PlayerActivity gets play_page_type 0 and the video_id.
                posterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayerActivity.class);
                        intent.putExtra("play_page_type", 0);
                        intent.putExtra("video_id", video.video_id);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }
}
