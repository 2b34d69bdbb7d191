// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** The settings a builder collects and its picker view applies. A colour or size of 0 is unset. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public String textContentTitle = "";
    public int textColorCancel;
    public int textColorConfirm;
    public int textSizeTitle;
    public int bgColorTitle;
    public int bgColorWheel;

    /** The date the time picker opens on; null means today. */
    public Calendar date;
    /** Which of year, month, day, hour, minute, second the time picker shows. */
    public boolean[] type;
}
