/*
 * Binds VideoInfo items into home feed rows, where each row has a cover image that can give way to
 * an inline player area. bindView fills in the text and cover and gives the cover areas one
 * height. It also attaches small listener objects that capture the item, position or holder and
 * call back through this adapter's package-visible listener fields at click time. The
 * SelectionListener decides which position is the selected one. showCover, showLoading, showPlayer
 * and showReady switch a row's views between cover, loading, playing and ready layouts.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ScreenSizeUtil;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCHotTagLimitRowsLayout;

import java.util.List;

public class HomeVideoListAdapter extends BaseListAdapter<VideoInfo> {
    /**
     * Height given to the cover image, cover layout and video view of every row. It is taken once
     * from ScreenSizeUtil.getScaledScreenWidth() when the adapter is built.
     */
    private int coverHeight = ScreenSizeUtil.getScaledScreenWidth();
    /**
     * These listener fields are package-private because the click listener classes in this package
     * read them through their owner reference when tapped, not when the row is bound.
     */
    SelectionListener selectionListener;
    TagClickListener tagClickListener;
    AddTagListener addTagListener;
    ShareListener shareListener;
    MoreClickListener moreListener;
    private boolean enabled = false;
    /**
     * Context kept so PlayClickListener can show the unsupported-device toast.
     */
    Context context2;


    public interface SelectionListener {
        public int getSelectedPosition();
        public void onSelect(int position, ViewHolder holder);
    }

    public interface TagClickListener {
        public void onTagClick(View anchor, TagInfo tagInfo, VideoInfo videoInfo);
    }

    public interface AddTagListener {
        public void onAddTagClick(VideoInfo videoInfo, int position);
    }

    public interface ShareListener {
        public void onShareClick(VideoInfo videoInfo, int position);
    }

    public interface MoreClickListener {
        public void onMoreClick(VideoInfo videoInfo, int position);
    }

    public HomeVideoListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        context2 = context;
    }

    /**
     * Rebinds a possibly recycled row; a null item leaves the row untouched, including its
     * previous texts and listeners.
     */
    @Override
    public void bindView(ViewHolder holder, VideoInfo item, int position) {

        if(item != null) {
            Logger2.log("xcPullToRefresh","------get view--------");

            holder.setText( R.id.home_list_item_item_tv_title, item.getDescription());
            holder.setText(R.id.home_list_item_item_tv_praise, "推荐数  " + String.valueOf(item.getPraiseCnt()));
            // The description also goes into the loading title, which showLoading and showReady
            // make visible.
            holder.setText(R.id.home_loading_title, item.getDescription());
            holder.setText(R.id.home_list_item_item_tv_duration, TimeUtils.formatDuration(item.getDuration()));
            // The image's params are cast to RelativeLayout.LayoutParams, so its parent in the
            // item layout must be a RelativeLayout.
            ImageView iv_screeenshot = (ImageView)holder.findView(R.id.hot_list_item_item_iv_image);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_screeenshot.getLayoutParams();
            // The same coverHeight goes to the image, the cover layout and the video view, so the
            // three areas stay the same height.
            layoutParams.height=coverHeight;
            holder.findView(R.id.home_list_item_cover_rl).getLayoutParams().height = coverHeight;
            holder.findView(R.id.layout_video_view).getLayoutParams().height = coverHeight;
            holder.setImageUrl(R.id.hot_list_item_item_iv_image, item.getScreenshotsUrl());

            // One PlayClickListener instance is shared by the image and the play button, so
            // tapping either one selects this row the same way.
            View.OnClickListener clickLis = new PlayClickListener(this, position, holder);
            iv_screeenshot.setOnClickListener(clickLis);
            holder.findView(R.id.button_play).setOnClickListener(clickLis);

            XCHotTagLimitRowsLayout tagFlowLayout = (XCHotTagLimitRowsLayout)holder.findView(R.id.home_tag_xctl);
            // Tag taps change the praise count shown in this row through the holder; the tag
            // layout's more control reports to moreListener, like the row's more button.
            tagFlowLayout.setOnTagClickListener(new TagPraiseListener(this, item, holder));
            tagFlowLayout.setOnMoreClickListener(new TagMoreListener(this, item, position));

            View.OnClickListener moreClickLis = new MoreItemClickListener(this, item,  position);
            holder.findView(R.id.more_item_rl).setOnClickListener(moreClickLis);

            tagFlowLayout.setTags(item.getTagList(), position);

            View tv_addtag = holder.findView(R.id.home_bottom_add_tag_tv);
            tv_addtag.setOnClickListener(new AddTagClickListener(this, item, position));


            // Any row that is not the selected position is forced back to the cover layout, which
            // clears loading or player views left over from recycling. The selected row keeps
            // whatever layout it already shows. Nothing is reset when no SelectionListener is set.
            if(selectionListener != null){
                if(selectionListener.getSelectedPosition() != position)
                    showCover(holder);
            }


            View tv_share = holder.findView(R.id.home_bottom_share_tv);
            tv_share.setOnClickListener(new ShareClickListener(this, item, position));
        }
    }

    /**
     * Cover layout: the player is INVISIBLE, so it keeps its layout space; the spinner and loading
     * title are GONE; the play button and cover are visible.
     */
    public void showCover(ViewHolder holder){
        if(holder != null) {
            holder.findView(R.id.player_container).setVisibility(View.INVISIBLE);
            holder.findView(R.id.progressbar_loading).setVisibility(View.GONE);
            holder.findView(R.id.home_loading_title).setVisibility(View.GONE);
            holder.findView(R.id.button_play).setVisibility(View.VISIBLE);
            holder.findView(R.id.home_list_item_cover_rl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading layout: the player area, spinner and loading title are visible, while the play
     * button and cover are hidden.
     */
    public void showLoading(ViewHolder holder){
        if(holder != null) {

            holder.findView(R.id.player_container).setVisibility(View.VISIBLE);

            holder.findView(R.id.progressbar_loading).setVisibility(View.VISIBLE);
            holder.findView(R.id.button_play).setVisibility(View.INVISIBLE);
            holder.findView(R.id.home_loading_title).setVisibility(View.VISIBLE);
            holder.findView(R.id.home_list_item_cover_rl).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Playing layout: only the player area stays visible; the spinner, loading title, play button
     * and cover are all hidden.
     */
    public void showPlayer(ViewHolder holder){
        if(holder != null) {

            holder.findView(R.id.player_container).setVisibility(View.VISIBLE);

            holder.findView(R.id.progressbar_loading).setVisibility(View.GONE);
            holder.findView(R.id.button_play).setVisibility(View.INVISIBLE);
            holder.findView(R.id.home_loading_title).setVisibility(View.GONE);
            holder.findView(R.id.home_list_item_cover_rl).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ready layout: the player area, loading title, play button and cover are all visible, and
     * only the spinner is hidden.
     */
    public void showReady(ViewHolder holder){
        if(holder != null) {

            holder.findView(R.id.player_container).setVisibility(View.VISIBLE);

            holder.findView(R.id.progressbar_loading).setVisibility(View.GONE);
            holder.findView(R.id.home_loading_title).setVisibility(View.VISIBLE);
            holder.findView(R.id.button_play).setVisibility(View.VISIBLE);
            holder.findView(R.id.home_list_item_cover_rl).setVisibility(View.VISIBLE);
        }
    }

    public void onStateChanged(boolean value){

    }

    /**
     * Inserts each video at index 0 of getItems(), so the batch ends up reversed at the top.
     * Prepending [a, b, c] to [x] gives [c, b, a, x].
     */
    public void prependVideos(List<VideoInfo> videos){
        for(VideoInfo videoInfo: videos)
                getItems().add(0, videoInfo);
    }

    /**
     * Returns the SelectionListener given to setSelectionListener, or null if none was set.
     */
    public SelectionListener ensureItems() {
        return selectionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setAddTagListener(AddTagListener addTagListener) {
        this.addTagListener = addTagListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setMoreListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }
}
