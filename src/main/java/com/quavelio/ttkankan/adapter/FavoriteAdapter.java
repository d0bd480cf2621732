/*
 * Binds favorite videos to rows with a title, a poster loaded through the shared image loader, and
 * a checkbox. The checkbox is visible only while the adapter's edit flag is set and shows the
 * item's isSelect state.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.FavoriteVideoBean;

import java.util.List;

/**
 * 收藏列表：海报和标题；编辑模式下显示勾选框。
 */
public class FavoriteAdapter extends BaseListAdapter<FavoriteVideoBean> {

    /**
     * Read on each bind; changing it affects existing rows only after the list is redrawn.
     */
    private boolean editMode;

    public FavoriteAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /** 适配器使用的列表本身 */
    public List<FavoriteVideoBean> getList() {
        return getItems();
    }

    public void addList(List<FavoriteVideoBean> list) {
        addItems(list);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** 不会自动刷新，调用后 notifyDataSetChanged */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void bindView(ViewHolder holder, FavoriteVideoBean item, int position) {
        TextView title = holder.findView(R.id.item_favorite_title);
        if (title != null) {
            // Assumes every item has a non-null videoInfo; rows whose layout lacks a view are
            // simply skipped.
            title.setText(item.videoInfo.getTitle());
        }
        ImageView poster = holder.findView(R.id.item_favorite_poster);
        if (poster != null) {
            // Shows the default background until the poster loads, or if it fails.
            ImageLoaderWrapper.getInstance().displayImage(item.videoInfo.getPosterUrl(), poster,
                    R.drawable.com_image_default_bg);
        }
        ImageView check = holder.findView(R.id.item_favorite_check);
        if (check != null) {
            // Visibility and checked image are set on every bind so that a recycled row never
            // keeps the previous item's checkbox state.
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setImageResource(item.isSelect ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        }
    }
}
