/*
 * A load-more footer row: a LinearLayout holding a fixed-height container with a loading view and
 * a centered hint text. setState chooses which of the two children is visible for the normal,
 * loading and no-more states. show and hide expand or collapse the row's height inside the
 * RecyclerView. The container's bottom margin is exposed so the owning list can animate extra
 * space below it. show and hide build RecyclerView layout params when none are set, so both work
 * before the footer is attached.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;

import com.alnolia.ttkk.utils.DisplayUtil;

public class XRecyclerViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_NO_MORE = 2;

    private RelativeLayout footerContainer;
    private View loadingView;
    private TextView hintText;
    /**
     * 40 dp converted to pixels; show restores the container to this height after hide has set it
     * to zero.
     */
    private int footerHeight;
    /**
     * Starts at -1, which matches none of the constants, and stays there until setState is called.
     */
    private int state = -1;

    public XRecyclerViewFooter(Context context) {
        super(context);
        initViews(context);
    }

    public XRecyclerViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        initContainer(context);
        initLoadingView(context);
        initHintView(context);
    }

    private void initContainer(Context context) {
        setGravity(Gravity.TOP);
        footerHeight = DisplayUtil.dpToPx(context,40);
        footerContainer = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.height = footerHeight;
        footerContainer.setLayoutParams(params);
        addView(footerContainer);
    }

    private void initLoadingView(Context context){
        // Inflated with this as parent only to resolve its layout params, without attaching it
        // here, and then added to the container. It starts invisible, so at first only the hint
        // shows.
        loadingView = LayoutInflater.from(context).inflate(R.layout.xrecyclerview_simple_loading,this,false);
        loadingView.setVisibility(INVISIBLE);
        footerContainer.addView(loadingView);
    }

    private void initHintView(Context context) {
        hintText = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintText.setLayoutParams(params);
        hintText.setTextColor(0xFF999999);
        hintText.setTextSize(12);
        hintText.setText("点击加载更多");
        footerContainer.addView(hintText);
    }

    /**
     * Sets both the container and the footer itself to zero height, so the row takes no space even
     * though the hint is marked visible. state is not changed, so getStata still reports the last
     * setState value.
     */
    public void hide() {
        ViewGroup.LayoutParams params = footerContainer.getLayoutParams();
        params.height = 0;
        footerContainer.setLayoutParams(params);
        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) getLayoutParams();
        if (params2 == null) {
            params2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        params2.height = 0;
        setLayoutParams(params2);
        loadingView.setVisibility(View.GONE);
        hintText.setText("已经全部加载完毕");
        hintText.setVisibility(View.VISIBLE);
        postInvalidate();
    }

    /**
     * Restores WRAP_CONTENT on the footer and the fixed height on the container, then shows the
     * loading view and hides the hint. state is not changed, which is why XRecyclerView calls
     * setState right after this.
     */
    public void show() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
        ViewGroup.LayoutParams params2 = footerContainer.getLayoutParams();
        params2.height = footerHeight;
        footerContainer.setLayoutParams(params2);
        loadingView.setVisibility(View.VISIBLE);
        hintText.setText("点击加载更多");
        hintText.setVisibility(View.GONE);
        postInvalidate();
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so this method never sets a margin below zero.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) footerContainer.getLayoutParams();
        lp.bottomMargin = height;
        footerContainer.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerContainer.getLayoutParams();
        return lp.bottomMargin;
    }

    public int getStata() {
        return state;
    }

    /**
     * Both children are hidden first, so each known state shows exactly one of them. An unknown
     * value is stored but leaves both hidden.
     */
    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        switch (state) {
            case STATE_NORMAL:
                hintText.setText("点击加载更多");
                hintText.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_MORE:
                hintText.setText("已经全部加载完毕");
                hintText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
