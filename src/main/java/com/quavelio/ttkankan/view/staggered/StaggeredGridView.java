/*
 * Shows an item adapter as a multi-column grid. The underlying ListView gets a RowAdapter in which
 * each row is a horizontal LinearLayout of columnCount equal-weight slots. setAdapter keeps the
 * caller's adapter and observes it, turning its change notices into RowAdapter notices. Changes to
 * columnCount or itemMargin notify the same way, so rows are rebound. Saved state records the
 * first visible item's adapter position rather than its row, and restore maps that position back
 * to a row.
 */
package com.quavelio.ttkankan.view.staggered;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quavelio.ttkankan.R;

/**
 * Grid of columns on top of a list: each list row holds the next columnCount items of the
 * adapter side by side, every item as tall as it needs, with itemMargin between items and rows.
 * Footer views span the full width.
 */
public class StaggeredGridView extends ExtendableListView {

	private static final int DEFAULT_COLUMN_COUNT = 2;

	/**
	 * setColumnCount keeps this at 1 or more, because the row arithmetic divides by it.
	 */
	private int columnCount = DEFAULT_COLUMN_COUNT;

	private int itemMargin;

	private ListAdapter itemAdapter;

	private final RowAdapter rowAdapter = new RowAdapter();

	/**
	 * Forwards change and invalidation notices from the item adapter to the row adapter, so the
	 * list recounts and rebinds its rows.
	 */
	private final DataSetObserver itemObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rowAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			rowAdapter.notifyDataSetInvalidated();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Spacing comes from itemMargin padding instead of list dividers. Rows draw no selector
		// because they never take clicks.
		setDivider(null);
		setDividerHeight(0);
		setSelector(android.R.color.transparent);
	}

	public void setColumnCount(int columnCount) {
		// A zero or negative count is raised to 1. Setting the current value changes nothing and
		// sends no notice.
		if (columnCount < 1) {
			columnCount = 1;
		}
		if (this.columnCount != columnCount) {
			this.columnCount = columnCount;
			rowAdapter.notifyDataSetChanged();
		}
	}

	public int getColumnCount() {
		return columnCount;
	}

	/** Space in pixels between items, between rows and at the edges. */
	public void setItemMargin(int itemMargin) {
		if (this.itemMargin != itemMargin) {
			this.itemMargin = itemMargin;
			rowAdapter.notifyDataSetChanged();
		}
	}

	/** Sets the adapter of the items; the list itself shows rows of them. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter first, so its later changes no longer refresh this
		// grid.
		if (itemAdapter != null) {
			itemAdapter.unregisterDataSetObserver(itemObserver);
		}
		itemAdapter = adapter;
		if (itemAdapter != null) {
			itemAdapter.registerDataSetObserver(itemObserver);
			// The list only ever sees RowAdapter. The item adapter is reached through
			// getItemAdapter.
			super.setAdapter(rowAdapter);
		} else {
			super.setAdapter(null);
		}
	}

	/** The adapter of the items, as given to setAdapter. */
	public ListAdapter getItemAdapter() {
		return itemAdapter;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		GridListSavedState state = new GridListSavedState(super.onSaveInstanceState());
		state.columnCount = columnCount;
		// The position is saved as an item index: row 4 with 2 columns stores item 8. The offset
		// is the first child's top, or 0 when no child is shown.
		View first = getChildAt(0);
		state.firstItem = new GridItemRecord(getFirstVisiblePosition() * columnCount,
				first == null ? 0 : first.getTop());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof GridListSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		GridListSavedState saved = (GridListSavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (saved.firstItem != null) {
			// Maps the item index back to a row with the current column count. For example, item 8
			// under 3 columns restores row 2.
			setSelectionFromTop(saved.firstItem.position / columnCount, saved.firstItem.offset);
		}
	}

	/** Where an item stood: its adapter position and the top offset of its row. */
	public static class GridItemRecord implements Parcelable {

		public static final Parcelable.Creator<GridItemRecord> CREATOR = new GridItemRecordCreator();

		final int position;

		final int offset;

		GridItemRecord(int position, int offset) {
			this.position = position;
			this.offset = offset;
		}

		GridItemRecord(Parcel in) {
			position = in.readInt();
			offset = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(position);
			out.writeInt(offset);
		}
	}

	/**
	 * The list's own state plus the column count and the first visible item, so the same item is
	 * on top again even when the column count has changed.
	 */
	public static class GridListSavedState extends BaseSavedState {

		public static final Parcelable.Creator<GridListSavedState> CREATOR = new GridListSavedStateCreator();

		int columnCount;

		GridItemRecord firstItem;

		GridListSavedState(Parcelable superState) {
			super(superState);
		}

		GridListSavedState(Parcel in) {
			super(in);
			columnCount = in.readInt();
			// A flag int tells whether a firstItem record follows. The read order must match the
			// write order in writeToParcel.
			if (in.readInt() != 0) {
				firstItem = new GridItemRecord(in);
			}
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(columnCount);
			// The field order matches the Parcel constructor: super state, columnCount, the
			// presence flag, then the record.
			out.writeInt(firstItem == null ? 0 : 1);
			if (firstItem != null) {
				firstItem.writeToParcel(out, flags);
			}
		}
	}

	/** One list row per columnCount items. */
	private final class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (itemAdapter == null) {
				return 0;
			}
			// Ceiling division: 7 items in 3 columns give 3 rows, and the last row holds one item.
			return (itemAdapter.getCount() + columnCount - 1) / columnCount;
		}

		@Override
		public Object getItem(int row) {
			// A row's item is the item in its first column.
			return itemAdapter.getItem(row * columnCount);
		}

		@Override
		public long getItemId(int row) {
			// Row ids are the row index, so they change whenever items shift between rows.
			return row;
		}

		/** Rows take no clicks of their own; the item views inside handle them. */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			return false;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			// A recycled row is reused only if it has exactly columnCount slots. After a column
			// count change, older rows are rebuilt.
			if (convertView instanceof LinearLayout
					&& ((LinearLayout) convertView).getChildCount() == columnCount) {
				rowView = (LinearLayout) convertView;
			} else {
				rowView = new LinearLayout(getContext());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < columnCount; i++) {
					rowView.addView(new FrameLayout(getContext()),
							new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			// Left and top padding plus each slot's right margin put itemMargin before, above and
			// after every item.
			rowView.setPadding(itemMargin, itemMargin, 0, 0);
			int count = itemAdapter.getCount();
			for (int column = 0; column < columnCount; column++) {
				FrameLayout slot = (FrameLayout) rowView.getChildAt(column);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slot.getLayoutParams();
				// a new row, or itemMargin changed since this row was built
				if (params.rightMargin != itemMargin) {
					params.rightMargin = itemMargin;
					slot.setLayoutParams(params);
				}
				// The item index of this slot: row 2, column 1 with 3 columns is item 7.
				int position = row * columnCount + column;
				if (position >= count) {
					// Slots past the last item are made INVISIBLE rather than GONE. They keep
					// their width, so a short last row lines up with full rows.
					slot.setVisibility(View.INVISIBLE);
					continue;
				}
				slot.setVisibility(View.VISIBLE);
				int viewType = itemAdapter.getItemViewType(position);
				View old = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
				// The view type stored with the slot's child decides whether that child can go
				// back to the item adapter as convertView. A type mismatch passes null instead.
				Object oldType = slot.getTag(R.id.staggered_grid_view_type);
				View convert = (old != null && oldType instanceof Integer && (Integer) oldType == viewType) ? old : null;
				View itemView = itemAdapter.getView(position, convert, slot);
				// The slot's child is swapped only when the adapter returned a different view, so
				// a reused view is not removed and added again.
				if (itemView != old) {
					slot.removeAllViews();
					slot.addView(itemView);
				}
				slot.setTag(R.id.staggered_grid_view_type, viewType);
			}
			return rowView;
		}
	}
}
