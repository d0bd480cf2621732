/*
 * Holds a string and, when run, passes it to the picker's updateDayItems, which puts that update
 * off until the runnable executes.
 */
package com.quavelio.ttkankan.view;

class TimePickerRunnable implements Runnable {
    final TimePicker picker;
    final String value;

    TimePickerRunnable(TimePicker timePicker, String s) {
        this.picker = timePicker;
        this.value = s;
    }

    @Override
    public void run() {
        picker.updateDayItems(value);
    }
}
