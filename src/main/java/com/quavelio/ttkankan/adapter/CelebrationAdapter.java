/*
 * Binds each star to a row and wires two taps per row: the play button plays that star's local
 * sample inside the row, and the rest of the row reports the position to the listener. All rows
 * share one SamplePlayController, which owns a single player view and moves it into whichever row
 * was tapped, so only one sample plays at a time. The page must forward onResume, onPause and
 * onDestroy to the controller obtained from getController.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.CelebrateStarBean;
import com.cyvolio.kankan.player.floatview.FloatPlayerView;
import com.cyvolio.kankan.player.floatview.VideoInfo2;

/**
 * 明星送祝福首页的明星列表：每行一位明星，点播放键就在这一行里播放他的样片，点其它地方进入制作页。
 */
public class CelebrationAdapter extends BaseListAdapter<CelebrateStarBean> {

    /** 点击某位明星 */
    public interface OnItemClickListener {
        /** position: 明星在列表中的位置 */
        void onItemClick(int position);
    }

    private final SamplePlayController controller;
    /**
     * Package-private and may be null; a row tap with no listener does nothing.
     */
    OnItemClickListener listener;

    public CelebrationAdapter(Context context, int layoutId) {
        super(context, layoutId);
        controller = new SamplePlayController(context);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** 样片播放器，随页面的 onResume/onPause/onDestroy 调用 */
    public SamplePlayController getController() {
        return controller;
    }

    @Override
    public void bindView(ViewHolder holder, final CelebrateStarBean star, final int position) {
        View itemView = holder.getView();
        TextView name = holder.findView(R.id.activity_name);
        if (name != null) {
            name.setText(star.actor);
        }
        View playButton = holder.findView(R.id.activity_celebrate_playBtn);
        if (playButton != null) {
            // The player is added to the row's root view, so playback only works when that root is
            // a ViewGroup; otherwise the play button does nothing.
            final ViewGroup container = itemView instanceof ViewGroup ? (ViewGroup) itemView : null;
            // Handlers are rebound on every bind, so a recycled row always refers to the star it
            // currently shows, not the one it showed before.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null) {
                        controller.play(container, star.localSampleVideoPath);
                    }
                }
            });
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 一个列表共用的样片播放器：同一时间只在一行里播放本地样片。
     */
    public static class SamplePlayController {
        /**
         * One player view for the whole list; playing in another row moves this same instance.
         */
        private final FloatPlayerView playerView;

        SamplePlayController(Context context) {
            playerView = new FloatPlayerView(context);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * 把播放器移到 container 里播放本地文件 path；没有样片时什么也不做。
         */
        public void play(ViewGroup container, String path) {
            // An empty path returns before detaching, so a sample already playing in another row
            // keeps playing.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // A view can have only one parent and addView throws if it already has one, so the
            // player is released and removed from the previous row first.
            detach();
            container.addView(playerView);
            VideoInfo2 source = new VideoInfo2();
            source.setSourceType(VideoInfo2.SourceType.LOCAL);
            source.setPath(path);
            // The local file path is set both as path and as url on the source.
            source.setUrl(path);
            playerView.prepare(source);
            playerView.start();
        }

        public void onResume() {
            playerView.onResume();
        }

        public void onPause() {
            playerView.onPause();
        }

        public void onDestroy() {
            detach();
            playerView.onDestroy();
        }

        /**
         * Only an attached player is released, so calling detach twice, or before any play, does
         * nothing.
         */
        private void detach() {
            ViewParent parent = playerView.getParent();
            if (parent != null) {
                playerView.release();
                ((ViewGroup) parent).removeView(playerView);
            }
        }
    }
}
