/*
 * Shows the movie library as a three-column grid whose header is a category and filter picker,
 * with a LoadBaseView covering the list while loading or after an error. onCreate builds the
 * presenter and adapters, wires the views, then afterInit asks the presenter for categories. When
 * refreshTypes hands them to the header, the header reports a filter path through onTypeSelected,
 * which starts the first page load. Presenter callbacks then replace or extend movies, which the
 * inner adapter reads directly, and switch between the list and the load view.
 */
package com.alnolia.ttkk.home.library.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.home.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.home.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.home.library.view.widget.TypeFirstView;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.recycleview.RecyclerViewHolder;
import com.alnolia.ttkk.widget.recycleview.WrapperAdapter;
import com.alnolia.ttkk.widget.recycleview.XRecyclerView;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.home.library.presenter.LibraryPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends KankanBaseStartupActivity implements LibraryView {

    private LibraryPresenter presenter;
    private GridLayoutManager layoutManager;
    private LibraryAdapter adapter;
    private WrapperAdapter wrapperAdapter;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    private TypeFirstView typeView;
    /**
     * Filter path last reported by the header; reused for retries and for every load-more request.
     */
    private String selectedType;//当前筛选条件
    /**
     * Stays null until refreshTypes runs; afterInit uses it to choose between loading categories
     * and loading movies.
     */
    private List<TypeFirstEntity> types;
    /**
     * Backing list of the inner adapter; refreshData swaps the reference and loadData appends to
     * it.
     */
    private List<LibraryEntity> movies = new ArrayList<>();

    /**
     * True after a header filter change and false after a retry through afterInit; only
     * showErrorView reads it.
     */
    private boolean filtering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_home_library);

        // Order matters: the presenter, adapters and layout manager must exist before
        // initDataManagers attaches them, and the views must be found before afterInit touches
        // loadView and recyclerView.
        clearSubscriptions();
        initDataManagers();
        afterInit();
    }

    /**
     * Creates the presenter, the inner adapter wrapped in WrapperAdapter and a grid layout manager
     * with three columns; nothing is attached to views here.
     */
    private void clearSubscriptions() {
        presenter = new LibraryPresenter(this);
        adapter = new LibraryAdapter();
        wrapperAdapter = new WrapperAdapter(adapter);
        layoutManager = new GridLayoutManager(this, 3);
    }

    private void initDataManagers() {
        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibraryActivity.this.finish();
            }
        });
        findViewById(R.id.imb_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent("HomeMore","entries","librarySearch");
                LibraryActivity.this.startActivity(new Intent(LibraryActivity.this, SearchAllActivity.class));
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry reruns afterInit, which reloads categories if none have arrived yet and otherwise
        // reloads the first page with the current filter.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibraryActivity.this.afterInit();
            }
        });

        typeView = new TypeFirstView(this);
        typeView.setTypeClickListener(new TypeFirstView.TypeFirstClickListener() {
            @Override
            public void onTypeSelected(String type) {
                // The header calls this for the initial category data as well as for later clicks,
                // so the first movie request also starts here.
                selectedType = type;

                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);

                // Marks this as a filter change, so a failed first page hides loadView instead of
                // switching it to state 3 once the list is shown.
                filtering = true;
                presenter.loadMovies(true, selectedType);
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        // As a list header it scrolls with the grid and stays hidden with the list until a first
        // page succeeds, because afterInit sets the list to GONE.
        recyclerView.addHeaderView(typeView);
        recyclerView.setIsCanRefresh(false);//使用自定义的loadView代替
        recyclerView.setXListViewListener(new XRecyclerView.RefreshLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Later pages reuse the current filter; false tells the presenter this is a
                // follow-on page, not a first page.
                presenter.loadMovies(false, selectedType);
            }
        });

    }

    /**
     * Shows the load view in state 1 and hides the list, then loads categories if none are held.
     * With categories already present it clears filtering, so a failure takes the empty-list
     * branch of showErrorView, and it reloads the first page.
     */
    private void afterInit(){
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        recyclerView.setVisibility(View.GONE);

        if(types == null || types.size() == 0){
            presenter.loadTypes();
        }else{
            filtering = false;
            presenter.loadMovies(true,selectedType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showErrorView(boolean refresh, String errorMessage) {
        if (refresh) {
            recyclerView.finishRefresh(false, true);
            // A failed filter change while the list is showing hides the load view and keeps the
            // old grid; otherwise state 3 appears only when there is nothing to show. Example: the
            // first load after categories arrive sets filtering to true, but the list is still
            // GONE, so it falls to the else branch.
            if(filtering && recyclerView.getVisibility() == View.VISIBLE){
                loadView.setVisibility(View.GONE);
                loadView.setState(4);
            }else{
                if (movies == null || movies.size() == 0) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setState(3);
                }
            }
        } else {
            recyclerView.finishLoadMore(false, true);//加载更多失败
        }

        // The message is toasted in every case, whether for a first page or for load more.
        ToastUtil.getInstance().showToast(errorMessage);
    }

    @Override
    public void showEmptyView() {
        recyclerView.finishRefresh(true,false);
        // Replaces the list instead of clearing it, so the grid has no items behind the load view;
        // the list visibility is left unchanged.
        movies = new ArrayList<>();
        wrapperAdapter.notifyDataSetChanged();

        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
    }

    @Override
    public void showSuccessView(boolean refresh, boolean canLoadMore) {
        // Only a first-page success reveals the list and closes the load view; a load-more success
        // just finishes loading with the canLoadMore flag.
        if(refresh){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.finishRefresh(true, canLoadMore);
            //刷新成功后，关闭loadView
            loadView.setVisibility(View.GONE);
            loadView.setState(4);
        }else{
            recyclerView.finishLoadMore(true, canLoadMore);
        }
    }

    @Override
    public void refreshTypes(List<TypeFirstEntity> entities) {
        // Keeps the categories so a retry skips loadTypes; passing them to the header fires its
        // filter callback and so starts the first movie load.
        types = entities;
        typeView.setData(types);
    }

    @Override
    public void refreshData(List<LibraryEntity> entities) {
        // The adapter reads this field directly, so assigning the new list and notifying the
        // wrapper attached to the list is enough; loadData later appends to this same list object.
        movies = entities;

        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(List<LibraryEntity> entities) {
        // Appends the next page to whichever list refreshData last assigned.
        movies.addAll(entities);
        wrapperAdapter.notifyDataSetChanged();
    }

    /************************************
     *
     *          内部类
     *
     ************************************/
    private class LibraryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        @Override
        public int getItemCount() {
            return movies.size();
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RecyclerViewHolder.create(LibraryActivity.this, parent, R.layout.adapter_home_library);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Stores the bound position on the row so the click handler reads the index from the
            // tag.
            holder.getConvertView().setTag(position);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onEvent("HomeMore","entries","libraryItem");

                    Intent intent = new Intent(LibraryActivity.this, MovieIntroduceActivity.class);
                    // Opens the introduction screen with the clicked movie's id under the movie_id
                    // extra.
                    intent.putExtra("movie_id", movies.get((Integer) v.getTag()).getId());
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().loadImage(LibraryActivity.this, movies.get(position).getPoster(),
                    (ImageView) holder.getView(R.id.iv_content),
                    R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_title, movies.get(position).getTitle());
        }
    }
}
