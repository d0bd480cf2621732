/*
 * Each click asks the discover fragment to load its categories again through loadCategories.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final DiscoverCategoryFragment mFragment;

    ForwardClickListener(DiscoverCategoryFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.mFragment.loadCategories();
    }
}
