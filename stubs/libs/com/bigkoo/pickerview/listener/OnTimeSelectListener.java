// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the date the user confirmed in a TimePickerView. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
