/*
 * Builds comment requests for a movie or short video, sends them through the base presenter's get
 * and post, and turns each reply into calls on one of two views. The constructor decides which
 * view is set, so methods for the preview return at once on a list presenter, and the reverse.
 * Replies may arrive after release has cleared the view, so every reply handler checks the view
 * again before using it. Sent comments and votes report nothing to a view; refusals and failures
 * are only logged.
 */
package com.alnolia.ttkk.video.comment.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.CommentVote;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.comment.view.CommentListView;
import com.alnolia.ttkk.video.comment.view.CommentView;

import rx.functions.Action1;

/**
 * Comments on a movie or a short video (the subject): loads them, sends the user's comments and
 * votes, and tells the view who is signed in. It serves the comment preview (CommentView) and the
 * full comment list (CommentListView).
 */
public class CommentPresenter extends BaseVideoPresenter {

    private static final String TAG = "CommentPresenter";

    private static final String SUBJECT_MOVIE = "movie";
    private static final String SUBJECT_VIDEO = "video";

    /**
     * Comments in the preview; it offers the full list when the total is larger.
     */
    private static final int PREVIEW_SIZE = 3;
    /**
     * Comments per page of the full list, which counts its pages with the same number.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Number of hot comments asked for when the full list starts anew.
     */
    private static final int HOT_COUNT = 3;

    /**
     * Only one of the two views is ever set, by the constructor; release sets both to null.
     */
    private CommentView commentView;
    private CommentListView listView;

    public CommentPresenter(CommentView view) {
        this.commentView = view;
    }

    public CommentPresenter(CommentListView view) {
        this.listView = view;
    }

    /**
     * Loads the preview of a movie's comments.
     */
    public void fetchComments(int movieId) {
        fetchPreview(movieId, SUBJECT_MOVIE);
    }

    /**
     * Loads the preview of a short video's comments.
     */
    public void fetchResourceComments(int videoId) {
        fetchPreview(videoId, SUBJECT_VIDEO);
    }

    /**
     * Shared by both preview entries, which differ only in subject_type; nothing is asked for when
     * no preview view is set.
     */
    private void fetchPreview(int subjectId, String subjectType) {
        if (commentView == null) {
            return;
        }
        // The preview always asks for page 1 with PREVIEW_SIZE comments, together with the current
        // user's id.
        String url = api("comments")
                .param("subject_id", subjectId)
                .param("subject_type", subjectType)
                .param("page", 1)
                .param("per_page", PREVIEW_SIZE)
                .param("user_id", currentUserId())
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                if (commentView == null) {
                    return;
                }
                // A non-zero status is a failure; a success with no comment list, or an empty one,
                // hides the preview as empty.
                if (wrapper.status != 0) {
                    commentView.hideCommentsOnFailure();
                } else if (wrapper.data == null || wrapper.data.weibo == null || wrapper.data.weibo.isEmpty()) {
                    commentView.hideCommentsEmpty();
                } else {
                    commentView.showComments(wrapper.data);
                }
            }
        }, new FailureHandler() {
            @Override
            public void call(Throwable throwable) {
                // Only while a view is attached is the throwable passed on to the base handler;
                // the overrides below touch commentView without a null check of their own.
                if (commentView != null) {
                    super.call(throwable);
                }
            }

            @Override
            protected void onNoNetwork() {
                commentView.clearSubscriptions();
            }

            @Override
            protected void onFailed() {
                commentView.hideCommentsOnFailure();
            }
        });
    }

    /**
     * Shows the signed-in user's avatar, or the default one when nobody is signed in.
     */
    public void loadUser() {
        if (commentView == null) {
            return;
        }
        // Both checks are needed: a signed-in state without a stored user also falls back to the
        // default avatar.
        if (isLoggedIn() && LoginManager.getInstance().getUser() != null) {
            commentView.showUser(LoginManager.getInstance().getUser());
        } else {
            commentView.resetAvatar();
        }
    }

    /**
     * Tells the view whether a user is signed in, so it opens the editor or the login page.
     */
    public void checkLogin() {
        if (commentView != null) {
            commentView.onLoginResult(isLoggedIn());
        }
    }

    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    /**
     * Sends a comment on a movie.
     */
    public void postComment(Comment comment, int movieId, String movieTitle) {
        sendComment(comment, movieId, SUBJECT_MOVIE, movieTitle);
    }

    /**
     * Sends a comment on a short video.
     */
    public void postResourceComment(Comment comment, int videoId, String videoTitle) {
        sendComment(comment, videoId, SUBJECT_VIDEO, videoTitle);
    }

    /**
     * Sends a comment written on the full list, whose subject is known by id only.
     */
    public void saveComment(Comment comment, int subjectId, String subjectTitle) {
        // subject_type is passed as null here, since the list knows its subject only by id.
        sendComment(comment, subjectId, null, subjectTitle);
    }

    /**
     * The list already shows the comment; a comment the server does not take is only logged.
     */
    private void sendComment(Comment comment, int subjectId, String subjectType, String subjectTitle) {
        // A null comment sends nothing; the content is the only field taken from the comment.
        if (comment == null) {
            return;
        }
        String url = api("comments").build();
        post(url, form("subject_id", subjectId, "subject_type", subjectType, "subject_title", subjectTitle,
                "content", comment.content, "user_id", currentUserId()), ResponseEntity.class,
                new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (response.isFail()) {
                            Logger.e(TAG, "comment refused: " + response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, "comment failed: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Loads one page of the full list. appendFlag 1 starts it anew (page 1) and loads the hot
     * comments too; 0 adds a further page.
     */
    public void loadComments(int subjectId, final int page, int appendFlag) {
        if (listView == null) {
            return;
        }
        // The hot comments are asked for alongside page 1, as a separate request whose reply may
        // arrive before or after the page.
        if (appendFlag == 1) {
            loadHotComments(subjectId);
        }
        // Unlike the preview, the list asks by subject_id without a subject_type, and for
        // PAGE_SIZE comments per page.
        String url = api("comments")
                .param("subject_id", subjectId)
                .param("page", page)
                .param("per_page", PAGE_SIZE)
                .param("user_id", currentUserId())
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                if (listView == null) {
                    return;
                }
                Comments comments = wrapper.data;
                // Empty covers a missing data object, a missing list, or a list with no comments.
                boolean empty = comments == null || comments.weibo == null || comments.weibo.isEmpty();
                if (wrapper.status != 0) {
                    listView.clearSubscriptions();
                } else if (empty && page <= 1) {
                    listView.showEmpty();
                } else if (empty && (comments == null || comments.misc == null || comments.weibo == null)) {
                    listView.showNoMore();
                } else {
                    listView.showComments(comments);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (listView != null) {
                    listView.clearSubscriptions();
                }
            }
        });
    }

    private void loadHotComments(int subjectId) {
        String url = api("comments/hot")
                .param("subject_id", subjectId)
                .param("count", HOT_COUNT)
                .param("user_id", currentUserId())
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                // The hot section is filled only on a successful, non-empty reply; otherwise it is
                // left as it was, and a failure is just logged.
                if (listView != null && wrapper.status == 0 && wrapper.data != null && wrapper.data.weibo != null
                        && !wrapper.data.weibo.isEmpty()) {
                    listView.showHotComments(wrapper.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(TAG, "hot comments failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Sends the user's "useful" vote on a comment; the list counts it at once, so a vote the
     * server does not take is only logged.
     */
    public void submitVote(String commentId) {
        String url = api("comment/vote").build();
        post(url, form("comment_id", commentId, "user_id", currentUserId()), CommentVote.class,
                new Action1<CommentVote>() {
                    @Override
                    public void call(CommentVote vote) {
                        // Counted as taken only if the status is 0 and data says vote is true;
                        // anything else is logged with the status.
                        if (vote.status != 0 || vote.data == null || !vote.data.vote) {
                            Logger.e(TAG, "vote refused for " + vote.status);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, "vote failed: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Drops open requests and the views; later calls do nothing.
     */
    public void release() {
        // Requests are cancelled before the views are dropped; a reply that still arrives finds
        // both views null and returns.
        cancelRequests();
        commentView = null;
        listView = null;
    }
}
