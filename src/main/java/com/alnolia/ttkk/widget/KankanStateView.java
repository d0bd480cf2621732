/*
 * Covers content with a loading spinner, a no-network panel with a reload button, or a text
 * message for load failure or error, and hides itself entirely in the content state. setState
 * records the state and shows the matching children. Every non-content state also makes the view
 * itself visible again after the content state hid it. Taps go to one retry listener: the reload
 * button always forwards them, while a tap anywhere on the view forwards only in the no-network
 * and load-failed states.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolia.ttkk.R;

/**
 * 1.加载中的loading <br>
 * 2.应用正常无网和失败的空状态 <br>
 */
public class KankanStateView extends FrameLayout {

    public static final int STATE_LOADING = 0; // 正在加载中

    public static final int STATE_NO_NET = 1; // 正常无网

    public static final int STATE_CONTENT = 2; // 隐藏

    public static final int STATE_LOAD_FAILED = 3; // 正常加载失败

    public static final int STATE_ERROR = 4; // 异常失败

    /**
     * Starts as STATE_CONTENT so that the setState(STATE_LOADING) at the end of initView passes
     * the change check and shows the spinner.
     */
    private int state = STATE_CONTENT;

    private TextView messageView;

    private LinearLayout noNetLayout;

    private TextView reloadView;

    private ProgressBar progressBar;

    private String noNetText;

    private String loadFailedText;

    private String errorText;

    private OnClickListener retryListener;


    public KankanStateView(Context context) {
        super(context);
        initView();
    }

    public KankanStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KankanStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The inflated layout must contain the four ids looked up below, because every show method
        // uses them.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_kankan_state, this, false),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView = (TextView) findViewById(R.id.tv_state);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
        reloadView = (TextView) findViewById(R.id.tv_no_net_reload);

        noNetText = getContext().getString(R.string.state_tip_no_net);
        loadFailedText = getContext().getString(R.string.state_tip_load_failed);
        errorText = getContext().getString(R.string.state_tip_error);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In STATE_ERROR, while loading, or in the content state, taps on the background
                // do nothing.
                if ((state == STATE_NO_NET || state == STATE_LOAD_FAILED) && retryListener != null)
                    retryListener.onClick(v);
            }
        });

        reloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (retryListener != null)
                    retryListener.onClick(v);
            }
        });

        setState(STATE_LOADING);
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setState(int state) {
        // Repeating the current state does nothing. An unknown value is stored but changes nothing
        // on screen.
        if (state != this.state) {
            this.state = state;
            switch (this.state) {
                case STATE_LOADING:
                    showLoading();
                    break;
                case STATE_NO_NET:
                    showNoNet();
                    break;
                case STATE_CONTENT:
                    showContent();
                    break;
                case STATE_LOAD_FAILED:
                    showLoadFailed();
                    break;
                case STATE_ERROR:
                    showError();
                    break;
            }
        }
    }

    private void showLoading() {
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    private void showNoNet() {
        messageView.setText(noNetText);
        // The text is set but kept hidden; the no-network panel carries the message in this state.
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Only the container is hidden; the children keep their visibility until the next state
        // sets them again.
        setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        messageView.setText(loadFailedText);
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    private void showError() {
        messageView.setText(errorText);
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

}
