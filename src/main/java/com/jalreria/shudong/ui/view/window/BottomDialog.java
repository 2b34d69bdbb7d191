/*
 * Shows a bottom sheet dialog for text input: it opens fully expanded, focuses its text field and
 * shows the keyboard once it appears. In the constructor the soft keyboard starts hidden and the
 * window is set to resize for it. setContentView finds the sheet's BottomSheetBehavior from the
 * container the view is placed in, sets up focus on show and collapses the sheet on dismiss. If
 * the sheet is dragged to hidden, the dialog dismisses itself.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalreria.shudong.R;
import com.txf.other_toolslibrary.utils.InputMethodUtils;

//底部滑动Dialog
public class BottomDialog extends BottomSheetDialog {

    /**
     * Taken from the parent container's layout params in initialize; stays null if that container
     * has no behavior.
     */
    private BottomSheetBehavior behavior;

    /**
     * status true also adds the translucent status bar flag to the window.
     */
    public BottomDialog(@NonNull Context context, int theme, boolean status) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (status) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * The content is expected to contain a view with id editText1; the show listener focuses it.
     */
    EditText editText;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Must run after super.setContentView, because only then does the view have the bottom
        // sheet container as its parent.
        initialize(view);
        editText = findViewById(R.id.editText1);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // Posted to the field's queue so focus and the keyboard request happen after the
                // shown dialog lays out its views.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        InputMethodUtils.show(editText);
                    }
                });
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the sheet to collapsed when the dialog closes, so the sheet isn't left
                // hidden or expanded after dismissal.
                if (behavior != null)
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public void show() {
        // Uses behavior with no null check, so setContentView has to be called before show. The
        // state is set after super.show so the dialog window exists first.
        super.show();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void initialize(final View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // The cast works only if the parent's layout params are CoordinatorLayout params, as in
        // BottomSheetDialog's container.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        if (behavior == null) return;
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A sheet swiped fully out of view closes the dialog and then returns to
                    // collapsed instead of staying hidden.
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
}
