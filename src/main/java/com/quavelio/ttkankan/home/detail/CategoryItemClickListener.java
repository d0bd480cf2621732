/*
 * Opens the detail screen for a tapped category in the discover fragment's list. It reads the
 * tapped category from the fragment's adapter and copies its name, ID and area, order, style and
 * year types into an Intent. It then launches the category-more screen with that Intent and
 * reports a click statistic chosen by the category ID.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.bean.VideoCategoryInfo;
import com.quavelio.ttkankan.home.CategoryMoreActivity;
import com.quavelio.ttkankan.stat.StatEvents;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoverCategoryFragment mFragment;

    CategoryItemClickListener(DiscoverCategoryFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long identifier) {
        Intent extra = new Intent();
        // The click position indexes the adapter's current item list directly, so that list must
        // still hold the items the view is showing.
        VideoCategoryInfo info = this.mFragment.categoryAdapter.getItems().get(index);
        extra.putExtra("title", info.getCategoryName());
        extra.putExtra("categoryID", info.getCategoryID());
        extra.putExtra("areaType", info.getAreaType());
        extra.putExtra("orderType", info.getOrderType());
        extra.putExtra("styleType", info.getStyleType());
        extra.putExtra("yearType", info.getYearType());
        CategoryMoreActivity.launch(this.mFragment.getActivity(), extra);
        // Category IDs 1 to 5 each report their own gate click, e.g. ID 3 reports the variety
        // gate. Any other ID still opens the screen but reports nothing.
        switch (info.getCategoryID()) {
            case 1:
                StatEvents.reportClickMovieGate();
                break;
            case 2:
                StatEvents.reportClickTvSerialGate();
                break;
            case 3:
                StatEvents.reportClickVarietyGate();
                break;
            case 4:
                StatEvents.reportClickComicAnimationGate();
                break;
            case 5:
                StatEvents.reportClickNewsreelsGate();
                break;
            default:
                break;
        }
    }
}
