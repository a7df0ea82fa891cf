package com.welvanex.android.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its natural height (EXPAND, the value of View.VISIBLE) or shrinks it
 * to nothing and then hides it (COLLAPSE). The height the view had in its layout is restored at the
 * end, so the view lays out normally afterwards.
 */
public class ExpandCollapseAnimation extends Animation {

    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;

    private final View mAnimatedView;
    private final int mType;
    private final boolean mFade;
    private final int mLayoutHeight;
    private final int mFullHeight;

    /**
     * @param view the view to animate
     * @param type EXPAND or COLLAPSE
     * @param fade also fade the view in or out along with its height
     */
    public ExpandCollapseAnimation(View view, int type, boolean fade) {
        mAnimatedView = view;
        mType = type;
        mFade = fade;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        mLayoutHeight = lp.height;

        if (type == EXPAND) {
            // A hidden view has never been measured, so its height is measured here against the
            // width its parent offers.
            View parent = (View) view.getParent();
            int width = (parent != null) ? parent.getWidth() : view.getWidth();
            view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mFullHeight = view.getMeasuredHeight();
            lp.height = 0;
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        } else {
            mFullHeight = view.getHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = mAnimatedView.getLayoutParams();
        if (interpolatedTime < 1.0f) {
            float shown = (mType == EXPAND) ? interpolatedTime : 1.0f - interpolatedTime;
            lp.height = (int) (mFullHeight * shown);
            if (mFade) {
                mAnimatedView.setAlpha(shown);
            }
        } else {
            lp.height = mLayoutHeight;
            if (mFade) {
                mAnimatedView.setAlpha(1.0f);
            }
            mAnimatedView.setVisibility(mType == EXPAND ? View.VISIBLE : View.GONE);
        }
        mAnimatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
