/*
 * Lays out a series' episodes as a grid with one list row per group of six. Each row item is a
 * list of up to six episode beans, and each cell is a CheckBox child of the row layout. The
 * adapter tracks the selected episode number and the CheckBox now showing it; EpisodeClickListener
 * also reads and writes these fields when it moves the selection. The selected cell is checked and
 * disabled, and episodes already marked shown get their own text colour.
 */
package com.quavelio.ttkankan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.DimenUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.VideoSetBean;
import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

public class EpisodeAdapter extends BaseListAdapter<ArrayList<VideoSetBean>> {
    public static final int EPISODES_PER_ROW = 6;

    public interface OnEpisodeSelectedListener {
        void onEpisodeSelected(int i);
    }

    OnEpisodeSelectedListener listener;
    int selectedEpisode = 0;
    CheckBox selectedView;
    private final int itemHeight;

    public EpisodeAdapter(Context context, int resId) {
        super(context, resId);
        int screenWidth = DeviceInfoUtil.getScreenWidth(context);
        // Screen width less five half-dp gaps between six cells and a further 10dp, split six
        // ways: if dp2px gave 2px for 0.5dp and 30px for 10dp on a 1080px screen, (1080 - 40) / 6
        // = 173px.
        int widthDecoration = (DimenUtils.dp2px(context, 0.5f) * 5) + DimenUtils.dp2px(context, 10);
        this.itemHeight = (screenWidth - widthDecoration) / 6;
    }

    public void setSelectedEpisode(int episodeNum) {
        this.selectedEpisode = episodeNum;
    }

    public int getSelectedEpisode() {
        return this.selectedEpisode;
    }

    public void setListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void bindView(ViewHolder holder, ArrayList<VideoSetBean> items, int position) {
        ViewGroup rowContainer = (ViewGroup) holder.getView();
        // Written only when it differs, so an already sized row does not request layout on every
        // bind.
        if (this.itemHeight != rowContainer.getLayoutParams().height) {
            rowContainer.getLayoutParams().height = this.itemHeight;
            rowContainer.requestLayout();
        }
        for (int i = 0; i < 6; i++) {
            CheckBox episodeView = (CheckBox) rowContainer.getChildAt(i);
            if (i >= items.size()) {
                episodeView.setVisibility(View.INVISIBLE);
            } else {
                episodeView.setVisibility(View.VISIBLE);
                VideoSetBean bean = items.get(i);
                VideoInfo video = bean.getVideoInfo();
                // Flat index across the whole grid, e.g. row 2, cell 3 gives 2 * 6 + 3 = 15; the
                // listener gets this index, not the episode number.
                int positionNumber = (position * 6) + i;
                int episodeNum = video.getCurSeriesNum();
                if (video.getIsTrailer() == 1) {
                    episodeView.setText(episodeNum + "\n预告");
                }else{
                    episodeView.setText("" + episodeNum);
                }
                // Selection matches the episode number, not the flat index; the matching bean is
                // marked shown and its cell kept as selectedView so a later tap can uncheck it.
                if (video.getCurSeriesNum() == this.selectedEpisode) {
                    bean.setShowed(true);
                    episodeView.setChecked(true);
                    episodeView.setEnabled(false);
                    this.selectedView = episodeView;
                } else {
                    episodeView.setEnabled(true);
                    episodeView.setChecked(false);
                    episodeView.setOnClickListener(new EpisodeClickListener(this, episodeNum, bean, episodeView, positionNumber));
                }
                if (bean.isShowed()) {
                    episodeView.setTextColor(this.context.getResources().getColorStateList(R.color.fragment_episode_showed_label_selector));
                } else {
                    episodeView.setTextColor(this.context.getResources().getColorStateList(R.color.fragment_episode_label_selector));
                }
            }
        }
    }
}
