/*
 * Draws a microphone icon that reflects the recording state. Callers push volume and status
 * through setLevel, which stores them and requests a redraw. onDraw then shows the talking icon
 * with a wave image whose alpha follows the volume, or the normal icon otherwise. Bitmaps are
 * decoded once, when the view is built.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welvanex.android.R;

public class SoundRecordLevelView extends View {

	public static int TALKING = 1;
	public static int SILENT = 2;
	
	int baseLine;
	Paint mLinePaint;
	Paint wavePaint;

	Rect r;

	private int mVol = 0;
	private int mThreshold = 0;
	
	private int currentStatus;
	
	private Bitmap wave;
	private Bitmap micNormal;
	private Bitmap micTalk;
	
	private int mWidth;
	private int mHeight;
	private int transparancy = 100;
	/**
	 * Vertical offset: the mic moves down by half its magnitude and the wave moves up by all of
	 * it. With height 200 and a 100-pixel mic, the top is (200-100+25)/2 = 62 instead of 50.
	 */
	int correction = -25;

	public SoundRecordLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		wave = getDecoedResource(context, R.drawable.wave_audio);
		micNormal = getDecoedResource(context, R.drawable.mic_normal);
		micTalk = getDecoedResource(context, R.drawable.mic_talk);

		mLinePaint = new Paint();
		mLinePaint.setColor(Color.WHITE);

		wavePaint = new Paint();
		wavePaint.setAlpha(transparancy);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are taken from the specs whatever their mode, so the view fills the space its
		// parent offers.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	public void setLevel(int vol, int threshold, int currentStatus) {
		// Status is stored and a redraw requested only when vol, threshold or status changes.
		if (vol != mVol || threshold != mThreshold || currentStatus != this.currentStatus) {
			mVol = vol;
			mThreshold = threshold;
			
			// Wave alpha scales with volume; for example, vol 1 gives 100.
			transparancy = vol * 100;
			
			this.currentStatus = currentStatus;
			
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Any status other than TALKING, SILENT included, draws the normal mic without the wave.
		if (currentStatus == TALKING) {
			wavePaint.setAlpha(transparancy);
			canvas.drawBitmap(micTalk, (mWidth - micTalk.getWidth()) / 2, (mHeight - micTalk.getHeight() - correction) / 2, mLinePaint);
			canvas.drawBitmap(wave, (mWidth - wave.getWidth()) / 2, (mHeight - wave.getHeight()) / 2 + correction, wavePaint);
		} else {
			canvas.drawBitmap(micNormal, (mWidth - micNormal.getWidth()) / 2, (mHeight - micNormal.getHeight() - correction) / 2, mLinePaint);
		}
	}

	private Bitmap getDecoedResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
