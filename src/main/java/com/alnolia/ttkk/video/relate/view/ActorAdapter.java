/*
 * Shows a movie's actors as rows of a RecyclerView. setActors stores the list, getItemCount and
 * onBindViewHolder read it, and each ActorHolder fills in avatar, name and role and sets a click
 * that opens the actor page. The fragment is kept for image loading and for starting that
 * activity.
 */
package com.alnolia.ttkk.video.relate.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.actor.model.entity.Actor;
import com.alnolia.ttkk.video.actor.view.ActorIntroduceActivity;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A movie's cast in the horizontal relate strip; a tap opens the actor's introduction.
 */
public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorHolder> {

    /**
     * Used both as the owner for image loading and to start the actor page, so clicks need it
     * attached.
     */
    private final Fragment fragment;
    private List<Actor> actors;

    public ActorAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only stores the list; the caller must call one of the adapter's notify methods for the strip
     * to redraw.
     */
    public void setActors(List<Actor> actors) {
        this.actors = actors;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return actors == null ? 0 : actors.size();
    }

    @Override
    public ActorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_actor_actors, parent, false);
        return new ActorHolder(view);
    }

    @Override
    public void onBindViewHolder(ActorHolder holder, int position) {
        Actor actor = actors.get(position);
        if (actor != null) {
            holder.bind(actor);
        }
    }

    class ActorHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView roleView;

        ActorHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.actor_actors_item_avatar);
            nameView = (TextView) itemView.findViewById(R.id.actor_actors_item_name);
            // The role text goes into the view whose id names the English name.
            roleView = (TextView) itemView.findViewById(R.id.actor_actors_item_enname);
        }

        /**
         * The role is en_name; a director's shows as it is, anyone else's after "饰", as in the
         * full cast list.
         */
        void bind(final Actor actor) {
            // Both drawable arguments are the default head image.
            ImageLoader.getInstance().load(fragment, actor.avatar, avatarView,
                    R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
            nameView.setText(actor.name);
            if (actor.en_name == null) {
                roleView.setText("");
            } else if ("导演".contains(actor.en_name)) {
                roleView.setText(actor.en_name);
            } else {
                roleView.setText("饰 " + actor.en_name);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment may be detached by the time of the tap, and then the tap does
                    // nothing.
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), ActorIntroduceActivity.class);
                        // The id is passed under the key people_id.
                        intent.putExtra("people_id", actor.id);
                        fragment.startActivity(intent);
                    }
                }
            });
        }
    }
}
