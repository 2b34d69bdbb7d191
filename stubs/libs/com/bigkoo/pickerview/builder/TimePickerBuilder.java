// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a date picker, then builds it. The picker shows year, month and day in a
 * dialog, and hour and minute where the type asks for them; the cyclic, label and dialog settings
 * are accepted but change nothing.
 */
public class TimePickerBuilder {
    private final PickerOptions mPickerOptions = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String textContentCancel) {
        mPickerOptions.textContentCancel = textContentCancel;
        return this;
    }

    public TimePickerBuilder setSubmitText(String textContentConfirm) {
        mPickerOptions.textContentConfirm = textContentConfirm;
        return this;
    }

    public TimePickerBuilder setTitleSize(int textSizeTitle) {
        mPickerOptions.textSizeTitle = textSizeTitle;
        return this;
    }

    public TimePickerBuilder setTitleText(String textContentTitle) {
        mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int bgColorTitle) {
        mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    /** Sets the date the picker opens on. */
    public TimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                      String label_hours, String label_mins, String label_seconds) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mPickerOptions);
    }
}
