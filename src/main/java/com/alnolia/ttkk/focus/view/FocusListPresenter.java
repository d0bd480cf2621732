/*
 * Adapts a list of recommended focus videos to rows and leaves inline and full-screen playback to
 * the InlinePlayAdapter base. The base reads each row's video through episodeListAt and videoIdAt.
 * The screen drives the adapter in a fixed order: setVideos, then setLoadingMore, then
 * notifyDataSetChanged. pause and resume mark the hidden state in the base's stateSaved and
 * wasPlaying fields, and clearSubscriptions ends playback. Follow taps reach the caller only as
 * row positions through FocusListListener.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.focus.presenter.FocusPresenter;
import com.alnolia.ttkk.tags.view.InlinePlayAdapter;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.ViewHolder;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the focus tab's video list. A row shows the uploader with a follow button, the video
 * poster with its title, length and tags; the video plays inline as InlinePlayAdapter tells, full
 * screen under request 10000.
 */
public class FocusListPresenter extends InlinePlayAdapter {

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

    /**
     * Null until setListener is called; follow taps are ignored while it is null.
     */
    private FocusListListener listener;
    /**
     * Never null: it starts empty, and setVideos replaces a null argument with an empty list, so
     * getCount and getItem need no null check.
     */
    private List<FocusRecommendVideo.FocusRecommendVideos> videos = new ArrayList<>();

    /**
     * @param presenter the list's presenter; follow taps reach it through the listener
     */
    public FocusListPresenter(FocusListFragment fragment, FocusPresenter presenter) {
        // REQUEST_FULL_PLAY goes to the base so that the full-screen player's result returns under
        // that code.
        super(fragment, REQUEST_FULL_PLAY);
    }

    public void setListener(FocusListListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list itself; call notifyDataSetChanged afterwards.
     */
    public void setVideos(List<FocusRecommendVideo.FocusRecommendVideos> videos) {
        // The caller's list is kept by reference, so the rows show later edits to that list after
        // the next notifyDataSetChanged.
        this.videos = videos != null ? videos : new ArrayList<FocusRecommendVideo.FocusRecommendVideos>();
    }

    /**
     * Tells whether the last list change appended a page (true) or replaced the list (false). A
     * replaced list stops the inline video unless it still stands at the same position.
     */
    public void setLoadingMore(boolean loadingMore) {
        // Appending a page leaves inline playback running, because the playing row keeps its
        // position.
        if (!loadingMore) {
            stopUnlessStillListed();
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
        // Ids are plain positions, so a row's id changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    protected EpisodeList episodeListAt(int position) {
        // This and videoIdAt are the base's view of the row at position, which must be below
        // getCount.
        return videos.get(position).convertToEpisodeList();
    }

    @Override
    protected int videoIdAt(int position) {
        return videos.get(position).video_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.adapter_focus_video, position);
        final FocusRecommendVideo.FocusRecommendVideos video = videos.get(position);
        // The player is bound before the row's other views are filled, and with the same position
        // as the row.
        bindPlayer(holder, position);

        ImageLoader.getInstance().loadImage(context, video.avatar, (ImageView) holder.getView(R.id.iv_head),
                R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
        holder.setText(R.id.tv_name, video.nickname);
        // One listener serves both the avatar and the nickname, and both open the uploader page
        // for user_id.
        View.OnClickListener upClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(LinkIntents.create(context, LinkIntents.TYPE_UP, video.user_id, null));
            }
        };
        holder.setOnClickListener(R.id.iv_head, upClick);
        holder.setOnClickListener(R.id.tv_name, upClick);

        // Only is_focused == 1 counts as followed. Such a row gets the followed label and loses
        // its click listener, so a recycled view that earlier showed a follow button cannot send a
        // second request. Any other value shows the follow label.
        if (video.is_focused == 1) {
            holder.setText(R.id.tv_follow, context.getResources().getString(R.string.search_followed));
            holder.setOnClickListener(R.id.tv_follow, null);
        } else {
            holder.setText(R.id.tv_follow, context.getResources().getString(R.string.search_follow));
            holder.setOnClickListener(R.id.tv_follow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the position captured when the row was bound, not the
                        // video itself.
                        listener.onFocusRequested(position);
                    }
                }
            });
        }

        ImageLoader.getInstance().loadImage(context, video.poster, (ImageView) holder.getView(R.id.iv_poster),
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        holder.setText(R.id.tv_title, video.title);
        // The length comes from the first url's play_length. A video with no urls, or whose first
        // url has a null play_length, shows an empty time text.
        String length = (video.urls != null && video.urls.length > 0) ? video.urls[0].play_length : null;
        holder.setText(R.id.tv_time, length == null ? "" : length);

        TagGroup tagGroup = holder.getView(R.id.tag_group);
        List<String> tags = video.getTagStrList();
        // A null tag list becomes an empty one, so a recycled row never keeps the previous video's
        // tags.
        tagGroup.setTags(tags != null ? tags : new ArrayList<String>());
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // The tapped text is mapped back to its tag entry. A name with no matching entry
                // opens nothing.
                FocusRecommendVideo.FocusRecommendVideos.FocusRecommendVideoTags videoTag = video.getTagByName(tag);
                if (videoTag != null) {
                    Intent intent = new Intent(context, TagsActivity.class);
                    // TagsActivity receives the tag under the extra key "tag_id".
                    intent.putExtra("tag_id", videoTag.id);
                    context.startActivity(intent);
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * The screen is hidden: remembers whether the inline video played.
     */
    public void pause() {
        // stateSaved is set before wasPlaying is read, so both describe the same moment the screen
        // was hidden.
        stateSaved = true;
        wasPlaying = isPlaying();
    }

    public void resume() {
        // Only the saved flag is cleared; wasPlaying keeps the value recorded by the last pause.
        stateSaved = false;
    }

    /**
     * Stops inline playback for good.
     */
    public void clearSubscriptions() {
        // Unlike pause, this records no state for a later resume.
        stopPlayback();
    }
}
