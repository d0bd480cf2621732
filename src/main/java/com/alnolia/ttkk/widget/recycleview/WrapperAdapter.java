/*
 * Shows the wrapped adapter's rows shifted down by the number of headers, with header and footer
 * views around them, and maps every position, view type and data change between the two. Each
 * added header or footer gets its own view type from one counter. onCreateViewHolder uses that
 * type to find the stored view and wraps it in a FixedViewHolder, which binding skips. The
 * observer registered in the constructor offsets the wrapped adapter's ranges by the header count,
 * and the grid hooks give fixed views the full row width.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds header views before its rows and footer views after them. Headers and
 * footers take a whole row in grid layouts. Changes of the wrapped adapter's data are passed on.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types at and above this value are headers (and footers after them). */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER_BASE = TYPE_HEADER_BASE + 10000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * headerViews and headerTypes are parallel, and so are the footer lists: index i of one list
     * belongs to index i of the other. Add and remove must change both lists together.
     */
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    /**
     * Shared by headers and footers and never reused, so types stay unique after removals. It
     * starts at Integer.MIN_VALUE / 2, so the types are large negative numbers. A wrapped type
     * equal to one of them would be taken as the header or footer.
     */
    private int nextFixedType = TYPE_HEADER_BASE;

    @SuppressWarnings("rawtypes")
    public WrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Inner positions are shifted by the header count at the time of the event. With two
        // headers, an insert at inner position 0 is reported at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full data change, not as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A view that is already added is ignored. A full change is reported because a new header
     * shifts every later position.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            headerTypes.add(nextFixedType++);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            footerTypes.add(nextFixedType++);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOf(view);
        if (index >= 0) {
            footerViews.remove(index);
            footerTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    /**
     * With 2 headers and 5 wrapped items, positions 0-1 are headers, 2-6 are wrapped rows and 7
     * onward are footers.
     */
    private boolean isFooter(int position) {
        return position >= headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerTypes.get(position);
        }
        if (isFooter(position)) {
            // The footer index is the position minus the headers minus the wrapped count. Position
            // 8 with 2 headers and 5 items is footer 1.
            return footerTypes.get(position - headerViews.size() - adapter.getItemCount());
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            // Header and footer rows have no stable id.
            return RecyclerView.NO_ID;
        }
        return adapter.getItemId(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder of a fixed type reuses the same View instance, so detach first takes it out
        // of whatever parent still holds it.
        if (headerTypes.indexOf(viewType) >= 0) {
            return new FixedViewHolder(detach(headerViews.get(headerTypes.indexOf(viewType))));
        }
        if (footerTypes.indexOf(viewType) >= 0) {
            return new FixedViewHolder(detach(footerViews.get(footerTypes.indexOf(viewType))));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as added and need no binding. Other holders are bound at the inner
        // position.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and wrapped. Fixed rows take every span, other positions
            // ask the old lookup with the header offset removed, and the answer is 1 when there is
            // no old lookup.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return gridManager.getSpanCount();
                    }
                    return lookup == null ? 1 : lookup.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so each fixed row is marked full span when its view
        // is attached.
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    /** A header or footer view may only have one parent. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
