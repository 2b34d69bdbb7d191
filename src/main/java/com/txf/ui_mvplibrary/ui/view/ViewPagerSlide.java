/*
 * ViewPager whose touch handling can be switched off, leaving page changes to code.
 */
package com.txf.ui_mvplibrary.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setCurrentItem still works).
 */
public class ViewPagerSlide extends ViewPager {
    private boolean mSlide = true;

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With mSlide false, both touch methods return false without calling super. The pager then
        // neither takes a drag from its children nor scrolls itself.
        return mSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlide && super.onTouchEvent(ev);
    }
}
