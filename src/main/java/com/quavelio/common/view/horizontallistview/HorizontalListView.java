/*
 * Lays out all of an adapter's item views in one row inside a horizontal scroll view, without
 * recycling off-screen items. A data-set observer rebuilds the row whenever the adapter reports a
 * change. Each rebuild passes the previous children back as convert views by index and attaches
 * click handlers that report the item's position to the optional item listener.
 */
package com.quavelio.common.view.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：子项由 ListAdapter 提供，排成一行，数据变化时重新生成。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both change and invalidation rebuild the row in full; no partial updates are made.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content horizontally, so it can grow wider than the scroll view, which
        // is what makes scrolling possible.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置数据源并立即生成子项；之后 notifyDataSetChanged 会重新生成。
     */
    public void attachAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Rebuilds immediately; a null adapter leaves the row empty.
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 点击子项时回调；parent 参数为 null。
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 平滑滚动 offset 像素，正数向右。
     */
    public void scrollToOffset(int offset) {
        smoothScrollBy(offset, 0);
    }

    private void populate() {
        int oldCount = container.getChildCount();
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[oldCount];
        // Old children are saved before removeAllViews so the adapter can reuse the child at the
        // same index as its convertView; extra children beyond the new count are dropped.
        for (int i = 0; i < oldCount; i++) {
            old[i] = container.getChildAt(i);
        }
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < oldCount ? old[i] : null, container);
            final int position = i;
            // A new handler is set on every rebuild. Its captured position and the adapter's item
            // id, looked up at click time, identify the item.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(child);
        }
    }
}
