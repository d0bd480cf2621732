/*
 * The trailers fill the first positions and the photos follow, so a position is first checked
 * against the trailer count. Both lists are read from the TrailersAndPhotos given to setData.
 * Photo URLs are worked out once there, according to from, and the same array is later handed
 * whole to the photo viewer. Holders are shared by both kinds of item, so every bind resets the
 * texts and the click listener.
 */
package com.alnolia.ttkk.video.trailersphotos.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.relate.model.entity.Photo;
import com.alnolia.ttkk.video.relate.model.entity.Trailer;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;

import java.util.List;

/**
 * The grid of a movie's trailers followed by its photos. A trailer opens the movie's trailer list
 * in the player at that trailer; a photo opens the photo viewer at it. Photos from an actor page
 * ("actorinduce") come as full URLs, others are joined to the photo page's url_prefix.
 */
public class TrailersPhotosAdapter extends RecyclerView.Adapter<TrailersPhotosAdapter.ItemHolder> {

    private static final String FROM_ACTOR = "actorinduce";

    private final Fragment fragment;
    private int videoId;
    private String from;
    private List<Trailer> trailers;
    /**
     * Starts as an empty array and never becomes null, so getItemCount and the bind methods need
     * no null check for it.
     */
    private String[] photoUrls = new String[0];

    public TrailersPhotosAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The movie whose trailers are shown.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Where the grid was opened from; it decides how photo URLs are read. Set it before setData.
     */
    public void setFrom(String from) {
        // setData reads from while it fills photoUrls, so a later change to from takes effect only
        // at the next setData.
        this.from = from;
    }

    public void setData(TrailersAndPhotos data) {
        // A null data or a missing part leaves that part empty, never null: no trailers and an
        // empty photo array.
        trailers = data != null ? data.trailer : null;
        Photo photos = data != null ? data.photos : null;
        if (photos != null && photos.content != null) {
            photoUrls = new String[photos.content.size()];
            for (int i = 0; i < photoUrls.length; i++) {
                photoUrls[i] = FROM_ACTOR.equals(from) ? photos.content.get(i) : photos.getRealPhoto(i);
            }
        } else {
            photoUrls = new String[0];
        }
    }

    /**
     * The line under a trailer's title; the grid leaves it empty.
     */
    protected CharSequence trailerSubtitle(Trailer trailer) {
        return "";
    }

    private int trailerCount() {
        return trailers == null ? 0 : trailers.size();
    }

    @Override
    public int getItemCount() {
        // Example: 3 trailers and 5 photos give 8 items; position 2 is the last trailer and
        // position 4 is photo 1.
        return trailerCount() + photoUrls.length;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_poster, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (position < trailerCount()) {
            holder.bindTrailer(trailers.get(position));
        } else {
            holder.bindPhoto(position - trailerCount());
        }
    }

    private void openTrailer(Trailer trailer) {
        // Fragment.startActivity throws when the fragment is not attached, so a click that arrives
        // after the fragment is detached does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PlayerActivity.class);
        // Opens the player on the movie's trailer list, with sub_id choosing the trailer to start
        // at.
        intent.putExtra("play_page_type", 3);
        intent.putExtra("movie_id", videoId);
        try {
            intent.putExtra("sub_id", Integer.parseInt(trailer.id));
        } catch (NumberFormatException e) {
            // Without a numeric id the list starts at its first trailer.
        }
        fragment.startActivity(intent);
    }

    private void openPhoto(int index) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), RecommendFocusActivity.class);
        intent.putExtra("intent_fragment_name", TrailerPhotoShowFragment.class.getName());
        // The viewer gets every photo URL and the tapped photo's index, so it can page through all
        // of them.
        intent.putExtra("content", photoUrls);
        intent.putExtra("currentphoto", index);
        fragment.startActivity(intent);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView subtitleView;

        ItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
        }

        void bindTrailer(final Trailer trailer) {
            ImageLoader.getInstance().load(fragment, trailer.screen_shot, imageView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            titleView.setText(trailer.title);
            subtitleView.setText(trailerSubtitle(trailer));
            // Set again on each bind because a recycled holder may last have shown a photo or
            // another trailer.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTrailer(trailer);
                }
            });
        }

        void bindPhoto(final int index) {
            ImageLoader.getInstance().load(fragment, photoUrls[index], imageView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            // Clears any trailer text that a recycled holder still shows.
            titleView.setText("");
            subtitleView.setText("");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhoto(index);
                }
            });
        }
    }
}
