package com.txf.ui_mvplibrary.ui.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.txf.ui_mvplibrary.interfaces.OnAppListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup shown at the bottom of the screen. Subclasses give the content in onCreateContentView,
 * find their views in onCreate (run by the constructor) and report events to getListener().
 */
public abstract class BaseWindow extends BasePopupWindow implements View.OnClickListener {
    private OnAppListener.OnWindowListener mListener;

    public BaseWindow(Context context) {
        super(context);
        init(context);
    }

    public BaseWindow(Context context, int width, int height) {
        super(context, width, height);
        init(context);
    }

    private void init(Context context) {
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        onCreate(context);
    }

    /** The content view, usually createPopupById(layout). */
    public abstract View onCreateContentView();

    /** Finds the views of the content; called by the constructor. */
    protected abstract void onCreate(Context context);

    /** Makes this window the click listener of the content views with these ids. */
    protected void setOnClick(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setListener(OnAppListener.OnWindowListener listener) {
        mListener = listener;
    }

    protected OnAppListener.OnWindowListener getListener() {
        return mListener;
    }

    /** Passed to the listener so that one listener can tell windows apart; no window sets one. */
    public int getTag() {
        return 0;
    }
}
