/*
 * Handles a tap on an unselected episode cell by moving the adapter's selection to it. It records
 * the episode number, marks the bean shown and recolours the cell. It then unchecks and re-enables
 * the previously selected cell, disables this one and stores it as selectedView. Finally it
 * reports the cell's flat grid index to the adapter's listener.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.VideoSetBean;

class EpisodeClickListener implements View.OnClickListener {
    final EpisodeAdapter adapter;
    final VideoSetBean bean;
    final CheckBox episodeView;
    final int episodeNum;
    final int positionNumber;

    EpisodeClickListener(EpisodeAdapter episodeAdapter, int episodeNum, VideoSetBean videoSetBean, CheckBox checkBox, int positionNumber) {
        this.adapter = episodeAdapter;
        this.episodeNum = episodeNum;
        this.bean = videoSetBean;
        this.episodeView = checkBox;
        this.positionNumber = positionNumber;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedEpisode = this.episodeNum;
        this.bean.setShowed(true);
        this.episodeView.setTextColor(this.adapter.context.getResources().getColorStateList(R.color.fragment_episode_showed_label_selector));
        // Skipped when nothing was selected yet or when the old selection is this very cell.
        if (!(this.adapter.selectedView == null || this.adapter.selectedView == this.episodeView)) {
            this.adapter.selectedView.setChecked(false);
            this.adapter.selectedView.setEnabled(true);
        }
        this.episodeView.setEnabled(false);
        this.adapter.selectedView = this.episodeView;
        if (this.adapter.listener != null) {
            this.adapter.listener.onEpisodeSelected(this.positionNumber);
        }
    }
}
