/*
 * Shows a short preview list of comments for one movie or resource, the current user's avatar, and
 * an entry to write a comment. After the view is created it reads arguments, binds a
 * CommentAdapter, and asks a CommentPresenter to fetch comments and the local user. The presenter
 * answers through the CommentView callbacks: showComments fills the adapter and adds a "more"
 * footer, and showUser loads the avatar. Tapping the entry asks the presenter to check login. If
 * logged out, it opens the login screen and sets pendingLogin, so the user reload on resume opens
 * the edit page through an EditPageOpener host. onCommentSent inserts a comment locally and then
 * posts it.
 */
package com.alnolia.ttkk.video.comment.view;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.widget.ListViewForScrollView;

import com.alnolia.ttkk.video.comment.presenter.CommentPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import com.alnolia.ttkk.utils.ToastUtil;

/**
 * To implement a simple comment module including fetching and commenting
 * <p/>
 * Hosting activity or fragment must implement {@link CommentFragment.EditPageOpener}
 */
public class CommentFragment extends KankanBaseFragment implements View.OnClickListener, CommentView {

    private CircleImageView avatarView;
    private TextView editEnterView;
    private ListViewForScrollView commentList;
    private CommentAdapter adapter;
    private CommentPresenter presenter;

    private EditPageOpener host;

    /**
     * The footer is added only when the server count exceeds this, so a count of 4 adds it and 3
     * does not.
     */
    private int previewCount = 3;
    /**
     * 0 selects the movie-comment presenter calls and 1 the resource ones; any other value skips
     * fetching and posting. It defaults to 1 when arguments lack the key but stays 0 when there
     * are no arguments.
     */
    private int resourceType;
    /**
     * Keeps addFooter from adding the same footer view twice and lets removeFooter know there is
     * one to remove.
     */
    private boolean footerAdded;
    private View moreView;
    /**
     * -1 means no movie; loadComments fetches nothing until an id of 0 or more is set.
     */
    private int movieId = -1;
    private String movieTitle = "";

    private int defaultAvatar = R.drawable.mine_headdefault_src;

    /**
     * Set when the login screen is launched; cleared by showUser, which opens the edit page, or by
     * resetAvatar, which does not.
     */
    private boolean pendingLogin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first: bindViews builds the adapter with resourceType and
        // loadComments needs movieId.
        readArguments();
        bindViews(view);
        loadComments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            resourceType = args.getInt("comment_resource_type", 1);
            movieId = args.getInt("movie_id", -1);
            movieTitle = args.getString("movie_title", "");
        }
    }

    private void bindViews(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.civ_user_avatar);
        editEnterView = (TextView) view.findViewById(R.id.tv_comment_edit_enter);
        commentList = (ListViewForScrollView) view.findViewById(R.id.lvfsv_comments);
        adapter = new CommentAdapter(this, resourceType);
        commentList.setAdapter(adapter);
        editEnterView.setOnClickListener(this);
    }

    //load comments list
    private void loadComments() {
        // The default avatar stays until showUser delivers the user's picture.
        avatarView.setImageResource(defaultAvatar);
        if (movieId >= 0) {
            // Created once and reused when setMovieId triggers a reload.
            if (null == presenter) {
                presenter = new CommentPresenter(this);
            }
            switch (resourceType) {
                case 0:
                    presenter.fetchComments(movieId);
                    break;
                case 1:
                    presenter.fetchResourceComments(movieId);
                    break;
            }
            presenter.loadUser();   //FETCHING LOCAL USER'S INFO
        }
    }

    public void setMovieId(int movieId) {
        // Only positive ids reload. The footer is removed first so the new comment count decides
        // again whether it is needed.
        if (movieId > 0) {
            removeFooter();
            this.movieId = movieId;
            loadComments();
        }
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a login screen was launched; the reloaded user reaches showUser, which then
        // opens the edit page.
        if (pendingLogin && null != presenter) {
            presenter.loadUser();   //FETCHING LOCAL USER'S INFO
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_edit_enter:
                if (null != presenter) {
                    // The presenter replies through onLoginResult.
                    presenter.checkLogin();
                }
                break;
            case R.id.fl_more:
                openMoreComments();
                break;
        }
    }

    private void openMoreComments() {
        // The movie id and title reach CommentAllListFragment through its static fields; the
        // intent carries only the fragment class name.
        CommentAllListFragment.sourceType = movieId;
        CommentAllListFragment.sourceId = movieTitle;
        Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
        intent.putExtra("intent_fragment_name", CommentAllListFragment.class.getName());
        startActivity(intent);
    }

    private void requestEditPage() {
        // Same lookup order as the edit page's host, parent fragment before activity; with no
        // implementer the tap does nothing.
        if (null == host) {
            Fragment parent = getParentFragment();
            if (null != parent && parent instanceof EditPageOpener) {
                host = (EditPageOpener) parent;
            }
            if (null == host) {
                FragmentActivity activity = getActivity();
                if (null != activity && activity instanceof EditPageOpener) {
                    host = (EditPageOpener) activity;
                }
            }
        }
        if (null != host) {
            host.showEditPage();
        }
    }

    public void onCommentSent(Comment comment) {
        // Ignored when the comment is null or the adapter is not yet built.
        if (comment != null && null != adapter) {
            //Toast comment_success
            ToastUtil.getInstance().show("评论发送成功");
            // Inserted at the top and shown at once, before the presenter posts it, and the list
            // is made visible even if it had been hidden.
            adapter.addComment(0, comment);
            adapter.notifyDataSetChanged();
            commentList.setVisibility(View.VISIBLE);
            if (null != presenter) {
                switch (resourceType) {
                    case 0:
                        presenter.postComment(comment, movieId, movieTitle);
                        break;
                    case 1:
                        presenter.postResourceComment(comment, movieId, movieTitle);
                        break;
                }
            }
        }
    }

    private void addFooter() {
        if (null == moreView) {
            // Inflated once with no parent, given top padding, and routed to this fragment's
            // onClick.
            moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_more, null, false);
            moreView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_15), 0, 0);
            moreView.setOnClickListener(this);
        }
        if (!footerAdded && null != commentList) {
            commentList.addFooterView(moreView);
            footerAdded = true;
        }
    }

    private void removeFooter() {
        if (footerAdded && null != commentList && null != moreView) {
            commentList.removeFooterView(moreView);
            footerAdded = false;
        }
    }

    @Override
    public void clearSubscriptions() {
        if (null != commentList) {
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCommentsOnFailure() {
        if (null != commentList) {
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComments(Comments comments) {
        if (null != adapter && null != commentList) {
            // A null response or null weibo list hides the list as empty.
            if (null != comments && null != comments.weibo) {
                adapter.setComments(comments.weibo);
                adapter.notifyDataSetChanged();
                // misc may be null, in which case no footer is added.
                if (null != comments.misc && comments.misc.count > previewCount) {
                    addFooter();
                }
                commentList.setVisibility(View.VISIBLE);
            } else {
                hideCommentsEmpty();
            }
        } else {
            hideComments();
        }
    }

    @Override
    public void hideCommentsEmpty() {
        if (null != commentList) {
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideComments() {
        if (null != commentList) {
            commentList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUser(User user) {
        if (null != user && null != avatarView) {
            // Loads through Glide with the default avatar as placeholder and error image, then
            // sets the bitmap on the avatar view.
            ImageLoader.getInstance().load(this, user.avatar, defaultAvatar, defaultAvatar, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    avatarView.setImageBitmap(resource);
                }
            });
        }
        // The edit page opens only for a user load that followed a login launch; the flag is
        // cleared either way.
        if (pendingLogin) {
            requestEditPage();
        }
        pendingLogin = false;
    }

    @Override
    public void resetAvatar() {
        if (null != avatarView) {
            avatarView.setImageResource(defaultAvatar);
        }
        // Clearing the flag here means a failed user load after login does not open the edit page.
        pendingLogin = false;
    }

    @Override
    public void onLoginResult(boolean successful) {
        // When not logged in, it shows a tip, marks pendingLogin and starts the login screen;
        // onResume then reloads the user.
        if (!successful) {
            ToastUtil.getInstance().show(getString(R.string.comment_edit_log_in_tip));
            Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
            pendingLogin = true;
            startActivity(intent);
        } else {
            requestEditPage();
        }
    }

    /**
     * Implemented by the hosting parent fragment or activity to display the comment edit page.
     */
    public interface EditPageOpener {
        void showEditPage();
    }

}
