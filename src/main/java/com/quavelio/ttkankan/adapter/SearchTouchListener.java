/*
 * Touch handler for tip rows: tells the search listener about every touch event, then returns
 * false so the row's normal click handling still runs.
 */
package com.quavelio.ttkankan.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索触碰侦听器
 */
class SearchTouchListener implements View.OnTouchListener {
    final CategorySearchAdapter adapter;

    SearchTouchListener(CategorySearchAdapter categorySearchAdapter) {
        this.adapter = categorySearchAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onSearchTouch();
        }
        return false;
    }
}
