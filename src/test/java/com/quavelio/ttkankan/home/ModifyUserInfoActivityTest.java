/*
 * Tests the profile form shown after a first sign-in by phone, which asks for gender and then for
 * a birthday from a wheel picker. FirstGenLogin.restart runs both before and after each test, so
 * each test starts from a fresh login state. Each test signs in with its own phone number. Saving
 * the form finishes it, and the profile tab then shows the chosen gender and the age worked out
 * from the birthday.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import testsupport.FirstGenLogin;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoActivityTest {

    @Before
    @After
    public void closeScreensThenFreshLogin() {
        Screens.close();
        FirstGenLogin.restart();
    }

    @Test
    public void firstSignInAsksForGenderAndBirthdayThenSetsTheHeadImage() {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signInByPhone("13500135201");
        // Sign-in completes asynchronously; the form is followed once an activity start is pending
        // on the main screen.
        Screens.waitFor("asked", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ModifyUserInfoActivity info = Screens.follow(main, ModifyUserInfoActivity.class);
        info.findViewById(R.id.tv_nextstep).performClick();
        // Moving on without a birthday is refused with a toast, and that check comes before any
        // gender has been picked.
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.tv_sex_female).performClick();
        info.findViewById(R.id.tv_select_age).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_age_select_ok).performClick();
        // The picker opens on the year 24 years before the current one, so confirming without
        // scrolling gives that year. Month and day may have one or two digits.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 24;
        String birthday = ((TextView) info.findViewById(R.id.tv_select_age)).getText().toString();
        assertTrue(birthday.matches(year + "-\\d{1,2}-\\d{1,2}"));
        info.findViewById(R.id.tv_nextstep).performClick();
        Screens.waitFor("saved", info::isFinishing);
        TextView sex = (TextView) main.findViewById(R.id.fragment_profile_sex);
        assertEquals("靓妹", sex.getText().toString());
        assertEquals("24岁", ((TextView) main.findViewById(R.id.fragment_profile_userAge)).getText().toString());
        // The head image is set after the form closes, which is seen only through its success
        // toast.
        Screens.waitForToast("头像修改成功");
    }

    @Test
    public void aBirthdayChangedInThePickerThenCancelledIsNotSubmitted() {
        MainActivity main = FirstGenLogin.profileTab();
        FirstGenLogin.signInByPhone("13500135202");
        Screens.waitFor("asked", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ModifyUserInfoActivity info = Screens.follow(main, ModifyUserInfoActivity.class);
        info.findViewById(R.id.tv_select_age).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_age_select_ok).performClick();
        // The picker is reopened and the year wheel is scrolled to item 30, then cancelled. The
        // birthday already confirmed must still be the one saved, so the age stays at 24.
        info.findViewById(R.id.tv_select_age).performClick();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_userinfo_year)).scrollToItem(30);
        picker.getContentView().findViewById(R.id.tv_age_select_cancel).performClick();
        info.findViewById(R.id.tv_nextstep).performClick();
        Screens.waitFor("saved", info::isFinishing);
        assertEquals("24岁", ((TextView) main.findViewById(R.id.fragment_profile_userAge)).getText().toString());
    }
}
