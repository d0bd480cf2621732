/*
 * Binds related videos into rows that show duration, share count, praise count, description and a
 * screenshot.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;

import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.VideoInfo;

public class VideoRelativeAdapter extends BaseListAdapter<VideoInfo> {
    private RelativeItemListener listener;

    public interface RelativeItemListener{

    }

    public VideoRelativeAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public void setListener(RelativeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, VideoInfo item, int position) {
        int duration = item.getDuration();
        int shareCnt = item.getShareCnt();
        int praiseCnt = item.getPraiseCnt();
        String description = item.getDescription();
        String screenShot = item.getScreenshotsUrl();

        holder.setText(R.id.fragment_relative_videoDuration,TimeUtils.formatDuration(duration));
        // The counts are turned into strings by concatenation, so setText gets text rather than an
        // int.
        holder.setText(R.id.fragment_relative_shareCnt,shareCnt+"");
        holder.setText(R.id.fragment_relative_praiseCnt,"推荐数  "+praiseCnt);
        holder.setText(R.id.fragment_relative_introduct,description);

        holder.setImageUrl(R.id.fragment_relative_thumbImage,screenShot);

        View seperator = holder.findView(R.id.fragment_relative_seperator);
        // Only the last row hides its separator; with 3 items, positions 0 and 1 show it and
        // position 2 hides it. A row that stops being last when items are added keeps its hidden
        // separator until it is rebound.
        if(position == getCount() - 1){
            seperator.setVisibility(View.GONE);
        }else{
            seperator.setVisibility(View.VISIBLE);
        }
    }
}
