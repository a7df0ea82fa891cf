/*
 * Applies voicemail events to the local database and attachment files, and reports user actions
 * back over SIP. processVoicemail first decrypts the cipher key of an encrypted entry and starts
 * its download. It then branches on the action: NEW inserts a row and may post a notification,
 * READ inserts or marks the row read, DELETE removes the file and the row. Finally it can send a
 * local broadcast. processReadVoicemail and processDeleteVoicemail change local state first, then
 * send a VMResponse as JSON to "opensips", queueing it as an unsent action message if the send
 * fails. The shared static dbUtil is taken from WelvaNex when the class loads and fetched again
 * whenever it is null.
 */
package com.welvanex.android.util;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.ActionMessage;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.VMResponse;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.presentation.support.UIHelper;

import java.io.File;
import java.io.IOException;

public class VMUtils
{
    /**
     * May be null if the database helper is not ready when the class loads, so each processing
     * method fetches it again before use.
     */
    private static DBUtils dbUtil = WelvaNex.getDBUtil();

    /**
     * Codes compared with the value returned by dbUtil.insertVoiceMail.
     */
    public static int MESSAGE_INSERT_FAIL = 0;
    public static int MESSAGE_INSERT_SUCCESS = 1;
    public static int MESSAGE_INSERT_DUPLICATE = 2;



    public static void processVoicemail(VoiceMail theVoicemail, boolean broadcastNotification)
    {

        // Runs only for entries with a cipher key. Backslashes are stripped from the storage key
        // (for example "a\/b" becomes "a/b"), and the Base64 cipher key is RSA-decrypted and
        // stored back. Decryption must come before DownloadVM, which passes the cipher key on to
        // the download.
        if (!TextUtils.isEmpty(theVoicemail.getCipherKey()))
        {
            theVoicemail.setKey(theVoicemail.getKey().replace("\\", ""));
            theVoicemail.setCipherKey(CryptoUtils.rsaDecryptData(WelvaNex.getAppContext(), Base64.decode(theVoicemail.getCipherKey(), Base64.NO_WRAP)));
            if (!theVoicemail.isDownloaded())
            {
                DownloadVM(theVoicemail);
            }
        }

        if (dbUtil == null)
        {
            dbUtil = WelvaNex.getDBUtil();

        }

        // The action is matched ignoring case. A null action throws here, and an unrecognized
        // action changes nothing but can still trigger the broadcast below.
        if (theVoicemail.getAction().equalsIgnoreCase("NEW"))
        {
            int iValue = dbUtil.insertVoiceMail(theVoicemail);
            // A notification is posted only when no activity is visible and the insert succeeded,
            // so duplicates and failed inserts stay silent.
            if (!WelvaNex.isActivityVisible() && iValue == MESSAGE_INSERT_SUCCESS)
            {
                boolean hideName = false;
                boolean hideNumber = false;

                AppNotificationSettings notifSettings = SettingsManager.getInstance().getPlumSettings().getAppNotificationSettings();
                if (notifSettings != null) {
                    hideName = notifSettings.isHideNameVM();
                    hideNumber = notifSettings.isHideNumberVM();
                }

                // Worked title cases: name "Ann" from "1001" with nothing hidden gives "Ann 1001".
                // A name equal to the number gives "1001", hidden name alone gives "1001", hidden
                // number alone gives "Ann", and both hidden gives "".
                String sTitle = "";
                if (hideName || theVoicemail.getName().equals(theVoicemail.getFrom())) {
                    if (!hideNumber) {
                        sTitle = theVoicemail.getFrom();
                    }
                } else {
                    sTitle = hideNumber ? theVoicemail.getName() : theVoicemail.getName() + " " + theVoicemail.getFrom();
                }

                try
                {
                    NotificationUtils.postNewVoiceMailNotification(WelvaNex.getAppContext(), UIHelper.getResourceText(R.string.New_Voicemail) , sTitle);
                }
                catch (SecurityException e)
                {
                    // On a SecurityException, the CALLS_MSGS channel sound is reset to the system
                    // default notification sound and posting is retried once. A second failure
                    // propagates to the caller.
                    NotificationChannelMetaData metaData = NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.CALLS_MSGS);
                    metaData.setSound(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                    NotificationUtils.updateNotificationChannel(metaData.getChannelId(), metaData);
                    NotificationUtils.postNewVoiceMailNotification(WelvaNex.getAppContext(), UIHelper.getResourceText(R.string.New_Voicemail) , sTitle);
                }
            }
        }
        else if (theVoicemail.getAction().equalsIgnoreCase("READ"))
        {
            int iValue = dbUtil.insertVoiceMail(theVoicemail);  // Can End up doing an update.

            // A duplicate or failed insert means no new row was written, so the read state is set
            // on the stored record.
            if (iValue != MESSAGE_INSERT_SUCCESS) //Means We Have record.  .. update

            {
                dbUtil.setReadVoiceMessagesState( theVoicemail);
            }

        }
        else if (theVoicemail.getAction().equalsIgnoreCase("DELETE"))
        {

            // DELETE THE RECORD IN THE TABLE.
            if (isInAttachmentFolder(theVoicemail.getKey()))
            {
                // The file is removed only when the key resolves inside the attachment folder, but
                // the row is deleted by message ID either way.
                IOUtils.deleteFileVM(theVoicemail.getKey());
            }
            dbUtil.deleteVoiceMessage(theVoicemail.getMessageID());

        }


        if (broadcastNotification)
        {
            // Sent after every action branch whenever the caller asks for it, so listeners refresh
            // even for unrecognized actions.
            Intent theIntent = new Intent(ActionCode.plumVMUpdatedIntentAction);
            LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(theIntent);
        }

    }

    public static void processReadVoicemail(VoiceMail theMessage)
    {
        if (dbUtil == null)
        {
            dbUtil = WelvaNex.getDBUtil();

        }

        // The local state changes before the server call, so the message shows as read even if
        // sending fails and the response is queued.
        dbUtil.setReadVoiceMessagesState( theMessage);

        VMResponse theResponse = new VMResponse(theMessage.getType(), theMessage.getAction(), theMessage.getMessageID());
        boolean bStatus = SipUtils.sendMessageAPI( new Gson().toJson(theResponse), "opensips");
        if (!bStatus)
        {
            CacheVoiceMailResponse(theResponse);
        }

    }

    public static void processDeleteVoicemail( String sKey, String sMessageID)
    {
        if (dbUtil == null)
        {
            dbUtil = WelvaNex.getDBUtil();

        }

        if (isInAttachmentFolder(sKey))
        {
            IOUtils.deleteFileVM(sKey);
        }
        dbUtil.deleteVoiceMessage(sMessageID);

        // The response always carries type "VOICEMAIL" and action "DELETE", whatever the stored
        // message holds.
        VMResponse theResponse = new VMResponse("VOICEMAIL", "DELETE", sMessageID);
        boolean bStatus = SipUtils.sendMessageAPI(new Gson().toJson(theResponse), "opensips");
        if (!bStatus)
        {
            CacheVoiceMailResponse(theResponse);
        }


    }

    public static void DownloadVM(VoiceMail theVoicemail)
    {
        // Returns silently for a key that resolves outside the attachment folder, so nothing is
        // written outside it.
        if (!isInAttachmentFolder(theVoicemail.getKey()))
        {
            return;
        }
        String outputFile = AppUtils.getAttachmentSaveLocation() + "/"+theVoicemail.getKey();
        // The save path is the attachment folder plus "/" plus the key, transformed by
        // CryptoUtils.getEncPath before the download starts.
        outputFile = CryptoUtils.getEncPath(outputFile);

        AwsUtils.beginDownloadVM(theVoicemail.getBucket(), theVoicemail.getKey(), outputFile, theVoicemail.getCipherKey(), theVoicemail.getMessageID());
    }

    /**
     * Both paths are canonicalized, which resolves ".." and links. The target must then start with
     * the base plus a separator. With base /data/att, "vm/1.wav" passes, while "../x" (giving
     * /data/x), an empty key (the base itself) and a sibling like /data/att2 all fail. A null key
     * or an IOException also yields false.
     */
    private static boolean isInAttachmentFolder(String sKey)
    {
        if (sKey == null)
        {
            return false;
        }
        try
        {
            File base = new File(AppUtils.getAttachmentSaveLocation()).getCanonicalFile();
            File target = new File(base, sKey).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Wraps the response JSON, its message ID and the "opensips" recipient in an ActionMessage and
     * appends it to the unsent action messages in app settings.
     */
    private static void CacheVoiceMailResponse( VMResponse theChatResponse)
    {
        ActionMessage theMessage = new ActionMessage();
        theMessage.setMessageId(theChatResponse.getMessageID());
        theMessage.setMessageJson(new Gson().toJson(theChatResponse));
        theMessage.setRecipientAddress("opensips");
        SettingsManager.getInstance().getAppSettings().addToUnsentActionMessages(theMessage);

    }

    /**
     * Maps VoiceMail fields to column names. The Json column holds the whole object serialized by
     * Gson, including the cipher key as it stands when this is called.
     */
    public static ContentValues getContentValues(VoiceMail theVoicemail)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("MessageId", theVoicemail.getMessageID());
        contentValues.put("LastState", theVoicemail.getAction());
        contentValues.put("TimeStamp", theVoicemail.getSentDate());
        contentValues.put("Extension", theVoicemail.getFrom());
        contentValues.put("Json", new Gson().toJson((theVoicemail)));
        contentValues.put("AmazonRegion", theVoicemail.getAmazonregion());
        contentValues.put("Key", theVoicemail.getKey());
        contentValues.put("Bucket", theVoicemail.getBucket());
        contentValues.put("UserName", theVoicemail.getName());
        contentValues.put("cipherKey", theVoicemail.getCipherKey());
        contentValues.put("clientId", theVoicemail.getClientID());

        return contentValues;
    }

}
