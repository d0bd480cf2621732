/*
 * Profile screen for one uploader, chosen by the "user_id" intent extra, with a header card above
 * an XListView of their videos. onCreate first reads the id and builds the presenter, adapter and
 * Glide target, then wires the toolbar, LoadBaseView and list listeners, adds the header, and
 * requests the first page. UpPresenter replies through the UpView methods, which store upInfo and
 * videos and switch between the LoadBaseView states and the list. Follow and unfollow go through
 * the presenter. On back, the current follow flag and fans count are returned as the activity
 * result.
 */
package com.alnolia.ttkk.up.view;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.up.model.entity.UpInfoEntity;
import com.alnolia.ttkk.up.model.entity.UpVideoEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import com.alnolia.ttkk.up.presenter.UpPresenter;

import com.alnolia.ttkk.utils.NumberFormatter;
import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.widget.ConfirmDialog;

import java.util.List;

public class UpActivity extends KankanBaseStartupActivity implements UpView {

    /* Presenters */
    private UpPresenter presenter;
    /* Adapters */
    private UpVideoAdapter videoAdapter;
    /* Views */
    private Toolbar toolbar;
    /**
     * Overlay that shows loading and status screens. This file uses setState with 1 before each
     * request, 2 when the list is empty, 3 when an error occurs with no videos, and 4 after a
     * follow reply.
     */
    private LoadBaseView loadView;
    private XListView listView;
    private ImageView headImage;
    private TextView nicknameText;
    private TextView followsFansText;
    private TextView descriptionText;
    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;
    private TextView videoNumText;
    private ConfirmDialog unfollowDialog;
    /* Data */
    private int userId;
    /**
     * Null until refreshHead first runs. followResult and setFollowResult do nothing while it is
     * null.
     */
    private UpInfoEntity upInfo;
    /**
     * Null until refreshVideos stores the presenter's list. loadVideos then appends to that same
     * list object.
     */
    private List<UpVideoEntity> videos;

    /**
     * Glide target that puts the loaded avatar bitmap into headImage.
     */
    private SimpleTarget<Bitmap> headTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCurrentActivity(this);
        setContentView(R.layout.activity_up);

        // When the id is missing, clearSubscriptions has already called onBackPressed and left
        // presenter null, which the next check detects.
        clearSubscriptions();
        // no user_id was passed and the activity is already being closed
        if (presenter == null) {
            return;
        }
        // Order matters: afterInit adds the header to the listView found in initDataManagers, and
        // loadData uses both listView and loadView.
        initDataManagers();
        afterInit();
        loadData();
    }

    private void clearSubscriptions() {
        userId = getIntent().getIntExtra("user_id", -1);
        if(userId == -1) {
            // setFollowResult runs here too but sets no result, because upInfo is still null.
            onBackPressed();
        } else {
            presenter = new UpPresenter(this);
            // videos is still null at this point. Rows arrive later through setData in
            // refreshVideos and loadVideos.
            videoAdapter = new UpVideoAdapter(this, videos, R.layout.adapter_upvideo);
            // headImage is only assigned in afterInit. The target is used only from refreshHead,
            // which runs after the header exists.
            headTarget = new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> imageCallback) {
                    headImage.setImageBitmap(resource);
                }
            };
        }
    }

    private void initDataManagers() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Alpha 0 makes the toolbar fully transparent over the header card.
        toolbar.setBackgroundColor(Color.argb(0,255,255,255));

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        listView = (XListView) findViewById(R.id.lv_content);
        listView.setAdapter(videoAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows. With one header, tapping position 0 gives
                // -1 and is ignored, and position 3 opens videos.get(2).
                int realPosition = position - listView.getListView().getHeaderViewsCount();
                if (realPosition >= 0) {
                    EventTracker.getInstance().track("Up","up","videoItem");
                    Intent intent = new Intent(UpActivity.this, PlayerActivity.class);
                    intent.putExtra("play_page_type", 0);
                    intent.putExtra("video_id", videos.get(realPosition).getVideo_id());
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemShowListener(new XListView.OnItemShowListener() {
            @Override
            public void onScroll2(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The toolbar stays transparent while the header row (index 0) is the first
                // visible item, and turns opaque white once it scrolls off.
                if(firstVisibleItem == 0){
                    toolbar.setBackgroundColor(Color.argb(0,255,255,255));
                }else{
                    toolbar.setBackgroundColor(Color.argb(255,255,255,255));
                }
            }
        });
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-requests the first page, just as loadData does.
                presenter.requestVideos(userId);
            }

            @Override
            public void onLoadMore() {
                presenter.requestMoreVideos(false,userId);
            }
        });
    }

    private void afterInit() {
        // Inflated against the inner ListView with attachToRoot false so it gets list layout
        // params. It is added as a header at the end of this method.
        View view = getLayoutInflater().inflate(R.layout.view_upinfo_head, listView.getListView(), false);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        followsFansText = (TextView) view.findViewById(R.id.tv_follows_fans);
        descriptionText = (TextView) view.findViewById(R.id.tv_description);
        followLayout = (LinearLayout) view.findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login. A logged-in user who does not follow (is_focused 0)
                // follows directly behind the loading overlay. Otherwise the unfollow dialog is
                // shown first.
                if(LoginManager.getInstance().isLoggedIn()){
                    if(upInfo.getIs_focused() == 0) {
                        EventTracker.getInstance().track("Up","up","follow");
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setState(1);
                        presenter.follow(userId);
                    } else {
                        // The dialog is built on first use and reused afterwards.
                        if(unfollowDialog == null) {
                            createUnfollowDialog();
                        }
                        unfollowDialog.show();
                    }
                } else {
                    startActivity(new Intent(UpActivity.this, LoginRegisterActivity.class));
                }
            }
        });
        followIcon = (ImageView) view.findViewById(R.id.iv_follow);
        followText = (TextView) view.findViewById(R.id.tv_follow);
        videoNumText = (TextView) view.findViewById(R.id.tv_num);

        listView.getListView().addHeaderView(view);
    }

    private void createUnfollowDialog() {
        unfollowDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.up_unfollow_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.getInstance().track("Up","up","unfollow");
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setState(1);
                        presenter.unfollow(userId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }



    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity so the caller receives it.
        setFollowResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // presenter is null when the user_id extra was missing, so release runs only for a real
        // session.
        if(null != presenter){
            presenter.release();
            presenter = null;
        }
    }

    private void loadData() {
        // Hides the list behind the loading overlay. The list becomes visible again only in the
        // fromMore branch of showSuccessView.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
        presenter.requestVideos(userId);
    }

    /* UpView */
    @Override
    public void showErrorView(boolean fromMore, String errorMsg) {
        // With fromMore true and no videos loaded yet, the overlay switches to the error state
        // (3), whose retry view calls loadData. If some videos exist, only the list's footer is
        // updated. A toast with errorMsg is shown in every case.
        if(fromMore) {
            listView.finishLoadMore(false, true);
            if(videos == null || videos.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.setLoadResult(false, true);
        }
        ToastUtil.getInstance().show(errorMsg);
    }

    @Override
    public void showEmptyView() {
        // Ends the list operation, then covers the list with the empty state (2).
        listView.finishLoadMore(true, false);

        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }

    /**
     * 请求视频列表成功
     * @param hasMore true:还有更多 false:已经到底
     */
    @Override
    public void showSuccessView(boolean fromMore, boolean hasMore) {
        // This branch both finishes the list operation and swaps the overlay for the list, which
        // is how the list reappears after loadData. The other branch only reports the result to
        // the list.
        if(fromMore) {
            listView.finishLoadMore(true, hasMore);

            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setLoadResult(true, hasMore);
        }
    }

    @Override
    public void refreshHead(UpInfoEntity upInfo) {
        this.upInfo = upInfo;

        // Loads the avatar into headTarget, with the default head drawable used while loading and
        // on failure.
        ImageLoader.getInstance().loadBitmap(this, upInfo.getAvatar(), R.drawable.mine_headdefault_src,R.drawable.mine_headdefault_src, headTarget);
        nicknameText.setText(upInfo.getNickname());
        // Fills the format string with the focus count first and the fans count second.
        followsFansText.setText(String.format(getResources().getString(R.string.up_followfans_hint), upInfo.getFocus(),upInfo.getFans()));
        descriptionText.setText(upInfo.getDescription());
        // is_focused == 1 selects the followed style: followed background, followed text, the
        // color_fefefe text color and a hidden plus icon. Any other value selects the follow
        // style.
        followLayout.setBackgroundResource((upInfo.getIs_focused() == 1) ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
        followText.setText((upInfo.getIs_focused() == 1) ? getResources().getString(R.string.search_followed) : getResources().getString(R.string.search_follow));
        followText.setTextColor((upInfo.getIs_focused() == 1) ? getResources().getColor(R.color.color_fefefe) : getResources().getColor(R.color.color_fe4153));
        followIcon.setVisibility((upInfo.getIs_focused() == 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void followResult(boolean success, boolean isFollow, int fansNum) {
        // For isFollow true, is_focused becomes 1 on success and 0 on failure. For isFollow false
        // the flag is left unchanged. The fans count is always replaced. For example, a successful
        // follow with fansNum 11 sets is_focused 1 and fans 11, then redraws the header in the
        // followed style.
        if(this.upInfo != null) {
            if(success) {
                if(isFollow) {
                    this.upInfo.setIs_focused(1);
                }
            } else {
                if(isFollow) {
                    this.upInfo.setIs_focused(0);
                }
            }
            this.upInfo.setFans(fansNum);

            // Closes the overlay opened by the follow click or the dialog's OK button.
            loadView.setState(4);
            loadView.setVisibility(View.GONE);

            refreshHead(this.upInfo);
        }
    }

    @Override
    public void refreshVideos(List<UpVideoEntity> videos, int videoNum) {
        // Keeps the presenter's list reference, so later loadVideos calls append to it.
        this.videos = videos;
        videoAdapter.setData(this.videos);

        // Shows the total videoNum from the reply, not the size of the list.
        videoNumText.setText(String.format(getResources().getString(R.string.up_videonum), videoNum));
    }

    @Override
    public void loadVideos(List<UpVideoEntity> videos) {
        // Relies on refreshVideos having run first, since videos is null before then.
        this.videos.addAll(videos);
        videoAdapter.setData(this.videos);
    }

    //设置关注结果
    private void setFollowResult() {
        // Returns follow_state (the is_focused value) and fans_num only once header data has
        // loaded. Otherwise no result is set.
        if(this.upInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("follow_state", this.upInfo.getIs_focused());
            intent.putExtra("fans_num",this.upInfo.getFans());
            setResult(Activity.RESULT_OK,intent);
        }
    }

    /* 内部类 */
    class UpVideoAdapter extends BaseListAdapter<UpVideoEntity> {
        public UpVideoAdapter(Context context, List<UpVideoEntity> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UpVideoEntity data) {
            // The 370x210 default image is shown while the poster loads and if loading fails.
            ImageLoader.getInstance().loadImage(context, data.getPoster(), (ImageView) holder.getView(R.id.iv_content),
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);

            holder.setText(R.id.tv_time, data.getPlay_length());
            holder.setText(R.id.tv_title, data.getTitle());
            // Play and comment counts pass through NumberFormatter before display.
            holder.setText(R.id.tv_playnum, NumberFormatter.formatPlayNum(data.getPlay_num()));
            holder.setText(R.id.tv_comnum, NumberFormatter.formatCommentNum(data.getComment_num()));
        }
    }
}
