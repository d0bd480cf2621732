/*
 * Shows a short preview of one film's comments. It reads the movie id from the fragment arguments,
 * attaches a FilmCommentPresenterImpl and a FilmCommentAdapter to the list, and asks the presenter
 * to load comments. The presenter reports back through the FilmCommentView callbacks: showComments
 * fills the list, and openCommentDetail or showItemClickError handle item clicks. A "more" footer
 * is added when the reported total is larger than the preview size, and tapping it opens the full
 * list screen. The edit control opens the add-comment screen, or the login screen when the user is
 * logged out.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;
import com.alnolia.ttkk.widget.ListViewForScrollView;

import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import com.alnolia.ttkk.video.filmcomment.presenter.FilmCommentPresenter;
import com.alnolia.ttkk.video.filmcomment.presenter.FilmCommentPresenterImpl;

/**
 * 影片评论
 */

public class FilmCommentFragment extends KankanBaseFragment implements View.OnClickListener, FilmCommentView {
    private static final String TAG = "FilmCommentFragment";
    /**
     * Threshold for the "more" footer, compared with the server's total count rather than the
     * number of rows shown. A count of 12 adds the footer; a count of 5 does not.
     */
    private static final int PREVIEW_COUNT = 5;

    /**
     * Stays -1 when no argument is supplied, and setupCommentList then skips creating the
     * presenter and adapter.
     */
    private int movieId = -1;
    private TextView editView;
    private ListViewForScrollView commentListView;
    private LinearLayout noDataLayout;
    private View moreFooterView;
    /**
     * Keeps the same footer view from being added twice when showComments runs again, for example
     * after a reload from onActivityResult.
     */
    private boolean footerAdded;
    private FilmCommentAdapter commentAdapter;

    private FilmCommentPresenter commentPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_film_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: movieId must be read before setupCommentList decides whether to
        // load, and the views must be bound before the list is configured.
        loadMovieIdArgument();
        bindViews(view);
        setupCommentList();
    }

    private void loadMovieIdArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "movie_id" key keeps -1, so nothing is loaded.
            movieId = arguments.getInt("movie_id", -1);
        }
    }

    private void bindViews(View self) {
        editView = (TextView) self.findViewById(R.id.tv_edit_film_comment);
        commentListView = (ListViewForScrollView) self.findViewById(R.id.lvfsv_film_comment);
        noDataLayout = (LinearLayout) self.findViewById(R.id.ll_no_data);

        editView.setOnClickListener(this);
    }

    private void setupCommentList() {
        // With a negative id, commentPresenter and commentAdapter stay null and the list is never
        // filled. The null checks elsewhere in this class cover that case.
        if (movieId >= 0) {
            commentPresenter = new FilmCommentPresenterImpl(this);
            commentAdapter = new FilmCommentAdapter(this);
            commentListView.setAdapter(commentAdapter);
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed on. The detail screen is opened later
                    // through openCommentDetail, which receives a review id instead.
                    commentPresenter.openComment(position);
                }
            });
            commentPresenter.loadComments(movieId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void addMoreFooter() {
        // The footer is inflated only once and then reused. Its click goes to onClick, which
        // routes it by view id.
        if (moreFooterView == null) {
            moreFooterView = LayoutInflater
                    .from(getContext()).inflate(R.layout.layout_comment_more, null, false);
            moreFooterView.setOnClickListener(this);
        }
        if (!footerAdded && commentListView != null) {
            commentListView.addFooterView(moreFooterView);
            footerAdded = true;
        }
    }

    private void removeMoreFooter() {
        if (footerAdded && commentListView != null && moreFooterView != null) {
            commentListView.removeFooterView(moreFooterView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_film_comment:
                openCommentEditor();
                break;
            case R.id.fl_more:
                openFullCommentList();
                break;
            default:
                break;
        }
    }

    private void openCommentEditor() {
        // Logged-out users are sent to the login screen instead. The add screen gets the id under
        // the key "movieId", which differs from the "movie_id" argument key this fragment reads.
        if (LoginManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), CommentFilmAddActivity.class);
            intent.putExtra("movieId", movieId);
            startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginRegisterActivity.class));
        }
    }

    private void openFullCommentList() {
        Intent intent = new Intent(getActivity(), CommentFilmListActivity.class);
        intent.putExtra("movieId", movieId);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentPresenter != null) {
            commentPresenter.destroy();
            commentPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // For this request code the preview is reloaded whatever resultCode is, and only when
            // a positive movie id is present.
            case 1007:
                if(movieId>0){
                    commentPresenter.loadComments(movieId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoNetwork() {
        Logger.debug(TAG, "onNoNetwork");

    }

    @Override
    public void showComments(FilmComments filmComments) {
        // A null adapter, response or list shows the empty layout. Otherwise the rows are
        // replaced, and visibility follows count rather than the list size: a count of 0 shows the
        // empty layout even when the list has rows.
        if (commentAdapter != null && filmComments != null && filmComments.list != null) {
            commentAdapter.setComments(filmComments.list);
            if (filmComments.count > PREVIEW_COUNT) {
                addMoreFooter();
            }
        commentAdapter.notifyDataSetChanged();

        if (filmComments.count>0) {
            commentListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        }else{
            commentListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed() {
        Logger.debug(TAG, "onLoadFailed");

    }

    @Override
    public void onError() {
        Logger.debug(TAG, "onError");

    }

    @Override
    public void onLoading() {
        Logger.debug(TAG, "onLoading");

    }

    @Override
    public void openCommentDetail(String reviewId) {
        Intent intent = new Intent(getActivity(), CommentFilmDetailActivity.class);
        intent.putExtra("reviewId", reviewId);
        startActivity(intent);
    }

    @Override
    public void showItemClickError() {
        ToastUtil.getInstance().show(getString(R.string.film_comment_item_click_error_tip));
    }
}
