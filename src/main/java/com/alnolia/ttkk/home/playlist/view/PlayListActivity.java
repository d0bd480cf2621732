/*
 * Shows one playlist: a header with the uploader, title, poster and comment, and below it a list
 * of movies that each have a follow button. onCreate reads the playlist id from the intent, builds
 * the views and asks the presenter to load. The presenter answers through the PlayListView
 * callbacks: refreshTitle and refreshList fill in the data, and the show*View methods switch
 * between the loading panel and the list. A follow tap flips the entity in memory first and then
 * sends the follow or unfollow request. Opening a movie sets a flag, so onStart reloads the
 * playlist when the user comes back.
 */
package com.alnolia.ttkk.home.playlist.view;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.home.playlist.presenter.PlayListPresenter;

import com.alnolia.ttkk.widget.ShareDialog;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;

import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.widget.ConfirmDialog;

import java.util.List;
import java.util.Locale;

/**
 * CLASS: 播放列表页 <br>
 */
public class PlayListActivity extends KankanBaseStartupActivity implements PlayListView {
    /**
     * Created only when a playlist id is present, and set back to null in onDestroy.
     */
    private PlayListPresenter playListPresenter;
    private Toolbar toolbar;
    private LoadBaseView loadBaseView;
    private ListView listView;
    private TextView titleView;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView timeView;
    private ImageView contentImageView;
    private TextView contentView;
    private ConfirmDialog unfollowDialog;
    private PlayListAdapter playListAdapter;
    // 当前点击的是列表中的哪一个
    private int clickedPosition;

    /**
     * -1 means the intent carried no id; in that case the activity finishes and nothing else is
     * set up.
     */
    private int playListId;
    /**
     * Set by refreshTitle and null until the first title arrives, which is why the share button
     * checks it.
     */
    private PlayListWrapper playListWrapper;
    /**
     * Replaced as a whole by refreshList; toggleFollow and sharing index into this list.
     */
    private List<PlayListEntity> playLists;
    // 跳转到电影详情页后再回来时刷新
    private boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setContentView(R.layout.activity_playlist);
        // Must run after setContentView and before the isFinishing check below, because this call
        // is what finishes the activity when the id is missing.
        clearSubscriptions();
        // 没有排单id时已经finish，不再初始化和加载
        if (isFinishing()) {
            return;
        }
        // The views must exist before loadData runs, because it touches loadBaseView and listView.
        initDataManagers();
        loadData();
    }

    /**
     * 读取排单id，创建presenter和adapter
     */
    private void clearSubscriptions() {
        // getIntExtra returns the default -1 when the extra is missing, so a missing id and an
        // explicit -1 are handled the same way.
        playListId = getIntent().getIntExtra("playListId", -1);
        if (playListId == -1) {
            finish();
        } else {
            playListPresenter = new PlayListPresenter(this);
            // The adapter is built here, before the views, so initDataManagers can attach it to
            // the list; the list data itself arrives later through refreshList.
            playListAdapter = new PlayListAdapter(this, playLists, R.layout.adapter_homemore_playlist);
        }
    }

    /**
     * 初始化视图 <br>
     */
    private void initDataManagers() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        // Only the share item is handled; any other item returns false, so the click is not
        // consumed.
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean result = false;
                        switch (item.getItemId()) {
                            // 处理分享
                            case R.id.btn_share: {
                                // 统计分享事件
                                EventTracker.getInstance().trackEvent(
                                        "HomeMore",
                                        "playlist",
                                        "playlistShare"
                                );
                                // Sharing does nothing until refreshTitle has stored the playlist,
                                // but the tap is still reported as handled.
                                if (playListWrapper != null) {
                                    // Falls back to the first movie's poster when the playlist has
                                    // no poster of its own.
                                    String poster = TextUtils.isEmpty(playListWrapper.getPoster()) ? playLists.get(0).getPoster() : playListWrapper.getPoster();
                                    // Locale.US keeps the %d digits in ASCII whatever the device
                                    // locale is.
                                    String shareUrl = String.format(Locale.US, "http://share.example/m/kandan-list.html?playlist_id=%d", playListId);
                                    // Sets up the share dialog with the link, image, title and
                                    // comment; the next line then displays it.
                                    ShareDialog.create(
                                            PlayListActivity.this,
                                            shareUrl,
                                            poster,
                                            playListWrapper.getTitle(),
                                            playListWrapper.getComment()
                                    ).setFullScreen(true);
                                    ShareDialog.with(PlayListActivity.this).show();
                                    // 跟踪分享
                                    EventTracker.getInstance().trackEvent(
                                            "Share",
                                            "type",
                                            "typePlayList"
                                    );
                                }
                                result = true;
                                break;
                            }
                            default:
                                break;
                        }
                        return result;
                    }
                }
        );
        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry repeats the whole load, which puts the loading panel back before the request is
        // sent.
        loadBaseView.getErrorRetryView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                }
        );
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
        listView.setAdapter(playListAdapter);
        // afterInit builds the header and also wires the uploader links.
        listView.addHeaderView(afterInit());
    }

    /**
     * 创建列表头部视图 <br>
     */
    private View afterInit() {
        View header = getLayoutInflater().inflate(R.layout.view_playlist_head, null, false);
        titleView = (TextView) header.findViewById(R.id.tv_title);
        headImageView = (ImageView) header.findViewById(R.id.iv_head);
        headImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads up_id from playListWrapper at tap time, so it relies on
                        // refreshTitle having run.
                        startActivity(playListPresenter.createUserIntent(PlayListActivity.this, playListWrapper.getUp_id()));
                    }
                }
        );
        nicknameView = (TextView) header.findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the same uploader page as the avatar does.
                        startActivity(playListPresenter.createUserIntent(PlayListActivity.this, playListWrapper.getUp_id()));
                    }
                }
        );
        timeView = (TextView) header.findViewById(R.id.tv_time);
        contentImageView = (ImageView) header.findViewById(R.id.iv_content);
        contentView = (TextView) header.findViewById(R.id.tv_content);
        return header;
    }

    /**
     * 创建取消关注的确认对话框
     */
    private void createUnfollowDialog() {
        // Built on the first follow tap by a logged-in user and then reused. Only the OK button
        // flips the follow state; Cancel leaves everything as it is.
        unfollowDialog = new ConfirmDialog.ConfirmDialogBuilder(PlayListActivity.this)
                .setTitle(R.string.progress_tips)
                .setMessage(R.string.up_unfollow_hint)
                .setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toggleFollow();
                            }
                        }
                )
                .setNegativeButton(
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                ).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike loadData, this reloads without showing the loading panel. Clearing the flag means
        // later starts skip the reload.
        if (shouldRefresh) {
            playListPresenter.loadPlayList(playListId);
            shouldRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the path where onCreate returned early and no presenter was
        // created.
        if (playListPresenter != null) {
            playListPresenter.detach();
            playListPresenter = null;
        }
    }

    /**
     * 加载数据 <br>
     */
    private void loadData() {
        // Shows the loading panel with state 1 and hides the list until a show*View callback swaps
        // them back.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(1);
        listView.setVisibility(View.GONE);
        // 发请求
        playListPresenter.loadPlayList(playListId);
    }

    /**
     * 切换是否关注
     */
    private void toggleFollow() {
        // clickedPosition must already have been set by a follow tap. The entity is flipped in
        // memory before any request is sent.
        PlayListEntity playListEntity = playLists.get(clickedPosition);
        if (playListEntity.isFocused()) {
            playListEntity.setIs_focused(0);
        } else {
            playListEntity.setIs_focused(1);
        }
        // Handing the same list back to the adapter redraws the row with its new state.
        playListAdapter.setData(playLists);
        // 设置后立即刷新UI，并发请求
        if (playListEntity.isFocused()) {
            // 统计排单的关注
            EventTracker.getInstance().trackEvent(
                    "HomeMore",
                    "playlist",
                    "playlistFollow"
            );
            // The new state decides the call: a movie that has just been followed sends follow,
            // and one that has just been unfollowed sends unfollow, each with the movie id.
            playListPresenter.follow(playLists.get(clickedPosition).getMovieid());
        } else {
            // 统计排单的取消关注
            EventTracker.getInstance().trackEvent(
                    "HomeMore",
                    "playlist",
                    "playlistUnfollow"
            );
            playListPresenter.unfollow(playLists.get(clickedPosition).getMovieid());
        }
    }

    @Override
    public void showErrorView(String msg) {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(3);
        listView.setVisibility(View.GONE);

        // Besides switching the panel, the error message is shown as a toast.
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmptyView() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.setState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView() {
        loadBaseView.setVisibility(View.GONE);
        loadBaseView.setState(4);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTitle(PlayListWrapper playListWrapper) {
        // Kept for later share taps and uploader links.
        this.playListWrapper = playListWrapper;
        titleView.setText(playListWrapper.getTitle());
        // The avatar is loaded through a SimpleTarget that sets the bitmap on the view itself,
        // with the default head drawable passed for both image slots.
        ImageLoader.getInstance().load(
                PlayListActivity.this,
                playListWrapper.getUp_avatar(),
                R.drawable.mine_headdefault_src,
                R.drawable.mine_headdefault_src,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap bitmap,
                            GlideAnimation<? super Bitmap> glideAnimation) {
                        headImageView.setImageBitmap(bitmap);
                    }
                }
        );
        nicknameView.setText(playListWrapper.getUp_name());
        timeView.setText(playListWrapper.getCreated_at());
        // When the playlist has no poster, the content image is hidden instead of showing a
        // default drawable.
        if (TextUtils.isEmpty(playListWrapper.getPoster())) {
            contentImageView.setVisibility(View.GONE);
        } else {
            contentImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(
                    PlayListActivity.this,
                    playListWrapper.getPoster(),
                    contentImageView,
                    R.drawable.img_default_370x210,
                    R.drawable.img_default_370x210
            );
        }
        contentView.setText(playListWrapper.getComment());
    }

    @Override
    public void refreshList(List<PlayListEntity> playLists) {
        // Keeps the reference so toggleFollow and sharing index into the same list the adapter
        // shows.
        this.playLists = playLists;
        playListAdapter.setData(this.playLists);
    }

    /**
     * Binds each movie row. The fixed labels are read into fields once, in the constructor,
     * instead of on every bind.
     */
    class PlayListAdapter extends BaseListAdapter<PlayListEntity> {
        private String typeHint = "";
        private String directorHint = "";
        private String protagonistHint = "";
        private String lengthHint = "";
        private String dateHint = "";
        private String followedHint = "";
        private String followHint = "";
        /**
         * Fallback text for an empty director list; convert also uses it for an empty actor list.
         */
        private String directorNullHint = "";
        private String typeNullHint = "";

        public PlayListAdapter(Context context, List<PlayListEntity> entities, int layoutRes) {
            super(context, entities, layoutRes);

            typeHint = this.context.getResources().getString(R.string.type_hint);
            directorHint = this.context.getResources().getString(R.string.director_hint);
            protagonistHint = this.context.getResources().getString(R.string.protagonist_hint);
            lengthHint = this.context.getResources().getString(R.string.cinemas_length_hint);
            dateHint = this.context.getResources().getString(R.string.cinemas_date_hint);
            followedHint = this.context.getResources().getString(R.string.search_followed);
            followHint = this.context.getResources().getString(R.string.search_follow);
            directorNullHint = this.context.getResources().getString(R.string.director_null_hint);
            typeNullHint = this.context.getResources().getString(R.string.type_null_hint);
        }

        @Override
        public void convert(final ViewHolder holder, final PlayListEntity entity) {
            ImageLoader.getInstance().load(
                    context,
                    entity.getPoster(),
                    (ImageView) holder.getView(R.id.iv_content),
                    R.drawable.img_default_190x258,
                    R.drawable.img_default_190x258
            );
            holder.setText(R.id.tv_name, entity.getTitle());
            holder.setText(R.id.tv_type, typeHint + (TextUtils.isEmpty(entity.getTypes()) ? typeNullHint : entity.getTypes()));
            holder.setText(R.id.tv_director, directorHint + (TextUtils.isEmpty(entity.getDirector()) ? directorNullHint : entity.getDirector()));
            holder.setText(R.id.tv_actor, protagonistHint + (TextUtils.isEmpty(entity.getActor()) ? directorNullHint : entity.getActor()));
            // lengthHint is a format string that takes the play length. When the length is exactly
            // "0", both the icon and the text are hidden; any other value, including "", stays
            // visible.
            holder.setText(R.id.tv_play_length, String.format(lengthHint, entity.getPlay_length()));
            holder.setVisible(R.id.iv_play_length, !entity.getPlay_length().equals("0"));
            holder.setVisible(R.id.tv_play_length, !entity.getPlay_length().equals("0"));
            // Dashes become slashes before formatting, so yyyy-MM-dd is shown as yyyy/MM/dd. An
            // empty date hides both the icon and the text.
            holder.setText(R.id.tv_date, String.format(dateHint, entity.getRelease_date().replaceAll("-", "/")));
            holder.setVisible(R.id.iv_date, !TextUtils.isEmpty(entity.getRelease_date()));
            holder.setVisible(R.id.tv_date, !TextUtils.isEmpty(entity.getRelease_date()));
            // Splits the score around its point, e.g. "8.5" becomes "8." and "5". A score with no
            // point is shown whole in the first part.
            String score = entity.getScore();
            // Only one digit after the point is kept: "8.75" gives "8." and "7". For "9." the
            // second part is empty, because the end index is capped at the string length.
            int point = score.indexOf('.');
            holder.setText(R.id.tv_score1, point < 0 ? score : score.substring(0, point + 1));
            holder.setText(R.id.tv_score2, point < 0 ? "" : score.substring(point + 1, Math.min(point + 2, score.length())));
            // The label, background, text colour and plus icon all switch together on the follow
            // state; the icon shows only when the movie is not followed.
            holder.setText(R.id.tv_follow, entity.isFocused() ? followedHint : followHint);
            holder.setBackgroundRes(R.id.ll_follow, entity.isFocused() ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
            holder.setTextColor(R.id.tv_follow, entity.isFocused() ? context.getResources().getColor(R.color.color_fefefe) : context.getResources().getColor(R.color.color_fe4153));
            holder.setVisible(R.id.iv_follow, !entity.isFocused());

            //整个item
            holder.setOnClickListener(R.id.rl_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 统计排单中单部电影的跳转
                    EventTracker.getInstance().trackEvent(
                            "HomeMore",
                            "playlist",
                            "playlistItem"
                    );
                    // Set before leaving, so onStart reloads the playlist when the user returns.
                    shouldRefresh = true;
                    Intent intent = new Intent(PlayListActivity.this, MovieIntroduceActivity.class);
                    intent.putExtra("movie_id", entity.getMovieid());
                    startActivity(intent);
                }
            });
            //关注
            holder.setOnClickListener(R.id.tv_follow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the login check, so it is set even when the tap only opens
                    // the login page.
                    clickedPosition = holder.getPosition();
                    if (LoginManager.getInstance().isLoggedIn()) {
                        // A followed movie asks for confirmation first; an unfollowed one is
                        // followed straight away with no dialog.
                        if (unfollowDialog == null) {
                            createUnfollowDialog();
                        }
                        if (entity.isFocused()) {
                            unfollowDialog.show();
                        } else {
                            toggleFollow();
                        }
                    } else {//未登陆时，跳转到登陆注册页面登陆
                        startActivity(new Intent(PlayListActivity.this, LoginRegisterActivity.class));
                    }

                }
            });
            holder.setText(R.id.tv_description, entity.getComment());
            // The description and the corner mark both depend on whether the movie has a comment;
            // the mark uses INVISIBLE, so it keeps its space in the layout.
            holder.setVisible(R.id.tv_description, TextUtils.isEmpty(entity.getComment()) ? false : true);
            //角标
            holder.getView(R.id.iv_mark).setVisibility(TextUtils.isEmpty(entity.getComment()) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
