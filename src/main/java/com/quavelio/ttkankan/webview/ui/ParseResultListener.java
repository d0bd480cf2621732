/*
 * Forwards the parsing page's results from JSObject to the owning JsWebView's ParseCallback.
 */
package com.quavelio.ttkankan.webview.ui;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.logic.JSObject;

import java.util.ArrayList;

class ParseResultListener implements JSObject.OnParseListener {

    final JsWebView owner;

    ParseResultListener(JsWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onResultReturn(ArrayList<VideoInfo> result) {
        // A result is dropped when no listener is set or when the task was cancelled, so a caller
        // that has cancelled gets no late onResult call; onError follows the same rule.
        if(owner.listener != null && !owner.cancelled.get()){
            Logger2.debug("===", "onResultReturn");
            owner.listener.onResult(result);
        }
    }
    @Override
    public void onError(String result) {
        if(owner.listener != null&& !owner.cancelled.get()){
            Logger2.debug("===", "onError");
            owner.listener.onError(result);
        }
    }

}
