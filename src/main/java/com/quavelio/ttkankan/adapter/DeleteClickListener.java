/*
 * Click handler for a tip row's delete icon: reports the position captured at bind time to the
 * adapter's search listener, doing nothing while none is set.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

/**
 * 搜索页列表删除点击侦听器
 */
class DeleteClickListener implements View.OnClickListener {
    final CategorySearchAdapter adapter;
    final int position;

    DeleteClickListener(CategorySearchAdapter categorySearchAdapter, int i) {
        this.adapter = categorySearchAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDeleteClick(this.position);
        }
    }
}
