/*
 * Exposes an object to a WebView page's JavaScript under INTERFACE_NAME. Through it the page can
 * set the title bar text on the UI thread and read the version name and code, a fixed OS string
 * and the channel id from AppInfo.
 */
package com.quavelio.ttkankan.webview.logic;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.AppInfo;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.view.TitleBarMain;

public class JDJSInterface {
	/**
	 * setTitle casts a view from this activity, so its layout must hold a TitleBarMain with id
	 * title_bar.
	 */
	public BaseActivity mJdShareActivity;
	public static final String INTERFACE_NAME = "ttkankan_js";
	private WebView mWebView;

	public JDJSInterface(BaseActivity shareActivity, WebView webView) {
		mJdShareActivity = shareActivity;
		mWebView = webView;
	}
	
	/**
	 * 设置标题
	 * @param title 标题字符串
	 */
	@JavascriptInterface
	public void setTitle(final String title){
		// The page calls from the bridge's thread; the title bar changes on the UI thread.
		mJdShareActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TitleBarMain) mJdShareActivity.findViewById(R.id.title_bar)).setTitle(title);
			}
		});
	}
	
	/**
	 * 获取版本号
	 * @return 版本号
	 */
	@JavascriptInterface
	public String getVersion(){
		return AppInfo.getVersionName(AppContext.getContext());
	}
	
	/**
	 * 获取版本号
	 * @return 版本号
	 */
	@JavascriptInterface
	public int getVersionCode(){
		return AppInfo.getVersionCode(AppContext.getContext());
	}
	
	/**
	 * 获取系统类型
	 * @return 系统类型
	 */
	@JavascriptInterface
	public String getSystemOS(){
		// A constant, so the page can tell which platform it runs on without a native lookup.
		return "android";
	}
	
	/**
	 * 获取渠道ID
	 * @return 渠道id
	 */
	@JavascriptInterface
	public String getChannelID(){
		return AppInfo.getChannelId(AppContext.getContext());
	}
	
}
