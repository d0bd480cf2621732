/*
 * Shows the server's praise counts on the profile fragment. For a reply with rtn 0 and data, the
 * total and today's received counts are formatted with one of two string resources.
 * praised_num_negative is chosen when today's count is below zero. The total given count is shown
 * as well; errors and other replies change nothing.
 */
package com.quavelio.ttkankan.home.detail;

import com.android.volley.VolleyError;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetPraisedNumResponse;

/**
 * 被赞次数回调监听
 * 
 * 
 */
class PraisedNumCallback implements HttpRequest.ResponseListener<HttpGetPraisedNumResponse>{
		
	final ProfileFragment parent;
	
	PraisedNumCallback(ProfileFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(HttpGetPraisedNumResponse response) {
		if(response != null && response.rtn == 0 && response.data != null) {
			String msg = "";
			if(response.data.todayPraisedNum < 0) {
				msg = String.format(ResourceUtil.getStringById(R.string.praised_num_negative),response.data.totalPraisedNum,response.data.todayPraisedNum);
			}else {
				msg = String.format(ResourceUtil.getStringById(R.string.praised_num),response.data.totalPraisedNum,response.data.todayPraisedNum);
			}

			// Each view is null-checked, so when only one text view is set, just that one is
			// updated.
			if(parent.bePraiseCountText != null) {
				parent.bePraiseCountText.setText(msg);
			}
			
			if(parent.praiseCountText != null) {
				parent.praiseCountText.setText("总计" + response.data.totalPraiseNum + "部");
			}
			
		}
		
	}

	@Override
	public void onError(VolleyError error) {
		
	}

	}
