// Stand-in for Android-PickerView (not served by any registry): collects the options for a
// TimePickerView. The picker itself is made of android.widget.NumberPicker columns.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Which columns to show: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Text after each column, in the same order as type. */
    public String[] labels = {"", "", "", "", "", ""};
    public int dividerColor;
    /** Column text size in sp; applied where NumberPicker supports it (API 29+). */
    public int textSizeSp = 18;
    public Calendar date;
    public Calendar rangeStart;
    public Calendar rangeEnd;
    public int columnsBgColor;
    public int titleBgColor;
    public boolean cancelOnTouchOutside;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** Uses the app's own layout for the picker; listener gets it to wire its buttons. */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /** Which columns to show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Labels shown after the year, month, day, hour, minute and second columns. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Divider colour; kept only, as NumberPicker has no setter for it. */
    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** Column text size in sp. */
    public TimePickerBuilder setContentTextSize(int sizeSp) {
        this.textSizeSp = sizeSp;
        return this;
    }

    /** The date shown first. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Earliest and latest dates that can be picked. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        return this;
    }

    /** Background colour of the row of columns. */
    public TimePickerBuilder setBgColor(int color) {
        this.columnsBgColor = color;
        return this;
    }

    /** Title bar background colour; kept only, as the stand-in has no title bar of its own. */
    public TimePickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    /** Whether a touch outside the picker's window closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        return this;
    }

    /** Builds the picker; it shows when TimePickerView.u is called. */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
