/*
 * Moves a page's fullscreen video in and out of the app's layout. onShowCustomView puts the view
 * the page hands over into videoContainer and hides the normal content, and onHideCustomView
 * reverses this. customView and customViewCallback hold the one active fullscreen view between the
 * two calls. Both are cleared on hide, so the next show starts fresh.
 */
package com.alnolia.ttkk.widget.webview;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client that lets a page's video go fullscreen: the fullscreen view the page hands over
 * is shown in videoContainer while the normal content (nonVideoView) is hidden, and the other way
 * round when the page leaves fullscreen.
 */
public class VideoChromeClient extends WebChromeClient {
    private final View nonVideoView;
    private final ViewGroup videoContainer;
    private final View loadingView;
    private final VideoEnabledWebView webView;

    /**
     * Non-null exactly while a fullscreen view is shown, and it gates both show and hide.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * @param nonVideoView   the normal content, hidden while a video is fullscreen
     * @param videoContainer receives the fullscreen video view
     * @param loadingView    shown while the fullscreen video starts; may be null
     * @param webView        the web view this client is set on
     */
    public VideoChromeClient(View nonVideoView, ViewGroup videoContainer, View loadingView,
                             VideoEnabledWebView webView) {
        this.nonVideoView = nonVideoView;
        this.videoContainer = videoContainer;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            // Already fullscreen: the page must not stack a second view.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the layout space of the normal content while it is
        // hidden.
        nonVideoView.setVisibility(View.INVISIBLE);
        videoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoContainer.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoContainer.setVisibility(View.INVISIBLE);
        videoContainer.removeView(customView);
        nonVideoView.setVisibility(View.VISIBLE);
        // The page is told the view is gone only after it has been taken out of the container.
        // Focus then goes back to the web view.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        webView.requestFocus();
    }
}
