// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Shows a picker's content in a dialog with the cancel and confirm buttons; confirm closes the
 * dialog and reports the choice.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    /** Builds the picker's content (a new one on each show). */
    protected abstract View createContentView(Context context);

    /** Called when the user confirms; v is the confirm button. */
    protected abstract void onSubmit(View v);

    /** Opens the picker. */
    public void show() {
        Context context = mPickerOptions.context;
        View content = createContentView(context);
        if (mPickerOptions.bgColorWheel != 0) {
            content.setBackgroundColor(mPickerOptions.bgColorWheel);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(mPickerOptions.textContentCancel, null)
                .setPositiveButton(mPickerOptions.textContentConfirm, null);
        if (!TextUtils.isEmpty(mPickerOptions.textContentTitle)) {
            TextView titleView = new TextView(context);
            titleView.setText(mPickerOptions.textContentTitle);
            titleView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            if (mPickerOptions.textSizeTitle != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeTitle);
            }
            if (mPickerOptions.bgColorTitle != 0) {
                titleView.setBackgroundColor(mPickerOptions.bgColorTitle);
            }
            builder.setCustomTitle(titleView);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Set after show so the listener gets the button as its view.
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(v);
        });
        if (mPickerOptions.textColorConfirm != 0) {
            submit.setTextColor(mPickerOptions.textColorConfirm);
        }
        if (mPickerOptions.textColorCancel != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mPickerOptions.textColorCancel);
        }
    }
}
