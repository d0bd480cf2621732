/*
 * Shows short toast messages through one shared Toast kept in a static field, so a new message
 * replaces the text of the current toast instead of queuing behind it. Every overload either
 * resolves a string resource or fills in default gravity and zero offsets, then delegates to the
 * five-argument String version, which alone creates, updates and shows the toast.
 */
package com.alnolia.uikit;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提供显示Toast的工具类
 */
public class DialogHelper {
    /**
     * Null until the first show, then reused by every later call; being public, other code can set
     * it back to null to force a fresh Toast.
     */
    public static Toast mCurrentToast = null;

    public static void showToast(Context context, int text) {
        showToast(context, context.getText(text).toString());
    }

    public static void showToast(Context context, int text, int gravity) {
        showToast(context, context.getText(text).toString(), gravity);
    }
    
    public static void showToast(Context context, int text,int gravity,int xOffset,int yOffset){
    	showToast(context, context.getText(text).toString(),gravity,xOffset,yOffset);
    }

    /**
     * 显示Toast，可响应快速弹出效果
     * @param context The context to use. Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     * @param text The text to show.
     */
    public static void showToast(Context context,String text){
    	// Defaults to bottom gravity with zero offsets.
    	showToast(context, text, Gravity.BOTTOM, 0, 0);
    }
    public static void showToast(Context context,String text, int gravity){
    	showToast(context, text, gravity, 0, 0);
    }
    public static void showToast(Context context, String text ,int gravity ,int xOffset,int yOffset) {
        // 复用同一个Toast，避免连续显示时排队
        if (mCurrentToast != null) {
        	mCurrentToast.setText(text);
        	  
        } else {
        	mCurrentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
      
        // Gravity is set on every call because the shared toast would otherwise keep the position
        // from the previous call.
        mCurrentToast.setGravity(gravity, xOffset, yOffset);
        mCurrentToast.show();
    }

}
