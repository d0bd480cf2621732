package com.quavelio.ttkankan.frame;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppStateUtil;
import com.quavelio.ttkankan.bean.PushBean;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

/**
 * In the background, a click stores the extras as pendingPush and lets the default launch open the
 * app. In the foreground, it navigates at once.
 */
class PushClickHandler extends UmengNotificationClickHandler {
	
	final BaseApplication application;
	
	PushClickHandler(BaseApplication application) {
		
		this.application = application;
	}

	@Override
	public void launchApp(Context context, com.umeng.message.a.a_2 msg) {
		
		Logger2.log("jdoe", "launchApp");
		if (!AppStateUtil.isForeground(application.getApplicationContext())) {
			// With no extras, nothing is stored and the app just opens.
			if (msg.B != null) {
				application.pendingPush = new PushBean();
				
				application.pendingPush.type = msg.B.get("type");
				application.pendingPush.video_id = msg.B.get("video_id");
				application.pendingPush.video_type = msg.B.get("video_type");
				application.pendingPush.web_url = msg.B.get("web_url");
				application.pendingPush.web_title = msg.B.get("web_title");
			}
			
			Logger2.log("jdoe", "super.launchApp");
			super.launchApp(context, msg);
		} else {
			// The foreground path never calls super.launchApp, so the default launch does not
			// happen there.
			if (msg.B != null) {
				String type = msg.B.get("type");
				Logger2.log("ttkankan", "type:" + type);
				// Same rules as BaseActivity.onResume: a null or "open_app" type does nothing, and
				// unknown types are ignored.
				if (type == null || type.equals("open_app")) {
					return;
				}
				else if (type.equals("open_web")) {
					SimpleWebviewActivity.start(application.getApplicationContext(), msg.B.get("web_title"), msg.B.get("web_url"));
				}
				else if (type.equals("open_detail")) {
					Logger2.log("ttkankan", "直接openDetail");
					VideoInfo info = new VideoInfo();
					info.setVideoID(msg.B.get("video_id"));
					// video_type must be integer text, since Integer.parseInt throws otherwise.
					info.setType(Integer.parseInt(msg.B.get("video_type")));
					info.setDescription("当前视频来自推送");
					b.a.a.c_2.a().e(new MessageEvent(info.getVideoID()));
					VideoDetailContentActivity.launchIfNotCurrent(application.getApplicationContext(), info, true);
				}
			}
		}
	}
	
	
}
