package com.kal.rackmonthpicker.listener;

/** STAND-IN for the RackMonthPicker library's listener (not served by any registry). */
public interface DateMonthDialogListener {
    void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel);
}
