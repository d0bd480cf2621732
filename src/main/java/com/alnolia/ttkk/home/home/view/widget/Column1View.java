/*
 * Builds a vertical column block of a header row, one inflated row per content entry, and a
 * trailing "more" row, and routes row taps to an OnColumnItemClickListener. The constructors build
 * the header and more rows with no content rows. setData discards every child and rebuilds the
 * block, so rows are never reused. It then fills the header text, the rows and the more row from a
 * HomeColumnEntity. Taps report a pair of ints: (0, row index) for a content row and (1, 5) for
 * the more row.
 */
package com.alnolia.ttkk.home.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Column1View extends LinearLayout {

    private Context context;
    private HomeColumnEntity columnEntity;

    private View titleView;
    private TextView titleText;

    private View moreView;
    private TextView moreText;

    /**
     * Holds one holder per content row, in row order. addItemViews replaces this list each time,
     * so items.get(i) always pairs with content entry i from the same setData call.
     */
    private List<Column1ItemHolder> items;

    private OnColumnItemClickListener itemClickListener;

    public Column1View(Context context) {
        this(context, null);
    }

    public Column1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Until setData is called the block shows only the header and more rows, because initViews
     * asks for zero content rows.
     */
    public Column1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        initLayout();
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initViews() {
        addTitleView();
        addItemViews(0);
        addMoreView();
    }

    private void addTitleView() {
        titleView = LayoutInflater.from(context).inflate(R.layout.view_home_columntitle, this, false);
        titleText = (TextView) titleView.findViewById(R.id.tv_title);
        addView(titleView);
    }

    private void addItemViews(int num) {
        items = new ArrayList<Column1ItemHolder>();
        for (int i = 0; i < num; i++) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.view_home_column1, this, false);
            // The row index is stored as the view's tag (a boxed Integer) and unboxed on click, so
            // the third row reports (0, 2).
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after setData
                    // still receives taps.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(0, (int) v.getTag());
                    }
                }
            });
            Column1ItemHolder holder = new Column1ItemHolder(itemView);
            items.add(holder);
            addView(holder.itemView);
        }
    }

    private void addMoreView() {
        moreView = LayoutInflater.from(context).inflate(R.layout.view_home_columnmore, this, false);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The more row always reports the fixed pair (1, 5), whatever the column
                    // holds.
                    itemClickListener.onItemClick(1, 5);
                }
            }
        });
        moreText = (TextView) moreView.findViewById(R.id.tv_content);
        addView(moreView);
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null entity is ignored and the current views stay. Otherwise every child is replaced, so
     * each call costs a full re-inflate.
     */
    public void setData(HomeColumnEntity columnEntity) {
        if (columnEntity != null) {

            // Rebuilding in this order keeps the header first, rows in content order and the more
            // row last. addItemViews runs before setConetntData so that items has exactly as many
            // holders as the list that method indexes.
            removeAllViews();
            addTitleView();
            addItemViews(columnEntity.getContent().size());
            addMoreView();
            this.columnEntity = columnEntity;

            // Only a flag value of exactly 1 shows the header or more row. Any other value sets
            // GONE, so the row takes no space.
            bindTitle(columnEntity.getTitle(), columnEntity.getTitle_display() == 1);
            setConetntData(columnEntity.getContent());
            bindMore(columnEntity.getMore_title(), columnEntity.getMore_status() == 1);
        }
    }

    private void bindTitle(String title, boolean isShow) {
        // The title is wrapped in a dash and two spaces on each side, so "News" is shown as "—
        // News  —".
        titleText.setText("—  " + title + "  —");
        titleView.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void setConetntData(List<HomeColumnContentEntity> contents) {
        // A null or empty list leaves the rows unfilled. Otherwise holder i is filled from entry
        // i.
        if (contents == null || contents.size() == 0) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            HomeColumnContentEntity content = contents.get(i);
            Column1ItemHolder viewHolder = items.get(i);
            // The same default drawable is passed as both of the last two arguments.
            ImageLoader.getInstance().display(context, content.getImage(), viewHolder.image, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            viewHolder.titleText.setText(content.getName());
            viewHolder.upNameText.setText(content.getUp_user());
            viewHolder.timeText.setText(content.getLength());
        }
    }

    private void bindMore(String title, boolean isShow) {
        moreText.setText(title);
        moreView.setVisibility(isShow ? VISIBLE : GONE);
    }

    class Column1ItemHolder {
        View itemView;
        ImageView image;
        TextView titleText;
        TextView upNameText;
        TextView timeText;

        Column1ItemHolder(View itemView) {
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_content);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            upNameText = (TextView) itemView.findViewById(R.id.tv_upname);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
