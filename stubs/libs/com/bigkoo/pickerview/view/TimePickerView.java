// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** A date picker (year, month, day); confirm reports the date at 00:00 local time. */
public class TimePickerView extends BasePickerView {
    private DatePicker mDatePicker;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected View createContentView(Context context) {
        // The plain Widget.DatePicker style gives the spinner (wheel) layout without a calendar.
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return mDatePicker;
    }

    @Override
    protected void onSubmit(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), v);
    }
}
