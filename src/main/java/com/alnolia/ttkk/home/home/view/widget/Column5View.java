/*
 * Shows a column of several uploaders, each a Column5ChildView, between a title row and a bottom
 * divider, and handles following and unfollowing them. setData clears every child view and
 * rebuilds the title, one child per up_content entry, and the divider. A follow tap sets is_focus
 * and restyles the child at once, then sends the request; a failed response reverts that entry.
 * When the user is not logged in, a follow tap opens the login screen and records the tapped
 * index. The follow is completed the next time the window regains focus, if the user is then
 * logged in. Unfollow first asks for confirmation in a dialog that reads the recorded index.
 */
package com.alnolia.ttkk.home.home.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import com.alnolia.ttkk.utils.networkutils.ApiService;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.utils.DisplayUtil;
import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.widget.ConfirmDialog;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class Column5View extends LinearLayout {
    private Context context;
    /**
     * Index i here matches index i in entity.getUp_content(); the click and result handlers use
     * that match.
     */
    private List<Column5ChildView> childViews = new ArrayList<>();
    private View titleContainer;
    private TextView titleView;
    private HomeColumnEntity entity;
    private ConfirmDialog unfollowDialog;
    /**
     * Index waiting on login or on unfollow confirmation; -1 means none.
     */
    private int pendingPosition = -1;
    private int clickedPosition = -1; // 点击的位置，对应关注请求的返回结果
    /**
     * True only between a logged-out follow tap and the next time the window regains focus.
     */
    private boolean pendingFollow = false;

    public Column5View(Context context) {
        this(context, null);
    }

    public Column5View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Column5View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
        init();
    }

    private void initContext(Context context) {
        this.context = context;
    }

    /**
     * Only the layout is set here; the title and divider are built in setData, because
     * removeAllViews drops them on every call.
     */
    private void init() {
        initLayout();
    }

    // 初始化布局
    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    // 初始化标题
    private void initTitle() {
        titleContainer = LayoutInflater.from(context).inflate(R.layout.view_home_columntitle, this, false);
        titleView = titleContainer.findViewById(R.id.tv_title);
        addView(titleContainer);
    }

    // 初始化底部分割线
    private void initDivider() {
        View divider = new View(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context,0.5f));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    public void setData(HomeColumnEntity entity) {
        this.entity = entity;
        // Clearing first stops repeated setData calls from stacking rows. setAllViews must run
        // before setTitle because it creates titleView.
        removeAllViews();
        setAllViews(this.entity);
        setTitle(entity.getTitle(), entity.getTitle_display() == 1);
    }

    private void setTitle(String title, boolean visible) {
        // Same format as the single-uploader column: "Hot" shows as "—  Hot  —", hidden unless
        // title_display is 1.
        titleView.setText("—  " + title + "  —");
        titleContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    // 添加多个子项，即多个up主
    private void setAllViews(final HomeColumnEntity entity) {
        initTitle();
        // A fresh list keeps child indexes aligned with up_content from 0.
        childViews = new ArrayList<>();
        for (int i = 0; i < entity.getUp_content().size(); i++) {
            final HomeColumnContentEntity child = entity.getUp_content().get(i);
            final Column5ChildView childView = new Column5ChildView(this.context);
            childView.setData(child);
            final int index = i;
            childView.upInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onFollowResult reads this when a response arrives, so it always applies to
                    // the most recently tapped entry.
                    clickedPosition = index;
                    if (child.getIs_focus() == 0) {
                        EventTracker.getInstance().trackEvent("MainHome", "column5", "follow");
                        if (LoginManager.getInstance().isLoggedIn()) {
                            // The change is shown at once, before the server replies;
                            // onFollowResult undoes it if the request fails.
                            child.setIs_focus(1);
                            childView.setData(child);
                            requestFollow(child.getUp_id());
                        } else {
                            pendingPosition = index;
                            pendingFollow = true;
                            ((MainActivity)context).startActivity(new Intent(context, LoginRegisterActivity.class));
                        }
                    } else if (child.getIs_focus() == 1) {
                        // Unfollow needs a logged-in user; otherwise the tap is ignored.
                        if (!LoginManager.getInstance().isLoggedIn()) {
                            return;
                        }
                        EventTracker.getInstance().trackEvent("MainHome", "column5", "unfollow");
                        pendingPosition = index;
                        // The dialog is built once and reused; its confirm handler reads
                        // pendingPosition when pressed, not when it was built.
                        if (unfollowDialog == null) {
                            showUnfollowDialog();
                        }
                        unfollowDialog.show();
                    }
                }
            });
            childViews.add(childView);
            addView(childView);
        }
        initDivider();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus) {
            if (LoginManager.getInstance().isLoggedIn() && pendingFollow && pendingPosition >= 0) {
                // clickedPosition still holds this same index from the tap, so the follow result
                // is applied to the right entry.
                HomeColumnContentEntity child = entity.getUp_content().get(pendingPosition);
                child.setIs_focus(1);
                childViews.get(pendingPosition).setData(child);
                requestFollow(child.getUp_id());
            }
            pendingFollow = false;
            pendingPosition = -1;
        }
    }

    private void showUnfollowDialog() {
        unfollowDialog = new ConfirmDialog.ConfirmDialogBuilder(context)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.up_unfollow_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // pendingPosition was set by the tap just before show().
                        HomeColumnContentEntity child = entity.getUp_content().get(pendingPosition);
                        child.setIs_focus(0);
                        childViews.get(pendingPosition).setData(child);
                        requestUnfollow(child.getUp_id());
                        pendingPosition = -1;
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }

    /**
     * Success and error both go to onFollowResult with follow set to true, handled on the main
     * thread. An error is wrapped as a failed ResponseEntity that carries the throwable's message.
     */
    private void requestFollow(int userId) {
        ApiService.getInstance().followUp(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity bean) {
                        onFollowResult(true, bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFollowResult(true, new ResponseEntity(false, throwable.getMessage()));
                    }
                });
    }

    /**
     * Same pattern as requestFollow, with follow set to false.
     */
    private void requestUnfollow(int userId) {
        ApiService.getInstance().unfollowUp(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity bean) {
                        onFollowResult(false, bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFollowResult(false, new ResponseEntity(false, throwable.getMessage()));
                    }
                });
    }

    /**
     * Ignores a null response or a position outside the current children, for example after
     * setData rebuilt a shorter column. Any non-empty message is shown as a toast. A failure
     * restores the earlier state; a success keeps the change already shown. For example, following
     * entry 2 sets is_focus to 1, and a failed reply sets it back to 0 and shows the follow button
     * again.
     */
    private void onFollowResult(boolean follow, ResponseEntity bean) {
        if (bean == null || clickedPosition < 0 || clickedPosition >= childViews.size()) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getMessage())) {
            ToastUtil.getInstance().show(bean.getMessage());
        }
        HomeColumnContentEntity child = entity.getUp_content().get(clickedPosition);
        if (follow) {
            if (bean.isFail()) {
                child.setIs_focus(0);
                childViews.get(clickedPosition).setData(child);
            }
        } else {
            if (bean.isFail()) {
                child.setIs_focus(1);
                childViews.get(clickedPosition).setData(child);
            }
        }
    }
}
