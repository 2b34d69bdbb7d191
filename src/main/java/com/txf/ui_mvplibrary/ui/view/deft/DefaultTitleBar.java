/*
 * Title bar that inflates its layout and wires the back button as it is built. Callers set the
 * title and the right text afterwards, and place it through getView and getViewLayoutParams.
 */
package com.txf.ui_mvplibrary.ui.view.deft;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * The standard title bar: a back button that closes the screen, a centred title and a text on the
 * right (id rightTV).
 */
public class DefaultTitleBar extends BaseViewGroup implements ITitleBar {
    private TextView mTitleTV;
    private TextView mRightTV;

    public DefaultTitleBar(Context context) {
        super(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor. The two fields have no initializers, so the values set
     * here are kept.
     */
    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.txf_view_default_titlebar, this);
        mTitleTV = getViewById(R.id.titleTV);
        mRightTV = getViewById(R.id.rightTV);
        setOnClick(R.id.backButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishes the screen only when the context is an Activity itself; in a wrapped context
        // the back button does nothing.
        if (v.getId() == R.id.backButton && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void setTitleText(CharSequence text) {
        mTitleTV.setText(text);
    }

    public void setRightTVString(String text) {
        mRightTV.setText(text);
    }

    public TextView getRightTV() {
        return mRightTV;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A new object on each call: full width, with the height wrapping the bar's content.
     */
    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
