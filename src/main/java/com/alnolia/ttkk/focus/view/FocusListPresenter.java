package com.alnolia.ttkk.focus.view;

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
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.focus.presenter.FocusPresenter;
import com.alnolia.ttkk.tags.view.FlowFullActivity;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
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
 * Adapter of the focus tab's video list. A row shows the uploader with a follow button, the video
 * poster with its title, length and tags. Tapping the poster plays the video inline in flow mode;
 * toggling the play mode continues it full screen in FlowFullActivity, whose result (request
 * 10000) comes back through setPlayPosition, setPaused and restorePlayback or onPlayCompletion.
 */
public class FocusListPresenter extends BaseAdapter implements MediaController.FlowModeToggler,
        MediaController.PlayModeListener, MediaPlayer.CompletionListener {

    /**
     * Request code of the full screen player, checked by FocusListFragment.onActivityResult.
     */
    public static final int REQUEST_FULL_PLAY = 10000;

    /**
     * Receives the follow taps of the rows.
     */
    public interface FocusListListener {
        /**
         * @param position the row's position in the video list
         */
        void onFocusRequested(int position);
    }

    private final FocusListFragment fragment;
    private final Context context;
    private FocusListListener listener;
    private ListView listView;
    private List<FocusRecommendVideo.FocusRecommendVideos> videos = new ArrayList<>();

    private YiPlayerView player;
    /**
     * Row and video playing inline; -1 when nothing plays.
     */
    private int playingPosition = -1;
    private int playingVideoId = -1;
    /**
     * Position and pause state to restore, as reported by the full screen player.
     */
    private int playPosition;
    private boolean paused;
    /**
     * True between pause and resume, while the screen is hidden.
     */
    private boolean stateSaved;
    private boolean wasPlaying;

    /**
     * @param presenter the list's presenter; follow taps reach it through the listener
     */
    public FocusListPresenter(FocusListFragment fragment, FocusPresenter presenter) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public void setListener(FocusListListener listener) {
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Keeps the list itself; call notifyDataSetChanged afterwards.
     */
    public void setVideos(List<FocusRecommendVideo.FocusRecommendVideos> videos) {
        this.videos = videos != null ? videos : new ArrayList<FocusRecommendVideo.FocusRecommendVideos>();
    }

    /**
     * Tells whether the last list change appended a page (true) or replaced the list (false). A
     * replaced list stops the inline video unless it still stands at the same position.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore && playingPosition >= 0 && (playingPosition >= videos.size()
                || videos.get(playingPosition).video_id != playingVideoId)) {
            stopPlayback();
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public FocusRecommendVideo.FocusRecommendVideos getItem(int position) {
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
        final FocusRecommendVideo.FocusRecommendVideos video = videos.get(position);
        FrameLayout playerContainer = (FrameLayout) convertView.findViewById(R.id.fl_player_container);
        // A recycled row that still holds the player loses it unless it shows the playing video.
        if (player != null && player.getParent() == playerContainer
                && (position != playingPosition || video.video_id != playingVideoId)) {
            stopPlayback();
        }
        if (playingPosition == position && video.video_id != playingVideoId) {
            stopPlayback();
        }

        ImageLoader.getInstance().loadImage(context, video.avatar, (ImageView) convertView.findViewById(R.id.iv_head),
                R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(video.nickname);
        View.OnClickListener upClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpActivity.class);
                intent.putExtra("user_id", video.user_id);
                context.startActivity(intent);
            }
        };
        convertView.findViewById(R.id.iv_head).setOnClickListener(upClick);
        convertView.findViewById(R.id.tv_name).setOnClickListener(upClick);

        TextView followText = (TextView) convertView.findViewById(R.id.tv_follow);
        if (video.is_focused == 1) {
            followText.setText(context.getResources().getString(R.string.search_followed));
            followText.setOnClickListener(null);
        } else {
            followText.setText(context.getResources().getString(R.string.search_follow));
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFocusRequested(position);
                    }
                }
            });
        }

        ImageLoader.getInstance().loadImage(context, video.poster, (ImageView) convertView.findViewById(R.id.iv_poster),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(video.title);
        String length = (video.urls != null && video.urls.length > 0) ? video.urls[0].play_length : null;
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(length == null ? "" : length);
        convertView.findViewById(R.id.iv_play).setVisibility(position == playingPosition ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.iv_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback(position);
            }
        });

        TagGroup tagGroup = (TagGroup) convertView.findViewById(R.id.tag_group);
        List<String> tags = video.getTagStrList();
        tagGroup.setTags(tags != null ? tags : new ArrayList<String>());
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                FocusRecommendVideo.FocusRecommendVideos.FocusRecommendVideoTags videoTag = video.getTagByName(tag);
                if (videoTag != null) {
                    Intent intent = new Intent(context, TagsActivity.class);
                    intent.putExtra("tag_id", videoTag.id);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Plays the video of position inline, in the player container of its row. A video without
     * urls does not play.
     */
    private void startPlayback(int position) {
        if (position < 0 || position >= videos.size() || listView == null) {
            return;
        }
        FocusRecommendVideo.FocusRecommendVideos video = videos.get(position);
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
     * The video ended, inline or full screen: the row shows its poster again.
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
     * Continues the inline video at the position and pause state set before.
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
    }

    /**
     * The screen is hidden: remembers whether the inline video played.
     */
    public void pause() {
        stateSaved = true;
        wasPlaying = player != null && !player.isPaused();
    }

    public void resume() {
        stateSaved = false;
    }

    /**
     * Pauses the inline video.
     */
    public void pausePlayback() {
        if (player != null && !player.isPaused()) {
            player.togglePlayPause();
        }
    }

    /**
     * Continues the inline video if it played when the screen was hidden.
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
    public void clearSubscriptions() {
        stopPlayback();
    }
}
