/*
 * Subclasses the pjsua2 call to log each state change, forward it to the state receiver, and free
 * the call once it disconnects. It also connects active audio to the sound device when media state
 * changes. After a disconnect the receiver gets null instead of this object, because delete() runs
 * right after the notification.
 */
package com.welvanex.android.iplumcore.sip.entity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class PlumCall extends Call {

    public static String TAG = "PlumCall";

    /**
     * call_id is the pjsua2 call index; the account passes the id from its incoming-call event.
     */
    public PlumCall(PlumAccount acc, int call_id) {
        super(acc, call_id);
    }


    @Override
    public void onCallState(OnCallStateParam prm) {
        // Any exception from getInfo or the receiver is logged and swallowed, so this callback
        // never throws back into pjsua2.
        try {
            Log.log(Log.INFO, TAG, "Plum call : Got CallState");

            CallInfo ci = getInfo();

            Log.log(Log.INFO, TAG, "Call State getState = " + ci.getState());
            Log.log(Log.INFO, TAG, "Call State getState = " + ci.getState());

            Log.log(Log.INFO, TAG, "Call State getStateText = " + ci.getStateText());
            // Stays 0 while the call is in CALLING state; otherwise it holds the last SIP status
            // code, e.g. 200 once answered.
            int lastStatusCode = 0;
            if (getInfo().getState() != pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                lastStatusCode = ci.getLastStatusCode();
                Log.log(Log.INFO, TAG, "Call State getLastStatusCode = " + ci.getLastStatusCode());
                Log.log(Log.INFO, TAG, "Call State getLastStatusCode = " + ci.getLastStatusCode());
            }
            Log.log(Log.INFO, TAG, "Call State getRole = " + ci.getRole());
            Log.log(Log.INFO, TAG, "Call State getRole = " + ci.getRole());


            if (SipServiceHelper.getUAStateReceiver() != null) {
                // On DISCONNECTED the receiver still gets the id, state and status code, but null
                // for the call object, since that object is deleted just below.
                if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    SipServiceHelper.getUAStateReceiver().notifyCallState(null, getId(), ci.getState(), lastStatusCode);
                } else {
                    SipServiceHelper.getUAStateReceiver().notifyCallState(this, getId(), ci.getState(), lastStatusCode);
                }
            }

            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                Log.log(Log.INFO, TAG, "Call disconnect");
                // Delete the call
                Log.log(Log.INFO, TAG, "Call delete");
                // Runs after the notification and releases the native call; this object must not
                // be used afterwards.
                delete();
            }
        } catch (Exception e) {
            Log.logError(TAG, "onCallState error", e);
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        Log.log(Log.INFO, TAG, "Plum call : Got MediaState");
        // The receiver is told before the audio routing below runs.
        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().onCallMediaState(prm, this);
        }

        // Connect the call to sound device
        CallInfo ci = null;
        // Without CallInfo the media list is unknown, so routing is skipped.
        try {
            ci = getInfo();
        } catch (Exception e) {
            Log.logError(TAG, "onCallMediaState getInfo", e);
            return;
        }
        Endpoint ep = SipServiceHelper.getEndpoint();
        if (ep != null) {
            CallMediaInfoVector cmiv = ci.getMedia();
            // The loop index doubles as the media index for getMedia(i), matching the position in
            // ci.getMedia().
            for (int i = 0; i < cmiv.size(); i++) {
                CallMediaInfo cmi = cmiv.get(i);
                // Only audio that is active or on remote hold is routed; inactive or locally held
                // audio and any non-audio media are left alone.
                if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                        (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                                cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {

                    AudioMedia aud_med = AudioMedia.typecastFromMedia(getMedia(i));

                    try {
                        // Connects the capture device to the call's audio, then the call's audio
                        // to the playback device, giving two-way sound; a failure is logged and
                        // the loop goes on to the next media.
                        ep.audDevManager().getCaptureDevMedia().startTransmit(aud_med);
                        if (aud_med != null)
                            aud_med.startTransmit(ep.audDevManager().getPlaybackDevMedia());
                    } catch (Exception e) {
                        Log.logError(TAG, "onCallMediaState", e);
                    }
                }
            }
        }
    }
}
