/*
 * Turns a tap on the episode list into a series selection. Taps on the header row are skipped, and
 * a tap matching the index ensureItems returns is ignored. Any other tap converts the adapter's
 * items back to VideoInfo and dispatches them through the fragment.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;
import android.widget.AdapterView;

import com.quavelio.ttkankan.bean.VideoSetBean;

/**
 * 视频剧集条目点击监听
 */
class VideoSetItemClickListener implements AdapterView.OnItemClickListener{

	final VideoDetailFragment fragment;
	
	VideoSetItemClickListener(VideoDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view the fragment adds, so episodes start at position 1; for
		// example, position 3 gives realIndex 2.
		int realIndex = position - 1;
        if(realIndex < 0){
            return;// 排除头部点击
        }
        if(fragment.episodeAdapter.ensureItems() == realIndex){
            return;//重复点击已选项，直接返回
        }
        // Cleared so the resulting onVideoListLoaded does not scroll the list.
        fragment.hasSelection = false;
        fragment.dispatchSeriesSelected(VideoSetBean.transeforToVideoInfo(fragment.episodeAdapter.getItems()), realIndex);
	}

}
