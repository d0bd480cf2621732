/*
 * Shows one web page in a WebView under a title bar. The start methods put a title and an address
 * into an intent. onCreate reads them, appends the common request parameters to the address, and
 * then initViews builds the views, sets up the WebView and loads the page. The url field is shared
 * with SimpleWebClient, which checks links against it, and the ttkankan_js bridge is added only
 * when that address is one of the app's own pages. Back steps through the WebView history, and
 * when no history is left it blanks the page and finishes.
 */
package com.quavelio.ttkankan.webview.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.http.util.RequestUtils;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.webview.logic.JDJSInterface;

public class SimpleWebviewActivity extends BaseActivity {

    private static final String TITLE_KEY = "TITLE";
    private static final String URL_KEY = "URL";
    /** The app server's domain; its hosts and the app's assets are the app's own pages. */
    private static final String OWN_HOST = "video-service.example";
    private String title;
    /**
     * Holds the starting address with the parameters appended. It is package-visible so that
     * SimpleWebClient can read it, it is not changed when the user navigates, and clearPage sets
     * it to null.
     */
    String url;
    private TitleBarMain titleBar;
    WebView webView;
    /**
     * Created during field initialization, before onCreate. That works because the client only
     * keeps the reference to this activity.
     */
    private WebViewClient webViewClient = new SimpleWebClient(this);
    WebChromeClient chromeClient = new SimpleChromeClient(this);

    public static void start(Activity activity, String title, String url){
        Intent intent = new Intent();
        intent.setClass(activity, SimpleWebviewActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        activity.startActivity(intent);
    }

    public static void start(Context context, String title, String url){
        Intent intent = new Intent();
        intent.setClass(context, SimpleWebviewActivity.class);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        url = intent.getStringExtra(URL_KEY);
        // This must run before initViews, so that the loaded page and the bridge check both use
        // the extended address. A query string does not change the host that isOwnPage checks.
        appendSessionParam();
        initViews();
    }

    private void appendSessionParam() {
        if(!TextUtils.isEmpty(url)){
            if(!url.contains("?")){
                url = url+ "?" + RequestUtils.getCommonParams();
            }else {
                url = url+ "&"+ RequestUtils.getCommonParams();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(){
        setContentView(R.layout.activity_simple_webview);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.webview);

        titleBar.setLeftClickListener(new BackClickListener(this));
        if(!TextUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }
        configureWebView();
        // Only a null address skips loading.
        if(url != null){
            webView.loadUrl(url);
        }
        refreshTitleBar();
    }

    /**
     * Also called from each page start. The null check covers calls made before initViews has
     * found the title bar.
     */
    final void refreshTitleBar() {
        if(titleBar != null){
            titleBar.setRightVisibility(View.INVISIBLE);
            titleBar.setRightEnabled(false);
        }
    }

    @Override
    public void onBackPressed(){
        goBackOrFinish();
    }

    final void goBackOrFinish(){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            // The page is blanked and the url field is cleared before finish runs.
            clearPage();
            finish();
        }
    }

    private void configureWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否允许JavaScript 打开窗口, 默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置是否可缩放
        webSettings.setSupportZoom(false);
        // 设置是否显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        // 设置是否启用DOM Storage API. 默认为false
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持数据库API. 默认为false
        webSettings.setDatabaseEnabled(true);
        // 设置是否禁止从网络下载东西,默认为false
        webSettings.setBlockNetworkLoads(false);
        // 设置是否禁止网络上的图片,默认为false
        webSettings.setBlockNetworkImage(false);
        // 设置WebView是否使用预览模式加载界面, 默认为false
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否启用应用缓存, 默认为false
        webSettings.setAppCacheEnabled(true);
        // 设置滚动条的样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.setOnTouchListener(new TouchFocusListener(this));
        webView.setOnLongClickListener(new LongClickBlocker(this));
        webView.setOnClickListener(new NoopClickListener(this));

        //  设置webview的回调监听
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // 设置js交互的接口: only the app's own pages get it
        if(isOwnPage(url)){
            webView.addJavascriptInterface(new JDJSInterface(this, webView),
                    "ttkankan_js");
        }
        // 设置下载的监听器
        webView.setDownloadListener(new SimpleDownloadListener(this));
    }

    /** Whether the address is an asset of the app or a page on one of its server's hosts. */
    static boolean isOwnPage(String url) {
        // An activity with no address has no own page, so SimpleWebClient keeps all http and https
        // links in the view.
        if(url == null){
            return false;
        }
        if(url.startsWith("file:")){
            return url.startsWith("file:///android_asset/");
        }
        // A host must equal OWN_HOST or end with "." plus it. A host that only ends with the same
        // letters, without the dot, does not match. An address with no host gives null and returns
        // false.
        String host = Uri.parse(url).getHost();
        return (url.startsWith("http:") || url.startsWith("https:")) && host != null
                && (host.equals(OWN_HOST) || host.endsWith("." + OWN_HOST));
    }

    private void clearPage() {
        webView.loadData("<html></html>", "text/html", "utf-8");
        url = null;
    }

    public void applyStatusBarTint() {
        // ReloadTask is posted to the main thread's queue, so it runs later on the UI thread even
        // when this method is called from another thread.
        new Handler(Looper.getMainLooper()).post(new ReloadTask(this));
    }
}
