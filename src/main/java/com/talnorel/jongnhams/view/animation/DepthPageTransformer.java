package com.talnorel.jongnhams.view.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition of the food menu slides: a page leaving to the left slides out as usual, and a
 * page coming from the right fades in and grows from 75% behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Far off-screen to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Moving to the left: the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // Coming from the right: fade and shrink in place, against the default slide.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Far off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
