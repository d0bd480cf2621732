/*
 * Shows a web page inside the login container, taking its address and toolbar title from the
 * fragment arguments. Views are built in onCreateView, so they already exist when
 * onActivityCreated loads the page. A progress dialog is shown as each page starts loading and is
 * dismissed when it finishes. The toolbar back button walks back through the web history and
 * closes the host activity once none is left.
 */
package com.alnolia.ttkk.mine.loginandregister.login.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import com.alnolia.ttkk.utils.ToastUtil;

public class ForgotPwdFragment extends KankanBaseFragment {
    // 名称
    public static final String WEB_TITLE_KEY = "web_title";
    // Web请求的地址
    public static final String REQUEST_WEB_URL_KEY = "request_web_url";
    public static final String FORGOT_PWD_URL= "http://aq.example/?redirecturl=forgot_pwd&referfrom=I_01";

    private WebView webView;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        initToolbar(view);
        initViews(view);
        return view;
    }

    private void initToolbar(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.mine_login_forgetpassword_toolbar);
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowBackPress();
            }
        });
    }

    public void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        // Touching outside does not close this dialog; only the web client's page callbacks show
        // and dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_drawable_animation));
        clearSubscriptions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The creator must set arguments; both keys are read from them.
        String webUrl = getArguments().getString(REQUEST_WEB_URL_KEY);
        String webTitle = getArguments().getString(WEB_TITLE_KEY);
        toolbar.setTitle(webTitle);
        // A null or empty address shows an error toast and finishes the host activity instead of
        // loading.
        if (webUrl != null && !webUrl.equals("")) {
            webView.loadUrl(webUrl);
        } else {
            ToastUtil.getInstance().showToast("地址解析错误");
            getActivity().finish();
        }
    }

    private void clearSubscriptions() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Starts the page at 80 percent scale, with pinch zoom and built-in zoom controls enabled.
        webView.setInitialScale(80);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result, leaving the navigation decision to WebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public boolean allowBackPress() {
        // Steps back one page while history exists and otherwise finishes the host activity; it
        // returns false in both cases.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return false;
    }
}
