/*
 * Runs the screen for one call session that arrives in the launching intent. onCreate binds
 * SipService, asks it to run in the foreground with an ongoing-call notification, and sets up a
 * wake lock, the proximity sensor and DTMF feedback. It also registers one receiver for call,
 * media and no-connectivity broadcasts and marks the call as ongoing in app settings. Call-change
 * broadcasts for the same call id replace initialSession and rerun UpdateUIFromCallRunnable, which
 * holds the wake lock in states 1 to 4 and quits on 0 or 6. Card actions reach onTrigger and are
 * forwarded to the bound service, and quit tears everything down and finishes, wrapping the steps
 * that can fail in try blocks.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.CallLogItem;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.onCallActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.ISipService;
import com.welvanex.android.iplumcore.sip.api.MediaState;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.service.SipService;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.CallProximitySensor;
import com.welvanex.android.presentation.support.DTMFToneGenerator;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.InCallCard;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.CallsUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;

import java.util.Arrays;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class ActivityInCall extends WelvaNexActivity implements onCallActionListener {
    /**
     * Request code shared by the contact picker and the messages screen; onActivityResult only
     * logs it and does not pass it on.
     */
    private static final int PICKUP_SIP_URI_SHOW_CALL = 2;
    private static final String CALL_ID = "call_id";
    private static final String TAG ="ActivityInCall";

    private final SettingsManager settingsManager = SettingsManager.getInstance();
    /**
     * Set once a hangup has been sent, so the user-hangup path and the no-connectivity path do not
     * both send one.
     */
    private boolean hangupCallStatus = false;
    private CallLogItem callLogItem;
    private InCallCard incallCard;
    private Context context;
    private ISipService service;
    private MediaState lastMediaState;
    private CallProximitySensor proximitySensor;
    /**
     * Call state from the previous UI update, -1 before the first; it tells whether a call ended
     * while still in the calling state.
     */
    private int lastState;
    private PowerManager.WakeLock wakeLock;
    private DTMFToneGenerator dtmfToneGenerator;
    /**
     * Creation time in milliseconds; onDestroy compares against it to spot a screen that closed
     * within one second.
     */
    private long timeCheck;
    /**
     * Session from the intent, replaced by each CALL_CHANGED broadcast with the same call id;
     * every hangup, DTMF and lookup uses its call id.
     */
    private SipCallSession initialSession;
    /**
     * Set when the call ended straight from the calling state, so onDestroy shows the disconnect
     * message.
     */
    private boolean showError=false;


    @Override
    public void onCreate(Bundle icicle) {
        super.setTag(TAG);
        super.onCreate(icicle);
        if (!DeviceUtils.IsTablet()) DeviceUtils.setActivityOrientationPortrait(this);
        Log.log(Log.DEBUG, TAG, "onCreate");
        timeCheck = System.currentTimeMillis();
        context = this;
        setContentView(R.layout.in_call_main);
        showError=false;
        lastState = -1;

        initialSession = getIntent().getParcelableExtra("call_info");
        callLogItem = getIntent().getParcelableExtra("call_contact");

        incallCard = findViewById(R.id.inCallCard);
        // On screens larger than the large size class the card becomes a square half the longer
        // side; a 1920 by 1200 screen gives a 960 by 960 card.
        if (DeviceUtils.GetScreenConfig(context) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int width = DeviceUtils.GetCurrentScreenWidth(context);
            int height = DeviceUtils.GetCurrentScreenHeight(context);
            int transcientSize;
            if (width > height) {
                transcientSize = width / 2;
            } else {
                transcientSize = height / 2;
            }
            incallCard.getLayoutParams().height = transcientSize;
            incallCard.getLayoutParams().width = transcientSize;
        }

        // Without a session there is nothing to show; quit runs with no service bound and the
        // activity finishes before anything else is set up.
        if (initialSession == null) {
            quit();
            return;
        }

        // Bind to service
        Log.log(Log.DEBUG, TAG, "Bind Sip Service");
        Intent serviceIntent = new Intent(this, SipService.class);
        // Binding completes asynchronously, so service stays null until onServiceConnected and
        // every later use of it checks for null.
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);


        // Promote the service to foreground
        Log.log(Log.DEBUG, TAG, "Promote Sip Service to foreground");
        Intent foregroundServiceIntent = new Intent(ActivityInCall.this, SipService.class);
        android.app.Notification notification = NotificationUtils.getOngoingCallServiceNotification(ActivityInCall.this,callLogItem.getDisplayName(), UIHelper.getResourceText(R.string.ongoingCall));
        // The notification and its id travel as extras so the started service can put itself in
        // the foreground with them.
        foregroundServiceIntent.putExtra("notification", notification);
        foregroundServiceIntent.putExtra("ongoing-notification-id", NotificationUtils.NOTIFICATION_ID_ONGOING_CALL);
        startForegroundService(foregroundServiceIntent);

        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "welvanex:incall");
        // Not reference counted, so the single release in quit frees the lock however many times
        // it was acquired.
        wakeLock.setReferenceCounted(false);

        takeKeyEvents(true);

        // One receiver is registered under three filters; the single unregisterReceiver call in
        // quit removes all three registrations.
        ContextCompat.registerReceiver(this, callStateReceiver, new IntentFilter("com.welvanex.android.service.CALL_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, callStateReceiver, new IntentFilter("com.welvanex.android.service.MEDIA_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, callStateReceiver, new IntentFilter("com.welvanex.android.service.ACTION_NO_CONNECTIVITY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        proximitySensor = new CallProximitySensor(this);
        proximitySensor.acquire();

        UIUtils.showActivityWhenScreenLocked(this);
        dtmfToneGenerator = new DTMFToneGenerator(this, true);

        if (incallCard != null) {
            Log.log(Log.DEBUG, TAG, "callLogItem display name = " + callLogItem.getDisplayName() + "; display number = " + callLogItem.getDisplayNumber());
            incallCard.setDisplayNamenNumber(callLogItem.getDisplayName(), callLogItem.getDisplayNumber());
            incallCard.setOnTriggerListener(this);
            incallCard.setCallState(initialSession);
        }

        // Marks this call as the ongoing one; every disconnect path resets the flag to false and
        // the id to -1.
        settingsManager.getAppSettings().setIsOngoingCurrentCall(true);
        settingsManager.getAppSettings().setOngoingCurrentCallId(initialSession.getCallId());
        settingsManager.getAppSettings().setIsRecentsContactsCursorDirty(true);

        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL);

        // The enabled callback consumes every back press and only logs it, so back does not leave
        // the call screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG,"handleOnBackPressed");
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.checkAndAskPermission(this, Manifest.permission.BLUETOOTH_CONNECT, RequestCodes.MY_PERMISSIONS_BLUETOOTH, false);
        }

    }

    @Override
    protected void onStart() {
        Log.log(Log.DEBUG, TAG,"onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.log(Log.DEBUG, TAG,"onResume");
        dtmfToneGenerator.resume();
        // Resyncs the card with the latest session and media state, since changes may have arrived
        // while the screen was paused.
        runOnUiThread(new UpdateUIFromCallRunnable());
        updateMediaInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.log(Log.DEBUG, TAG,"onPause");
        dtmfToneGenerator.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.log(Log.DEBUG, TAG,"onStop");
    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG, TAG,"onDestroy");

        // The disconnect message is shown when the screen lived under 1000 ms or the call dropped
        // while calling.
        if ((System.currentTimeMillis() - timeCheck) < 1000 || showError) {
            MsgHelper.showCallDisconnect(this);
        }
        // quit may already have run from a disconnect path; its steps are guarded or wrapped so a
        // second run does no harm.
        quit();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        Log.log(Log.DEBUG, TAG,"New intent is launched");
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rebuild the layout here because phones are held in portrait; lastMediaState
        // is cleared so the next updateMediaInfo sees a change and fills the new card.
        if(DeviceUtils.IsTablet()) {
            setContentView(R.layout.in_call_main);
            incallCard = findViewById(R.id.inCallCard);
            lastMediaState = null;
            if (incallCard != null) {
                incallCard.setDisplayNamenNumber(callLogItem.getDisplayName(), callLogItem.getDisplayNumber());
                incallCard.setOnTriggerListener(this);
                incallCard.setCallState(initialSession);
            }
        }
        runOnUiThread(new UpdateUIFromCallRunnable());
        updateMediaInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG," onActivityResult");

        if (requestCode == PICKUP_SIP_URI_SHOW_CALL) {
            Log.log(Log.INFO, TAG," onActivityResult PICKUP_SIP_URI_SHOW_CALL");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult requestCode " + requestCode
                +" permissions "+Arrays.toString(permissions)+" grantResults "+Arrays.toString(grantResults));
        if(requestCode == RequestCodes.MY_PERMISSIONS_BLUETOOTH){

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.log(Log.DEBUG, TAG,"onRequestPermissionsResult BLUETOOTH_CONNECT permission granted");
            } else {
                Log.log(Log.DEBUG, TAG,"onRequestPermissionsResult BLUETOOTH_CONNECT permission denied");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Synchronized so that overlapping calls from the receiver, service callback and lifecycle run
     * one at a time.
     */
    private synchronized void quit() {
        Log.log(Log.DEBUG, TAG,"calling quit");
        try {
            // Asks the contacts and messages screens, which can be opened from this call, to
            // finish along with it.
            Intent activityContactsIntent = new Intent("FinishActivityContacts");
            LocalBroadcastManager.getInstance(this).sendBroadcast(activityContactsIntent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("FinishActivityMessages"));
        } catch(Exception ex) {
        }

        try {
            // Hangs up only if the service still reports the call active; with no service bound
            // this throws and the exception is swallowed.
            SipCallSession liveCall = this.service.getCallInfo(initialSession.getCallId());
            if (liveCall.isActive()) {
                this.service.hangup(initialSession.getCallId());
            }
        }catch (Exception e){

        }
        try {
            unbindService(connection);
        } catch (Exception e) {
        }
        // Stop foreground. Before this screen's connection lands, the app's own binding to the
        // same service is used.
        ISipService foregroundService = this.service != null ? this.service : SipUtils.service;
        if (foregroundService != null) {
            try {
                foregroundService.stopForegroundService();
            } catch (RemoteException e) {
                Log.logError(TAG," Was not able to send dtmf tone" + e.getMessage(), e);
            }
        }

        // Clearing service makes later OnDtmf, onTrigger and receiver calls do nothing.
        this.service = null;
        try {
            // A second quit finds the receiver already unregistered and gets
            // IllegalArgumentException, which is ignored.
            unregisterReceiver(callStateReceiver);
        } catch (IllegalArgumentException e) {
            //It can happen
        }
        try {
            incallCard.unregisterReceivers();
        } catch (Exception e) {
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.log(Log.DEBUG, TAG," Releasing wake up lock");
            wakeLock.release();
        }
        if (proximitySensor != null) {
            proximitySensor.release(0);
        }
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_ONGOING_CALL);
        finish();
    }

    @Override
    public void OnDtmf(int dtmf, int event, int feedbackType) {
        // A digit of -1 or an unbound service sends nothing and gives no feedback.
        if (this.service == null || dtmf == -1) {
            return;
        }

        try {
            // The tone goes to the service first; local feedback plays only if that call does not
            // throw.
            this.service.sendDtmf(initialSession.getCallId(), dtmf);
            Log.log(Log.DEBUG, TAG,"dial feedback");
            dtmfToneGenerator.giveFeedback(event);
        } catch (RemoteException e) {
            Log.logError(TAG," Was not able to send dtmf tone" + e.getMessage(), e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.log(Log.DEBUG, TAG," Key down : " + keyCode);

        // Search is consumed on key down; onKeyUp also consumes the call key, so neither reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.log(Log.DEBUG, TAG," Key up : " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private final ServiceConnection connection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName arg0) {
        }

        public void onServiceConnected(ComponentName component, IBinder binder) {
            // This is the first point where service is usable, so the UI and media state are
            // refreshed right away.
            service = ISipService.Stub.asInterface(binder);
            Log.log(Log.INFO, TAG,"Service connected");
            runOnUiThread(new UpdateUIFromCallRunnable());
            updateMediaInfo();
        }
    };

    private class UpdateUIFromCallRunnable implements Runnable {
        public void run() {
            // retrieve the current call session
            SipCallSession currentCallSession = initialSession;
            if (currentCallSession != null) {
                Log.log(Log.INFO, TAG," Active call is " + currentCallSession.getCallId());

                Log.log(Log.INFO, TAG," Update ui from call " + currentCallSession.getCallId() + " state " +  CallsUtils.getStringCallState(currentCallSession, context));
                // States 1 to 4 keep the screen awake, 0 and 6 end the screen, and any other state
                // only updates the card.
                int callState = currentCallSession.getCallState();
                Log.log(Log.INFO, TAG, " UpdateUIFromCallRunnable state " + callState);

                incallCard.setCallState(currentCallSession);
                switch (callState) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    // call in progress: keep the screen awake
                    Log.log(Log.INFO, TAG," Acquire wake up lock");
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        // The lock times out after 600000 ms unless quit releases it first; it is
                        // acquired only when not already held.
                        wakeLock.acquire(10*60*1000L /*10 minutes*/);
                    }
                    break;
                }
                case 0:
                case 6: {
                    // no call or call disconnected
                    Log.log(Log.INFO, TAG,  " Active call session is disconnected or null quitting...");

                    // A call that went straight from calling to disconnected sets showError so
                    // onDestroy shows the disconnect message.
                    if(lastState == pjsip_inv_state.PJSIP_INV_STATE_CALLING)
                        showError = true;

                    settingsManager.getAppSettings().setIsOngoingCurrentCall(false);
                    settingsManager.getAppSettings().setOngoingCurrentCallId(-1);

                    quit();
                    return;
                }
                default: {
                    break;
                }
                }

                //Update call state
                lastState = callState;

            } else {

                // A missing session is treated like a finished call.
                quit();
                return;

            }
        }

    }

    private class UpdateUIFromMediaRunnable implements Runnable {
        public void run() {
                // Pushes the last fetched media state into the card; updateMediaInfo only posts
                // this after that state changes.
                incallCard.setMediaState(lastMediaState);

        }
    }

    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.welvanex.android.service.CALL_CHANGED":
                    SipCallSession callInfo = intent.getParcelableExtra("call_info");
                    Log.log(Log.DEBUG, TAG, "new call state = " + callInfo.getCallState());
                    // Broadcasts for other call ids are ignored, so only this screen's call drives
                    // its UI.
                    if (callInfo.getCallId() == initialSession.getCallId()) {
                        initialSession = callInfo;
                        runOnUiThread(new UpdateUIFromCallRunnable());
                    }
                    break;
                case "com.welvanex.android.service.MEDIA_CHANGED":
                    if (service != null) {
                        updateMediaInfo();
                    }
                    break;
                case "com.welvanex.android.service.ACTION_NO_CONNECTIVITY":
                    // Active call session is ended because there is no data connectivity
                    if (service != null && !hangupCallStatus) {
                        try {
                            service.hangup(initialSession.getCallId());
                            hangupCallStatus = true;
                            Log.log(Log.INFO, TAG, " Active call session is ended because there is no data connectivity...");
                            service.setNoSnd();
                            service.setSnd();
                            settingsManager.getAppSettings().setIsOngoingCurrentCall(false);
                            settingsManager.getAppSettings().setOngoingCurrentCallId(-1);
                            quit();
                        } catch (RemoteException e) {
                            Log.logError(TAG, "ACTION_NO_CONNECTIVITY call hangup error: " + e.getMessage(), e);
                        }
                    }
                    break;
            }
        }
    };

    private void updateMediaInfo() {
        try {
            if (service != null) {
                MediaState mediaState = service.getCurrentMediaState();
                Log.log(Log.DEBUG, TAG, "Media update recd....");
                mediaState.printValues();
                // lastMediaState starts null, so the first successful fetch always reaches the
                // card; later fetches do only when equals reports a difference.
                if (!mediaState.equals(lastMediaState)) {
                    Log.log(Log.DEBUG, TAG, "Update media....");
                    lastMediaState = mediaState;
                    runOnUiThread(new UpdateUIFromMediaRunnable());
                }
            }
        } catch (RemoteException e) {
            Log.logError(TAG,"Can't get media state " + e.getMessage(), e);
        }
    }

    @Override
    public void onTrigger(int keyCode, SipCallSession call) {
        try {
            // These four actions target a specific call, so a null call or a call id of -1 stops
            // them before the switch.
            if (keyCode == REJECT_CALL || keyCode == TERMINATE_CALL  ||
                    keyCode == TOGGLE_HOLD ||  keyCode == DTMF_DISPLAY) {

                if(call==null){
                    Log.log(Log.ERROR, TAG," Try to do an action on a null call !!!");
                    return;
                }
                if(call.getCallId()==-1){
                    Log.log(Log.ERROR, TAG," Try to do an action on an invalid call !!!");
                    return;
                }
            }
            switch (keyCode) {
                case TERMINATE_CALL:
                case REJECT_CALL: {
                    // hang up
                    if (service != null) {
                        // The hangup is sent at most once, but the rest of the teardown still runs
                        // on every terminate or reject.
                        if(!hangupCallStatus)
                            service.hangup(call.getCallId());

                        hangupCallStatus = true;
                        Log.log(Log.INFO, TAG, " Active call session is ended by user quitting...");
                        service.setNoSnd();
                        service.setSnd();
                        settingsManager.getAppSettings().setIsOngoingCurrentCall(false);
                        settingsManager.getAppSettings().setOngoingCurrentCallId(-1);
                        quit();
                    }
                    break;
                }
                case MUTE_ON:
                case MUTE_OFF: {
                    // microphone mute toggle
                    if (service != null) {
                        // Each on/off pair maps to one boolean, true for the on code; the
                        // bluetooth and speaker pairs below work the same way.
                        service.setMicrophoneMute(keyCode == MUTE_ON);
                    }
                    break;
                }
                case BLUETOOTH_ON:
                case BLUETOOTH_OFF: {
                    // bluetooth toggle
                    if (service != null) {
                        Log.log(Log.DEBUG, TAG, " Service Manually switch to bluetooth " + keyCode);
                        service.setBluetoothOn(keyCode == BLUETOOTH_ON);
                    }
                    break;
                }
                case SPEAKER_ON:
                case SPEAKER_OFF: {
                    // speaker toggle
                    if (service != null) {
                        Log.log(Log.DEBUG, TAG, " Service Manually switch to speaker " + keyCode);
                        service.setSpeakerphoneOn(keyCode == SPEAKER_ON);
                    }
                    break;
                }
                case TOGGLE_HOLD: {
                    // hold / resume
                    if (service != null) {
                        // Holds the call unless it is already held locally or has no media, in
                        // which case a reinvite with true resumes it.
                        if (call.getMediaStatus() != pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD && call.getMediaStatus() != pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE) {
                            service.hold(call.getCallId());
                        } else {
                            service.reinvite(call.getCallId(), true);
                        }
                    }
                    break;
                }
                case ADD_CALL: {
                    // transfer: pick a contact
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent newIntent = new Intent(this, ActivityContacts.class);
                    // The contact picker receives this call's id under the call_id key.
                    newIntent.putExtra(CALL_ID, call.getCallId());
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(newIntent, PICKUP_SIP_URI_SHOW_CALL);
                    break;
                }

                case UPDATE_MEDIA_STATE: {
                    // Lets the card ask for a fresh media state, which reaches it only if the
                    // state changed.
                    updateMediaInfo();
                    break;
                }

                case ADD_MESSAGE: {
                    // open messages
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent messagesIntent = new Intent(this, ActivityMessages.class);
                    messagesIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(messagesIntent, PICKUP_SIP_URI_SHOW_CALL);
                    break;
                }

                default: {
                    break;
                }
            }
        }catch (RemoteException e){
            Log.logError(TAG, " Not able to call service method" + e.getMessage(), e);
        }
    }
}
