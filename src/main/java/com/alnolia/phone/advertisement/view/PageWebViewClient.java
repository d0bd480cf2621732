/*
 * Drives the activity's loading UI from page events. An error sets loadFailed and shows the empty
 * state with its retry button. A finished page shows the web view, or the empty state after an
 * error, and then tries autoplay twice. http and https links load in the same view, while other
 * schemes go out through intents.
 */
package com.alnolia.phone.advertisement.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final AdWebViewActivity activity;

    PageWebViewClient(AdWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // Guards against callbacks that arrive after onDestroy has nulled the web view.
            if (activity.webView == null
                    || activity.emptyView == null) {
                return;
            }
            if (activity.loadFailed) {
                activity.webView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyView.showEmptyState();
                activity.emptyView.showButton();

            } else {
                activity.webView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            }
            // Try to start playback now and once more after a delay
            Runnable autoPlay = new AutoplayRunnable(this, view);
            autoPlay.run();
            // A second autoplay attempt runs 3000 ms later, in case the page's player was not
            // ready at first.
            view.postDelayed(new DelayedRunnable(this, autoPlay), 3000);

        } catch (Exception e) {
            AdWebViewActivity.LOG.e(e);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (activity.webView == null
                    || activity.emptyView == null) {
                return;
            }
            // The flag stays set until the next loadContent, so the onPageFinished that follows a
            // failed load keeps the error state.
            activity.loadFailed = true;
            activity.webView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.showEmptyState();
            activity.emptyView.showButton();
        } catch (Exception e) {
            AdWebViewActivity.LOG.e(e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Web navigation is loaded in this same web view; other schemes are handed to the system.
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme)) {
            try {
                Intent intent;
                if ("intent".equalsIgnoreCase(scheme)) {
                    // The intent is parsed from the URI. Its explicit component and selector are
                    // cleared and the browsable category is added, so only the URI's action and
                    // data pick the handler. A parse error or a missing handler is logged, and the
                    // method still returns true.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                AdWebViewActivity.LOG.e(e);
            }
            return true;
        }
        // Loads the URL itself and returns true, so the web view does not load it a second time.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Uses whatever title the view has when the new page starts.
        activity.setTitle(view.getTitle());

        if (!activity.pageStarted) {
            if (activity.adData != null ) {
                activity.pageStarted = true;
            }
        }
    }

}
