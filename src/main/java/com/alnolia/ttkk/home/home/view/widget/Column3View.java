/*
 * Builds a column block of a header row, a fixed-height horizontal RecyclerView strip, and a thin
 * divider line beneath it. Unlike the other column views, its children are built once and kept.
 * setData only updates the header text and hands the entity's content list to the inner adapter.
 * Before handing the list over, setData may append a synthetic "more" entry to it. The adapter
 * renders that entry with a separate layout, and a tap on it reports (1, 5). A tap on a content
 * cell reports (0, position).
 */
package com.alnolia.ttkk.home.home.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import java.util.List;

import com.alnolia.ttkk.utils.DisplayUtil;

public class Column3View extends LinearLayout {

    private Context context;
    private HomeColumnEntity columnEntity;

    private View titleView;
    private TextView titleText;

    private RecyclerView recyclerView;
    /**
     * The adapter is created in setContext so it already exists when addRecyclerView attaches it
     * to the strip.
     */
    private Column3ContentAdapter adapter;

    private OnColumnItemClickListener itemClickListener;

    public Column3View(Context context) {
        this(context, null);
    }

    public Column3View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Column3View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        // initViews must run after setContext, because addRecyclerView attaches the adapter that
        // setContext creates.
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
        // The adapter starts with a null list, and getItemCount reports that as zero cells until
        // setData supplies content.
        adapter = new Column3ContentAdapter(this.context, null);
    }

    private void initViews() {
        initLayout();
        addTitleView();
        addRecyclerView();
        addDividerView();
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void addTitleView() {
        titleView = LayoutInflater.from(context).inflate(R.layout.view_home_columntitle, this, false);
        titleText = (TextView) titleView.findViewById(R.id.tv_title);
        addView(titleView);
    }

    private void addRecyclerView() {
        recyclerView = new RecyclerView(context);
        // The strip has a fixed height of 238 dp and a 5 dp left margin, both converted to pixels
        // for the current screen.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 238f));
        params.setMargins(DisplayUtil.dpToPx(context, 5f), 0, 0, 0);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void addDividerView() {
        View view = new View(context);
        // Adds a full-width line half a dp tall below the strip as a divider.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 0.5f)));
        view.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        addView(view);
    }

    /**
     * The entity must be non-null. The child views are kept, and only the title and the adapter's
     * list change.
     */
    public void setData(HomeColumnEntity entity) {
        columnEntity = entity;
        bindTitle(entity.getTitle(), entity.getTitle_display() == 1);
        setRecyclerViewData(entity);
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindTitle(String title, boolean isShow) {
        titleText.setText("—  " + title + "  —");
        titleView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * A null or empty list is passed through unchanged, and the adapter shows zero cells for it.
     */
    private void setRecyclerViewData(HomeColumnEntity entity) {
        if (entity.getContent() == null || entity.getContent().size() == 0) {
            adapter.setContents(entity.getContent());
        } else {
            List<HomeColumnContentEntity> list = entity.getContent();
            // If the last entry is already a more entry, the list is used as is. Calling setData
            // twice with the same entity therefore does not add a second more cell.
            if (list.get(list.size() - 1).isMore()) {
                adapter.setContents(entity.getContent());
            } else {
                // append a "more" entry at the end of the list
                if (entity.getMore_status() == 1) {
                    HomeColumnContentEntity content = new HomeColumnContentEntity();
                    content.setMore(true);
                    content.setName(entity.getMore_title());
                    content.setSid(entity.getMore_num());
                    entity.getContent().add(content);
                }
                // When more_status is not 1, the list is handed over without a more entry.
                adapter.setContents(entity.getContent());
            }
        }
    }

    /**
     * As a non-static inner class, the adapter reads the enclosing view's current
     * itemClickListener whenever a cell is tapped.
     */
    public class Column3ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<HomeColumnContentEntity> contents;

        public Column3ContentAdapter(Context context, List<HomeColumnContentEntity> contents) {
            this.context = context;
            this.contents = contents;
        }

        @Override
        public int getItemViewType(int position) {
            // An entry is view type 1 when it is a more entry and 0 otherwise. onCreateViewHolder
            // turns these types into layouts.
            return contents.get(position).isMore() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case 1:
                    View moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column3more, parent, false);
                    viewHolder = new MoreHolder(moreView);
                    break;
                case 0:
                // Any type other than 1 falls through to the content layout.
                default:
                    View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column3, parent, false);
                    viewHolder = new ContentHolder(contentView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MoreHolder) {
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The more cell sends the same fixed pair (1, 5) as the more rows in
                            // the other column views.
                            itemClickListener.onItemClick(1, 5);
                        }
                    }
                });
                HomeColumnContentEntity content = contents.get(position);
                moreHolder.moreText.setText(content.getName());
            } else {
                ContentHolder contentHolder = (ContentHolder) holder;
                contentHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // A more entry is only ever appended at the end, so a content cell's
                            // position equals its index in the entity's content list.
                            itemClickListener.onItemClick(0, position);
                        }
                    }
                });
                HomeColumnContentEntity content = contents.get(position);
                ImageLoader.getInstance().display(context, content.getImage(), contentHolder.image, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
                contentHolder.titleText.setText(content.getName());
                contentHolder.upNameText.setText(content.getUp_user());
                contentHolder.timeText.setText(content.getLength());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells, so the strip can bind before setData has run.
            return contents == null ? 0 : contents.size();
        }

        /**
         * The caller's list object itself is stored, not a copy, and every cell is refreshed.
         */
        public void setContents(List<HomeColumnContentEntity> contents) {
            this.contents = contents;
            notifyDataSetChanged();
        }

        class ContentHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView image;
            TextView titleText;
            TextView upNameText;
            TextView timeText;

            ContentHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                image = (ImageView) itemView.findViewById(R.id.iv_content);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                upNameText = (TextView) itemView.findViewById(R.id.tv_upname);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }

        /**
         * Holds the more cell's root and label. The root view is the tap target.
         */
        class MoreHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView moreText;

            MoreHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                moreText = (TextView) itemView.findViewById(R.id.tv_more);
            }
        }
    }
}
