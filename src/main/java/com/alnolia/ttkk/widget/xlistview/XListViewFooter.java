/*
 * Builds a list footer from a 40 dp RelativeLayout holding an inflated loading view and a centered
 * hint text. setState stores one of three states and shows the loading view, the hint, or neither.
 * showAllLoaded and showLoadMoreHint also reset the footer's own list layout params. The inner
 * layout's bottom margin is exposed so the footer can be stretched and sprung back.
 */
package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.DisplayUtil;

public class XListViewFooter extends LinearLayout {

    public final static int STATE_IDLE = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_NO_MORE = 2;

    private RelativeLayout contentLayout;
    private View loadingView;
    private TextView hintText;

    /**
     * -1 matches no constant, so a check against STATE_IDLE fails until setState runs.
     */
    private int state = -1;

    /**
     * 40 dp in pixels, used as the inner layout height in each display mode.
     */
    private int footerHeight;


    public XListViewFooter(Context context) {
        super(context);
        initViews(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        initContainer(context);
        initLoadingView(context);
        initHintText(context);
    }

    private void initContainer(Context context) {
        setGravity(Gravity.TOP);
        footerHeight = DisplayUtil.dpToPx(context, 40f);
        contentLayout = new RelativeLayout(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentParams.height = footerHeight;
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout);
    }

    private void initLoadingView(Context context) {
        loadingView = LayoutInflater.from(context).inflate(R.layout.xrecyclerview_simple_loading, this, false);
        // INVISIBLE keeps its space in the layout while hidden.
        loadingView.setVisibility(View.INVISIBLE);
        contentLayout.addView(loadingView);
    }

    private void initHintText(Context context) {
        hintText = new TextView(context);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintText.setLayoutParams(hintParams);
        hintText.setTextColor(0xff999999);
        hintText.setTextSize(12f);
        hintText.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
        contentLayout.addView(hintText);
    }

    public void showAllLoaded() {
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        contentParams.height = footerHeight;
        contentLayout.setLayoutParams(contentParams);

        // The footer lives in a list, so its params are AbsListView ones; before it is attached
        // they may be null, and fresh params are created.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
        if (null == params) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }

        // Pins the footer to footerHeight, while showLoadMoreHint lets it wrap its content.
        params.height = footerHeight;
        setLayoutParams(params);
        loadingView.setVisibility(View.GONE);
        hintText.setText("\u5df2\u7ecf\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5");
        hintText.setVisibility(View.VISIBLE);

        postInvalidate();
    }

    public void showLoadMoreHint() {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
        if (null == params) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        } else {
            params.height = AbsListView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);

        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        contentParams.height = footerHeight;
        contentLayout.setLayoutParams(contentParams);

        loadingView.setVisibility(View.VISIBLE);
        hintText.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
        hintText.setVisibility(View.GONE);

        postInvalidate();
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored, so the margin never drops below 0.
        if (height < 0) return;
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        params.bottomMargin = height;
        contentLayout.setLayoutParams(params);
    }

    public int getBottomMargin() {
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        return params.bottomMargin;
    }


    /**
     * Returns the last value passed to setState, or -1 before any call.
     */
    public int getStata() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Both children are hidden first, so each state shows at most one; an unknown value is
        // stored but leaves both hidden.
        loadingView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);

        switch (state) {
            case STATE_IDLE:
                hintText.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
                hintText.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_MORE:
                hintText.setText("\u5df2\u7ecf\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5");
                hintText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
