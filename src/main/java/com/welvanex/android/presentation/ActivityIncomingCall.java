package com.welvanex.android.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.welvanex.android.common.CallLogItem;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.databinding.LayoutIncomingcallBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.ISipService;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;
import org.pjsip.pjsua2.pjsip_inv_state;

/**
 * Screen of an incoming SIP call (layout_incomingcall): shows the caller and rings until the call
 * is answered, declined or ends. SipUtils opens it with the session ("call_info") and the caller
 * ("call_contact"); the incoming-call notification opens it too, and its answer and decline
 * buttons arrive as the "AcceptCall" and "RejectCall" extras. Opened without a session (from
 * ActivityMain while the incoming-call flag is set), it looks the ringing call up in the service.
 * Answering and declining go through the app's ISipService (SipUtils.service); once the answered
 * call is confirmed, ActivityInCall takes over.
 */
public class ActivityIncomingCall extends WelvaNexActivity {
    private static final String TAG = "ActivityIncomingCall";
    private static final String ACCEPT_CALL = "AcceptCall";
    private static final String REJECT_CALL = "RejectCall";

    private final SettingsManager settingsManager = SettingsManager.getInstance();
    private LayoutIncomingcallBinding binding;
    private SipCallSession callSession;
    private CallLogItem callLogItem;
    private boolean answered = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.setTag(TAG);
        super.onCreate(icicle);
        if (!DeviceUtils.IsTablet()) DeviceUtils.setActivityOrientationPortrait(this);
        Log.log(Log.DEBUG, TAG, "onCreate");
        binding = LayoutIncomingcallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UIUtils.showActivityWhenScreenLocked(this);

        binding.btnOK.setOnClickListener(v -> answer());
        binding.btnCancel.setOnClickListener(v -> reject());

        // Registered before anything is answered, so the confirmation of the answer is not missed.
        ContextCompat.registerReceiver(this, callStateReceiver, new IntentFilter(SipManager.ACTION_SIP_CALL_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        try {
            unregisterReceiver(callStateReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        SipCallSession session = intent.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
        if (session != null) {
            callSession = session;
            callLogItem = intent.getParcelableExtra(SipManager.EXTRA_CALL_CONTACT);
        } else if (callSession == null) {
            callSession = findRingingCall();
        }

        if (callSession == null) {
            Log.log(Log.DEBUG, TAG, "No incoming call");
            close();
            return;
        }
        if (callLogItem == null) {
            callLogItem = SipUtils.getCallLogItem(callSession.getRemoteContact());
        }
        settingsManager.getAppSettings().setIsIncomingCurrentCall(true);
        binding.callFromName.setText(callLogItem.getDisplayName());
        binding.callFrom.setText(callLogItem.getDisplayNumber());

        if (intent.getBooleanExtra(ACCEPT_CALL, false)) {
            answer();
        } else if (intent.getBooleanExtra(REJECT_CALL, false)) {
            reject();
        } else if (!answered) {
            startRinger();
        }
    }

    /**
     * The incoming call the service still has ringing, or null.
     */
    private SipCallSession findRingingCall() {
        ISipService service = SipUtils.service;
        if (service != null) {
            try {
                for (SipCallSession call : service.getCalls()) {
                    if (call.isIncoming() && call.isActive() && !call.isOngoing()) {
                        return call;
                    }
                }
            } catch (RemoteException e) {
                Log.logError(TAG, "findRingingCall", e);
            }
        }
        return null;
    }

    private void startRinger() {
        ISipService service = SipUtils.service;
        if (service != null) {
            try {
                service.startRinger();
            } catch (RemoteException e) {
                Log.logError(TAG, "startRinger", e);
            }
        }
    }

    /**
     * Answers the call; ActivityInCall opens when the stack reports it confirmed.
     */
    private void answer() {
        if (answered || callSession == null) {
            return;
        }
        ISipService service = SipUtils.service;
        if (service == null) {
            Log.log(Log.WARN, TAG, "answer: SIP service not bound");
            return;
        }
        try {
            Log.log(Log.DEBUG, TAG, "answer call " + callSession.getCallId());
            service.answer(callSession.getCallId());
            answered = true;
        } catch (RemoteException e) {
            Log.logError(TAG, "answer", e);
            return;
        }
        SipUtils.stopRinger();
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL);
        binding.btnOK.setEnabled(false);
    }

    /**
     * Declines the call (the service answers an unanswered call with 603) and closes.
     */
    private void reject() {
        SipUtils.stopRinger();
        if (callSession != null) {
            Log.log(Log.DEBUG, TAG, "reject call " + callSession.getCallId());
            SipUtils.callHangup(callSession.getCallId());
        }
        close();
    }

    private void openInCall() {
        AppPasswordUtils.showAppPasswordDialog(false);
        Intent intent = new Intent(this, ActivityInCall.class);
        intent.putExtra(SipManager.EXTRA_CALL_INFO, callSession);
        intent.putExtra(SipManager.EXTRA_CALL_CONTACT, callLogItem);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        settingsManager.getAppSettings().setIsIncomingCurrentCall(false);
        finish();
    }

    private void close() {
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL);
        settingsManager.getAppSettings().setIsIncomingCurrentCall(false);
        finish();
    }

    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SipCallSession callInfo = intent.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
            // Only this screen's call matters.
            if (callInfo == null || callSession == null || callInfo.getCallId() != callSession.getCallId()) {
                return;
            }
            callSession = callInfo;
            int state = callInfo.getCallState();
            Log.log(Log.DEBUG, TAG, "call state " + state);
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // Ended: declined elsewhere, or the caller gave up.
                close();
            } else if (answered && state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                openInCall();
            }
        }
    };
}
