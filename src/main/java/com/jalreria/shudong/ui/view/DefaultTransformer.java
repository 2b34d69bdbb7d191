/*
 * A pager page transform that fades pages while moving them vertically instead of sideways.
 */
package com.jalreria.shudong.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        page.setAlpha(alpha);
        // At position 0.25 alpha is 0.75, translationX cancels the pager's sideways shift, and
        // translationY moves the page down a quarter of its height.
        page.setTranslationX(page.getWidth() * -position);
        float yPosition = position * page.getHeight();
        page.setTranslationY(yPosition);
    }
}
