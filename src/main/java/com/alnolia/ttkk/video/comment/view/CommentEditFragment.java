/*
 * Runs a comment-writing page: a text field with cancel and send controls, whose keyboard is
 * raised when the field gains focus on resume. Sending checks the text is non-empty and at most
 * MAX_LENGTH characters. When the activity intent's open_from extra names CommentAllListFragment,
 * it returns the comment as an activity result and finishes. Otherwise it builds a Comment from
 * the logged-in user and hands it to an EditPageHost, which also hides the page. The host is
 * looked up lazily, parent fragment before activity, and cached; cancel and back press hide the
 * page through the same host.
 */
package com.alnolia.ttkk.video.comment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.video.comment.model.entity.Comment;

import com.alnolia.logging.Logger;

import com.alnolia.ttkk.utils.DateUtil;
import com.alnolia.ttkk.utils.ToastUtil;

/**
 * To implement a simple comment page
 * <p>
 * Hosting activity or fragment must implement {@link EditPageHost}
 */
public class CommentEditFragment extends KankanBaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "CommentEditFragment";

    /**
     * Null until onResume reads it; when it equals "CommentAllListFragment", cancel finishes the
     * activity and send returns an activity result instead of calling the host.
     */
    private String openFrom;
    private String openFromKey = "open_from";

    /**
     * Compared with String.length(), so 200 characters pass and 201 are rejected with a toast.
     */
    private static final int MAX_LENGTH = 200;

    private TextView tvCancel;
    private TextView tvSend;
    private EditText etComment;
    private FrameLayout flSend;
    private FrameLayout flCancel;

    /**
     * Null until ensureHost finds a parent fragment or activity implementing EditPageHost; cached
     * after that.
     */
    private EditPageHost host;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    /**
     * Both each text label and its surrounding frame get the click listener, so tapping either
     * area runs the same case in onClick.
     */
    private void bindViews(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tv_comment_cancel);
        tvSend = (TextView) view.findViewById(R.id.tv_comment_send);
        etComment = (EditText) view.findViewById(R.id.et_comment_edit);
        flSend = (FrameLayout) view.findViewById(R.id.fl_comment_send);
        flCancel = (FrameLayout) view.findViewById(R.id.fl_comment_cancel);
        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        flCancel.setOnClickListener(this);
        flSend.setOnClickListener(this);
        etComment.setOnFocusChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");
        // Gaining focus fires onFocusChange, which shows the soft keyboard.
        etComment.requestFocus();
        // Re-read on each resume; a missing extra leaves openFrom null, which selects the host
        // path.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            openFrom = intent.getStringExtra(openFromKey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_comment_cancel:
            case R.id.tv_comment_cancel:
                // From the full list page, cancel closes the whole activity rather than hiding an
                // embedded page.
                if ("CommentAllListFragment".equals(openFrom)) {
                    finishActivity();
                } else {
                    cancelEdit();
                }
                break;
            case R.id.fl_comment_send:
            case R.id.tv_comment_send:
                sendFromInput();
                break;
        }
    }
    private void finishActivity(){
        getActivity().finish();
    }
    /**
     * Returns silently if views have not been bound yet.
     */
    private void sendFromInput() {
        if (null == etComment) {
            return;
        }
        String contentStr = etComment.getText().toString();
        // The empty check comes first, so blank input gets its own toast before any length check.
        if (!TextUtils.isEmpty(contentStr)) {
            if (contentStr.length() > MAX_LENGTH) {
                ToastUtil.getInstance().show(getString(R.string.comment_edit_count_more_than_max));
                return;
            }
            // The field is cleared once the text passes validation, before the host and login
            // checks below.
            etComment.setText("");
            if (null != openFrom && openFrom.equals("CommentAllListFragment")) {
                returnComment(contentStr);
                return;
            }
            // Needs both a resolved host and a logged-in user; otherwise only a failure toast is
            // shown.
            if (ensureHost() && LoginManager.getInstance().isLoggedIn()) {
                host.hideEditPage();
                Comment comment = new Comment();
                comment.userinfo = new Comment.UserInfo();
                User user = LoginManager.getInstance().getUser();
                comment.userinfo.nickname = user.nickName;
                comment.userinfo.avatar = user.avatar;
                comment.userinfo.userid = Integer.valueOf(user.id);
                // Stamped with the current local time as year-month-day and 24-hour
                // hours:minutes:seconds.
                comment.pub_time = DateUtil.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
                comment.content = contentStr;
                // The page is hidden before the host receives the comment, and the keyboard is
                // hidden afterwards.
                host.sendComment(comment);
                hideKeyboard();
            }else {
                ToastUtil.getInstance().show("Opps,评论发送失败了呢，您可以联系客服反馈哦！");
            }
        } else {
            ToastUtil.getInstance().show("评论内容不能为空哦~");
        }
    }

    /**
     * 当在评论列表页时的评论发送逻辑
     */
    private void returnComment(String contentStr) {
        // Requires a host as well as login, even though this path reports through the activity
        // result.
        if (ensureHost() && LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();
            Intent intent = new Intent();
            intent.putExtra("content", contentStr);
            intent.putExtra("nickname", user.nickName);
            intent.putExtra("avatar", user.avatar);
            intent.putExtra("userid", Integer.valueOf(user.id));
            intent.putExtra("pub_time", DateUtil.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            // Result code 1010 with content, nickname, avatar, userid and pub_time extras, the
            // same fields the host path puts into a Comment.
            getActivity().setResult(1010, intent);
            finishActivity();
        }else {
            ToastUtil.getInstance().show("Opps,评论发送失败了呢，您可以联系客服反馈哦！");
        }
    }

    private void cancelEdit() {
        if (ensureHost()) {
            host.hideEditPage();
            hideKeyboard();
        }
    }

    /**
     * Checks the parent fragment before the activity; while neither implements EditPageHost, host
     * stays null and the lookup repeats on every call.
     */
    private boolean ensureHost() {
        if (null == host) {
            Fragment parent = getParentFragment();
            if (null != parent && parent instanceof EditPageHost) {
                host = (EditPageHost) parent;
            }
            if (null == host) {
                FragmentActivity activity = getActivity();
                if (null != activity && activity instanceof EditPageHost) {
                    host = (EditPageHost) activity;
                }
            }
        }

        return null != host;
    }

    public void clearSubscriptions() {
        if (null != etComment) {
            // Only requests focus on the field, which in turn raises the keyboard through
            // onFocusChange.
            etComment.requestFocus();
        }
    }

    private void showKeyboard() {
        if (etComment != null) {
            final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks for the keyboard even when the field was not touched directly.
            inputManager.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideKeyboard() {
        if (etComment != null) {
            final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the field's window token with no flags.
            inputManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_comment_edit:
                // Losing focus does not hide the keyboard; cancel, send and onStop do that.
                if (hasFocus) {
                    showKeyboard();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops.
        hideKeyboard();
    }

    @Override
    public boolean allowBackPress() {
        boolean handled = false;
        if (ensureHost() && host.isEditPageVisible()) {
            cancelEdit();
            handled = true;
        }
        return handled || super.allowBackPress();
    }

    /**
     * Implemented by the hosting parent fragment or activity; sendComment receives the built
     * comment, hideEditPage removes this page.
     */
    public interface EditPageHost {
        void sendComment(Comment comment);

        void hideEditPage();

        boolean isEditPageVisible();
    }

}
