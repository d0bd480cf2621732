/*
 * A vertical strip shows related films in a horizontally scrolling RecyclerView, with a thin
 * divider below it. The constructor chain builds the fields first, then the child views, so the
 * adapter exists before the RecyclerView is attached to it. setData passes the film list to the
 * inner FilmAdapter. The adapter binds posters, titles, update badges and formatted durations, and
 * reports taps to an optional OnHorizontalItemClickListener.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.utils.DisplayUtil;

/**
 * Horizontal ListView class.
 */
public class HorizontalListView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Last list passed to setData; the adapter keeps its own reference to the same list.
     */
    private List<FocusFilms.FocusRelateVideos> items;
    private FilmAdapter adapter;
    private View divider;
    private TextView titleView;

    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private OnHorizontalItemClickListener itemClickListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fields come first because createRecyclerView attaches the adapter built in initFields.
        initFields(context);
        initChildViews();
    }

    private void initFields(Context context) {
        this.context = context;
        // The adapter starts with a null film list, which getItemCount reports as zero items.
        this.adapter = new FilmAdapter(this.context, null);
        this.items = new ArrayList<>();
    }

    private void initChildViews() {
        // Order matters: the RecyclerView is added before the divider, so the divider sits below
        // it in this vertical layout.
        configureLayout();
        createRecyclerView();
        addDivider();
    }

    private void configureLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void createRecyclerView() {
        this.recyclerView = new RecyclerView(context);

        this.recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        // Horizontal and not reversed, so films run left to right from position 0.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));

        this.recyclerView.setAdapter(adapter);

        addView(this.recyclerView);
    }

    private void addDivider() {
        View divider = new View(context);
        // 0.5 dp converted to pixels for the current screen density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 0.5F)));
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    public void setData(List<FocusFilms.FocusRelateVideos> items) {
        this.items = items;
        setRecyclerViewData(items);
    }

    public void setOnHorizontalItemClickListener(OnHorizontalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void setRecyclerViewData(List<FocusFilms.FocusRelateVideos> items) {
        // Null, empty and non-empty lists all reach the adapter, so passing null or an empty list
        // clears the strip.
        if (items == null || items.size() == 0) {
            adapter.setFilms(items);
        } else {
            if (items != null) {
                adapter.setFilms(items);
            }
        }
    }

    public interface OnHorizontalItemClickListener {
        /**
         * @param id 0: a film was clicked; 1: the "more" item was clicked
         * @param position The index of the clicked film (if id is 0)
         */
        void onItemClick(int id, int position);
    }

    public class FilmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class FilmViewHolder extends RecyclerView.ViewHolder {
            ImageView poster;
            ImageView updateBadge;
            TextView titleText;
            TextView durationText;
            View itemView;

            FilmViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                poster = (ImageView)itemView.findViewById(R.id.iv_content);
                updateBadge = (ImageView)itemView.findViewById(R.id.iv_new);
                titleText = (TextView)itemView.findViewById(R.id.tv_title);
                durationText = (TextView)itemView.findViewById(R.id.tv_time);
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            TextView moreText;
            View itemView;

            MoreViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                moreText = (TextView)itemView.findViewById(R.id.tv_more);
            }
        }

        private Context context;
        private List<FocusFilms.FocusRelateVideos> films;

        public FilmAdapter(Context context, List<FocusFilms.FocusRelateVideos> films) {
            this.context = context;
            this.films = films;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports type 0, so every row is created and bound as a film.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Type 1 uses the "more" layout; any other type uses the film layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_home_column3more, parent, false);
                viewHolder = new MoreViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_focus_film_relate, parent, false);
                viewHolder = new FilmViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The "more" row reports id 1 with a fixed position of 5 and shows a fixed label.
            if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder)holder;
                moreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(1, 5);
                        }
                    }
                });
                FocusFilms.FocusRelateVideos currentVideo = films.get(position);
                moreViewHolder.moreText.setText("萨利机长");
            } else {
                final FilmViewHolder filmViewHolder = (FilmViewHolder)holder;
                // The click listener captures the position at bind time; the badge is hidden only
                // when a listener received the click.
                filmViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(0, position);
                            filmViewHolder.updateBadge.setVisibility(View.GONE);
                        }
                    }
                });
                FocusFilms.FocusRelateVideos currentVideo = films.get(position);
                // The same default drawable is passed for both image arguments.
                ImageLoader.getInstance().loadImage(this.context, currentVideo.poster, filmViewHolder.poster, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
                // Show update badge.
                if (currentVideo.has_update == 1) {
                    filmViewHolder.updateBadge.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the badge here matters because holders are recycled and may still
                    // show a badge from an earlier film.
                    filmViewHolder.updateBadge.setVisibility(View.GONE);
                }
                filmViewHolder.titleText.setText(currentVideo.title);
                String durationStr = currentVideo.length;
                if (durationStr != null) {
                    StringBuffer sDurationBuffer = new StringBuffer();
                    // Formats length by its colon-separated parts: "45" becomes 45" and "3:20"
                    // becomes 3'20". Three or more parts, e.g. "1:02:03", match neither branch and
                    // set empty text. A null length leaves the previous text in place.
                    String[] duration = durationStr.split(":");
                    if (duration.length == 1) {
                        sDurationBuffer.append(duration[0])
                                .append("\"");
                    }
                    if (duration.length == 2) {
                        sDurationBuffer.append(duration[0])
                                .append("'")
                                .append(duration[1])
                                .append("\"");
                    }
                    filmViewHolder.durationText.setText(sDurationBuffer);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so no row is bound before setFilms supplies data.
            return films == null ? 0 : films.size();
        }

        public void setFilms(List<FocusFilms.FocusRelateVideos> films) {
            this.films = films;
            // Rebinds every row; there is no per-item change tracking.
            notifyDataSetChanged();
        }
    }
}
