/*
 * Hidden WebView that loads the page at ServerUrls.getJsPageUrl and lets its script hand results
 * back to Java. loadPage sets the chrome client, the URL client and the bridge object before it
 * starts the load. JsChromeClient calls window._o.init once loading reaches 100. The script
 * reports through the objectFromJava bridge, and ParseResultListener passes that report on to the
 * ParseCallback set with setListener. The cancelled flag is shared by all of these, and once
 * cancelTask sets it, no further init calls or results get through.
 */
package com.quavelio.ttkankan.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.config.ServerUrls;
import com.quavelio.ttkankan.home.model.IndexedTextEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.logic.JSObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsWebView extends WebView {

	private static final String JS_OBJECT_NAME = "objectFromJava";
	/**
	 * Receives either the parsed video list or an error reason, and only while the task has not
	 * been cancelled.
	 */
	public interface ParseCallback{
		public void onResult(ArrayList<VideoInfo> videoInfos);
		public void onError(String reason);
	}
	
	ParseCallback listener;
	/**
	 * ParseResultListener and JsChromeClient read this flag, and this class never clears it once
	 * set, so an instance stays cancelled from then on.
	 */
	AtomicBoolean cancelled = new AtomicBoolean(false);
	
	@SuppressWarnings("deprecation")
	public JsWebView(Context context) {
		super(context);

	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void loadPage(String site, String vid){
		setWebChromeClient(new JsChromeClient(this, site, vid));
		setWebViewClient(new UrlLoadClient(this));
		WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        addJavascriptInterface(createJsObject(), JS_OBJECT_NAME);
        loadUrl(ServerUrls.getJsPageUrl());
	}
	
	/**
	 * Sends the event's index and text to the page's window._o.feedback, with each value escaped
	 * for a single-quoted JavaScript string.
	 */
	public void sendFeedback(IndexedTextEvent event){
		loadUrl("javascript: window._o.feedback('" + escapeJs(event.index)
				+ "','" + escapeJs(event.text) + "')");
	}

	// Makes a value safe to place inside a single-quoted JavaScript string
	static String escapeJs(Object value) {
		// String.valueOf turns a null value into the text "null" rather than failing.
		String text = String.valueOf(value);
		// Backslashes are escaped first, so that the ones added for quotes are not doubled; for
		// example a'b becomes a\'b, while doing the quotes first would give a\\'b, which ends the
		// string early.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public ParseCallback getListener() {
		return listener;
	}

	public void setListener(ParseCallback listener) {
		this.listener = listener;
	}

	/**
	 * A new JSObject is built on each loadPage call, and its results reach this view's listener
	 * through ParseResultListener.
	 */
	private JSObject createJsObject() {
		JSObject parseResAndCache = new JSObject();
		parseResAndCache.setListener(new ParseResultListener(this));
		return parseResAndCache;
	}
	
	/**
	 * Sets the flag before stopLoading, so any result or init that arrives after the call is
	 * ignored.
	 */
	public void cancelTask(){
		Logger2.debug("===", "clearTask"+Thread.currentThread().getName());
		cancelled.set(true);
		stopLoading();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger2.debug("===", "onDetachedFromWindow");
	}
}
