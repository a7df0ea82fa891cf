/*
 * Requests and gives back audio focus for calls through the AudioManager passed to init, which
 * must come first, since focus and unFocus do nothing without it. focus builds and keeps one
 * request, and unFocus abandons that same request. isFocused stops repeated requests; it is
 * cleared by unFocus or by a permanent loss. Every method except init is synchronized.
 */
package com.welvanex.android.iplumcore.sip.media;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipService;

/**
 * Audio focus for calls through AudioFocusRequest: a call takes transient focus for voice
 * communication, a ringing call for the ringtone. Other apps are asked to pause, not to duck.
 */
public class AudioFocus extends AudioFocusWrapper {

    private static final String TAG = "AudioFocus";

    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    /**
     * True only after a granted request; a denied request leaves it false, so the next focus call
     * asks again.
     */
    private boolean isFocused = false;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.log(Log.DEBUG, TAG, "Focus changed " + focusChange);
            // A permanent loss means another app took over audio; the call keeps its routing but
            // no longer counts as holding focus.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                isFocused = false;
            }
        }
    };

    @Override
    public void init(SipService service, AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public synchronized void focus(boolean isPlayback) {
        // While focus is held, later calls return at once: a ringing call that is answered keeps
        // its ringtone attributes until unFocus runs.
        if (audioManager == null || isFocused) {
            return;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(isPlayback ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(isPlayback ? AudioAttributes.CONTENT_TYPE_SONIFICATION : AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // Kept in a field because abandoning focus needs the request object that was granted.
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build();
        int result = audioManager.requestAudioFocus(focusRequest);
        isFocused = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        Log.log(Log.DEBUG, TAG, "Focus requested for " + (isPlayback ? "ringing" : "call") + ", granted = " + isFocused);
    }

    @Override
    public synchronized void unFocus() {
        if (audioManager != null && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            Log.log(Log.DEBUG, TAG, "Focus abandoned");
        }
        // Cleared even without an AudioManager, so the next focus call builds a new request.
        focusRequest = null;
        isFocused = false;
    }

    @Override
    public synchronized boolean hasFocus() {
        return isFocused;
    }
}
