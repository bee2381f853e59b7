package com.kal.rackmonthpicker.listener;

import android.support.v7.app.AlertDialog;

/** STAND-IN for the RackMonthPicker library's listener (not served by any registry). */
public interface OnCancelMonthDialogListener {
    void onCancel(AlertDialog dialog);
}
