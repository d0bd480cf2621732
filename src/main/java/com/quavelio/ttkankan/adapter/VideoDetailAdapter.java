/*
 * Binds videos into grid items whose image heights alternate between a tall and a wide size, based
 * on position. Each item shows its description, duration, praise count and share count. Tapping
 * the share count goes to the VideoClickListener through ShareCountClickListener. Tapping the
 * item's root view opens VideoDetailContentActivity through VideoOpenClickListener.
 */
package com.quavelio.ttkankan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.List;

public class VideoDetailAdapter extends BaseListAdapter<VideoInfo> {

    /**
     * Item width, computed once at class load: the screen width minus (twice the page padding
     * minus the margin), then halved. For a 1080 px screen with 24 px padding and a 12 px margin:
     * (1080 - (48 - 12)) / 2 = 522.
     */
    private static final int itemWidth = (DeviceInfoUtil.getScreenWidth(AppContext.getContext()) - (ResourceUtil.getDimensionPixelSizeById(R.dimen.hot_video_page_padding)* 2 - ResourceUtil.getDimensionPixelSizeById(R.dimen.hot_video_margin) ))/2;

    private static final double WIDE_RATIO = 0.5625;
    private static final double TALL_RATIO = 0.8823529411764706;
    /**
     * Both heights are derived from itemWidth and truncated. With itemWidth 522, tallHeight =
     * (int)460.59 = 460 and wideHeight = (int)293.625 = 293.
     */
    private static final int tallHeight = (int)(itemWidth * TALL_RATIO);
    private static final int wideHeight = (int)(itemWidth * WIDE_RATIO);
    Activity activity;
    VideoClickListener listener;

    public interface VideoClickListener{
        public void onVideoClick(VideoInfo info, int postion);
    }

    public VideoDetailAdapter(Activity activity, List<VideoInfo> list, int layoutResId) {
        super(activity, list, layoutResId);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, VideoInfo item, int position) {
        String url = item.getScreenshotsUrl();
        String description = item.getDescription();
        int praiseCount = item.getPraiseCnt();
        int shareCnt = item.getShareCnt();
        int videoDuration = item.getDuration();

        holder.setText(R.id.video_desc, description);
        holder.setText(R.id.video_duration, TimeUtils.formatDuration(videoDuration));
        holder.setText(R.id.video_praise_num, "推荐数  " + praiseCount);
        holder.setText(R.id.video_share_num, shareCnt + "");

        ImageView imageView = (ImageView) holder.findView(R.id.video_image);
        // An empty or null URL skips setImageUrl and leaves the image view as it was, so a
        // recycled row may still show its earlier image.
        if (!TextUtils.isEmpty(url)) {
            holder.setImageUrl(R.id.video_image, url);
        }

        applyLayoutSize(imageView, position);

        holder.findView(R.id.video_share_num).setOnClickListener(new ShareCountClickListener(this, item, position));
        holder.getView().setOnClickListener(new VideoOpenClickListener(this, item));
    }

    // 按位置交替使用高图与宽图的尺寸
    private void applyLayoutSize(ImageView imageView, int position){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width=itemWidth;
        // Heights repeat every four positions: 0 tall, 1 wide, 2 wide, 3 tall, then 4 tall, 5
        // wide, and so on.
        switch(position % 4){
            case 0:
            case 3:
                params.height=tallHeight;
                break;
            case 1:
            case 2:
                params.height=wideHeight;
                break;
            // Reached only with a negative position, which keeps the existing height while still
            // setting the width.
            default:
                break;
        }

        // Setting the params back makes the view apply the changed width and height.
        imageView.setLayoutParams(params);
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }
}
