/*
 * Reads a deep-link intent's URI query, and for from=1 opens the video detail screen for the given
 * vid and category. Any missing, empty or non-numeric parameter ends handling quietly, before an
 * event is posted or an activity is started.
 */
package com.quavelio.ttkankan.home.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.model.MessageEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;

public class DeepLinkHandler {

    private static final String PARAM_FROM = "from";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_VID = "vid";

    /**
     * The only from value the switch handles; any other number has no effect.
     */
    private static final int FROM_VIDEO_TYPE = 1;

    public static void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null){
            return;
        }

        String from = uri.getQueryParameter(PARAM_FROM);
        if (TextUtils.isEmpty(from)){
            return;
        }

        int fromType;
        try {
            // Text such as "1a" or a value with spaces throws NumberFormatException and ends
            // handling.
            fromType = Integer.parseInt(from);
        } catch (NumberFormatException e) {
            return;
        }
        switch (fromType) {
            case FROM_VIDEO_TYPE:
                String vid = uri.getQueryParameter(PARAM_VID);
                String category = uri.getQueryParameter(PARAM_CATEGORY);
                if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(category)){
                    return;
                }
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoID(vid);
                // category must parse as an int. This is checked before the MessageEvent is
                // posted, so a bad category posts nothing and opens nothing.
                try {
                    videoInfo.setType(Integer.parseInt(category));
                } catch (NumberFormatException e) {
                    return;
                }
                EventBus.getDefault().post(new MessageEvent(vid));
                VideoDetailContentActivity.launchIfNotCurrent(context, videoInfo, true);
                break;
        }
    }
}
