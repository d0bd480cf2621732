/*
 * Binds VideoSetBean entries as rows. The row at selectedIndex gets a gray background, and the
 * text of entries whose isShowed() is true is grayed out. setSelectedIndex changes the highlighted
 * index and ensureItems returns it. Rows already on screen pick up a change only when they are
 * bound again.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.VideoSetBean;
import com.quavelio.ttkankan.player.data.VideoInfo;

public class VideoSetAdapter extends BaseListAdapter<VideoSetBean> {
    private VideoSetListener listener;
    private Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until another
     * index is set.
     */
    private int selectedIndex = 0;

    public interface VideoSetListener{

    }

    public VideoSetAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.context = context;
    }

    public void setListener(VideoSetListener listener) {
        this.listener = listener;
    }

    public int ensureItems() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void bindView(ViewHolder holder, VideoSetBean item, int position) {
        VideoInfo videoInfo = item.getVideoInfo();

        // Every bind sets the background in both branches, so a recycled row never keeps a
        // highlight from another position.
        if(selectedIndex == position){
            holder.getView().setBackgroundColor(context.getResources().getColor(R.color.com_bg_gray_4));
        }else {
            holder.getView().setBackgroundResource(R.drawable.com_bg_white_press_grey_selector);
        }

        String date = videoInfo.getDate();
        String description = videoInfo.getDescription();

        TextView tvDate = (TextView)holder.findView(R.id.fragment_entertainment_date);
        TextView tvDescription = (TextView)holder.findView(R.id.fragment_relative_introduction);

        // When the date or description is empty and the title isn't, the title goes into the date
        // view and the description is blanked. For example, an empty date with title "Episode 3"
        // shows just "Episode 3"; otherwise the date and description show as they are.
        if((date.equals("") || description.equals("")) && !"".equals(videoInfo.getTitle())){
            tvDate.setText(videoInfo.getTitle());
            tvDescription.setText("");
        }else{
            tvDate.setText(date);
            tvDescription.setText(description);
        }

        //如果播放过
        if( item.isShowed()){
            // Text colours are set in both branches, so a recycled row doesn't keep the played
            // colour from another entry.
            tvDate.setTextColor(context.getResources().getColor(R.color.com_text_gray_1));
            tvDescription.setTextColor(context.getResources().getColor(R.color.com_text_gray_1));
        }else{
            tvDate.setTextColor(context.getResources().getColor(R.color.com_text_black));
            tvDescription.setTextColor(context.getResources().getColor(R.color.com_text_black));
        }

    }
}
