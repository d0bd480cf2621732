package com.alnolia.phone.storage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.quavelio.app.AppResources;

import java.util.List;
import java.util.Map;

class CheckableListAdapter extends SimpleAdapter
{
	final CustomDialog.Builder builder;

	CheckableListAdapter(CustomDialog.Builder b, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		builder = b;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewAdapter = super.getView(position, convertView, parent);

		// Relies on builder.listView, set before the adapter is created. Every row's checkbox is
		// set from the checked position, so reused row views carry no earlier state.
		if (viewAdapter != null)
		{
			// 设置对应的checkBox;
			CheckBox checkbox = (CheckBox) ((ViewGroup) viewAdapter).findViewById(AppResources.ViewIds.item_checkbox);
			checkbox.setChecked(builder.listView.getCheckedItemPosition() == position);
		}

		return viewAdapter;
	}
}
