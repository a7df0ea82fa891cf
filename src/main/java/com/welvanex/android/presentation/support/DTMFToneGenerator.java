package com.welvanex.android.presentation.support;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.CallsUtils;

/**
 * Key press feedback of the dial pads: a short DTMF tone and a short vibration, each only when the
 * device settings ask for it (dial pad tones, touch vibration). On the call screen (inCall) the
 * tone plays in the call's stream, elsewhere in the DTMF stream. resume() reads the settings and
 * opens the tone generator; pause() releases it.
 */
public class DTMFToneGenerator {

    private static final String TAG = "DTMFToneGenerator";
    private static final int TONE_LENGTH_MS = 150;
    private static final int TONE_VOLUME = 80;
    private static final long VIBRATE_LENGTH_MS = 30;

    private final Context context;
    private final int toneStream;
    private ToneGenerator toneGenerator;
    private Vibrator vibrator;
    private boolean playTone = false;
    private boolean vibrate = false;

    public DTMFToneGenerator(Context context, boolean inCall) {
        this.context = context;
        this.toneStream = inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_DTMF;
    }

    public synchronized void resume() {
        playTone = CallsUtils.dialPressTone();
        vibrate = CallsUtils.dialPressVibrate();
        if (playTone && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(toneStream, TONE_VOLUME);
            } catch (RuntimeException e) {
                Log.logError(TAG, "Cannot create the tone generator", e);
                toneGenerator = null;
            }
        }
        if (vibrate && vibrator == null && context != null) {
            vibrator = context.getSystemService(Vibrator.class);
        }
    }

    public synchronized void pause() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * Plays the tone (a ToneGenerator.TONE_DTMF_* type) and vibrates, as the settings allow.
     */
    public synchronized void giveFeedback(int tone) {
        if (playTone && toneGenerator != null) {
            toneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
        if (vibrate && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_LENGTH_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
