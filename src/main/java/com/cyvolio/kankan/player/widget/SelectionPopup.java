/*
 * Popup window that lists quality levels for the user to pick one. showAt stores the list and the
 * current level, refreshes the adapter and shows the window at the given coordinates. The adapter
 * builds one ItemView per row, and each row marks itself selected when its level is the same
 * object as the current one. Row clicks go through the item click listener to
 * SelectionListener.onItemPicked, and the dismiss listener clears showing and forwards onDismiss.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.quality.QualityLevel;

import java.util.List;

public class SelectionPopup {
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Held by plain assignment, not copied, and package-private so the item click listener can
	 * index it.
	 */
	List<QualityLevel> channels;

	SelectionListener listener;
	private ListView listView;
	/**
	 * Compared with ==, so the current level must be the same object as a list entry to be
	 * highlighted; an equal but distinct object is not.
	 */
	private QualityLevel selectedItem;
	boolean showing = false;
	private ItemAdapter adapter;

	public SelectionPopup(Context context) {
		this.context = context;
		initPopup();
	}

	private void initPopup() {

		// Inflated with no parent because the popup window supplies the container.
		View view = LayoutInflater.from(context).inflate(AppResources.layout.selection_popup, null);
		listView = (ListView) view.findViewById(AppResources.id.selection_list);
		listView.setOnItemClickListener(new SelectionItemClickListener(this));

		adapter = new ItemAdapter();
		listView.setAdapter(adapter);

		popupWindow = new PopupWindow(context);

		Drawable bg = context.getResources().getDrawable(
				AppResources.drawable.popup_background);
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new SelectionTouchListener(this));

		popupWindow.setOnDismissListener(new SelectionDismissListener(this));

		popupWindow.setContentView(view);
	}

	public void setBackground(int resId) {
		Drawable background = context.getResources().getDrawable(resId);
		popupWindow.setBackgroundDrawable(background);
	}

	public interface SelectionListener {
		void onDismiss();

		/**
		 * @param item 当前选择的码流
		 */
		void onItemPicked(QualityLevel item);
	}

	public void showAt(View parent, List<QualityLevel> channels,
			QualityLevel current, int x, int y, int w, int h) {
		this.channels = channels;
		this.selectedItem = current;

		// Notifying before showing makes the list build its rows from the new list and selection.
		adapter.notifyDataSetChanged();

		popupWindow.setWidth(w);
		popupWindow.setHeight(h);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		showing = true;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public SelectionListener getListener() {
		return listener;
	}

	class ItemView extends RelativeLayout {

		private TextView titleView;
		private ImageView checkIcon;

		public ItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public ItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public ItemView(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			inflate(context, AppResources.layout.selection_item, this);
			titleView = (TextView) findViewById(AppResources.id.item_title);
			checkIcon = (ImageView) findViewById(AppResources.id.item_check);
		}

		public void bind(QualityLevel item) {
			titleView.setText(item.getLabel());

			// Example: with levels A, B and C and current B, only B's row gets the selected
			// background, colour and check icon and is disabled.
			boolean isSelected = (selectedItem != null && item == selectedItem);
			if (isSelected) {
				setBackgroundResource(AppResources.drawable.item_selected_background);
				setEnabled(false);
				titleView.setTextColor(getResources().getColor(
						AppResources.color.item_selected_text));
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				// Both branches set every styled property because rows are recycled. Otherwise a
				// reused row that was once selected would keep the check icon and disabled state.
				setBackgroundResource(AppResources.drawable.item_background);
				setEnabled(true);
				titleView.setTextColor(getResources().getColor(
						AppResources.color.item_text));
				checkIcon.setVisibility(View.GONE);
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be set and notified before any data
			// arrives.
			return channels != null ? channels.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the level; the click listener reads channels directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView itemView;
			// convertView can only be an ItemView, since this adapter creates no other row type.
			if (convertView == null) {
				itemView = new ItemView(context);
			} else {
				itemView = (ItemView) convertView;
			}

			itemView.bind(channels.get(position));

			return itemView;
		}

	}

}
