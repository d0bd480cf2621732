/*
 * Builds a titled two-button dialog from an inflated layout. Each button's callback is stored in
 * that button's view tag. A View click listener reads the tag when the button is clicked and calls
 * the callback with this dialog and 0. Both buttons start with a listener that only dismisses the
 * dialog, and callers swap it out through the two setters.
 */
package com.quavelio.ttkankan.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavelio.ttkankan.R;

public class LoginTypeDialog extends Dialog {

    private TextView title;
    TextView topButton;
    TextView bottomButton;

    private Context context;

    public LoginTypeDialog(Context context) {
        super(context, R.style.xc_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_login_type, null);

        title = (TextView)contentView.findViewById(R.id.dlg_title);
        topButton = (TextView)contentView.findViewById(R.id.dlg_top_btn);
        bottomButton = (TextView)contentView.findViewById(R.id.dlg_bottom_btn);

        // One dismiss listener is shared by both buttons until a caller installs its own. A
        // replacement is not wrapped, so it has to dismiss the dialog itself if that is wanted.
        DialogInterface.OnClickListener listener =  new DismissClickListener(this);
        setTopButtonListener(listener);
        setBottomButtonListener(listener);

        setContentView(contentView);
    }

    public void setTitleText(String text){
        title.setText(text);
    }

    public void setTopButtonListener(DialogInterface.OnClickListener listener) {
        // A null listener is ignored, which leaves the earlier tag and click handler in place.
        if(topButton != null && listener != null){
            topButton.setTag(listener);
            topButton.setOnClickListener(new TopButtonClickListener(this));
        }

    }

    public void setBottomButtonListener(DialogInterface.OnClickListener listener) {
        if(bottomButton != null && listener != null){
            bottomButton.setTag(listener);
            bottomButton.setOnClickListener(new BottomButtonClickListener(this));
        }
    }
}
