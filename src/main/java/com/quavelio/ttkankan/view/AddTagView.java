/*
 * Provides an input bar for adding a tag to a video. The user types into an emoji-checking edit
 * field and taps the submit button. onSubmitClicked then checks login state, the video id and the
 * trimmed text, tells the listener, and hands the tag to TagService with a callback bound to this
 * view. attachActivity must be given an Activity before use, because it registers the
 * soft-keyboard listener and supplies the context for the login dialog. playShowAnimation slides
 * the bar in and opens the keyboard, and pending requests are cancelled when the view leaves the
 * window.
 */
package com.quavelio.ttkankan.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.util.ActivityUtils;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.http.util.RequestUtils;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.dialog.LoginTypeDialog;
import com.quavelio.ttkankan.support.TagService;

/**
 * <p/>
 * 添加标签的view
 *
 * if(videoId == null)
 * 不能够添加标签
 */
public class AddTagView extends LinearLayout{

    String className = AddTagView.class.getSimpleName();
    private static final long SHOW_ANIMATION_MS = 200;
    Context context;
    public String videoId;

    TextView submitButton;
    ContainsEmojiEditText tagInput;
    TextWatcher textWatcher = new AddTagTextWatcher(this);
    OnTagAddListener listener;

    public AddTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_addtag into this layout as its children; initViews must run after this
        // because it looks those children up by id.
        LayoutInflater.from(context).inflate(R.layout.view_addtag, this);
        initViews();
    }

    /**
     * 初始化子视图
     */
    private void initViews(){
        submitButton = (TextView) findViewById(R.id.view_doAdd);
        submitButton.setOnClickListener(new AddButtonClickListener());
        tagInput = (ContainsEmojiEditText) findViewById(R.id.view_tagInput);
        // The emoji-check listener, the editor-action listener and the text watcher are each
        // handed this view.
        tagInput.setListener(new AddTagSendStateListener(this));
        tagInput.setOnEditorActionListener(new AddTagEditorActionListener(this));
        tagInput.addTextChangedListener(textWatcher);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * context must be an Activity: it is cast here for the keyboard listener and later used to
     * build the login dialog, so this must be called before a logged-out user taps submit.
     */
    public void attachActivity(Context context   ){
        this.context = context;
        ActivityUtils.setSoftKeyboardListener((Activity) context, new AddTagKeyboardListener(this));
    }

    public void setListener(OnTagAddListener listener) {
        this.listener = listener;
    }

    /**
     * Focus is requested first so the soft input opens for tagInput.
     */
    public void showKeyboard(){
        tagInput.requestFocus();
        ActivityUtils.showSoftInput(getContext(), tagInput);
    }

    public void hideKeyboard(){
        tagInput.clearFocus();
        ActivityUtils.hideSoftInput(getContext(), tagInput);
    }

    /**
     * Slides the view up from the bottom edge and opens the keyboard on the tag input.
     */
    public void playShowAnimation(){
        // Y moves from one of the view's own heights below (1f, RELATIVE_TO_SELF) to zero, so the
        // bar rises into place over 200 ms while X stays put.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(SHOW_ANIMATION_MS);
        startAnimation(animation);
        showKeyboard();
    }

    /**
     * Closes the keyboard; the keyboard listener then tells the owner that the view is done.
     */
    public void collapse(){
        hideKeyboard();
    }

    /**
     * The callback gets this view and the tag, so the result can be tied back to the text that was
     * sent.
     */
    private void submitTag(final String tag) {
        TagService.addTag(videoId, tag, className, new AddTagRequestCallback(this, tag));
    }

    /**
     * 点击提交按钮之后的处理逻辑
     */
    final void onSubmitClicked(){
        // Anyone not fully logged in gets the login choice dialog instead of a submit; the button
        // is re-enabled so it can be tapped again after logging in.
        if(LoginManager.getInstance().getLoginState() != LoginManager.LoginState.LOGIN_SUCCESS){
            submitButton.setEnabled(true);
            final LoginTypeDialog dialog = new LoginTypeDialog(context);
            dialog.setTitleText(ResourceUtil.getStringById(R.string.add_tag_unlogin));
            dialog.setTopButtonListener(new AddTagLoginDialogListener(this, dialog));
            dialog.setBottomButtonListener(new AddTagSimpleLoginDialogListener(this, dialog));
            dialog.show();
        }else{
            // Without a video id nothing is sent; the message goes only to Toaster.logMessage and
            // the button is turned back on.
            if(videoId == null){
                Toaster.logMessage("mVideoID 不能为空 ");
                submitButton.setEnabled(true);
                return;
            }
            // Leading and trailing spaces are dropped, so input made only of spaces counts as
            // empty.
            String tag = tagInput.getText().toString().trim();
            if(tag == null || tag.trim().length() == 0){
                Toaster.showText("什么也没有输入哦");
                return;
            }

            // The listener hears of the submission before the request is made.
            if(listener != null){
                listener.onTagSubmitted(tag);
            }
            submitTag(tag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Requests on the shared queue that AddTagRequestFilter matches for this view are
        // cancelled, so their callbacks are not delivered to a detached view.
        RequestUtils.getRequestQueue().cancelAll(new AddTagRequestFilter(this));
        super.onDetachedFromWindow();
    }


    /**
     * 提交标签之后的监听
     */
    public interface OnTagAddListener{
        /**
         * onTagSubmitted is called from onSubmitClicked with the trimmed text, just before the
         * request starts.
         */
        void onTagSubmitted(String tag);
        void onSubmitFinished(boolean hasError);
        void onSubmitSuccess(HttpPostAddVideoTagResponse response, String tag);
        void onSubmitError(com.android.volley.VolleyError volleyError, String tag);
    }

    private class AddButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_doAdd:
                    // Disabled at once so a quick second tap cannot submit twice; the login and
                    // missing-id paths of onSubmitClicked turn it back on.
                    submitButton.setEnabled(false);
                    onSubmitClicked();
                    return;
            }
        }
    }

}
