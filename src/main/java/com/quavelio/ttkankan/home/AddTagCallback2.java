/*
 * Reports the result of adding a tag to a video. A successful reply that has data is posted on the
 * default EventBus as a TagAddedEvent, holding the tag name and the tag id the server returned.
 * Every other outcome shows a toast that names the tag.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.home.model.TagAddedEvent;
import com.quavelio.ttkankan.http.response.HttpPostAddVideoTagResponse;
import com.quavelio.ttkankan.view.AddTagView;

/**
 * 添加标签回调监听
 * 
 * 
 */
class AddTagCallback2 implements AddTagView.OnTagAddListener{

	final MainActivity activity;
	
	AddTagCallback2(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTagSubmitted(String tagName) {
		
	}

	@Override
	public void onSubmitSuccess(HttpPostAddVideoTagResponse response,String tagName) {
		if (response != null) {
			if (response.rtn == 0) {
				// A reply with rtn 0 but empty data still counts as a failure.
				if(!response.isDataEmpty()) {
					// 通知信息
					TagAddedEvent event = new TagAddedEvent();
					event.tagName = tagName;
					event.tagId = response.data.tagID;
					EventBus.getDefault().post(event);
				} else {
					Toaster.showText("标签 " + tagName + " 添加失败");
				}
			} else {
				String strError = "";
				// Codes -1, -2 and -3 each add a reason to the toast. Any other nonzero code
				// leaves strError empty, so only the plain failure text is shown.
				switch(response.rtn) {
				case -1:
					strError = ":标签已存在";
					break;
				case -2:
					strError = ":标签存在敏感词汇";
					break;
				case -3:
					strError = ":服务器错误";
					break;
				}
				Toaster.showText("标签 " + tagName + " 添加失败" + strError);
			}
		} else {
			Toaster.showText("标签 " + tagName + " 添加失败");
		}
		
	}

	@Override
	public void onSubmitError(VolleyError error,String tagName) {
		Toaster.showText("添加标签" + tagName + "失败");
	}

	@Override
	public void onSubmitFinished(boolean success) {
		
	}

}
