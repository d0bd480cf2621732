/*
 * Shows a year, month and day picker built from three wheels that are inflated from a layout once
 * the view finishes inflating. Wheel items are labels such as "3月", and the getters pull the first
 * run of digits out of the selected label. Selecting a year or a month posts a TimePickerRunnable
 * with the selected text to a main-thread handler. updateDayItems resizes the day wheel to fit the
 * month currently chosen.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间选择器
 */
public class TimePicker extends LinearLayout implements WheelView.OnItemSelectedListener {

    private Handler handler;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Matches a run of digits, which turns a label such as "3月" into "3".
     */
    private Pattern digitPattern;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()); // 主线程的handler
        digitPattern = Pattern.compile("(\\d+)");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The wheels exist only after this inflation, so the getters and updateDayItems must not
        // run before the view has finished inflating.
        LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);
        yearWheel = (WheelView) findViewById(R.id.wv_userinfo_year);
        monthWheel = (WheelView) findViewById(R.id.wv_userinfo_month);
        dayWheel = (WheelView) findViewById(R.id.wv_userinfo_day);

        yearWheel.setItems(createYearItems());
        monthWheel.setItems(createMonthItems(12));
        // The day wheel starts at 31 days and is resized only through updateDayItems.
        dayWheel.setItems(createDayItems(31));

        // The list runs from the current year downward, so index 24 is the year 24 years before
        // the current one.
        yearWheel.scrollToItem(24); // 默认选中第24项

        // Only the year and month wheels notify this picker; changing the day triggers nothing.
        yearWheel.setItemListener(this);
        monthWheel.setItemListener(this);
    }

    private ArrayList<String> createYearItems() {
        ArrayList<String> list = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Exactly 100 entries, newest first: index 0 is the current year and index 99 is 99 years
        // earlier.
        for (int i = currentYear; i > currentYear - 100; i--) {
            list.add(i + "年");
        }
        return list;
    }

    private ArrayList<String> createMonthItems(int b) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= b; i++) {
            list.add(i + "月");
        }
        return list;
    }

    private ArrayList<String> createDayItems(int e) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= e; i++) {
            list.add(i + "日");
        }
        return list;
    }

    /**
     * The parameter is overwritten with the month wheel's value, so what the caller passes has no
     * effect. Example: month "2" gives 29 days in a year divisible by 4 and 28 otherwise; month
     * "4" gives 30.
     */
    void updateDayItems(String month) {
        if (getYear() != null) {
            int year = Integer.parseInt(getYear());
            month = getMonth();

            if (month != null) {
                if (month.equals("1") || month.equals("3") || month.equals("5") || month.equals("7") ||
                    month.equals("8") || month.equals("10") || month.equals("12")) {
                    // 大月
                    dayWheel.refreshItems(createDayItems(31));
                } else {
                    // Every month without 31 days first gets 30; February then replaces that with
                    // 29 or 28.
                    dayWheel.refreshItems(createDayItems(30)); // 小月
                    if (month.equals("2")) {
                        if (year % 4 == 0) {
                            dayWheel.refreshItems(createDayItems(29));
                        } else {
                            dayWheel.refreshItems(createDayItems(28));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns only the first run of digits, so "12月" yields "12"; a label with no digits yields
     * null.
     */
    private String extractNumber(String txt) {
        Matcher m = digitPattern.matcher(txt);

        if (m.find()) {
            return m.group(0);
        } else {
            return null;
        }
    }

    public String getYear() {
        return extractNumber(yearWheel.getSelectedItem());
    }

    public String getMonth() {
        return extractNumber(monthWheel.getSelectedItem());
    }

    public String getDay() {
        return extractNumber(dayWheel.getSelectedItem());
    }

    @Override
    public void onItemSelected(int position, String string) {
        Logger2.debug("login", "endselect:" + string);
        // The selected text is passed along, and the work runs in a later main-thread message
        // rather than inside the wheel's callback.
        handler.post(new TimePickerRunnable(this, string)); // 在主线程更新天数
    }

    @Override
    public void onItemScrolling(int position, String string) {

    }
}
