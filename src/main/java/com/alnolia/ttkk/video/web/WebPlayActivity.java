/*
 * Loads a web page given in the intent into a WebView and lets the page's video go fullscreen,
 * with the window switching between fullscreen landscape and portrait. onCreate reads the intent
 * extras, configures the WebView and its two clients, and then loadPlayUrl starts loading.
 * readIntent must run before initDataManagers because the user agent depends on uaState. The
 * WebViewClient drives a one-time loading dialog from page start and finish events. The chrome
 * client, built on the two containers and the WebView, changes orientation when the page shows or
 * hides its custom view.
 */
package com.alnolia.ttkk.video.web;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.widget.KankanStateView;
import com.alnolia.ttkk.widget.webview.VideoChromeClient;
import com.alnolia.ttkk.widget.webview.VideoEnabledWebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WebPlayActivity extends KankanBaseStartupActivity {

    private static final String LOG_TAG = "WebPlayActivity";

    private Toolbar toolbar;
    private KankanStateView stateView;
    private FrameLayout webViewContainer;
    private FrameLayout videoContainer;
    private VideoEnabledWebView webView;

    private Dialog loadingDialog;

    private String url;
    /**
     * True until showLoadingTip first runs; after that the dialog is never shown again for this
     * activity instance, and onProgressChanged no longer hides it by progress.
     */
    private boolean loadingTipPending = true;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    /**
     * Read from the "ua_state" extra; true keeps the WebView's own user agent with " ttkkapp"
     * appended, false picks a random entry from randomUserAgent.
     */
    private boolean uaState = false;

    /**
     * Tracks the current orientation so enterLandscape and enterPortrait only change window flags
     * and orientation on a real switch.
     */
    private PlayMode playMode = PlayMode.PORTRAIT;

    private enum PlayMode {
        LANDSCAPE,
        PORTRAIT
    }

    private FrameLayout stateViewContainer;
    private FrameLayout backContainer;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setCurrentActivity(this);
        setIntent(intent);

        // Replaces the current page with a blank one before the new URL is read and loaded.
        // initDataManagers is not run again, so the user agent chosen in onCreate stays even if
        // the new intent carries a different "ua_state".
        webView.loadUrl("about:blank");

        readIntent();
        loadPlayUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_play);
        // readIntent runs before initDataManagers so uaState is known when the user agent is set.
        readIntent();
        initDataManagers();
        loadPlayUrl();
    }

    private void readIntent() {
        Intent intent = getIntent();
        url = intent.
                getStringExtra("play_url");

        // A missing or empty "play_url" shows an error toast and finishes the activity.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().show(getString(R.string.tip_play_error));
            finish();
        }

        uaState = intent.
                getBooleanExtra("ua_state", false);
    }

    private void initDataManagers() {
        stateViewContainer = (FrameLayout) findViewById(R.id.fl_state_view);
        backContainer = (FrameLayout) findViewById(R.id.fl_back);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        stateView = (KankanStateView) findViewById(R.id.state_view);
        videoContainer = (FrameLayout) findViewById(R.id.fl_web_video_view_container);
        webViewContainer = (FrameLayout) findViewById(R.id.fl_web_view_container);

        webView = (VideoEnabledWebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        // Lets the page start media playback without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);

        if (uaState) {
            webSettings.setUserAgent(webSettings.getUserAgentString() + " ttkkapp");
        } else {
            webSettings.setUserAgent(randomUserAgent());
        }

        initWebViewClient();
        initChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        stateView.setState(4);
        // Retry reloads the last URL read from the intent, and does nothing if the WebView is null
        // or the URL is empty.
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && !TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
    }

    /**
     * Picks one of nine fixed iPhone browser user-agent strings at random.
     */
    private String randomUserAgent() {
        List<String> list = new ArrayList<>();

        String playStoreUA = "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 " +
                "Mobile/12A365 Safari/600.1.4";
        list.add(playStoreUA);

        String directUA = "Mozilla/5.0 (iPhone 5SGLOBAL; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) " +
                "Version/6.0 MQQBrowser/5.6 Mobile/12A365 Safari/8536.25";

        String UCBrowser = "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X; zh-CN) AppleWebKit/537.51.1 (KHTML, like Gecko) Mobile/12A365 UCBrowser/10.2.5.551 Mobile";
        list.add(directUA);
        list.add(UCBrowser);

        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/7.0 Mobile/12A365 " +
                "Safari/9537.53");

        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4.9 (KHTML, like Gecko) Version/6.0 Mobile/10A523 " +
                "Safari/8536.25");

        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 7_0_4 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Mercury/8.9.4 Mobile/11B554a " +
                "Safari/9537.53");
        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D167 " +
                "Safari/9537.53");

        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Coast/4.01.88243 Mobile/12A365 " +
                "Safari/7534.48.3");
        list.add("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) CriOS/40.0.2214.69 Mobile/12A365 " +
                "Safari/600.1.4");

        Random random = new Random();
        // nextFloat is in [0, 1), so the scaled value is in [0, 9) and the cast truncates it to an
        // index from 0 to 8; for example 0.5 gives 4.5, which selects index 4.
        float index = random.nextFloat() * list.size();
        return list.get((int) index);
    }

    private void initWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    /**
                     * 此判断简单粗暴，改进的话应该要解析Url拿出Scheme作判断
                     */
                    if (url.contains("http://") || url.contains("https://")) {
                        view.loadUrl(url);
                    }

                    return true;
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(webView, request, error);
                    Logger.log(LOG_TAG, "onReceivedError , error = " + error);

                    // An error closes the loading dialog so it does not stay over a failed page.
                    hideLoadingTip();
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);

                    // Only the first page start shows the dialog, because showLoadingTip checks
                    // loadingTipPending.
                    showLoadingTip();
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    hideLoadingTip();
                }
            };
        }
    }

    private void initChromeClient() {
        if (chromeClient == null) {
            // Each override calls super first and only then changes the window orientation.
            chromeClient = new VideoChromeClient(webViewContainer, videoContainer, null, webView) {

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);

                    enterLandscape();
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    enterPortrait();
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    super.onProgressChanged(webView, newProgress);

                    // Progress above 80 hides the dialog only while loadingTipPending is still
                    // true, that is, before showLoadingTip has run. For example, progress 85 after
                    // the dialog has been shown does not hide it here; onPageFinished or
                    // onReceivedError does.
                    if (loadingTipPending && newProgress > 80) {
                        hideLoadingTip();
                    }
                }
            };
        }
    }

    private void loadPlayUrl() {
        Logger.log(LOG_TAG, "URL = " + url);
        webView.loadUrl(url);
    }

    private void enterLandscape() {
        if (playMode != PlayMode.LANDSCAPE) {
            // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations; sensor landscape allows either landscape
            // direction.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //切换为横屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            playMode = PlayMode.LANDSCAPE;
        }
    }

    private void enterPortrait() {
        if (playMode != PlayMode.PORTRAIT) {
            // Clears the same two flags that enterLandscape sets and forces portrait.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //退出横屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            playMode = PlayMode.PORTRAIT;
        }
    }

    private void showStateView() {
        if (stateViewContainer != null) {
            stateView.setState(4);
            stateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideStateView() {
        if (stateViewContainer != null && stateViewContainer.getVisibility() != View.GONE) {
            stateViewContainer.setVisibility(View.GONE);
        }
    }

    private void showLoadingTip() {
        if (loadingTipPending) {
            loadingTipPending = false;
            if (loadingDialog == null) {
                // The dialog is built once and reused. It cannot be cancelled by back or by an
                // outside touch, so only hideLoadingTip closes it.
                loadingDialog = new Dialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_media_player_wait_tip,
                        null);
                TextView tv = (TextView) view.findViewById(R.id.tv_message);
                tv.setText(getString(R.string.web_play_page_loading));
                loadingDialog.setContentView(view);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoadingTip() {
        // Does nothing if the dialog was never built or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the activity ends.
        if (webView != null) {
            webView.destroy();
        }
    }

}
