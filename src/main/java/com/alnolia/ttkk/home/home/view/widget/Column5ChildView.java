/*
 * Shows one uploader inside a multi-uploader column: a header with avatar, nickname, tags and a
 * follow button area, above a horizontal list of that uploader's videos. setData stores a
 * HomeColumnContentEntity, styles the header from it and gives its video list to the inner
 * adapter. Avatar and nickname taps open UpActivity with the uploader id, and video taps open
 * PlayerActivity with the tapped video's id; both log a tracking event first. This view only
 * styles the follow area from is_focus; the enclosing column attaches the click handler for it.
 * Opening an activity casts the context to MainActivity, so the view must be built with that
 * activity as its context.
 */
package com.alnolia.ttkk.home.home.view.widget;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.alnolia.ttkk.home.home.model.entity.HomeColumn5ListEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.TagGroup;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.utils.DisplayUtil;

import java.util.List;

public class Column5ChildView extends LinearLayout {
    private Context context;
    private ChildVideoAdapter adapter;
    private ImageView avatarView;
    private TextView nicknameView;
    private TagGroup tagGroup;
    /**
     * Protected rather than private so Column5View, in the same package, can attach its follow and
     * unfollow handler.
     */
    protected LinearLayout upInfoLayout;
    private ImageView followIcon;
    private TextView followText;
    private RecyclerView recyclerView;
    private SimpleTarget<Bitmap> imageTarget;
    /**
     * The entry last passed to setData; header taps are ignored while it is null, and video taps
     * read their list from it.
     */
    private HomeColumnContentEntity entity;
    private boolean expanded = false;

    /**
     * Fields come first, so the adapter exists when initRecyclerView attaches it.
     */
    public Column5ChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(context);
        initViews();
    }

    public Column5ChildView(Context context) {
        this(context,null);
    }

    public Column5ChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initFields(Context context){
        this.context = context;
        // Starts with a null list, shown as zero items until setData runs.
        adapter = new ChildVideoAdapter(this.context,null);

        imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> callback) {
                // The target is built before initHeader assigns avatarView, so the view is checked
                // before the bitmap is set.
                if (avatarView != null){
                    avatarView.setImageBitmap(resource);
                }
            }
        };
    }

    private void initViews(){
        initLayout();
        initHeader();
        initRecyclerView();
    }

    private void initLayout(){
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void initHeader(){
        // Inflated with attachToRoot false; addView later makes it the first child, above the
        // video list.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_column5upinfo,this,false);
        avatarView = view.findViewById(R.id.iv_head);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    onItemClick(0,-1, entity);
                }
            }
        });
        nicknameView = view.findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    onItemClick(0,-1, entity);
                }
            }
        });
        tagGroup = view.findViewById(R.id.tg_category);
        upInfoLayout = view.findViewById(R.id.ll_follow);
        followIcon = view.findViewById(R.id.iv_follow);
        followText = view.findViewById(R.id.tv_follow);
        addView(view);
    }

    private void initRecyclerView(){
        recyclerView = new RecyclerView(context);
        // The list is 202dp high with a 5dp left margin only, and scrolls horizontally from the
        // left.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context,202));
        layoutParams.setMargins(DisplayUtil.dpToPx(context,5),0,0,0);
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    /**
     * May be called again on the same view. Column5View does this after changing is_focus, so it
     * can restyle the follow button. Each call reloads the avatar and resets the video list.
     */
    public void setData(HomeColumnContentEntity entity){
        this.entity = entity;
        setInfoData(this.entity);
        setRecyclerViewData(entity);
    }

    private void setInfoData(HomeColumnContentEntity entity){
        ImageLoader.getInstance().loadBitmap(context,
                entity.getUp_image(),
                R.drawable.mine_headdefault_src,
                R.drawable.mine_headdefault_src, imageTarget);
        nicknameView.setText(entity.getUp_user());
        tagGroup.setTags(entity.getUp_tags());
        // is_focus of 1 gives the followed background, the "followed" text in a light colour and a
        // hidden icon. Any other value gives follow styling with the icon shown.
        upInfoLayout.setBackgroundResource(entity.getIs_focus() == 1 ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
        followText.setText(entity.getIs_focus() == 1 ? getResources().getString(R.string.search_followed) : getResources().getString(R.string.search_follow));
        followText.setTextColor(entity.getIs_focus() == 1 ? getResources().getColor(R.color.color_fefefe) : getResources().getColor(R.color.color_fe4153));
        followIcon.setVisibility(entity.getIs_focus() == 1 ? View.GONE : View.VISIBLE);
    }

    private void setRecyclerViewData(HomeColumnContentEntity entity){
        // Both branches pass the list as it is; a null list shows as zero videos.
        if (entity.getList() == null || entity.getList().size() == 0) {
            adapter.setItems(entity.getList());
        } else {
            adapter.setItems(entity.getList());
        }
    }

    /**
     * Type 0 opens the uploader page and type 3 opens the player; any other type does nothing. For
     * type 3, position indexes entity.getList(), the same list the adapter shows.
     */
    private void onItemClick(int type, int position, HomeColumnContentEntity entity) {
        if (type == 0) {
            EventTracker.getInstance().trackEvent("MainHome", "column5", "up");
            Intent intent = new Intent(context, UpActivity.class);
            // The uploader id goes to UpActivity under the "user_id" key.
            intent.putExtra("user_id", entity.getUp_id());
            ((MainActivity)context).startActivity(intent);
        } else if (type == 3) {
            EventTracker.getInstance().trackEvent("MainHome", "column5", "video");
            Intent intent = new Intent(context, PlayerActivity.class);
            // The player gets play_page_type 0 and the tapped video's id under "video_id".
            intent.putExtra("play_page_type", 0);
            HomeColumn5ListEntity child = entity.getList().get(position);
            intent.putExtra("video_id", child.getVideo_id());
            ((MainActivity)context).startActivity(intent);
        }
    }

    /**
     * Shows the uploader's videos as cards with a single view type; each tap goes to onItemClick
     * with type 3 and the card's index.
     */
    public class ChildVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context context;

        private List<HomeColumn5ListEntity> items;

        public ChildVideoAdapter(Context context, List<HomeColumn5ListEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChildVideoAdapter.VideoViewHolder viewHolder;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column5, parent, false);
            viewHolder = new ChildVideoAdapter.VideoViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ChildVideoAdapter.VideoViewHolder viewHolder = (ChildVideoAdapter.VideoViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the outer view's entity, so the index is resolved against that
                    // entity's list when the tap happens.
                    onItemClick(3, position, entity);
                }
            });
            HomeColumn5ListEntity item = items.get(position);
            // The poster uses the 370x210 default as both placeholder and error image.
            ImageLoader.getInstance().displayImage(context,
                    item.getPoster(),
                    viewHolder.coverView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            viewHolder.titleView.setText(item.getVideo_name());
            // The length is set as text exactly as the entity provides it.
            viewHolder.timeView.setText(item.getLength());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<HomeColumn5ListEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView coverView;
            TextView titleView;
            TextView timeView;

            VideoViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                coverView = itemView.findViewById(R.id.iv_content);
                titleView = itemView.findViewById(R.id.tv_title);
                timeView = itemView.findViewById(R.id.tv_time);
            }

        }
    }

}
