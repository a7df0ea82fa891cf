/*
 * Builds the dial pad by inflating its layout into this frame, then looks up each key view by the
 * ids in the shared static DIGITS table and makes this view its click listener. On a tap, onClick
 * finds the tapped view's id in the same table and hands its key code and tone to the one
 * registered listener. init must run after inflation so the keys can be found.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvanex.android.R;

/**
 * The twelve-key pad of the call screen (layout dialpad: keys zero to nine, star and pound). A
 * tapped key is reported with its key code and its DTMF tone.
 */
public class Dialpad extends FrameLayout implements View.OnClickListener {

    public interface OnDialKeyListener {
        /**
         * @param keyCode  KeyEvent.KEYCODE_0 to _9, KEYCODE_STAR or KEYCODE_POUND
         * @param dialTone the matching ToneGenerator.TONE_DTMF_* type
         */
        void onTrigger(int keyCode, int dialTone);
    }

    /**
     * Key view id to {key code, tone type}.
     */
    private static final SparseArray<int[]> DIGITS = new SparseArray<>();

    static {
        // Entries are filled once when the class loads and are shared by every Dialpad; onClick
        // reads index 0 as the key code and index 1 as the tone.
        DIGITS.put(R.id.zero, new int[]{KeyEvent.KEYCODE_0, ToneGenerator.TONE_DTMF_0});
        DIGITS.put(R.id.one, new int[]{KeyEvent.KEYCODE_1, ToneGenerator.TONE_DTMF_1});
        DIGITS.put(R.id.two, new int[]{KeyEvent.KEYCODE_2, ToneGenerator.TONE_DTMF_2});
        DIGITS.put(R.id.three, new int[]{KeyEvent.KEYCODE_3, ToneGenerator.TONE_DTMF_3});
        DIGITS.put(R.id.four, new int[]{KeyEvent.KEYCODE_4, ToneGenerator.TONE_DTMF_4});
        DIGITS.put(R.id.five, new int[]{KeyEvent.KEYCODE_5, ToneGenerator.TONE_DTMF_5});
        DIGITS.put(R.id.six, new int[]{KeyEvent.KEYCODE_6, ToneGenerator.TONE_DTMF_6});
        DIGITS.put(R.id.seven, new int[]{KeyEvent.KEYCODE_7, ToneGenerator.TONE_DTMF_7});
        DIGITS.put(R.id.eight, new int[]{KeyEvent.KEYCODE_8, ToneGenerator.TONE_DTMF_8});
        DIGITS.put(R.id.nine, new int[]{KeyEvent.KEYCODE_9, ToneGenerator.TONE_DTMF_9});
        DIGITS.put(R.id.star, new int[]{KeyEvent.KEYCODE_STAR, ToneGenerator.TONE_DTMF_S});
        DIGITS.put(R.id.pound, new int[]{KeyEvent.KEYCODE_POUND, ToneGenerator.TONE_DTMF_P});
    }

    private OnDialKeyListener onDialKeyListener;

    public Dialpad(Context context) {
        super(context);
        init(context);
    }

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this frame makes the keys its descendants, which is what lets findViewById
        // below reach them.
        LayoutInflater.from(context).inflate(R.layout.dialpad, this, true);
        for (int i = 0; i < DIGITS.size(); i++) {
            View key = findViewById(DIGITS.keyAt(i));
            // A key id absent from the layout gives null and is skipped, so a layout with fewer
            // keys still inflates without error.
            if (key != null) {
                key.setOnClickListener(this);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops reporting.
     */
    public void setOnDialKeyListener(OnDialKeyListener listener) {
        onDialKeyListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping R.id.five gives KEYCODE_5 and TONE_DTMF_5; a view whose id is not in the table
        // gives null and is ignored.
        int[] digit = DIGITS.get(v.getId());
        // Taps made before a listener is set are dropped, not queued.
        if (digit != null && onDialKeyListener != null) {
            onDialKeyListener.onTrigger(digit[0], digit[1]);
        }
    }
}
