/*
 * Makes WrapperAdapter available to the movie grid under this name, with addFooter passing
 * straight to addFooterView so footers follow the wrapped rows.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The name the movie collection grid uses for WrapperAdapter.
 */
public class HeaderFooterAdapter extends WrapperAdapter {

    @SuppressWarnings("rawtypes")
    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addFooter(View view) {
        addFooterView(view);
    }
}
