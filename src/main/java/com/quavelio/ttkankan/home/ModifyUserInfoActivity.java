/*
 * Collects a gender and a birthday and submits them through LoginManager.modifyUserInfo. Gender
 * starts at 1 and changes with the two sex buttons; the birthday is set only by the OK button of a
 * bottom picker popup, which also stores the text as ageText's tag, and that tag is what the
 * next-step check requires. After submitting, a waiting dialog stays up until a LoginErrorEvent
 * arrives: code 200 closes the screen, any other code only shows a failure toast.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.common.view.WaitingDialog;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.login.event.LoginErrorEvent;
import com.quavelio.ttkankan.view.TimePicker;
import com.quavelio.ttkankan.view.TitleBarMain;

import de.greenrobot.event.EventBus;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarMain titleBar;

    private TextView ageText;
    private TextView maleText;
    private TextView femaleText;

    private PopupWindow agePopup;
    private TimePicker timePicker;
    private TextView ageOkButton;
    private TextView ageCancelButton;
    private View rootLayout;

    private TextView nextStepButton;

    // 1 = male, 2 = female
    private int gender = 1;

    // The birthday confirmed with the picker's OK button.
    private String birthYear;
    private String birthMonth;
    private String birthDay;

    public static void launch(Context context){
        context.startActivity(new Intent(context,ModifyUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyStatusBarTint inflates the layout and looks up the views, so it must run before
        // bindListeners, which sets listeners on those views.
        applyStatusBarTint();
        bindListeners();
        EventBus.getDefault().register(this);

    }

    private void applyStatusBarTint(){
        setContentView(R.layout.activity_modify_userinfo);
        initTitleBar();
        ageText = (TextView) findViewById(R.id.tv_select_age);
        maleText = (TextView) findViewById(R.id.tv_sex_male);
        femaleText = (TextView) findViewById(R.id.tv_sex_female);
        rootLayout = findViewById(R.id.layout_modify_userinfo);
        nextStepButton = (TextView) findViewById(R.id.tv_nextstep);
    }

    private void bindListeners(){
        ageText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    private void initTitleBar(){
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitle("完善信息");
        titleBar.setLeftVisibility(View.GONE);
        titleBar.setLeftClickListener(new ModifyUserInfoBackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sex_male:
                // Both buttons keep their top icon; the selection mark goes on the bottom of the
                // chosen one and is removed from the other.
                maleText.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawableById(R.drawable.ic_male),null, ResourceUtil.getDrawableById(R.drawable.ic_select_sex));
                femaleText.setCompoundDrawablesWithIntrinsicBounds(null,ResourceUtil.getDrawableById(R.drawable.ic_female), null, null);
                gender = 1;

                break;
            case R.id.tv_sex_female:
                maleText.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawableById(R.drawable.ic_male),null, null);
                femaleText.setCompoundDrawablesWithIntrinsicBounds(null,ResourceUtil.getDrawableById(R.drawable.ic_female), null, ResourceUtil.getDrawableById(R.drawable.ic_select_sex));
                gender = 2;

                break;
            case R.id.tv_select_age:
                showAgePicker();
                break;

            case R.id.tv_nextstep:{
                // The tag is set only by the picker's OK button, so null means no birthday was
                // ever confirmed; cancelling the popup keeps any earlier choice.
                if(ageText.getTag() == null){
                    Toaster.showText("请选择生日");
                    return;
                }

                WaitingDialog.showWaiting(this);

                // The date confirmed with the OK button is submitted. The waiting dialog stays up
                // until a LoginErrorEvent arrives or onStop runs.
                LoginManager.getInstance().modifyUserInfo(gender, birthYear, birthMonth, birthDay);
            }

            break;

            case R.id.tv_age_select_cancel:
                agePopup.dismiss();
                break;
            case R.id.tv_age_select_ok:
                birthYear = timePicker.getYear();
                birthMonth = timePicker.getMonth();
                birthDay = timePicker.getDay();
                // The picker's parts are joined with hyphens; e.g. parts 1995, 6 and 1 give
                // 1995-6-1.
                String birth = birthYear + "-" + birthMonth + "-" + birthDay;
                ageText.setText(birth);
                ageText.setTag(birth);
                agePopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void showAgePicker(){

        // Built on first use and reused afterwards; focusable true lets the popup take touches,
        // and its OK and cancel buttons report to this activity's onClick.
        if(agePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_age, null);
            agePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            agePopup.setAnimationStyle(R.style.popupAnimation);
            agePopup.setBackgroundDrawable(new BitmapDrawable());
            timePicker = (TimePicker) contentView.findViewById(R.id.timepicker);
            ageOkButton = (TextView) contentView.findViewById(R.id.tv_age_select_ok);
            ageCancelButton = (TextView) contentView.findViewById(R.id.tv_age_select_cancel);

            ageOkButton.setOnClickListener(this);
            ageCancelButton.setOnClickListener(this);
        }

        // Shown at the bottom of the root layout; tapping the age field while it is open does
        // nothing.
        if(!agePopup.isShowing()){
            agePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    public void onEventMainThread(LoginErrorEvent errorEvent){
        WaitingDialog.hideWaiting();

        // Any LoginErrorEvent ends the wait, whether or not it came from this screen's submit.
        switch (errorEvent.code){
            case 200:{
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_info_success));
                finish();
            }
                break;

            default:{
                Toaster.showText(ResourceUtil.getStringById(R.string.userinfo_modify_info_fail));
            }
                break;
        }
    }

    @Override
    protected void onStop() {
        // The waiting dialog is hidden whenever the screen stops; a result that arrives later
        // still shows its toast through the event handler.
        WaitingDialog.hideWaiting();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // An open popup is dismissed before the activity's window is destroyed.
        if(agePopup != null && agePopup.isShowing()){
            agePopup.dismiss();
            agePopup = null;
        }
        super.onDestroy();
    }
}
