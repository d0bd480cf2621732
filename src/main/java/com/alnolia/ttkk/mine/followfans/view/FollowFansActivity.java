/*
 * Shows a paged list of followed users or fans, chosen by the "type" intent extra (1 for follows,
 * 2 for fans); a missing extra finishes the activity at once. The activity asks
 * FollowFansPresenter for pages, and the presenter calls back through the FollowFansView methods.
 * Those callbacks swap between the LoadBaseView state overlay and the XListView, and they replace
 * or extend the shared entries list that the inner adapter renders. In follow mode each row opens
 * the user's page for a result and offers an unfollow button behind a confirm dialog that is built
 * on first use. Either path removes the affected row once the change is reported.
 */
package com.alnolia.ttkk.mine.followfans.view;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.followfans.model.entity.FollowFansEntity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.mine.followfans.presenter.FollowFansPresenter;

import com.alnolia.ttkk.widget.ConfirmDialog;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import java.util.List;

public class FollowFansActivity extends KankanBaseStartupActivity implements FollowFansView {

    private FollowFansPresenter presenter;//關注和粉絲列表所用同一個

    private XListView listView;
    private List<FollowFansEntity> entries;
    private FollowFansAdapter adapter;
    /**
     * Besides the title, this decides whether rows are clickable and whether they show the
     * unfollow button.
     */
    private int type;
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Row whose unfollow button was last tapped. The dialog's confirm handler reads it, and
     * followDeleteResult reads it again, so it must not change between the request and its result.
     */
    private int selectedPosition = -1;
    /**
     * Row last opened in UpActivity. onActivityResult range-checks it against entries before
     * removing it, because the list may have been replaced in the meantime.
     */
    private int clickedPosition;
    private LoadBaseView loadBaseView;
    private ConfirmDialog unfollowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_follow_fans);
        clearSubscriptions();
        // clearSubscriptions has already called finish() for a missing type; skipping setup avoids
        // touching views and a presenter that were never created.
        if (type != -1) {
            initDataManagers();
        }
    }

    /**
     * Reads the list type, then builds the presenter and adapter. At this point entries is still
     * null; rows reach the adapter later through setData.
     */
    private void clearSubscriptions() {
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finish();
        } else {
            presenter = new FollowFansPresenter(FollowFansActivity.this);
            adapter = new FollowFansAdapter(this, entries, R.layout.adapter_mine_followfans);
        }
    }

    private void initDataManagers() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        // Any type other than 1 or 2 leaves the title as it is in the layout.
        if (type == 1) {
            titleView.setText(getResources().getString(R.string.my_follows));
        } else if (type == 2) {
            titleView.setText(getResources().getString(R.string.my_fans));
        }

        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry after an error restarts from the first page, the same as the initial load.
        loadBaseView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFollowFans();
            }
        });

        listView = (XListView) findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the follow list opens a user's page; taps on fan rows do nothing.
                if(type == 1) {
                    clickedPosition = position;

                    // 关注视频列表—Item
                    EventTracker.getInstance().onEvent("MainMine", "followFans", "item");

                    Intent intent = new Intent(FollowFansActivity.this, UpActivity.class);
                    intent.putExtra("user_id", entries.get(position).getUser_id());
                    // Request code 1013 is matched in onActivityResult, which drops this row if
                    // the user unfollowed there.
                    startActivityForResult(intent, 1013);
                }
            }
        });
        // Pull-to-refresh passes true and load-more passes false; loadFollowFans also passes true.
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.getFollowFans(true, type);
            }

            @Override
            public void onLoadMore() {
                presenter.getFollowFans(false, type);
            }
        });
        loadFollowFans();
    }

    /**
     * Builds the unfollow confirmation on the first unfollow tap only, and the cancel handler is
     * empty.
     */
    private void afterInit() {
        unfollowDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.up_unfollow_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关注视频列表—取消关注
                        EventTracker.getInstance().onEvent("MainMine", "followFans", "unfollow");

                        // Puts the overlay into state 1, the same state shown while a page loads,
                        // until followDeleteResult hides it.
                        loadBaseView.setVisibility(View.VISIBLE);
                        loadBaseView.setState(1);
                        presenter.deleteFollow(entries.get(selectedPosition).getUser_id());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }

    private void loadFollowFans() {
        // Hides the list and shows overlay state 1. The list becomes visible again only through
        // showSuccessView with isLoadMore true.
        listView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(1);
        presenter.getFollowFans(true, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1013) {
                if (resultCode == RESULT_OK) {
                    if (clickedPosition >= 0 && clickedPosition < entries.size()) {
                        // A follow_state of 0 returned by UpActivity removes the row. A missing
                        // extra reads as -1 and leaves the row in place.
                        if (data.getIntExtra("follow_state", -1) == 0) {
                            entries.remove(clickedPosition);
                            adapter.setData(entries);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when the activity finished early for a missing type, hence the
        // check.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showErrorView(boolean isLoadMore, String message) {
        // With isLoadMore true, the list loader is closed, and if nothing has been loaded yet the
        // overlay switches to error state 3, whose retry view reloads. Otherwise only the list's
        // result is set. Either way the message is toasted.
        if (isLoadMore) {
            listView.finishLoadMore(false, true);
            if (entries == null || entries.size() == 0) {
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.setLoadResult(false, true);
        }
        ToastUtil.getInstance().showToast(message);
    }

    @Override
    public void showEmptyView() {
        // Closes the list loader with no more pages and replaces the list with overlay state 2.
        listView.finishLoadMore(true, false);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(boolean isLoadMore, boolean hasMore) {
        // The true branch is the only place that shows the list and hides the overlay; hasMore is
        // passed on to the list in both branches.
        if (isLoadMore) {
            listView.finishLoadMore(true, hasMore);
            loadBaseView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setLoadResult(true, hasMore);
        }
    }

    @Override
    public void refreshData(List<FollowFansEntity> entries) {
        // Replaces the list reference itself, so later removals and appends act on the list passed
        // in.
        this.entries = entries;
        adapter.setData(this.entries);
    }

    @Override
    public void loadData(List<FollowFansEntity> entries) {
        // Appends to the current list, so it relies on refreshData having set entries first.
        this.entries.addAll(entries);
        adapter.setData(this.entries);
    }

    @Override
    public void followDeleteResult(boolean result) {
        loadBaseView.setVisibility(View.GONE);
        // Hides the overlay and sets state 4 whatever the result; the row at selectedPosition is
        // removed only on success.
        loadBaseView.setState(4);
        if (result) {
            entries.remove(selectedPosition);
            adapter.setData(entries);
        }
    }

    /**
     * Binds one FollowFansEntity per row and reads the activity's type, dialog and
     * selectedPosition fields directly.
     */
    class FollowFansAdapter extends BaseListAdapter<FollowFansEntity> {

        FollowFansAdapter(Context mContext, List<FollowFansEntity> datas, int resourceId) {
            super(mContext, datas, resourceId);
        }

        @Override
        public void convert(final ViewHolder holder, final FollowFansEntity item) {

            // The avatar loads asynchronously into iv_head through a SimpleTarget, with the
            // default head drawable given for both drawable arguments.
            ImageLoader.getInstance().loadImage(FollowFansActivity.this, item.getAvatar()
                    , R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src
                    , new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ((ImageView) holder.getView(R.id.iv_head)).setImageBitmap(resource);
                        }
                    }
            );

            holder.setText(R.id.tv_nickname, item.getNickname());
            // The unfollow button appears only in follow mode.
            holder.setVisible(R.id.ll_followed, type == 1);
            holder.setOnClickListener(R.id.ll_followed, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (unfollowDialog == null) {
                        afterInit();
                    }
                    // The holder's position is read at tap time rather than bind time, so it names
                    // the row actually tapped.
                    selectedPosition = holder.getPosition();
                    unfollowDialog.show();
                }
            });
        }
    }
}
