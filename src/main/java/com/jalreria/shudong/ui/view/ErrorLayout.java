/*
 * A view group whose only work is to inflate the error layout into itself when the base class
 * calls onCreate; it keeps no state or listeners of its own.
 */
package com.jalreria.shudong.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

public class ErrorLayout extends BaseViewGroup {
    public ErrorLayout(Context context) {
        super(context);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_error_layout, this);
    }
}
