// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the option the user confirmed in an OptionsPickerView. */
public interface OnOptionsSelectListener {
    /** options1 is the chosen index; this picker has a single column, so options2/3 are 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
