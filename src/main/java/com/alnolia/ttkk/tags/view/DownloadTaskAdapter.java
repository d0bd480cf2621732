package com.alnolia.ttkk.tags.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.media.MediaPlayer;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.tags.model.entity.TagVideo;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerView;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;
import com.alnolia.yiplayer.data.PlayList;
import com.alnolia.yiplayer.data.PlayListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a tag's video list: the uploader, the poster with title and length, and the video's tags.
 * Tapping the poster plays the video inline; toggling the play mode continues it full screen in
 * FlowFullActivity (request 1001), the title opens the player screen (request 1008). Their results
 * come back through setPlayPosition, setPaused and restorePlayback or onPlayCompletion.
 */
public class DownloadTaskAdapter extends BaseAdapter implements MediaController.FlowModeToggler,
        MediaController.PlayModeListener, MediaPlayer.CompletionListener {

    /** Request code of the full screen player. */
    public static final int REQUEST_FULL_PLAY = 1001;
    /** Request code of the player screen. */
    public static final int REQUEST_PLAYER = 1008;

    private final TagsFragment fragment;
    private final Context context;
    private ListView listView;
    private List<TagVideo> videos = new ArrayList<TagVideo>();

    private YiPlayerView player;
    /** Row and video playing inline; -1 when nothing plays. */
    private int playingPosition = -1;
    private int playingVideoId = -1;
    /** Position and pause state to restore, as reported by a play screen. */
    private int playPosition;
    private boolean paused;
    /** True between pauseState and resumeState, while the screen is hidden. */
    private boolean stateSaved;
    private boolean wasPlaying;

    public DownloadTaskAdapter(TagsFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Replaces the list. The inline video stops unless it still stands at the same row.
     */
    public void setData(List<TagVideo> videos) {
        this.videos = videos != null ? new ArrayList<TagVideo>(videos) : new ArrayList<TagVideo>();
        if (playingPosition >= 0 && (playingPosition >= this.videos.size()
                || this.videos.get(playingPosition).video_id != playingVideoId)) {
            stopPlayback();
        }
    }

    /**
     * Appends a page.
     */
    public void addData(List<TagVideo> videos) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_focus_video, parent, false);
        }
        final TagVideo video = videos.get(position);
        FrameLayout playerContainer = (FrameLayout) convertView.findViewById(R.id.fl_player_container);
        // A recycled row that still holds the player loses it unless it shows the playing video.
        if (player != null && player.getParent() == playerContainer
                && (position != playingPosition || video.video_id != playingVideoId)) {
            stopPlayback();
        }

        ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        if (video.user != null) {
            ImageLoader.getInstance().loadImage(context, video.user.avatar, head,
                    R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
            name.setText(video.user.nickname);
            View.OnClickListener upClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpActivity.class);
                    intent.putExtra("user_id", video.user.user_id);
                    context.startActivity(intent);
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
        convertView.findViewById(R.id.tv_follow).setVisibility(View.GONE);

        ImageLoader.getInstance().loadImage(context, video.poster, (ImageView) convertView.findViewById(R.id.iv_poster),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(video.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(position);
            }
        });
        String length = (video.urls != null && video.urls.size() > 0) ? video.urls.get(0).play_length : null;
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(length == null ? "" : length);
        convertView.findViewById(R.id.iv_play).setVisibility(position == playingPosition ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.iv_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback(position);
            }
        });

        TagGroup tagGroup = (TagGroup) convertView.findViewById(R.id.tag_group);
        List<String> tags = video.getTagStrings();
        tagGroup.setTags(tags != null ? tags : new ArrayList<String>());
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                TagVideo.Tag videoTag = video.getTagByName(tag);
                if (videoTag != null && TagVideo.Tag.TYPE_VIDEO.equals(videoTag.type)) {
                    Intent intent = new Intent(context, TagsActivity.class);
                    intent.putExtra("tag_id", videoTag.id);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Opens the player screen for the video of position, at the inline player's position when it
     * is the one playing.
     */
    private void openPlayer(int position) {
        TagVideo video = videos.get(position);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("play_page_type", 0);
        intent.putExtra("video_id", video.video_id);
        if (player != null && position == playingPosition) {
            intent.putExtra("play_position", player.getCurrentPosition());
            pausePlayback();
        }
        fragment.startActivityForResult(intent, REQUEST_PLAYER);
    }

    /**
     * Plays the video of position inline, in the player container of its row. A video without urls
     * does not play.
     */
    private void startPlayback(int position) {
        if (position < 0 || position >= videos.size() || listView == null) {
            return;
        }
        TagVideo video = videos.get(position);
        EpisodeList episodeList = video.convertToEpisodeList();
        if (episodeList == null) {
            return;
        }
        stopPlayback();
        View row = findRow(position);
        if (row == null) {
            return;
        }
        EpisodeListStore.save(episodeList, 0, 0);
        Intent intent = new Intent();
        intent.putExtra("PLAY_MODE", 0);
        PlayList playList = (PlayList) PlayListParser.parse(intent);
        if (playList == null) {
            return;
        }
        player = new YiPlayerView(context);
        player.init((Activity) context, VideoView.PlayDataType.DATA_STREAM, MediaController.YiPlayMode.FLOW,
                null, this, MediaController.VideoDecoder.HARD);
        player.setFlowPlayModeListener(this);
        player.setCompletionListener(this);
        FrameLayout playerContainer = (FrameLayout) row.findViewById(R.id.fl_player_container);
        playerContainer.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        row.findViewById(R.id.iv_play).setVisibility(View.GONE);
        playingPosition = position;
        playingVideoId = video.video_id;
        player.setPlayList(playList);
    }

    /**
     * Stops the inline player and takes it out of its row.
     */
    private void stopPlayback() {
        if (player != null) {
            player.stopPlayer();
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeView(player);
                View row = (View) parent.getParent();
                if (row != null && row.findViewById(R.id.iv_play) != null) {
                    row.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
                }
            }
            player = null;
        }
        playingPosition = -1;
        playingVideoId = -1;
        wasPlaying = false;
    }

    /**
     * The row view now showing position, or null when it is off screen.
     */
    private View findRow(int position) {
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (index < 0 || index >= listView.getChildCount()) {
            return null;
        }
        return listView.getChildAt(index);
    }

    /**
     * Continues the inline video full screen.
     */
    @Override
    public void togglePlayMode() {
        if (player == null) {
            return;
        }
        Intent intent = new Intent(context, FlowFullActivity.class);
        intent.putExtra("play_position", player.getCurrentPosition());
        intent.putExtra("is_paused", player.isPaused());
        intent.putExtra("real_orientation", player.getCurOrientation());
        if (!player.isPaused()) {
            player.togglePlayPause();
        }
        fragment.startActivityForResult(intent, REQUEST_FULL_PLAY);
    }

    @Override
    public void onLandscapeMode() {
    }

    @Override
    public void onPortraitMode() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlayCompletion();
    }

    /**
     * The video ended, inline or on a play screen: the row shows its poster again.
     */
    public void onPlayCompletion() {
        stopPlayback();
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Continues the inline video at the position and pause state set before; that state wins over
     * the one the video had when the screen was left.
     */
    public void restorePlayback() {
        if (player == null) {
            return;
        }
        // YiPlayerView.stop starts a paused video again (togglePlayPause only pauses), and its
        // seekTo acts on a playing video.
        if (player.isPaused() && !paused) {
            player.stop();
        } else if (!player.isPaused() && paused) {
            player.togglePlayPause();
        }
        if (playPosition > 0) {
            player.seekTo(playPosition);
        }
        wasPlaying = false;
    }

    /**
     * The screen is hidden.
     */
    public void pauseState() {
        stateSaved = true;
    }

    public void resumeState() {
        stateSaved = false;
    }

    /**
     * Pauses the inline video, remembering that it played.
     */
    public void pausePlayback() {
        if (player != null && !player.isPaused()) {
            wasPlaying = true;
            player.togglePlayPause();
        }
    }

    /**
     * Continues the inline video if it played when it was paused by pausePlayback.
     */
    public void resumePlayback() {
        if (player != null && !stateSaved && wasPlaying && player.isPaused()) {
            player.stop();
        }
        wasPlaying = false;
    }

    /**
     * Stops inline playback for good.
     */
    public void releasePlayer() {
        stopPlayback();
    }
}
