package com.quavelio.ttkankan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部的分享去向选择框：点哪一项就把它的 id 交给监听者，由监听者决定如何分享。
 */
public class ShareBoardDialog extends Dialog {

    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_MOMENTS = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_WEIBO = 4;

    private static final String[] LABELS = {"微信好友", "朋友圈", "QQ", "微博"};
    private static final int[] IDS = {SHARE_WECHAT, SHARE_MOMENTS, SHARE_QQ, SHARE_WEIBO};

    /** 分享去向的点击 */
    public interface OnShareItemClickListener {
        void onClick(int id);
    }

    private OnShareItemClickListener listener;

    public ShareBoardDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(activity));
        setCanceledOnTouchOutside(true);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 贴着屏幕底部、占满宽度显示
     */
    public void showBoard() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private View buildContent(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < LABELS.length; i++) {
            TextView item = new TextView(activity);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            final int id = IDS[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(id);
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
