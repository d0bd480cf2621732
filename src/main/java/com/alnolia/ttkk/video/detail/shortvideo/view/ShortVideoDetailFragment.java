/*
 * Fragment for a short video's detail page: it reads the video id from its arguments, asks a
 * presenter to load the detail and comment count, and fills in the title, upload time, tags,
 * uploader, related movies, follow state and collect state as the presenter calls back. Child
 * fragments for related videos, comments, comment editing and related movies are placed into
 * containers in this layout. The host activity may act as the video player and as a
 * comment-visibility listener; both are looked up lazily. Views are bound in onViewCreated before
 * the first load, and the presenter created there is what the click handlers and showVideoDetail
 * go through.
 */
package com.alnolia.ttkk.video.detail.shortvideo.view;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.comment.view.CommentEditFragment;
import com.alnolia.ttkk.video.comment.view.CommentFragment;
import com.alnolia.ttkk.video.comment.view.CommentVisibilityListener;
import com.alnolia.ttkk.video.detail.relatemovie.view.RelateMovieFragment;
import com.alnolia.ttkk.video.detail.shortvideo.model.biz.IVideoDetailBiz;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.play.view.PlayerEventListener;
import com.alnolia.ttkk.video.relate.view.RelateListFragment;
import com.alnolia.ttkk.video.relate.view.RelateMovieHost;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.KankanStateView;
import com.alnolia.ttkk.widget.TagGroup;

import com.alnolia.ttkk.utils.DateUtil;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.widget.ShareDialog;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.video.detail.shortvideo.presenter.VideoDetailPresenter;
import com.alnolia.ttkk.video.detail.shortvideo.presenter.VideoDetailPresenterImpl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

/**
 * Description:视频详情Fragment
 */

public class ShortVideoDetailFragment extends KankanBaseFragment
        implements View.OnClickListener,
        CommentEditFragment.EditPageHost,
        CommentFragment.EditPageOpener,
        ShortVideoDetailHost,
        ShortVideoDetailView,
        RelateMovieHost,
        TagGroup.OnTagClickListener {

    /**
     * The colon and the exclamation mark are placeholders: showVideoDetail turns them into an
     * apostrophe and a double quote, so a time of hour 10 and minute 30 ends up as 10'30".
     */
    private static final String DATE_PATTERN = "yyyy/MM/dd  HH:mm!";

    // 公共操作栏
    private TextView commentCountView;
    private ImageView cacheButton;
    private ImageView collectButton;
    private ImageView shareButton;

    // 视频标题
    private TextView titleView;
    // 上传时间
    private TextView uploadTimeView;
    private TagGroup tagGroup;

    // UP主信息
    private CircleImageView avatarView;
    private TextView upHostNameView;
    private FrameLayout focusLayout;
    private TextView focusView;

    // 相关影片区域
    private FrameLayout relateMovieContainer;

    // 相关视频区域
    private FrameLayout relateVideoContainer;

    // 评论区域
    private FrameLayout commentContainer;

    // 滚动控件
    private ScrollView scrollView;

    // 评论输入区域
    private FrameLayout commentEditContainer;

    // Up主区域
    private LinearLayout upArea;

    // 状态View
    private KankanStateView stateView;

    // 相关影片和相关视频的分割线视图
    private View dividerRelateMovie;
    private View dividerRelateVideo;

    /**
     * Created lazily in loadDetail and released and cleared in onDestroy; click handlers check it
     * for null so they do nothing once it is gone.
     */
    private VideoDetailPresenter videoDetailPresenter;

    // Fragment Hosts
    private PlayerEventListener videoPlayerHost;
    private CommentEditFragment commentEditFragment;
    private CommentVisibilityListener commentVisibilityListener;

    // 相关影片Fragment
    private RelateMovieFragment relateMovieFragment;

    private RelateListFragment relateListFragment;
    private CommentFragment commentFragment;

    // 页面参数
    private int videoId = -1;
    /**
     * Set at the end of showVideoDetail; following the uploader and opening the uploader page both
     * need it above zero.
     */
    private int upUserId = -1;
    /**
     * Comma-joined ids of the related movies, rebuilt on every showVideoDetail and passed to the
     * related-movie fragment.
     */
    private String relateMovieIds;
    /**
     * The detail last shown, whose tags the tag group shows by name.
     */
    private VideoDetail shownDetail;

    // 视频Up主头像默认图
    private int defaultAvatarRes = R.drawable.mine_headdefault_src;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists; with no arguments the id stays -1 and the page shows the
        // empty state.
        readArguments();
    }

    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            videoId = extras.getInt("video_id", -1);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_video_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because loadDetail writes to the comment count view and the
        // state view.
        bindViews(view);
        loadDetail();
    }

    private void bindViews(View view) {
        commentCountView = (TextView) view.findViewById(R.id.tv_common_bar_comment);
        cacheButton = (ImageView) view.findViewById(R.id.iv_common_bar_cache);
        collectButton = (ImageView) view.findViewById(R.id.iv_common_bar_collect);
        shareButton = (ImageView) view.findViewById(R.id.iv_common_bar_share);
        titleView = (TextView) view.findViewById(R.id.tv_video_title);
        uploadTimeView = (TextView) view.findViewById(R.id.tv_upload_time);
        tagGroup = (TagGroup) view.findViewById(R.id.tag_group);
        avatarView = (CircleImageView) view.findViewById(R.id.civ_up_host_avatar);
        upHostNameView = (TextView) view.findViewById(R.id.tv_up_host_name);

        focusLayout = (FrameLayout) view.findViewById(R.id.fl_up_focus);
        focusView = (TextView) view.findViewById(R.id.tv_focus);

        relateMovieContainer = (FrameLayout) view.findViewById(R.id.fl_relate_movie_container);
        relateVideoContainer = (FrameLayout) view.findViewById(R.id.fl_relate_video_container);
        commentContainer = (FrameLayout) view.findViewById(R.id.fl_comment_container);
        scrollView = (ScrollView) view.findViewById(R.id.sv_detail_content);
        commentEditContainer = (FrameLayout) view.findViewById(R.id.fl_comment_edit_container);

        upArea = (LinearLayout) view.findViewById(R.id.ll_up_area);
        stateView = (KankanStateView) view.findViewById(R.id.state_view);
        dividerRelateMovie = view.findViewById(R.id.divider_relate_movie);
        dividerRelateVideo = view.findViewById(R.id.divider_relate_video);


        // The default avatar shows until the uploader's picture is loaded in showVideoDetail.
        avatarView.setImageResource(defaultAvatarRes);

        commentCountView.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        cacheButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        upArea.setOnClickListener(this);
        tagGroup.setOnTagClickListener(this);

        // Retry runs the same load as the first one, using the current videoId.
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadDetail();
            }
        });

        // 隐藏缓存按钮
        cacheButton.setVisibility(View.GONE);

        // 隐藏相关影片和相关视频的分割线
        dividerRelateMovie.setVisibility(View.GONE);
        dividerRelateVideo.setVisibility(View.GONE);
    }

    /**
     * 加载视频详情
     */
    private void loadDetail() {
        // A non-positive id shows the same state as showEmpty and never reaches the presenter.
        if (videoId <= 0) {
            stateView.setState(4);
        } else {
            // One presenter is reused across reloads and video switches.
            if (videoDetailPresenter == null) {
                videoDetailPresenter = new VideoDetailPresenterImpl(this);
            }
            // Detail and comment count are requested separately, and their callbacks may arrive in
            // either order.
            videoDetailPresenter.loadVideoDetail(videoId);
            videoDetailPresenter.loadCommentCount(videoId);
            // The zero-count text stays when the video has no comments, because updateCommentCount
            // only writes counts above zero.
            commentCountView.setText(getString(R.string.comment_number_0));
            // Uses the same state value as showContent while the requests are in flight.
            stateView.setState(0);
        }
    }

    // MARK: -- Video Fragment Hosts
    @Override
    public void onVideoChanged(int videoid) {
        // Ids of zero or less are ignored, leaving the page on its current video.
        if (videoid > 0) {
            // 切换到新视频时，滚动到顶部
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
            // The field is updated before playing and loading, since playVideo receives it and
            // loadDetail reads it.
            this.videoId = videoid;
            if (hasVideoPlayer()) {
                videoPlayerHost.playVideo(videoId);
            }
            loadDetail();
            // The child fragments may still be null if onActivityCreated has not run; they are
            // created with the current id then.
            if (relateListFragment != null) {
                relateListFragment.setTargetId(videoId);
            }
            if (commentFragment != null) {
                commentFragment.setMovieId(videoId);
            }
        }
    }

    /**
     * Looks up the activity only while no player is cached, so an activity that does not implement
     * PlayerEventListener is checked again on each call.
     */
    private boolean hasVideoPlayer() {
        if (videoPlayerHost == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof PlayerEventListener) {
                videoPlayerHost = (PlayerEventListener) activity;
            }
        }
        return videoPlayerHost != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after release makes later clicks and activity results skip the
        // presenter.
        if (videoDetailPresenter != null) {
            videoDetailPresenter.release();
            videoDetailPresenter = null;
        }
    }

    private void addCommentFragment() {
        // With no valid id the comment section is not added at all.
        if (videoId > 0) {
            if (commentFragment == null) {
                commentFragment = new CommentFragment();
                Bundle args = new Bundle();
                args.putInt("comment_resource_type", 1);
                args.putInt("movie_id", videoId);
                commentFragment.setArguments(args);
            }
            // A cached instance is placed back into the container rather than rebuilt, keeping its
            // original arguments.
            replaceFragment(R.id.fl_comment_container, commentFragment);
        }
    }

    private void addRelateListFragment() {
        // Built once with the id current at that time; later switches reach it through setTargetId
        // in onVideoChanged.
        if (relateListFragment == null) {
            relateListFragment = new RelateListFragment();
            Bundle params = new Bundle();
            params.putInt("video_id", videoId);
            params.putInt("padding_left", getResources().getDimensionPixelSize(R.dimen.padding_20));
            params.putInt("padding_top", getResources().getDimensionPixelSize(R.dimen.padding_30));
            params.putInt("padding_bottom", getResources().getDimensionPixelSize(R.dimen.padding_30));
            relateListFragment.setArguments(params);
            relateListFragment.setShortVideoView(this);
        }
        replaceFragment(R.id.fl_relate_video_container, relateListFragment);
    }

    private void addRelateMovieFragment(List<VideoDetail.RelateMovie> relateMovies) {
        // Nothing happens when no related id survived filtering.
        if (!TextUtils.isEmpty(relateMovieIds)) {
            if (relateMovieFragment == null) {
                relateMovieFragment = new RelateMovieFragment();
                relateMovieFragment.setVideoDetailMovies(relateMovies);
                Bundle params = new Bundle();
                params.putString("movie_ids", relateMovieIds);
                params.putInt("padding_left", getResources().getDimensionPixelSize(R.dimen.padding_20));
                params.putInt("padding_right", getResources().getDimensionPixelSize(R.dimen.padding_20));
                params.putInt("padding_top", getResources().getDimensionPixelSize(R.dimen.padding_30));
                params.putInt("padding_bottom", getResources().getDimensionPixelSize(R.dimen.padding_30));
                params.putInt("padding_top_multiple", getResources().getDimensionPixelSize(R.dimen.padding_30));
                params.putInt("padding_bottom_multiple", getResources().getDimensionPixelSize(R.dimen.padding_30));

                relateMovieFragment.setArguments(params);
            }
            // A fragment not yet attached is placed into the container; one already attached gets
            // the new movies and ids pushed into it directly.
            if (!relateMovieFragment.isAdded()) {
                replaceFragment(R.id.fl_relate_movie_container, relateMovieFragment);
            } else {
                relateMovieFragment.setVideoDetailMovies(relateMovies);
                relateMovieFragment.setMovieIds(relateMovieIds);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Children are added here, after onViewCreated has bound the containers they go into.
        addRelateListFragment();
        addCommentFragment();
    }

    // MARK: -- Comment Fragment Hosts

    private boolean hasCommentVisibilityListener() {
        // Looked up lazily like the player host; null means visibility changes are not reported.
        if (commentVisibilityListener == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CommentVisibilityListener) {
                commentVisibilityListener = (CommentVisibilityListener) activity;
            }
        }
        return commentVisibilityListener != null;
    }

    @Override
    public void sendComment(Comment comment) {
        // The toast shows only when a comment list exists to receive the new comment.
        if (commentFragment != null) {
            commentFragment.onCommentSent(comment);
            ToastUtil.getInstance().show("评论发送成功");
        }
    }

    @Override
    public void hideEditPage() {
        // Undoes showEditPage: the scroll content comes back, the edit container is hidden and the
        // listener is told the edit page is gone.
        if (scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (commentEditContainer != null && commentEditContainer.getVisibility() != View.GONE) {
            commentEditContainer.setVisibility(View.GONE);
        }
        if (hasCommentVisibilityListener()) {
            commentVisibilityListener.onVisibilityChange(false);
        }
    }

    @Override
    public boolean isEditPageVisible() {
        return commentEditContainer != null && commentEditContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEditPage() {
        // The edit fragment is created and placed only once; later calls just change visibility.
        if (commentEditFragment == null) {
            commentEditFragment = new CommentEditFragment();
            replaceFragment(R.id.fl_comment_edit_container, commentEditFragment);
        }
        // Clearing its subscriptions happens only when the container goes from hidden to visible,
        // not on repeated calls while it is already shown.
        if (commentEditContainer != null && commentEditContainer.getVisibility() != View.VISIBLE) {
            commentEditContainer.setVisibility(View.VISIBLE);
            // 重置
            if (commentEditFragment != null) {
                commentEditFragment.clearSubscriptions();
            }
        }
        // The edit page takes the place of the scrollable detail content instead of overlaying it.
        if (scrollView != null && scrollView.getVisibility() != View.GONE) {
            scrollView.setVisibility(View.GONE);
        }
        if (hasCommentVisibilityListener()) {
            commentVisibilityListener.onVisibilityChange(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_common_bar_comment:
                scrollToComments();
                break;
            case R.id.tv_common_bar_cache:
                onCacheClick();
                break;
            case R.id.iv_common_bar_collect:
                onCollectClick();
                break;
            case R.id.iv_common_bar_share:
                onShareClick();
                break;
            case R.id.fl_up_focus:
                onFocusClick();
                break;
            case R.id.ll_up_area:
                openUpPage();
                break;
        }
    }

    private void openUpPage() {
        if (upUserId > 0) {
            Intent intent = new Intent(getActivity(), UpActivity.class);
            intent.putExtra("user_id", upUserId);
            // Request code 1013 is handled in onActivityResult to pick up the follow state changed
            // on the uploader page.
            startActivityForResult(intent, 1013);
        }
    }

    private void reloadDetail() {
        // 加载video详情内容
        loadDetail();
    }

    // -- 分享
    private void onShareClick() {
        if (videoDetailPresenter != null) {
            videoDetailPresenter.share();
        }
    }

    // -- 收藏
    private void onCollectClick() {
        if (collectButton != null && videoId > 0) {
            if (videoDetailPresenter != null) {
                // The button's selected state, set by updateCollectState and onCollectResult,
                // decides between uncollect and collect.
                if (collectButton.isSelected()) {
                    videoDetailPresenter.uncollectVideo(videoId);
                } else {
                    videoDetailPresenter.collectVideo(videoId + "");
                }
            }
        }
    }

    // -- 缓存
    private void onCacheClick() {
        ToastUtil.getInstance().show("cacheVideo");
    }

    // -- 关注
    private void onFocusClick() {
        if (focusView != null && upUserId > 0) {
            // Not logged in opens the login screen with request code 1000; a successful login
            // reloads follow and collect state in onActivityResult.
            if (!LoginManager.getInstance().isLoggedIn()) {
                ToastUtil.getInstance().show(getString(R.string.tip_log_in_first));
                Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
                startActivityForResult(intent, 1000);
            } else {
                if (videoDetailPresenter != null) {
                    // The selected state mirrors the last known follow state, so a click toggles
                    // it.
                    if (focusView.isSelected()) {
                        // 取消关注
                        videoDetailPresenter.unfocusUser(upUserId);
                    } else {
                        videoDetailPresenter.focusUser(upUserId);
                    }
                }
            }
        }
    }

    // -- 滚动Scroll区域到评论区域
    private void scrollToComments() {
        if (commentContainer != null) {
            // getTop is the container's offset inside its parent, used as the scroll target.
            int scrollToY = commentContainer.getTop();
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, scrollToY);
            }
        }
    }

    @Override
    public void clearSubscriptions() {
        if (stateView != null) {
            // Only the state view changes here; no pending presenter work is cancelled in this
            // method.
            stateView.setState(1);
        }
    }

    @Override
    public void showContent() {
        if (stateView != null) {
            stateView.setState(0);
        }
    }

    // MARK: -- View Update Interface
    @Override
    public void showVideoDetail(VideoDetail videoDetail) {
        shownDetail = videoDetail;
        // The presenter must already exist, since loadFocusState is called on it below; loadDetail
        // creates it before any load.
        titleView.setText(videoDetail.title);
        String dateInfo = DateUtil.formatTime(DATE_PATTERN, videoDetail.created_at);
        // Replacing after formatting keeps the pattern free of characters DateUtil might treat
        // specially; see DATE_PATTERN for the result.
        dateInfo = dateInfo.replace(":", "'").replace("!", "\"");
        uploadTimeView.setText(dateInfo);

        // getTagList builds the tag cache that onTagClick later uses through getTagByName.
        tagGroup.setTags(videoDetail.getTagList());
        upHostNameView.setText(videoDetail.user.nickname);
        // The default avatar is passed as both placeholder and error image; the target swaps in
        // the bitmap once it is ready.
        ImageLoader.getInstance().loadImage(this,
                videoDetail.user.avatar,
                defaultAvatarRes,
                defaultAvatarRes,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> imageCallback) {
                        avatarView.setImageBitmap(resource);
                    }
                });

        videoDetailPresenter.loadFocusState(videoDetail.user.user_id);

        // Cleared first so a video with no related movies hides the related-movie container.
        relateMovieIds = null;
        if (videoDetail.relate_movie != null && videoDetail.relate_movie.size() > 0) {
            StringBuilder movieIdString = new StringBuilder();
            // Ids of zero or less are skipped, and the comma depends on the position in the full
            // list: ids 5, 0, 7 give "5,7".
            for (int i = 0; i < videoDetail.relate_movie.size(); ++i) {
                Integer movie_id = videoDetail.relate_movie.get(i).movie_id;
                if (movie_id > 0) {
                    movieIdString.append(movie_id);
                    if (i < videoDetail.relate_movie.size() - 1) {
                        movieIdString.append(",");
                    }
                }
            }
            relateMovieIds = movieIdString.toString();
            addRelateMovieFragment(videoDetail.relate_movie);
        }
        // An empty id string, including the case where every id was filtered out, hides the
        // container.
        relateMovieContainer.setVisibility(TextUtils.isEmpty(relateMovieIds) ? View.GONE : View.VISIBLE);
        if (stateView != null) {
            stateView.setState(2);
        }
        if (commentFragment != null) {
            commentFragment.setMovieTitle(videoDetail.title);
        }
        // Set last, so follow and uploader-page clicks stay inactive until the detail has been
        // shown.
        upUserId = videoDetail.user.user_id;
    }

    @Override
    public void showError() {
        if (stateView != null) {
            stateView.setState(3);
        }
    }

    @Override
    public void showEmpty() {
        if (stateView != null) {
            stateView.setState(4);
        }
    }

    @Override
    public void updateFocusState(boolean focusRequestSuccess, boolean focusState) {
        // A failed request is shown the same as not followed, so the user can always try to
        // follow.
        if (!focusRequestSuccess || !focusState) {
            // 意味着请求失败或请求成功，但是未关注，则显示关注button
            focusView.setText(getString(R.string.focus_unfocused));
            focusView.setSelected(false);
            focusLayout.setSelected(false);

            Drawable drawable = getResources().getDrawable(R.drawable.focus_icon_pink);
            // Bounds must be set, or setCompoundDrawables draws nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            focusView.setCompoundDrawables(drawable, null, null, null);
            focusView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_03));
        } else {
            // 请求成功且已关注，则显示已关注button
            focusView.setText(getString(R.string.focus_focused));
            focusView.setSelected(true);
            focusLayout.setSelected(true);
            focusView.setCompoundDrawables(null, null, null, null);
            focusView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void updateCommentCount(Comments comments) {
        // A missing or zero count leaves the text as it is, normally the zero text set in
        // loadDetail.
        if (comments != null && comments.misc != null && comments.misc.count > 0) {
            // Locale.US keeps the digits in Western form whatever the device locale.
            String commentCount = String.format(Locale.US, getString(R.string.comment_number), comments.misc.count);
            commentCountView.setText(commentCount);
        }
    }

    @Override
    public void resetCommentCount() {
        commentCountView.setText(getString(R.string.comment_number_0));
    }

    @Override
    public void updateCollectState(boolean collectRequestSuccess, boolean collectState) {
        // A failed request is shown as not collected.
        if (!collectRequestSuccess || !collectState) {
            // 意味着请求失败或请求成功，但是未收藏，则显示收藏button
            collectButton.setSelected(false);
        } else {
            // 请求成功且已收藏，则显示已收藏button
            collectButton.setSelected(true);
        }
    }

    @Override
    public void onCollectResult(int operateType, boolean collectResult) {
        // Success toggles the button to match the operation; any failed result, or an unknown
        // type, only shows the failure toast and leaves the button as it was.
        if (operateType == 0 && collectResult) {
            collectButton.setSelected(true);
            ToastUtil.getInstance().show(getString(R.string.video_detail_collected_tip));
        } else if (operateType == 1 && collectResult) {
            collectButton.setSelected(false);
            ToastUtil.getInstance().show(getString(R.string.video_detail_un_collected_tip));
        } else {
            ToastUtil.getInstance().show(getString(R.string.collect_or_uncollect_video_failed_tip));
        }
    }

    @Override
    public void onTagClick(String tagName) {
        // Nothing opens if no detail has been shown yet or if the name does not match any tag.
        VideoDetail.Tag tag = shownDetail != null ? shownDetail.getTagByName(tagName) : null;
        if (tag != null) {
            Intent intent = new Intent(getContext(), TagsActivity.class);
            intent.putExtra("tag_id", tag.id);
            intent.putExtra("tag_title", tag.name);
            startActivity(intent);
        }
    }

    @Override
    public void onFocusResult(IVideoDetailBiz.OnFocusUserStateChangeListener.OperateType operateType, boolean success) {
        // On success the follow UI is set the same way updateFocusState does; on failure only a
        // toast is shown and the UI keeps its previous state.
        switch (operateType) {
            case FOCUS:
                if (success) {
                    // 关注成功
                    focusView.setText(getString(R.string.focus_focused));
                    focusView.setSelected(true);
                    focusLayout.setSelected(true);
                    focusView.setCompoundDrawables(null, null, null, null);
                    focusView.setCompoundDrawablePadding(0);
                    ToastUtil.getInstance().show(getString(R.string.tip_focus_succeed));
                } else {
                    // 关注失败
                    ToastUtil.getInstance().show(getString(R.string.tip_focus_failed));
                }
                break;
            case UN_FOCUS:
                if (success) {
                    // 取消关注成功
                    focusView.setText(getString(R.string.focus_unfocused));
                    focusView.setSelected(false);
                    focusLayout.setSelected(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.focus_icon_pink);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    focusView.setCompoundDrawables(drawable, null, null, null);
                    focusView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_03));

                    ToastUtil.getInstance().show(getString(R.string.tip_cancel_focus_succeed));
                } else {
                    // 取消关注失败
                    ToastUtil.getInstance().show(getString(R.string.tip_cancel_focus_failed));
                }
                break;
        }
    }


    @Override
    public void onShareResult(boolean prepared, String url,
            String content, String picUrl, String title) {
        // When not prepared, only the error toast is shown.
        if (prepared) {
            if (getActivity() != null) {
                // With no picture URL the share link itself is given as the picture.
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = url;
                }
                // The dialog is configured through create and then shown through getInstance for
                // the same activity.
                ShareDialog.create(getActivity(), url, picUrl, title, content).setShareEnabled(true);
                ShareDialog.getInstance(getActivity()).show();
                EventTracker.getInstance().onEvent("Share", "type", "typeShortVideoDetail");
            }
        } else {
            ToastUtil.getInstance().show(getString(R.string.tip_share_error));
        }
    }

    @Override
    public void loadRelatedVideo(String codes) {
        if (videoDetailPresenter != null) {
            videoDetailPresenter.loadRelatedVideo(codes);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 comes from the login screen opened by onFocusClick, 1013 from the uploader page
        // opened by openUpPage.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    if (videoDetailPresenter != null) {
                        if (upUserId > 0) {
                            videoDetailPresenter.loadFocusState(upUserId);
                        }
                        if (videoId > 0) {
                            videoDetailPresenter.loadCollectState(videoId);
                        }
                    }
                }
                break;
            case 1013:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The default is the current follow state, so a missing extra leaves the
                        // UI unchanged.
                        int focusState = data.getIntExtra("follow_state", focusView.isSelected() ? 1 : 0);
                        updateFocusState(true, focusState == 1);
                    }
                }
                break;
        }
    }


    @Override
    public boolean allowBackPress() {
        // The comment edit fragment gets the first chance to handle back before the base class.
        if (commentEditFragment != null && commentEditFragment.allowBackPress()) {
            return true;
        }
        return super.allowBackPress();
    }

    @Override
    public void setDividerRelateMovieVisible(boolean show) {
        if (dividerRelateMovie != null) {
            dividerRelateMovie.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDividerRelateVideoVisible(boolean show) {
        if (dividerRelateVideo != null) {
            dividerRelateVideo.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
