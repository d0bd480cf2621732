/*
 * Turns the extras of an opened notification into a push record and starts the main screen with
 * it. Both entry points, JSON text or a string map, reduce to the same open call. That call copies
 * title, summary, type, target id and target URL into one object and sends it under the "push"
 * extra.
 */
package com.alnolia.phone.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.phone.data.ALiPushFullInfo;
import com.alnolia.phone.data.ALiPushInfo;
import com.alnolia.ttkk.main.view.MainActivity;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Handles a tapped notification while the app is running: the main screen is brought back to the
 * front with the push data, and opens the push target from there. Extras without a target
 * (empty, or "{}") open nothing.
 */
class RegisterCallback {

    private RegisterCallback() {
    }

    /**
     * extraJson holds type, targetId and targetUrl as JSON.
     */
    static void handleNotificationOpened(Context context, String title, String summary,
            String extraJson) {
        if (TextUtils.isEmpty(extraJson) || extraJson.equals("{}")) {
            return;
        }
        // Gson fills the fields by their JSON names; fields missing from the text keep their
        // default values.
        ALiPushInfo pushInfo = new Gson().fromJson(extraJson, ALiPushInfo.class);
        open(context, title, summary, pushInfo.type, pushInfo.targetId, pushInfo.targetUrl);
    }

    /**
     * extra holds type, targetId and targetUrl as strings; type and targetId must be numbers.
     */
    static void handleNotificationOpened(Context context, String title, String summary,
            Map<String, String> extra) {
        if (extra == null || extra.isEmpty()) {
            return;
        }
        String type = extra.get("type");
        String targetId = extra.get("targetId");
        // A missing key gives 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        open(context, title, summary, type == null ? 0 : Integer.parseInt(type),
                targetId == null ? 0 : Integer.parseInt(targetId), extra.get("targetUrl"));
    }

    private static void open(Context context, String title, String summary, int type,
            int targetId, String targetUrl) {
        ALiPushFullInfo pushFullInfo = new ALiPushFullInfo();
        pushFullInfo.title = title;
        pushFullInfo.summary = summary;
        pushFullInfo.type = type;
        pushFullInfo.targetId = targetId;
        pushFullInfo.targetUrl = targetUrl;

        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, such
        // as a receiver.
        Intent intent = new Intent(context, MainActivity.class);
        // The running main screen is recreated on top of the task and reads the push in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push", pushFullInfo);
        context.startActivity(intent);
    }
}
