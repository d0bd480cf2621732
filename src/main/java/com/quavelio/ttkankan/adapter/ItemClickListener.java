/*
 * Click handler for a search tip row: passes the tip text, converted with toString, and the row
 * position captured at bind time to the adapter's search listener, doing nothing while none is
 * set.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.bean.CategorySearchBean;

/**
 * 搜索页列表项点击侦听器
 */
class ItemClickListener implements View.OnClickListener {
    final CategorySearchAdapter adapter;
    final CategorySearchBean data;
    final int position;

    ItemClickListener(CategorySearchAdapter categorySearchAdapter, CategorySearchBean categorySearchBean, int i) {
        this.adapter = categorySearchAdapter;
        this.data = categorySearchBean;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.data.getTip().toString(), this.position);
        }
    }
}
