/*
 * Lists the sites that carry a movie or short video, with each site's logo and name, from a list
 * set through setSources. A tap runs open, which first tries the site's app address as a view
 * intent. It falls back to the site's page in WebPlayActivity, passed under play_url. Nothing
 * opens when the fragment has no activity or neither address is present.
 */
package com.alnolia.ttkk.video.detail.nocopyright.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.web.WebPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sites that carry a movie or short video. A tap opens the site's app through app_url when an app
 * takes it, or else the site's page (detail_url) in the web player.
 */
public class VideoSourceAdapter extends RecyclerView.Adapter<VideoSourceAdapter.SourceHolder> {

    private final Fragment fragment;
    /**
     * Filled by copying the caller's elements; a null list clears it.
     */
    private final List<VideoSource> sources = new ArrayList<>();

    public VideoSourceAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The movie or short video the sources carry; each source has its own links, so the rows do
     * not need it.
     */
    public void setMovieId(int movieId) {
    }

    public void setSources(List<VideoSource> data) {
        sources.clear();
        if (data != null) {
            sources.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_poster, parent, false);
        return new SourceHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, int position) {
        holder.bind(sources.get(position));
    }

    private void open(VideoSource source) {
        // A fragment without an activity cannot start another one, so a tap then does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(source.app_url)) {
            try {
                // The intent is sent as is; if no installed app takes the address, the exception
                // drops through to the page below.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source.app_url)));
                return;
            } catch (ActivityNotFoundException e) {
                // No app of the site is installed: its page is opened below.
            }
        }
        // Reached when app_url is empty or no app took it; with detail_url empty too, the tap
        // opens nothing.
        if (!TextUtils.isEmpty(source.detail_url)) {
            Intent intent = new Intent(fragment.getActivity(), WebPlayActivity.class);
            intent.putExtra("play_url", source.detail_url);
            fragment.startActivity(intent);
        }
    }

    class SourceHolder extends RecyclerView.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;

        SourceHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        void bind(final VideoSource source) {
            // The app icon is passed as both fallback images for the logo.
            ImageLoader.getInstance().load(fragment, source.site_logo, logoView, R.drawable.icon, R.drawable.icon);
            nameView.setText(source.site_name);
            // Set on each bind, so a reused row opens its current source.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(source);
                }
            });
        }
    }
}
