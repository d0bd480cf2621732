/*
 * Builds a titled menu dialog whose rows are added one at a time as text views inside an inflated
 * vertical layout. Each row carries its own text as its tag, and a per-row
 * OperaMenuItemClickListener dismisses the dialog and passes that tag to the listener set through
 * setOnMenuItemSelectedListener, so rows with identical text report the same value. The
 * constructor inflates the layout, which the title and item calls rely on.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;

public class OperaMenuDialog extends SafeDialog {
    private LinearLayout menuLayout;
    private TextView titleView;
    private boolean firstItem = true;
    OnMenuItemSelectedListener listener;

    public OperaMenuDialog(Context context) {
        super(context, R.style.xc_dialog);
        initView();
    }

    public interface OnMenuItemSelectedListener {
        public void onItemSelected(String tag);
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.xc_dialog_opera_menu, null);
        setContentView(contentView);
        menuLayout = (LinearLayout) contentView.findViewById(R.id.xc_opera_dlg_msg_layout);
        titleView = (TextView) contentView.findViewById(R.id.xc_opera_dlg_title);
    }

    /**
     * Writes into the inflated title view instead of calling the superclass, so the window title
     * stays unset.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(ResourceUtil.getStringById(titleId));
    }

    public void addItemRes(int textId) {
        addItem(ResourceUtil.getStringById(textId));
    }

    /**
     * The flag is cleared here before the margin check below, so by that check it is false for
     * every item, the first one included.
     */
    public void addItem(String text) {
        if (firstItem) {
            firstItem = false;
        }

        TextView itemView = new TextView(getContext());
        itemView.setBackgroundResource(R.drawable.com_item_bg_selector);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setMaxLines(1);
        itemView.setTextColor(ResourceUtil.getColorById(R.color.com_text_black));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int leftPadding = ResourceUtil.getDimensionPixelSizeById(R.dimen.com_menu_dialog_item_margin_left);
        itemView.setPadding(leftPadding, 0, 0, 0);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.getDimensionPixelSizeById(R.dimen.com_menu_dialog_item_height));
        if (!firstItem) {
            itemParams.topMargin = 1;
        }

        itemView.setLayoutParams(itemParams);
        itemView.setText(text);
        // The click listener reports this tag, so the selection listener receives the displayed
        // text rather than a row position.
        itemView.setTag(text);
        itemView.setOnClickListener(new OperaMenuItemClickListener(this));
        menuLayout.addView(itemView);
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener l) {
        this.listener = l;
    }
}
