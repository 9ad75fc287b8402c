// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): hears the date chosen in a
// TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * Called on the main thread when the submit button is pressed; v is that button.
     */
    void onTimeSelect(Date date, View v);
}
