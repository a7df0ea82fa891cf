package com.welvanex.android.iplumcore.sip.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.MediaState;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.iplumcore.sip.service.SipService;
import com.welvanex.android.iplumcore.sip.service.UAStateReceiver;
import com.welvanex.android.iplumcore.sip.utils.Compatibility;

/**
 * The device side of call audio: audio mode and focus, microphone mute, speaker and Bluetooth
 * routing, the ringtone of incoming calls and in-call tones. The user's choices (mute, speaker,
 * Bluetooth) are kept until resetSettings, and every change is broadcast with
 * SipManager.ACTION_SIP_MEDIA_CHANGED so the call screen can read the new MediaState. The SIP
 * stack's own audio ports are connected by PlumCall.
 */
public class MediaManager implements BluetoothWrapper.BluetoothChangeListener {

    private static final String TAG = "MediaManager";

    /**
     * In-call tone for playInCallTone: the call-waiting beep, heard in the call while the ringer
     * is silenced for a cellular call.
     */
    public static final int TONE_CALL_WAITING = 1;

    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private final SipService service;
    private final AudioManager audioManager;
    private final AudioFocusWrapper audioFocusWrapper;
    private BluetoothWrapper bluetoothWrapper;
    private ToneGenerator inCallToneGenerator;
    private int inCallToneStream;
    private Ringtone ringtone;
    private boolean isRinging = false;
    private boolean isSetAudioMode = false;
    private int savedAudioMode = AudioManager.MODE_NORMAL;

    private boolean userWantMicrophoneMute = false;
    private boolean userWantSpeaker = false;
    private boolean userWantBluetooth = false;

    public MediaManager(SipService service) {
        this.service = service;
        // From Android R on, audio services are obtained through an "audio" attribution context,
        // as elsewhere in the SIP code.
        Context audioContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? service.createAttributionContext("audio") : service;
        audioManager = (AudioManager) audioContext.getSystemService(Context.AUDIO_SERVICE);
        audioFocusWrapper = AudioFocusWrapper.getInstance();
        audioFocusWrapper.init(service, audioManager);
    }

    /**
     * Listens to Bluetooth changes and hands the headset button to the call receiver, with the
     * headset action from the settings.
     */
    public synchronized void startService() {
        if (bluetoothWrapper == null) {
            bluetoothWrapper = BluetoothWrapper.getInstance(service);
            bluetoothWrapper.setBluetoothChangeListener(this);
        }
        bluetoothWrapper.register();

        UAStateReceiver receiver = service.getUAStateReceiver();
        if (receiver != null) {
            receiver.reconfigure(service);
            HeadsetButtonReceiver.setService(receiver);
        }
    }

    public synchronized void stopService() {
        Log.log(Log.DEBUG, TAG, "stopService");
        stopRingAndUnfocus();
        if (bluetoothWrapper != null) {
            bluetoothWrapper.unregister();
            bluetoothWrapper.setBluetoothChangeListener(null);
            bluetoothWrapper = null;
        }
        if (inCallToneGenerator != null) {
            inCallToneGenerator.release();
            inCallToneGenerator = null;
        }
        HeadsetButtonReceiver.setService(null);
    }

    /**
     * Takes the audio for a call: communication mode, audio focus (for playback when isPlayback is
     * set, for a conversation otherwise) and the user's routing choices.
     */
    public synchronized void getMediaFocus(boolean isPlayback) {
        if (!isSetAudioMode) {
            savedAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            isSetAudioMode = true;
        }
        audioFocusWrapper.focus(isPlayback);
        audioManager.setMicrophoneMute(userWantMicrophoneMute);
        audioManager.setSpeakerphoneOn(userWantSpeaker);
        if (userWantBluetooth && bluetoothWrapper != null) {
            bluetoothWrapper.setBluetoothOn(true);
        }
        broadcastMediaChanged();
    }

    public synchronized MediaState getMediaState() {
        MediaState mediaState = new MediaState();
        mediaState.isMicrophoneMute = userWantMicrophoneMute;
        mediaState.canMicrophoneMute = true;
        mediaState.isSpeakerphoneOn = userWantSpeaker;
        mediaState.canSpeakerphoneOn = true;
        mediaState.isBluetoothScoOn = bluetoothWrapper != null && bluetoothWrapper.isBluetoothOn();
        mediaState.canBluetoothSco = bluetoothWrapper != null && bluetoothWrapper.canBluetooth();
        return mediaState;
    }

    public synchronized void setMicrophoneMute(boolean on) {
        userWantMicrophoneMute = on;
        audioManager.setMicrophoneMute(on);
        broadcastMediaChanged();
    }

    public synchronized void toggleMute() {
        setMicrophoneMute(!userWantMicrophoneMute);
    }

    /**
     * The speaker and Bluetooth exclude each other: turning one on turns the other off.
     */
    public synchronized void setSpeakerphoneOn(boolean on) {
        if (on && userWantBluetooth && bluetoothWrapper != null) {
            userWantBluetooth = false;
            bluetoothWrapper.setBluetoothOn(false);
        }
        userWantSpeaker = on;
        audioManager.setSpeakerphoneOn(on);
        broadcastMediaChanged();
    }

    public synchronized void setBluetoothOn(boolean on) {
        if (on && userWantSpeaker) {
            userWantSpeaker = false;
            audioManager.setSpeakerphoneOn(false);
        }
        userWantBluetooth = on;
        if (bluetoothWrapper != null) {
            bluetoothWrapper.setBluetoothOn(on);
        }
        broadcastMediaChanged();
    }

    /**
     * Back to the defaults after a call: microphone on, earpiece, no Bluetooth.
     */
    public synchronized void resetSettings() {
        userWantMicrophoneMute = false;
        userWantSpeaker = false;
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);
        if (userWantBluetooth && bluetoothWrapper != null) {
            bluetoothWrapper.setBluetoothOn(false);
        }
        userWantBluetooth = false;
        broadcastMediaChanged();
    }

    /**
     * Rings for an incoming call with the ringtone (a content URI; the default ringtone when empty
     * or unknown). Nothing rings during do-not-disturb for calls or in silent mode; in vibrate
     * mode the phone only vibrates.
     */
    public synchronized void startRing(String ringtoneUri, boolean doNotDisturb) {
        if (isRinging) {
            return;
        }
        if (doNotDisturb) {
            Log.log(Log.DEBUG, TAG, "Do not disturb for calls - not ringing");
            return;
        }
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            Log.log(Log.DEBUG, TAG, "Silent mode - not ringing");
            return;
        }
        isRinging = true;
        audioFocusWrapper.focus(true);

        Vibrator vibrator = service.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0));
        }

        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            try {
                Uri uri = TextUtils.isEmpty(ringtoneUri) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : Uri.parse(ringtoneUri);
                ringtone = RingtoneManager.getRingtone(service, uri);
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(service, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                }
                if (ringtone != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ringtone.setLooping(true);
                    }
                    ringtone.play();
                }
            } catch (Exception e) {
                Log.logError(TAG, "startRing", e);
            }
        }
        Log.log(Log.DEBUG, TAG, "Ringing, ringer mode " + ringerMode);
    }

    public synchronized void stopRing() {
        if (ringtone != null) {
            try {
                ringtone.stop();
            } catch (Exception e) {
                Log.logError(TAG, "stopRing", e);
            }
            ringtone = null;
        }
        if (isRinging) {
            Vibrator vibrator = service.getSystemService(Vibrator.class);
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
        isRinging = false;
    }

    /**
     * Stops ringing and gives the audio back: focus and the audio mode from before the call.
     */
    public synchronized void stopRingAndUnfocus() {
        stopRing();
        audioFocusWrapper.unFocus();
        if (isSetAudioMode) {
            audioManager.setMode(savedAudioMode);
            isSetAudioMode = false;
        }
    }

    /**
     * Plays an in-call tone (TONE_CALL_WAITING) once, in the call's stream; other values are
     * ignored.
     */
    public synchronized void playInCallTone(int tone) {
        if (tone != TONE_CALL_WAITING) {
            return;
        }
        try {
            boolean bluetoothOn = bluetoothWrapper != null && bluetoothWrapper.isBluetoothOn();
            int stream = Compatibility.getInCallStream(bluetoothOn);
            if (inCallToneGenerator != null && inCallToneStream != stream) {
                inCallToneGenerator.release();
                inCallToneGenerator = null;
            }
            if (inCallToneGenerator == null) {
                inCallToneGenerator = new ToneGenerator(stream, ToneGenerator.MAX_VOLUME / 2);
                inCallToneStream = stream;
            }
            inCallToneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING, 1000);
        } catch (RuntimeException e) {
            Log.logError(TAG, "playInCallTone", e);
        }
    }

    @Override
    public void onBluetoothStateChanged(int status) {
        Log.log(Log.DEBUG, TAG, "Bluetooth state " + status);
        synchronized (this) {
            // The headset went away: the call is back on the earpiece.
            if (status == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && userWantBluetooth
                    && bluetoothWrapper != null && !bluetoothWrapper.isBluetoothOn()) {
                userWantBluetooth = false;
            }
        }
        broadcastMediaChanged();
    }

    private void broadcastMediaChanged() {
        Intent intent = new Intent(SipManager.ACTION_SIP_MEDIA_CHANGED);
        // Limited to this app, as the call state broadcasts are.
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }
}
