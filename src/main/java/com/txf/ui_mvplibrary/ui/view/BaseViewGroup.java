package com.txf.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.txf.ui_mvplibrary.interfaces.OnAppListener;

/**
 * Compound view: subclasses inflate their layout into it in onCreate and report events through
 * getListener().
 */
public abstract class BaseViewGroup extends FrameLayout implements View.OnClickListener {
    private OnAppListener.OnViewListener mListener;

    public BaseViewGroup(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /** Builds the view; called at the end of every constructor (before subclass fields are set). */
    protected abstract void onCreate(Context context);

    protected <T extends View> T getViewById(@IdRes int id) {
        return findViewById(id);
    }

    /** Makes this view the click listener of the views with these ids. */
    protected void setOnClick(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** The listener set, otherwise the screen itself when it listens (BaseActivity does). */
    protected OnAppListener.OnViewListener getListener() {
        if (mListener == null && getContext() instanceof OnAppListener.OnViewListener) {
            return (OnAppListener.OnViewListener) getContext();
        }
        return mListener;
    }

    public void setOnViewChangeListener(OnAppListener.OnViewListener listener) {
        mListener = listener;
    }

    protected int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
