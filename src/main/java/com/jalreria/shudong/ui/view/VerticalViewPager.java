/*
 * A ViewPager that pages vertically. It feeds ViewPager's sideways swipe handling touch points
 * whose x and y are swapped and scaled to the view's size, while DefaultTransformer turns the
 * sideways page offsets into vertical ones.
 */
package com.jalreria.shudong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(@NonNull Context context) {
        // Delegating keeps the transformer set for views made in code as well as from XML.
        this(context, null);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * 在竖直方向滚动
     */
    private MotionEvent swapTouchEvent(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // In a 100 by 200 view, a touch at x 20, y 150 becomes x 75, y 40.
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // Swapping again restores the original point (75, 40 goes back to 20, 150), so children
        // still see real coordinates.
        swapTouchEvent(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }
}
