/*
 * Keeps at most one inline player for a list adapter and ties it to the row of the playing
 * position. A poster tap goes through startPlayback: it stops any earlier player, saves the row's
 * episodes to EpisodeListStore, parses a play list and adds a new YiPlayerView to the row's
 * container. bindPlayer and stopUnlessStillListed stop playback when recycling or a new list moves
 * the video away. playingPosition, playingVideoId, wasPlaying and stateSaved are the state shared
 * by the pause, resume and restore methods. Every way out of playback goes through stopPlayback,
 * which resets that state.
 */
package com.alnolia.ttkk.tags.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alnolia.media.MediaPlayer;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerView;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;
import com.alnolia.yiplayer.data.PlayList;
import com.alnolia.yiplayer.data.PlayListParser;

/**
 * Base of the video lists whose rows (R.layout.adapter_focus_video) play their video inline. Tapping
 * the poster plays the video in the row's player container in flow mode; toggling the play mode
 * continues it full screen in FlowFullActivity, whose result comes back through setPlayPosition,
 * setPaused and restorePlayback or onPlayCompletion. Subclasses bind the rest of each row and tell
 * the video at a position.
 */
public abstract class InlinePlayAdapter extends BaseAdapter implements MediaController.FlowModeToggler,
        MediaController.PlayModeListener, MediaPlayer.CompletionListener {

    protected final Context context;
    protected final Fragment fragment;
    /**
     * Request code under which togglePlayMode starts FlowFullActivity, given by the subclass.
     */
    private final int fullPlayRequest;
    /**
     * Set through setListView; until then startPlayback ignores every tap.
     */
    private ListView listView;

    protected YiPlayerView player;
    /** Row and video playing inline; -1 when nothing plays. */
    protected int playingPosition = -1;
    /**
     * Video id of the playing row. It is kept to notice when the same position shows another video
     * after a data change.
     */
    private int playingVideoId = -1;
    /** Position and pause state to restore, as reported by a play screen. */
    private int playPosition;
    /**
     * Pause state to restore. It starts false, so restorePlayback without a report starts a paused
     * inline video.
     */
    private boolean paused;
    /** True while the screen is hidden. */
    protected boolean stateSaved;
    /** True when resumePlayback is to continue the inline video. */
    protected boolean wasPlaying;

    /**
     * @param fullPlayRequest request code under which fragment starts the full screen player
     */
    protected InlinePlayAdapter(Fragment fragment, int fullPlayRequest) {
        this.fragment = fragment;
        // The fragment's activity at construction; startPlayback casts it to Activity when
        // initialising the player.
        this.context = fragment.getActivity();
        this.fullPlayRequest = fullPlayRequest;
    }

    /**
     * The episodes of the video at position, or null when it has nothing to play.
     */
    protected abstract EpisodeList episodeListAt(int position);

    protected abstract int videoIdAt(int position);

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Binds the player part of a row: a recycled row that still holds the player, or a playing
     * position that now shows another video, stops it; the play icon shows unless the row plays,
     * and tapping the poster plays the row's video.
     */
    protected void bindPlayer(ViewHolder holder, final int position) {
        // Stops when this recycled row holds the player but now binds another position or video.
        // For example, the row of position 2, scrolled off and reused for position 12, loses the
        // player.
        if (player != null && player.getParent() == holder.getView(R.id.fl_player_container)
                && (position != playingPosition || videoIdAt(position) != playingVideoId)) {
            stopPlayback();
        }
        // Stops when the playing position now holds another video, even if its row no longer holds
        // the player.
        if (playingPosition == position && videoIdAt(position) != playingVideoId) {
            stopPlayback();
        }
        // The play icon is hidden only on the playing row.
        holder.setVisible(R.id.iv_play, position != playingPosition);
        holder.setOnClickListener(R.id.iv_poster, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback(position);
            }
        });
    }

    /**
     * After the list was replaced: stops the inline video unless it still stands at the same row.
     */
    protected void stopUnlessStillListed() {
        // Stops when the list shrank below the playing row or that row now has another video. For
        // example, playingPosition 5 with a new list of 3 stops.
        if (playingPosition >= 0 && (playingPosition >= getCount() || videoIdAt(playingPosition) != playingVideoId)) {
            stopPlayback();
        }
    }

    /**
     * Plays the video of position inline, in the player container of its row. A video without
     * urls does not play.
     */
    private void startPlayback(int position) {
        // Out-of-range positions, and any tap before a list view is set, are ignored.
        if (position < 0 || position >= getCount() || listView == null) {
            return;
        }
        EpisodeList episodeList = episodeListAt(position);
        // Checked before stopPlayback, so tapping a video with nothing to play leaves the current
        // one playing.
        if (episodeList == null) {
            return;
        }
        // Only one inline player exists at a time: the old one is stopped and removed before the
        // new row is looked up.
        stopPlayback();
        View row = findRow(position);
        // An off-screen row ends the tap with nothing playing, since the old player is already
        // stopped.
        if (row == null) {
            return;
        }
        // Stored before the parse below, whose intent carries nothing but PLAY_MODE 0.
        EpisodeListStore.save(episodeList, 0, 0);
        Intent intent = new Intent();
        intent.putExtra("PLAY_MODE", 0);
        PlayList playList = (PlayList) PlayListParser.parse(intent);
        // A failed parse returns with nothing playing and the play icon still shown.
        if (playList == null) {
            return;
        }
        player = new YiPlayerView(context);
        // This adapter is passed to init; it implements FlowModeToggler, whose togglePlayMode
        // continues the video full screen.
        player.init((Activity) context, VideoView.PlayDataType.DATA_STREAM, MediaController.YiPlayMode.FLOW,
                null, this, MediaController.VideoDecoder.HARD);
        player.setFlowPlayModeListener(this);
        // Completion reaches onCompletion, which stops the player and detaches it from the row.
        player.setCompletionListener(this);
        FrameLayout playerContainer = (FrameLayout) row.findViewById(R.id.fl_player_container);
        playerContainer.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden here because bindPlayer only updates the icon when the row is rebound.
        row.findViewById(R.id.iv_play).setVisibility(View.GONE);
        // Set only once the player is in the row; stopPlayback above reset both to -1.
        playingPosition = position;
        playingVideoId = videoIdAt(position);
        player.setPlayList(playList);
    }

    /**
     * Stops the inline player and takes it out of its row.
     */
    protected void stopPlayback() {
        if (player != null) {
            player.stopPlayer();
            // The parent is read before the player is detached; the container's own parent is
            // taken as the row whose play icon is shown again.
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeView(player);
                View row = (View) parent.getParent();
                if (row != null && row.findViewById(R.id.iv_play) != null) {
                    row.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
                }
            }
            // Dropped, so each playback creates a fresh player.
            player = null;
        }
        // Reset even when no player existed, so the playing state is cleared after any call.
        playingPosition = -1;
        playingVideoId = -1;
        // Cleared so a later resumePlayback does not try to continue a stopped video.
        wasPlaying = false;
    }

    /**
     * The row view now showing position, or null when it is off screen.
     */
    private View findRow(int position) {
        // List positions are offset by the header views and the scroll. For example, position 4
        // with 1 header and first visible position 3 is child 2.
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        // An index outside the visible children means the row is off screen.
        if (index < 0 || index >= listView.getChildCount()) {
            return null;
        }
        return listView.getChildAt(index);
    }

    /**
     * True while the inline video plays (not paused).
     */
    protected boolean isPlaying() {
        return player != null && !player.isPaused();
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
        // Paused before leaving so the inline video does not keep playing underneath. is_paused
        // was read above, so it reports the state before this pause.
        if (!player.isPaused()) {
            player.togglePlayPause();
        }
        // The result returns to the fragment under fullPlayRequest.
        fragment.startActivityForResult(intent, fullPlayRequest);
    }

    /**
     * Orientation changes are not acted on in flow mode.
     */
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
        // Completion shares the stop path, which puts the play icon back and clears the playing
        // state.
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
        // togglePlayPause only pauses, and seekTo acts on a playing video.
        if (player.isPaused() && !paused) {
            player.start();
        } else if (!player.isPaused() && paused) {
            player.togglePlayPause();
        }
        // Only a positive position seeks; 0 leaves the video where it is. playPosition is not
        // cleared, so a later restore seeks to it again.
        if (playPosition > 0) {
            player.seekTo(playPosition);
        }
    }

    /**
     * Pauses the inline video.
     */
    public void pausePlayback() {
        // Called only while playing, so a paused video stays paused.
        if (isPlaying()) {
            player.togglePlayPause();
        }
    }

    /**
     * Continues the inline video if wasPlaying says so and the screen is not hidden.
     */
    public void resumePlayback() {
        if (player != null && !stateSaved && wasPlaying) {
            player.start();
        }
        // Cleared either way, so the flag serves one resume only. For example, resuming while the
        // screen is hidden drops it.
        wasPlaying = false;
    }
}
