/*
 * Three string keys, each equal to its own field name, that name where call audio is routed:
 * earpiece, speaker or Bluetooth.
 */
package com.welvanex.android.constant;

public class AudioSource {
    public static final String AUDIO_SOURCE_EARPIECE = "AUDIO_SOURCE_EARPIECE";
    public static final String AUDIO_SOURCE_SPEAKER = "AUDIO_SOURCE_SPEAKER";
    public static final String AUDIO_SOURCE_BLUETOOTH = "AUDIO_SOURCE_BLUETOOTH";
}
