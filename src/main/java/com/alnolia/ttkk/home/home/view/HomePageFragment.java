/*
 * Home tab fragment: a pull-to-refresh list of columns whose header holds an auto-scrolling banner
 * carousel and an entrance view, plus a category popup opened from a text view. onViewCreated
 * creates HomePagePresenter and HomeColumnAdapter, builds the list, header and popup, then calls
 * reloadData, which asks the presenter to refresh and to load categories. The presenter answers
 * through the HomePageView callbacks that replace or extend cycleEntities, columnEntities and the
 * category lists, and switch between loadBaseView and the list. Banner auto-scroll follows both
 * the list's scroll position and onResume/onPause. Banner, entrance and tag clicks ask the
 * presenter for an Intent and start it through the hosting MainActivity.
 */
package com.alnolia.ttkk.home.home.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.widget.CycleViewPager;
import com.alnolia.ttkk.widget.HomePageEntranceView;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.home.home.adapter.HomeColumnAdapter;
import com.alnolia.ttkk.home.home.presenter.HomePagePresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends KankanBaseFragment implements HomePageView {

    private HomePagePresenter presenter;

    private ImageButton searchButton;
    private LoadBaseView loadBaseView;
    private TextView categoryTextView;
    private XListView listView;

    //轮播广告与入口相关
    private CycleViewPager cycleViewPager;
    private View indicatorView;
    private TextView pageNumberView;
    private TextView pageTotalView;
    private HomePageEntranceView entranceView;

    private HomeColumnAdapter adapter;

    private PopupWindow categoryPopup;
    private TagGroup tagGroup;

    /**
     * Replaced by refreshCycleEntities; banner clicks index into it, and onResume/onPause check
     * its size before touching auto-scroll.
     */
    private List<CycleEntity> cycleEntities = new ArrayList<>();
    /**
     * Shared with the adapter: refreshColumns swaps in the presenter's list and loadMoreColumns
     * appends to it. showErrorView checks its size.
     */
    private List<HomeColumnEntity> columnEntities = new ArrayList<>();
    private List<HomeCategoryEntity> categoryEntities = new ArrayList<>();
    /**
     * Built by the presenter from categoryEntities in refreshCategories; tag clicks pass both
     * lists back to the presenter to find an index.
     */
    private List<String> categoryNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before initViews attaches it, and reloadData needs listView and
        // loadBaseView, so it runs last; categoryPopup is only used inside click handlers, after
        // initCategoryPopup has run.
        initPresenterAndAdapter();
        initViews(view);
        initCategoryPopup();

        reloadData();
    }

    private void initPresenterAndAdapter() {
        presenter = new HomePagePresenter(this);
        pageTrackingEnabled = true;
        adapter = new HomeColumnAdapter(getActivity(), columnEntities, R.layout.adapter_home);
    }


    private void initViews(View view) {
        loadBaseView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadBaseView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        searchButton = (ImageButton) view.findViewById(R.id.imb_search);
        searchButton.findViewById(R.id.imb_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent("MainHome", "other", "search");
                Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                HomePageFragment.this.startActivity(intent);
            }
        });

        categoryTextView = (TextView) view.findViewById(R.id.tv_category);
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent("MainHome", "other", "category");
                // The search button stays hidden while the popup is open, and the popup's dismiss
                // listener shows it again; categories are requested again each time the popup
                // opens.
                searchButton.setVisibility(View.GONE);
                categoryPopup.showAsDropDown(categoryTextView);
                presenter.loadCategories();
            }
        });
        // Stays hidden until refreshCategories delivers categories.
        categoryTextView.setVisibility(View.GONE);

        listView = (XListView) view.findViewById(R.id.lv_content);
        listView.setRefreshEnabled(true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Makes the same two requests as reloadData, but keeps the current list on screen
                // instead of switching to the loading view.
                presenter.refresh();
                presenter.loadCategories();
            }

            @Override
            public void onLoadMore() {
                // Only columns are paged; false marks this as a load-more rather than a refresh.
                presenter.loadColumns(false);
            }
        });

        //滑出首项时停止轮播，回到首项时继续轮播
        listView.setOnItemShowListener(new XListView.OnItemShowListener() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header view added below sits at position 0, so firstVisibleItem > 0 means
                // the banner has scrolled away. For example, scrolling to item 1 stops the
                // carousel, and scrolling back to 0 restarts it. The isAutoScrolling checks keep
                // repeated scroll events from calling stop or start again.
                if (cycleViewPager != null) {
                    if (cycleViewPager.isAutoScrolling() && firstVisibleItem > 0) {
                        cycleViewPager.stopAutoScroll();
                    }
                }

                if (cycleViewPager != null) {
                    if (cycleViewPager.isAutoScrolling() == false && firstVisibleItem == 0) {
                        cycleViewPager.startAutoScroll();
                    }
                }
            }
        });

        //首页头部设置
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_head, null, false);
        initCycleView(headView);
        listView.getListView().addHeaderView(headView);
    }

    // 初始化轮播广告与入口
    private void initCycleView(View headView) {
        cycleViewPager = (CycleViewPager) headView.findViewById(R.id.view_cycle);
        cycleViewPager.setOnCyclePageChangeListener(new CycleViewPager.OnCyclePageChangeListener() {
            @Override
            public void onCyclePageSelected(int realSelectedPosition) {
                // The carousel reports a zero-based position; the counter shows it one-based, so
                // position 0 displays "1".
                pageNumberView.setText(String.valueOf(realSelectedPosition + 1));
            }
        });

        cycleViewPager.setOnPageClickListener(new CycleViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // position indexes cycleEntities, the same list last passed to
                // cycleViewPager.setData.
                Intent intent = presenter.getCycleIntent(getContext(), cycleEntities.get(position));
                if (intent != null) {
                    HomePageFragment.this.startActivity(intent);
                }
            }
        });

        indicatorView = headView.findViewById(R.id.fl_indicator);
        cycleViewPager.setIndicatorView(indicatorView);
        pageNumberView = (TextView) headView.findViewById(R.id.tv_page);
        pageTotalView = (TextView) headView.findViewById(R.id.tv_page_total);

        entranceView = (HomePageEntranceView) headView.findViewById(R.id.view_entrance);
        entranceView.setOnItemClickListener(new HomePageEntranceView.OnEntranceClickListener() {
            @Override
            public void click(int type, String id) {
                Intent intent = presenter.getEntranceIntent(getContext(), type, id);
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
    }

    // 初始化分类
    private void initCategoryPopup() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.pw_home_category, null);
        // The popup fills the screen width and is focusable; it has a background drawable, which
        // older platform versions require before an outside touch will dismiss a PopupWindow.
        categoryPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categoryPopup.setTouchable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        v.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPopup.dismiss();
            }
        });

        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup is closed (close button, outside touch, onDestroy),
                // so it always restores the search button hidden when the popup opened.
                searchButton.setVisibility(View.VISIBLE);
            }
        });

        tagGroup = (TagGroup) v.findViewById(R.id.tg_category);
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                EventTracker.getInstance().onEvent("MainHome", "other", "categoryItem");
                //0位置是“全部”分类
                int index = presenter.getCategoryIndex(tag, categoryNames, categoryEntities);
                if (index == 0) {
                    EventTracker.getInstance().onEvent("MainHome", "other", "categoryItem(All)");
                }
                startActivity(presenter.getCategoryIntent(getContext(), tag, index));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll starts only when the banner has data; onPause mirrors this check when
        // stopping it.
        if (cycleViewPager != null && cycleEntities.size() > 0) {
            cycleViewPager.startAutoScroll();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (cycleViewPager != null && cycleEntities.size() > 0) {
            cycleViewPager.stopAutoScroll();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The banner is released and the popup dismissed, so its window does not outlive the
        // fragment; then the presenter is released and nulled.
        if (cycleViewPager != null) {
            cycleViewPager.release();
        }
        if (categoryPopup != null) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Every startActivity call from this fragment, including all click handlers above, goes
     * through the host activity. The cast requires the fragment to be hosted by MainActivity, or
     * it throws ClassCastException.
     */
    @Override
    public void startActivity(Intent intent) {
        ((MainActivity) getActivity()).startActivity(intent);
    }

    /**
     * Used at startup and by the retry button: it shows loadBaseView in state 1 with the list
     * hidden, then requests fresh data and categories.
     */
    private void reloadData() {
        listView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(1);

        presenter.refresh();
        presenter.loadCategories();
    }

    //********视图操作

    @Override
    public void showErrorView(boolean isRefresh, String tipStr) {
        if (isRefresh) {
            listView.finishRefresh(false, true);
            // The full-screen error state 3 appears only when no columns are loaded; otherwise the
            // existing columns stay visible and only the toast appears.
            if (columnEntities.size() == 0) {
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.setState(3);
                listView.setVisibility(View.GONE);
            }

        } else {
            listView.finishLoadMore(false, true);
        }
        ToastUtil.getInstance().show(tipStr);
    }

    @Override
    public void showEmptyView() {
        listView.finishRefresh(true, false);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean editable) {
        if (isRefresh) {
            // After a refresh succeeds, loadBaseView is hidden and the list is shown. A load-more
            // success only ends the footer load.
            listView.finishRefresh(true, editable);
            loadBaseView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.finishLoadMore(true, editable);
        }
    }

    @Override
    public void refreshCycleEntities(List<CycleEntity> list) {
        this.cycleEntities = list;
        // The total comes from the size of the new list, e.g. five banners fill the format
        // placeholder with 5.
        pageTotalView.setText(String.format(getResources().getString(R.string.home_cyclepage_totalpagehint), list.size()));
        cycleViewPager.setData(cycleEntities);
    }

    @Override
    public void refreshEntrances(List<EntranceEntity> list) {
        entranceView.setEntrances(list);
    }

    @Override
    public void refreshColumns(List<HomeColumnEntity> list) {
        // Adopts the presenter's list, so later loadMoreColumns calls append to that same
        // instance.
        this.columnEntities = list;
        adapter.setData(columnEntities);
    }

    @Override
    public void loadMoreColumns(List<HomeColumnEntity> list) {
        this.columnEntities.addAll(list);
        adapter.setData(columnEntities);
    }

    @Override
    public void refreshCategories(List<HomeCategoryEntity> list) {
        // The category entry becomes visible only once categories arrive; names are derived by the
        // presenter and shown as tags in the popup.
        categoryTextView.setVisibility(View.VISIBLE);
        categoryEntities = list;
        categoryNames = presenter.getCategoryNames(categoryEntities);
        tagGroup.setTags(categoryNames);
    }
}
