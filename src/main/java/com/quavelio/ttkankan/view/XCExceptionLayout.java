/*
 * Full-area placeholder that shows either a spinning loading image or an error or empty message
 * with its own image and text offset. It inflates its content into itself and starts in the
 * loading state. setExceptionType clears any running rotation, applies the content for the given
 * type (or restarts loading for Refresh) and makes the layout visible; hide makes it gone. Clicks
 * on the layout go to an XCExceptionRetryListener built with this layout. The type and the
 * listener from setRetryListener sit in package-visible fields instead of being bound to a view.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.R;

public class XCExceptionLayout extends LinearLayout {

    private LinearLayout contentLayout;
    private ImageView imageView;
    private TextView refreshText;
    ExceptionType exceptionType;
    View.OnClickListener clickListener;

    public enum PageType {
        Home, Other
    }

    public enum ExceptionType {
        Error_NetWork, Empty_Praise, Empty_Search, Empty_Tag, Empty_Video, Refresh, Empty_Favorite
    }

    public XCExceptionLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public XCExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCExceptionLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the children and returns this layout itself. So
        // contentLayout is the whole view, and the click listener covers all of it.
        contentLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_exception, this);
        imageView = (ImageView) findViewById(R.id.exception_image);
        refreshText = (TextView) findViewById(R.id.exception_refresh_text);
        bindListeners();

        // Because the layout starts in loading, the text is hidden before any type is set.
        showLoadingAnimation();
    }

    private void bindListeners() {
        contentLayout.setOnClickListener(new XCExceptionRetryListener(this));
    }

    public void setExceptionType(ExceptionType type) {
        this.exceptionType = type;
        // resetState runs first so an earlier rotation stops and the text shows again. For
        // Refresh, showLoadingAnimation then hides the text once more.
        resetState();
        switch (type) {
        case Error_NetWork:
            // The third value becomes the text's top margin in pixels, for example 38 for the
            // network error. Empty_Favorite reuses the video image with its own text.
            applyContent(R.drawable.ic_error_network, R.string.error_network,
                    38);
            break;
        case Empty_Praise:
            applyContent(R.drawable.ic_empty_praise, R.string.empty_praise, 17);
            break;
        case Empty_Search:
            applyContent(R.drawable.ic_empty_search, R.string.empty_search, 43);
            break;
        case Empty_Tag:
            applyContent(R.drawable.ic_empty_tag, R.string.empty_tag, 38);
            break;
        case Empty_Video:
            applyContent(R.drawable.ic_empty_video, R.string.empty_video, 29);
            break;
        case Empty_Favorite:
            applyContent(R.drawable.ic_empty_video, R.string.empty_favorite, 29);
            break;
        case Refresh:
            showLoadingAnimation();
            break;
        }

        setVisibility(View.VISIBLE);
    }

    public void resetState() {
        imageView.clearAnimation();
        refreshText.setVisibility(View.VISIBLE);
    }

    private void applyContent(int imageResId, int textResId, int textTop) {
        // A zero for any argument skips the whole update, leaving the previous image, text and
        // margin in place.
        if (imageResId == 0 || textResId == 0 || textTop == 0) {
            return;
        }
        imageView.setImageResource(imageResId);
        refreshText.setText(textResId);
        LinearLayout.LayoutParams params = (LayoutParams) refreshText
                .getLayoutParams();
        params.topMargin = textTop;
    }

    private void showLoadingAnimation() {
        refreshText.setVisibility(View.GONE);

        imageView.setImageResource(R.drawable.ic_loading_large);
        Animation rotateAnim = AnimationUtils.loadAnimation(AppContext.getContext(),
                R.anim.rotate);
        imageView.startAnimation(rotateAnim);
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    /**
     * Only stores the listener; the click handler bound in bindListeners receives this layout,
     * through which the field can be reached.
     */
    public void setRetryListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
