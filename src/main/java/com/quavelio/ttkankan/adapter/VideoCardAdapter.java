/*
 * Binds videos as cards showing a title, poster, duration and tag layout. Poster taps open the
 * video's detail screen through PosterClickListener. Tag taps go through CardTagListener to the
 * CardTagClickListener set with setListener, which is read at tap time.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;

import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCHotTagLayout;

import java.util.ArrayList;

public class VideoCardAdapter extends BaseListAdapter<VideoInfo> {
    /**
     * Package-private so that CardTagListener can reach it; it stays null until setListener is
     * called.
     */
    CardTagClickListener listener;


    public VideoCardAdapter(Context cxt, int layoutId){
        super(cxt, layoutId);
    }

    public void setListener(CardTagClickListener listener){
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, VideoInfo item, int pos) {
        String posteUrl = item.getPosterUrl();
        String title = item.getTitle();
        int duration = item.getDuration();
        ArrayList<TagInfo> tags = item.getTagList();
        holder.setText(R.id.tv_video_title, title);

        holder.setImageUrl(R.id.iv_praise_image, posteUrl);

        holder.findView(R.id.iv_praise_image).setOnClickListener(new PosterClickListener(this, item));

        holder.setText(R.id.video_duration, TimeUtils.formatDuration(duration));
        XCHotTagLayout tagLayout = (XCHotTagLayout)holder.findView(R.id.ly_taglist);
        tagLayout.setTags(tags, false);

        tagLayout.setOnTagClickListener(new CardTagListener(this, item));
    }

    /**
     * Receives the tapped tag view, the card's video and the tag itself.
     */
    public interface CardTagClickListener {
        void onTagClick(View v, VideoInfo info, TagInfo tag);
    }
}
