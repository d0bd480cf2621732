/*
 * Backs the home page list with one row per HomeColumnEntity, picking a ColumnNView class by the
 * column's style and reusing convertView only when it is already of that class. Rows of styles 1
 * to 4 each get a new OnColumnItemClickListener bound to their column. Taps in styles 1 to 3 go
 * through onContentClick and taps in style 4 through onPlayListColumnClick. Both build intents
 * with LinkIntents, or one for HomeMoreActivity, and hand them to start. Style 5 rows get no tap
 * listener here, and any other style renders as a blank View. setData swaps the whole list and
 * redraws.
 */
package com.alnolia.ttkk.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.home.home.presenter.HomeMorePresenter;
import com.alnolia.ttkk.home.home.view.HomeMoreActivity;
import com.alnolia.ttkk.home.home.view.widget.Column1View;
import com.alnolia.ttkk.home.home.view.widget.Column2View;
import com.alnolia.ttkk.home.home.view.widget.Column3View;
import com.alnolia.ttkk.home.home.view.widget.Column4View;
import com.alnolia.ttkk.home.home.view.widget.Column5View;
import com.alnolia.ttkk.home.home.view.widget.OnColumnItemClickListener;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Home page rows: one column view per column, chosen by the column's style (1 to 5). Taps inside
 * a column open the screen of the tapped entry, the column's "more" list, its up or its play list.
 */
public class HomeColumnAdapter extends BaseAdapter {
    /** Column styles; anything else shows as an empty row. */
    private static final int STYLE_COUNT = 5;

    /**
     * Every tapped screen is started from this context, and sharing needs it to be an Activity;
     * with any other context a share tap does nothing.
     */
    private final Context context;
    /**
     * Never null: the constructor and setData both turn a null list into an empty one, so getCount
     * and getItem need no null check.
     */
    private List<HomeColumnEntity> columns;

    /**
     * @param context  the hosting activity; taps start screens from it
     * @param columns  the columns shown first
     * @param layoutId layout of the page's list rows (the columns build their own views)
     */
    public HomeColumnAdapter(Context context, List<HomeColumnEntity> columns, int layoutId) {
        this.context = context;
        this.columns = columns == null ? new ArrayList<HomeColumnEntity>() : columns;
    }

    public void setData(List<HomeColumnEntity> columns) {
        this.columns = columns == null ? new ArrayList<HomeColumnEntity>() : columns;
        // Without this the list view keeps drawing the old rows after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public HomeColumnEntity getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Styles 1 to 5 plus type 0 for unknown styles make six types, and every getItemViewType
        // result must stay below this count.
        return STYLE_COUNT + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int style = columns.get(position).getStyle();
        // Example: style 3 gives view type 3, while style 0 or style 7 gives type 0, the blank
        // row.
        return style >= 1 && style <= STYLE_COUNT ? style : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners below can capture it; a recycled row gets a new
        // listener on every call, so its taps always act on the column now bound to it.
        final HomeColumnEntity column = columns.get(position);
        OnColumnItemClickListener listener;
        switch (getItemViewType(position)) {
            case 1:
                // The instanceof test also covers a null convertView, so a new view is built
                // whenever there is nothing of this class to reuse.
                Column1View column1 = convertView instanceof Column1View ? (Column1View) convertView : new Column1View(context);
                column1.setData(column);
                column1.setOnColumnItemClickListener(new OnColumnItemClickListener() {
                    @Override
                    public void onItemClick(int type, int index) {
                        onContentClick(column, type, index);
                    }
                });
                return column1;
            case 2:
                Column2View column2 = convertView instanceof Column2View ? (Column2View) convertView : new Column2View(context);
                column2.setData(column);
                column2.setOnColumnItemClickListener(new OnColumnItemClickListener() {
                    @Override
                    public void onItemClick(int type, int index) {
                        onContentClick(column, type, index);
                    }
                });
                return column2;
            case 3:
                Column3View column3 = convertView instanceof Column3View ? (Column3View) convertView : new Column3View(context);
                column3.setData(column);
                column3.setOnColumnItemClickListener(new OnColumnItemClickListener() {
                    @Override
                    public void onItemClick(int type, int index) {
                        onContentClick(column, type, index);
                    }
                });
                return column3;
            case 4:
                Column4View column4 = convertView instanceof Column4View ? (Column4View) convertView : new Column4View(context);
                column4.setData(column);
                column4.setOnColumnItemClickListener(new OnColumnItemClickListener() {
                    @Override
                    public void onItemClick(int type, int index) {
                        onPlayListColumnClick(column, type, index);
                    }
                });
                return column4;
            case 5:
                // Style 5 gets its data but no tap listener here.
                Column5View column5 = convertView instanceof Column5View ? (Column5View) convertView : new Column5View(context);
                column5.setData(column);
                return column5;
            default:
                // Unknown styles show a plain empty View; all such rows share type 0, so a view
                // recycled into this branch was itself made here.
                return convertView != null ? convertView : new View(context);
        }
    }

    /**
     * Columns 1 to 3: type 0 is an entry, 1 the "more" entry, 3 an entry's video and 4 its movie.
     */
    private void onContentClick(HomeColumnEntity column, int type, int index) {
        // Null when the column has no list or the index is out of range; types 0, 3 and 4 then
        // open nothing, while type 1 needs no entry.
        HomeColumnContentEntity content = contentAt(column, index);
        // Stays null for type 2 and for unknown types, and start ignores null, so those taps do
        // nothing.
        Intent intent = null;
        switch (type) {
            case 0:
                if (content != null) {
                    // The entry's own type, sid and link decide the screen.
                    intent = LinkIntents.create(context, content.getType(), content.getSid(), content.getLink());
                }
                break;
            case 1:
                intent = createMoreIntent(column);
                break;
            case 3:
                if (content != null) {
                    intent = LinkIntents.create(context, LinkIntents.TYPE_VIDEO, content.getVideo_id(), null);
                }
                break;
            case 4:
                if (content != null) {
                    intent = LinkIntents.create(context, LinkIntents.TYPE_MOVIE, content.getMovie_id(), null);
                }
                break;
            default:
                break;
        }
        start(intent);
    }

    /**
     * Column 4 (a play list): type 0 is its up, 1 share, 2 an entry, 3 the play list itself.
     */
    private void onPlayListColumnClick(HomeColumnEntity column, int type, int index) {
        switch (type) {
            case 0:
                start(LinkIntents.create(context, LinkIntents.TYPE_UP, column.getUp_id(), null));
                break;
            case 1:
                if (context instanceof Activity) {
                    String shareUrl = String.format(Locale.US,
                            "http://share.example/m/kandan-list.html?playlist_id=%d", column.getPlaylist_id());
                    // The first entry's image becomes the share picture; a column with no entries
                    // shares an empty picture.
                    String picture = column.getContent().size() > 0 ? column.getContent().get(0).getImage() : "";
                    // The dialog is set up with create and then shown through get for the same
                    // activity.
                    ShareDialog.create((Activity) context, shareUrl, picture, column.getSubject(),
                            column.getDescription()).setFullScreen(true);
                    ShareDialog.get((Activity) context).show();
                }
                break;
            case 2:
                HomeColumnContentEntity content = contentAt(column, index);
                // The "more" entry opens nothing on this path.
                if (content != null && !content.isMore()) {
                    // An entry of type 0 falls back to a movie: type 0 with sid 12 opens movie 12.
                    start(LinkIntents.create(context, content.getType() != 0 ? content.getType()
                            : LinkIntents.TYPE_MOVIE, content.getSid(), content.getLink()));
                }
                break;
            case 3:
                start(LinkIntents.create(context, LinkIntents.TYPE_PLAYLIST, column.getPlaylist_id(), null));
                break;
            default:
                break;
        }
    }

    /**
     * The full list behind a column's "more" entry; a web target opens its link instead.
     */
    private Intent createMoreIntent(HomeColumnEntity column) {
        // Web targets skip the more screen and open target_link directly, with id 0.
        if (column.getTarget_type() == LinkIntents.TYPE_WEB) {
            return LinkIntents.create(context, LinkIntents.TYPE_WEB, 0, column.getTarget_link());
        }
        Intent intent = new Intent(context, HomeMoreActivity.class);
        // Only a movie target gets the movie list, and every other target type gets the video
        // list, matching HomeMorePresenter, which treats any type that is not a movie as video.
        intent.putExtra("homeMoreType", column.getTarget_type() == LinkIntents.TYPE_MOVIE
                ? HomeMorePresenter.TYPE_MOVIE : HomeMorePresenter.TYPE_VIDEO);
        // The raw target type and the block id travel too, because the more request sends both
        // block_id and target_type.
        intent.putExtra("homeMoreTargetType", column.getTarget_type());
        intent.putExtra("homeMoreTitle", column.getMore_title());
        intent.putExtra("homeMoreBlockId", column.getBlock_id());
        return intent;
    }

    /**
     * Bounds-checked lookup that returns null for a null list, a negative index or an index past
     * the end, for example index 3 of a three-entry list.
     */
    private static HomeColumnContentEntity contentAt(HomeColumnEntity column, int index) {
        List<HomeColumnContentEntity> content = column.getContent();
        return content != null && index >= 0 && index < content.size() ? content.get(index) : null;
    }

    /**
     * Single null guard for every tap path, so the handlers may pass an intent that was never
     * built.
     */
    private void start(Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
