/*
 * Runs the resend countdown on the SMS login activity's get-code button. Each run decrements the
 * activity's countdown, shows the seconds left in gray and reposts itself through the activity's
 * handler one second later.
 */
package com.quavelio.ttkankan.login.ui;

import com.quavelio.common.util.ResourceUtil;
import com.quavelio.ttkankan.R;

class SmsCountdownTask implements Runnable {

    final SmsLoginActivity activity;

    SmsCountdownTask(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown > 0 && activity.codeRequesting) {
            activity.countdown--;
            activity.getCodeButton
                    .setText(activity.countdown + "秒后重发");
            activity.getCodeButton.setTextColor(ResourceUtil
                    .getColorById(R.color.com_text_gray));
            activity.handler.postDelayed(this, 1000);
        } else {
            // Reached when the countdown hits 0 or codeRequesting is cleared. For example, 60 runs
            // take it from 60 to 0, and the next run resets it to 60, drops pending reposts and
            // restores the enabled button with its default text.
            activity.codeRequesting = false;
            activity.countdown = 60;
            activity.handler.removeCallbacks(this);
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton
                    .setTextColor(ResourceUtil.getColorById(R.color.com_text_th));
            activity.getCodeButton.setText(ResourceUtil
                    .getStringById(R.string.get_verify_tips));
        }
    }
}
