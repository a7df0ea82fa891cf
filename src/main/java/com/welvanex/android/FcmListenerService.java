/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. When the app is
 * enabled, a message with a "msg" entry is parsed as JSON into NotificationDataPayload and handed
 * to PushUtils. If it carries a conversation id or a getVm value, ReceiveMessagesWorker is queued
 * under the unique name MESSAGESYNC, so downloads run one after another. New tokens are saved only
 * while the app is enabled.
 */
package com.welvanex.android;

import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.welvanex.android.common.NotificationDataPayload;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.PushUtils;
import com.welvanex.android.worker.ReceiveMessagesWorker;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

    public static final String TAG = "FcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {

            Gson gson = new Gson();
            Log.log(Log.DEBUG, TAG, "FcmListenerService message original priority: " + remoteMessage.getOriginalPriority());
            Log.log(Log.DEBUG, TAG, "FcmListenerService message delivered priority: " + remoteMessage.getPriority());

            Map<String, String> messageData = remoteMessage.getData();
            Log.log(Log.DEBUG, TAG, "FcmListenerService message data: " + messageData);

            // only handle the push when the app is enabled
            if (SettingsManager.getInstance().IsApplicationEnabled() && messageData.containsKey("msg")) {

                String messageDataStr = ConvertUtils.cStr(messageData.get("msg"));
                // Parsing comes before handlePushMessage, so malformed JSON makes Gson throw, and
                // both the handling and the worker are skipped by the catch below.
                NotificationDataPayload notificationDataPayload = gson.fromJson(messageDataStr, NotificationDataPayload.class);

                PushUtils.handlePushMessage(messageDataStr, true);

                String messageUUID = notificationDataPayload.getConversationID();
                String vmUUID = notificationDataPayload.getVm();

                // TextUtils.isEmpty treats null and "" alike, so a worker is queued only when at
                // least one id has text.
                if (!TextUtils.isEmpty(messageUUID) || !TextUtils.isEmpty(vmUUID)) {

                    Log.log(Log.DEBUG, TAG, "FcmListenerService Download New Messages/VM - enqueuing worker");
                    // If the expedited quota is used up, the request runs as ordinary work instead
                    // of being rejected. APPEND_OR_REPLACE chains it after pending MESSAGESYNC
                    // work, and replaces the chain if that work failed or was cancelled.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ReceiveMessagesWorker.class)
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build();

                    // use WorkManager to schedule a separate work and make sure processing messages queue is executed sequentially
                    WorkManager.getInstance(WelvaNex.getAppContext())
                            .beginUniqueWork("MESSAGESYNC", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
                            .enqueue();

                    Log.log(Log.DEBUG, TAG, "FcmListenerService WorkRequest enqueued with id: " + workRequest.getId());
                }

            }

        } catch (Exception e) {
            // Any exception, including a null payload or Gson error, is logged here so the service
            // call returns normally.
            Log.logError(TAG, "FcmListenerService onMessageReceived err = " + e.getMessage(), e);
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.log(Log.DEBUG, TAG, "FCM Token received");

        // Tokens that arrive while the app is disabled are dropped, not stored for later.
        if (SettingsManager.getInstance().IsApplicationEnabled()) {
            PushUtils.savePushToken(token);
        }
    }

}
