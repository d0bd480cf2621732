/*
 * Builds a floating overlay for the player with a text line, a progress bar and a remove button,
 * each shown or hidden on its own, plus show and hide for the whole overlay. Every constructor
 * inflates the same layout and looks up the three children before any other method can run.
 * Progress arrives as a fraction scaled to the bar's range, and remove clicks go through
 * RemoveClickListener to the listener last set.
 */
package com.quavelio.ttkankan.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class KankanPlayerFloatCoverView extends RelativeLayout {

    /**
     * A fraction from 0 to 1 maps onto 0 to 1000, giving steps of a tenth of a percent.
     */
    private final static int PROGRESS_MAX = 1000;

    private ProgressBar progressBar;
    private TextView floatText;
    private Button removeButton;
    /**
     * Package-private so RemoveClickListener can read it at click time; null until
     * setRemoveListener is called.
     */
    OnRemoveClickListener removeListener;

    public KankanPlayerFloatCoverView(Context context) {
        super(context);
        initView(context);
    }

    public KankanPlayerFloatCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KankanPlayerFloatCoverView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
    
    
    /**
     * This view is the inflate root, so the children attach directly under it and findViewById
     * finds them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.playerview_floatcoverview, this);

        floatText = (TextView) findViewById(R.id.player_floatcover_view);
        removeButton = (Button) findViewById(R.id.remove_tv);
        progressBar = (ProgressBar) findViewById(R.id.player_floatcover_progressbar);
        progressBar.setMax(PROGRESS_MAX);
        removeButton.setOnClickListener(new RemoveClickListener(this));
    }

    public void setFloatText(String text) {
        // A null or empty string leaves the current text unchanged rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            floatText.setText(text);
        }
    }

    public void showFloatText() {
        if (!floatText.isShown()) {
            floatText.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatText() {
        if (floatText.getVisibility() != View.GONE) {
            floatText.setVisibility(View.GONE);
        }
    }

    public void setProgress(float progress) {
        // Clamps out-of-range input, so 1.5 fills the bar and -0.2 empties it.
        if (progress > 1) progress = 1;
        else if (progress < 0) progress = 0;

        // The cast truncates: 0.4567 gives about 456.7, stored as 456.
        int progresValue = (int) (progress * PROGRESS_MAX);
        progressBar.setProgress(progresValue);
    }

    public void showProgress() {
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showRemoveButton() {
        if (!removeButton.isShown()) {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRemoveButton() {
        if (removeButton.getVisibility() != View.GONE) {
            removeButton.setVisibility(View.GONE);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public interface OnRemoveClickListener {

        public void onRemoveClick(View v);
    }

    /**
     * Set this before the remove button can be clicked, since RemoveClickListener calls it
     * directly.
     */
    public void setRemoveListener(OnRemoveClickListener listener) {
        this.removeListener = listener;
    }



}
