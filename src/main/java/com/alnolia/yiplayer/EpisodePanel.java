/*
 * Keeps an episode count, the playing index and a set of played indexes, and renders them as a
 * scrollable column of rows inside a focusable popup. While the panel is hidden, the setters only
 * store state; show() rebuilds every row from that state before the popup appears. While it is
 * shown, each setter rebuilds the rows at once. A tapped row dismisses the popup before telling
 * the listener which index was picked.
 */
package com.alnolia.yiplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Popup listing the episodes of the play list, "第1集" to "第N集". The episode playing is
 * highlighted, episodes already played are dimmed, and picking a row tells the listener.
 */
public class EpisodePanel {

    /**
     * onShow fires after show() has put the popup up. onDismiss fires from the popup's own dismiss
     * listener, whether the popup was closed by dismiss(), a row tap or a touch outside.
     * onEpisodeSelected receives the 0-based row index.
     */
    public interface EpisodePanelListener {
        void onShow();

        void onDismiss();

        void onEpisodeSelected(int episodeIndex);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout rows;
    /**
     * Holds the 0-based indexes passed to selectEpisode. Entries are never removed here, and an
     * index outside 0..episodeCount-1 is kept but has no row to dim.
     */
    private final Set<Integer> playedEpisodes = new HashSet<Integer>();
    private EpisodePanelListener listener;
    /**
     * Both start at 0, so show() before setEpisodeCount lists no rows, and row 0 is highlighted
     * until setCurrentEpisode is called.
     */
    private int episodeCount;
    private int currentEpisode;

    public EpisodePanel(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(scrollView);
        // A background is set together with focus and outside touch so that touching outside the
        // popup or pressing back closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(EpisodePanelListener listener) {
        this.listener = listener;
    }

    public void setEpisodeCount(int count) {
        episodeCount = count;
        refreshIfShowing();
    }

    /** The episode now playing (0-based). */
    public void setCurrentEpisode(int index) {
        currentEpisode = index;
        refreshIfShowing();
    }

    /** Marks an episode (0-based) as played. */
    public void selectEpisode(Integer index) {
        // A null index is ignored, and adding an index already in the set changes nothing but
        // still triggers a refresh.
        if (index != null) {
            playedEpisodes.add(index);
            refreshIfShowing();
        }
    }

    /**
     * Shows the panel at x, y of the window with the given size.
     */
    public void show(View parent, int width, int height, int x, int y) {
        // Rows are built before sizing and showing, so the popup opens with the latest count,
        // current episode and played set.
        refresh();
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // NO_GRAVITY places the popup's top-left corner at x, y in the window that holds parent.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Rows are built by show(); while the panel is hidden a setter only stores its value. */
    private void refreshIfShowing() {
        if (isShowing()) {
            refresh();
        }
    }

    private void refresh() {
        rows.removeAllViews();
        // Converts 12 dp to pixels, truncated to an int: at density 2.0 this is 24 px, and at
        // density 1.5 it is 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < episodeCount; i++) {
            // The row index is copied into a final local so each click listener captures its own
            // value rather than the loop variable.
            final int index = i;
            TextView row = new TextView(context);
            row.setText("第" + (i + 1) + "集");
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // The current episode wins over the played set: a row that is both current and played
            // still gets the current colour, and only other rows are dimmed.
            row.setSelected(i == currentEpisode);
            if (i == currentEpisode) {
                row.setTextColor(Color.rgb(0x2d, 0x9c, 0xf0));
            } else {
                row.setTextColor(playedEpisodes.contains(i) ? Color.GRAY : Color.WHITE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener's onDismiss runs as part of this tap,
                    // before onEpisodeSelected.
                    dismiss();
                    if (listener != null) {
                        listener.onEpisodeSelected(index);
                    }
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
