/*
 * Provides a header strip that shows either a spinning loading icon or a line of text, inflated
 * from header_loading_view. Each show method switches the icon and the text between VISIBLE and
 * GONE. The loading state restarts the rotate animation, and the failure state turns the last two
 * characters of its text into a clickable link. The message state stops the animation before
 * showing text.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;

public class HeaderProgressBar extends LinearLayout {
    private ImageView progressIcon;
    private TextView progressText;

    /**
     * These strings drive logic as well as display: showTextState compares its argument with
     * loadFailedText to decide whether to add the link.
     */
    private String refreshingText = "正在刷新";
    private String loadFailedText = "加载失败，点击重试";
    private String refreshDoneText = "刷新完成";

    public HeaderProgressBar(Context context) {
        super(context);
        initViews();
    }

    public HeaderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View rootView = inflater.inflate(R.layout.header_loading_view, this);
        progressIcon = (ImageView)rootView.findViewById(R.id.progress_icon);
        progressText = (TextView)rootView.findViewById(R.id.progress_text);
    }

    public void showLoading() {
        showLoadingState(refreshingText);
    }

    public void showLoadingState(String text) {
        // Clearing first makes repeated calls restart the rotation from the beginning.
        progressIcon.clearAnimation();
        progressText.setVisibility(GONE);
        progressIcon.setVisibility(VISIBLE);
        progressIcon.setImageResource(R.drawable.ic_loading_large);

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.rotate);
        progressIcon.startAnimation(animation);
    }

    public void showLoadFailed() {
        showTextState(loadFailedText);
    }

    public void showTextState(String text) {
        progressIcon.setVisibility(GONE);
        progressText.setVisibility(VISIBLE);

        // equals compares content, so any caller passing the same failure text also gets the link.
        if (text.equals(loadFailedText)) {
            SpannableStringBuilder hitText = new SpannableStringBuilder(text);
            // Characters 7 and 8 are the last two of the failure text, the retry words; the end
            // index 9 is exclusive.
            hitText.setSpan(
                    new HeaderProgressNoopClickListener(this),
                    7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            progressText.setText(hitText);
            progressText.setLinkTextColor(ResourceUtil.getColorById(R.color.com_text_lk));
            // LinkMovementMethod routes taps on the text to the span's onClick; without it the
            // span would only change colour.
            progressText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            progressText.setText(text);
        }
    }

    public void showRefreshDone() {
        showMessage(refreshDoneText);
    }

    public void showMessage(String text) {
        progressIcon.clearAnimation();
        progressIcon.setVisibility(GONE);
        progressText.setVisibility(VISIBLE);
        progressText.setText(text);
    }

    public void setRefreshingText(String text) {
        this.refreshingText = text;
        // Also replaces the visible text at once, whichever state is showing.
        this.progressText.setText(refreshingText);
    }

    /**
     * Base for a retry link, drawn without underline in the TextPaint's link colour, which
     * setLinkTextColor above supplies; subclasses provide onClick.
     */
    public abstract class RetryLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public abstract void onClick(View widget) ;
    }
}
