/*
 * Handles a row click in a CustomDialog list by passing the dialog and row position to the
 * builder's list listener, then for two-line lists sets the checkboxes so only the clicked row
 * shows checked.
 */
package com.alnolia.phone.storage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quavelio.app.AppResources;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final CustomDialog.Builder builder;

	final CustomDialog dialog;

	ItemClickListener(CustomDialog.Builder b, CustomDialog d)
	{
		builder = b;
		dialog = d;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		builder.listListener.onClick(dialog, position);

		if (builder.isPairList)
		{
			// Uncheck every visible row before checking the clicked one.
			for (int i = 0; i < l.getChildCount(); ++i)
			{

				// Only attached rows are reached; recycled rows get their checkbox from
				// CheckableListAdapter.getView.
				CheckBox checkbox = (CheckBox) ((ViewGroup) l.getChildAt(i)).findViewById(AppResources.ViewIds.item_checkbox);
				checkbox.setChecked(false);
			}

			// 设置对应的checkBox;
			CheckBox checkbox = (CheckBox) ((ViewGroup) v).findViewById(AppResources.ViewIds.item_checkbox);
			// The box was just cleared above, so toggling leaves it checked.
			checkbox.toggle();
		}
	}
}
