/*
 * Keeps a row order set by setQualities and builds a fresh column of rows on every show(), using
 * the supported list and current quality passed in that call rather than stored state. Because
 * rows are rebuilt only there, changing the qualities while the panel is open has no effect until
 * the next show(). Only offered rows get a click listener, and the panel does not dismiss itself
 * on a pick, so the caller decides whether to close it. onDismiss reaches the listener however the
 * popup closes.
 */
package com.alnolia.yiplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing the video qualities. Qualities the video does not offer are shown disabled, the
 * one playing is selected, and picking a row tells the listener.
 */
public class QualityPanel {

    public interface QualityPanelListener {
        void onQualitySelected(KankanVideoQuality quality);

        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout rows;
    /**
     * Never null: it starts empty, and setQualities turns null into an empty list.
     */
    private List<KankanVideoQuality> qualities = new ArrayList<KankanVideoQuality>();
    private QualityPanelListener listener;

    public QualityPanel(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setGravity(Gravity.CENTER);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(rows);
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

    public void setListener(QualityPanelListener listener) {
        this.listener = listener;
    }

    /**
     * The rows the panel shows, in this order.
     */
    public void setQualities(List<KankanVideoQuality> qualities) {
        // The caller's list is stored as given, so changes the caller makes to it later appear on
        // the next show(). A null list makes show() display no rows.
        this.qualities = qualities != null ? qualities : new ArrayList<KankanVideoQuality>();
    }

    /**
     * Shows the panel at x, y of the window with the given size; supported are the qualities the
     * video offers and current the one playing.
     */
    public void show(View anchor, List<KankanVideoQuality> supported, KankanVideoQuality current,
            int x, int y, int width, int height) {
        rows.removeAllViews();
        // 12 dp in pixels, truncated: 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final KankanVideoQuality quality : qualities) {
            TextView row = new TextView(context);
            row.setText(quality.getProfileName());
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // A null supported list disables every row and leaves them all without click
            // listeners.
            boolean offered = supported != null && supported.contains(quality);
            row.setEnabled(offered);
            // current is matched with ==, so only the same instance as a listed quality marks a
            // row as selected.
            row.setSelected(quality == current);
            // The current quality takes the current colour even when it is not offered. Other rows
            // are white when offered and grey when not.
            row.setTextColor(quality == current ? Color.rgb(0x2d, 0x9c, 0xf0) : (offered ? Color.WHITE : Color.GRAY));
            if (offered) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQualitySelected(quality);
                        }
                    }
                });
            }
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Size and position are applied after the rows are built, every time show() runs.
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
