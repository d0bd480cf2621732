/*
 * Receives JPush broadcasts and branches on the intent action. Most actions are only logged; an
 * opened notification is the one that navigates. For that action the JSON string in the extra is
 * parsed. If the app is not in the foreground, its fields are stored as a PushBean in
 * BaseApplication.pendingPush and the app's launch activity is started. If it is in the
 * foreground, a web page or a video detail screen opens directly according to the type field.
 * printBundle turns all extras into one log string.
 */
package com.quavelio.ttkankan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alnolia.logging.Logger;
import com.quavelio.common.util.AppStateUtil;
import com.quavelio.ttkankan.bean.PushBean;
import com.quavelio.ttkankan.frame.BaseApplication;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.event.VideoSelectedEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class XCJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.log(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			Logger.log(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {

			Logger.log(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			processCustomMessage(context, bundle);

		}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			Logger.log(TAG, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			Logger.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.log(TAG, "[MyReceiver] 用户点击打开了通知");
			JSONObject json = null;

			// The loop only looks for EXTRA_EXTRA. An empty string returns before any navigation,
			// while a parse error leaves json null and processing goes on.
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				if (key.equals(JPushInterface.EXTRA_EXTRA )) {
					// json content
					if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
						Logger.log(TAG, "This message has no Extra data");
						return;
					}

					try {
						json = new JSONObject(
								bundle.getString(JPushInterface.EXTRA_EXTRA));

					} catch (JSONException e) {
						Logger.log(TAG, "Get message extra JSON error!");
					}

				}
			}
			BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
			boolean isActive = AppStateUtil.isForeground(context.getApplicationContext());
			// Without JSON, pendingPush keeps its previous value and the app is just launched.
			if(!isActive) {
                if (null != json) {
                    baseApplication.pendingPush = new PushBean();
                    baseApplication.pendingPush.type = json.optString("type");
                    baseApplication.pendingPush.video_id = json.optString("video_id");
                    baseApplication.pendingPush.video_type = json.optString("video_type");
                    baseApplication.pendingPush.web_url = json.optString("web_url");
                    baseApplication.pendingPush.web_title = json.optString("web_title");
                }

				// The launch intent for the app's package is started with its package field
				// cleared.
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.quavelio.ttkankan");
				launchIntent.setPackage(null);
				context.startActivity(launchIntent);
			}else {

				//判断type 跳转至相对应页面
				if(json != null){
					// A missing type gives an empty string, which, like open_app, matches no
					// branch, so nothing opens.
					String type = json.optString("type");
					Logger.log("ttkankan", "type:"+type);
					if(type != null && !type.equals("open_app")){


						if(type.equals("open_web")){
							//直接跳转网页
							SimpleWebviewActivity.start(context
									, json.optString("web_title")
									, json.optString("web_url")
							);
						}else if(type.equals("open_detail")){
							//跳转视频详情

							Logger.log("ttkankan", "直接openDetail");

							String video_id =  json.optString("video_id");

							// -1 stands for a missing or non-integer video_type: "7" gives 7,
							// while "" throws NumberFormatException and keeps -1. In that case no
							// detail screen opens.
							int videoType = -1;
							try {
								videoType = Integer.parseInt(json.optString("video_type"));
							}catch (NumberFormatException e){

							}

							if(!TextUtils.isEmpty(video_id) && videoType!=-1){
								VideoInfo videoInfo = new VideoInfo();
								videoInfo.setVideoID(video_id);
								videoInfo.setType(videoType);

								videoInfo.setDescription("当前视频来自推送");

								// The selection event is posted before the detail screen is
								// launched.
								EventBus.getDefault().post(new VideoSelectedEvent(videoInfo.getVideoID()));

								VideoDetailContentActivity.launchIfNotCurrent(context,videoInfo,true);
							}

						}

					}


				}

			}


		}else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Logger.log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.log(TAG,"[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Logger.log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Logger.log(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.log(TAG, "Get message extra JSON error!");
				}

			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {


	}
}
