/*
 * Opens the user agreement from the SMS login screen and checks the web screen it starts: its
 * title, the asset URL with the app's query parameters, and the ttkankan_js JavaScript interface.
 * It then calls the bridge's setTitle from another thread, as a page's script would, and waits for
 * the title bar to show the new text.
 */
package com.quavelio.ttkankan.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        SimpleWebviewActivity page = Screens.start(SimpleWebviewActivity.class, Screens.nextStarted(login));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView web = Shadows.shadowOf(page.webView);
        // The URL is checked by prefix, with the whole URL as the failure message, because more
        // parameters follow the fixed ones.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(
                "file:///android_asset/ttkankan_user_agreement.htm?productID=37&version=1.0&versionCode=1&"));
        // The object registered under ttkankan_js is read back from the shadow, so its methods are
        // called directly rather than through script.
        JDJSInterface bridge = (JDJSInterface) web.getJavascriptInterface("ttkankan_js");
        assertEquals("1.0", bridge.getVersion());
        assertEquals("android", bridge.getSystemOS());
        // a page's ttkankan_js.setTitle comes on the bridge's own thread
        Thread script = new Thread(() -> bridge.setTitle("服务条款"));
        // join ensures setTitle has returned before waiting. The title still shows only after the
        // looper is pumped, so it is awaited rather than read at once.
        script.start();
        script.join();
        Screens.waitForText(page.findViewById(R.id.title_bar), "服务条款");
        // Back finishes this screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
