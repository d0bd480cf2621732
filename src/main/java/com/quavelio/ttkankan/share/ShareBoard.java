/*
 * Bottom popup showing one row of share targets plus a cancel line. Tapping a target dismisses the
 * popup, sends the current video's title and description through an ACTION_SEND text intent, then
 * reports the share to the server. setShareVideo must have accepted a video first; otherwise a tap
 * only closes the popup. LABELS, PLATFORMS and PACKAGES are parallel arrays indexed by a target's
 * position in the row, shared with rows built elsewhere through buildTargetRow.
 */
package com.quavelio.ttkankan.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.home.model.FlagEvent;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpPostDoShareRequest;
import com.quavelio.ttkankan.http.response.HttpPostDoShareResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;

import de.greenrobot.event.EventBus;

/**
 * 底部弹出的分享面板：选一个去向后用系统分享把视频标题和简介发出去，再向服务器上报这次分享；
 * 上报成功时发出 FlagEvent(true)，列表据此把分享数加一。
 */
public class ShareBoard extends PopupWindow {

    /**
     * Platform codes sent to the server in the share report.
     */
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_MOMENTS = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_WEIBO = 4;
    public static final int PLATFORM_OTHER = 5;

    /**
     * LABELS, PLATFORMS and PACKAGES must keep the same length and order, since one row index
     * picks the entry from all three.
     */
    private static final String[] LABELS = {"微信好友", "朋友圈", "QQ", "微博", "更多"};
    private static final int[] PLATFORMS = {PLATFORM_WECHAT, PLATFORM_MOMENTS, PLATFORM_QQ, PLATFORM_WEIBO, PLATFORM_OTHER};
    /** 各去向的应用包名；null 表示由用户在系统列表里选 */
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", null};

    /** 分享去向一行里的点击 */
    public interface OnTargetClickListener {
        /**
         * @param index    去向在行里的下标
         * @param platform 去向的 PLATFORM_ 值
         */
        void onTargetClick(int index, int platform);
    }

    private final Activity activity;
    /**
     * Video to share; stays null until setShareVideo accepts one, and until then share does
     * nothing beyond dismissing.
     */
    private VideoInfo video;

    public ShareBoard(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(buildContent());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside the board or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.popupAnimation);
    }

    /**
     * 设置要分享的视频；没有视频 ID 的视频不能分享，返回 false。
     */
    public boolean setShareVideo(VideoInfo video) {
        // A rejected video leaves any previously accepted video in place.
        if (video == null || TextUtils.isEmpty(video.getVideoID())) {
            return false;
        }
        this.video = video;
        return true;
    }

    /**
     * 在屏幕底部弹出
     */
    public void show2() {
        // The decor view supplies the window for showAtLocation; Gravity.BOTTOM with zero offsets
        // pins the popup to the bottom edge.
        View anchor = activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 前 count 个分享去向（微信好友、朋友圈、QQ、微博、更多）等宽排成一行，上下留 16dp
     */
    public static LinearLayout buildTargetRow(Context context, int count, final OnTargetClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(context, 16);
        // count must not exceed LABELS.length, or LABELS[i] throws; the popup itself passes the
        // full length.
        for (int i = 0; i < count; i++) {
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTargetClick(index, PLATFORMS[index]);
                }
            });
            // Zero width with weight 1 gives every target an equal share of the row width.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTargetRow(activity, LABELS.length, new OnTargetClickListener() {
            @Override
            public void onTargetClick(int index, int platform) {
                share(index);
            }
        }));
        int padding = dp(activity, 16);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    private void share(int index) {
        // Dismissed first, so the popup closes even when no video is set or the target app is
        // missing.
        dismiss();
        if (video == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, video.getTitle());
        StringBuilder text = new StringBuilder();
        // Text is the title, then a newline and the description if that is non-empty; a null title
        // with a description gives text that starts with the newline.
        if (video.getTitle() != null) {
            text.append(video.getTitle());
        }
        if (!TextUtils.isEmpty(video.getDescription())) {
            text.append('\n').append(video.getDescription());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // A fixed package sends the intent straight to that app and throws
            // ActivityNotFoundException when it is not installed; the last target has no package
            // and goes through the system chooser instead.
            if (PACKAGES[index] != null) {
                intent.setPackage(PACKAGES[index]);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "分享到"));
            }
        } catch (ActivityNotFoundException e) {
            Toaster.showText("未安装" + LABELS[index]);
            // No report is sent when the target app could not be started.
            return;
        }
        // Reported as soon as the share activity starts, whether or not the user completes the
        // share there.
        reportShare(video.getVideoID(), PLATFORMS[index]);
    }

    private static void reportShare(String videoId, int platform) {
        HttpPostDoShareRequest request = new HttpPostDoShareRequest();
        request.setVideoID(videoId);
        request.setPlatform(platform);
        new HttpRequest<HttpPostDoShareResponse>(request, new HttpRequest.ResponseListener<HttpPostDoShareResponse>() {
            @Override
            public void onSuccess(HttpPostDoShareResponse response) {
                // Only a non-null response with rtn 0 posts the event; any other result is dropped
                // silently.
                if (response != null && response.rtn == 0) {
                    EventBus.getDefault().post(new FlagEvent(true));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed report is only logged; the intent has already been sent, so nothing is
                // undone.
                Toaster.logMessage("分享上报失败：" + error.getMessage());
            }
        }).execute();
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels with the display density and truncates: 16dp is 32px at density
        // 2.0 and 24px at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
