/*
 * Shows the combined search result page: up to two films, two related videos and two uploader
 * accounts, each group with a link that moves the host pager to that group's own tab. A new
 * keyword hides all three groups, swaps the page for the load view and asks SearchAllPresenter to
 * search. showContent, showNoData and showError decide whether the load view or the refreshable
 * content is visible. showTelevision, showRelated and showUp fill the rows. Pull-to-refresh
 * searches again with the current keyword without resetting pageNum, so a failed refresh keeps the
 * old results and only shows a toast.
 */
package com.alnolia.ttkk.search.view;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.alnolia.ttkk.search.presenter.SearchAllPresenter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.NumberFormatter;
import com.alnolia.ttkk.utils.ToastUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.XRefreshView;

import java.util.List;

public class SearchAllResultAllFragment extends SearchAllResultBaseFragment implements SearchKeywordListener {

    /**
     * Created with this fragment in clearSubscriptions, then destroyed and nulled in onDestroy.
     */
    private SearchAllPresenter presenter;

    /**
     * loadView and refreshView swap visibility. loadData, showNoData and a first-page showError
     * show loadView and hide refreshView, and showContent does the reverse.
     */
    private LoadBaseView loadView;
    private XRefreshView refreshView;

    /**
     * Two fixed slots for the first two film results. Any further entries are never shown here,
     * and the more link is the only way to reach them.
     */
    private LinearLayout televisionLayout1;
    private LinearLayout televisionLayout2;
    private LinearLayout televisionMoreLayout;

    private LinearLayout relatedLayout1;
    private LinearLayout relatedLayout2;
    private LinearLayout relatedMoreLayout;

    private RelativeLayout upLayout1;
    private RelativeLayout upLayout2;
    private LinearLayout upMoreLayout;

    /**
     * Resolved once in clearSubscriptions. The entity highlight methods use it to colour matched
     * text, and normalColor covers the rest of the director and actor lines.
     */
    private int highlightColor;
    private int normalColor;

    /**
     * Page number from the last showContent call. It is 0 while no content is on screen (before
     * the first showContent and after loadData), and that decides whether an error replaces the page.
     */
    private int pageNum;

    /**
     * Set by the host through setSwitchListener. Every use checks it for null, so clicks before it
     * is set only record the tracking event.
     */
    private TabSwitchListener switchListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_resultall, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clearSubscriptions();

        initViews(view);
    }

    /**
     * Creates the presenter, turns on the base class's page tracking and resolves both colours.
     * onViewCreated runs this before initViews, so the presenter exists before any listener can
     * call it.
     */
    private void clearSubscriptions() {
        presenter = new SearchAllPresenter(this);
        pageTrackingEnabled = true;

        highlightColor = getResources().getColor(R.color.color_fe4153);
        normalColor = getResources().getColor(R.color.color_9e9ea2);
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // Retry goes through loadData, restarting from pageNum 0 with the load view shown.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        refreshView = (XRefreshView) view.findViewById(R.id.view_refresh);
        // Calls the presenter directly rather than loadData. pageNum keeps its value from the last
        // showContent, so an error during a refresh leaves the content on screen.
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.search(keyword);
            }
        });

        televisionLayout1 = (LinearLayout) view.findViewById(R.id.view_television1);
        televisionLayout2 = (LinearLayout) view.findViewById(R.id.view_television2);
        televisionMoreLayout = (LinearLayout) view.findViewById(R.id.ll_televisionmore);
        // The indices 1, 2 and 3 passed here, below and in bindUp match the host's page order:
        // films, related videos, uploaders.
        televisionMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "movieMore");
                if (switchListener != null) {
                    switchListener.onTabSelected(1);
                }
            }
        });

        relatedLayout1 = (LinearLayout) view.findViewById(R.id.view_related1);
        relatedLayout2 = (LinearLayout) view.findViewById(R.id.view_related2);
        relatedMoreLayout = (LinearLayout) view.findViewById(R.id.ll_resultmore);
        relatedMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "videoMore");
                if (switchListener != null) {
                    switchListener.onTabSelected(2);
                }
            }
        });

        upLayout1 = (RelativeLayout) view.findViewById(R.id.view_up1);
        upLayout2 = (RelativeLayout) view.findViewById(R.id.view_up2);
        upMoreLayout = (LinearLayout) view.findViewById(R.id.ll_upmore);
        upMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "upMore");
                if (switchListener != null) {
                    switchListener.onTabSelected(3);
                }
            }
        });
    }

    /**
     * After this the presenter is null, and the fragment is not expected to search again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Ignores empty keywords and repeats. For example, "abc" followed by "abc" triggers no second
     * search, because the host re-sends the keyword on every page selection. A new keyword first
     * hides all rows and more links, so old results don't show while loading.
     */
    @Override
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(this.keyword)) {
            this.keyword = keyword;
            showTelevision(null, false);
            showRelated(null, false);
            showUp(null, false);
            loadData();
        }
    }

    /**
     * Resetting pageNum to 0 makes any error from this search replace the page instead of only
     * toasting.
     */
    private void loadData() {
        pageNum = 0;
        refreshView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.search(keyword);
    }

    /**
     * pageNum 0 means nothing is on screen yet, so the load view takes over. For example, after
     * showContent(1), a failed refresh only stops the spinner and shows the toast over the
     * existing results.
     */
    @Override
    public void showError(String string) {
        refreshView.stopRefresh();
        if (pageNum == 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(3);
            refreshView.setVisibility(View.GONE);
        }
        ToastUtil.getInstance().show(string);
    }

    /**
     * Unlike showError, this always replaces the page, whatever pageNum holds, and leaves pageNum
     * unchanged.
     */
    @Override
    public void showNoData() {
        refreshView.stopRefresh();
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        refreshView.setVisibility(View.GONE);
    }

    /**
     * Records the page number so that later errors can tell whether content is already showing.
     */
    @Override
    public void showContent(int pageNum) {
        this.pageNum = pageNum;
        refreshView.stopRefresh();
        loadView.setVisibility(View.GONE);
        loadView.setState(4);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * null or empty hides both slots, one entry fills only the first, and two or more fill both
     * with the rest ignored. The more link depends only on hasMore, so it can show even with no
     * rows.
     */
    @Override
    public void showTelevision(List<SearchAllResultTelevisionEntity> entities, boolean hasMore) {
        if (entities != null && entities.size() != 0) {
            if (entities.size() == 1) {
                televisionLayout1.setVisibility(View.VISIBLE);
                televisionLayout2.setVisibility(View.GONE);
                bindTelevision(televisionLayout1, entities.get(0));
            } else {
                televisionLayout1.setVisibility(View.VISIBLE);
                televisionLayout2.setVisibility(View.VISIBLE);
                bindTelevision(televisionLayout1, entities.get(0));
                bindTelevision(televisionLayout2, entities.get(1));
            }
        } else {
            televisionLayout1.setVisibility(View.GONE);
            televisionLayout2.setVisibility(View.GONE);
        }
        televisionMoreLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Same slot rules as showTelevision, applied to the related video rows.
     */
    @Override
    public void showRelated(List<SearchAllResultTelevisionRelatedEntity> entities, boolean hasMore) {
        if (entities != null && entities.size() != 0) {
            if (entities.size() == 1) {
                relatedLayout1.setVisibility(View.VISIBLE);
                relatedLayout2.setVisibility(View.GONE);
                bindRelated(relatedLayout1, entities.get(0));
            } else {
                relatedLayout1.setVisibility(View.VISIBLE);
                relatedLayout2.setVisibility(View.VISIBLE);
                bindRelated(relatedLayout1, entities.get(0));
                bindRelated(relatedLayout2, entities.get(1));
            }
        } else {
            relatedLayout1.setVisibility(View.GONE);
            relatedLayout2.setVisibility(View.GONE);
        }
        relatedMoreLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Same slot rules as showTelevision, applied to the uploader rows.
     */
    @Override
    public void showUp(List<SearchAllResultUpEntity> entities, boolean hasMore) {
        if (entities != null && entities.size() != 0) {
            if (entities.size() == 1) {
                upLayout1.setVisibility(View.VISIBLE);
                upLayout2.setVisibility(View.GONE);
                bindUp(upLayout1, entities.get(0));
            } else {
                upLayout1.setVisibility(View.VISIBLE);
                upLayout2.setVisibility(View.VISIBLE);
                bindUp(upLayout1, entities.get(0));
                bindUp(upLayout2, entities.get(1));
            }
        } else {
            upLayout1.setVisibility(View.GONE);
            upLayout2.setVisibility(View.GONE);
        }
        upMoreLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Called again each time a slot is rebound. The click listener is replaced each time, so a tap
     * opens the film now bound, passed by id under "movie_id".
     */
    public void bindTelevision(View itemView, final SearchAllResultTelevisionEntity entity) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "movieItem");
                Intent intent = new Intent();
                intent.setClass(getContext(), MovieIntroduceActivity.class);
                intent.putExtra("movie_id", entity.getId());
                startActivity(intent);
            }
        });
        ImageLoader.getInstance().load(this, entity.getCover(), (ImageView) itemView.findViewById(R.id.iv_cover),
                R.drawable.img_default_190x258, R.drawable.img_default_190x258);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(entity.getTitleHighLight(highlightColor));
        ((TextView) itemView.findViewById(R.id.tv_label)).setText(entity.getLabel());
        ((TextView) itemView.findViewById(R.id.tv_director)).setText(entity.getDirectorsHighLight(getResources().getString(R.string.director_hint), getResources().getString(R.string.director_null_hint), highlightColor, normalColor));
        ((TextView) itemView.findViewById(R.id.tv_protagonist)).setText(entity.getActorsHighLight(getResources().getString(R.string.actor_hint), getResources().getString(R.string.director_null_hint), highlightColor, normalColor));
    }

    /**
     * Opens the player with the bound video id. The uploader name falls back to the R.string.ttkk
     * text when empty, and the play count goes through NumberFormatter.
     */
    public void bindRelated(View itemView, final SearchAllResultTelevisionRelatedEntity entity) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "videoItem");
                Intent intent = new Intent();
                intent.setClass(getContext(), PlayerActivity.class);
                intent.putExtra("play_page_type", 0);
                intent.putExtra("video_id", entity.getId());
                startActivity(intent);
            }
        });
        ImageLoader.getInstance().load(this, entity.getCover(), (ImageView) itemView.findViewById(R.id.iv_content),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        ((TextView) itemView.findViewById(R.id.tv_time)).setText(entity.getDuration());
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(entity.getHighlightTitle(highlightColor));
        ((TextView) itemView.findViewById(R.id.tv_upname)).setText(TextUtils.isEmpty(entity.getUpper_name()) ? getResources().getString(R.string.ttkk) : entity.getUpper_name());
        ((TextView) itemView.findViewById(R.id.tv_playnum)).setText(NumberFormatter.format(entity.getPlay_times()));
    }

    /**
     * Tapping an uploader does not open a profile. It switches the host to the uploader tab, the
     * same as the more link.
     */
    public void bindUp(final View itemView, SearchAllResultUpEntity entity) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track("Search", "resultAll", "upItem");
                if (switchListener != null) {
                    switchListener.onTabSelected(3);
                }
            }
        });
        // The portrait arrives as a Bitmap in this callback and is only then put into iv_head.
        // That is why itemView is final.
        ImageLoader.getInstance().loadBitmap(this, entity.getPortrait(), R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> imageCallback) {
                ((ImageView) itemView.findViewById(R.id.iv_head)).setImageBitmap(bitmap);
            }
        });
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(entity.getHighLightNickname(highlightColor));
        ((TextView) itemView.findViewById(R.id.tv_follownum)).setText(entity.getFans_num() + "关注");
    }

    /**
     * The host calls this right after creating the fragment, before the fragment is shown.
     */
    public void setSwitchListener(TabSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * The index is a page position in the host's ViewPager, passed straight to setCurrentItem.
     */
    public interface TabSwitchListener {

        void onTabSelected(int index);
    }
}
