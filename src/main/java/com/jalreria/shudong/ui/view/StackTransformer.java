/*
 * A page transform that cancels the sideways slide. Only pages at negative positions move up, by
 * position times height; the others stay in place beneath.
 */
package com.jalreria.shudong.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        float yPos = position < 0 ? position * page.getHeight() : 0f;
        page.setTranslationY(yPos);
    }
}
