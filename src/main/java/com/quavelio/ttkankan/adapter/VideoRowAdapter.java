/*
 * Shows videos in rows of three poster cells, each row item being a list of up to three VideoInfo
 * objects. The constructor works out one poster height from the screen width. bindView applies
 * that height, sets row padding, fills title and poster for each present video, hides unused cells
 * of a short row and routes taps through VideoClickListener to the listener field.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

/**
 * 视频行布局适配器
 */
public class VideoRowAdapter extends BaseListAdapter<ArrayList<VideoInfo>> {
    public VideoRowAdapter(Context context, int resId) {
        super(context, resId);
        padding = DimenUtils.dp2px(context, 9);
        int screenWidth = DeviceInfoUtil.getScreenWidth(context);
        // Screen width less 9dp padding on each side and a further 20dp, split into three columns
        // below.
        int width = screenWidth - padding * 2 - DimenUtils.dp2px(context, 20);
        int singleWidth = width / COLUMN_COUNT;
        // Keeps a 107:143 width-to-height ratio: a 321px-wide cell gives 321 / 107 * 143 = 429px,
        // truncated to int.
        itemHeight = (int) (singleWidth / 107f * 143);
    }

    public static final int COLUMN_COUNT = 3;
    private final int padding;
    private final int itemHeight;
    OnVideoClickListener listener;

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, ArrayList<VideoInfo> videos, int position) {
        LinearLayout container = (LinearLayout) holder.getView();

        int len = videos.size();
        // Only the first row gets top padding, so rows are separated by one padding rather than
        // two.
        if (position == 0) {
            container.setPadding(0, padding, 0, padding);
        } else {
            container.setPadding(0, 0, 0, padding);
        }
        View itemView;
        TextView name;
        ImageView thumbImage;
        for (int i = 0; i < COLUMN_COUNT; i++) {
            itemView = container.getChildAt(i);
            name = (TextView) itemView.findViewById(R.id.category_video_name);
            thumbImage = (ImageView) itemView.findViewById(R.id.category_video_thumbImage);
            if (itemHeight != thumbImage.getLayoutParams().height) {
                thumbImage.getLayoutParams().height = itemHeight;
            }

            // INVISIBLE rather than GONE keeps a missing cell's width so a short row stays
            // aligned, and the listener is cleared so a recycled cell cannot report an old video.
            if (i >= len) {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            } else {
                VideoInfo video = videos.get(i);
                itemView.setVisibility(View.VISIBLE);
                // 封面图地址
                String posterUrl = video.getPosterUrl();
                // 视频名称
                name.setText(video.getTitle());
                // 加载视频缩略图
                ImageLoaderWrapper.getInstance().displayImage(posterUrl, thumbImage,
                        R.drawable.com_image_default_bg);

                itemView.setOnClickListener(new VideoClickListener(this, video));
            }
        }
    }

    public interface OnVideoClickListener {
        public void onVideoClick(VideoInfo videoInfo);
    }
}
