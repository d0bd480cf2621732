/*
 * Limits text to collapseLine lines. When the laid-out text runs longer, it shows a cut version
 * ending in an ellipsis and a clickable tip, and clicking a tip switches between the cut text and
 * the full text with a second tip. setOriginText stores the text and sets pendingTruncate. A
 * pre-draw listener fetches the Layout and calls truncateText, or polls for it every 100 ms while
 * no layout exists yet. Each setter that changes a value calls setOriginText again, so the text is
 * measured anew.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alnolia.ttkk.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 可伸缩的文本控件。<br/>
 * 支持限定显示行数，并在文本超出限定行数时使用可点按的“展开”和“收起”提示。
 */
public class CollapseTextView extends TextView {
    /**
     * Used only when the collapseLine attribute is absent. The one-argument constructor skips
     * readAttributes, so there collapseLine stays 0 and truncateText does nothing until
     * setCollapseLine sets a positive value.
     */
    private static final int DEFAULT_COLLAPSE_LINE = 4;
    private static final String DEFAULT_EXPAND_TIP = "展开";
    private static final String DEFAULT_COLLAPSE_TIP = "收起";
    /**
     * Added after the cut text, before the tip; its width together with the tip's decides how many
     * characters are cut.
     */
    private static final String ELLIPSIS = "...  ";
    private static final String SEPARATOR = "  ";

    public CollapseTextView(Context context) {
        super(context);
        init();
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public CollapseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    private int collapseLine;
    /**
     * Tip shown after the cut text; clicking it shows the full text.
     */
    private String collapseStateTip = DEFAULT_EXPAND_TIP;
    /**
     * Tip added after the full text; clicking it shows the cut text again.
     */
    private String expandStateTip = DEFAULT_COLLAPSE_TIP;
    private int collapseStateTipStyle;
    private int expandStateTipStyle;

    private String originText;
    private boolean expanded;
    private SpannableString collapsedText;
    private SpannableString expandedText;

    private Layout layout;
    /**
     * Set by setOriginText for non-empty text and cleared by truncateText once a layout exists, so
     * each set text is truncated at most once.
     */
    private boolean pendingTruncate;

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollapseTextView);
        collapseLine = ta.getInt(R.styleable.CollapseTextView_collapseLine, DEFAULT_COLLAPSE_LINE);
        collapseStateTip = ta.getString(R.styleable.CollapseTextView_collapseStateTip);
        if (TextUtils.isEmpty(collapseStateTip)) {
            collapseStateTip = DEFAULT_EXPAND_TIP;
        }
        expandStateTip = ta.getString(R.styleable.CollapseTextView_expandStateTip);
        if (TextUtils.isEmpty(expandStateTip)) {
            expandStateTip = DEFAULT_COLLAPSE_TIP;
        }
        // -1 marks a missing style; truncateText adds a TextAppearanceSpan only for ids above 0.
        collapseStateTipStyle = ta.getResourceId(R.styleable.CollapseTextView_collapseStateTipStyle, -1);
        expandStateTipStyle = ta.getResourceId(R.styleable.CollapseTextView_expandStateTipStyle, -1);
        originText = ta.getString(R.styleable.CollapseTextView_originText);
        ta.recycle();
    }

    private void init() {
        // LinkMovementMethod is needed for the ClickableSpan tips to receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The listener runs before every draw, but truncateText does nothing once pendingTruncate
        // is cleared; returning true lets each draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layout = getLayout();
                if (layout != null) {
                    truncateText();
                } else {
                    // 布局尚未生成时定时重试，超过次数后放弃
                    if (layoutSubscription != null) {
                        layoutSubscription.unsubscribe();
                    }
                    // Each pass with no layout cancels the previous poll and starts a new one.
                    // Ticks are delivered on the main thread, where getLayout is read.
                    layoutSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            retryCount++;
                            layout = getLayout();
                            if (layout != null) {
                                truncateText();
                                if (layoutSubscription != null && !layoutSubscription.isUnsubscribed()) {
                                    layoutSubscription.unsubscribe();
                                    layoutSubscription = null;
                                }
                            }

                            // Nothing here resets retryCount, so polling stops for good once more
                            // than 50 ticks have run in total, about five seconds at 100 ms each.
                            if (retryCount > MAX_RETRY_COUNT && layoutSubscription != null && !layoutSubscription.isUnsubscribed()) {
                                layoutSubscription.unsubscribe();
                                layoutSubscription = null;
                            }
                        }
                    });
                }
                return true;
            }
        });

        // In the constructors that read attributes, originText holds the originText attribute.
        // Otherwise it is null, and setOriginText sets null text without marking it pending.
        setOriginText(originText);
    }

    private static final int MAX_RETRY_COUNT = 50;
    private Subscription layoutSubscription;
    private int retryCount;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running poll so it no longer reads the layout of the detached view.
        if (layoutSubscription != null) {
            layoutSubscription.unsubscribe();
            layoutSubscription = null;
        }
    }

    public void setOriginText(String text) {
        this.originText = text;
        setText(text);
        if (!TextUtils.isEmpty(text)) {
            pendingTruncate = true;
        }
        // invalidate schedules a draw, which runs the pre-draw listener and so the truncation.
        invalidate();
    }

    private void truncateText() {
        if (pendingTruncate) {
            if (collapseLine > 0 && layout != null) {
                pendingTruncate = false;
                // Text that fits within collapseLine lines stays plain, with no tip.
                if (layout.getLineCount() > collapseLine) {
                    float ellipsisWidth = Layout.getDesiredWidth(ELLIPSIS + collapseStateTip, getPaint());

                    // Walks back from the end of the last shown line until the cut tail is at
                    // least as wide as the ellipsis plus the tip. Example: if that line spans
                    // characters 90 to 120 and the last six characters are the first tail wide
                    // enough, lineCheckIndex goes 119, 118 … 114. The shown text is then
                    // characters 0 to 113, followed by "...  " and the tip.
                    int preLastLineEnd = layout.getLineEnd(collapseLine - 1);
                    int lineCheckIndex = preLastLineEnd - 1;
                    // The cut goes back no further than the start of the last line shown.
                    while (lineCheckIndex > layout.getLineStart(collapseLine - 1)
                            && Layout.getDesiredWidth(originText.substring(lineCheckIndex, preLastLineEnd), getPaint()) < ellipsisWidth) {
                        lineCheckIndex--;
                    }
                    String collapsedStatePrefix = originText.substring(0, lineCheckIndex) + ELLIPSIS;
                    collapsedText = new SpannableString(collapsedStatePrefix + collapseStateTip);
                    // Only the tip range, from the prefix length to the end, is clickable;
                    // clicking it shows the full text and sets expanded to false.
                    collapsedText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            setText(expandedText, BufferType.SPANNABLE);
                            expanded = false;
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Keeps the link colour from super but drops the underline.
                            ds.setUnderlineText(false);
                        }
                    }, collapsedStatePrefix.length(), collapsedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (collapseStateTipStyle > 0) {
                        collapsedText.setSpan(new TextAppearanceSpan(getContext(), collapseStateTipStyle),
                                collapsedStatePrefix.length(), collapsedText.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    String expandedStatePrefix = originText + SEPARATOR;
                    expandedText = new SpannableString(expandedStatePrefix + expandStateTip);
                    // Clicking the tip after the full text shows the cut text again and sets
                    // expanded to true.
                    expandedText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            setText(collapsedText, BufferType.SPANNABLE);
                            expanded = true;
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, expandedStatePrefix.length(), expandedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (expandStateTipStyle > 0) {
                        expandedText.setSpan(new TextAppearanceSpan(getContext(), expandStateTipStyle),
                                expandedStatePrefix.length(), expandedText.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // The cut text is shown first.
                    setText(collapsedText, BufferType.SPANNABLE);
                    expanded = true;
                }
            }
        }
    }

    public int getCollapseLine() {
        return collapseLine;
    }

    /**
     * A changed value shows the plain originText again, to be truncated anew.
     */
    public void setCollapseLine(int collapseLine) {
        if (this.collapseLine != collapseLine) {
            this.collapseLine = collapseLine;
            setOriginText(originText);
        }
    }

    public String getCollapseStateTip() {
        return collapseStateTip;
    }

    public void setCollapseStateTip(String collapseStateTip) {
        // The comparison handles null, so setting the same tip again, including null twice, does
        // not measure the text again.
        if ((collapseStateTip == null && this.collapseStateTip != null) || (collapseStateTip != null && !collapseStateTip.equals(this.collapseStateTip))) {
            this.collapseStateTip = collapseStateTip;
            setOriginText(originText);
        }
    }

    public String getExpandStateTip() {
        return expandStateTip;
    }

    public void setExpandStateTip(String expandStateTip) {
        if ((expandStateTip == null && this.expandStateTip != null) || (expandStateTip != null && !expandStateTip.equals(this.expandStateTip))) {
            this.expandStateTip = expandStateTip;
            setOriginText(originText);
        }
    }

    public String getOriginText() {
        return originText;
    }

    public int getCollapseStateTipStyle() {
        return collapseStateTipStyle;
    }

    public void setCollapseStateTipStyle(int collapseStateTipStyle) {
        // A changed style id measures the text again; as in truncateText, only ids above 0 take
        // effect.
        if (this.collapseStateTipStyle != collapseStateTipStyle) {
            this.collapseStateTipStyle = collapseStateTipStyle;
            setOriginText(originText);
        }
    }

    public int getExpandStateTipStyle() {
        return expandStateTipStyle;
    }

    public void setExpandStateTipStyle(int expandStateTipStyle) {
        if (this.expandStateTipStyle != expandStateTipStyle) {
            this.expandStateTipStyle = expandStateTipStyle;
            setOriginText(originText);
        }
    }

}
