/*
 * Shows related videos as poster rows. setVideos stores the list, each VideoHolder fills in
 * poster, title and a length made by formatLength, and a tap goes through open, which either hands
 * the id to the focus listener or starts the player screen. The fragment and the focus listener
 * are the shared state; the listener may be set or cleared at any time because it is read only
 * when a row is tapped.
 */
package com.alnolia.ttkk.video.relate.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.detail.shortvideo.view.FocusListener;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideo;

import java.util.List;

/**
 * Related or narrate videos in the horizontal relate strip. A tap hands the video to the focus
 * listener when there is one (the short video page switches to it in place); otherwise it opens
 * the video in the player.
 */
public class RelateVideoAdapter extends RecyclerView.Adapter<RelateVideoAdapter.VideoHolder> {

    private final Fragment fragment;
    private List<RelateVideo> videos;
    /**
     * Optional; when it is set, taps stay in the current page instead of opening a player.
     */
    private FocusListener focusListener;

    public RelateVideoAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setVideos(List<RelateVideo> videos) {
        // Only stores the list; the caller must notify the adapter for it to redraw.
        this.videos = videos;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_poster, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        RelateVideo video = videos.get(position);
        if (video != null) {
            holder.bind(video);
        }
    }

    /**
     * "125" gives 125" and "2:05" gives 2'05"; other shapes give an empty text.
     */
    private static String formatLength(String length) {
        if (length == null) {
            return "";
        }
        // Example: "1:02:03" splits into three parts and falls through to an empty text.
        String[] parts = length.split(":");
        if (parts.length == 1) {
            // Seconds alone get only the closing double-quote sign.
            return parts[0] + "\"";
        }
        if (parts.length == 2) {
            return parts[0] + "'" + parts[1] + "\"";
        }
        return "";
    }

    private void open(RelateVideo video) {
        // Checked at tap time, so a listener set after binding still takes the tap.
        if (focusListener != null) {
            focusListener.onVideoChanged(video.video_id);
        } else if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), PlayerActivity.class);
            // Page type 0 and the video id are the extras the player screen is started with here.
            intent.putExtra("play_page_type", 0);
            intent.putExtra("video_id", video.video_id);
            fragment.startActivity(intent);
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private final ImageView posterView;
        private final TextView titleView;
        private final TextView lengthView;

        VideoHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            lengthView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
        }

        void bind(final RelateVideo video) {
            ImageLoader.getInstance().load(fragment, video.poster, posterView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            titleView.setText(video.title);
            // A null length gives an empty text.
            lengthView.setText(formatLength(video.length));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(video);
                }
            });
        }
    }
}
