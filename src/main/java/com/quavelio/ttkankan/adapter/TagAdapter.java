/*
 * Binds rows of tags into DetailPageTagLayout views, each row item being a list of tags, and
 * forwards taps through TagClickForwarder to the listener field. The row count is the count field
 * set by setTagCount or updateTagCount, not the list size, so callers keep the two in step.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;

import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.view.DetailPageTagLayout;

import java.util.ArrayList;

/**
 * 详情页标签适配器
 */
public class TagAdapter extends BaseListAdapter<ArrayList<TagInfo>> {
    public interface OnTagClickListener {
        void onTagClick(View view, TagInfo tagInfo);
    }

    OnTagClickListener listener;
    private final int padding;
    private int count;

    public void setTagCount(int count){
    	this.count = count;
    }

    public int getTagCount() {
    	return count;
    }

    public void updateTagCount(int count) {
    	this.count = count;
    }
    
    public TagAdapter(Context context, int resId) {
        super(context, resId);
        padding = DimenUtils.dp2px(context, 1f);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, ArrayList<TagInfo> items, int position) {
        DetailPageTagLayout tagLayout = (DetailPageTagLayout) holder.getView();
        // Passes the row's position and the tag count so padding can depend on the row's place in
        // the list.
        tagLayout.applyPadding(position, getCount());
        tagLayout.setTags(items);
        tagLayout.setOnTagClickListener(new TagClickForwarder(this));
    }
    
    @Override
    public int getCount() {
    	return count;
    }
}
