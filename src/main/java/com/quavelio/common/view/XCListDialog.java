/*
 * Shows a titled dialog listing plain strings in a ListView. The constructor inflates the layout,
 * keeps the title and list views, and lets a tap outside close the dialog; setItems then installs
 * a fresh adapter over the given array and routes row clicks straight to the caller's listener.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class XCListDialog extends SafeDialog {
    public static final String TAG = "XCListDialog";

    private Context context;
    private TextView titleView;
    private ListView listView;

    public XCListDialog(Context context) {
        super(context, R.style.bt_dialog);
        this.context = context;
        initView();
    }

    public void setTitleText(String text) {
        // A null title falls back to the dialog_comment_title string resource.
        if (text != null) {
            titleView.setText(text);
        } else {
            titleView.setText(R.string.dialog_comment_title);
        }
    }

    /**
     * Each call replaces both adapter and listener; a null array yields an empty list because the
     * adapter counts it as zero items.
     */
    public void setItems(String[] items, AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        ItemAdapter adapter = new ItemAdapter(context, items);
        listView.setAdapter(adapter);
    }

    private void initView() {
        View content = LayoutInflater.from(context).inflate(R.layout.xc_dialog_list, null);
        titleView = (TextView) content.findViewById(R.id.xc_dialog_list_title);
        listView = (ListView) content.findViewById(R.id.xc_dialog_list);
        new DialogDismissListener(this);
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }

    private static class ItemAdapter extends BaseAdapter {
        private String[] items;

        private Context context;
        public ItemAdapter(Context context, String[] items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            // Out-of-range positions, and every position when items is null, return null instead
            // of throwing.
            return (position < 0 || position >= getCount()) ? null : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new unstyled TextView is built on every call; convertView is not reused.
            TextView textView = new TextView(context);
            textView.setText(getItemText(position));
            return textView;
        }
    }
}
