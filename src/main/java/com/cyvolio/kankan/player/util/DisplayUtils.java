/*
 * Static helpers for fullscreen window flags, orientation, view screen positions, dp/px conversion
 * and screen geometry. The navigation-bar methods compare the usable size from Display.getMetrics
 * with the physical size from getRealMetrics, which is invoked by reflection, and infer a bar when
 * usable width or height is smaller. When reflection fails the real size is 0, so usable never
 * falls below real and those methods report no bar. Each Window-based method reads the default
 * display at call time.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alnolia.logging.Log;

import java.lang.reflect.Method;

public class DisplayUtils {
    
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FULL = 1;
    /**
     * getOrientation returns only ROTATION_PORTRAIT or ROTATION_LANDSCAPE; ROTATION_REVERSE is
     * never produced in this class.
     */
    public static final int ROTATION_PORTRAIT = 0;
    public static final int ROTATION_LANDSCAPE = 1;
    public static final int ROTATION_REVERSE = 2;
    
    /**
     * On API 16 and up the layout extends behind the navigation bar and the bar is hidden; on API
     * 14–15 only the bar is hidden; older versions are left unchanged.
     */
    public static void setFullscreen(Window window, boolean systemUiVisibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    
    /**
     * Passing true keeps the current system UI visibility and clears only the fullscreen flag;
     * false also resets visibility to SYSTEM_UI_FLAG_VISIBLE. Below API 14 nothing is done.
     */
    public static void clearFullscreen(Window window, boolean systemUiVisibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!systemUiVisibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!systemUiVisibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    
    public static int getOrientation(final Window window) {
        final DisplayMetrics dm = new DisplayMetrics();
        final Display display = window.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        
        int width = 0, height = 0;
        // Width and height are swapped back for 90° and 270°, so the result reflects the display's
        // natural orientation: a 1920x1080 reading at ROTATION_90 becomes width 1080, height 1920
        // and yields portrait. Equal sides also count as portrait.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                width = dm.widthPixels;
                height = dm.heightPixels;
                break;
            
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                width = dm.heightPixels;
                height = dm.widthPixels;
                break;
            default:
                break;
        }
        
        if (width > height) {
            return ROTATION_LANDSCAPE;
        } else {
            return ROTATION_PORTRAIT;
        }
    }
    
    /**
     * Throws NullPointerException for a null view; otherwise returns the left edge in screen
     * coordinates, and getViewScreenY returns the top edge from the same array.
     */
    public static int getViewScreenX(View v) {
        if (v == null) {
            throw new NullPointerException("view can't be null !!");
        }
        
        final int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        
        return loc[0];
    }
    
    public static int getViewScreenY(View v) {
        if (v == null) {
            throw new NullPointerException("view can't be null !!");
        }
        
        final int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        
        return loc[1];
    }
    
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.5 gives 15.5,
        // truncated to 15, and 3 dp gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }
    
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 16 px at density 1.5 gives 10.67 + 0.5, truncated to 11.
        return (int) (px / scale + 0.5f);
    }
    
    // getRealMetrics is looked up reflectively; returns 0 when unavailable
    public static int getRealWidth(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> clazz;
        try {
            clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static int getRealHeight(Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> clazz;
        try {
            clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            return dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static int getScreenWidth(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display mDisplay = window.getWindowManager().getDefaultDisplay();
        mDisplay.getMetrics(metrics);
        return metrics.widthPixels;
    }
    
    public static int getScreenHeight(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display mDisplay = window.getWindowManager().getDefaultDisplay();
        mDisplay.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Looks up the platform navigation_bar_height dimension by name; an identifier of 0 means not
     * found and yields 0. The value is returned whether or not a bar is shown.
     */
    @Deprecated
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Width is compared first: real 1080x1920 with usable 1080x1794 gives 1920 - 1794 = 126, while
     * a side bar in landscape shows up as a width difference.
     */
    public static int getNavigationBarSize(Window window) {
        int navigationBarSize = 0;
        int uw = DisplayUtils.getScreenWidth(window);
        int uh = DisplayUtils.getScreenHeight(window);
        int rw = DisplayUtils.getRealWidth(window);
        int rh = DisplayUtils.getRealHeight(window);
        if (uw < rw) {
            navigationBarSize = rw - uw;
        } else if (uh < rh) {
            navigationBarSize = rh - uh;
        }
        return navigationBarSize;
    }

    // 1: navigation bar takes width, 2: navigation bar takes height, 0: none
    public static int getNavigationBarSide(Window window) {
        // Uses the same width-first comparison as getNavigationBarSize, so the side code names the
        // axis that method measures.
        int navigationBarSide = 0;
        int uw = DisplayUtils.getScreenWidth(window);
        int uh = DisplayUtils.getScreenHeight(window);
        int rw = DisplayUtils.getRealWidth(window);
        int rh = DisplayUtils.getRealHeight(window);
        if (uw < rw) {
            navigationBarSide = 1;
        } else if (uh < rh) {
            navigationBarSide = 2;
        }
        return navigationBarSide;
    }

    /**
     * Taken from the top of the window's visible display frame, so it is 0 when nothing covers the
     * top of the window.
     */
    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Throws NullPointerException if the window has no android.R.id.content view.
     */
    public static int getContentOffsetTop(Window window) {
        View content = window.findViewById(android.R.id.content);
        return content.getTop() - DisplayUtils.getStatusBarHeight(window);
    }

    public static boolean hasNavigationBar(Window window) {
        int uw = DisplayUtils.getScreenWidth(window);
        int uh = DisplayUtils.getScreenHeight(window);
        int rw = DisplayUtils.getRealWidth(window);
        int rh = DisplayUtils.getRealHeight(window);
        Log.d("hasNavigationBar uw,uh,rw,rh = " + uw + "-" + uh + "-" + rw + "-" + rh);
        return (uw < rw) || (uh < rh);
    }
    
}
