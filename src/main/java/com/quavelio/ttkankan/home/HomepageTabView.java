/*
 * Draws one bottom tab as an icon, a title and a red dot inflated from a layout. The tab index
 * picks the icon selector and the title string, and the checked state is copied to the icon and
 * title as their selected state so their selectors change look. Each setter redraws only when its
 * value actually changes.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class HomepageTabView extends RelativeLayout {

    private ImageView iconView;
    private ImageView redDotView;
    private TextView titleView;

    /**
     * -1 means no tab is chosen yet. Any value outside 0 to 3 leaves the icon and text as they
     * were.
     */
    private int selectedIndex = -1;
    private boolean checked = false;

    public HomepageTabView(Context context) {
        super(context);
        init();
    }

    public HomepageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.homepage_tab_view, this);
        iconView = (ImageView) findViewById(R.id.homepage_tab_view_icon);
        redDotView = (ImageView) findViewById(R.id.homepage_tab_view_red_dot);
        titleView = (TextView) findViewById(R.id.homepage_tab_view_tv);
    }

    /**
     * Calling this again with the same index does not redraw the tab.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            refreshView();
        }
    }

    /**
     * Calling this again with the same state does not redraw the tab.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshView();
        }
    }

    public void refreshView() {
        switch (selectedIndex){
            case 0:
                iconView.setImageResource(R.drawable.tab_home_selector);
                titleView.setText(R.string.tab_text_home);
                break;
            case 1:
                iconView.setImageResource(R.drawable.tab_hot_selector);
                titleView.setText(R.string.tab_text_hot);
                break;
            case 2:
                iconView.setImageResource(R.drawable.tab_discover_selector);
                titleView.setText(R.string.tab_text_search);
                break;
            case 3:
                iconView.setImageResource(R.drawable.tab_profile_selector);
                titleView.setText(R.string.tab_text_profile);
                break;
            default:
                break;
        }
        // The red dot is hidden on every refresh, whatever the index.
        redDotView.setVisibility(View.GONE);
        iconView.setSelected(checked);
        titleView.setSelected(checked);
    }

}
