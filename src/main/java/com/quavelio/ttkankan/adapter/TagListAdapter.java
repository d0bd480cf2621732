/*
 * Shows a list of strings by setting each one as the text of the row's root view. That root view
 * must therefore be a TextView, or the cast fails.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quavelio.ttkankan.player.data.TagInfo;

public class TagListAdapter extends BaseListAdapter<String> {
    private TagListener listener;


    /**
     * Callback type that takes a TagInfo, not the String items this adapter binds.
     */
    public interface TagListener {
        public void onTagSelected(TagInfo tagInfo);
    }

    public TagListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public void setTagListener(TagListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, String item, int position) {
        ((TextView)holder.getView()).setText(item);
    }
}
