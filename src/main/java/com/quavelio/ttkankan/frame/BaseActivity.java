/*
 * Shared base for the app's activities. On create it clears the window background, signals push
 * app start and tints the status bar. On resume it records stats and acts once on any push that
 * PushClickHandler left in BaseApplication.pendingPush. On destroy it cancels that activity's
 * tagged Volley requests through ActivityRequestFilter, and on stop it reports backgrounding when
 * the app has left the foreground.
 */
package com.quavelio.ttkankan.frame;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.umeng.message.PushAgent;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.background.BackgroundTracker;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.AppStateUtil;
import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.PushBean;
import com.quavelio.ttkankan.home.FullScreenActivity;
import com.quavelio.ttkankan.home.LoadingActivity;
import com.quavelio.ttkankan.home.MainActivity;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.http.util.RequestUtils;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.stat.StatFacade;
import com.quavelio.ttkankan.support.SystemBarTint;
import com.quavelio.ttkankan.webview.ui.SimpleWebviewActivity;
import com.quavelio.ttkankan.webview.ui.WebViewPlayerActivity;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unchecked")
public class BaseActivity extends FragmentActivity {

	protected final static String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by every activity: onResume sets it true and onPause sets it false.
	 * When one activity hands over to another, the old one pauses before the new one resumes, so
	 * the flag ends true.
	 */
	protected static boolean resumed = false;
	
	/**
	 * Activities listed here keep their own status bar styling and skip applyStatusBarTint.
	 */
	private static Class<? extends BaseActivity>[] excludedActivities = new Class[] {
		LoadingActivity.class,
		FullScreenActivity.class,
		VideoDetailContentActivity.class,
		MainActivity.class,
		WebViewPlayerActivity.class
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Logger2.log(TAG, "onCreate" + "：" + this.getClass().getSimpleName());
		
		// 移除窗口背景
		getWindow().setBackgroundDrawable(null);
		
		PushAgent mPushAgent = PushAgent.getInstance(AppContext.getContext());
		mPushAgent.onAppStart();
		
		// 应用系统状态栏样式
		applyStatusBarTint();
	}
	
	@TargetApi(19)
	private void applyStatusBarTint() {
		// Matching uses exact class equality, so a subclass of a listed activity is still tinted.
		for (Class<? extends BaseActivity> clazz : excludedActivities) {
			if (getClass() == clazz) {
				return;
			}
		}
		
		// Translucent status bars exist only from API 19 (KitKat). SystemBarTint then paints the
		// color behind the now transparent bar; older devices are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			SystemBarTint tintManager = new SystemBarTint(this);
			tintManager.setTintEnabled(true);
			tintManager.setTintColor(ResourceUtil.getColorById(R.color.com_text_th));
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		Logger2.log(TAG, "onResume" + "：" + this.getClass().getSimpleName());

		StatFacade.ActivityStat.onResume(this);

		resumed = true;
		
		// The push is read from the application so that it outlives the activity that was showing
		// when the notification was tapped.
		PushBean pendingPush = ((BaseApplication) getApplication()).pendingPush;
		
		// LoadingActivity leaves the push in place, so the next activity to resume handles it.
		// Nulling the field before dispatch makes sure the push is acted on only once.
		if (pendingPush != null && !(this instanceof LoadingActivity)) {
			((BaseApplication) getApplication()).pendingPush = null;
			
			String type = pendingPush.type;
			// Types other than open_web and open_detail fall through. The push has already been
			// cleared, so it is dropped.
			if (type == null || type.equals("open_app")) {
				return;
			}
			else if (type.equals("open_web")) {
				openWebPage(pendingPush.web_title, pendingPush.web_url);
			}
			else if (type.equals("open_detail")) {
				openVideoDetail(pendingPush.video_id, pendingPush.video_type);
			}
		}
	}
	
	/**
	 * Posts a MessageEvent carrying the id, then hands the info to
	 * VideoDetailContentActivity.launchIfNotCurrent. For example, video_type "2" gives type 2.
	 */
	private void openVideoDetail(String videoId, String type) {
		VideoInfo info = new VideoInfo();
		info.setVideoID(videoId);
		// video_type must be decimal integer text. A null or other text drops the push.
		try {
			info.setType(Integer.parseInt(type));
		} catch (NumberFormatException e) {
			return;
		}
		
		EventBus.getDefault().post(new MessageEvent(videoId));
		VideoDetailContentActivity.launchIfNotCurrent(getApplicationContext(), info, true);
	}
	
	private void openWebPage(String web_title, String web_url) {
		SimpleWebviewActivity.start(this, web_title, web_url);
	}

	@Override
	protected void onPause() {

		StatFacade.ActivityStat.onPause(this);
		resumed = false;
		Logger2.log(TAG, "onPause" + "：" + this.getClass().getSimpleName());

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after super.onDestroy. It drops only the requests whose tag equals this.toString();
		// requests tagged some other way keep running.
		RequestUtils.getRequestQueue().cancelAll(new ActivityRequestFilter(this));
	}

	@Override
	protected void onStop() {

		// Called before super.onStop, so the check runs while this activity is stopping.
		// BackgroundTracker is notified only when no part of the app is still in the foreground.
		if (!AppStateUtil.isForeground(this)) {
			BackgroundTracker.getInstance().onBackground();
		}

		Logger2.log(TAG, "onStop" + "：" + this.getClass().getSimpleName());
		super.onStop();
	}

	public String getActivityName() {

		return this.getClass().getSimpleName();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Pauses image loading under memory pressure.
		ImageLoaderWrapper.getInstance().pause();
	}
}
