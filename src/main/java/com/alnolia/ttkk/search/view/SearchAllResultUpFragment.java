/*
 * Shows a paged list of uploader search results and lets the user follow or unfollow each one from
 * its row. UpResultPresenter loads pages and performs follow calls, reporting back through the
 * load callbacks and onFollowChanged. Two positions are tracked separately. selectedPosition
 * records the row opened in UpActivity, so the follow state and fan count it returns can be copied
 * back. clickedPosition records the row whose follow button was pressed, so toggleFollow and
 * onFollowChanged act on that entry. Unfollowing needs a confirm dialog, while following starts at
 * once; users who are not logged in are sent to login first.
 */
package com.alnolia.ttkk.search.view;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.search.presenter.UpResultPresenter;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索结果－UP搜索 frg
 * </pre>
 */
public class SearchAllResultUpFragment extends SearchAllResultBaseFragment implements UpResultView {
    //V
    private XListView listView;
    private LoadBaseView loadView;
    /**
     * Built lazily on the first follow-button press by a logged-in user, reused after that, and
     * cancelled in onDestroy.
     */
    private ConfirmDialog unfollowDialog;

    //M
    private UpResultPresenter presenter;
    private UpResultAdapter adapter;
    /**
     * Backing rows shared by the adapter, the click handlers and both position fields. setResults
     * replaces it and appendResults grows it.
     */
    private List<SearchAllResultUpEntity> list = new ArrayList<>();
    /**
     * Row of the last follow-button press. toggleFollow and onFollowChanged both read it, so it
     * must stay unchanged between the press and the presenter's reply.
     */
    private int clickedPosition;
    /**
     * Row last opened in UpActivity, read in onActivityResult to update that entry.
     */
    private int selectedPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchall_resultup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    /**
     * Creates the presenter and the adapter before initViews attaches them, and sets the inherited
     * dataLoaded flag.
     */
    private void initPresenter() {
        presenter = new UpResultPresenter(this);
        adapter = new UpResultAdapter(getActivity(), list, R.layout.adapter_searchall_resultup);
        dataLoaded = true;
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        listView = (XListView) view.findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true, keyword);
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(false, keyword);
            }
        });
        // Tapping a row opens UpActivity for that user with request code 1013, which
        // onActivityResult matches; the position is kept in selectedPosition.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventTracker.getInstance().onEvent("Search", "resultUp", "upItem");
                selectedPosition = i;
                Intent intent = new Intent(getActivity(), UpActivity.class);
                intent.putExtra("user_id", list.get(i).getUser_id());
                startActivityForResult(intent, 1013);
            }
        });
    }

    /**
     * 初始化取消关注确认弹框
     */
    private void showUnfollowDialog() {
        // The positive button calls toggleFollow, which reads clickedPosition when the user
        // confirms, not when the dialog was built. That is why one dialog can serve every row. The
        // negative button only closes it.
        unfollowDialog = new ConfirmDialog.ConfirmDialogBuilder(getActivity())
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.up_unfollow_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toggleFollow();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                    }
                })
                .create();
    }

    /**
     * Results without data, with another request code or without RESULT_OK are ignored, as is a
     * selectedPosition outside the current list. follow_state defaults to 0. fans_num defaults to
     * -1, meaning keep the old count. Example: follow_state 1 with no fans_num sets is_focused to
     * 1 and leaves the fan count as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
                if (selectedPosition >= 0 && selectedPosition < this.list.size()) {
                    int followState = data.getIntExtra("follow_state", 0);
                    int fansNum = data.getIntExtra("fans_num", -1);
                    SearchAllResultUpEntity entity = this.list.get(selectedPosition);
                    if (fansNum != -1) {
                        entity.setFans_num(fansNum);
                    }
                    entity.setIs_focused(followState);
                    adapter.setData(this.list);
                }
            }
        }
    }

    /**
     * Cancels the dialog before releasing the presenter; each reference is cleared so teardown
     * runs once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unfollowDialog) {
            unfollowDialog.cancel();
            unfollowDialog = null;
        }

        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * An empty or unchanged keyword is ignored. A new one is stored, the list is scrolled to the
     * top, and reload runs. listView must have been set by initViews.
     */
    @Override
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.equals(this.keyword)) {
            return;
        }

        this.keyword = keyword;
        listView.getListView().smoothScrollToPosition(0);
        reload();
    }

    /**
     * Shows the load view in state 1 over a hidden list, then asks the presenter for page one.
     */
    private void reload() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.loadData(true, keyword);
    }

    /**
     * Shows the load view in state 1 without hiding the list, then sends unfollow when the entry
     * at clickedPosition is focused and follow otherwise. The reply arrives in onFollowChanged.
     */
    private void toggleFollow() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        if (list.get(clickedPosition).isFocused()) {
            presenter.unfollow(list.get(clickedPosition).getUser_id());
        } else {
            presenter.follow(list.get(clickedPosition).getUser_id());
        }
    }

    /**
     * On a failed refresh, rows that already exist stay visible; an empty list gives way to the
     * load view in state 3. A failed next page only reaches the footer through setLoadResult. msg
     * is toasted in both cases.
     */
    @Override
    public void onLoadFailed(boolean isRefresh, String msg) {
        if (isRefresh) {//是刷新
            listView.finishLoadMore(false, true);
            if (null == list || list.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            } else {
                loadView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setLoadResult(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showLoading() {
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    /**
     * A refresh result closes the pull gesture and reveals the list. A next-page result only
     * updates the footer with hasMore.
     */
    @Override
    public void onLoadSuccess(boolean isRefresh,boolean hasMore) {
        if (isRefresh) {//是刷新
            listView.finishLoadMore(true, hasMore);
            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setLoadResult(true, hasMore);
        }
    }

    @Override
    public void setResults(List<SearchAllResultUpEntity> list) {
        this.list = list;
        adapter.setData(this.list);
    }

    @Override
    public void appendResults(List<SearchAllResultUpEntity> list) {
        this.list.addAll(list);
        adapter.setData(this.list);
    }

    /**
     * Updates the entry at clickedPosition if it is still in range. is_focused becomes 1 after a
     * successful follow or 0 after a successful unfollow, and is left unchanged on failure.
     * fans_num is overwritten with fansNum whether or not the call succeeded. Example: follow
     * false, success true, fansNum 41 sets is_focused 0 and fans_num 41. The load view is then
     * hidden and set to state 4.
     */
    @Override
    public void onFollowChanged(boolean follow, boolean success,int fansNum) {
        if (clickedPosition >= 0 && clickedPosition < this.list.size()) {
            SearchAllResultUpEntity entity = this.list.get(clickedPosition);
            if (follow) {
                if (success) {
                    entity.setIs_focused(1);
                }
            } else {
                if (success) {
                    entity.setIs_focused(0);
                }
            }
            entity.setFans_num(fansNum);
            adapter.setData(this.list);

            loadView.setVisibility(View.GONE);
            loadView.setState(4);
        }
    }

    class UpResultAdapter extends BaseListAdapter<SearchAllResultUpEntity> {

        /**
         * Read from resources in the constructor and passed to the entity to colour the matching
         * part of the nickname.
         */
        private int highlightColor;

        public UpResultAdapter(Context context, List<SearchAllResultUpEntity> list, int layoutId) {
            super(context, list, layoutId);
            highlightColor = getResources().getColor(R.color.color_fe4153);
        }

        @Override
        public void convert(final ViewHolder holder, final SearchAllResultUpEntity up) {
            // Loaded against the fragment, and the bitmap is set into this holder's ImageView in
            // the callback only while that view is still bound to the same entry.
            final ImageView headView = (ImageView) holder.getView(R.id.iv_head);
            headView.setTag(R.id.iv_head, up);
            ImageLoader.getInstance().loadImage(SearchAllResultUpFragment.this, up.getPortrait(), R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> callback) {
                    if (headView.getTag(R.id.iv_head) == up) {
                        headView.setImageBitmap(bitmap);
                    }
                }
            });
            holder.setText(R.id.tv_name, up.getHighLightNickname(highlightColor));
            // The label is the fan count followed by a fixed suffix, e.g. 120 becomes "120关注".
            holder.setText(R.id.tv_follownum,up.getFans_num() + "关注");
            // Four properties follow isFocused. A focused entry gets the followed text,
            // follow_follwed_bg, color_fefefe text and a hidden iv_follow. An unfocused one gets
            // the follow text, mine_login_bg, color_fe4153 text and a visible iv_follow.
            holder.setText(R.id.tv_follow, (up.isFocused()) ? getContext().getResources().getString(R.string.search_followed) : getContext().getResources().getString(R.string.search_follow));
            holder.setBackgroundRes(R.id.ll_follow,(up.isFocused()) ?  R.drawable.follow_follwed_bg :  R.drawable.mine_login_bg);
            holder.setTextColor(R.id.tv_follow,(up.isFocused()) ? context.getResources().getColor(R.color.color_fefefe) : context.getResources().getColor(R.color.color_fe4153));
            holder.setVisible(R.id.iv_follow,(!up.isFocused()));
            holder.setOnClickListener(R.id.tv_follow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is stored at press time, so toggleFollow, the confirm
                    // dialog and onFollowChanged all act on this row.
                    clickedPosition = holder.getPosition();
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (null == unfollowDialog) {
                            showUnfollowDialog();
                        }
                        // A followed entry needs confirmation before unfollowing; an unfollowed
                        // one is followed immediately.
                        if (up.isFocused()) {
                            unfollowDialog.show();
                        } else {
                            toggleFollow();
                        }
                    } else {
                        // Without a login, no follow call is made; the login screen opens instead.
                        startActivity(new Intent(getContext(), LoginRegisterActivity.class));
                    }
                }
            });
        }
    }
}
