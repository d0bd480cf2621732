/*
 * Builds a title bar by inflating the title_bar_main layout into this view. It exposes a left text
 * button, a right text button, a centre title, two dot images and the root layout through small
 * setters that forward straight to those views. Every constructor calls initViews, so any setter
 * can be used right after construction.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

/**
 * 用于在标题Bar处添加TextView
 */
public class TitleBarMain extends FrameLayout{

    /**
     * Looked up by id after inflation; the setters assume the layout provides each of these ids.
     */
    private RelativeLayout rootLayout;
    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private ImageView leftDotImage;
    private ImageView rightDotImage;

    public TitleBarMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public TitleBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TitleBarMain(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this view as the root attaches the layout's views as its children, which
        // is why findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_main, this);
        rootLayout = ((RelativeLayout)findViewById(R.id.root_rl));
        leftText = ((TextView)findViewById(R.id.left_text));
        rightText = ((TextView)findViewById(R.id.right_text));
        titleText = ((TextView)findViewById(R.id.title_text));
        leftDotImage = ((ImageView)findViewById(R.id.left_dot_image));
        rightDotImage = (ImageView)findViewById(R.id.right_dot_image);
    }

    public void setLeftClickListener(OnClickListener l){
        leftText.setOnClickListener(l);
    }

    public void setLeftVisibility(int visibility){
        leftText.setVisibility(visibility);
    }

    /**
     * Puts the drawable to the left of the text and clears the other three sides; passing 0
     * removes the icon.
     */
    public void setLeftIcon(int rid){
        leftText.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
    }

    /**
     * The int is a string resource id, not a number to display.
     */
    public void setLeftText(int txt){
        leftText.setText(txt);
    }

    public void setRightClickListener(OnClickListener l){
        rightText.setOnClickListener(l);
    }

    public void setRightVisibility(int visibility){
        rightText.setVisibility(visibility);
    }

    public void setRightIcon(int rid){
        rightText.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
    }

    /**
     * Only the right text view is affected; while it is disabled, it does not perform clicks.
     */
    public void setRightEnabled(boolean l){
        rightText.setEnabled(l);
    }

    public void setRightText(int txt){
        rightText.setText(txt);
    }

    public void setRightText(String txt){
        rightText.setText(txt);
    }

    public void setRootClickListener(OnClickListener l){
        rootLayout.setOnClickListener(l);
    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setTitle(int res){
        titleText.setText(res);
    }

    public void setTitleVisibility(int visibility){
        titleText.setVisibility(visibility);
    }

    /**
     * Uses the same left-side placement as setLeftIcon, applied to the title.
     */
    public void setTitleIcon(int rid){
        titleText.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
    }

    public void setLeftDotVisibility(int visibility) {
        leftDotImage.setVisibility(visibility);
    }

    /**
     * Only the left dot has an image setter; the right dot can only be shown or hidden.
     */
    public void setLeftDotImage(int resId) {
        leftDotImage.setImageResource(resId);
    }

    public void setRightDotVisibility(int visibility) {
        rightDotImage.setVisibility(visibility);
    }

    /**
     * Exposes the view itself, so callers can change anything the setters don't cover.
     */
    public TextView getRightText() {
        return rightText;
    }

    public TextView getLeftText() {
        return leftText;
    }
}
