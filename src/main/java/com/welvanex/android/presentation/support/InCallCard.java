package com.welvanex.android.presentation.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.welvanex.android.controller.onCallActionListener;
import com.welvanex.android.databinding.InCallCardBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.MediaState;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.util.CallsUtils;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

/**
 * The card of the call screen (layout in_call_card): who is called, the call state and timer, the
 * end button, the call options (mute, keypad, speaker, hold, add call, Bluetooth, message) and
 * the DTMF pad. Taps are handed to the onCallActionListener with the current session; the card
 * shows the session and media state it is given. While attached it listens for Bluetooth audio
 * and headset changes and asks for a media state update when they happen.
 */
public class InCallCard extends FrameLayout implements Dialpad.OnDialKeyListener {

    private static final String TAG = "InCallCard";

    /**
     * Taps on the pad are short presses.
     */
    private static final int SHORT_PRESS = 1;

    private final InCallCardBinding binding;
    private onCallActionListener onTriggerListener;
    private SipCallSession callSession;
    private MediaState mediaState;
    private boolean receiversRegistered = false;

    private final BroadcastReceiver audioRouteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.DEBUG, TAG, "Audio route changed: " + intent.getAction());
            dispatch(onCallActionListener.UPDATE_MEDIA_STATE);
        }
    };

    public InCallCard(Context context) {
        this(context, null);
    }

    public InCallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = InCallCardBinding.inflate(LayoutInflater.from(context), this, true);
        initButtons();
    }

    private void initButtons() {
        binding.endButton.setOnClickListener(v -> {
            // An incoming call not answered yet is declined; any other is hung up.
            boolean unanswered = callSession != null && callSession.isIncoming() && !callSession.isOngoing();
            dispatch(unanswered ? onCallActionListener.REJECT_CALL : onCallActionListener.TERMINATE_CALL);
        });
        binding.imgbtnMute.setOnClickListener(v -> dispatch(mediaState != null && mediaState.isMicrophoneMute
                ? onCallActionListener.MUTE_OFF : onCallActionListener.MUTE_ON));
        binding.imgbtnSpeaker.setOnClickListener(v -> dispatch(mediaState != null && mediaState.isSpeakerphoneOn
                ? onCallActionListener.SPEAKER_OFF : onCallActionListener.SPEAKER_ON));
        binding.imgbtnBluetooth.setOnClickListener(v -> dispatch(mediaState != null && mediaState.isBluetoothScoOn
                ? onCallActionListener.BLUETOOTH_OFF : onCallActionListener.BLUETOOTH_ON));
        binding.imgbtnPhone.setOnClickListener(v -> dispatch(onCallActionListener.TOGGLE_HOLD));
        binding.imgbtnAddCall.setOnClickListener(v -> dispatch(onCallActionListener.ADD_CALL));
        binding.imgbtnMessage.setOnClickListener(v -> dispatch(onCallActionListener.ADD_MESSAGE));
        binding.imgbtnKeypad.setOnClickListener(v -> {
            showDialpad(true);
            dispatch(onCallActionListener.DTMF_DISPLAY);
        });
        binding.hideKeypadButton.setOnClickListener(v -> showDialpad(false));
        binding.dialPad.setOnDialKeyListener(this);
        showDialpad(false);
    }

    public void setOnTriggerListener(onCallActionListener listener) {
        onTriggerListener = listener;
    }

    public void setDisplayNamenNumber(String displayName, String displayNumber) {
        binding.contactNameDisplayName.setText(displayName);
        binding.contactNumber.setText(displayNumber);
        binding.contactNumber.setVisibility(TextUtils.isEmpty(displayNumber) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the state of the call. The timer runs while the call is confirmed; hold and the pad
     * need a confirmed call, and the hold key shows as selected while the call is held here.
     */
    public void setCallState(SipCallSession session) {
        callSession = session;
        if (session == null) {
            return;
        }
        int state = session.getCallState();
        binding.callStatusText.setText(CallsUtils.getStringCallState(session, getContext()));

        boolean confirmed = state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        if (confirmed) {
            binding.elapsedTime.setBase(session.getConnectStart());
            binding.elapsedTime.setVisibility(View.VISIBLE);
            binding.elapsedTime.start();
        } else {
            binding.elapsedTime.stop();
            if (state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                binding.elapsedTime.setVisibility(View.GONE);
            }
        }
        binding.imgbtnPhone.setEnabled(confirmed);
        binding.imgbtnPhone.setSelected(session.getMediaStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD);
        binding.imgbtnKeypad.setEnabled(confirmed);
        if (!confirmed) {
            showDialpad(false);
        }
    }

    /**
     * Shows which of mute, speaker and Bluetooth are on (selected) and which can be used.
     */
    public void setMediaState(MediaState state) {
        mediaState = state;
        if (state == null) {
            return;
        }
        binding.imgbtnMute.setSelected(state.isMicrophoneMute);
        binding.imgbtnMute.setEnabled(state.canMicrophoneMute);
        binding.imgbtnSpeaker.setSelected(state.isSpeakerphoneOn);
        binding.imgbtnSpeaker.setEnabled(state.canSpeakerphoneOn);
        binding.imgbtnBluetooth.setSelected(state.isBluetoothScoOn);
        binding.imgbtnBluetooth.setEnabled(state.canBluetoothSco);
    }

    /**
     * A key of the pad: shown in the digits line and sent on as DTMF.
     */
    @Override
    public void onTrigger(int keyCode, int dialTone) {
        binding.digitsText.append(String.valueOf(keyChar(keyCode)));
        if (onTriggerListener != null) {
            onTriggerListener.OnDtmf(keyCode, dialTone, SHORT_PRESS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiversRegistered) {
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
            ContextCompat.registerReceiver(getContext(), audioRouteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiversRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterReceivers();
        super.onDetachedFromWindow();
    }

    public void unregisterReceivers() {
        if (receiversRegistered) {
            receiversRegistered = false;
            try {
                getContext().unregisterReceiver(audioRouteReceiver);
            } catch (IllegalArgumentException e) {
                // Not registered.
            }
        }
    }

    private void showDialpad(boolean show) {
        binding.linearDialpad.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.gridCallOptions.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void dispatch(int action) {
        if (onTriggerListener != null) {
            onTriggerListener.onTrigger(action, callSession);
        }
    }

    private static char keyChar(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_STAR) {
            return '*';
        }
        if (keyCode == KeyEvent.KEYCODE_POUND) {
            return '#';
        }
        return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
    }
}
