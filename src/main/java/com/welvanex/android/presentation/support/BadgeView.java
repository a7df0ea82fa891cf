package com.welvanex.android.presentation.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small count bubble drawn over the top-right corner of another view. The target is placed in a
 * FrameLayout that takes its place in its parent, and the badge is laid over it in the same frame.
 * The badge stays hidden until show() is called.
 */
public class BadgeView extends AppCompatTextView {

    private static final int BADGE_COLOR = Color.parseColor("#CCFF0000");

    public BadgeView(Context context, View target) {
        super(context);
        init();
        attachTo(target);
    }

    private void init() {
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine(true);

        int padding = dipToPixels(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dipToPixels(18));
        setMinHeight(dipToPixels(18));

        GradientDrawable background = new GradientDrawable();
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(dipToPixels(9));
        setBackground(background);

        setVisibility(View.GONE);
    }

    /**
     * Wraps the target in a frame at the target's own index with its layout params, then adds the
     * badge to that frame. A target already wrapped by an earlier badge keeps its frame, and the
     * new badge goes into the same one.
     */
    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) parent;
        FrameLayout container;
        if (parentGroup instanceof BadgeContainer) {
            container = (FrameLayout) parentGroup;
        } else {
            int index = parentGroup.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();

            container = new BadgeContainer(getContext());
            parentGroup.removeView(target);
            parentGroup.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = dipToPixels(5);
        badgeParams.setMargins(margin, margin, margin, margin);
        container.addView(this, badgeParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    /**
     * The frame a badge places around its target.
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
