/*
 * Holds trailers for a horizontal RecyclerView and tracks one selected position, shown through
 * each row's selected state. The host loads trailers with setTrailers, may attach the list so that
 * selections scroll into view, and gets taps through the click listener. A tap goes through
 * select, which redraws the old and the new row. clearSelection, clear and release undo, in turn,
 * the selection, the data and the outside references.
 */
package com.alnolia.ttkk.video.detail.nocopyright.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;

import java.util.ArrayList;
import java.util.List;

/**
 * Trailers of the no-copyright page in a horizontal list. The trailer playing is shown selected;
 * new trailers start with the first selected, as it plays first. A tap selects a trailer and hands
 * it to the click listener.
 */
public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.TrailerHolder> {

    public interface OnTrailerClickListener {
        void onTrailerClick(Trailer trailer);
    }

    private final Fragment fragment;
    private final List<Trailer> trailers = new ArrayList<>();
    /**
     * Either NO_POSITION or an index into trailers; setTrailers sets it to 0 for a non-empty list,
     * and clear resets it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnTrailerClickListener listener;
    /**
     * May stay null; select then skips scrolling.
     */
    private RecyclerView recyclerView;

    public TrailerAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list is scrolled to a trailer when it gets selected.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnTrailerClickListener(OnTrailerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the trailers; a null list clears them.
     */
    public void setTrailers(List<Trailer> data) {
        trailers.clear();
        if (data != null) {
            trailers.addAll(data);
        }
        // For example, three trailers select row 0; an empty or null list leaves no selection.
        selectedPosition = trailers.isEmpty() ? RecyclerView.NO_POSITION : 0;
    }

    public void clearSelection() {
        int old = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        // Only the row that was selected is redrawn; with no selection, nothing is.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
    }

    public void clear() {
        trailers.clear();
        selectedPosition = RecyclerView.NO_POSITION;
        // A full refresh, as every row is gone.
        notifyDataSetChanged();
    }

    /**
     * Drops the list view and the listener.
     */
    public void release() {
        // Both fields are checked for null before use, so taps after release still select rows,
        // without scrolling or a callback.
        recyclerView = null;
        listener = null;
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    @Override
    public TrailerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_poster, parent, false);
        return new TrailerHolder(view);
    }

    @Override
    public void onBindViewHolder(TrailerHolder holder, int position) {
        // The selected look is worked out again on every bind, so a reused holder never keeps
        // another row's state.
        holder.bind(trailers.get(position), position == selectedPosition);
    }

    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old row loses its selected look and the new one gains it; for example, with row 2
        // selected, a tap on row 5 rebinds rows 2 and 5 and scrolls to 5.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    class TrailerHolder extends RecyclerView.ViewHolder {
        private final ImageView shotView;
        private final TextView titleView;

        TrailerHolder(View itemView) {
            super(itemView);
            shotView = (ImageView) itemView.findViewById(R.id.iv_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        void bind(final Trailer trailer, boolean selected) {
            ImageLoader.getInstance().load(fragment, trailer.screen_shot, shotView,
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            titleView.setText(trailer.title);
            itemView.setSelected(selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, since rows
                    // may have moved; NO_POSITION means the holder is no longer tied to an item.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    select(position);
                    if (listener != null) {
                        listener.onTrailerClick(trailer);
                    }
                }
            });
        }
    }
}
