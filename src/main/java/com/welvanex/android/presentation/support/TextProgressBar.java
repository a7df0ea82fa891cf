/*
 * Constructors given no style use the platform horizontal progress bar style. init then sets up a
 * centred, 12 sp, black paint and reads android:text from the layout. setText replaces the text
 * and asks for a redraw. onDraw lets ProgressBar draw the bar first and paints the text over it.
 * Both setText and onDraw are synchronized on the view.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a line of text drawn centred over the bar. The text comes from
 * android:text in the layout or from setText.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private CharSequence text = "";

    public TextProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        init(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init(context, attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is converted from sp with the display metrics, so the text follows the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setColor(0xFF000000);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence layoutText = a.getText(0);
            a.recycle();
            // Without android:text the field stays "", and onDraw then draws no text.
            if (layoutText != null) {
                text = layoutText;
            }
        }
    }

    public synchronized void setText(CharSequence text) {
        // Null is stored as "", which keeps onDraw's length check free of a null text.
        this.text = (text == null) ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        String s = text.toString();
        textPaint.getTextBounds(s, 0, s.length(), textBounds);
        // With Align.CENTER the x coordinate is the middle of the text, so half the width centres
        // it.
        float x = getWidth() / 2f;
        // exactCenterY is negative for glyphs above the baseline, so subtracting it lowers the
        // baseline. For a height of 20 and bounds -9 to 1, the centre is -4, the baseline is 14
        // and the glyphs span 5 to 15.
        float y = getHeight() / 2f - textBounds.exactCenterY();
        canvas.drawText(s, x, y, textPaint);
    }
}
