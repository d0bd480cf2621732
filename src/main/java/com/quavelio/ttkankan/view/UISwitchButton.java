/*
 * Draws an on/off switch from bitmaps on top of a CheckBox and keeps its own checked flag instead
 * of the CheckBox state. A tap posts a click that animates the thumb toward the opposite state. A
 * drag moves the thumb directly, then animates toward the side it was released on. The animation
 * moves the thumb one step per message sent through SwitchHandler; at either end it stops and
 * posts an AnimationStepRunnable with the target state. setChecked jumps the thumb without
 * animation and calls the outside listener first, then the internal one.
 */
package com.quavelio.ttkankan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.quavelio.ttkankan.R;

/**
 * 开关按钮控件
 */

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class UISwitchButton extends CheckBox{

    // Marks messages that carry an animation runnable to SwitchHandler.
    private static final int MSG_POST_RUNNABLE = 1000;

    private float thumbX;
    private float thumbTop;
    private float maxThumbX;
    private float minThumbX;

    // The thumb's resting position at ACTION_DOWN, taken from the checked state; drags are
    // measured from it.
    private float downThumbX;

    private Paint paint;
    private RectF trackRect;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap bgOnBitmap;
    private Bitmap bgOffBitmap;
    private Bitmap currentThumb;
    private Bitmap currentBg;

    private float downY;
    private float downX;
    // A touch shorter than this and within touchSlop on both axes counts as a tap.
    private int tapDuration;
    private int touchSlop;

    private final int ENABLED_ALPHA = 255;
    private final int DEFAULT_MODE = 1;
    // Layer alpha used by onDraw: 255 when enabled, 85 when disabled.
    private int alpha = ENABLED_ALPHA;
    private float viewWidth;
    private float viewHeight;
    private float thumbWidth;
    private float thumbHeight;

    // Starts as true, so before any call the switch is drawn on, with the green background and the
    // thumb at maxThumbX.
    private boolean checked = true;
    // The side the thumb is on during a drag; ACTION_UP animates toward it.
    private boolean pendingChecked;

    // Set while the listeners run; a setChecked made from inside a listener still changes the
    // state but notifies no one.
    private boolean notifying;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener internalListener;

    private boolean animating;
    // Signed pixels per second: a positive value moves toward maxThumbX and a negative one toward
    // minThumbX.
    private float animVelocity;
    private final float animSpeedBase = 350.0f;
    // 350 dp per second converted to pixels. For example, density 2 gives 700 px/s, about 11.2 px
    // per 16 ms step.
    private float animSpeed;
    private float animPosition;

    public static final int FRAME_DELAY_MS = 16; // 1/60秒

    private UISwitchButton.ClickRunnable clickRunnable;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle); // 默认就是checkBox的样式
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        Resources res = context.getResources();
        tapDuration = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 选中与不选中
        bgOnBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_green);
        bgOffBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);

        // 正常状态
        thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);

        currentThumb = thumbBitmap; // 滑块图片
        currentBg = checked ? bgOnBitmap : bgOffBitmap; // 背景图片

        // The background bitmap sets the whole view size, which onMeasure reports unchanged.
        viewWidth = bgOnBitmap.getWidth();
        viewHeight = bgOnBitmap.getHeight();
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();

        float scale = res.getDisplayMetrics().density;

        thumbTop = (viewHeight - thumbHeight) / 2;
        // An inset of 1 dp plus 0.5, kept as a float. Example: density 2 gives 2.5 px; with a 100
        // px track and a 40 px thumb, maxThumbX is 57.5.
        minThumbX = (1 * scale) + 0.5f;
        maxThumbX = viewWidth - thumbWidth - minThumbX;

        thumbX = checked ? maxThumbX : minThumbX; // 没有选中在最小值。否则在最大值

        animSpeed = (int) (animSpeedBase * scale + 0.5f); // 转化为具体的像素值

        trackRect = new RectF(0f, 0f, viewWidth, viewHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = enabled ? ENABLED_ALPHA : 85;
        super.setEnabled(enabled);
    }

    /**
     * 移动到指定位置，完成设置，通知等操作
     */
    private void scheduleSettle(final boolean checked) {
        // The AnimationStepRunnable receives the target state and runs 10 ms after the thumb
        // reached the end.
        postDelayed(new AnimationStepRunnable(this, checked), 10);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setChecked(boolean checked) {
        // Calls with the same state do nothing, so the listeners fire only on a real change.
        if (this.checked != checked) {
            this.checked = checked;

            // Jumps the thumb straight to the end without animation.
            thumbX = checked ? maxThumbX : minThumbX;
            currentBg = checked ? bgOnBitmap : bgOffBitmap;
            invalidate();

            if (!notifying) { // 防止回调中再次触发通知
                notifying = true;

                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, this.checked); // 对外监听
                }

                if (internalListener != null) {
                    internalListener.onCheckedChanged(this, this.checked); // 内部监听
                }

                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * 设置内部监听
     */
    void setInternalListener(OnCheckedChangeListener listener) {
        internalListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float xe = event.getX();
        float ye = event.getY();
        // Distances from the last ACTION_DOWN; they matter only for MOVE and UP.
        float dx = Math.abs(xe - downX);
        float dy = Math.abs(ye - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true); // 不让父控件拦截
                }

                // 按下，记录位置，状态
                downX = xe;
                downY = ye;
                currentThumb = thumbPressedBitmap;
                // A drag starts from the resting position of the current state, not from wherever
                // the thumb was last drawn.
                downThumbX = checked ? maxThumbX : minThumbX;
                pendingChecked = checked;
                break;
            case MotionEvent.ACTION_UP:
                currentThumb = thumbBitmap; // 改变图片

                float dt = event.getEventTime() - event.getDownTime();

                // Example: a quick 3 px touch with touchSlop 8 counts as a tap; moving 20 px, or
                // holding longer than tapDuration, animates toward pendingChecked instead.
                if (dy < touchSlop && dx < touchSlop && dt < tapDuration) { // 点击操作
                    if (clickRunnable == null) {
                        clickRunnable = new UISwitchButton.ClickRunnable();
                    }

                    if (!post(clickRunnable)) { // 不行，直接点击
                        performClick();
                    }
                } else {
                    startAnimation(pendingChecked);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dt = event.getEventTime() - event.getDownTime();

                // Follows the finger from downThumbX and is clamped into the range minThumbX to
                // maxThumbX.
                float newThumbX = downThumbX + event.getX() - downX;

                if (newThumbX >= maxThumbX) {
                    newThumbX = maxThumbX;
                }

                if (newThumbX <= minThumbX) {
                    newThumbX = minThumbX;
                }

                thumbX = newThumbX;

                // Turns on once the thumb's left edge passes the point where its centre would sit
                // mid-track. Example: a 100 px track and a 40 px thumb give a threshold of 30.
                pendingChecked = (thumbX > (((viewWidth / 2.0f) - (thumbWidth / 2.0f))));
                break;
        }

        invalidate();
        // A disabled switch returns false, so after ACTION_DOWN it gets no more events from that
        // gesture. That DOWN has still set the pressed bitmap and blocked parent interception.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Does not call super, so the CheckBox's own toggle and click listener do not run; the
        // change goes through the animation instead.
        startAnimation(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按当前透明度绘制背景和滑块
        canvas.saveLayerAlpha(trackRect, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(currentBg, 0, 0, paint);
        canvas.drawBitmap(currentThumb, thumbX, thumbTop, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always the background bitmap's size.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    /****************************************动画效果******************************/
    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Once stopAnimation clears the flag, the runnable neither steps nor reposts, which
            // ends the loop.
            if (animating) {
                stepAnimation();
                postAnimation(this);
            }
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation(boolean checked) {
        animating = true;

        // The direction comes from the target state and the start from the current thumb, so a
        // half-dragged thumb continues from where it was released.
        animVelocity = checked ? animSpeed : -animSpeed;

        animPosition = thumbX; // 设置为当前thumb距离位置

        new AnimationRunnable().run(); // 开启一次,后面循环
    }

    /**
     * 退出动画
     */
    private void stopAnimation() {
        animating = false;
    }

    /**
     * 步进动画
     */
    private void stepAnimation(){
        // Each step assumes FRAME_DELAY_MS has passed; at 700 px/s the thumb moves 11.2 px per
        // step.
        animPosition += ((animVelocity) * FRAME_DELAY_MS / 1000.0f);

        // Overshoot is clamped to the end, and the settle is scheduled once, because animating is
        // cleared here.
        if (animPosition <= minThumbX) { // 到达最小位置
            stopAnimation();
            animPosition = minThumbX;

            scheduleSettle(false);
        } else if (animPosition >= maxThumbX) { // 到达最大位置
            stopAnimation();
            animPosition = maxThumbX;

            scheduleSettle(true);
        }

        thumbX = animPosition;

        invalidate();
    }

    public void postAnimation(Runnable action) {
        Message msg = new Message();
        msg.what = MSG_POST_RUNNABLE;
        msg.obj = action;
        // 1000 / 60 is integer division, so the delay is 16 ms, matching FRAME_DELAY_MS.
        handler.sendMessageDelayed(msg, 1000 / 60);
    }

    // Field initialisers run before the constructor body, so this handler exists before init and
    // before any animation.
    private Handler handler = new SwitchHandler(this);

    /**
     * 执行点击
     */
    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }
}
