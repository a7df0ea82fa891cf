/*
 * Builds, posts and clears the app's Android notifications and manages the notification channels
 * they are posted on. Channel settings are cached as metadata in SettingsManager's app settings.
 * getNotificationChannel reads that cache and creates a channel when its type is missing, and
 * createNotificationChannel registers the channel with the system, saves its metadata and starts a
 * device-settings update. Most post methods build their PendingIntents, hand them to
 * getBasicNotification, which swaps in the SILENT channel during the message do-not-disturb
 * window, and post only when the user has notifications enabled. Ids are fixed constants or come
 * from a conversation id or the caller's number, so a repost under the same id replaces the
 * earlier notification.
 */
package com.welvanex.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.CallLogItem;
import com.welvanex.android.common.IntOption;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.ActivityInCall;
import com.welvanex.android.presentation.ActivityIncomingCall;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.presentation.ActivityQuickReply;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds no instance state: every member is static, and channel state lives in the system
 * NotificationManager and in the metadata map kept by SettingsManager.
 */
public class NotificationUtils {

    /**
     * The surrounding spaces are part of the tag, so they appear in every log line written here.
     */
    private static final String TAG = " NotificationUtils ";

    /**
     * Public so that call-handling code can cancel the incoming-call notification through
     * clearNotification. Both incoming-call variants post under this id, so each replaces the
     * other.
     */
    public static final int NOTIFICATION_ID_INCOMING_CALL = 600;
    /**
     * Id of the permanent ongoing app notification. Reposting under it updates that notification
     * in place rather than adding a second one.
     */
    private static final int NOTIFICATION_ID_APP_STICKINESS = 800;


    //region Notification ids
    public static final int NOTIFICATION_ID_INPSTN_OUTPSTN_CALL = 1100;
    /**
     * Fixed ids let a later post replace the earlier notification and let callers clear it by id.
     * Messages and missed calls do not use these constants: they use ids derived from the
     * conversation or the caller's number.
     */
    public static final int NOTIFICATION_ID_ONGOING_CALL = 500;
    public static final int NOTIFICATION_ID_MESSAGE_SERVICE = 1000;
    public static final int NOTIFICATION_ID_MISSED_VM = 700;
    public static final int NOTIFICATION_ID_VOICEMAIL_FULL = 900;
    //endregion

    //region Light Colors
    public static HashMap<Integer, IntOption> getLightColors() {
        // Keyed by the ARGB value itself, so a stored light color maps straight to its labelled
        // option. Color.TRANSPARENT (0) is the "none" entry, used for lights off. A new map is
        // built on every call, so labels follow the current resource locale.
        HashMap<Integer, IntOption> lightColors = new HashMap<>();
        lightColors.put(Color.TRANSPARENT, new IntOption(UIHelper.getResourceText(R.string.none), Color.TRANSPARENT)); //off
        lightColors.put(Color.WHITE, new IntOption(UIHelper.getResourceText(R.string.color_white), Color.WHITE)); //white
        lightColors.put(Color.RED, new IntOption(UIHelper.getResourceText(R.string.color_red), Color.RED)); //red
        lightColors.put(Color.YELLOW, new IntOption(UIHelper.getResourceText(R.string.color_yellow), Color.YELLOW)); //yellow
        lightColors.put(Color.GREEN, new IntOption(UIHelper.getResourceText(R.string.color_green), Color.GREEN)); //green
        lightColors.put(Color.CYAN, new IntOption(UIHelper.getResourceText(R.string.color_cyan), Color.CYAN)); //cyan
        lightColors.put(Color.BLUE, new IntOption(UIHelper.getResourceText(R.string.color_blue), Color.BLUE)); //blue
        lightColors.put(Color.MAGENTA, new IntOption(UIHelper.getResourceText(R.string.color_magenta), Color.MAGENTA)); //magenta
        return lightColors;
    }
    //endregion

    //region Notification Channel methods



    private static NotificationChannelMetaData getNotificationChannel(NotificationChannelType channelType) {
        // Returns the cached metadata for the type when present. Otherwise it builds default
        // metadata for the type and registers it, so callers always get a channel id they can post
        // on.
        boolean isCreateChannel = false;
        NotificationChannelMetaData curNotificationChannelMetaData = null;
        HashMap<NotificationChannelType, NotificationChannelMetaData> notificationsChannelsList = SettingsManager.getInstance().getAppSettings().getNotificationsChannelsMetaData();
        // A null map and a missing key are handled alike: both lead to a new channel being
        // created.
        if (notificationsChannelsList != null && notificationsChannelsList.containsKey(channelType)) {
            curNotificationChannelMetaData = notificationsChannelsList.get(channelType);
        } else {
            curNotificationChannelMetaData = new NotificationChannelMetaData(channelType, false);
            isCreateChannel = true;
        }
        if (isCreateChannel) {
            // createNotificationChannel also saves the metadata, so the next call for this type
            // finds it in the cache and does not create the channel again.
            createNotificationChannel(curNotificationChannelMetaData);
        }
        return curNotificationChannelMetaData;
    }

    /**
     * Turns metadata into a system NotificationChannel, registers it, saves the metadata and
     * starts a device-settings update. The system keeps a channel's behaviour once it exists:
     * re-creating an existing id changes little more than name and description. For that reason
     * updateNotificationChannel always passes a fresh id.
     */
    public static void createNotificationChannel(NotificationChannelMetaData requestedNotificationChannelMetaData) {

        String channelName = requestedNotificationChannelMetaData.getChannelName();
        String channelDescription = requestedNotificationChannelMetaData.getChannelDescription();
        int channelImportance = requestedNotificationChannelMetaData.getChannelImportance();

        // The channel id comes from the metadata. The callers that change settings set a new id
        // first, so the old and new channels never share an id.
        NotificationChannel connectionServiceChannel = new NotificationChannel(requestedNotificationChannelMetaData.getChannelId(), channelName, channelImportance);
        connectionServiceChannel.setDescription(channelDescription);

        connectionServiceChannel.enableLights(requestedNotificationChannelMetaData.isEnableLights());
        // The light color is read only when lights are enabled, so metadata with lights off never
        // needs a color.
        if (requestedNotificationChannelMetaData.isEnableLights()) {
            connectionServiceChannel.setLightColor(requestedNotificationChannelMetaData.getLightColor().getValue());
        }

        connectionServiceChannel.enableVibration(requestedNotificationChannelMetaData.isEnableVibration());
        if (requestedNotificationChannelMetaData.isEnableVibration()) {
            connectionServiceChannel.setVibrationPattern(requestedNotificationChannelMetaData.getVibrationPattern());
        } else {
            // Setting a null pattern clears any vibration pattern, so the channel does not vibrate
            // even if enableVibration were later switched back on.
            connectionServiceChannel.setVibrationPattern(null);
        }

        connectionServiceChannel.setShowBadge(requestedNotificationChannelMetaData.isShowBadge());


        // A null or empty sound string gives a channel with setSound(null, null), which plays no
        // sound. Otherwise the string is parsed as a URI and played with the usage and content
        // type stored in the metadata.
        if (!TextUtils.isEmpty(requestedNotificationChannelMetaData.getSound())) {
            connectionServiceChannel.setSound(Uri.parse(requestedNotificationChannelMetaData.getSound()),
                    new AudioAttributes.Builder().setUsage(requestedNotificationChannelMetaData.getSoundAttributesUsage()).setContentType(requestedNotificationChannelMetaData.getSoundAttributesContentType()).build());
        } else {
            connectionServiceChannel.setSound(null, null);
        }


        NotificationManager notificationManager = (NotificationManager) WelvaNex.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(connectionServiceChannel);

        // Saved after registration so the cache only ever names channels that the system has
        // accepted.
        SettingsManager.getInstance().getAppSettings().saveNotificationChannelMetaData(requestedNotificationChannelMetaData);

        // Every channel creation starts this task, including the implicit creation inside
        // getNotificationChannel.
        new UpdateDeviceSettingsTask().execute("");
    }

    //returns the channel metadata as the system currently holds it; if the system has no such channel, it is recreated under a new id
    public static NotificationChannelMetaData getNotificationChannelForDisplay(NotificationChannelType channelType) {
        // May create the channel through the cache path first. After that, the system channel is
        // the source of truth for what is shown.
        NotificationChannelMetaData curNotificationChannelMetaData = getNotificationChannel(channelType);

        NotificationManager notificationManager = (NotificationManager) WelvaNex.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(curNotificationChannelMetaData.getChannelId());
        if (notificationChannel == null) {
            // The system has no channel with the cached id, for example because it was deleted
            // outside the app. A new id is formed from the type's string form plus the current
            // milliseconds, e.g. type CALLS_MSGS at 1234567 ms gives "CALLS_MSGS1234567", and the
            // channel is created again under it.
            curNotificationChannelMetaData.setChannelId(curNotificationChannelMetaData.getChannelType().toString() + ConvertUtils.cStr(System.currentTimeMillis()));
            createNotificationChannel(curNotificationChannelMetaData);
        } else {
            // Rebuilt from the live system channel, so the result reflects changes the user made
            // in the system notification settings rather than the cached values.
            curNotificationChannelMetaData = new NotificationChannelMetaData(notificationChannel, channelType);
        }

        // Writing the result back keeps the cache in step with the system. The next
        // getNotificationChannel call then returns the user's current settings.
        SettingsManager.getInstance().getAppSettings().saveNotificationChannelMetaData(curNotificationChannelMetaData);

        return curNotificationChannelMetaData;
    }

    /**
     * Deletes the old channel and recreates it under a new time-based id. Re-registering the same
     * id would leave sound, vibration, lights and importance as they were. The metadata object
     * passed in is changed in place: its channel id is replaced.
     */
    public static void updateNotificationChannel(String channelId, NotificationChannelMetaData channelMetaData) {
        NotificationManager notificationManager = (NotificationManager) WelvaNex.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel(channelId);
        channelMetaData.setChannelId(channelMetaData.getChannelType().toString() + ConvertUtils.cStr(System.currentTimeMillis()));
        createNotificationChannel(channelMetaData);
        // Saves again after createNotificationChannel has saved once. The stored entry for the
        // type ends up holding the new id.
        SettingsManager.getInstance().getAppSettings().saveNotificationChannelMetaData(channelMetaData);
    }

    /**
     * Removes every channel the app has registered with the system, not only those in the cache.
     */
    public static void deleteAllNotificationChannels() {
        NotificationManager notificationManager = (NotificationManager) WelvaNex.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        for (NotificationChannel channel : channels) {
            notificationManager.deleteNotificationChannel(channel.getId());
            Log.log(Log.DEBUG, TAG, "deleting notification channel = " + channel.getId());
        }
        // Clearing the cache to an empty map means the next getNotificationChannel call for any
        // type creates a fresh default channel.
        SettingsManager.getInstance().getAppSettings().setNotificationsChannelsMetaData(new HashMap<>());
    }
    //endregion

    //region Post Notifications

    static void postNotification(Context context, String subText, String body, int id, Class<?> cls, NotificationChannelType channelType) {
        // Generic poster used inside this package. Any exception while building or posting is
        // logged and swallowed, so a failed notification never reaches the caller.
        try {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The notification id is the request code, so FLAG_CANCEL_CURRENT cancels only an
            // earlier PendingIntent for the same activity and id, whatever its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // getBasicNotification may post on the SILENT channel instead of channelType while
            // message do-not-disturb is active.
            NotificationCompat.Builder builder = getBasicNotification(context, channelType, pendingIntent, subText, body, "msg");

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // When the user has turned notifications off for the app, nothing is posted and no
            // error is raised. Every post method here follows the same rule.
            if (notificationManagerCompat.areNotificationsEnabled()) {
                notificationManagerCompat.notify(id, builder.build());
            }
        } catch (Exception err) {
            Log.logError(TAG, "postNotification err = " + err.getMessage(), err);
        }
    }

    /**
     * Posts the persistent app notification on the CALLS_MSGS channel. It opens ActivityMain when
     * tapped.
     */
    public static void postOngoingAppNotification(Context context) {

        NotificationChannelMetaData channelMetaData = getNotificationChannel(NotificationChannelType.CALLS_MSGS);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelMetaData.getChannelId());

        builder.setSmallIcon(android.R.color.transparent); // a transparent small icon keeps the app icon hidden in the ongoing notification

        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(false);
        builder.setColor(ContextCompat.getColor(context, R.color.plum_color));
        // An ongoing notification cannot be swiped away by the user. Only code cancelling
        // NOTIFICATION_ID_APP_STICKINESS removes it.
        builder.setOngoing(true);

        builder.setContentTitle(UIHelper.getResourceText(R.string.app_name));

        Intent mainInt = new Intent(context, ActivityMain.class);
        mainInt.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
        // ActivityMain intent on each repost.
        PendingIntent appPendingInt = PendingIntent.getActivity(context, 0, mainInt, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(appPendingInt);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            notificationManagerCompat.notify(NOTIFICATION_ID_APP_STICKINESS, builder.build());
        }
    }

    /**
     * Posts a notification for a conversation, with Reply and Call actions. Its big text lists the
     * recent unread messages.
     */
    public static void postNewMessageNotification(Context context, String subText, String body, long phoneChatId, String phoneNumber, boolean isSentByPrimary) {

        Log.log(Log.DEBUG,TAG,"postNewMessageNotification");

        Intent intentCallback = new Intent(context, ActivityMain.class);
        intentCallback.putExtra("CallbackActionFromMessage", true);
        intentCallback.putExtra("CallbackPhoneNumber", phoneNumber);
        intentCallback.putExtra("ReceivedConversationId", phoneChatId);
        intentCallback.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the current time in milliseconds cast to int, which truncates it.
        // That still gives posts made at different times different codes, so the
        // FLAG_UPDATE_CURRENT of a later post does not overwrite the extras of an earlier
        // notification's intents.
        PendingIntent pendingIntentCallback =
                PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intentCallback, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Quick-reply intent, used by the Reply action only when the message was not sent by the
        // primary party.
        Intent intent = new Intent(context, ActivityQuickReply.class);
        intent.putExtra("ReplyActionFromMessage", true);
        intent.putExtra("ReceivedConversationId", phoneChatId);
        intent.putExtra("RecentMessageText", body);
        // NEW_TASK with CLEAR_TASK starts the quick-reply screen in a fresh task, apart from any
        // open main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);


        Intent intentMessage = new Intent(context, ActivityMain.class);
        // The action keeps this intent unequal to the callback intent. Both target ActivityMain
        // and may get the same millisecond request code, and equal intents would share one
        // PendingIntent and its extras.
        intentMessage.setAction("MessageNotification");
        intentMessage.putExtra("MessageNotification", true);
        intentMessage.putExtra("ReceivedConversationId", phoneChatId);
        intentMessage.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentMessage = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intentMessage, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Big text is built only when the body is non-empty. It holds at most 8 unread messages
        // from the conversation, one per line. With an empty body the expanded text stays empty
        // and no database lookup happens.
        StringBuilder summaryText = new StringBuilder();
        if (!TextUtils.isEmpty(body)) {
            DBUtils dbUtils = WelvaNex.getDBUtil();
            Conversation conversation = dbUtils.getConversation(phoneChatId);
            ArrayList<Message> messages = dbUtils.getUnReadMessages(conversation.getHashId(), 8);
            for (Message message : messages) {
                // The state is checked again here, so only messages still marked UNREAD reach the
                // summary even if the query returns others.
                if (message.getMessageState().equals(MessageState.UNREAD)) {
                    summaryText.append(message.getMessageNotificationText()).append("\n");
                }
            }
        }

        NotificationCompat.Builder builder = getBasicNotification(context, NotificationChannelType.CALLS_MSGS, pendingIntentMessage, subText, body, "msg");
        // With isSentByPrimary true, Reply opens the conversation in ActivityMain, the same as
        // tapping the notification. Otherwise it opens the quick-reply screen.
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_reply), isSentByPrimary ? pendingIntentMessage : pendingIntent).build());
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_call), pendingIntentCallback).build());
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(summaryText.toString()));

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // The conversation id, cast to int, is the notification id. A new message in the same
            // conversation replaces its earlier notification rather than stacking a second one.
            notificationManagerCompat.notify((int) phoneChatId, builder.build());
        }
    }

    /**
     * Uses the fixed id 700 both as request code and notification id, so a new voicemail replaces
     * the previous voicemail notification. The ReceivedVMId extra tells ActivityMain which
     * notification opened it.
     */
    static void postNewVoiceMailNotification(Context context, String subText, String body) {

        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("ReceivedVMId", NOTIFICATION_ID_MISSED_VM);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_MISSED_VM, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder = getBasicNotification(context, NotificationChannelType.CALLS_MSGS, pendingIntent, subText, body, "msg");

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            notificationManagerCompat.notify(NOTIFICATION_ID_MISSED_VM, builder.build());
        }
        // Runs after every voicemail notification, whether or not it was posted, so the quota
        // check follows each new voicemail.
        postVoiceMailFullNotification(context);
    }

    /**
     * Posts a missed-call notification with Message and Call back actions. Title and number are
     * hidden according to the user's privacy settings.
     */
    public static void postMissedCallNotification(Context context, String subText, String body, String phoneNumber) {

        Intent intent = new Intent(context, ActivityMain.class);
        // Distinct actions keep the three intents unequal, as in the incoming-call notification;
        // built in the same millisecond, equal intents would share one PendingIntent and its
        // extras.
        intent.setAction("MissedCallNotification");
        intent.putExtra("MissedCallNotification", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentMissedCall = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        Intent intentCallback = new Intent(context, ActivityMain.class);
        intentCallback.setAction("CallbackActionFromMissedCall");
        intentCallback.putExtra("CallbackActionFromMissedCall", true);
        intentCallback.putExtra("CallbackPhoneNumber", phoneNumber);
        intentCallback.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentCallback =
                PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intentCallback, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Finds the existing conversation with the caller by hashing the caller's number together
        // with the user's own extension, the same pair that identifies a two-party conversation.
        DBUtils dbUtils = WelvaNex.getDBUtil();
        ConversationController instance = ConversationController.getInstance();
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(ConvertUtils.cStr(phoneNumber));
        numbers.add(ConversationController.getMyExtension());
        String sHash = instance.CalculateHashId(numbers, false);
        Conversation conversation = dbUtils.getConversation(sHash);

        Intent intentMessage = new Intent(context, ActivityMain.class);
        intentMessage.setAction("ReplyActionFromMissedCall");
        ConversationPeer peer = new ConversationPeer();
        peer.setPeerName(subText);
        peer.setPeerNumber(phoneNumber);
        // The cast selects the Parcelable overload of putExtra, so the peer is passed as a parcel.
        intentMessage.putExtra("missedCallPeer", (Parcelable) peer);
        // -1 marks that no conversation with the caller exists yet, so the receiving screen can
        // start a new one from the missedCallPeer extra.
        intentMessage.putExtra("ReceivedConversationId", conversation == null ? -1L : conversation.getId());
        intentMessage.putExtra("ReplyActionFromMissedCall", true);
        intentMessage.putExtra("CallbackPhoneNumber", phoneNumber);
        intentMessage.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentMessage = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intentMessage, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Both flags default to false, so name and number are shown when no notification settings
        // have been loaded.
        boolean hideNameCall = false;
        boolean hideNumberCall = false;
        AppNotificationSettings appSettings = SettingsManager.getInstance().getPlumSettings().getAppNotificationSettings();
        if (appSettings != null) {
            hideNameCall = appSettings.isHideNameCall();
            hideNumberCall = appSettings.isHideNumberCall();
        }

        String title;
        // For an unknown caller the number is the title unless numbers are hidden. For a named
        // caller: hideName false gives the name; hideName true with hideNumber false gives the
        // number; both true give an empty title.
        if (subText.equalsIgnoreCase(context.getString(R.string.Unknown))) {
            title = !hideNumberCall ? phoneNumber : "";
        } else {
            title = hideNameCall ? !hideNumberCall ? phoneNumber : "" : subText;
        }
        NotificationCompat.Builder builder = getBasicNotification(context, NotificationChannelType.CALLS_MSGS, pendingIntentMissedCall, title, body, "msg");
        //two actions: reply with a message, or call back
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_message), pendingIntentMessage).build());
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_callback), pendingIntentCallback).build());

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // The id comes from the caller's last 9 digits, so repeated missed calls from one
            // number replace each other. A number that does not parse maps to id 0.
            notificationManagerCompat.notify(getLast9Digits(phoneNumber), builder.build());
        }
    }

    /**
     * Posts the in-call notification that returns the user to ActivityInCall. It uses the SILENT
     * channel, so it does not sound for the ongoing call.
     */
    public static void postOngoingCallNotification(Context context, String subText, String body) {

        Intent intent = new Intent(context, ActivityInCall.class);
        intent.putExtra("OngoingCall", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationChannelMetaData channelMetaData = getNotificationChannel(NotificationChannelType.SILENT); // should always be silent
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelMetaData.getChannelId())
                        .setSmallIcon(R.drawable.welvanex_notification)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(false)
                        .setColor(ContextCompat.getColor(context, R.color.plum_color))
                        .setContentTitle(subText)
                        .setContentText(body)
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            notificationManagerCompat.notify(NOTIFICATION_ID_ONGOING_CALL, builder.build());
        }
    }

    /**
     * Posts a CallStyle incoming-call notification with Answer and Decline buttons and a
     * full-screen intent. It shows the caller's name and number unless privacy settings hide them.
     */
    public static void postIncomingCallNotification(Context context, CallLogItem call, SipCallSession sipCall) {
        AppNotificationSettings appSettings = SettingsManager.getInstance().getPlumSettings().getAppNotificationSettings();
        boolean hideNameCall = false;
        boolean hideNumberCall = false;
        if (appSettings != null) {
            hideNameCall = appSettings.isHideNameCall();
            hideNumberCall = appSettings.isHideNumberCall();
        }

        Intent intent = new Intent(context, ActivityIncomingCall.class);
        intent.putExtra("call_info", sipCall);
        intent.putExtra("call_contact", call);
        // The three intents below all target ActivityIncomingCall and may get the same millisecond
        // request code. Their distinct actions (none, AcceptCall, RejectCall) keep them unequal,
        // so each keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent acceptIntent = new Intent(context, ActivityIncomingCall.class);
        acceptIntent.setAction("AcceptCall");
        acceptIntent.putExtra("AcceptCall", true);
        acceptIntent.putExtra("call_info", sipCall);
        acceptIntent.putExtra("call_contact", call);
        PendingIntent acceptPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent rejectIntent = new Intent(context, ActivityIncomingCall.class);
        rejectIntent.setAction("RejectCall");
        rejectIntent.putExtra("RejectCall", true);
        rejectIntent.putExtra("call_info", sipCall);
        rejectIntent.putExtra("call_contact", call);
        PendingIntent rejectPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // With hideName on, the title is a generic new-call string instead of "call from" plus the
        // display name. With hideNumber on, the body is empty, and getBasicNotification then sets
        // no content text.
        String title = hideNameCall ? UIHelper.getResourceText(R.string.New_welvaNex_Call) : (UIHelper.getResourceText(R.string.call_from) + " " + call.getDisplayName());
        String body = hideNumberCall ? "" : call.getDisplayNumber();
        // The "call" category makes getBasicNotification attach pendingIntent as a full-screen
        // intent. The INCOMING_CALLS channel is replaced by SILENT during message do-not-disturb.
        NotificationCompat.Builder builder = getBasicNotification(context, NotificationChannelType.INCOMING_CALLS, pendingIntent, title, body, "call");
        builder.setOngoing(true);//not swipeable

        // The Person built from the title is the caller shown in the call-style layout. Its name
        // therefore follows the same hide-name rule as the title.
        builder.setStyle(NotificationCompat.CallStyle.forIncomingCall(
                new Person.Builder().setName(title).setIcon(IconCompat.createWithResource(context, R.drawable.plum_mini_icon)).setImportant(true).build(),
                rejectPendingIntent, // Pending intent when call is hung up
                acceptPendingIntent  // Pending intent when call is answered
        ));


        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // Cancelling first removes any earlier incoming-call notification, so this one is
            // posted anew rather than as an update of the old one.
            notificationManagerCompat.cancel(NOTIFICATION_ID_INCOMING_CALL);
            notificationManagerCompat.notify(NOTIFICATION_ID_INCOMING_CALL, builder.build());
        }
    }

    /**
     * Plain incoming-call notification without CallStyle or actions. It shares
     * NOTIFICATION_ID_INCOMING_CALL with postIncomingCallNotification, so posting either replaces
     * the other.
     */
    public static void postIncomingCallNotificationOld(Context context, String subText, String body) {

        Intent intent = new Intent(context, ActivityIncomingCall.class);
        intent.putExtra("IncomingCall", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        NotificationChannelMetaData channelMetaData = getNotificationChannel(NotificationChannelType.CALLS_MSGS);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelMetaData.getChannelId())
                        .setSmallIcon(R.drawable.welvanex_notification)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(false)
                        .setColor(ContextCompat.getColor(context, R.color.plum_color))
                        .setContentTitle(subText)
                        .setContentText(body)
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            notificationManagerCompat.notify(NOTIFICATION_ID_INCOMING_CALL, builder.build());
        }
    }


    /**
     * Posts the voicemail-full warning when the stored voicemail count has reached the quota. A
     * quota of 0 or less disables the check. Example: a quota of 50 with 50 stored voicemails
     * posts the warning; 49 does not.
     */
    private static void postVoiceMailFullNotification(Context context) {
        int quota = SettingsManager.getInstance().getPlumSettings().getVoicemailLimit();
        int voicemailsNumber = WelvaNex.getDBUtil().getAllVoiceMessages().getCount();

        if (quota > 0 && voicemailsNumber >= quota) {
            Intent intent = new Intent(context, ActivityMain.class);
            intent.putExtra("ReceivedVMId", NOTIFICATION_ID_VOICEMAIL_FULL);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 1 keeps this PendingIntent apart from the request-code-0 ActivityMain
            // intent of the ongoing app notification. Intent equality ignores extras, so with
            // the same code FLAG_CANCEL_CURRENT here would cancel that one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // Posted on the ACCOUNT channel with an empty body, so only the title string is shown.
            NotificationCompat.Builder builder = getBasicNotification(context, NotificationChannelType.ACCOUNT, pendingIntent, context.getResources().getString(R.string.voiceMailFull), "", "msg");

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (notificationManagerCompat.areNotificationsEnabled()) {
                notificationManagerCompat.notify(NOTIFICATION_ID_VOICEMAIL_FULL, builder.build());
            }
        }
    }

    /**
     * Shared builder for the tappable notifications. It picks the channel, sets icon, title, tap
     * intent, priority, category and color, and mirrors the channel's light, vibration and sound
     * settings on the builder.
     */
    private static NotificationCompat.Builder getBasicNotification(Context context, NotificationChannelType requestedchannelType, PendingIntent pendingIntent, String subText, String body, String category) {

        boolean isDoNotDisturb = isDoNotDisturbMessages();
        // While message do-not-disturb is active, every caller of this method is routed to the
        // SILENT channel, whatever channel it asked for.
        NotificationChannelMetaData channelMetaData = getNotificationChannel(isDoNotDisturb ? NotificationChannelType.SILENT : requestedchannelType);

        // Priority is derived from the channel's importance: HIGH importance gives PRIORITY_HIGH,
        // anything else gives PRIORITY_DEFAULT. Auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelMetaData.getChannelId())
                .setSmallIcon(R.drawable.welvanex_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(subText)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel(true)
                .setPriority(channelMetaData.getChannelImportance() == NotificationChannelMetaData.IMPORTANCE_HIGH ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(category)
                .setOnlyAlertOnce(false)
                .setColor(ContextCompat.getColor(context, R.color.plum_color));



        // Only the "call" category gets the full-screen intent. It reuses the tap intent, so a
        // full-screen launch and a tap open the same screen.
        if (Objects.equals(category, "call")) {//new call invite
            builder.setFullScreenIntent(pendingIntent, true);
        }

        // An empty body leaves the content text unset rather than showing a blank line.
        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
        }

        // Skipped during do-not-disturb, so no light, vibration or sound is set on the builder, in
        // line with the SILENT channel chosen above.
        if (!isDoNotDisturb) {
            if (channelMetaData.isEnableLights()) { //on Oreo+ lights come from the channel settings; this covers older versions
                // Flashes the channel's color 500 ms on, 500 ms off.
                builder.setLights(channelMetaData.getLightColor().getValue(), 500, 500);
            }

            if (channelMetaData.isEnableVibration()) {//same as light explanation
                // setDefaults replaces the earlier defaults value rather than adding to it.
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            }

            if (!TextUtils.isEmpty(channelMetaData.getSound())) {
                builder.setSound(Uri.parse(channelMetaData.getSound()));
            }
        }
        return builder;
    }

    /**
     * Returns an unposted builder on the SERVICE channel, for a caller that posts it or uses it as
     * a foreground-service notification. It opens ActivityMain when tapped.
     */
    public static NotificationCompat.Builder getServiceNotification(Context context, String subText, String body) {
        NotificationChannelMetaData channelMetaData = getNotificationChannel(NotificationChannelType.SERVICE);
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_MESSAGE_SERVICE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelMetaData.getChannelId())
                .setSmallIcon(R.drawable.welvanex_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(subText)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.FLAG_AUTO_CANCEL)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.plum_color));
        // Max and progress of 0 with indeterminate true shows a moving progress bar with no fixed
        // length.
        builder.setProgress(0, 0, true);
        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
        }
        return builder;
    }

    //region posibality to run call as service in foreground
    public static Notification getOngoingCallServiceNotification(Context context, String subText, String body) {
        // Builds, but does not post, the notification for running a call as a foreground service.
        // It uses the SERVICE channel and the same ActivityInCall intent as the ongoing-call
        // notification.
        NotificationChannelMetaData channelMetaData = getNotificationChannel(NotificationChannelType.SERVICE);
        Intent intent = new Intent(context, ActivityInCall.class);
        intent.putExtra("OngoingCall", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelMetaData.getChannelId())
                .setSmallIcon(R.drawable.welvanex_notification)
                .setWhen(System.currentTimeMillis())
                .setCategory("call")
                .setDefaults(Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT)
                .setAutoCancel(false)
                .setOnlyAlertOnce(false)
                .setOngoing(true)
                .setColor(ContextCompat.getColor(context, R.color.plum_color))
                .setContentTitle(subText)
                .setContentText(body)
                .setContentIntent(pendingIntent);

        builder.setOngoing(true); //not swipeable
        // Asks the system to show the notification as soon as the foreground service starts,
        // without the usual short delay.
        builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);

        // The in-call intent is also passed as the hang-up intent, so the call-style hang-up
        // button opens the in-call screen.
        builder.setStyle(NotificationCompat.CallStyle.forOngoingCall(
                new Person.Builder()
                        .setName(subText)
                        .setIcon(IconCompat.createWithResource(context, R.drawable.plum_mini_icon))
                        .setImportant(true).build(),
                pendingIntent
        ));

        return builder.build();
    }
    //endregion

    //region Notification helper methods
    public static int getLast9Digits(String phoneNumber) {
        // Example: "0012345678901" is longer than 9, so its last nine characters "345678901" give
        // 345678901. "12345" is parsed whole as 12345. "abc" gives 0. Nine digits always fit in an
        // int, since 999,999,999 is below Integer.MAX_VALUE.
        try {
            if (phoneNumber.length() > 9) {
                return Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 9));
            } else {
                return Integer.parseInt(phoneNumber);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Cancels both the untagged notification with this id and the notification tagged with the
     * id's string form under id 0. Either form of a post is therefore removed.
     */
    public static void clearNotification(int notificationId) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(WelvaNex.getAppContext());
        notificationManagerCompat.cancel(notificationId);
        notificationManagerCompat.cancel(ConvertUtils.cStr(Integer.valueOf(notificationId)), 0);
    }

    /**
     * True only when message do-not-disturb is switched on and the current time falls inside the
     * configured window. Missing settings give false, so notifications alert normally.
     */
    private static boolean isDoNotDisturbMessages() {
        boolean isDND = false;
        DNDSettings dndSettings = SettingsManager.getInstance().getPlumSettings().getDNDSettings();
        if (dndSettings != null) {
            if (dndSettings.isMessageDND()) {
                isDND = DeviceUtils.IsCurrentTimeInTimeSettings(dndSettings.getDNDTimeUTC());
            }
        }
        Log.log(Log.DEBUG, TAG, "isDoNotDisturbMessages = " + isDND);
        return isDND;
    }

    /**
     * Sends a local broadcast, so only receivers registered with LocalBroadcastManager in this
     * process are told the do-not-disturb setting changed.
     */
    public static void sendDNDSettingChangedBroadcast(Context context) {
        Log.log(Log.DEBUG, TAG, "sending local broadcast - DND setting updated");
        Intent intent = new Intent(ActionCode.dndUpdatedIntentAction);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    //endregion
}
