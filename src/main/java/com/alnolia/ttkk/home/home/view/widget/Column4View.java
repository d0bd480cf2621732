/*
 * Builds one vertical home-page column: a header inflated from a layout (section title, uploader
 * avatar and nickname, share icon, subject and description), then a horizontally scrolling list of
 * content cards, then a thin divider. The constructor adds these three children in that order.
 * setData stores a HomeColumnEntity, fills the header and passes the content list to the inner
 * adapter, which may append a synthetic "more" card first. Every tap goes to the one
 * OnColumnItemClickListener as a type code plus a position. The codes are 0 for avatar or
 * nickname, 1 for share, 2 for a normal card, and 3 for subject, description or the "more" card;
 * header taps always pass position -1.
 */
package com.alnolia.ttkk.home.home.view.widget;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import com.alnolia.ttkk.utils.DisplayUtil;

import java.util.List;

public class Column4View extends LinearLayout {
    private Context context;
    private ColumnItemAdapter adapter;
    private FrameLayout titleContainer;
    private TextView titleView;
    private ImageView headImage;
    private TextView nicknameView;
    private ImageView shareImage;
    private TextView titleText;
    private TextView descriptionView;
    private RecyclerView recyclerView;
    /**
     * Glide target kept as a field so each avatar load started by setTitleData ends in headImage;
     * the same target is reused on every setData call.
     */
    private SimpleTarget<Bitmap> imageTarget;
    /**
     * Last entity passed to setData; the header click handlers do nothing while it is still null.
     */
    private HomeColumnEntity entity;
    private OnColumnItemClickListener itemClickListener;

    public Column4View(Context context) {
        this(context,null);
    }

    public Column4View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The one- and two-argument constructors end here. Fields must be set up before the views,
     * because initRecyclerView attaches the adapter created in initFields.
     */
    public Column4View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(context);
        initViews();
    }

    private void initFields(Context context){
        this.context = context;
        // The adapter starts with a null list, which getItemCount reports as zero items until
        // setData supplies content.
        adapter = new ColumnItemAdapter(this.context,null);

        imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> callback) {
                // The target exists before initHeader assigns headImage, so the callback checks
                // the view before writing to it.
                if (headImage != null){
                    headImage.setImageBitmap(resource);
                }
            }
        };
    }

    /**
     * The call order fixes the child order in this vertical layout: header on top, card list, then
     * divider at the bottom.
     */
    private void initViews(){
        initLayout();
        initHeader();
        initRecyclerView();
        initDivider();
    }

    private void initLayout(){
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void initHeader(){
        // Inflated with attachToRoot false so the later addView places it explicitly as the first
        // child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_column4head,this,false);
        titleContainer = view.findViewById(R.id.fl_top_title);
        titleView = view.findViewById(R.id.tv_top_title);

        headImage = view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // Avatar taps report type 0; -1 marks a header tap that has no card position.
                    itemClickListener.onItemClick(0,-1);
                }
            }
        });

        nicknameView = view.findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    itemClickListener.onItemClick(0,-1);
                }
            }
        });

        shareImage = view.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // Share taps report type 1, a code no card uses.
                    itemClickListener.onItemClick(1,-1);
                }
            }
        });

        titleText = view.findViewById(R.id.tv_title);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // Subject and description share type 3 with the "more" card; only the -1
                    // position tells them apart.
                    itemClickListener.onItemClick(3,-1);
                }
            }
        });

        descriptionView = view.findViewById(R.id.tv_description);
        descriptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    itemClickListener.onItemClick(3,-1);
                }
            }
        });

        addView(view);
    }

    private void initRecyclerView(){
        recyclerView = new RecyclerView(context);
        // The list is 195dp high, with 10dp left and 16dp top margins and no right margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context,195));
        layoutParams.setMargins(DisplayUtil.dpToPx(context,10),DisplayUtil.dpToPx(context,16),0,0);
        recyclerView.setLayoutParams(layoutParams);
        // Horizontal and not reversed, so the first item sits at the left edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void initDivider() {
        View divider = new View(context);
        // A 0.5dp line, converted to pixels for the current screen density by DisplayUtil.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context,0.5f));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    /**
     * Expects a non-null entity, because setTitleData reads it at once; the header is filled
     * before the list.
     */
    public void setData(HomeColumnEntity entity){
        this.entity = entity;
        setTitleData(this.entity);
        setRecyclerViewData(entity);
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener listener){
        this.itemClickListener = listener;
    }

    private void setTitleData(HomeColumnEntity entity){
        // The title is wrapped in dashes with two spaces on each side, so "Hot" shows as "—  Hot
        // —". The title row is shown only when title_display is exactly 1.
        titleView.setText("—  " + entity.getTitle() + "  —");
        titleContainer.setVisibility(entity.getTitle_display() == 1 ? VISIBLE : GONE);
        // The default avatar drawable is passed as both placeholder and error image, and the
        // bitmap is delivered to imageTarget.
        ImageLoader.getInstance().loadBitmap(context,
                entity.getUp_image(),
                R.drawable.mine_headdefault_src,
                R.drawable.mine_headdefault_src, imageTarget);
        nicknameView.setText(entity.getUp_user());
        titleText.setText(entity.getSubject());
        descriptionView.setText(entity.getDescription());
    }

    /**
     * A null or empty list is passed through unchanged. Otherwise a "more" card may be appended
     * when more_status is 1. For example, three items with more_status 1 become four, and the last
     * one renders with view type 1.
     */
    private void setRecyclerViewData(HomeColumnEntity entity) {
        if (entity.getContent() == null || entity.getContent().size() == 0){
            adapter.setItems(entity.getContent());
        }else {
            List<HomeColumnContentEntity> items = entity.getContent();
            // If the last item is already a "more" card, no second one is added. This matters when
            // the same entity is set again after an earlier append.
            if (items.get(items.size() - 1).isMore()) {
                adapter.setItems(entity.getContent());
            } else {
                if (entity.getMore_status() == 1) {
                    // The synthetic card has isMore true, takes its label from more_title, and
                    // stores more_num in its sid.
                    HomeColumnContentEntity item = new HomeColumnContentEntity();
                    item.setMore(true);
                    item.setName(entity.getMore_title());
                    item.setSid(entity.getMore_num());
                    // Appended to the entity's own content list, so the extra card stays in the
                    // entity after this call.
                    entity.getContent().add(item);
                }
                adapter.setItems(entity.getContent());
            }
        }
    }

    /**
     * Two kinds of card share one list: ordinary content cards and the trailing "more" card. The
     * view type chosen here picks which layout and holder each one uses.
     */
    public class ColumnItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context context;
        private List<HomeColumnContentEntity> items;

        public ColumnItemAdapter(Context context, List<HomeColumnContentEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 marks a "more" item and 0 an ordinary card; onCreateViewHolder uses this
            // value to choose the layout.
            return items.get(position).isMore() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column4more, parent, false);
                viewHolder = new MoreViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column4, parent, false);
                viewHolder = new ItemViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Checking the holder class agrees with the item's kind, because the holder was
            // created from getItemViewType for this position.
            if (holder instanceof MoreViewHolder) {
                MoreViewHolder viewHolder = (MoreViewHolder) holder;
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // position is the bind-time index, reported with type 3 so the
                            // listener can tell this card from header taps at -1.
                            itemClickListener.onItemClick(3,position);
                        }
                    }
                });
                HomeColumnContentEntity item = items.get(position);
                viewHolder.textView.setText(item.getName());
            } else {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Ordinary cards report type 2 with their index in the adapter's list.
                            itemClickListener.onItemClick(2,position);
                        }
                    }
                });
                HomeColumnContentEntity item = items.get(position);
                // The 190x258 default image is used as both placeholder and error image for the
                // cover.
                ImageLoader.getInstance().displayImage(context,
                        item.getImage(),
                        viewHolder.coverView,
                        R.drawable.img_default_190x258, R.drawable.img_default_190x258);
                viewHolder.titleView.setText(item.getName());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter is safe to show before setData.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<HomeColumnContentEntity> items) {
            this.items = items;
            // Always a full refresh; no per-item change events are sent.
            notifyDataSetChanged();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView coverView;
            TextView titleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                coverView = itemView.findViewById(R.id.iv_content);
                titleView = itemView.findViewById(R.id.tv_title);
            }

        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView textView;

            MoreViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = itemView.findViewById(R.id.tv_more);
            }

        }
    }
}
