// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A date picker (year, month, day), with hour and minute below it where the type asks for them;
 * confirm reports the chosen time (00:00 without the hour and minute).
 */
public class TimePickerView extends BasePickerView {
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected View createContentView(Context context) {
        // The plain Widget.DatePicker style gives the spinner (wheel) layout without a calendar.
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        boolean[] type = mPickerOptions.type;
        if (type == null || type.length < 5 || !type[3]) return mDatePicker;
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(type[4] ? date.get(Calendar.MINUTE) : 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        layout.addView(mTimePicker);
        return layout;
    }

    @Override
    protected void onSubmit(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mTimePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), v);
    }
}
