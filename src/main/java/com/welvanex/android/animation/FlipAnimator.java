package com.welvanex.android.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Flips a row icon around its vertical axis between its front (the contact circle) and its back
 * (the selected check mark). The two views are stacked in the same place; the caller has already
 * made the one that ends up showing visible.
 */
public class FlipAnimator {

    private static final long FLIP_DURATION = 300;

    /**
     * With showFront true the back view turns in while the front turns away (a row being
     * selected); with false the front turns back in and the back turns away. Each view is hidden
     * through its alpha at the half-way point, where it stands edge-on.
     */
    public static void flipView(Context context, final View back, final View front, boolean showFront) {
        View in = showFront ? back : front;
        View out = showFront ? front : back;
        // Keeps the near edge from growing past the row while the view turns.
        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        in.setCameraDistance(distance);
        out.setCameraDistance(distance);

        ObjectAnimator outRotation = ObjectAnimator.ofFloat(out, View.ROTATION_Y, 0f, 180f);
        outRotation.setDuration(FLIP_DURATION);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(out, View.ALPHA, 1f, 0f);
        outAlpha.setStartDelay(FLIP_DURATION / 2);
        outAlpha.setDuration(0);

        ObjectAnimator inRotation = ObjectAnimator.ofFloat(in, View.ROTATION_Y, -180f, 0f);
        inRotation.setDuration(FLIP_DURATION);
        ObjectAnimator inAlphaHide = ObjectAnimator.ofFloat(in, View.ALPHA, 1f, 0f);
        inAlphaHide.setDuration(0);
        ObjectAnimator inAlphaShow = ObjectAnimator.ofFloat(in, View.ALPHA, 0f, 1f);
        inAlphaShow.setStartDelay(FLIP_DURATION / 2);
        inAlphaShow.setDuration(0);

        AnimatorSet flip = new AnimatorSet();
        flip.playTogether(outRotation, outAlpha, inAlphaHide, inRotation, inAlphaShow);
        flip.start();
    }
}
