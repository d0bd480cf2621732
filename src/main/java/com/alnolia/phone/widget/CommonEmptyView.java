/*
 * A LinearLayout holding a loading indicator, an empty-state block with title, message and icon,
 * and an action button. The constructor first reads five styled attributes into fields, then
 * initViews inflates the layout and applies those fields. The fields must therefore be set before
 * initViews runs. The two state methods switch the progress bar and empty block together. The
 * single show and hide methods change only one view.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavelio.app.AppResources;

public class CommonEmptyView extends LinearLayout {
    private View emptyView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ImageButton actionButton;

    private boolean progressShown = true;
    private boolean actionShown = false;

    private String titleText;
    private String messageText;
    private Drawable iconDrawable;

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If the field is missing or unreadable, the exception is printed and the defaults stay.
        // Those defaults are null texts, no icon, progress shown and button hidden. The same
        // happens when the field is not an array.
        try {
            // The styleable attribute array is looked up reflectively by its field name.
            final Object styleableAttrs = AppResources.Styleable.class.getDeclaredField("a").get(
                    null);
            if (styleableAttrs.getClass().isArray()) {
                final TypedArray typedArray = context
                        .obtainStyledAttributes(attrs, (int[]) styleableAttrs);

                // The indexes are positions within the styleable array, so they must follow the
                // order of its entries.
                titleText = typedArray.getString(0);
                messageText = typedArray.getString(1);
                iconDrawable = typedArray.getDrawable(2);
                progressShown = typedArray.getBoolean(3, true);
                actionShown = typedArray.getBoolean(4, false);

                // The TypedArray is handed back once every value has been copied out, and must not
                // be read after this.
                typedArray.recycle();
            }

        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Runs after attribute reading, so either the read values or the defaults are applied to
        // the inflated views.
        initViews(context);
    }

    private void initViews(Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly inside this
        // LinearLayout.
        layoutInflater.inflate(AppResources.Layout.commonEmptyView, this);

        emptyView = findViewById(AppResources.Id.emptyView);
        progressBar = (ProgressBar) findViewById(AppResources.Id.progressBar);
        titleView = (TextView) findViewById(AppResources.Id.title);
        messageView = (TextView) findViewById(AppResources.Id.message);
        iconView = (ImageView) findViewById(AppResources.Id.icon);
        actionButton = (ImageButton) findViewById(AppResources.Id.actionButton);

        // With no icon attribute, iconDrawable is null and the image is cleared.
        iconView.setImageDrawable(iconDrawable);
        setTitle(titleText);
        setMessage(messageText);

        // Because progressShown defaults to true, a view without the attribute starts in the
        // loading state.
        if (progressShown)
            showLoadingState();
        else
            showEmptyState();

        if (actionShown)
            showButton();
        else
            hideButton();
    }

    /**
     * Leaves the empty block as it is, so both views can end up visible or both hidden.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Sets both views so that only the empty block shows.
     */
    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showEmptyState: only the progress bar shows.
     */
    public void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setIconResource(int resId) {
        // Sets the icon view's background. Any drawable applied from the icon attribute stays as
        // its image.
        iconView.setBackgroundResource(resId);
    }

    public void showButton() {
        actionButton.setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        actionButton.setVisibility(View.GONE);
    }

    /**
     * The listener is attached whether or not the button is currently visible.
     */
    public void setButtonClickListener(View.OnClickListener l) {
        actionButton.setOnClickListener(l);
    }
}
