/*
 * Binds video category entries into rows that show the name, the count in parentheses, the
 * description and a thumbnail. The thumbnail first gets a built-in placeholder picked by category
 * ID, and is then handed to a remote load when the entry carries an image address. The separator
 * view is hidden on the last row only.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.VideoCategoryInfo;

/**
 * 视频来源-分类适配器
 */
public class CategoryAdapter extends BaseListAdapter<VideoCategoryInfo> {

	public CategoryAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	private OnCategoryClickListener listener;
	
	public interface OnCategoryClickListener {
		
	}
	
	public void setListener(OnCategoryClickListener listener) {
		this.listener = listener;
	}
	

	@Override
	public void bindView(ViewHolder holder, VideoCategoryInfo item, int position) {
		String categoryImg = item.getCategoryImg();
		String categoryName = item.getCategoryName();
		int categoryCnt = item.getCategoryCnt();
		String categoryDesc = item.getCategoryDesc();
		holder.setText(R.id.discover_category_name, categoryName);
		holder.setText(R.id.discover_category_count, "(" + categoryCnt + ")"); 
		holder.setText(R.id.discover_category_introduct, categoryDesc); 
		holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.ic_launcher);
		// IDs 1 to 7 each have their own placeholder drawable; any other ID, say 9, falls back to
		// the same drawable as ID 5.
		switch (item.getCategoryID()) {
		case 1:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_movie);
			break;
			
		case 2:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_tv);
			break;

		case 3:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_entertainment);
			break;
		
		case 4:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_cartoon);
			break;

		case 5:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_record);
			break;

		case 6:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_microvideo);
			break;

		case 7:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_publicclass);
			break;
			
		default:
			holder.setImageResource(R.id.discover_category_thumbImage,R.drawable.default_record);
			break;
		}
		// Only a non-empty address starts a remote load through setImageUrl; otherwise the
		// placeholder chosen above stays.
		if (!TextUtils.isEmpty(categoryImg)) {
			holder.setImageUrl(R.id.discover_category_thumbImage, categoryImg);
		}
		
		View sep = holder.findView(R.id.discover_category_seperator);
		// With 4 items, position 3 hides the separator and positions 0 to 2 show it; the VISIBLE
		// branch is needed because a recycled last row may arrive hidden.
		if (position == (getCount() - 1)) {
			sep.setVisibility(View.GONE);
		} else {
			sep.setVisibility(View.VISIBLE);
		}
	}
}
