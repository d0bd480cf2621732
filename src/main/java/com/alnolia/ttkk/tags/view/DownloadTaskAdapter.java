/*
 * Binds each row of a tag's video list and adds tag-specific behaviour to InlinePlayAdapter's
 * inline player. setData replaces the list and addData appends a page. getView hands the player
 * part to bindPlayer, then fills in the uploader, poster, title, length and tags. pauseState and
 * resumeState set the hidden flag that resumePlayback checks. pausePlayback records wasPlaying so
 * resumePlayback can continue, and openPlayer passes the inline position to the player screen.
 */
package com.alnolia.ttkk.tags.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.tags.model.entity.TagVideo;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a tag's video list: the uploader, the poster with title and length, and the video's tags.
 * The video plays inline as InlinePlayAdapter tells, full screen under request 1001; the title
 * opens the player screen (request 1008), whose result comes back the same way.
 */
public class DownloadTaskAdapter extends InlinePlayAdapter {

    /** Request code of the full screen player. */
    public static final int REQUEST_FULL_PLAY = 1001;
    /** Request code of the player screen. */
    public static final int REQUEST_PLAYER = 1008;

    /**
     * The adapter's own list of shown videos. It starts empty, so getCount is 0 before any data
     * arrives.
     */
    private List<TagVideo> videos = new ArrayList<TagVideo>();

    public DownloadTaskAdapter(TagsFragment fragment) {
        super(fragment, REQUEST_FULL_PLAY);
    }

    public void attachListView(ListView listView) {
        setListView(listView);
    }

    /**
     * Replaces the list. The inline video stops unless it still stands at the same row.
     */
    public void setData(List<TagVideo> videos) {
        // Copies the list, so later changes to the caller's list don't alter the rows; null shows
        // an empty list.
        this.videos = videos != null ? new ArrayList<TagVideo>(videos) : new ArrayList<TagVideo>();
        // Runs after the replace, so the check sees the new video at the old playing row. For
        // example, a refresh that moves the playing video from row 2 to row 3 stops it.
        stopUnlessStillListed();
    }

    /**
     * Appends a page.
     */
    public void addData(List<TagVideo> videos) {
        // Null appends nothing. Appending never shifts existing rows, so the playing position
        // stays valid and playback is not checked here.
        if (videos != null) {
            this.videos.addAll(videos);
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public TagVideo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected EpisodeList episodeListAt(int position) {
        return videos.get(position).convertToEpisodeList();
    }

    @Override
    protected int videoIdAt(int position) {
        return videos.get(position).video_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_focus_video, position);
        final TagVideo video = videos.get(position);
        // Called first, so a recycled row that still holds the inline player for another position
        // is stopped before its other views are rebound.
        bindPlayer(holder, position);

        ImageView head = holder.getView(R.id.iv_head);
        TextView name = holder.getView(R.id.tv_name);
        // Without an uploader, the avatar, name and click listeners are reset, since a recycled
        // row may still carry another video's uploader.
        if (video.user != null) {
            ImageLoader.getInstance().loadImage(context, video.user.avatar, head,
                    R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
            name.setText(video.user.nickname);
            View.OnClickListener upClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(LinkIntents.create(context, LinkIntents.TYPE_UP, video.user.user_id, null));
                }
            };
            head.setOnClickListener(upClick);
            name.setOnClickListener(upClick);
        } else {
            head.setImageResource(R.drawable.mine_headdefault_src);
            name.setText("");
            head.setOnClickListener(null);
            name.setOnClickListener(null);
        }
        // The follow button of the shared row layout is always hidden in this list.
        holder.setVisible(R.id.tv_follow, false);

        ImageLoader.getInstance().loadImage(context, video.poster, (ImageView) holder.getView(R.id.iv_poster),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        holder.setText(R.id.tv_title, video.title);
        holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });
        // The length shown is the play_length of the first url. A video with no urls, or a null
        // length, shows an empty time.
        String length = (video.urls != null && video.urls.size() > 0) ? video.urls.get(0).play_length : null;
        holder.setText(R.id.tv_time, length == null ? "" : length);

        TagGroup tagGroup = holder.getView(R.id.tag_group);
        List<String> tags = video.getTagStrings();
        // A null tag list is replaced by an empty one, so a recycled row drops the previous
        // video's tags.
        tagGroup.setTags(tags != null ? tags : new ArrayList<String>());
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                TagVideo.Tag videoTag = video.getTagByName(tag);
                // Only tags of TYPE_VIDEO open another tag page; tapping any other tag, or a name
                // not found, does nothing.
                if (videoTag != null && TagVideo.Tag.TYPE_VIDEO.equals(videoTag.type)) {
                    Intent intent = new Intent(context, TagsActivity.class);
                    intent.putExtra("tag_id", videoTag.id);
                    context.startActivity(intent);
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Opens the player screen for the video of position, at the inline player's position when it
     * is the one playing.
     */
    private void openPlayer(int position) {
        Intent intent = LinkIntents.create(context, LinkIntents.TYPE_VIDEO, videos.get(position).video_id, null);
        // Only when this row is the one playing inline is its position passed on and the inline
        // video paused, so the player screen continues where the row stopped.
        if (player != null && position == playingPosition) {
            intent.putExtra("play_position", player.getCurrentPosition());
            // Goes through the override below, which sets wasPlaying when the video was actually
            // playing.
            pausePlayback();
        }
        fragment.startActivityForResult(intent, REQUEST_PLAYER);
    }

    /**
     * Continues the inline video at the position and pause state set before; that state wins over
     * the one the video had when the screen was left.
     */
    @Override
    public void restorePlayback() {
        super.restorePlayback();
        // Cleared after restoring, so a later resumePlayback does not start the video against the
        // restored pause state. For example, a video paused in openPlayer that comes back with
        // paused true stays paused.
        wasPlaying = false;
    }

    /**
     * The screen is hidden.
     */
    public void pauseState() {
        // Read by resumePlayback, which does not start the video while this is set.
        stateSaved = true;
    }

    public void resumeState() {
        stateSaved = false;
    }

    /**
     * Pauses the inline video, remembering that it played; resumePlayback continues it.
     */
    @Override
    public void pausePlayback() {
        // Only a playing video sets the flag; pausing a video that is already paused leaves
        // wasPlaying unchanged.
        if (isPlaying()) {
            wasPlaying = true;
        }
        super.pausePlayback();
    }

    /**
     * Stops inline playback for good.
     */
    public void releasePlayer() {
        // stopPlayback also detaches the player from its row, clears the playing position and
        // resets wasPlaying.
        stopPlayback();
    }
}
