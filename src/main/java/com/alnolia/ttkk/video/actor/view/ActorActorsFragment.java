/*
 * Shows a movie's cast in a grid. The movie id comes from the host activity's intent, and
 * ActorActorsPresenter is asked to load it. The presenter gets this fragment as its
 * ActorActorsView, and the show methods on that view switch the screen between the LoadBaseView
 * and the grid. ActorGridAdapter binds each actor's avatar, name and en_name text, and a tap on a
 * cell opens ActorIntroduceActivity for that actor. The presenter is detached and dropped in
 * onDestroy.
 */
package com.alnolia.ttkk.video.actor.view;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.actor.model.entity.Actor;
import com.alnolia.ttkk.widget.LoadBaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.video.actor.presenter.ActorActorsPresenter;

/**
 * 影片参演影人列表
 */

public class ActorActorsFragment extends KankanBaseFragment implements ActorActorsView {

    private View rootView;
    private Toolbar toolbar;
    private LoadBaseView loadView;
    private GridView gridView;
    private ActorGridAdapter adapter;
    private ActorActorsPresenter presenter;
    /**
     * Read from the "movie_id" extra, with -1 when the extra is absent; the retry button reuses
     * it.
     */
    private int movieId;
    /**
     * Drawable passed as the placeholder and error image for every avatar; set in initViews before
     * any row is bound.
     */
    private int defaultAvatarRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, not the fragment arguments, so the launching intent
        // itself must carry "movie_id".
        movieId = getActivity().getIntent().getIntExtra("movie_id", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_actor_actors, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both init steps look views up through rootView, which onCreateView has already inflated
        // by this point.
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.actor_actors_toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews() {
        defaultAvatarRes = R.drawable.mine_headdefault_src;
        //init load base view
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        // Retry reloads the same movieId field, which puts the load view back into its loading
        // state and hides the grid.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadActors(movieId);
            }
        });
        // init actors presenter
        presenter = new ActorActorsPresenter(this);
        // init grid view
        adapter = new ActorGridAdapter();
        gridView = (GridView) rootView.findViewById(R.id.actor_actors_gridview);
        // The adapter starts with an empty list, so the grid has no cells until showActors
        // supplies data.
        gridView.setAdapter(adapter);
        // load movie actors
        loadActors(movieId);

    }

    private void loadActors(int movieId) {
        // Serves both the first load and retry; the grid stays hidden until showActors makes it
        // visible again.
        presenter.loadActors(movieId);
        loadView.setVisibility(View.VISIBLE);
        // 加载中
        loadView.setState(1);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        loadView.setVisibility(View.VISIBLE);
        // State 2 is the value this class passes for an empty result.
        loadView.setState(2);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        loadView.setVisibility(View.VISIBLE);
        // State 3 is the value passed for a failed load; that view's retry control calls
        // loadActors again.
        loadView.setState(3);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showActors(List<Actor> actors) {
        loadView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        // A null or empty list still makes the grid visible but with no cells, because getCount
        // returns 0 for both.
        adapter.setActors(actors);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips detaching when the presenter was never created or has already been
        // cleared.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }


    /**
     * Grid adapter over the actor list; rows are recycled, and each keeps its child views in an
     * ActorViewHolder stored as the view's tag.
     */
    private class ActorGridAdapter extends BaseAdapter {
        private List<Actor> actors = new ArrayList<>();

        private void setActors(List<Actor> actors) {
            // Keeps the caller's list reference without copying it, then asks the grid to rebind.
            this.actors = actors;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null and empty lists both count as zero cells; 12 actors give 12 cells.
            return ((actors != null && actors.size() > 0) ? actors.size() : 0);
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // init
            ActorViewHolder holder;
            // A new row is inflated and its child views are looked up once into a holder; a
            // recycled row takes its holder back from the tag.
            if (view == null) {
                holder = new ActorViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_actor_actors, viewGroup, false);
                holder.layout = (RelativeLayout) view.findViewById(R.id.actor_actors_item_rl);
                holder.avatarView = (CircleImageView) view.findViewById(R.id.actor_actors_item_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.actor_actors_item_name);
                holder.enNameView = (TextView) view.findViewById(R.id.actor_actors_item_enname);
                view.setTag(holder);
            } else {
                holder = (ActorViewHolder) view.getTag();
            }
            // data
            final ActorViewHolder finalHolder = holder;
            // A new target is built on every bind and writes into this row's avatar while it is
            // still the row's latest target. On a load error it shows the default avatar.
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    // Example: a row bound to actor A is recycled for actor B before A's avatar
                    // arrives; the tag now holds B's target, so A's bitmap is dropped.
                    if (finalHolder.avatarView.getTag(R.id.actor_actors_item_avatar) != this) {
                        return;
                    }
                    finalHolder.avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // The same staleness check keeps a late failure for an earlier actor from
                    // replacing the current actor's avatar with the default.
                    if (finalHolder.avatarView.getTag(R.id.actor_actors_item_avatar) != this) {
                        return;
                    }
                    finalHolder.avatarView.setImageResource(defaultAvatarRes);
                }
            };
            // The tag is stored before the load starts, so a callback that arrives at once still
            // finds this target as current.
            holder.avatarView.setTag(R.id.actor_actors_item_avatar, target);
            // The default avatar is passed for both drawable arguments, and the result goes to the
            // target rather than straight into the view.
            ImageLoader.getInstance().loadBitmap(ActorActorsFragment.this, actors.get(position).avatar, defaultAvatarRes, defaultAvatarRes, target);
            holder.nameView.setText(actors.get(position).name);
            holder.nameView.getPaint().setFakeBoldText(true);
            /*判断影人type，如果是导演不加修饰*/
            if (actors.get(position).en_name != null) {
                // contains is called on the literal, so en_name is shown unchanged when it is part
                // of "导演", such as "导演" itself or an empty string; any other text, e.g. "Tom",
                // becomes "饰 Tom".
                if ("导演".contains(actors.get(position).en_name)) {
                    holder.enNameView.setText(actors.get(position).en_name);
                } else {
                    holder.enNameView.setText("饰 " + actors.get(position).en_name);
                }
            } else {
                // Clearing the text matters because a recycled row would otherwise keep the
                // previous actor's role text.
                holder.enNameView.setText("");
            }
            // listener
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到影人介绍页
                    Intent intent = new Intent(getActivity(), ActorIntroduceActivity.class);
                    // Position is captured at bind time; the id goes out as the "people_id" string
                    // extra that ActorIntroduceActivity reads in onCreate.
                    intent.putExtra("people_id", actors.get(position).id);
                    getActivity().startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Cached child views of one grid cell, filled once at inflation.
         */
        public class ActorViewHolder {
            public RelativeLayout layout;
            public CircleImageView avatarView;
            public TextView nameView;
            public TextView enNameView;
        }
    }
}
