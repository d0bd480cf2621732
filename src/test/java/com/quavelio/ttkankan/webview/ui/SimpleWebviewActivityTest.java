/*
 * Checks the in-app web page screen: opening the user agreement from the SMS login screen, the URL
 * and parameters it loads, the ttkankan_js JavaScript bridge and its title updates, back handling,
 * and which pages get the bridge and which links leave for an external browser. ShadowWebView
 * exposes the last loaded URL, the registered interfaces and the WebViewClient, so the tests
 * inspect them without rendering a page.
 */
package com.quavelio.ttkankan.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.login.ui.SmsLoginActivity;
import com.quavelio.ttkankan.webview.logic.JDJSInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebviewActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void agreementPageLoadsWithTheAppsParamsAndBridge() throws InterruptedException {
        SmsLoginActivity login = Screens.start(SmsLoginActivity.class);
        login.findViewById(R.id.user_argeement).performClick();
        // The agreement link's intent is captured from the login screen and launched by hand.
        SimpleWebviewActivity page = Screens.start(SimpleWebviewActivity.class, Screens.nextStarted(login));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView web = Shadows.shadowOf(page.webView);
        // Only this prefix is fixed, and anything after the trailing & goes unchecked; passing the
        // URL as the message shows it when the check fails.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(
                "file:///android_asset/ttkankan_user_agreement.htm?productID=37&version=1.0&versionCode=1&"));
        JDJSInterface bridge = (JDJSInterface) web.getJavascriptInterface("ttkankan_js");
        assertEquals("1.0", bridge.getVersion());
        assertEquals("android", bridge.getSystemOS());
        // a page's ttkankan_js.setTitle comes on the bridge's own thread
        Thread script = new Thread(() -> bridge.setTitle("服务条款"));
        // join only ensures setTitle has returned, and the title bar may change later, hence the
        // wait that follows.
        script.start();
        script.join();
        Screens.waitForText(page.findViewById(R.id.title_bar), "服务条款");
        page.onBackPressed();
        // Back on this page finishes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyTheAppsOwnPagesReachTheBridgeAndTheirLinksToOtherSitesOpenInTheBrowser() {
        SimpleWebviewActivity page = Screens.start(SimpleWebviewActivity.class, new Intent()
                .putExtra("TITLE", "专题").putExtra("URL", "http://topics.video-service.example/40test/page.html"));
        ShadowWebView web = Shadows.shadowOf(page.webView);
        // A page on the app's own topics host gets the bridge registered.
        assertNotNull(web.getJavascriptInterface("ttkankan_js"));
        WebViewClient client = web.getWebViewClient();
        // false keeps same-host navigation inside the WebView; true for another host means the
        // client handled the link itself, by starting the ACTION_VIEW intent checked next.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://topics.video-service.example/40test/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://www.partner-video.example/play/1014.html"));
        Intent browser = Screens.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.partner-video.example/play/1014.html", browser.getDataString());

        SimpleWebviewActivity other = Screens.start(SimpleWebviewActivity.class, new Intent()
                .putExtra("TITLE", "合作").putExtra("URL", "http://www.partner-video.example/play/1014.html"));
        ShadowWebView otherWeb = Shadows.shadowOf(other.webView);
        // Opened directly, an outside site gets no bridge, and its own links load in the WebView
        // instead of going to the browser.
        assertNull(otherWeb.getJavascriptInterface("ttkankan_js"));
        assertFalse(otherWeb.getWebViewClient().shouldOverrideUrlLoading(other.webView, "http://www.partner-video.example/play/1015.html"));
    }
}
