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
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.relate.model.entity.Trailer;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.video.trailersphotos.view.TrailerPhotoShowFragment;

import java.util.List;

/**
 * A movie's trailers followed by its photos, in the horizontal relate strip. A trailer opens the
 * movie's trailer list in the player at that trailer; a photo opens the photo viewer at it.
 */
public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.ItemHolder> {

    private final Fragment fragment;
    private int movieId;
    private List<Trailer> trailers;
    private String[] photoUrls = new String[0];

    public TrailerAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    /**
     * Photo entries are resolved to full URLs here.
     */
    public void setTrailersAndPhotos(TrailersAndPhotos trailersAndPhotos) {
        trailers = trailersAndPhotos.trailer;
        if (trailersAndPhotos.photos != null && trailersAndPhotos.photos.content != null) {
            photoUrls = new String[trailersAndPhotos.photos.content.size()];
            for (int i = 0; i < photoUrls.length; i++) {
                photoUrls[i] = trailersAndPhotos.photos.getRealPhoto(i);
            }
        } else {
            photoUrls = new String[0];
        }
    }

    private int trailerCount() {
        return trailers == null ? 0 : trailers.size();
    }

    @Override
    public int getItemCount() {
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
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PlayerActivity.class);
        intent.putExtra("play_page_type", 3);
        intent.putExtra("movie_id", movieId);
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
        intent.putExtra("content", photoUrls);
        intent.putExtra("currentphoto", index);
        fragment.startActivity(intent);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView lengthView;

        ItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            lengthView = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
        }

        void bindTrailer(final Trailer trailer) {
            ImageLoader.getInstance().load(fragment, trailer.screen_shot, imageView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            titleView.setText(trailer.title);
            lengthView.setText(trailer.play_length);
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
            titleView.setText("");
            lengthView.setText("");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhoto(index);
                }
            });
        }
    }
}
