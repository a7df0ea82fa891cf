/*
 * Paints are set up once in init, circleBounds is recomputed on every size change, and setProgress
 * only stores a clamped value and asks for a redraw. onDraw then strokes the full rim and, when
 * progress is above zero, an arc over the same bounds, so the bar always lies on the rim.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvanex.android.R;

/**
 * Round progress indicator for downloads: a faint ring with an arc in the app colour drawn
 * clockwise from the top, whose length follows the percentage given to setProgress.
 */
public class ProgressWheel extends View {

    /**
     * Black with alpha 0x33, about a fifth opaque, so the rim stays faint on any background.
     */
    private static final int RIM_COLOR = 0x33000000;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /**
     * 0 to 100.
     */
    private int progress = 0;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Three dp in pixels for this screen; both paints share this width, so the bar and the rim
        // line up.
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());

        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(RIM_COLOR);

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(ContextCompat.getColor(getContext(), R.color.plum_color_light));
    }

    /**
     * Sets the percentage done; values outside 0..100 are clamped.
     */
    public void setProgress(int percent) {
        // For example 150 becomes 100 and -5 becomes 0; an unchanged value skips the redraw.
        int clamped = Math.max(0, Math.min(100, percent));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The largest circle that fits inside the padding, centred, with room for the stroke.
        float inset = barPaint.getStrokeWidth() / 2f;
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: a 100 by 80 view without padding and a 6 px stroke gives inset 3, diameter 74,
        // left 13 and top 3.
        float diameter = Math.min(contentWidth, contentHeight) - 2 * inset;
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        circleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are empty before the first size change, or negative when padding and stroke leave
        // no room.
        if (circleBounds.width() <= 0) {
            return;
        }
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (progress > 0) {
            // Angle 0 points right and sweeps clockwise, so -90 starts at the top; 25 percent
            // sweeps 90 degrees.
            canvas.drawArc(circleBounds, -90, progress * 360f / 100f, false, barPaint);
        }
    }
}
