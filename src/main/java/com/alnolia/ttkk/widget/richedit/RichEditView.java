/*
 * Hosts a draggable list of RichItem rows for editing mixed content and owns the items list that
 * RichEditAdapter displays. Every change edits items in place and then passes the same list back
 * through adapter.setItems, and insertions also scroll the list to the new row. Adapter callbacks
 * insert a new type-0 item below a row or remove a row. List clicks move a single selection
 * tracked by selectedIndex, which addTextItem uses to place new text after the selected row.
 */
package com.alnolia.ttkk.widget.richedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.widget.richedit.drag.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 {@link RichEditView}是一个混排编辑器自定义View，用来显示和编辑混排富文本内容。
 */
public class RichEditView extends FrameLayout {

    private Context context;

    //适配器和数据源
    private RichEditAdapter adapter;
    private List<RichItem> items;
    /**
     * -1 means nothing is selected. Inserts and removals don't shift this index, which is why code
     * that reads it bounds-checks it first.
     */
    private int selectedIndex = -1;

    //子组件一：DragListView列表
    private DragListView listView;


    public RichEditView(Context context) {
        this(context, null);
    }

    public RichEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initAdapter();
        initViews();
    }

    private void initAdapter() {
        // The list starts with one type-0 item, so the adapter never begins empty.
        items = new ArrayList<RichItem>();
        RichItem richItem1 = new RichItem(0);
        items.add(richItem1);
        adapter = new RichEditAdapter(items, context);
        adapter.setItemListener(new ItemListener() {
            @Override
            public void onInsert(int position) {
                // The new item goes directly below the row that raised the event.
                insertItem(position + 1);
            }

            @Override
            public void onSwap(int position) {
            }

            @Override
            public void onRemove(int position) {
                items.remove(position);
                // The adapter is given the same list again so that it redisplays the shortened
                // list.
                adapter.setItems(items);
            }
        });
    }

    private void initViews() {
        initDragList();
    }

    private void initDragList() {
        listView = new DragListView(context);
        listView.setDragViewId(R.id.imb_drag);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nothing may be selected yet, or the selected item may have been removed
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    items.get(selectedIndex).setSelected(false);
                }
                items.get(position).setSelected(true);
                selectedIndex = position;

            }
        });
        addView(listView);
    }

    /**
     * Puts a type-2 item at index 0 and shifts every existing item down by one. Each call adds
     * another such item.
     */
    public void setTitleView(View titleView) {
        adapter.setTitleView(titleView);
        RichItem richItem2 = new RichItem(2);
        items.add(0, richItem2);
        adapter.setItems(items);
    }


    /**
     * position must lie in 0..items.size(); otherwise List.add throws IndexOutOfBoundsException.
     */
    public void insertItem(int position) {
        RichItem richItem4 = new RichItem(0);
        items.add(position, richItem4);
        adapter.setItems(items);
        listView.smoothScrollToPosition(position);
    }

    /**
     * With no selection, or with the last item selected, the item is appended. Example: with 5
     * items and selectedIndex 1, position becomes 2; since 2 < 5 the item is inserted at index 2
     * and selectedIndex becomes 2. With no selection, position is 5, the item is appended, and
     * selectedIndex becomes 5.
     */
    public void addTextItem(String newText) {
        int position = items.size();
        if (selectedIndex >= 0 && selectedIndex < items.size() - 1) {
            items.get(selectedIndex).setSelected(false);
            position = selectedIndex + 1;
        }

        RichItem richItem = new RichItem(1);
        richItem.setContent(newText);

        if (position >= 0 && position < items.size()) {
            items.add(position, richItem);
        } else {
            items.add(richItem);
        }
        selectedIndex = position;
        adapter.setItems(items);
        listView.smoothScrollToPosition(position);
    }


    /**
     * Callbacks the adapter raises with a row position. onSwap is accepted but has no effect in
     * this view.
     */
    public interface ItemListener {
        void onInsert(int position);

        void onRemove(int position);

        void onSwap(int position);
    }
}
