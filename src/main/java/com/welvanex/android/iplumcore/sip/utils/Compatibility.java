package com.welvanex.android.iplumcore.sip.utils;

import android.media.AudioManager;

public class Compatibility {

    private Compatibility() {

    }

    /*
     * Returns the audio stream type to use in call
     */
    public static int getInCallStream(boolean isBluetoothOn) {
        // The stream depends only on this flag, so callers must report Bluetooth state accurately.
        if (isBluetoothOn) {
            // Bluetooth SCO stream type
            return 6;
        } else {
            return AudioManager.STREAM_VOICE_CALL;
        }
    }

}
