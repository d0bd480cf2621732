/*
 * Shows an actor's works as a paged three-column grid. onCreate reads the actor id from the host
 * activity's intent, onViewCreated wires the toolbar and views, and initViews requests page 1
 * through the presenter. The presenter answers through showWorks, showEmpty or showError, which
 * switch between the load view and the grid. Each page is appended to one list that the adapter
 * holds by reference, and the "more" button asks for the page after the last one stored. The load
 * view states used are 1 while loading, 2 for empty and 3 for error.
 */
package com.alnolia.ttkk.video.actor.view;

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
import com.alnolia.ttkk.video.actor.model.entity.ActorAllWork;
import com.alnolia.ttkk.video.actor.model.entity.ActorWorksWrapper;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.trailersphotos.view.GridSpacingDecoration;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.video.actor.presenter.ActorWorksPresenter;

import java.util.ArrayList;
import java.util.List;

public class ActorWorksFragment extends KankanBaseFragment implements WorksView {
    private View rootView;
    private ActorWorksPresenter presenter;
    private WorksAdapter adapter;
    // 头部
    private Toolbar toolbar;
    //中间布局
    private RecyclerView recyclerView;
    private LoadBaseView loadView;
    /**
     * Last page index the server reported. It is updated only while more pages remain, so it keeps
     * its previous value (0 at first) once the final page arrives.
     */
    private int pageIndex;
    private TextView moreView;
    private List<ActorAllWork.Works> works;
    private String peopleId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the hosting activity's intent, so that activity must be started with a
        // "people_id" extra. Otherwise the value is null and is passed to the presenter as is.
        peopleId = getActivity().getIntent().getStringExtra("people_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_actor_works, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.actor_works_toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The presenter, adapter and list are created before any listener is set, because the
     * listeners and the first request use them. The retry listener also uses recyclerView and
     * moreView, which are assigned later in this method but before any click can arrive.
     */
    private void initViews() {
        presenter = new ActorWorksPresenter(this);
        adapter = new WorksAdapter();
        works = new ArrayList<>();
        //中间布局
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the accumulated works and hands the empty list to the adapter, so that
                // page 1 is not appended after stale items when the retry succeeds.
                works.clear();
                adapter.setWorks(works);
                loadWorks(peopleId, 1);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
                recyclerView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            }
        });
        //底部按钮更多
        moreView = (TextView) rootView.findViewById(R.id.tv_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, if the server last reported page 2 of 5, this requests page 3.
                loadWorks(peopleId, pageIndex + 1);
            }
        });
        //网格布局
        recyclerView = (RecyclerView) rootView.findViewById(R.id.actor_work_recyclerview);
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(getActivity(), 3);
        // With vertical scrolling turned off, the grid cannot scroll by itself and only lays out
        // its items.
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is passed so the decoration can compute spacing for three columns from the
        // item data.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(),3, adapter));
        recyclerView.setAdapter(adapter);
        //加载作品
        loadWorks(peopleId, 1);
        // Until the presenter answers, only the load view in its loading state is visible.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        recyclerView.setVisibility(View.GONE);
        //底部按钮更多
        moreView.setVisibility(View.GONE);
    }

    private void loadWorks(String peopleId, int pageIndex) {
        presenter.requestWorks(peopleId,pageIndex);
    }

    @Override
    public void showError() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        recyclerView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        recyclerView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void showWorks(ActorWorksWrapper data) {
        // For example, page 1 of 3 stores 1 and shows "more", while page 3 of 3 hides it and
        // leaves pageIndex unchanged.
        if (data.data.pageIndex < data.data.totalPages) {
            pageIndex = data.data.pageIndex;
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }

        // A null or zero-length page routes to showEmpty, which hides the grid even when earlier
        // pages were already shown.
        if (data.data.works != null && data.data.works.length > 0) {
            appendWorks(data, data.data.works.length);
        } else {
            showEmpty();
            return;
        }
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the first size items of the page to the shared list, then refreshes the adapter with
     * that same list.
     */
    private void appendWorks(ActorWorksWrapper data, int size) {
        for (int i = 0; i < size; i++) {
            works.add(data.data.works[i]);
        }
        adapter.setWorks(works);
    }

    /**
     * 作品列表适配器
     */
    public class WorksAdapter extends RecyclerView.Adapter<WorksAdapter.WorkViewHolder>{

        /**
         * After setWorks, this is the same list object the fragment appends to, so new items
         * appear on the next notifyDataSetChanged.
         */
        private List<ActorAllWork.Works> works;

        @Override
        public int getItemCount() {
            // A null list and an empty list both give a count of 0.
            return works != null && works.size() > 0 ? works.size() : 0;
        }

        @Override
        public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(WorkViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public WorkViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params of the item's root in XML are not
            // applied by the inflater.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_actor_works, null, false);
            return new WorkViewHolder(view);
        }

        public void bindHolder(WorkViewHolder holder, int position) {
            // Positions holding a null entry are skipped and left unbound.
            if (works != null && holder != null) {
                ActorAllWork.Works w = works.get(position);
                if (w != null) {
                    holder.bind(w);
                }
            }
        }

        public void setWorks(List<ActorAllWork.Works> works) {
            this.works = works;
            notifyDataSetChanged();
        }

        public class WorkViewHolder extends RecyclerView.ViewHolder {
            private ActorAllWork.Works work;
            private ImageView posterView;
            private TextView titleView;

            public WorkViewHolder(View itemView) {
                super(itemView);
                posterView = (ImageView) itemView.findViewById(R.id.actor_work_item_poster);
                titleView = (TextView) itemView.findViewById(R.id.actor_work_item_title);
            }

            /**
             * The click listener is replaced on every bind, so a recycled holder always opens the
             * movie it currently shows, passing its movie_id to the introduce screen.
             */
            public void bind(ActorAllWork.Works works) {
                work = works;
                ImageLoader.getInstance().loadImage(ActorWorksFragment.this, works.poster, posterView, R.drawable.img_default_190x258, R.drawable.img_default_190x258);
                titleView.setText(works.title);
                posterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MovieIntroduceActivity.class);
                        intent.putExtra("movie_id", works.movie_id);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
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
        // The null check covers the case where the fragment is destroyed before initViews ran.
        // Clearing the field stops later calls from reaching the released presenter.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }
}
