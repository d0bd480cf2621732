/*
 * Lists upcoming movies with a date header pinned over the list and acts as the view for
 * ComingPresenter. Fragment code calls loadData(true) for a refresh and loadData(false) for the
 * next page. Rows come back through onRefreshData or onLoadMoreData, and the outcome through
 * onLoadSuccess, onLoadEmpty or onLoadError. comingList is read by the adapter, the item click
 * handler and the scroll handler, and it changes only in those two data callbacks. On scroll, the
 * pinned header copies the date of the first visible row and slides up as the next group's row
 * reaches it.
 */
package com.alnolia.ttkk.home.cinemas.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.cinemas.model.entity.ComingEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import com.alnolia.ttkk.home.cinemas.presenter.ComingPresenter;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ComingFragment extends KankanBaseFragment implements ComingView {

    private LoadBaseView loadView;
    private XListView listView;
    private LinearLayout hintLayout;
    private TextView timeText;
    private TextView numText;
    private ComingAdapter adapter;

    private ComingPresenter presenter;

    private List<ComingEntity> comingList = new ArrayList<>();

    /**
     * First visible index seen by the previous scroll callback; starting at -1 makes the first
     * callback fill in the header text.
     */
    private int lastPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cinemas_coming, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenter and adapter must exist first, because initViews attaches the adapter and
        // reloadData calls the presenter.
        initPresenterAndAdapter();
        initViews(view);
        reloadData();
    }

    private void initPresenterAndAdapter() {
        presenter = new ComingPresenter(this);
        adapter = new ComingAdapter(getContext(), comingList, R.layout.adapter_homemore_comingmovie);
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        listView = (XListView) view.findViewById(R.id.view_content);
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().onEvent("HomeMore", "entries", "cinemasComingItem");
                Intent intent = new Intent(getContext(), MovieIntroduceActivity.class);
                intent.putExtra("movie_id", comingList.get(position).getMovie_id());
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // true asks for a refresh and false for the next page; the result callbacks branch
                // on a matching flag to call stopRefresh or stopLoadMore.
                presenter.loadData(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(false);
            }
        });

        hintLayout = (LinearLayout) view.findViewById(R.id.ll_hint);
        hintLayout.setClickable(true);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        numText = (TextView) view.findViewById(R.id.tv_num);
        listView.setOnItemShowListener(new XListView.OnItemShowListener() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At index 0 the header hides while the first child's top is at or above -10 px
                // and shows once it scrolls further, e.g. top -4 hides it and top -30 shows it.
                if (firstVisibleItem == 0) {
                    if (view.getChildAt(0).getTop() >= -10) {
                        hintLayout.setVisibility(View.GONE);
                    } else {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Only a result equal to firstVisibleItem + 1 triggers the push-up below.
                int nextTimeHintPosition = presenter.findNextHintPosition(firstVisibleItem, comingList);
                // Text and offset are reset only when the first visible row changes, not on every
                // scroll event within one row; clearing topMargin undoes any push-up left from the
                // previous row.
                if (firstVisibleItem != lastPosition) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
                    mlp.topMargin = 0;
                    hintLayout.setLayoutParams(mlp);
                    ComingEntity date = comingList.get(firstVisibleItem);
                    timeText.setText(date.getRelease_date() + "，" + date.getWeek_day());
                    numText.setText("共上线" + date.getNum() + "电影");
                }

                // push the pinned date header up as the next date group reaches it
                if (nextTimeHintPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int topHeight = hintLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
                        // With a 60 px header and the first child's bottom at 40, topMargin
                        // becomes -20, so the header rises by the part the next row has covered.
                        // Once bottom reaches 60 the offset is cleared, but only if it is not
                        // already 0.
                        if (bottom < topHeight) {
                            mlp.topMargin = (int) (-topHeight + bottom);
                            hintLayout.setLayoutParams(mlp);
                        } else if (mlp.topMargin != 0) {
                            mlp.topMargin = 0;
                            hintLayout.setLayoutParams(mlp);
                        }
                    }
                }

                lastPosition = firstVisibleItem;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter was built with this fragment as its view; after it is told to shut
            // down, the reference is dropped.
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Shows the loading state (1) over a hidden list; onLoadSuccess, onLoadEmpty or onLoadError
     * later decides what replaces it.
     */
    private void reloadData() {
        // clear View status
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);

        presenter.loadData(true);
    }

    @Override
    public void onLoadError(boolean top, String msg) {
        // A failed next-page load only ends the footer and shows the message; rows already shown
        // stay.
        if (!top) {
            listView.stopLoadMore(false, true);
            ToastUtil.getInstance().show(msg);
            return;
        }
        listView.stopRefresh(false, true);
        // The error state (3) replaces the list only when no rows are present; when earlier rows
        // remain, the message alone reports the failure.
        if (comingList == null || comingList.size() == 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(3);

            listView.setVisibility(View.GONE);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void onLoadEmpty() {
        // An empty result hides the list and shows state 2, whatever rows were there before.
        listView.stopRefresh(true, false);

        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);

        listView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean topArrivied, boolean isEnable) {
        if (!topArrivied) {
            listView.stopLoadMore(true, isEnable);
            return;
        }
        listView.stopRefresh(true, isEnable);


        loadView.setVisibility(View.GONE);
        loadView.setState(4);

        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshData(List<ComingEntity> comingList) {
        // Swaps in the new list reference so the click and scroll handlers index the same rows the
        // adapter shows.
        this.comingList = comingList;
        adapter.setData(comingList);
    }

    @Override
    public void onLoadMoreData(List<ComingEntity> comingList) {
        // Appends in place to the current list, which after a refresh is the object passed to
        // onRefreshData, then hands that same list back to the adapter.
        this.comingList.addAll(comingList);
        adapter.setData(this.comingList);
    }

    class ComingAdapter extends BaseListAdapter<ComingEntity> {

        private String typeHint = "";
        private String directorHint = "";
        private String protagonistHint = "";
        private String directorNullHint = "";

        public ComingAdapter(Context context, List<ComingEntity> list, int adapterResId) {
            super(context, list, adapterResId);
            typeHint = this.context.getResources().getString(R.string.type_hint);
            directorHint = this.context.getResources().getString(R.string.director_hint);
            protagonistHint = this.context.getResources().getString(R.string.protagonist_hint);
            directorNullHint = this.context.getResources().getString(R.string.director_null_hint);
        }

        @Override
        public void convert(ViewHolder holder, final ComingEntity entity) {
            // A row that starts a date group shows its own date header and hides the divider;
            // other rows show only the divider. Each branch sets both views, so a reused holder
            // keeps nothing from its last row.
            if (entity.isShowTimeHint()) {
                holder.setVisible(R.id.ll_hint, true);
                holder.setVisible(R.id.view_line, false);
                holder.setText(R.id.tv_time, entity.getRelease_date() + "，" + entity.getWeek_day());
                holder.setText(R.id.tv_num, "共上线" + entity.getNum() + "电影");
            } else {
                holder.setVisible(R.id.ll_hint, false);
                holder.setVisible(R.id.view_line, true);
            }
            ImageLoader.getInstance().loadImage(context, entity.getPoster(), (ImageView) holder.getView(R.id.iv_content), R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_name, entity.getName());
            holder.setText(R.id.tv_type, typeHint + entity.getType());
            // An empty joined name list falls back to directorNullHint, and the actor line below
            // uses that same text.
            holder.setText(R.id.tv_director, directorHint + (TextUtils.isEmpty(entity.getDirector()) ? directorNullHint : entity.getDirector()));
            holder.setText(R.id.tv_actor, protagonistHint + (TextUtils.isEmpty(entity.getActor()) ? directorNullHint : entity.getActor()));
            holder.setText(R.id.tv_focusnum, String.valueOf(entity.getFocus()));

            // Tapping the row content opens the movie page with the same movie_id extra the list
            // item click sends.
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovieIntroduceActivity.class);
                    intent.putExtra("movie_id", entity.getMovie_id());
                    context.startActivity(intent);
                }
            });
        }

    }

}
