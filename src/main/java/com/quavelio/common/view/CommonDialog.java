/*
 * Builds a themed dialog from the xc_dialog layout with a title, main text, optional extra text,
 * an optional edit field and up to two buttons. Optional parts start hidden and the setters reveal
 * them; the divider between the buttons appears only once both are visible. Each button keeps its
 * DialogInterface.OnClickListener in its view tag, and LeftButtonClickListener or
 * RightButtonClickListener reads it on click and calls it with this dialog and BUTTON_LEFT or
 * BUTTON_RIGHT. Until a caller sets its own, each button dismisses the dialog.
 */
package com.quavelio.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class CommonDialog extends Dialog {
    private static final String TAG = CommonDialog.class.getSimpleName();

    /**
     * Values handed to the stored listener as its second argument, telling which button was
     * pressed.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private TextView contentExView;
    private EditText editText;
    /**
     * Package-private so the click bridge classes can read each button's tag.
     */
    TextView leftButton;
    TextView rightButton;
    private ImageView buttonDivider;

    public CommonDialog(Context context) {
        super(context, R.style.xc_dialog);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewLayout = inflater.inflate(R.layout.xc_dialog, null);

        titleView = (TextView) viewLayout.findViewById(R.id.xc_dlg_title);
        contentView = (TextView) viewLayout.findViewById(R.id.xc_dlg_content);
        contentExView = (TextView) viewLayout.findViewById(R.id.xc_dlg_content_ex);
        editText = (EditText) viewLayout.findViewById(R.id.xc_dlg_edit_text);
        leftButton = (TextView) viewLayout.findViewById(R.id.xc_dlg_left_btn);
        rightButton = (TextView) viewLayout.findViewById(R.id.xc_dlg_right_btn);
        buttonDivider = (ImageView) viewLayout.findViewById(R.id.xc_dlg_btn_split);

        // Nothing below the content is shown until a setter asks for it, so a dialog given no
        // button text has no buttons.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);

        contentExView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);

        // One dismissing listener is shared by both buttons as the default.
        OnClickListener dismissDlgLstr = new DismissClickListener(this);
        setLeftButtonListener(dismissDlgLstr);
        setRightButtonListener(dismissDlgLstr);

        setContentView(viewLayout);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    public void setContentRes(int stringRes) {
        contentView.setText(stringRes);
    }

    public void setSpannableContent(SpannableString text) {
        contentView.setText(text);
    }

    public void setContentEx(String text) {
        contentExView.setText(text);
        contentExView.setVisibility(View.VISIBLE);
    }

    /**
     * The divider checks here and in setRightButtonText make call order irrelevant: whichever
     * button is set second turns the divider on.
     */
    public void setLeftButtonText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);

        if (rightButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the left button always hides the divider too, since a single button needs no
     * separator.
     */
    public void setLeftButtonVisibility(int leftButtonVisibility) {
        if (leftButtonVisibility == View.VISIBLE) {
            leftButton.setVisibility(View.VISIBLE);

            if (rightButton.getVisibility() == View.VISIBLE) {
                buttonDivider.setVisibility(View.VISIBLE);
            }
        } else {
            leftButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);

        if (leftButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener is ignored, so the earlier one, initially the dismissing default, stays in
     * the tag. The bridge reads the tag at click time, so a later call takes effect without
     * rebinding.
     */
    public void setLeftButtonListener(final OnClickListener listener) {
        if (leftButton != null && listener != null) {
            leftButton.setTag(listener);
            leftButton.setOnClickListener(new LeftButtonClickListener(this));
        }
    }

    public void setRightButtonListener(final OnClickListener listener) {
        if (rightButton != null && listener != null) {
            rightButton.setTag(listener);
            rightButton.setOnClickListener(new RightButtonClickListener(this));
        }
    }

    /**
     * Swaps both text views for the edit field; a later setContentEx makes the extra text visible
     * again.
     */
    public void showEditMode() {
        contentView.setVisibility(View.GONE);
        contentExView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditText(String content) {
        editText.setText(content);
    }

    /**
     * The index must lie within the current text length, as EditText.setSelection requires.
     */
    public void setEditSelection(int index) {
        editText.setSelection(index);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void addEditTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }
}
