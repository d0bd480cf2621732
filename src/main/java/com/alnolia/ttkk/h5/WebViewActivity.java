/*
 * Shows one web page, whose address comes from the launching intent's "url" extra, in a Tencent X5
 * WebView. onCreate reads the extra and calls finish when it is empty. It then wires the toolbar's
 * back arrow, sets up the view and loads the address. The view's client shows a LoadBaseView
 * overlay when a page starts, hides it when the page finishes, and keeps every followed link
 * inside the same view. The back key walks page history before leaving, and the view is destroyed
 * with the activity.
 */
package com.alnolia.ttkk.h5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends KankanBaseStartupActivity {

    private String url;
    private WebView webView;
    private LoadBaseView loadView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        clearSubscriptions();
        initDataManagers();
    }

    private void clearSubscriptions(){
        url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)){
            finish();
        }
    }

    private void initDataManagers(){
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        webView = (WebView) findViewById(R.id.wb_content);
        // Settings and the client go on before loadUrl so that the first page's start and finish
        // callbacks already reach the overlay.
        afterInit();
        webView.loadUrl(url);
    }

    /**
     * 对WebView进行设置
     */
    private void afterInit() {
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                loadView.setVisibility(View.VISIBLE);
                // State 1 is also what the coming-movies list sets while its first request is in
                // flight.
                loadView.setState(1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                // Loading the link here and returning true keeps navigation in this view instead
                // of leaving it to the system.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadView.setVisibility(View.GONE);
                loadView.setState(4);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops page history first; with no history left it falls through to the parent
        // class's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
