/*
 * Gets and stores the Firebase push token and turns push payloads into device actions.
 * handlePushMessage uses Gson to parse the JSON into one Action or into a NotificationDataPayload
 * list, and passes each Action to processOrder. processOrder ignores an action unless its device
 * ID matches this device, then dispatches on the action code to pings, notifications, contact
 * edits, background syncs or settings changes. Any matching action with a positive action ID is
 * acknowledged to the server after it is handled.
 */
package com.welvanex.android.util;

import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Action;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.NotificationDataPayload;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.AcknowledgeServerAsyncTask;
import com.welvanex.android.worker.GetPlumKeysAsyncTask;
import com.welvanex.android.worker.LogOutAsyncTask;
import com.welvanex.android.worker.ReceiveMessagesWorker;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncConversationsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;
import com.welvanex.android.worker.SyncTextTemplatesAsyncTask;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

public class PushUtils  {

    public static final String TAG = "PushUtils";

    public static void getPushToken() {
        try {
            // Without Google Play services the token request is skipped entirely, and nothing is
            // logged.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WelvaNex.getAppContext())
                    == ConnectionResult.SUCCESS) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            // Runs later, after getPushToken has returned; a failed task only logs
                            // a warning, and the stored token stays as it was.
                            if (!task.isSuccessful()) {
                                Log.log(Log.WARN, TAG, "getPushToken Failed = "
                                        +task.getException().getMessage());
                                return;
                            }

                            String token = task.getResult();

                            Log.log(Log.DEBUG, TAG, "Device push token received");
                            PushUtils.savePushToken(token);
                        });
            }
        } catch (Exception err) {
            Log.log(Log.WARN, TAG, "getPushToken err = "
                    + err.getMessage());
        }
    }

    public static void savePushToken(String regid) {
        String currentTokenId = SettingsManager.getInstance()
                .getAppSettings().getPushRegID();
        // An empty token is ignored. Any other token is stored on every call, but device settings
        // are sent to the server only when it differs from the token stored before.
        if (!TextUtils.isEmpty(regid)) {
            SettingsManager.getInstance().getAppSettings().setPushRegID(regid);
            if (!regid.equals(currentTokenId))
                new UpdateDeviceSettingsTask().execute("");
        }
    }

    public static void handlePushMessage(String message, boolean multipleOrders) {
        try {
            Log.log(Log.DEBUG, TAG, "Push msg actions = "+message);
            Gson g = new Gson();
            // With multipleOrders the message is an object holding a list of actions, processed in
            // list order; otherwise the whole message is one action. Parse errors and a missing
            // list fall into the catch and are only logged.
            if (multipleOrders) {
                NotificationDataPayload receivedMsg = g.fromJson(
                        message, NotificationDataPayload.class);
                java.util.List<Action> actions = receivedMsg.getActions();
                for (Action action : actions) {
                    processOrder(action);
                }
            } else {
                Action action = g.fromJson(message, Action.class);
                processOrder(action);
            }
        } catch (Exception err) {
            Log.logError(TAG, "handlePushMessage err = "
                    + err.getMessage(), err);
        }

    }

    public static void processOrder(Action action) {
        int actionItem = action.getAction();
        int actionID = action.getActionID();
        // The device ID comparison ignores case; a mismatch skips the action and its
        // acknowledgement.
        if(action.getDeviceID().equalsIgnoreCase(
                SettingsManager.getInstance().getAppSettings().getDeviceID())){
            Log.log(Log.DEBUG, TAG, " action: " + actionItem);
            Log.log(Log.DEBUG, TAG, " actionID: " + actionID);
            if (actionItem == ActionCode.forceping) {
                // A forced ping starts only while a data service is available.
                if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                    PingTask task = new PingTask();
                    task.Ping();
                }
            } else if (actionItem == 4) {
                // Action code 4 sets the suspended flag in app settings, which
                // PlumUtils.peerExternalRestrictionCheck reads to return the suspended-account
                // message.
                SettingsManager.getInstance().getAppSettings().setSuspended(true);
            } else if (actionItem == ActionCode.logout) {
                new LogOutAsyncTask(false,false).execute("");
            } else if (actionItem == ActionCode.text) {
                String msgText = action.getInfo();
                if (!TextUtils.isEmpty(msgText)) {
                    // Without a positive action ID, the notification ID is taken from the clock:
                    // the mask keeps the low 28 bits, so it is always a non-negative int.
                    int messageID = actionID > 0 ? actionID : (int) (System
                            .currentTimeMillis() & 0xfffffff);
                    EmergencyNotificationUtils.postNotification(
                            WelvaNex.getAppContext(), msgText, messageID);
                }
            } else if (actionItem == ActionCode.inpstncallstart) {
                 String incomingPhoneNo = action.getInfo();
                if (!TextUtils.isEmpty(incomingPhoneNo)) {
                    Log.log(Log.DEBUG,TAG,"inpstncallstart incomingPhoneNo = "+incomingPhoneNo);

                    // Both privacy flags default to false when no notification settings are
                    // stored.
                    boolean hideName = false, hideNumber = false;
                    AppNotificationSettings notificationSettings =
                            SettingsManager.getInstance().getPlumSettings()
                                    .getAppNotificationSettings();
                    if (notificationSettings != null) {
                        hideName = notificationSettings.isHideNameCall();
                        hideNumber = notificationSettings.isHideNumberCall();
                    }
                    String number = incomingPhoneNo;
                    Contact contact = null;

                    // When a contact name is found and names are not hidden, the name replaces the
                    // number in both the contact label and the notification text.
                    if (!hideName) {
                        contact = WelvaNex.getDBUtil().getContact(incomingPhoneNo);
                        String callerDisplayName = (contact == null) ? ""
                                : contact.getCname();
                        if (!TextUtils.isEmpty(callerDisplayName))
                            number = callerDisplayName;
                    }
                    ContactUtils.createOrUpdateiPlumContactForIncomingPSTNCalls(
                            number + " " + UIHelper.getResourceText(R.string.via_welvaNex));
                    Log.log(Log.DEBUG,TAG,"inpstncallstart posting notification");
                    // Hiding the number drops the caller text from the notification, even when
                    // that text is a contact name.
                    String num = (hideNumber) ? "" : " " + number;
                    String msgText = WelvaNex.getAppContext().getResources()
                            .getString(R.string.inpstncall) + num;
                    // All call notifications share one ID, so this one replaces any earlier
                    // call-start or call-end notification.
                    NotificationUtils.postNotification(WelvaNex.getAppContext(), null,
                            msgText, NotificationUtils.NOTIFICATION_ID_INPSTN_OUTPSTN_CALL,
                            ActivityMain.class, NotificationChannelType.CALLS_MSGS);
                }
            } else if (actionItem == ActionCode.inpstncallend) {
                String rcpNumber = action.getInfo();
                rcpNumber = UIHelper.getResourceText(R.string.welvaNexCall);
                ContactUtils.createOrUpdateiPlumContactForIncomingPSTNCalls(rcpNumber);

                String msgText = WelvaNex.getAppContext().getResources()
                        .getString(R.string.callend);
                NotificationUtils.postNotification(WelvaNex.getAppContext(), null,
                        msgText, NotificationUtils.NOTIFICATION_ID_INPSTN_OUTPSTN_CALL, ActivityMain.class,
                        NotificationChannelType.CALLS_MSGS);
            }  else if (actionItem == ActionCode.outpstncallend) {
                String rcpNumber = action.getInfo();
                if (!TextUtils.isEmpty(rcpNumber)) {
                    // The temporary contact for the number is deleted if it exists. The call-end
                    // notification is posted either way, but only when the action carries a
                    // number.
                    String rcpContactID = ContactUtils.getContactIdByPhoneNo(rcpNumber);
                    if (!TextUtils.isEmpty(rcpContactID))
                        ContactUtils.deleteiPlumContact(rcpContactID);

                    String msgText = WelvaNex.getAppContext().getResources()
                            .getString(R.string.callend);
                    NotificationUtils.postNotification(WelvaNex.getAppContext(),
                            null,
                            msgText, NotificationUtils.NOTIFICATION_ID_INPSTN_OUTPSTN_CALL,
                            ActivityMain.class,
                            NotificationChannelType.CALLS_MSGS);
                }
            } else if (actionItem == ActionCode.bizcontactsync) {
                // Both sync codes behave the same: with business contact backup on, a delta
                // business contact sync runs; otherwise a secure channels sync runs.
                if(SettingsManager.getInstance().isBusinessContactBackupEnabled()){
                    new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
                }else{
                    new SyncSecureChannelsAsyncTask(null).execute("");
                }

            } else if (actionItem == ActionCode.securechannelsync) {
                if(SettingsManager.getInstance().isBusinessContactBackupEnabled()){
                    new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
                }else{
                    new SyncSecureChannelsAsyncTask(null).execute("");
                }

            } else if (actionItem == ActionCode.messagesync) {
                Log.log(Log.DEBUG,TAG,"PushUtils processOrder Download New Messages");
                 // APPEND_OR_REPLACE on the unique work "MESSAGESYNC" queues each sync after any pending one
                 // instead of running them in parallel; a failed or cancelled chain is replaced.
                 WorkManager.getInstance(WelvaNex.getAppContext())
                        .beginUniqueWork( "MESSAGESYNC",
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                OneTimeWorkRequest.from(ReceiveMessagesWorker.class))
                        .enqueue();

            } else if (actionItem == ActionCode.keys) {
                new GetPlumKeysAsyncTask().execute("");
            } else if (actionItem == 10) {
                ((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle()
                        .restorePurchases();
            } else if (actionItem == ActionCode.register) {
                SipUtils.initSipService();
            }  else if (actionItem == ActionCode.texttemplatesync) {
                new SyncTextTemplatesAsyncTask().execute("");
            }else if (actionItem == ActionCode.conversationsync) {
                new SyncConversationsAsyncTask().execute("");
            }
            // The acknowledgement is sent after the handling above has started. It goes out for
            // every matching action with a positive ID, including codes that have no branch here.
            if (actionID > 0) {
                new AcknowledgeServerAsyncTask(actionID).execute("");
            }
        }else{
            Log.log(Log.WARN, TAG, " DeviceID does not match ");
        }
    }
}
