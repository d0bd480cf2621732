/*
 * Holds one inflated row view plus a cache of its child views keyed by ID, and is stored as that
 * row's tag so a recycled row gives its holder back. get either inflates a new row or reuses the
 * holder from convertView with its position updated. The setters look children up through findView
 * and return the holder for chaining.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.ttkankan.R;

/**
 * 适配器中使用的统一ViewHolder类
 */
public class ViewHolder {
    private final SparseArray<View> views;
    private View convertView;
    /** 列表位置 */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // attachToRoot is false because the list adds the row itself; the parent only supplies
        // layout parameters.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // Expects convertView to have been inflated here, so its tag is a ViewHolder; position
            // is updated because the holder now serves another row.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View childView = views.get(viewId);
        // A null result is stored but reads back as null, so a missing child is searched for again
        // on each call.
        if (childView == null) {
            childView = convertView.findViewById(viewId);
            views.put(viewId, childView);
        }
        return (T) childView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }
    
    public void setVisibility(int viewId, int visibility) {
    	ImageView view = findView(viewId);
    	view.setVisibility(visibility);
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 加载图片地址
     * @param imageUrl 图片地址
     */
    public ViewHolder setImageUrl(int viewId, String imageUrl) {
        // Skips the load when the address is null, the child is missing, or its tag already holds
        // this address, e.g. a recycled row bound again with the same poster; the tag is set after
        // the load starts.
        if (imageUrl == null || findView(viewId) == null || imageUrl.equals(findView(viewId).getTag())) {
            return this;
        }

        ImageLoaderWrapper.getInstance().displayImage(imageUrl, (ImageView) findView(viewId),
                R.drawable.com_image_default_bg);
        findView(viewId).setTag(imageUrl);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
