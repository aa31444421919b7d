// Stand-in for Android-PickerView (not served by any registry): called with the picked date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** date is the picked date; v is the view that was passed to TimePickerView.u. */
    void onTimeSelect(Date date, View v);
}
