package com.welvanex.android.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page change animation for the help and enrollment pagers: a page shrinks and fades as it moves
 * off center, and grows back as it comes in.
 */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * position is the page's offset from the center in page widths: 0 centered, -1 one page to
     * the left, 1 one page to the right.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Shrinking leaves a gap between the pages; the translation closes most of it.
        float horizontalGap = page.getWidth() * (1 - scale) / 2;
        float verticalGap = page.getHeight() * (1 - scale) / 2;
        if (position < 0) {
            page.setTranslationX(horizontalGap - verticalGap / 2);
        } else {
            page.setTranslationX(-horizontalGap + verticalGap / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
