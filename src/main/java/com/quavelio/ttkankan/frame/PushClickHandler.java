/*
 * Handles taps on push notifications. When the app is not in the foreground, it copies the message
 * extras into BaseApplication.pendingPush and lets the push library launch the app;
 * BaseActivity.onResume later acts on that push. When the app is already in the foreground, it
 * opens the web page or video detail right away, using the same type values as BaseActivity.
 */
package com.quavelio.ttkankan.frame;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppStateUtil;
import com.quavelio.ttkankan.bean.PushBean;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

import de.greenrobot.event.EventBus;

class PushClickHandler extends UmengNotificationClickHandler {
	
	final BaseApplication application;
	
	PushClickHandler(BaseApplication application) {
		
		this.application = application;
	}

	@Override
	public void launchApp(Context context, UMessage msg) {
		
		Logger2.log("jdoe", "launchApp");
		// Checked against the application context, so any visible activity of the app counts as
		// foreground.
		if (!AppStateUtil.isForeground(application.getApplicationContext())) {
			// Without extras no push is stored, and the app is only launched.
			if (msg.extra != null) {
				application.pendingPush = new PushBean();
				
				application.pendingPush.type = msg.extra.get("type");
				application.pendingPush.video_id = msg.extra.get("video_id");
				application.pendingPush.video_type = msg.extra.get("video_type");
				application.pendingPush.web_url = msg.extra.get("web_url");
				application.pendingPush.web_title = msg.extra.get("web_title");
			}
			
			Logger2.log("jdoe", "super.launchApp");
			// The push library launches the app; the stored push is handled when a non-loading
			// activity resumes.
			super.launchApp(context, msg);
		} else {
			if (msg.extra != null) {
				String type = msg.extra.get("type");
				Logger2.log("ttkankan", "type:" + type);
				// open_app needs no action because the app is already showing. Unknown types are
				// ignored.
				if (type == null || type.equals("open_app")) {
					return;
				}
				else if (type.equals("open_web")) {
					SimpleWebviewActivity.start(application.getApplicationContext(), msg.extra.get("web_title"), msg.extra.get("web_url"));
				}
				else if (type.equals("open_detail")) {
					Logger2.log("ttkankan", "直接openDetail");
					VideoInfo info = new VideoInfo();
					info.setVideoID(msg.extra.get("video_id"));
					// video_type must be integer text. A null or other text drops the push.
					try {
						info.setType(Integer.parseInt(msg.extra.get("video_type")));
					} catch (NumberFormatException e) {
						return;
					}
					// A description is set only on this foreground path.
					info.setDescription("当前视频来自推送");
					EventBus.getDefault().post(new MessageEvent(info.getVideoID()));
					VideoDetailContentActivity.launchIfNotCurrent(application.getApplicationContext(), info, true);
				}
			}
		}
	}
	
	
}
