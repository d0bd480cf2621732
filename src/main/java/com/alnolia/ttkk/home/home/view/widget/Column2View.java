/*
 * Builds a vertical column block of a header row, one two-image row per content entry, and a
 * trailing "more" row, and reports taps through an OnColumnItemClickListener. The constructors
 * create only the header and more rows. setData removes every child, inflates one row per content
 * entry in list order, then fills the header, the rows and the more row. In each row the wide
 * image and the poster are separate tap targets, reporting (3, row) and (4, row). The more row
 * reports (1, 5). Rows after the first show a divider line above them.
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

public class Column2View extends LinearLayout {

    private Context context;
    private HomeColumnEntity columnEntity;

    private View titleView;
    private TextView titleText;

    private View moreView;
    private TextView moreText;

    /**
     * Holds one holder per inflated row, in row order. addItemViews replaces this list on each
     * call, so holder i pairs with content entry i.
     */
    private List<Column2ItemHolder> items;

    private OnColumnItemClickListener itemClickListener;

    public Column2View(Context context) {
        this(context, null);
    }

    public Column2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Column2View(Context context, AttributeSet attrs, int defStyleAttr) {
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
        items = new ArrayList<Column2ItemHolder>();
        for (int i = 0; i < num; i++) {

            // Copying i into a final local gives each anonymous listener its own row index. The
            // changing loop variable cannot be captured.
            final int position = i;
            final View itemView = LayoutInflater.from(context).inflate(R.layout.view_home_column2, this, false);
            Column2ItemHolder holder = new Column2ItemHolder(itemView);
            // Only the two images get listeners here, so tapping the poster in the second row
            // reports (4, 1). Taps elsewhere in the row send nothing from this code.
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(3, position);
                    }
                }
            });
            holder.posterImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(4, position);
                    }
                }
            });
            items.add(holder);
            addView(holder.itemView);
        }
    }

    private void addMoreView() {
        moreView = LayoutInflater.from(context).inflate(R.layout.view_home_columnmore, this, false);
        // The more row reports the fixed pair (1, 5), the same pair the other column views send.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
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
     * A null entity is ignored. Otherwise the entity is stored and the whole block is rebuilt,
     * with the row count taken from its content list.
     */
    public void setData(HomeColumnEntity columnEntity) {
        if (columnEntity != null) {
            this.columnEntity = columnEntity;
            removeAllViews();
            addTitleView();
            // The row count must come from the same list that setConetntData walks, or
            // items.get(i) would fall outside the holders list.
            addItemViews(this.columnEntity.getContent().size());
            addMoreView();

            // A title_display or more_status of exactly 1 shows that row. Any other value hides it
            // with GONE.
            bindTitle(columnEntity.getTitle(), columnEntity.getTitle_display() == 1);
            setConetntData(columnEntity.getContent());
            bindMore(columnEntity.getMore_title(), columnEntity.getMore_status() == 1);
        }
    }

    private void bindTitle(String title, boolean isShow) {
        // The title is framed by a dash and two spaces on each side, so "Top" becomes "—  Top  —".
        titleText.setText("—  " + title + "  —");
        titleView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * A null or empty list leaves the rows unfilled. Otherwise each entry i fills holder i.
     */
    private void setConetntData(List<HomeColumnContentEntity> contents) {
        if (contents == null || contents.size() == 0) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            HomeColumnContentEntity content = contents.get(i);
            Column2ItemHolder viewHolder = items.get(i);
            // Each row is set visible explicitly, not left to whatever its layout declares.
            viewHolder.itemView.setVisibility(VISIBLE);
            // no divider above the first item
            if (i == 0) {
                viewHolder.lineView.setVisibility(GONE);
            } else {
                viewHolder.lineView.setVisibility(VISIBLE);
            }
            // Each row loads two images. Each image has its own default drawable, passed as both
            // of the last two arguments.
            ImageLoader.getInstance().display(context, content.getImage(), viewHolder.image, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            ImageLoader.getInstance().display(context, content.getPoster(), viewHolder.posterImage, R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            viewHolder.titleText.setText(content.getName());
            viewHolder.upNameText.setText(content.getUp_user());
            viewHolder.timeText.setText(content.getLength());
        }
    }

    private void bindMore(String title, boolean isShow) {
        moreText.setText(title);
        moreView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Looks up the row's child views once, so binding does not search the row again.
     */
    class Column2ItemHolder {
        View itemView;
        View lineView;
        ImageView image;
        ImageView posterImage;
        TextView titleText;
        TextView upNameText;
        TextView timeText;

        Column2ItemHolder(View itemView) {
            this.itemView = itemView;
            lineView = itemView.findViewById(R.id.view_line);
            image = (ImageView) itemView.findViewById(R.id.iv_content);
            posterImage = (ImageView) itemView.findViewById(R.id.iv_poster);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            upNameText = (TextView) itemView.findViewById(R.id.tv_upname);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
