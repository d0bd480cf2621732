/*
 * Builds a new row view for each position from its RichItem type. The title position returns the
 * shared title view when one is set, a text item shows its content with remove and drag buttons,
 * and any other item becomes a plus slot. Clicks and drag swaps report positions to the item
 * listener. The adapter itself changes the list only in swapItems, and setItems or setTitleView
 * redraw.
 */
package com.alnolia.ttkk.widget.richedit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.widget.richedit.drag.DragAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Rows of a {@link RichEditView}: the title view, text blocks with a drag handle and a remove
 * button, and empty slots whose tap asks for a new slot after them. Row events go to the
 * {@link RichEditView.ItemListener}.
 */
public class RichEditAdapter extends BaseAdapter implements DragAdapter {
    /**
     * Background of a text row whose item is selected.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#F2F2F2");

    private final Context context;
    /**
     * Kept by reference, so swapItems reorders the caller's list.
     */
    private List<RichItem> items;
    private View titleView;
    private RichEditView.ItemListener itemListener;

    public RichEditAdapter(List<RichItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<RichItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(RichEditView.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The view shown for the title item.
     */
    public void setTitleView(View titleView) {
        this.titleView = titleView;
        notifyDataSetChanged();
    }

    @Override
    public void swapItems(int from, int to) {
        // Swaps in place and redraws before telling the listener, which gets the position the
        // dragged item moved to.
        Collections.swap(items, from, to);
        notifyDataSetChanged();
        if (itemListener != null) {
            itemListener.onSwap(to);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RichItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each RichItem type constant, which getItemViewType returns as is. The
        // constants 0 to 2 fit the range from 0 to this count minus one that BaseAdapter requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RichItem item = items.get(position);
        // convertView is never reused: every call builds a new view, except the title position,
        // which returns the same titleView. A title item with no titleView falls through to the
        // plus slot.
        if (item.getType() == RichItem.TYPE_TITLE && titleView != null) {
            return titleView;
        }
        if (item.getType() == RichItem.TYPE_TEXT) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = newText(item.getContent());
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageButton remove = new ImageButton(context);
            remove.setImageResource(android.R.drawable.ic_menu_delete);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was built.
                    if (itemListener != null) {
                        itemListener.onRemove(position);
                    }
                }
            });
            row.addView(remove);
            ImageButton drag = new ImageButton(context);
            drag.setId(R.id.imb_drag);
            drag.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(drag);
            row.setBackgroundColor(item.isSelected() ? SELECTED_COLOR : Color.TRANSPARENT);
            return row;
        }
        LinearLayout slot = new LinearLayout(context);
        TextView add = newText("+");
        add.setGravity(Gravity.CENTER);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onInsert(position);
                }
            }
        });
        slot.addView(add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return slot;
    }

    private TextView newText(String content) {
        TextView text = new TextView(context);
        // 10 dp converted to pixels for this display (for example 20 px at density 2) and used on
        // all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setText(content);
        return text;
    }
}
