package com.welvanex.android.common;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.AppUtils;

import java.io.File;

/**
 * A voicemail event as the server sends it (type "VOICEMAIL") and as tblVoicemail keeps it.
 * action is NEW, READ or DELETE. The audio lies encrypted in the bucket under key; cipherKey
 * decrypts it once it is itself decrypted with the client key. The downloaded file is kept
 * encrypted under the attachment folder (CryptoUtils.getEncPath of the key's path), and the
 * decrypted copy beside it at the clean path.
 */
public class VoiceMail {

    private String type;
    private String action;
    private String messageID;
    private String from;
    private String to;
    /**
     * GMT send time, "yyyy-MM-dd HH:mm".
     */
    private String sentDate;
    /**
     * Caller name.
     */
    private String name;
    private String key;
    private String bucket;
    private int amazonregion;
    private int clientID;
    private String cipherKey;

    /**
     * Reads the current row of a tblVoicemail cursor. The Json column holds the whole voicemail
     * as it was stored; the other columns are newer where they differ, so they are applied over
     * it.
     */
    public static VoiceMail fromCursor(Cursor cursor) {
        VoiceMail vm = null;
        String json = cursor.getString(cursor.getColumnIndexOrThrow("Json"));
        if (!TextUtils.isEmpty(json)) {
            vm = new Gson().fromJson(json, VoiceMail.class);
        }
        if (vm == null) {
            vm = new VoiceMail();
            vm.setType("VOICEMAIL");
        }
        vm.setMessageID(cursor.getString(cursor.getColumnIndexOrThrow("MessageId")));
        vm.setAction(cursor.getString(cursor.getColumnIndexOrThrow("LastState")));
        vm.setSentDate(cursor.getString(cursor.getColumnIndexOrThrow("TimeStamp")));
        vm.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("Extension")));
        vm.setAmazonregion(cursor.getInt(cursor.getColumnIndexOrThrow("AmazonRegion")));
        vm.setKey(cursor.getString(cursor.getColumnIndexOrThrow("Key")));
        vm.setBucket(cursor.getString(cursor.getColumnIndexOrThrow("Bucket")));
        vm.setName(cursor.getString(cursor.getColumnIndexOrThrow("UserName")));
        vm.setCipherKey(cursor.getString(cursor.getColumnIndexOrThrow("cipherKey")));
        vm.setClientID(cursor.getInt(cursor.getColumnIndexOrThrow("clientId")));
        return vm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int getAmazonregion() {
        return amazonregion;
    }

    public void setAmazonregion(int amazonregion) {
        this.amazonregion = amazonregion;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    /**
     * Path of the downloaded, still encrypted audio, e.g. ".../ENC/ENC-vm123.wav" for key
     * "vm123.wav".
     */
    public String getVoicemailFilePath() {
        return CryptoUtils.getEncPath(AppUtils.getAttachmentSaveLocation() + "/" + key);
    }

    public File getVoicemailFile() {
        return new File(getVoicemailFilePath());
    }

    /**
     * Path CryptoUtils.decryptFile writes the playable audio to.
     */
    public String getDecryptedVoicemailFilePath() {
        return CryptoUtils.getCleanPath(getVoicemailFilePath());
    }

    public File getDecryptedVoicemailFile() {
        return new File(getDecryptedVoicemailFilePath());
    }

    public boolean isDownloaded() {
        return getVoicemailFile().exists();
    }

    public boolean isDecrypted() {
        return getDecryptedVoicemailFile().exists();
    }
}
