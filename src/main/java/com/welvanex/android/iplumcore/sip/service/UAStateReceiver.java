/*
 * Bridges the SIP stack's callbacks to the app: it keeps a per-call session record keyed by call
 * id, tells the registered observer about registration, message and call events, and broadcasts
 * each call change inside the app's own package. Stack callbacks refresh or create the session
 * under the callsList lock, then post call-state and media-state work to a background
 * HandlerThread. That thread launches the call screen, records the start time, handles disconnects
 * and sends the broadcast. A reference-counted wake lock is held around each event, and a second,
 * non-counted lock spans an ongoing call. initService must run before any callback, since the
 * handler, locks and helper it sets are dereferenced without checks, and stopService tears them
 * down.
 */
package com.welvanex.android.iplumcore.sip.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import com.welvanex.android.iplumcore.WelvaNexCore;
import com.welvanex.android.iplumcore.constant.HeadsetAction;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.WelvaNexObserver;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.api.SipCallSessionImpl;
import com.welvanex.android.iplumcore.sip.entity.PlumBuddy;
import com.welvanex.android.iplumcore.sip.entity.PlumCall;
import com.welvanex.android.iplumcore.sip.media.MediaManager;
import com.welvanex.android.iplumcore.sip.utils.Threading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.OnTransportStateParam;
import org.pjsip.pjsua2.TimeVal;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class UAStateReceiver implements ISipNotifier {

    /**
     * Minimum gap in milliseconds between two launchCallHandler announcements; requests arriving
     * sooner are dropped.
     */
    static final long LAUNCH_TRIGGER_DELAY = 2000l;

    private static final String TAG = "UAStateReceiver";

    private SipServiceHelper sipServiceHelper;

    private HandlerThread handlerThread;
    private WorkerHandler msgHandler;
    /**
     * Runs call-state and media-state work off the stack's callback thread. It holds the receiver
     * weakly, so a queued message never keeps it alive; messages that arrive after collection are
     * dropped.
     */
    private static class WorkerHandler extends Handler {
        WeakReference<UAStateReceiver> reference;
        WorkerHandler(Looper looper, UAStateReceiver myInstance) {
            super(looper);
            reference = new WeakReference<>(myInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            UAStateReceiver instance = reference.get();
            if (instance == null) {
                return;
            }

            // The event lock is held for the whole message so the device stays awake until the
            // broadcast at the end is sent.
            instance.lockCpu();
            switch (msg.what) {
                case ON_CALL_STATE: {
                    SipCallSessionImpl call = (SipCallSessionImpl) msg.obj;
                    if (call != null) {
                        // The state this message was posted for: the shared record may have moved
                        // on since.
                        int state = msg.arg1;
                        Log.log(Log.DEBUG, TAG, "Handling Call in worker "+ state);
                        switch (state) {
                            // States 1 and 2 announce the call to the observer, throttled by
                            // LAUNCH_TRIGGER_DELAY; 3 and 4 only fall through to the broadcast.
                            case 1:
                            case 2: {
                                instance.launchCallHandler(call);
                                break;
                            }
                            case 3:
                            case 4:
                            case 5: {
                                // Ring and ringback are stopped only on state 5, and only when a
                                // media manager exists.
                                if (instance.sipServiceHelper.mediaManager != null && state == 5) {
                                    instance.sipServiceHelper.mediaManager.stopRing();
                                    instance.sipServiceHelper.stopRingback();
                                }

                                // The zero check keeps the first timestamp: a second state-5
                                // message for the same call leaves the original start time
                                // untouched.
                                if (state == 5 && call.getCallStart() == 0) {
                                    call.setCallStart(System.currentTimeMillis());
                                }
                                break;
                            }
                            case 6: {
                                Log.log(Log.DEBUG, TAG, "> DISCONNECTED "+ state);
                                // Order matters: the observer is told first, then the session
                                // applies its own disconnect, then the id is dropped from
                                // callsList. The broadcast below still sends the removed session
                                // object.
                                instance.disconnectCall(call);

                                Log.log(Log.DEBUG, TAG, "Call delete applyDisconnect");
                                call.applyDisconnect();

                                instance.removeCallOnDisconnect(call.getCallId());
                                break;
                            }
                            default:
                                break;
                        }
                        instance.onBroadcastCallState(call);
                    }
                    break;
                }
                case ON_MEDIA_STATE: {
                    // A null obj, for example when updateCallInfo threw in onCallMediaState, sends
                    // nothing.
                    SipCallSessionImpl call = (SipCallSessionImpl) msg.obj;
                    if (call != null) {
                        // The session already carries the media status read from the stack in
                        // updateCallInfo.
                        instance.onBroadcastCallState(call);
                    }
                    break;
                }
                default:
                    break;
            }
            instance.unlockCpu();
        }
    }


    /**
     * Message codes for WorkerHandler; arg1 of ON_CALL_STATE carries the state to act on.
     */
    static private final int ON_CALL_STATE = 2;
    static private final int ON_MEDIA_STATE = 3;

    /**
     * eventLock is reference counted, so every lockCpu needs its own unlockCpu. ongoingCallLock is
     * not counted, so one release frees it however often it was acquired.
     */
    private PowerManager.WakeLock eventLock, ongoingCallLock;
    private long lastLaunchCallHandler = 0l;
    private WelvaNexObserver listener;
    private int mPreferedHeadsetAction;
    /**
     * Tracks acquisitions only for the unlock log line. A timed-out acquisition is not subtracted,
     * so the count can drift from the lock's real state.
     */
    private int eventLockCount = 0;

    public void setListener(WelvaNexObserver listener) {
        this.listener = listener;
    }


    /**
     * Lock the CPU only when an event is received from the stack.
     * The lock is taken with a 10 minute timeout so it is released
     * even if the matching unlock never happens.
     */
    private void lockCpu() {
        if (eventLock != null) {
            eventLock.acquire(600000);
            eventLockCount++;
        }
    }

    /**
     * Try to release the CPU. This may not be really effective, because
     * system may leave us wake for a bit longer time.
     */
    private void unlockCpu() {
        // The isHeld check avoids releasing an unheld reference-counted lock, which Android
        // rejects with an exception.
        if (eventLock != null && eventLock.isHeld()) {
            eventLock.release();
            eventLockCount--;
            Log.log(Log.DEBUG, TAG, "> UNLOCK CPU " + eventLockCount);
        }
    }


    /**
     * Sets up the wake locks and the asynchronous worker thread
     */
    void initService(SipServiceHelper sipServiceHelper) {
        // Safe to call again: each resource is created only while its field is null. The observer
        // is re-read from WelvaNexCore on every call, replacing one set through setListener.
        this.sipServiceHelper = sipServiceHelper;
        listener = WelvaNexCore.getWelvaNexObserver();
        if (eventLock == null) {
            PowerManager powerManager = (PowerManager) SipServiceHelper.service.getSystemService(Context.POWER_SERVICE);
            eventLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "welvanex:inEventLock");
            eventLock.setReferenceCounted(true);
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("UAStateAsyncWorker");
            handlerThread.start();
        }
        if (msgHandler == null) {
            // The handler binds to the thread's looper, so the thread must be started first;
            // getLooper blocks until that looper exists.
            msgHandler = new WorkerHandler(handlerThread.getLooper(), this);
        }

        if (ongoingCallLock == null) {
            PowerManager powerManager = (PowerManager) SipServiceHelper.service.getSystemService(Context.POWER_SERVICE);
            ongoingCallLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "welvanex:ongoingCallLock");
            ongoingCallLock.setReferenceCounted(false);
        }
    }

    /**
     * Stops the worker thread and releases the wake locks
     */
    void stopService() {
        // Nulling the fields lets a later initService build a fresh thread and handler instead of
        // reusing the stopped ones.
        Threading.stopHandlerThread(handlerThread, true);
        handlerThread = null;
        msgHandler = null;

        // Make sure we have no leaking wake lock
        if (eventLock != null) {
            // Each release drops one reference, so looping until isHeld is false clears every
            // outstanding lockCpu at once.
            while (eventLock.isHeld()) {
                eventLock.release();
            }
        }

        if (ongoingCallLock != null && ongoingCallLock.isHeld()) {
            ongoingCallLock.release();
        }
    }

    @Override
    public void notifyRegState(OnRegStateParam prm, int isoDate) {
        try {
            sipServiceHelper.onSipRegistrationStatusChanged(prm, isoDate);

            try {
                if (listener != null) {
                    Log.log(Log.DEBUG, TAG, "notifyRegState - call listener.onRegistrationStateChange");
                    listener.onRegistrationStateChange(prm.getCode());
                } else {
                    Log.log(Log.DEBUG, TAG, "notifyRegState - listener is null");
                }
            } catch (RemoteException e1) {
                Log.logError(TAG, "notifyRegState", e1);
            }

        } catch (Exception e) {
            Log.logError(TAG, "notifyRegState", e);
        }
    }

    @Override
    public void notifyBuddyState(PlumBuddy plumBuddy) {
    }

    @Override
    public void onTransportStateChanged(OnTransportStateParam prm) {
        try {
            sipServiceHelper.onTransportStateChanged(prm);
        } catch (Exception e) {
            Log.logError(TAG, "onTransportStateChanged", e);
        }
    }

    @Override
    public void notifyIncomingInstantMessage(OnInstantMessageParam param) {
        try {
            if (listener != null) {
                listener.onNewMessage(param.getFromUri(), param.getMsgBody(), SipManager.MESSAGE_TYPE_INBOX);
            } else {
                Log.log(Log.DEBUG, TAG, "sip listener is not initialized");
            }
        } catch (RemoteException e1) {
            Log.logError(TAG, "notifyIncomingInstantMessage", e1);
        }
    }

    @Override
    public void onInstantMessageStatus(OnInstantMessageStatusParam param) {
        int messageType;
        // Codes 200 and 202 mark the message as sent; any other code, e.g. 408 or 486, reports it
        // as failed to the observer.
        switch (param.getCode()) {
            case 200:
            case 202:
                messageType = SipManager.MESSAGE_TYPE_SENT;
                break;
            default:
                messageType = SipManager.MESSAGE_TYPE_FAILED;
                break;
        }

        String recipient = param.getToUri();
        String message = param.getMsgBody();

        Log.log(Log.INFO, TAG, "onInstantMessageStatus: recipient = " + recipient);
        Log.log(Log.INFO, TAG, "onInstantMessageStatus: message = " + message);

        try {
            if (listener != null) {
                listener.onNewMessage(recipient, message, messageType);
            } else {
                Log.log(Log.DEBUG, TAG, "sip listener is not initialized");
            }
        } catch (RemoteException e1) {
            Log.logError(TAG, "onInstantMessageStatus", e1);
        }
    }

    @Override
    public void notifyIncomingCall(PlumCall call) {
        lockCpu();
        // Reject call if has ongoing call
        if (sipServiceHelper != null && SipServiceHelper.service != null) {
            Log.log(Log.INFO, TAG, "service not null");
            SipCallSessionImpl[] currentCalls = getCalls();
            if (currentCalls != null) {
                Log.log(Log.INFO, TAG, "current calls not null");
                Log.log(Log.INFO, TAG, "current calls count = " + currentCalls.length);
                for (SipCallSessionImpl existingCall : currentCalls) {
                    Log.log(Log.INFO, TAG, "existing call state = " + existingCall.getCallState());
                    if (!existingCall.isAfterEnded()) {
                        // The id comparison keeps a repeat notification for the same call from
                        // rejecting itself.
                        if (existingCall.getCallId() != call.getId()) {
                            rejectCall(call);
                            // No unlock here: rejectCall releases the event lock taken at the top
                            // of this method.
                            return;
                        }
                    }
                }
            }
        }

        try {
            SipCallSessionImpl callInfo = updateCallInfo(call);

            // The isHeld check only skips a needless acquire; the lock is not counted, so a second
            // acquire would not need a second release.
            if (!ongoingCallLock.isHeld()) {
                ongoingCallLock.acquire();
            }
            callInfo.setIncoming(true);

            MediaManager mediaManager = sipServiceHelper.mediaManager;
            launchCallHandler(callInfo);
        } catch (Exception e1) {
            Log.logError(TAG, "notifyIncomingCall", e1);
        } finally {
            unlockCpu();
        }
    }

    /**
     * Reject call as busy
     */
    private void rejectCall(PlumCall existingCall) {
        if (existingCall != null) {
            CallOpParam prm = new CallOpParam();
            // 486 is the SIP Busy Here response, sent as the hangup status.
            prm.setStatusCode(486);
            try {
                existingCall.hangup(prm);
            } catch (Exception e) {
                Log.logError(TAG, "notifyIncomingCall callHangup", e);
            }
        }
        // Pairs with the lockCpu in notifyIncomingCall, which returns right after calling this.
        unlockCpu();
    }

    @Override
    public void notifyCallState(PlumCall call, int callId, int state, int lastReason) {
        lockCpu();
        try {
            SipCallSessionImpl callInfo;
            synchronized (callsList) {
                callInfo = callsList.get(callId);
            }
            if (call != null) {
                Log.log(Log.INFO, TAG, "Plum call is not null");
                callInfo = updateCallInfo(call);

                if (!callInfo.isIncoming()) {
                    // Ringback starts only for a call not flagged incoming whose role is 0, whose
                    // last status is 180 and whose media status is 0, the none status that
                    // updateSipSessionCallFromPlumCall sets when no audio stream is reported.
                    if (callInfo.getRole() == 0) {
                        // Outgoing call ringing (180) with no media yet
                        if (callInfo.getLastStatusCode() == 180 && callInfo.getMediaStatus() == 0) {
                            Log.log(Log.INFO, TAG, "need to start ringback tone");
                            sipServiceHelper.startRingback();
                        }
                    }
                }
            } else {
                Log.log(Log.INFO, TAG, "Plum call is null...disconnect");
                // Call does not exist any longer
                if (callInfo != null) {
                    // With no stack call, the passed state is written into the stored session so
                    // the worker acts on it.
                    callInfo.setCallState(state);
                }
            }
            if (state == 6) {
                // The reason passed by the stack replaces whatever status code the refresh stored.
                if (callInfo != null)
                    callInfo.setLastStatusCode(lastReason);


                sipServiceHelper.stopRingback();

                if (sipServiceHelper.mediaManager != null) {
                    sipServiceHelper.mediaManager.resetSettings();
                    sipServiceHelper.mediaManager.stopRingAndUnfocus();
                }

                // ongoingCallLock is not counted, so this single release frees it even after
                // several acquires.
                if (ongoingCallLock != null && ongoingCallLock.isHeld()) {
                    ongoingCallLock.release();
                }
            }

            // arg1 prefers the session's refreshed state; without a session it falls back to the
            // passed state. For example, an unknown id with state 6 posts arg1 6 with a null obj,
            // which the worker skips.
            msgHandler.sendMessage(msgHandler.obtainMessage(ON_CALL_STATE, callInfo == null ? state : callInfo.getCallState(), 0, callInfo));

        } catch (Exception e) {
            Log.logError(TAG, "notifyCallState", e);
        }
        unlockCpu();
    }

    /**
     * Calls known to this receiver, keyed by call id
     */
    private final SparseArray<SipCallSessionImpl> callsList = new SparseArray<>();

    /**
     * Returns call in progress outgoing or incoming
     *
     * @return call in progress or null
     */
    SipCallSession getActiveCallOngoing() {
        // Returns the first match in ascending call-id order, since SparseArray keeps its keys
        // sorted. The nested lock in getCallInfoFromIndex is the same monitor, and Java monitors
        // are re-entrant.
        synchronized (callsList) {
            for (int i = 0; i < callsList.size(); i++) {
                SipCallSession callInfo = getCallInfoFromIndex(i);
                if (callInfo != null && callInfo.isActive() && callInfo.isOngoing()) {
                    return callInfo;
                }
            }
        }
        return null;
    }

    /**
     * Remove a single call from the calls list
     */
    void removeCallOnDisconnect(int callId) {
        // An id that is not stored leaves the list unchanged.
        synchronized (callsList) {
            if (callsList != null) {
                if (callsList.size() > 0) {
                    if (callsList.get(callId) != null) {
                        callsList.remove(callId);
                    }
                }
            }
        }
    }

    /**
     * Get or create if needed the call info wrapper
     */
    private SipCallSessionImpl updateCallInfo(PlumCall call) {
        // Get-or-create runs under the list lock, including the stack query, so a concurrent
        // reader never sees a half-refreshed session. If getInfo throws, the session keeps its
        // previous fields but is still attached to the call and stored.
        int id = call.getId();
        synchronized (callsList) {
            Log.log(Log.INFO, TAG, "updateCallInfo Call : callId " + id);
            SipCallSessionImpl callInfo = callsList.get(id);
            if (callInfo == null) {
                Log.log(Log.INFO, TAG, "Creating new call item for id  " + id);
                callInfo = new SipCallSessionImpl();
                callInfo.setCallId(id);
            }
            callInfo.setSipCall(call);
            try {
                CallInfo ci = call.getInfo();
                updateSipSessionCallFromPlumCall(callInfo, ci);
            } catch (Exception e) {
                Log.logError(TAG, "updateCallInfo getcallinfo", e);
            }
            callsList.put(id, callInfo);
            Log.log(Log.INFO, TAG, "Items in the List  " + callsList);
            return callInfo;
        }
    }

    /**
     * Retrives information from the PLUM call to the callInfo sip session object
     */
    private void updateSipSessionCallFromPlumCall(SipCallSessionImpl callInfo, CallInfo info) {
        try {
            if (info != null) {
                Log.log(Log.INFO, TAG, "Role Setting = " + info.getRole());
                callInfo.setRole(info.getRole());
                Log.log(Log.INFO, TAG, "call id = " + info.getId());
                // Overwrites the id set at creation with the stack's own id for the call.
                callInfo.setCallId(info.getId());
                Log.log(Log.INFO, TAG, "call id string = " + info.getCallIdString());
                callInfo.setCallIdString(info.getCallIdString());
                // A call in state 0 whose role is 1 is stored as state 2, so the worker treats it
                // like the other launch states.
                if (info.getState() == 0 && info.getRole() == 1) {
                    callInfo.setCallState(2);
                } else {
                    callInfo.setCallState(info.getState());
                }
                callInfo.setRemoteContact(info.getRemoteUri());
                // The media status is that of the call's audio stream; none before negotiation.
                int mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
                CallMediaInfoVector media = info.getMedia();
                // If several audio streams are reported, the last one's status wins; with none,
                // the status stays at none.
                for (int i = 0; i < media.size(); i++) {
                    if (media.get(i).getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO) {
                        mediaStatus = media.get(i).getStatus();
                    }
                }
                callInfo.setMediaStatus(mediaStatus);

                TimeVal tv = info.getConnectDuration();
                // Converts the connect duration into a start point on the elapsed-realtime clock.
                // For example, 50000 ms now with 12 s 300 ms connected gives 50000 - 12000 - 300 =
                // 37700.
                callInfo.setConnectStart(SystemClock.elapsedRealtime() - (tv.getSec() * 1000) - tv.getMsec());

                int lastStatus = info.getState();
                Log.log(Log.DEBUG, TAG, "updateSipSessionCallFromPlumCall callInfo.getState() Last status code is " + lastStatus);
                // In state 1 the state value itself is stored as the last status. Otherwise the
                // stack's last status code replaces it, and if that lookup throws
                // IllegalArgumentException the state value stays.
                if (lastStatus != 1) {
                    try {
                        lastStatus = info.getLastStatusCode();
                        Log.log(Log.DEBUG, TAG, "updateSipSessionCallFromPlumCall callInfo.getLastStatusCode() Last status code is " + lastStatus);
                    } catch (IllegalArgumentException e) {
                    }
                }

                callInfo.setLastStatusCode(lastStatus);
                Log.log(Log.DEBUG, TAG, "updateSipSessionCallFromPlumCall final Last status code is " + lastStatus);
            } else {
                Log.log(Log.DEBUG, TAG, "Call does not exist in the stack - assume it has been disconnected");
                // A missing stack record is stored as state 6, which the worker handles as a
                // disconnect.
                callInfo.setCallState(6);
            }
        }catch (Exception e){
            Log.logError(TAG, "updateSipSessionCallFromPlumCall", e);
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm, PlumCall call) {
        Log.log(Log.INFO, TAG, "onCallMediaState");
        lockCpu();

        sipServiceHelper.stopRingback();
        if (sipServiceHelper.mediaManager != null) {
            sipServiceHelper.mediaManager.stopRing();
        }

        try {
            SipCallSessionImpl callInfo = updateCallInfo(call);
            msgHandler.sendMessage(msgHandler.obtainMessage(ON_MEDIA_STATE, callInfo));

        } catch (Exception e1) {
            Log.logError(TAG, "onCallMediaState", e1);
        }
        unlockCpu();
    }


    private void onBroadcastCallState(SipCallSession callInfo) {
        Intent intent = new Intent("com.welvanex.android.service.CALL_CHANGED");
        intent.putExtra("call_info", callInfo);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(WelvaNexCore.getAppContext().getPackageName());
        SipServiceHelper.service.sendBroadcast(intent);
    }

    // Expose API in the service

    /**
     * Get a snapshot of all managed calls.
     *
     * @return the list of current managed calls.
     */
    public SipCallSessionImpl[] getCalls() {
        // The array is new on each call, but its entries are the live session objects, not copies.
        // An empty list yields an empty array.
        synchronized (callsList) {
            if (callsList != null) {
                Log.log(Log.INFO, TAG, "callsList not null");
                Log.log(Log.INFO, TAG, "callsList count = " + callsList.size());
                List<SipCallSessionImpl> wrappedList = new ArrayList<SipCallSessionImpl>();
                for (int i = 0; i < callsList.size(); i++) {
                    int key =  callsList.keyAt(i);
                    SipCallSessionImpl callInfo = getCallInfo(key);
                    Log.log(Log.INFO, TAG, "getting call for callid = " + key);
                    if (callInfo != null) {
                        Log.log(Log.INFO, TAG, "getting call for index = " + i + "; callinfo not null");
                        wrappedList.add(callInfo);
                    }
                }
                return wrappedList.toArray(new SipCallSessionImpl[wrappedList.size()]);
            } else {
                return new SipCallSessionImpl[0];
            }
        }
    }

    SipCallSessionImpl getCallInfo(Integer callID) {
        synchronized (callsList) {
            // Returns null when the id is not stored.
            return callsList.get(callID, null);
        }
    }

    /**
     * The index must lie between 0 and size() - 1; callers loop within those bounds while holding
     * the same lock.
     */
    private SipCallSessionImpl getCallInfoFromIndex(Integer index) {
        synchronized (callsList) {
            int idCall = callsList.keyAt(index);
            return callsList.get(idCall, null);
        }
    }

    /**
     * Avoid triggering too much the call screen
     */
    private synchronized void launchCallHandler(SipCallSessionImpl callInfo) {
        // Throttles announcements. For example, with the last launch at 10000 ms, a request at
        // 11500 is ignored because 12000 is not below 11500, while one at 12500 fires and becomes
        // the new mark. The mark advances even when no observer is set or the observer throws.
        long now = SystemClock.elapsedRealtime();
        if (lastLaunchCallHandler + LAUNCH_TRIGGER_DELAY < now) {
            try {
                if (listener != null) {
                    Log.log(Log.DEBUG, TAG, "Announce call activity");
                    listener.onNewCall(callInfo);
                }
                else {
                    Log.log(Log.DEBUG, TAG, "sip listener is not initialized");
                }
            } catch (RemoteException e) {
                Log.logError(TAG, "disconnectCall", e);
            }
            lastLaunchCallHandler = now;
        } else {
            Log.log(Log.DEBUG, TAG, "Ignore extra launch handler");
        }
    }

    /*
     * Get call in progress
     */
    SipCallSessionImpl getActiveCallInProgress() {
        // Unlike getActiveCallOngoing, this only needs isActive, taking the first match in
        // ascending call-id order.
        synchronized (callsList) {
            for (int i = 0; i < callsList.size(); i++) {
                SipCallSessionImpl callInfo = getCallInfoFromIndex(i);
                if (callInfo != null && callInfo.isActive()) {
                    return callInfo;
                }
            }
            return null;
        }
    }

    /*
     * service reconfiguration
     */
    public void reconfigure(Context context) {
        // Cached so the headset runnable can read the preference without reloading settings.
        mPreferedHeadsetAction = WelvaNexCore.getSettings().getHeadsetAction();
        if (mPreferedHeadsetAction == HeadsetAction.CLEAR_CALL) {
            mPreferedHeadsetAction = HeadsetAction.CLEAR_CALL;
        }
    }

    /**
     * Returns true whenever the active session is in states 1 to 5, even if no helper or service
     * is available to act. An incoming call in state 2 or 3 is answered; any other case in that
     * range gets the preferred headset action. The work runs on the service executor, not the
     * caller's thread.
     */
    public boolean handleHeadsetButton() {
        Log.log(Log.DEBUG, TAG, "handleHeadsetButton");
        SipCallSession call = getActiveCallInProgress();
        if (call != null) {
            int state = call.getCallState();
            if (call.isIncoming()
                && (state == 2 || state == 3)) {
                // Answer the call !
                if (sipServiceHelper != null && SipServiceHelper.service != null) {
                    SipServiceHelper.service.getExecutor().execute(new SipService.SipRunnable() {
                        @Override
                        protected void doRun() {
                            sipServiceHelper.callAnswer(call.getCallId());
                        }
                    });
                }
                return true;

            } else if (state == 2 || state == 3
                       || state == 1 || state == 5
                       || state == 4) {

                if (sipServiceHelper != null && SipServiceHelper.service != null) {
                    SipServiceHelper.service.getExecutor().execute(new SipService.SipRunnable() {
                        @Override
                        protected void doRun() {
                            // The preference is read when the runnable runs, so a reconfigure in
                            // between changes the action taken.
                            if (mPreferedHeadsetAction == HeadsetAction.CLEAR_CALL) {
                                sipServiceHelper.callHangup(call.getCallId());

                            } else if (mPreferedHeadsetAction == HeadsetAction.HOLD) {
                                sipServiceHelper.callHold(call.getCallId());

                            } else if (mPreferedHeadsetAction == HeadsetAction.MUTE) {
                                sipServiceHelper.mediaManager.toggleMute();
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handle a simple disconnected state
     * We should just disconnect call given in parameter plus clear stop ring
     */
    synchronized void disconnectCall(SipCallSessionImpl call) {

        // Runs on the worker thread just before the session's applyDisconnect. Ringback is stopped
        // here only when a media manager exists.
        if (sipServiceHelper.mediaManager != null) {
            sipServiceHelper.mediaManager.stopRing();
            sipServiceHelper.stopRingback();
        }

        try {
            if (listener != null) {
                listener.onCallDisconnect(call);
            }
        } catch (RemoteException e) {
            Log.logError(TAG, "disconnectCall", e);
        }
    }
}
