package com.kal.rackmonthpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kal.rackmonthpicker.listener.DateMonthDialogListener;
import com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * STAND-IN for the RackMonthPicker library (com.kal.rackmonthpicker), which no registry serves:
 * a small dialog with a month and a year wheel, opening on the current month. OK hands the
 * month (1-12), the first and last day of that month, the year and a "Mar, 2024" label to the
 * positive listener; Cancel hands the dialog to the negative one.
 */
public class RackMonthPicker {

    private final Context context;
    private Locale locale = Locale.getDefault();
    private DateMonthDialogListener positive;
    private OnCancelMonthDialogListener negative;
    private AlertDialog dialog;

    public RackMonthPicker(Context context) {
        this.context = context;
    }

    public RackMonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        positive = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        negative = listener;
        return this;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        final String[] months = new String[12];
        System.arraycopy(new DateFormatSymbols(locale).getShortMonths(), 0, months, 0, 12);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(months);
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 20);
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + 5);
        yearPicker.setValue(now.get(Calendar.YEAR));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(monthPicker);
        wheels.addView(yearPicker);
        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int month = monthPicker.getValue(), year = yearPicker.getValue();
                        Calendar c = Calendar.getInstance();
                        c.set(year, month - 1, 1);
                        if (positive != null) {
                            positive.onDateMonth(month, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), year,
                                    months[month - 1] + ", " + year);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negative != null) {
                            negative.onCancel(dialog);
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
