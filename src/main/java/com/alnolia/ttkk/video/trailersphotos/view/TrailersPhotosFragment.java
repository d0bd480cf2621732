/*
 * Lists a video's photos in a three-column grid, either from URLs passed in the intent or from a
 * presenter request. onCreate reads the intent extras, and onViewCreated sets up the toolbar and
 * then initContent, which builds the presenter, adapter and grid and picks the data source. When
 * the "from" extra is "actorinduce", the passed URLs are wrapped into a TrailersAndPhotos and
 * shown at once. Otherwise loadPhotos is requested, and a LoadBaseView covers the grid until the
 * presenter calls one of the TrailersPhotosView callbacks. Each callback swaps visibility between
 * the grid and the load view.
 */
package com.alnolia.ttkk.video.trailersphotos.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.video.relate.model.entity.Photo;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.widget.LoadBaseView;

import java.util.ArrayList;

import com.alnolia.ttkk.video.trailersphotos.presenter.TrailersPhotosPresenter;

public class TrailersPhotosFragment extends KankanBaseFragment implements TrailersPhotosView {
    private View rootView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Id from the "video_id" extra, -1 when absent; it is passed both to the adapter and to every
     * photo request.
     */
    private int videoId;

    private TrailersPhotosPresenter presenter;
    private TrailersPhotosAdapter adapter;
    private TrailersAndPhotos photos;

    private LoadBaseView loadView;

    private String from;
    /**
     * URLs from the "content" extra; only the "actorinduce" path reads them.
     */
    private String[] photoUrls;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        videoId = intent.getIntExtra("video_id", -1);
        from = intent.getStringExtra("from");
        photoUrls = intent.getStringArrayExtra("content");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_trailers_photos, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        initContent(view);
    }

    private void initToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.trailer_photo_toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through the activity's back handling instead of
                // finishing the activity directly.
                getActivity().onBackPressed();
            }
        });
    }

    private void initContent(View view) {
        presenter = new TrailersPhotosPresenter(this);
        adapter = new TrailersPhotosAdapter(this);
        photos = new TrailersAndPhotos();

        // The adapter receives the video id before any data is bound.
        adapter.setVideoId(videoId);

        recyclerView = (RecyclerView) view.findViewById(R.id.trailer_photo_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing decoration gets the same column count of three as the layout manager, plus
        // the adapter.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), 3, adapter));
        recyclerView.setAdapter(adapter);
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);

        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the initial request with channel 0 and puts the load view back
                // into its loading state.
                requestPhotos(videoId, 0);
                showLoading();
            }
        });
        // 来自演员介绍时直接使用传入的图片地址，不再请求
        if (from != null && from.equals("actorinduce")) {
            // Builds a local data object, separate from the photos field, whose total equals the
            // number of passed URLs; e.g. three URLs give a content list of size 3 and a total of
            // 3.
            TrailersAndPhotos photos = new TrailersAndPhotos();
            photos.photos = new Photo();
            photos.photos.content = new ArrayList<>();
            photos.photos.total = 0;
            for (int i = 0; i < photoUrls.length; i++) {
                photos.photos.content.add(photoUrls[i]);
                photos.photos.total += 1;
            }
            adapter.setFrom(from);
            adapter.setData(photos);
            // The grid is shown directly, since no loading state was shown on this path.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            requestPhotos(videoId, 0);
            showLoading();
        }
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // State 1 is the state used while a request is pending.
        loadView.setState(1);
    }

    private void requestPhotos(int videoId, int channel) {
        presenter.loadPhotos(videoId, channel);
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
    }

    @Override
    public void showPhotos(TrailersAndPhotos photos) {
        // The grid and the load view are swapped so that only one of them is visible.
        recyclerView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);

        adapter.setData(photos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // Network failures and server failures both use state 3.
        loadView.setState(3);
    }

    @Override
    public void showServerError() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
    }

    @Override
    public void showNoData() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // State 2 is used when the request returns no photos.
        loadView.setState(2);
    }
}
