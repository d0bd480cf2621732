/*
 * Fills the search screen's list with related words from a server reply. For a reply with rtn 0
 * and data, recommendWords is split on commas. Each word becomes a non-deletable TIP row with the
 * typed key highlighted, and these rows replace the earlier ones. Any other reply leaves the list
 * as it was, and network errors are only logged.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.bean.CategorySearchBean;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetRelatedWordsResponse;
import com.quavelio.ttkankan.support.KeywordHighlighter;

/**
 * 关联词样式回调监听
 * 
 * 
 */
class RelatedWordsCallback implements HttpRequest.ResponseListener<HttpGetGetRelatedWordsResponse>{

	final CategorySearchActivity activity;
	final String key;
	
	RelatedWordsCallback(CategorySearchActivity activity,String key){
		this.activity = activity;
		this.key = key;
	}
	
	@Override
	public void onSuccess(HttpGetGetRelatedWordsResponse response) {
		if (response!=null && response.rtn==0) {
			if (!response.isDataEmpty()) {
				String[] words = response.data.recommendWords.split(",");
				// The list is cleared only once data is present, so a failed or empty reply keeps
				// the earlier suggestions on screen.
				activity.displayList.clear();
				for (int i = 0; i < words.length; i++) {
					CategorySearchBean bean = new CategorySearchBean();
					bean.setTip(KeywordHighlighter.highlight(key,words[i]));
					bean.setCouldDelete(false);
					bean.setLayoutEnum(CategorySearchBean.LayoutTypeEnum.TIP);
					activity.displayList.add(bean);
				}
				// The adapter is notified once, after all rows are added.
				activity.searchAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		Logger2.error("devtag", "onFailed");
	
	}

}
