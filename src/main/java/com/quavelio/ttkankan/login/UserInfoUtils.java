/*
 * Derives display text and an icon resource from the user info held by the login SDK, read through
 * LoginManager.getInstance().getUserInfo(), and validates birthday and phone strings. The
 * constellation and age helpers both check the birthday with isValidDate first, so their parsing
 * only sees strings in yyyy-M-d form.
 */
package com.quavelio.ttkankan.login;

import android.text.TextUtils;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.login.sdk.UserInfo2.UserInfoField;

import java.util.Calendar;
import java.util.regex.Pattern;

public class UserInfoUtils {
    private static final String MALE_LABEL = "帅哥";

    private static final String FEMALE_LABEL = "靓妹";

    private static final String UNKNOWN_GENDER = "性别未知";

    private static final String UNKNOWN_CONSTELLATION = "星座未知";

    private static final String UNKNOWN_AGE = "年龄未知";

    private static final String YEAR_SUFFIX = "岁";

    /**
     * Matches eleven characters: a 13, 15 or 18 prefix with the listed third-digit ranges, then
     * eight digits.
     */
    private static final Pattern PHONE_PATTERN = Pattern
            .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

    // 格式：yyyy-M-d
    private static final Pattern DATE_PATTERN = Pattern
            .compile("^\\d{4}-\\d{1,2}-\\d{1,2}$");

    /**
     * Per-month cut-off days, indexed by month minus one, used by getConstellation.
     */
    private static final int[] CONSTELLATION_DAY_BOUNDS = new int[]{20, 19,
            21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Thirteen entries with the same sign first and last, so that index month minus one works for
     * an early January day and index 12 for a late December day.
     */
    private static final String[] CONSTELLATION_NAMES = {"摩羯座", "水瓶座", "双鱼座",
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座"};

    public static String getSex() {
        int sex = LoginManager.getInstance().getUserInfo()
                .getInt(UserInfoField.sex);
        // Sex 1 maps to MALE_LABEL, 2 to FEMALE_LABEL, and any other value to UNKNOWN_GENDER.
        String sexLabel = UNKNOWN_GENDER;
        switch (sex) {
            case 1:
                sexLabel = MALE_LABEL;
                break;
            case 2:
                sexLabel = FEMALE_LABEL;
                break;
        }
        return sexLabel;
    }

    public static String getConstellation() {
        String birthday = LoginManager.getInstance().getUserInfo()
                .getString(UserInfoField.birthday);
        if (!isValidDate(birthday))
            return UNKNOWN_CONSTELLATION;
        String[] parts = birthday.split("-");
        String constellation = null;
        if (parts != null && parts.length == 3) {
            int month = Integer.parseInt(parts[1]);
            // isValidDate accepts months 0 and 13 to 99, so this range check keeps the array index
            // valid.
            if (month < 1 || month > 12)
                return UNKNOWN_CONSTELLATION;
            int day = Integer.parseInt(parts[2]);
            // 早于当月分界日则属前一个星座
            if (day < CONSTELLATION_DAY_BOUNDS[month - 1])
                --month;
            // Example: month 1, day 5 is below the bound 20, so month becomes 0 and the first name
            // is used; month 12, day 25 keeps month 12 and uses the last entry. The day itself is
            // not range-checked.
            constellation = CONSTELLATION_NAMES[month];
        } else
            constellation = UNKNOWN_CONSTELLATION;
        return constellation;
    }

    public static int getHeadImageRes() {
        int sex = LoginManager.getInstance().getUserInfo()
                .getInt(UserInfoField.sex);
        // Unknown sex falls back to the male icon.
        int iconRes = R.drawable.ic_male_white;
        switch (sex) {
            case 1:
                iconRes = R.drawable.ic_male_white;
                break;
            case 2:
                iconRes = R.drawable.ic_female_white;
                break;
        }
        return iconRes;
    }

    /**
     * 年龄
     */
    public static String getAge() {
        String birthday = LoginManager.getInstance().getUserInfo()
                .getString(UserInfoField.birthday);
        if (!isValidDate(birthday))
            return UNKNOWN_AGE;
        String age = null;
        String birthYearStr = birthday.substring(0, 4);
        if (TextUtils.isEmpty(birthYearStr))
            age = UNKNOWN_AGE;
        else {
            // Subtracts the birth year from the current calendar year only, so someone whose
            // birthday is still ahead this year is shown one year older.
            int year = Calendar.getInstance().get(Calendar.YEAR)
                    - Integer.parseInt(birthYearStr);
            age = year + YEAR_SUFFIX;
        }
        return age;
    }

    public static boolean isValidDate(String birthday) {
        return TextUtils.isEmpty(birthday) ? false : DATE_PATTERN.matcher(birthday).matches();
    }

    public static boolean isValidPhone(String phone) {
        return TextUtils.isEmpty(phone) ? false : PHONE_PATTERN.matcher(phone).matches();
    }
}
