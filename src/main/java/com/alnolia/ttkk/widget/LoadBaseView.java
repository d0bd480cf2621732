/*
 * Stacks a loading view, a no-data view and an error view, inflated from shared layouts, in a
 * centered vertical LinearLayout with a white background, and shows at most one of them at a time.
 * setState switches visibility among the three. Callers can swap in their own no-data or error
 * view and fetch the retry view to attach a click handler. All three start hidden, and the
 * container itself stays visible in every state.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;

public class LoadBaseView extends LinearLayout {

    public static final int STATE_LOADING = 1;

    public static final int STATE_NO_DATA = 2;

    public static final int STATE_ERROR = 3;

    public static final int STATE_CONTENT = 4;

    private LayoutInflater inflater;

    private Context context;

    private View loadingView;

    private View errorView;

    private View noDataView;

    private View errorRetryView;

    public LoadBaseView(Context context) {
        super(context);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        applyDefaults();
        addLoadingView();
        addNoDataView();
        addErrorView();
    }

    private void applyDefaults() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // The color lookup is skipped in the layout editor preview.
        if (!isInEditMode())
            setBackgroundColor(context.getResources().getColor(R.color.color_ffffff_100));
    }

    private void addLoadingView() {
        loadingView = inflater.inflate(R.layout.common_emptyloading, this, false);
        loadingView.setVisibility(View.GONE);
        addView(loadingView);
    }

    private void addNoDataView() {
        noDataView = inflater.inflate(R.layout.common_nodataview, this, false);
        noDataView.setVisibility(View.GONE);
        addView(noDataView);
    }

    private void addErrorView() {
        errorView = inflater.inflate(R.layout.common_getdata_errorview, this, false);
        // Found inside the default error layout; getErrorRetryView hands it out so callers can
        // attach a retry action.
        errorRetryView = errorView.findViewById(R.id.btn_retry);
        errorView.setVisibility(View.GONE);
        addView(errorView);
    }

    public void setNoDataView(View noDataView) {
        // The replacement is appended after the remaining children and starts hidden even if the
        // no-data state is current, so it appears only after the next setState.
        this.removeView(this.noDataView);
        this.noDataView = noDataView;
        this.noDataView.setVisibility(View.GONE);
        addView(this.noDataView);
    }

    public void setErrorView(View errorView, int retryViewId) {
        this.removeView(this.errorView);
        this.errorView = errorView;
        // The retry view is looked up inside the new error view by the given id; if that id is
        // missing, the lookup gives null.
        this.errorRetryView = this.errorView.findViewById(retryViewId);
        this.errorView.setVisibility(View.GONE);
        addView(this.errorView);
    }

    public View getErrorRetryView() {
        return errorRetryView;
    }

    public void setState(int state) {
        // Each known state shows at most one child. STATE_CONTENT hides all three, so only the
        // container's background shows, and any other value changes nothing.
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case STATE_NO_DATA:
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTENT:
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
        }
    }
}
