/*
 * Shows an ad's click-through page in a web view. onCreate reads the ad and the creative index
 * from the intent extras, builds the URL, then initViews wires the web view, clears cookies and
 * starts loadContent. While a page loads, the empty view shows a loading state. PageWebViewClient
 * and the chrome client's progress callback switch between that view and the web view, using
 * loadFailed, which errors set and each new load clears. FullscreenChromeClient swaps the content
 * container's children for a page's fullscreen custom view and later puts them back, tracking this
 * in inCustomView. handleBack uses that flag to leave fullscreen before it goes back or finishes.
 */
package com.alnolia.phone.advertisement.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alnolia.logging.Logger;
import com.alnolia.phone.advertisement.cache.AdTracker;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.widget.AdvancedWebView;
import com.alnolia.phone.widget.CommonEmptyView;
import com.quavelio.app.AppResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdWebViewActivity extends Activity {
    final static Logger LOG = Logger.getLogger(AdWebViewActivity.class);

    /**
     * Keys for the extras read in onCreate: the serialized AdInfo and the index of the creative to
     * open.
     */
    public static final String ADVERTISEMENT_KEY = "advertisment";
    public static final String CURRENT_AD_INDEX_KEY = "current_ad_index";
    /**
     * Set true by PageWebViewClient.onReceivedError and reset by every loadContent call.
     * onPageFinished reads it to choose between showing the page and showing the error state.
     */
    protected boolean loadFailed = false;

    private FullscreenChromeClient chromeClient = new FullscreenChromeClient();
    private WebViewClient webViewClient = new PageWebViewClient(this);
    private DownloadListener downloadListener = new EmptyDownloadListener(this);
    /**
     * Set true by PageWebViewClient.onPageStarted on the first page start while adData is
     * non-null, and never reset in this class.
     */
    boolean pageStarted = false;
    /**
     * Stays empty unless onCreate finds a creative whose sdkType is not 4. With an empty url,
     * loadContent shows the empty state with its retry button instead of loading.
     */
    public String url = "";

    AdvancedWebView webView;
    CommonEmptyView emptyView;

    /**
     * Becomes true only after initViews returns, so getWebView yields null during setup.
     */
    private boolean contentReady;

    // Wrapped custom view shown in place of the web view
    private View fullscreenView;
    /**
     * First child of android.R.id.content, that is, the root of the inflated layout.
     * showCustomView empties this container and hideCustomView refills it.
     */
    private ViewGroup contentContainer;
    /**
     * True from the first showCustomView until hideCustomView. While it is set, handleBack leaves
     * fullscreen instead of navigating.
     */
    private boolean inCustomView;

    AdInfo adData;
    /**
     * Bundle.getInt returns 0 when the key is absent, so the first creative is used by default.
     */
    private int adIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.activity_ad_web_view);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras, adData stays null and url stays empty, and the activity goes on to show
        // the empty state.
        if ( bundle != null) {
            adData = (AdInfo)bundle.getSerializable(ADVERTISEMENT_KEY);
            adIndex = bundle.getInt(CURRENT_AD_INDEX_KEY);
            // finish() does not return early, so initViews and the rest of onCreate still run for
            // a null ad.
            if ( adData == null ) {
                finish();
            } else if ( adData.creatives[adIndex].sdkType != 4 ) {
                url = adData.creatives[adIndex].clickLink;
                url = AdTracker.replaceMacros(url);
            }
        }
        initViews();
        contentReady = true;
        // Must run after setContentView, otherwise the content frame has no child to take.
        contentContainer = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        emptyView = (CommonEmptyView)findViewById(AppResources.id.empty_view);
        emptyView.setTitle(AppResources.string.ad_empty_text);
        emptyView.setMessage(AppResources.string.ad_empty_text);
        emptyView.setButtonClickListener(new RetryClickListener(this));

        webView = (AdvancedWebView)findViewById(AppResources.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page scripts as window.PlayCallback. Its only method has an empty
        // body.
        webView.addJavascriptInterface(new PlayCallbackBridge(),
                "PlayCallback");
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);

        // Cookies are wiped before loadContent so that the first request goes out with none left
        // from earlier sessions.
        clearCookies(this);
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the web view's public onPause by reflection. A missing method or a failure is only
        // printed.
        invokeNoArgMethod(webView, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeNoArgMethod(webView, "onResume");
    }

    /**
     * Both branches hide the web view. onPageFinished reveals it once a load succeeds. Called from
     * initViews and from the retry button.
     */
    final void loadContent() {
        loadFailed = false;
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmptyState();
            emptyView.showButton();
        } else {
            webView.setVisibility(View.GONE);
            webView.loadUrl(url);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadingState();
        }
    }

    public WebView getWebView() {
        return contentReady ? webView : null;
    }

    public void setWebViewFlag(boolean enable) {
        // Sets the custom view's flag field and then invalidates, so the view redraws with the new
        // value.
        webView.flag = enable;
        webView.invalidate();
    }

    private void clearCookies(Context ctx) {
        // The sync manager has to exist before CookieManager is used. The sync at the end pushes
        // the removals to storage.
        CookieSyncManager.createInstance(ctx);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.removeSessionCookie();
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Handles back in priority order: leave a fullscreen custom view, then step back in web
     * history, and only then close the activity.
     */
    public void handleBack() {
        if (inCustomView) {
            chromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // Calls a public no-argument method by reflection, if present
    private void invokeNoArgMethod(Object obj, String methodName) {
        // A null object or an empty name does nothing. getMethod finds only public methods,
        // inherited ones included, and every reflection error is printed, never rethrown.
        if (obj != null && !TextUtils.isEmpty(methodName)) {
            try {
                Method method = obj.getClass().getMethod(methodName);
                method.invoke(obj);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is detached from its parent before destroy so that the layout no longer
            // holds it.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Deletes the web view database files by name once the view is gone.
        getApplicationContext().deleteDatabase("webview.db");
        getApplicationContext().deleteDatabase("webviewCache.db");
        super.onDestroy();
    }

    class PlayCallbackBridge {
        @JavascriptInterface
        public void onPlayCallback(String csid, String status, String title,
                String url, String t) {
        }

    }

    /**
     * Manages fullscreen video in two ways. restoreContentView and attachCustomView swap the web
     * view for a wrapper kept in fullscreenView, while showCustomView and hideCustomView swap
     * every child of contentContainer. It also handles player alerts and loading progress.
     */
    class FullscreenChromeClient extends WebChromeClient {
        private View customView = null;
        private CustomViewCallback customViewCallback = null;
        /**
         * Holds the container's children, in order, while a custom view replaces them.
         */
        private View[] savedChildren = null;

        private FullscreenChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        /**
         * Does nothing when no wrapper is shown. Otherwise it tells the page the custom view is
         * hidden, puts the web view back in the wrapper's place, and returns the window to
         * non-fullscreen portrait.
         */
        private void restoreContentView() {
            if (fullscreenView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup contentView = (ViewGroup) fullscreenView.getParent();
                contentView.removeView(fullscreenView);
                contentView.addView(webView);

                fullscreenView = null;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        /**
         * Requires the web view to have a ViewGroup parent. It replaces the web view with the
         * wrapped custom view, keeps the callback so restoreContentView can notify it, and
         * switches to landscape fullscreen.
         */
        private void attachCustomView(final View rawView, CustomViewCallback callback) {
            ViewGroup contentView = (ViewGroup) webView.getParent();
            contentView.setBackgroundResource(AppResources.drawable.fullscreen_background);
            contentView.removeView(webView);

            View customView = wrapInLayout(rawView);
            contentView.addView(customView);
            fullscreenView = customView;
            this.customViewCallback = callback;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * Puts the view inside a black FrameLayout that fills its parent, with no padding.
         */
        private View wrapInLayout(View view) {
            FrameLayout fullscreen = new FrameLayout(AdWebViewActivity.this);
            fullscreen.setBackgroundResource(android.R.color.black);
            fullscreen.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            fullscreen.addView(view);
            fullscreen.setPadding(0, 0, 0, 0);
            return fullscreen;
        }

        @SuppressLint("NewApi")
        public void showCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // When a callback is already held, that earlier callback is told its view was hidden
            // and then cleared, and the new view and callback are not attached. The window flags
            // above still apply.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } else {
                // Children are saved in order so that hideCustomView re-adds them in the same
                // order.
                savedChildren = new View[contentContainer.getChildCount()];
                for (int i = 0; i < savedChildren.length; i++) {
                    savedChildren[i] = contentContainer.getChildAt(i);
                }
                contentContainer.removeAllViews();
                contentContainer.addView(view);
                contentContainer.setBackgroundResource(AppResources.drawable.fullscreen_background);
                customView = view;
                customViewCallback = callback;
                inCustomView = true;
            }
        }

        @SuppressLint("NewApi")
        public void hideCustomView() {
            // Undoes the window changes from showCustomView: portrait, forced non-fullscreen,
            // fullscreen flag cleared.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The saved views are put back only if a custom view was shown, but inCustomView is
            // cleared in every case.
            if (customView != null) {
                contentContainer.removeAllViews();
                for (View child : savedChildren) {
                    contentContainer.addView(child);
                }
                savedChildren = null;
                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }
            inCustomView = false;
        }

        // The page reports player events through alert() messages
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Two alert messages are handled here, and each cancels the JsResult. Any other
            // message goes to the default handling.
            boolean success = true;

            if (message.equals("requestFullScreen")) {
                try {
                    // Runs script that asks the page's first video element to enter fullscreen
                    // through the webkit-prefixed API.
                    view.loadUrl("javascript:(function(){document.getElementsByTagName('video')[0].webkitRequestFullScreen();})()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.cancel();
            } else if (message.startsWith("playerLocation")) {
                // "playerLocation0.25" leaves "0.25". Text that is not a number makes
                // Float.parseFloat throw, and that exception is not caught here.
                message = message.replace("playerLocation", "");
                final int[] location = new int[2];
                view.getLocationOnScreen(location);

                float offset = Float.parseFloat(message);
                if (offset > 0) {
                    // With offset 0.25, view height 800 and the view's on-screen top at 100, the
                    // result is 200 + 100 + 10 = 310. That value becomes the y of the simulated
                    // tap. An offset of 0 or less sends no tap.
                    int touchX = (int) (offset * view.getHeight()) + location[1] + 10;
                    view.post(new TouchSimulatorRunnable(this, touchX, view));
                }
                result.cancel();
            } else {
                success = super.onJsAlert(view, url, message, result);
            }
            return success;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Progress 100 hides the empty view. Any lower value shows it again in its loading
            // state.
            if (progress == 100) {
                emptyView.setVisibility(View.GONE);
            } else {
                if (emptyView.getVisibility() == View.GONE) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                emptyView.showLoadingState();
            }
        }

    }
}
