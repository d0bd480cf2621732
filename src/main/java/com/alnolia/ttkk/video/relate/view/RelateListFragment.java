/*
 * Shows one horizontal strip of related content, picked by the relate_list_type argument: 0
 * related videos, 1 narration, 2 trailers and photos, 3 actors. onCreate reads the type, id and
 * padding; initViews builds the matching adapter inside a WrapperAdapter, its callback and a
 * RelateListPresenterImpl, and loadData then loads for a positive id. The callbacks set the state
 * view, fill the adapter, add a load-more footer when the count is above pageSize, and call
 * updateVisibility, which hides the root view when there are no items and toggles a divider on the
 * parent fragment or host activity. Tapping the count or the footer opens RecommendFocusActivity
 * with the matching full-list fragment.
 */
package com.alnolia.ttkk.video.relate.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.video.actor.model.entity.Actor;
import com.alnolia.ttkk.video.actor.view.ActorActorsFragment;
import com.alnolia.ttkk.video.detail.shortvideo.view.FocusListener;
import com.alnolia.ttkk.video.introduce.view.IntroduceView;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideos;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.video.trailersphotos.view.TrailersPhotosFragment;
import com.alnolia.ttkk.widget.KankanStateView;
import com.alnolia.ttkk.widget.recycleview.WrapperAdapter;

import com.alnolia.ttkk.video.relate.presenter.RelateListPresenter;
import com.alnolia.ttkk.video.relate.presenter.RelateListPresenterImpl;

import java.util.List;

public class RelateListFragment extends KankanBaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView numView;
    private RecyclerView recyclerView;
    private KankanStateView stateView;

    private LinearLayoutManager layoutManager;

    private int relateType; // 0 相关视频 1 相关解说 2 预告/花絮 3 影人
    /**
     * video_id for type 0 and movie_id for types 1 to 3; -1 when the extra is absent and 0 when
     * there are no arguments. Only positive ids are loaded.
     */
    private int targetId;
    private RelateVideoAdapter relateAdapter;
    private TrailerAdapter trailerAdapter;
    private ActorAdapter actorAdapter;
    /**
     * Wraps whichever typed adapter was built so the footer can be added; stays null for an
     * unknown type, and the list then gets no adapter.
     */
    private WrapperAdapter wrapperAdapter;

    /**
     * Footer inflated in initLoadMore; the related and trailer callbacks add it when the count is
     * above pageSize.
     */
    private View loadMoreView;

    private RelateVideoCallback relateCallback;
    private TrailerCallback trailerCallback;
    private ActorCallback actorCallback;

    private RelateListPresenter presenter;

    /**
     * Read from the arguments and applied in onCreateView; the right padding is always 0.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingBottom;

    private FocusListener shortVideoView;

    /**
     * May be called before or after initViews: if the type 0 adapter already exists it gets the
     * listener now, otherwise initViews passes the stored one when it builds the adapter.
     */
    public void setShortVideoView(FocusListener shortVideoView) {
        this.shortVideoView = shortVideoView;
        if (relateType == 0 && relateAdapter != null) {
            relateAdapter.setFocusListener(shortVideoView);
        }
    }

    /**
     * Found lazily by ensureParentCallback; used only by type 0 to toggle its divider.
     */
    private RelateMovieHost parentCallback;

    /**
     * Found lazily from the host activity by ensureIntroduceView; used by types 1 to 3.
     */
    private IntroduceView introduceView;

    /**
     * A count above this adds the footer; e.g. a total of 10 gives no footer, 11 adds one.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate so the padding and type are set before onCreateView and initViews use
        // them.
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            relateType = bundle.getInt("relate_list_type", 0);
            // Type 0 reads video_id and types 1 to 3 read movie_id; any other type leaves targetId
            // at 0, so loadData does nothing.
            switch (relateType) {
                // 相关视频
                case 0:
                    targetId = bundle.getInt("video_id", -1);
                    break;
                // 相关解说
                case 1:
                // 预告花絮
                case 2:
                // 影人
                case 3:
                    targetId = bundle.getInt("movie_id", -1);
                    break;
                default:
                    break;
            }
            paddingTop = bundle.getInt("padding_top", 0);
            paddingLeft = bundle.getInt("padding_left", 0);
            paddingBottom = bundle.getInt("padding_bottom", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_relate_video, container, false);
        v.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
        loadData();
    }

    private void initViews(View v) {

        titleView = (TextView) v.findViewById(R.id.tv_relate_video_title);
        numView = (TextView) v.findViewById(R.id.tv_relate_video_num);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_relate_video);
        stateView = (KankanStateView) v.findViewById(R.id.state_view);

        // Items run horizontally in a single row.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A transparent spacer of relate_video_item_divider width goes after every item, the last
        // one included.
        RecyclerView.ItemDecoration itemDecoration = new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.relate_video_item_divider)
                .colorResId(R.color.transparent)
                .showLastDivider()
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        // Types 0 and 1 share RelateVideoAdapter and relateCallback; only type 0 passes the focus
        // listener to its adapter.
        switch (relateType) {
            case 0:
                titleView.setText(R.string.relate_video_title);
                relateAdapter = new RelateVideoAdapter(this);
                if (shortVideoView != null) {
                    relateAdapter.setFocusListener(shortVideoView);
                }
                wrapperAdapter = new WrapperAdapter(relateAdapter);
                initRelateCallback();
                presenter = new RelateListPresenterImpl(relateCallback, relateType);
            break;

            case 1:
                titleView.setText(R.string.relate_narrate_title);
                relateAdapter = new RelateVideoAdapter(this);
                wrapperAdapter = new WrapperAdapter(relateAdapter);
                initRelateCallback();
                presenter = new RelateListPresenterImpl(relateCallback, relateType);
            break;

            case 2:
                titleView.setText(R.string.relate_trailer_title);
                trailerAdapter = new TrailerAdapter(this);
                // The trailer adapter gets the movie id because it is built before any data
                // arrives.
                trailerAdapter.setMovieId(targetId);
                wrapperAdapter = new WrapperAdapter(trailerAdapter);
                initTrailerCallback();
                presenter = new RelateListPresenterImpl(trailerCallback, relateType);
            break;

            case 3:
                titleView.setText(R.string.actor_list_title);
                actorAdapter = new ActorAdapter(this);
                wrapperAdapter = new WrapperAdapter(actorAdapter);
                initActorCallback();
                presenter = new RelateListPresenterImpl(actorCallback, relateType);
            break;

            default:
                break;
        }

        // An unknown type builds no adapter and no presenter, so the list stays empty.
        if (wrapperAdapter != null) {
            recyclerView.setAdapter(wrapperAdapter);
        }

        // The footer has to exist before loadData starts a request, since onLoaded adds
        // loadMoreView.
        initLoadMore();

        // Tapping the count opens the same full list as the footer.
        numView.setOnClickListener(this);
    }

    /**
     * Skips loading when there is no presenter (unknown type) or the id is not positive.
     */
    private void loadData() {
        if (presenter != null) {
            if (targetId > 0) {
                presenter.load(targetId);
            }
        }
    }

    /**
     * A positive value replaces targetId and reloads at once if the presenter exists; before
     * initViews it is only stored and used later by loadData. Zero or negative values are ignored.
     */
    public void setTargetId(int position) {
        if (position > 0) {
            this.targetId = position;
            if (presenter != null) {
                presenter.load(targetId);
            }
        }
    }

    private void initLoadMore() {
        // Inflated with no parent; it is attached later as a footer of the wrapper adapter.
        loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_relate_list_load_more, null);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMoreClick();
            }
        });
    }

    /**
     * Each type opens RecommendFocusActivity with the fragment class to show; types 0 and 1 add
     * the "from" string that RelateAllViedoListFragment branches on.
     */
    private void onLoadMoreClick() {
        switch (relateType) {
            case 0: {
                Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                intent.putExtra("intent_fragment_name", RelateAllViedoListFragment.class.getName());
                intent.putExtra("video_id", targetId);
                intent.putExtra("from", "relatevideo");
                startActivity(intent);
            }
            break;

            case 1: {
                Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                intent.putExtra("intent_fragment_name", RelateAllViedoListFragment.class.getName());
                intent.putExtra("video_id", targetId);
                intent.putExtra("from", "narratevideo");
                startActivity(intent);
            }
            break;

            case 2: {
                Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                // For type 2 the movie id goes under the video_id key, and the activity is started
                // through the host activity.
                intent.putExtra("video_id", targetId);
                intent.putExtra("intent_fragment_name", TrailersPhotosFragment.class.getName());
                getActivity().startActivity(intent);
            }
            break;

            case 3: {
                Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                // The actor list gets the id as movie_id.
                intent.putExtra("movie_id", targetId);
                intent.putExtra("intent_fragment_name", ActorActorsFragment.class.getName());
                getActivity().startActivity(intent);
            }
            break;

            default:
            break;
        }

    }

    /**
     * Runs after every callback except onLoading. It hides the whole root when the typed adapter
     * has no items and shows it otherwise, then toggles the matching divider: type 0 through the
     * parent RelateMovieHost, types 1 to 3 through the IntroduceView activity. It does nothing
     * before the view exists.
     */
    private void updateVisibility() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        switch (relateType) {
            case 0:
                // Counts the inner adapter, not the wrapper, so the footer alone never makes the
                // strip visible.
                if (relateAdapter != null && relateAdapter.getItemCount() > 0) {
                    rootView.setVisibility(View.VISIBLE);

                    if (ensureParentCallback()) {
                        parentCallback.setDividerRelateVideoVisible(true);
                    }
                } else {
                    rootView.setVisibility(View.GONE);

                    if (ensureParentCallback()) {
                        parentCallback.setDividerRelateVideoVisible(false);
                    }
                }
            break;

            case 1:
                if (relateAdapter != null && relateAdapter.getItemCount() > 0) {
                    rootView.setVisibility(View.VISIBLE);

                    if (ensureIntroduceView()) {
                        introduceView.showNarrateDivider(true);
                    }
                } else {
                    rootView.setVisibility(View.GONE);

                    if (ensureIntroduceView()) {
                        introduceView.showNarrateDivider(false);
                    }
                }
            break;

            case 2:
                if (trailerAdapter != null && trailerAdapter.getItemCount() > 0) {
                    rootView.setVisibility(View.VISIBLE);

                    if (ensureIntroduceView()) {
                        introduceView.showTrailerDivider(true);
                    }
                } else {
                    rootView.setVisibility(View.GONE);

                    if (ensureIntroduceView()) {
                        introduceView.showTrailerDivider(false);
                    }
                }
            break;

            case 3:
                if (actorAdapter != null && actorAdapter.getItemCount() > 0) {
                    rootView.setVisibility(View.VISIBLE);

                    if (ensureIntroduceView()) {
                        introduceView.showActorDivider(true);
                    }
                } else {
                    rootView.setVisibility(View.GONE);

                    if (ensureIntroduceView()) {
                        introduceView.showActorDivider(false);
                    }
                }
            break;

            default:
                break;
        }
    }

    /**
     * Caches the parent fragment when it is a RelateMovieHost; until one is found, every call
     * looks again and returns false.
     */
    private boolean ensureParentCallback() {

        if (parentCallback == null) {

            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof RelateMovieHost) {
                parentCallback = (RelateMovieHost) parent;
            }
        }
        return parentCallback != null;
    }

    /**
     * Caches the host activity when it is an IntroduceView; returns false, and the divider call is
     * skipped, when it is not.
     */
    private boolean ensureIntroduceView() {
        if (introduceView == null) {

            FragmentActivity host = getActivity();
            if (host != null && host instanceof IntroduceView) {
                introduceView = (IntroduceView) host;
            }
        }

        return introduceView != null;
    }

    /**
     * Built once and shared by types 0 and 1. Each callback sets a state view state: loading 0,
     * error 1, loaded 2, empty or null data 3, network error 4.
     */
    private void initRelateCallback() {

        if (relateCallback == null) {
            relateCallback = new RelateVideoCallback() {
                @Override
                public void onError() {
                    if (stateView != null) {
                        stateView.setState(1);
                    }
                    updateVisibility();
                }

                @Override
                public void onLoading() {
                    if (stateView != null) {
                        stateView.setState(0);
                    }
                }

                @Override
                public void onLoaded(RelateVideos videosWrapper) {

                    // A null result, or no adapter, gets state 3, the same as onEmpty.
                    if (relateAdapter != null && videosWrapper != null) {
                        numView.setText("" + videosWrapper.total);
                        relateAdapter.setVideos(videosWrapper.videos);

                        if (videosWrapper.total > pageSize) {
                            wrapperAdapter.addFooterView(loadMoreView);
                        }
                        // Notifies through the wrapper, because the wrapper is the adapter the
                        // RecyclerView observes.
                        wrapperAdapter.notifyDataSetChanged();

                        if (stateView != null) {
                            stateView.setState(2);
                        }
                    } else {
                        if (stateView != null) {
                            stateView.setState(3);
                        }
                    }
                    // Runs after the adapter is filled, so its item count reflects the new data.
                    updateVisibility();
                }

                @Override
                public void onEmpty() {
                    if (stateView != null) {
                        stateView.setState(3);
                    }
                    updateVisibility();
                }

                @Override
                public void onNetworkError() {
                    if (stateView != null) {
                        stateView.setState(4);
                    }
                    updateVisibility();
                }
            };
        }
    }

    private void initTrailerCallback() {

        if (trailerCallback == null) {
            trailerCallback = new TrailerCallback() {
                @Override
                public void onError() {
                    if (stateView != null) {
                        stateView.setState(1);
                    }
                    updateVisibility();
                }

                @Override
                public void onLoading() {
                    if (stateView != null) {
                        stateView.setState(0);
                    }
                }

                @Override
                public void onLoaded(TrailersAndPhotos trailersAndPhotos) {

                    // A null result, or no adapter, gets state 3, as in onEmpty.
                    if (trailerAdapter != null && trailersAndPhotos != null) {

                        int num = 0;
                        if (trailersAndPhotos.trailer != null) {
                            num += trailersAndPhotos.trailer.size();
                        }
                        if (trailersAndPhotos.photos != null) {
                            num += trailersAndPhotos.photos.total;
                        }
                        numView.setText("" + num);

                        trailerAdapter.setTrailersAndPhotos(trailersAndPhotos);
                        if (num > pageSize) {
                            wrapperAdapter.addFooterView(loadMoreView);
                        }

                        wrapperAdapter.notifyDataSetChanged();
                        if (stateView != null) {
                            stateView.setState(2);
                        }
                    } else {
                        if (stateView != null) {
                            stateView.setState(3);
                        }
                    }
                    updateVisibility();
                }

                @Override
                public void onEmpty() {
                    if (stateView != null) {
                        stateView.setState(3);
                    }
                    updateVisibility();
                }

                @Override
                public void onNetworkError() {
                    if (stateView != null) {
                        stateView.setState(4);
                    }
                    updateVisibility();
                }
            };
        }
    }

    private void initActorCallback() {

        if (actorCallback == null) {
            actorCallback = new ActorCallback() {
                @Override
                public void onLoaded(List<Actor> actors) {
                    if (actorAdapter != null && actors != null) {

                        actorAdapter.setActors(actors);
                        wrapperAdapter.notifyDataSetChanged();

                        numView.setText("" + actors.size());

                        if (stateView != null) {
                            stateView.setState(2);
                        }
                    } else {
                        if (stateView != null) {
                            stateView.setState(3);
                        }
                    }
                    updateVisibility();
                }

                @Override
                public void onError() {
                    if (stateView != null) {
                        stateView.setState(1);
                    }
                    updateVisibility();
                }

                @Override
                public void onLoading() {
                    if (stateView != null) {
                        stateView.setState(0);
                    }
                }

                @Override
                public void onEmpty() {
                    if (stateView != null) {
                        stateView.setState(3);
                    }
                    updateVisibility();
                }

                @Override
                public void onNetworkError() {
                    if (stateView != null) {
                        stateView.setState(4);
                    }
                    updateVisibility();
                }
            };

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Only numView is registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relate_video_num :
                onLoadMoreClick();
            break;

            default:
                break;
        }
    }
}
