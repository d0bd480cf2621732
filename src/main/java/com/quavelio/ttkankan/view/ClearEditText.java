/*
 * Provides an EditText that shows a clear icon at its right end while it has focus and holds text,
 * and empties itself when that icon is tapped. It listens to its own text and focus changes to
 * show or hide the icon. onTouchEvent checks whether a finger lifted inside the icon's area.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quavelio.ttkankan.R;

/**
 * 自我删除功能的Edit
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable: one set in XML is used, otherwise the default clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.btn_search_clear);
        }
        // 5dp in pixels: at density 2 this is 10.5, truncated to 10, and it enlarges the icon's
        // bounds on both axes.
        int padding = (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f);
        clearDrawable.setBounds(0, 0,
                clearDrawable.getIntrinsicWidth() + padding,
                clearDrawable.getIntrinsicHeight() + padding);
        // The icon starts hidden and appears only once the field has both focus and text.
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is shown, so taps are ignored
            // while it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The x range runs from where the right padding plus drawable begins to where the
                // plain right padding begins, which is the icon's own area.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    setText("");
                }
            }
        }
        // The event is still passed on, so cursor placement and focus handling run as usual.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus, text changes leave the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Losing focus always hides the icon, even when text remains.
        this.focused = focused;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
