/*
 * Shows an actor's works in a RecyclerView, one poster and title per row, from a list the host
 * hands over through setWorks. Each row's holder loads the poster, sets the title and puts a click
 * listener on the row. A tap turns the work's text movie_id into a number and starts
 * MovieIntroduceActivity with it. Until setWorks is called, or after a null list, the adapter
 * reports no rows.
 */
package com.alnolia.ttkk.video.actor.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduce;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import java.util.List;

/**
 * An actor's works in the horizontal strip of the actor page; a tap opens the movie's
 * introduction.
 */
public class ActorWorksAdapter extends RecyclerView.Adapter<ActorWorksAdapter.WorkHolder> {

    private final Activity activity;
    /**
     * Held by reference, not copied; null means no rows.
     */
    private List<ActorBaseIntroduce.ActorWorks> works;

    public ActorWorksAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setWorks(List<ActorBaseIntroduce.ActorWorks> works) {
        this.works = works;
        // Redraws every row, since the new list may differ in any position and in length.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_actor_works, parent, false);
        return new WorkHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, int position) {
        // A null entry counts as a row but is not bound.
        ActorBaseIntroduce.ActorWorks work = works.get(position);
        if (work != null) {
            holder.bind(work);
        }
    }

    class WorkHolder extends RecyclerView.ViewHolder {
        private final ImageView posterView;
        private final TextView titleView;

        WorkHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.actor_work_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.actor_work_item_title);
        }

        /**
         * movie_id comes as text; a work without a numeric id does not open.
         */
        void bind(final ActorBaseIntroduce.ActorWorks work) {
            ImageLoader.getInstance().load(activity, work.poster, posterView,
                    R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            titleView.setText(work.title);
            // Set on every bind because holders are reused; the new listener replaces the one for
            // the row's previous work.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int movieId;
                    try {
                        // For example, "1203" opens movie 1203, while "" or "n/a" leave the tap
                        // without effect.
                        movieId = Integer.parseInt(work.movie_id);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    Intent intent = new Intent(activity, MovieIntroduceActivity.class);
                    // The id goes in as an int under the key movie_id.
                    intent.putExtra("movie_id", movieId);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
