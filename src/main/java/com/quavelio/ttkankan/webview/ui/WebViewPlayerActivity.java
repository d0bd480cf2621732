/*
 * Full-screen web player for a single video. It is started with an intent that carries videoUrl
 * and videoID, and it closes at once if either is missing or empty. onCreate reads the extras,
 * then builds the title bar and web view and loads the URL, then binds the close and report
 * listeners. That order matters because each step uses fields set by the one before it. The
 * activity hides its chrome in landscape, and it pauses and resumes the web view along with its
 * own lifecycle.
 */
package com.quavelio.ttkankan.webview.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.view.TitleBarMain;

public class WebViewPlayerActivity extends BaseActivity {

    private TitleBarMain titleBar;
    private WebView webView;
    private View reportButton;
    /**
     * Left package-private so that ReportChoiceListener can read it when sending an error report.
     */
    String videoId;
    private String videoUrl;

    /**
     * A null intent is ignored. Otherwise the caller's intent, with its extras, is pointed at this
     * class; setFlags replaces any flags already on it with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void start(Activity activity,Intent intent){
        if(intent==null){
            return ;
        }
        intent.setClass(activity, WebViewPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The extras must be read first, because setupWebView loads videoUrl; bindListeners comes
        // last because it needs titleBar and reportButton.
        readIntentExtras();
        applyStatusBarTint();
        bindListeners();
    }

    /**
     * Despite its name, this only finds and sets up the title bar, the web view and the report
     * button.
     */
    private void applyStatusBarTint(){
        setupTitleBar();
        setupWebView();
        reportButton = findViewById(R.id.activity_reportError);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new CloseClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape both the title bar and the report button are removed from the layout, and
        // they come back in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoId = getIntent().getStringExtra("videoID");
        Logger2.debug("webview", videoUrl);

        // finish only schedules the close, so onCreate still goes on to set up the views after
        // this method returns.
        if (null == videoUrl || videoUrl.equals("") || videoId == null || videoId.equals("")) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused and resumed only on Honeycomb or later, following the activity's
        // own lifecycle.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webView.onResume();
        }
    }

    private void setupTitleBar(){
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitleIcon(R.drawable.ic_app_name);
        titleBar.setLeftVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.activity_webview);
        webView.requestFocus();
        webView.setWebViewClient(new PlayerWebClient(this));
        webView.setWebChromeClient(new PlayerChromeClient(this));
        // Here the back key closes the activity instead of stepping back through the web history.
        webView.setOnKeyListener(new BackKeyListener(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The URL is loaded last, after the clients, the key listener and the settings are all in
        // place.
        webView.loadUrl(videoUrl);
    }

}
