/*
 * Shows a horizontal row of tappable entrance items, each an icon loaded through ImageLoader above
 * a one-line caption. setEntrances replaces the row with one item per entity. A tap reports that
 * entity's id and name to the listener set through setOnItemClickListener. The listener field is
 * read at tap time, so it can be set before or after the items are built.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.utils.DisplayUtil;

import java.util.List;

public class HomePageEntranceView extends LinearLayout {

    public static final int ENTRANCE_TYPE_1 = 1;

    public static final int ENTRANCE_TYPE_2 = 2;

    public static final int ENTRANCE_TYPE_3 = 3;

    public static final int ENTRANCE_TYPE_4 = 4;

    private LinearLayout[] entranceViews;

    private OnEntranceClickListener onItemClickListener;

    private Context context;

    public HomePageEntranceView(Context context) {
        this(context, null);
    }

    public HomePageEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEntranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initEntranceViews(context);
        applyLayout();
    }

    private void initEntranceViews(Context context) {
        entranceViews = new LinearLayout[4];
        this.context = context;
    }

    private void applyLayout() {
        // Fixes the row at full width and 87 dp high.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context,
                87.0f)));
        setOrientation(LinearLayout.HORIZONTAL);
    }


    /**
     * 根据EntranceEntity的内容生成入口控件
     */
    private LinearLayout createEntranceItem(final EntranceEntity entrance) {
        LinearLayout entranceLayout = new LinearLayout(context);
        LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Every item gets the same weight, so spare width in the row is shared equally between
        // items; the value matters only relative to its siblings.
        itemParams.weight = 2.0f;
        entranceLayout.setLayoutParams(itemParams);
        entranceLayout.setOrientation(LinearLayout.VERTICAL);
        entranceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The entity is captured as a final parameter, so each item reports its own id and name.
        entranceLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.click(entrance.getId(), entrance.getName());
            }
        });

        ImageView iconImage = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(DisplayUtil.dpToPx(context, 35.0f),
                DisplayUtil.dpToPx(context, 35.0f));
        // The icon is a fixed 35 dp square placed 15 dp below the top of the item, and FIT_XY
        // stretches the image to fill it.
        iconParams.setMargins(0, DisplayUtil.dpToPx(context, 15.0f), 0, 0);
        iconImage.setLayoutParams(iconParams);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // load icon
        ImageLoader.getInstance().load(context, entrance.getIcon(), iconImage,
                R.drawable.img_default_217x217, R.drawable.img_default_217x217);

        TextView iconText = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, DisplayUtil.dpToPx(context, 9.0f), 0, 0);
        iconText.setLayoutParams(textParams);
        iconText.setTextColor(context.getResources().getColor(R.color.color_303031));
        iconText.setTextSize(13);
        // Keeps the caption on one line within the fixed row height.
        iconText.setMaxLines(1);
        iconText.setText(entrance.getName());

        entranceLayout.addView(iconImage);
        entranceLayout.addView(iconText);
        return entranceLayout;
    }

    /**
     * Set entrance items to entrance controller
     */
    public void setEntrances(List<EntranceEntity> entrances) {
        // A null or empty list leaves the current items in place. Otherwise all existing children
        // are removed first, so repeated calls replace the row instead of stacking items.
        if (entrances == null || entrances.size() == 0) {
            return;
        }
        removeAllViews();
        for (EntranceEntity entrance : entrances) {
            addView(createEntranceItem(entrance));
        }
    }

    public void setOnItemClickListener(OnEntranceClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnEntranceClickListener {
        public void click(int entranceId, String title);
    }

}
