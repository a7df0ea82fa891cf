/*
 * Wraps the bitmap in a clamped BitmapShader on an anti-aliased paint, so drawing a shape with
 * that paint fills it with the image. onBoundsChange works out the inset rectangle and a shader
 * matrix that maps the bitmap onto it. draw then fills a rounded rectangle with the paint. Until
 * bounds are set, mRect is empty and draw shows nothing. The intrinsic size adds the margin on
 * both sides.
 */
package com.welvanex.android.presentation.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, inset by a margin on every side. The bitmap is scaled to
 * fill the inset area.
 */
public class StreamDrawable extends Drawable {

    private final float mCornerRadius;
    private final int mMargin;
    private final Bitmap mBitmap;
    private final BitmapShader mBitmapShader;
    private final Paint mPaint;
    private final RectF mRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();

    public StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        mCornerRadius = cornerRadius;
        mMargin = margin;
        mBitmap = bitmap;

        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each side moves inward by mMargin; bounds 0,0,100,80 with margin 4 give 4,4,96,76.
        mRect.set(bounds.left + mMargin, bounds.top + mMargin, bounds.right - mMargin, bounds.bottom - mMargin);

        // Scale the bitmap to the inset rectangle so the whole image shows whatever the bounds.
        mShaderMatrix.reset();
        // Guards the division for an empty bitmap; the matrix then stays the identity.
        if (mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            // Width and height scale separately, so the aspect ratio is not kept: a 200 x 100
            // bitmap in a 92 x 72 rectangle scales by 0.46 and 0.72. The translation comes after
            // the scale so the offset itself is not scaled.
            mShaderMatrix.setScale(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
            mShaderMatrix.postTranslate(mRect.left, mRect.top);
        }
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // A 100 px wide bitmap with margin 4 reports 108.
        return mBitmap.getWidth() + 2 * mMargin;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight() + 2 * mMargin;
    }

    @Override
    public int getOpacity() {
        // The rounded corners are always transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter both go on the shared paint, so the next draw uses them.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }
}
