/*
 * Turns the comma-separated recommended words sent by the server into list entries. It adds a
 * group header, then one tip per word that cannot be deleted. These go into hotWords and onto the
 * end of the displayed list, and the search adapter is refreshed. A failed reply, empty data or a
 * network error adds nothing.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import com.quavelio.ttkankan.bean.CategorySearchBean;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetRecommendWordsResponse;

class RecommendWordsCallback implements
		HttpRequest.ResponseListener<HttpGetGetRecommendWordsResponse> {

	final CategorySearchActivity activity;

	RecommendWordsCallback(CategorySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpGetGetRecommendWordsResponse response) {
		if (response != null && response.rtn == 0) {
			if (!response.isDataEmpty()) {
				String recommend = response.data.recommendWords;
				// For example, "a,b" gives a header followed by two tips; a zero-length array adds
				// no header.
				String[] tiparray = recommend.split(",");
				if (tiparray.length != 0) {
					CategorySearchBean header = new CategorySearchBean();
					header.setTip("热门搜索");
					header
							.setLayoutEnum(CategorySearchBean.LayoutTypeEnum.GROUP);
					activity.hotWords.add(header);
					for (String tip : tiparray) {
						CategorySearchBean bean = new CategorySearchBean();
						bean.setTip(tip);
						bean.setCouldDelete(false);
						bean.setLayoutEnum(CategorySearchBean.LayoutTypeEnum.TIP);
						activity.hotWords.add(bean);
					}

					// hotWords is kept separately, because SearchViewListener rebuilds the
					// displayed list as the history followed by hotWords whenever the box is
					// emptied.
					activity.displayList.addAll(activity.hotWords);
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
	}

}
