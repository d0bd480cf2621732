/*
 * Shows the first four share targets from ShareBoard in a title-less dialog pinned to the bottom
 * of the screen. A tap passes the target's platform id to the listener, and the listener decides
 * how to share.
 */
package com.quavelio.ttkankan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavelio.ttkankan.share.ShareBoard;

/**
 * 底部的分享去向选择框：点哪一项就把它的 id 交给监听者，由监听者决定如何分享。
 */
public class ShareBoardDialog extends Dialog {

    /**
     * These mirror ShareBoard's platform ids, so the listener receives values comparable with
     * these constants.
     */
    public static final int SHARE_WECHAT = ShareBoard.PLATFORM_WECHAT;
    public static final int SHARE_MOMENTS = ShareBoard.PLATFORM_MOMENTS;
    public static final int SHARE_QQ = ShareBoard.PLATFORM_QQ;
    public static final int SHARE_WEIBO = ShareBoard.PLATFORM_WEIBO;

    /** ShareBoard 的前四个去向，没有“更多” */
    private static final int TARGET_COUNT = 4;

    /** 分享去向的点击 */
    public interface OnShareItemClickListener {
        void onClick(int id);
    }

    private OnShareItemClickListener listener;

    public ShareBoardDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(activity));
        // Tapping outside the board dismisses it.
        setCanceledOnTouchOutside(true);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 贴着屏幕底部、占满宽度显示
     */
    public void showBoard() {
        // Gravity, background and full width are applied to the window just before showing; a
        // dialog without a window is shown with default placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private View buildContent(Activity activity) {
        // The target's index is ignored; only its platform id reaches the listener, and taps do
        // nothing until a listener is set.
        return ShareBoard.buildTargetRow(activity, TARGET_COUNT, new ShareBoard.OnTargetClickListener() {
            @Override
            public void onTargetClick(int index, int platform) {
                if (listener != null) {
                    listener.onClick(platform);
                }
            }
        });
    }
}
