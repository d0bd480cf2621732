/*
 * Shows the Mine tab: a header with avatar, nickname and login prompt, and a list of menu rows
 * built by MinePresenter. initData creates the presenter and adapter, and initViews then wires the
 * views to them. Pull-to-refresh, resume and being shown again after being hidden each ask the
 * presenter to reload. The presenter answers through showSelfInfo or showError, and both end any
 * running refresh. Row taps become Intents from the presenter, except the fifth row, which opens
 * the feedback screen directly.
 */
package com.alnolia.ttkk.mine.minemvp.view;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.mine.minemvp.presenter.MinePresenter;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.minemvp.model.entity.MineEntity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.XRefreshView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment.
 */
public class MineFragment extends KankanBaseFragment implements MineView {

    private XRefreshView refreshView;
    private ListView contentList;

    private MineAdapter adapter;
    private ArrayList<MineEntity> entities;

    private ImageView headImage;
    private TextView loginText, nicknameText;
    /**
     * Last info passed to showSelfInfo, including null.
     */
    private SelfInfoEntity selfInfo;

    /**
     * Glide target that copies a loaded avatar bitmap into headImage; the same instance is passed
     * on every avatar load.
     */
    private SimpleTarget<Bitmap> avatarTarget;

    private MinePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because initViews hands the presenter to listeners and sets the
        // adapter, and both are created there.
        initData();
        initViews(view);
        refreshView.stopRefreshDelayed();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        presenter = new MinePresenter(this);
        // The menu rows are fetched once here, and this same list backs the adapter for as long as
        // the fragment lives.
        entities = presenter.getMineEntities(getContext());
        adapter = new MineAdapter(getContext(), entities, R.layout.adapter_mine_item);
        avatarTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> callback) {
                // headImage is only assigned later in initViews; this callback runs after a load
                // started in showSelfInfo, and by then the field is set.
                headImage.setImageBitmap(bitmap);
            }
        };
    }

    /**
     * 初始化Views.
     *
     * @param view
     */
    private void initViews(View view) {
        refreshView = (XRefreshView) view.findViewById(R.id.view_content);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
            }
        });
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录，是：去个人信息页，否：去登录页
                if (LoginManager.getInstance().isLoggedIn()) {
                    EventTracker.getInstance().track("MainMine", "item", "info");
                    startActivity(new Intent(getContext(), SelfInfoActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginRegisterActivity.class));
                }

            }
        });
        loginText = (TextView) view.findViewById(R.id.tv_login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进登录页
                startActivity(new Intent(getContext(), LoginRegisterActivity.class));
            }
        });
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);

        contentList = (ListView) view.findViewById(R.id.lv_content);
        // Divider height is zero because row separators come from each item's own views, which
        // isLine toggles.
        contentList.setDividerHeight(0);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by index, so reordering the list returned by getMineEntities
                // changes which row opens feedback.
                if (position == 4) {
                    // 进入  意见反馈
                    EventTracker.getInstance().track("MainMine", "item", "feedback");
                    FeedbackAPI.openFeedbackActivity();
                } else {
                    // Every other row gets its Intent from the presenter; a null Intent means the
                    // tap does nothing.
                    Intent intent = presenter.getItemIntent(getContext(), position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        contentList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //不在刷新中时才加载
        if (!refreshView.isRefreshing()) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment in place does not call onResume, so the header is reloaded
        // here; this call passes false where onResume passes true.
        if (!hidden) {
            presenter.loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and the field cleared, so the null check stops a second
        // destroy call.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showSelfInfo(SelfInfoEntity info) {
        // The refresh indicator is stopped first on every result, whether the user is logged in or
        // not.
        refreshView.stopRefresh();
        selfInfo = info;
        // A non-null info is still shown as logged out when LoginManager reports no login, so both
        // must agree before the nickname and avatar appear.
        if (info == null || !LoginManager.getInstance().isLoggedIn()) {
            //界面显示未登录
            loginText.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.mine_headdefault_src);
        } else {
            //界面显示已登录
            loginText.setVisibility(View.GONE);
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(info.getNickname());
            // The avatar URL is loaded into avatarTarget, which sets it on headImage when it is
            // ready; the default head drawable fills both drawable arguments.
            ImageLoader.getInstance().load(this, info.getAvatar(), R.drawable.mine_headdefault_src, R.drawable
                    .mine_headdefault_src, avatarTarget);
        }
    }

    @Override
    public void showError(String msg) {
        // The refresh is stopped before the message is shown, so a failed load does not leave the
        // spinner running.
        refreshView.stopRefresh();
        ToastUtil.getInstance().show(msg);
    }

    /**
     * 我的界面 适配器
     */
    private class MineAdapter extends BaseListAdapter<MineEntity> {

        MineAdapter(Context context, List<MineEntity> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, MineEntity item) {
            // Loads the row icon by resource id into iv_hint, with nicknameText as the first
            // argument and the 217x217 default for both drawable arguments.
            ImageLoader.getInstance().load(nicknameText, item.getIvSrcId(), (ImageView) holder.getView(R.id.iv_hint),
                    R.drawable.img_default_217x217, R.drawable.img_default_217x217);
            holder.setText(R.id.tv_content, item.getContent());
            // isLine drives both separator views together, so a row shows both of them or neither.
            holder.setVisible(R.id.view_rect, item.isLine());
            holder.setVisible(R.id.view_linetop, item.isLine());
        }
    }
}
