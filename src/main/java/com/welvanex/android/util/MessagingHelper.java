/*
 * Routes message payloads delivered over SIP by direction (inbox, sent, failed) to handlers that
 * parse the JSON, persist call records or chat messages, update message states and alert the user.
 * Inbox payloads are split by their type field into voicemail, missed call, credits, PSTN or CF
 * call records, chat messages and push actions. Call records become ContentValues rows handed to
 * the database utility. Chat messages go through ConversationController, and listeners hear of
 * each change through an in-package broadcast carrying the message type, conversation id and
 * message GUID. processNewMessage must run before any handler because it sets the shared static
 * controller that they read.
 */
package com.welvanex.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.DownloadListener;
import com.welvanex.android.common.ActionMessage;
import com.welvanex.android.common.CFCall;
import com.welvanex.android.common.MissedCall;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.PSTNCall;
import com.welvanex.android.common.ReceivedMessage;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageEntry;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;

/**
 * Holds no state besides the cached controller, and all outside entry goes through
 * processNewMessage.
 */
public class MessagingHelper {
    public static final String TAG = "MessagingHelper";

    /**
     * Every broadcast built here calls setPackage with the app's own package name, so it reaches
     * only receivers inside this app.
     */
    public static final String BROADCAST_NEW_MESSAGE_ACTION = "com.welvanex.android.receiver.broadcast.receivenewmessage";
    /**
     * Sent with no extras after the available credit balance has been stored, so receivers must
     * read the new value from the settings.
     */
    public static final String BROADCAST_UNIT_CHANGE_MESSAGE_ACTION = "com.welvanex.android.receiver.broadcast.unitchange";

    public static final String MESSAGE_TYPE = "MessageType";
    public static final String CONVERSATION_ID = "ConversationId";
    public static final String MESSAGE_GUID = "MessageGuid";

    /**
     * Extras filled only by processActionMessages, taken from the action payload's details and
     * details link.
     */
    public static final String ERROR_DETAILS = "Details";
    public static final String ERROR_DETAILS_LINK = "DetailsLink";


    /**
     * Reassigned on every processNewMessage call; the private handlers use it directly, so they
     * would hit a null field if reached before the first dispatch.
     */
    private static ConversationController conversationController;


    /**
     * The from argument is used only on the failure path, as the recipient of a queued action
     * message; a msgType that matches none of the three constants is dropped silently.
     */
    public static void processNewMessage(String from, String data, int msgType) {
        conversationController = ConversationController.getInstance();
        if (msgType == SipManager.MESSAGE_TYPE_INBOX) {
            ProcessReceivedMessages (data);
        } else if (msgType == SipManager.MESSAGE_TYPE_SENT) {
            ProcessSentMessages (data);
        }else if (msgType == SipManager.MESSAGE_TYPE_FAILED) {
            ProcessSendMessageFailure (data, from);
        }
    }

 /**
  * Parses the payload once into a ReceivedMessage to read its type and action, then most branches
  * parse the same JSON again into a type-specific class. A type matching no case falls through
  * with no effect, and any exception, including a null type reaching the string switch, is logged
  * here rather than thrown.
  */
 private static void ProcessReceivedMessages(String data) {
     try {
         Log.log(Log.INFO, TAG, "message received: " + data);
         // Null or empty payloads are skipped after the log line above.
         if (!TextUtils.isEmpty(data)) {
             ReceivedMessage receivedMessage = ConversationController.getInstance().getArrivedMessageDetails(data);

             switch (receivedMessage.getType()) {
                 case "VOICEMAIL":
                     Gson gson = new Gson();
                     VoiceMail vm = gson.fromJson(data, VoiceMail.class);
                     VMUtils.processVoicemail(vm, true);
                     break;
                 case "MISSEDCALL":
                     processMissedCall(data);
                     break;
                 case "CREDITS":
                     // The balance is stored before the broadcast so receivers refreshing on it
                     // see the new value.
                     SettingsManager.getInstance().getAppSettings().setAvailableCredits(ConvertUtils.cInt(receivedMessage.getAvailableCredits()));
                     Intent intentUnit = new Intent(BROADCAST_UNIT_CHANGE_MESSAGE_ACTION);
                     intentUnit.setPackage(WelvaNex.getAppContext().getPackageName());
                     WelvaNex.getAppContext().sendBroadcast(intentUnit);
                     break;
                 case "PSTNCALL":
                     processPSTNCall(data);
                     break;
                 case "CFCALL":
                     processCFCall(data);
                     break;
                 case "MESSAGE":
                     // The action checks here are case-sensitive, so only these exact spellings
                     // reach processActionMessages; any other action is ignored.
                     if (receivedMessage.getAction().equals("NEW")){
                         // A NEW message whose sender is this user's own extension was sent by
                         // this account from elsewhere, so it is stored as sent, and the break
                         // keeps it from also being handled as unread.
                         if (receivedMessage.getFrom().equals(ConversationController.getMyExtension())){
                             Log.log(Log.INFO, TAG, "incoming message that was sent from my extension using web console");
                             processNewSentMessageFromWebConsole(data);
                             break;
                         }
                         processNewUnreadMessage(data);
                     }else if (receivedMessage.getAction().equals("READ") ||
                             receivedMessage.getAction().equals("DELIVERED") ||
                             receivedMessage.getAction().equals("DISABLED") ||
                             receivedMessage.getAction().equals("CREDITS-OVER") ||
                             receivedMessage.getAction().equals("WARNING") ||
                             receivedMessage.getAction().equals("ERROR")){
                         processActionMessages(receivedMessage);
                     }
                     break;
                 case "ACTION":
                     // The whole raw payload is passed on rather than the parsed ReceivedMessage.
                     PushUtils.handlePushMessage(data, false);
                     break;
             }
         }
     } catch (Exception e) {
         Log.logError(TAG, "ReceiveMessageRunnable Err = "+ e.getMessage(), e);
     }
 }

    /**
     * Writes a missed call row with zero duration. The regex strips every backslash-escaped quote,
     * so a caller name of \"Ann\" becomes Ann, and the same is done to the from URI. Appending
     * "000" turns a seconds timestamp into milliseconds text, so 12 becomes "12000". A missing
     * caller name or URI throws inside the try and is only logged.
     */
    private static void processMissedCall(String data) {
        try {
            Gson gson = new Gson();
            MissedCall missedCall = gson.fromJson(data, MissedCall.class);
            ContentValues cv = new ContentValues();
            String callerName = missedCall.getCallerName().replaceAll("\\\\\"", "");
            cv.put("name", callerName);
            cv.put("call_id", missedCall.getCallId());
            cv.put("numbertype", missedCall.getType());
            cv.put("number", missedCall.getFrom());
            cv.put("date", missedCall.getDate() + "000");
            cv.put("type", CallLog.Calls.MISSED_TYPE);
            cv.put("duration", 0);
            cv.put("remotecontact", missedCall.getFromURI().replaceAll("\\\\\"", ""));
            WelvaNex.getDBUtil().callLogger(missedCall.getCallId(), cv, callerName, missedCall.getFrom(), false);
        } catch (Exception e) {
            Log.logError(TAG, "processMissedCall Err = "+ e.getMessage(), e);
        }
    }

    /**
     * Records an outgoing PSTN call to the callee number. Duration is multiplied by 60, so a
     * payload duration of 3 is stored as 180. The remote contact uses the last successful SIP
     * configuration; without one each part is empty, giving for callee 123 the text
     * "sip:123@:;transport=". Empty name and number are passed to callLogger.
     */
    private static void processPSTNCall(String data) {
        try {
            Gson gson = new Gson();
            PSTNCall pstCall = gson.fromJson(data, PSTNCall.class);
            ContentValues cv = new ContentValues();
            cv.put("name", "");
            cv.put("call_id", pstCall.getCallId());
            cv.put("numbertype", ContactType.ContactType_Device.getValue());
            cv.put("number", pstCall.getTo());
            cv.put("date", pstCall.getDate() + "000");
            cv.put("type", CallLog.Calls.OUTGOING_TYPE);
            cv.put("duration", pstCall.getDuration()*60);
            SIPConfiguration sipConfig = SettingsManager.getInstance().getAppSettings().getSuccessSipConfig();
            String ipAddress = (sipConfig == null)? "" : sipConfig.getSipIPAddress();
            String port = (sipConfig == null)? "" : sipConfig.getPort();
            String transport = (sipConfig == null)? "" : sipConfig.getTransport();
            cv.put("remotecontact", "sip:" + pstCall.getTo() + "@" + ipAddress + ":" + port + ";transport="+transport);
            WelvaNex.getDBUtil().callLogger(pstCall.getCallId(), cv, "", "", false);
        } catch (Exception e) {
            Log.logError(TAG, "processPSTNCall Err = "+ e.getMessage(), e);
        }
    }

    /**
     * Same row as processPSTNCall but as an incoming call, with the caller's number from getFrom
     * in both number and remote contact.
     */
    private static void processCFCall(String data) {
        try {
            Gson gson = new Gson();
            CFCall cfCall = gson.fromJson(data, CFCall.class);
            ContentValues cv = new ContentValues();
            cv.put("name", "");
            cv.put("call_id", cfCall.getCallId());
            cv.put("numbertype", ContactType.ContactType_Device.getValue());
            cv.put("number", cfCall.getFrom());
            cv.put("date", cfCall.getDate() + "000");
            cv.put("type", CallLog.Calls.INCOMING_TYPE);
            cv.put("duration", cfCall.getDuration()*60);
            SIPConfiguration sipConfig = SettingsManager.getInstance().getAppSettings().getSuccessSipConfig();
            String ipAddress = (sipConfig == null)? "" : sipConfig.getSipIPAddress();
            String port = (sipConfig == null)? "" : sipConfig.getPort();
            String transport = (sipConfig == null)? "" : sipConfig.getTransport();
            cv.put("remotecontact", "sip:" + cfCall.getFrom() + "@" + ipAddress + ":" + port + ";transport="+transport);
            WelvaNex.getDBUtil().callLogger(cfCall.getCallId(), cv, "", "", false);
        } catch (Exception e) {
            Log.logError(TAG, "processCFCall Err = "+ e.getMessage(), e);
        }
    }

    /**
     * Maps each of six action strings, compared ignoring case, to a stored state and a broadcast
     * type; any other action leaves state null and does nothing.
     */
    private static void processActionMessages(ReceivedMessage actionMessage) {
        MessageState state = null;
        int broadcastType = -1;
        if (actionMessage.getAction().equalsIgnoreCase("READ")) {
            state = MessageState.READ;
            broadcastType = Message.MESSAGE_TYPE_READ;
        } else if(actionMessage.getAction().equalsIgnoreCase("DELIVERED")) {
            state = MessageState.DELIVERED;
            broadcastType = Message.MESSAGE_TYPE_DELIVERED;
        } else if(actionMessage.getAction().equalsIgnoreCase("DISABLED")) {
            state = MessageState.DISABLED;
            broadcastType = Message.MESSAGE_TYPE_DISABLED;
        } else if(actionMessage.getAction().equalsIgnoreCase("CREDITS-OVER")) {
            state = MessageState.CREDITS_OVER;
            broadcastType = Message.MESSAGE_TYPE_CREDITSOVER;
        } else if(actionMessage.getAction().equalsIgnoreCase("WARNING")) {
            state = MessageState.WARNING;
            broadcastType = Message.MESSAGE_TYPE_WARNING;
        } else if(actionMessage.getAction().equalsIgnoreCase("ERROR")) {
            state = MessageState.ERROR;
            broadcastType = Message.MESSAGE_TYPE_ERROR;
        }
        if (state != null) {
            // The state and error details are saved before the broadcast, so receivers that reload
            // the message find them already stored.
            conversationController.setNewMessagesState(actionMessage.getConversationID(), actionMessage.getMessageId(), state, false, actionMessage.getDetails(),actionMessage.getDetailsLink());
            Intent intent = new Intent(BROADCAST_NEW_MESSAGE_ACTION);
            intent.putExtra(MESSAGE_TYPE, broadcastType);
            intent.putExtra(CONVERSATION_ID, actionMessage.getConversationID());
            intent.putExtra(MESSAGE_GUID, actionMessage.getMessageId());
            intent.putExtra(ERROR_DETAILS, actionMessage.getDetails());
            intent.putExtra(ERROR_DETAILS_LINK, actionMessage.getDetailsLink());
            intent.setPackage(WelvaNex.getAppContext().getPackageName());
            WelvaNex.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Saves the conversation, then the message. Notifications and broadcasts happen only when the
     * message insert reports success, while the attachment download at the end runs whatever
     * saveMessage returned.
     */
    private static void processNewUnreadMessage(String data) {
        if (TextUtils.isEmpty(data) || !JsonUtils.isJSONValid(data)) return;
        Conversation conversation = conversationController.createConversationFromJson(data);
        conversationController.saveConversation(conversation);

        Message message = conversationController.createMessageFromJson(data, false);
        if (conversationController.saveMessage(message) == Message.MESSAGE_INSERT_SUCCESS) {
            // Read after saveConversation, so the id given to the notification is the stored one.
            long conversationDBId = conversation.getConversationDBId();
            // The broadcast goes out only while an activity is visible; when none is, the system
            // notification below stands in for it.
            if (WelvaNex.isActivityVisible()) {
                Intent intent = new Intent(BROADCAST_NEW_MESSAGE_ACTION);
                intent.putExtra(MESSAGE_TYPE, Message.MESSAGE_TYPE_INBOX);
                intent.putExtra(CONVERSATION_ID, conversation.getHashId());
                intent.putExtra(MESSAGE_GUID, message.getMessageId());
                intent.setPackage(WelvaNex.getAppContext().getPackageName());
                WelvaNex.getAppContext().sendBroadcast(intent);
            }
            // The sender comes from stored peer data, found by the conversation hash and the
            // message's extension, not from the raw payload.
            ConversationPeer sender = conversationController.getPersistedConversationPeerInfo(conversation.getHashId(), message.getExtension());
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage sender: " + sender.toString());

            // With no notification settings stored, neither the name nor the number is hidden.
            AppNotificationSettings appNotificationSettings = SettingsManager.getInstance().getPlumSettings().getAppNotificationSettings();
            boolean hideName = false, hideNumber = false;
            if (appNotificationSettings != null) {
                hideName = appNotificationSettings.isHideNameText();
                hideNumber = appNotificationSettings.isHideNumberText();
            }
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage hideName: " + hideName);
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage hideNumber: " + hideNumber);
            String peerNameNotify;
            String peerNameNotifyApp;
            // For name Ann and number 555: no hiding gives "Ann 555"; hideNumber gives "Ann";
            // hideName alone gives "555"; both give "". A missing name takes the hideName branch.
            // peerNameNotifyApp ignores both flags because it is shown only inside the open app.
            if (TextUtils.isEmpty(sender.getPeerName()) || hideName) {
                peerNameNotify = hideNumber ? "" : sender.getPeerNumber();
                peerNameNotifyApp = sender.getPeerNumber();
            } else {
                peerNameNotify = hideNumber ? sender.getPeerName() : sender.getPeerName() + " " + sender.getPeerNumber();
                peerNameNotifyApp = sender.getPeerName() + " " + sender.getPeerNumber();
            }
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage peerNameNotify: " + peerNameNotify);
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage peerNameNotifyApp: " + peerNameNotifyApp);
            String textNotify = message.getMessageNotificationText();
            Log.log(Log.DEBUG, TAG, "processNewUnreadMessage textNotify: " + textNotify);

            // Three outcomes: with no visible activity a system notification is posted; with a
            // visible activity showing this same conversation nothing more is done, since the
            // broadcast above covers it; with a visible activity on any other screen an in-app
            // banner is shown.
            if ((conversationController.hasActiveConversation() && conversationController.getConversationHashId().equals(conversation.getHashId())) || !WelvaNex.isActivityVisible()) {
                if (!WelvaNex.isActivityVisible()) {
                    try {
                        Context context = WelvaNex.getAppContext();
                        String title = UIHelper.getResourceText(R.string.new_message) + (!TextUtils.isEmpty(peerNameNotify) ? ": " + peerNameNotify : "");
                        // The message body is blanked whenever either hide flag is set, and the
                        // title drops its ": name" suffix when peerNameNotify is empty.
                        String text = (hideName || hideNumber) ? "" : textNotify;

                        NotificationUtils.postNewMessageNotification(context,
                                title, text, conversationDBId, sender.getPeerNumber(), (hideName || hideNumber));
                    } catch (SecurityException exc) {
                        // Fall back to the default notification sound and post again
                        NotificationChannelMetaData metaData = NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.CALLS_MSGS);
                        // The channel's sound is reset to the system default and the channel
                        // updated before one retry with the same title and text; a second
                        // SecurityException escapes to ProcessReceivedMessages, which logs it.
                        metaData.setSound(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                        NotificationUtils.updateNotificationChannel(metaData.getChannelId(), metaData);
                        NotificationUtils.postNewMessageNotification(WelvaNex.getAppContext(),
                                UIHelper.getResourceText(R.string.new_message) + (!TextUtils.isEmpty(peerNameNotify) ? ": " + peerNameNotify : ""), (hideName || hideNumber) ? "" : textNotify, conversationDBId, sender.getPeerNumber(),(hideName || hideNumber) );
                    }
                }
            } else {
                // The banner is posted to the current activity's UI thread and uses
                // peerNameNotifyApp, which ignores the hide settings.
                AppUtils.getCurrentFA().runOnUiThread(() -> MsgHelper.showReceiveNewMessage(AppUtils.getCurrentFA(), peerNameNotifyApp, textNotify));
            }
        }
        downloadConversationAttachments(message);
    }

    /**
     * Same parse and save order as processNewUnreadMessage, but the message is built with the true
     * flag. The broadcast is sent whether or not an activity is visible, with type
     * MESSAGE_TYPE_SENT_INBOX, and no notification is posted.
     */
    private static void processNewSentMessageFromWebConsole(String data) {
        if (TextUtils.isEmpty(data) || !JsonUtils.isJSONValid(data)) return;
        Conversation conversation = conversationController.createConversationFromJson(data);
        conversationController.saveConversation(conversation);
        Message message = conversationController.createMessageFromJson(data, true);
        if (conversationController.saveMessage(message) == Message.MESSAGE_INSERT_SUCCESS) {
            Intent intent = new Intent(BROADCAST_NEW_MESSAGE_ACTION);
            intent.putExtra(MESSAGE_TYPE, Message.MESSAGE_TYPE_SENT_INBOX);
            intent.putExtra(CONVERSATION_ID, conversation.getHashId());
            intent.putExtra(MESSAGE_GUID, message.getMessageId());
            intent.setPackage(WelvaNex.getAppContext().getPackageName());
            WelvaNex.getAppContext().sendBroadcast(intent);
        }
        downloadConversationAttachments(message);
    }

    /**
     * Confirms an outgoing message: payloads whose action is READ, and voicemail payloads with a
     * DELETE action, return without changes. Any other payload marks its message SENT with empty
     * details and broadcasts MESSAGE_TYPE_SENT.
     */
    private static void ProcessSentMessages(String data) {
        try {
            ReceivedMessage update = conversationController.getArrivedMessageDetails(data);
            if (update.getAction().equalsIgnoreCase("READ")) return;
            if (update.getType().equalsIgnoreCase("VOICEMAIL") && (update.getAction().equals("READ")||update.getAction().equals("DELETE"))) return;
            conversationController.setNewMessagesState(update.getConversationID(), update.getMessageId(), MessageState.SENT, false, "","");
            Intent intent = new Intent(BROADCAST_NEW_MESSAGE_ACTION);
            intent.putExtra(MESSAGE_TYPE, Message.MESSAGE_TYPE_SENT);
            intent.putExtra(CONVERSATION_ID, update.getConversationID());
            intent.putExtra(MESSAGE_GUID, update.getMessageId());
            intent.setPackage(WelvaNex.getAppContext().getPackageName());
            WelvaNex.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            Log.logError(TAG, "SetSendMessageRunnable Err = "+ e.getMessage(), e);
        }
    }

    /**
     * When sending failed, READ and DELETE action payloads are not tied to a visible message, so
     * they are queued in app settings with their id, full payload and recipient. Every other
     * failure marks the message FAILED and broadcasts MESSAGE_TYPE_FAILED.
     */
    private static void ProcessSendMessageFailure(String data, String from) {
        try {
            ReceivedMessage update = conversationController.getArrivedMessageDetails(data);
            if (update.getAction().equalsIgnoreCase("READ") || update.getAction().equals("DELETE")){
                ActionMessage actionMessage = new ActionMessage();
                actionMessage.setMessageId(update.getMessageId());
                actionMessage.setMessageJson(data);
                actionMessage.setRecipientAddress(from);
                SettingsManager.getInstance().getAppSettings().addToUnsentActionMessages(actionMessage);
            }else {
                conversationController.setNewMessagesState(update.getConversationID(), update.getMessageId(), MessageState.FAILED, false, "","");
                Intent intent = new Intent(BROADCAST_NEW_MESSAGE_ACTION);
                intent.putExtra(MESSAGE_TYPE, Message.MESSAGE_TYPE_FAILED);
                intent.putExtra(CONVERSATION_ID, update.getConversationID());
                intent.putExtra(MESSAGE_GUID, update.getMessageId());
                intent.setPackage(WelvaNex.getAppContext().getPackageName());
                WelvaNex.getAppContext().sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.logError(TAG, "SetSendMessageFailureRunnable Err = "+ e.getMessage(), e);
        }
    }

    /**
     * Text and location messages have no file to fetch. Any other type is queued with its bucket,
     * key and file cipher key, saved under the attachment folder at the path
     * CryptoUtils.getEncPath derives from the key.
     */
    private static void downloadConversationAttachments(Message latestMessage) {
        Log.log(Log.DEBUG, TAG, "New attachment message - downloadConversationAttachments");
       if (!latestMessage.getMessageType().getValue().equals(MessageEntry.MessageEntryType.TEXT.getValue()) && !latestMessage.getMessageType().getValue().equals(MessageEntry.MessageEntryType.LOCATION.getValue())){
           WelvaNex.getUploadHandler().addToDownloadQueue(latestMessage.getBucket(), latestMessage.getKey(), AppUtils.getAttachmentSaveLocation() + "/" + CryptoUtils.getEncPath(latestMessage.getKey()), latestMessage.getFileCipherKey(true), new DownloadListener());
       }

    }

}
