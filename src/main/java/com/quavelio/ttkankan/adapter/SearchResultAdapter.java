/*
 * Binds search results, showing each video's type, duration, screenshot and a title passed through
 * KeywordHighlighter with the current keyword. setKeyword stores the keyword and ensureItems
 * returns it. Rows bound before the keyword changes keep their old highlighting until they are
 * bound again.
 */
package com.quavelio.ttkankan.adapter;

import android.content.Context;
import android.view.View;

import com.quavelio.common.util.TimeUtils;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.support.KeywordHighlighter;

public class SearchResultAdapter extends BaseListAdapter<VideoInfo> {
    private SearchListener searchListener;
    private String keyword;

    public String ensureItems() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface SearchListener{

    }

    public SearchResultAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public void setSearchListener(SearchListener listener){

    }

    @Override
    public void bindView(ViewHolder holder, VideoInfo item, int position) {
        String img = item.getScreenshotsUrl();
        int duration = item.getDuration();
        CharSequence title = KeywordHighlighter.highlight(keyword, item.getTitle());
        holder.setText(R.id.acitivity_search_videoType, item.getVideoTypeString());
        holder.setText(R.id.acitivity_search_videoDuration, TimeUtils.formatDuration(duration));
        holder.setText(R.id.acitivity_search_introduct, title);

        holder.setImageUrl(R.id.acitivity_search_thumbImage, img);

        View seperator = holder.findView(R.id.acitivity_search_seperator);
        // Only the last row hides its separator. Because this check uses getCount() at bind time,
        // a row that stops being last when items are added keeps its hidden separator until it is
        // rebound.
        if(position == getCount() - 1){
            seperator.setVisibility(View.GONE);
        }else{
            seperator.setVisibility(View.VISIBLE);
        }
    }
}
