/*
 * Lets the user reorder list rows by dragging a handle view inside each row. A down event on the
 * handle, caught in onInterceptTouchEvent, copies the row into a bitmap and shows it as a floating
 * window view through WindowManager. While that view exists, onTouchEvent moves it, swaps adapter
 * items through DragAdapter as the finger crosses rows, and scrolls near the edges. dragPosition
 * follows the moved item after each swap. Up or cancel removes the floating view through stopDrag.
 */
package com.alnolia.ttkk.widget.richedit.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

public class DragListView extends ListView {
    private Context context;
    private WindowManager windowManager;//windows窗口控制类
    private WindowManager.LayoutParams dragParams;//用于控制拖动view的布局参数
    private View dragView;//被拖动的item对象
    private int dragViewId;//拖动把手的view id

    /**
     * itemOffsetY is the touch's distance below the touched row's top; touchOffsetY is the gap
     * between screen y and this list's local y, so y minus itemOffsetY plus touchOffsetY is the
     * row top on screen.
     */
    private int itemOffsetY, touchOffsetY;

    /**
     * Previous move y, from which autoScroll learns the finger's direction and distance.
     */
    private int lastY;
    private int dragPosition;  //当前被拖动item的位置


    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragListView(Context context) {
        super(context);
        this.context = context;
    }

    public void setDragViewId(int id) {
        this.dragViewId = id;
    }


    //按下时如果触点落在拖动把手上，则创建拖动镜像
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int rawY = (int) ev.getRawY();
            dragPosition = pointToPosition(x, y);  //触摸事件开始时的item位置

            if (dragPosition == AdapterView.INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            // Children are indexed from the first visible row, so the adapter position is shifted
            // by getFirstVisiblePosition.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            // Example: local y 100, raw y 300 and a row top of 80 give touchOffsetY 200 and
            // itemOffsetY 20.
            touchOffsetY = rawY - y;
            itemOffsetY = y - item.getTop();

            View dragHandler = item.findViewById(dragViewId);
            int[] handerRect = {-1, -1};
            if (dragHandler != null)
                dragHandler.getLocationOnScreen(handerRect);

            // x is compared with the handle's left edge inside its parent, while y is compared on
            // screen, so the touch must lie to the right of and below the handle's top-left
            // corner.
            if (dragHandler != null && x > dragHandler.getLeft() && rawY > handerRect[1]) {
                // The drawing cache is enabled only long enough to copy the row into its own
                // bitmap.
                item.setDrawingCacheEnabled(true);

                // 创建拖动缩略图
                Bitmap bmp = Bitmap.createBitmap(item.getDrawingCache());
                item.setDrawingCacheEnabled(false);

                startDrag(bmp, y);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A child that consumed the gesture keeps the up event from onTouchEvent.
            stopDrag();
        }
        // No interception is forced here; once dragView is set, onTouchEvent handles the rest of
        // the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    //触摸事件处理
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag image is shown, every event is consumed, bypassing ListView's own scrolling
        // and clicks.
        if (dragView != null) {
            int action = ev.getAction();
            int y = (int) ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveDrag(y);
                    // Runs after moveDrag, so the row hidden is the one at the possibly updated
                    // dragPosition.
                    getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

            return true;
        }

        return super.onTouchEvent(ev);
    }

    // 创建拖动的镜像
    private void startDrag(Bitmap bm, int y) {
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP;
        dragParams.x = 0;
        // With the example offsets, y 100 places the image top at 100 - 20 + 200 = 280 on screen.
        dragParams.y = y - itemOffsetY + touchOffsetY;

        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;//设置宽高为包裹内容
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The floating image takes neither focus nor touches, so events keep reaching this list.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);//获取WindowManager引用
        windowManager.addView(iv, dragParams);//放置到窗体中
        dragView = iv;//记录当前正在拖动的view
    }

    //移动镜像
    private void moveDrag(int y) {
        int top = y - itemOffsetY;

        // The image only follows while its top stays between 0 and the last visible child's top;
        // swapping and scrolling run either way.
        if (dragView != null && top >= 0 && top <= getChildAt(getChildCount() - 1).getTop()) {
            dragParams.alpha = 0.8f;
            dragParams.y = y - itemOffsetY + touchOffsetY;
            windowManager.updateViewLayout(dragView, dragParams);//更新布局
        }

        updateDragPosition(y);

        autoScroll(y);
    }

    // 处理滚动
    private void autoScroll(int y) {
        View v = getChildAt(dragPosition - getFirstVisiblePosition());

        // Positive when the finger moved up. With height 900 this acts for y < 300 moving up or y
        // > 600 moving down, shifting the dragged row's top by delta.
        int delta = lastY - y;

        if (y < getHeight() / 3 && y < lastY) {
            setSelectionFromTop(dragPosition, v.getTop() + delta);
        } else if (y > getHeight() / 3 * 2 && y > lastY) {
            setSelectionFromTop(dragPosition, v.getTop() + delta);
        }

        lastY = y;
    }

    //更新移动的view位置，dropPosition最小从1开始
    private void updateDragPosition(int y) {
        // x is 0 because only the row at the finger's height matters.
        int dropPosition = pointToPosition(0, y);
        if (dropPosition == AdapterView.INVALID_POSITION) {
            dropPosition = dragPosition;
        }

        // Swaps one row at a time as the finger crosses rows; the adapter is cast, so it must
        // implement DragAdapter.
        if (dragPosition != dropPosition && dropPosition > 0) {
            ((DragAdapter) getAdapter()).swapItems(dragPosition, dropPosition);
            swapItemVisibility(dragPosition, dropPosition);
            dragPosition = dropPosition;
        }
    }

    // 位置切换时，调整visibility
    private void swapItemVisibility(int pos1, int pos2) {
        // Visibility follows the moved item: the old slot is shown and the new slot is hidden.
        View v1 = getChildAt(pos1 - getFirstVisiblePosition());
        v1.setVisibility(View.VISIBLE);

        View v2 = getChildAt(pos2 - getFirstVisiblePosition());
        v2.setVisibility(View.INVISIBLE);
    }


    //停止拖动，去除镜像
    public void stopDrag() {
        // Does nothing without an active drag, so it can run from both touch methods for the same
        // up event.
        if (dragView != null) {
            windowManager.removeView(dragView);//移除镜像
            dragView = null;
        }
    }

}
