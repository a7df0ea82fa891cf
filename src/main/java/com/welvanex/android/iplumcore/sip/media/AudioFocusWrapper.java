/*
 * Abstract audio-focus API with one lazily created instance for the whole process. getInstance
 * always builds the AudioFocus subclass, using double-checked locking on a private lock so only
 * one instance is made across threads.
 */
package com.welvanex.android.iplumcore.sip.media;

import android.media.AudioManager;

import com.welvanex.android.iplumcore.sip.service.SipService;

public abstract class AudioFocusWrapper {

    public static AudioFocusWrapper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AudioFocus();
                }
            }
        }
        return instance;
    }

    private static final Object lock = new Object();
    /**
     * volatile lets other threads in getInstance see a fully built instance after the unlocked
     * null check.
     */
    private static volatile AudioFocusWrapper instance;

    protected AudioFocusWrapper() {
    }

    public abstract boolean hasFocus();

    public abstract void unFocus();

    abstract public void focus(boolean isPlayback);

    abstract public void init(SipService service, AudioManager audioManager);
}
