/*
 * Describes one call recording. fromCursor fills it from a database row, and getName resolves a
 * display name through the contact database on first use. The remaining methods map the storage
 * key to a local file and check or delete that file. The local path keeps only the key's last
 * segment, placed in a recording folder under the app's attachment save location. isDownloaded and
 * deleteRecordingFile catch exceptions, log them and report false.
 */
package com.welvanex.android.common;

import android.database.Cursor;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;

import java.io.File;

public class CallRecording {

    private static final String TAG = "CallRecording";

    private String type;
    private String phoneNumber;
    private String date;
    private String key;
    private String bucket;
    private String recordingID;
    private int amazonRegion;
    private String direction;
    private String name;
    /**
     * Set once getName has queried the database, so a lookup that finds nothing is not repeated.
     */
    private boolean nameResolved = false;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getRecordingID() {
        return recordingID;
    }

    public void setRecordingID(String recordingID) {
        this.recordingID = recordingID;
    }

    public int getAmazonRegion() {
        return amazonRegion;
    }

    public void setAmazonRegion(int amazonRegion) {
        this.amazonRegion = amazonRegion;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getName() {
        // Queries only while name is empty and no lookup has happened; a non-empty name from
        // setName skips the query entirely.
        if (TextUtils.isEmpty(name) && !nameResolved) {
            Contact contact = WelvaNex.getDBUtil().getContact(phoneNumber);
            // A missing contact stores an empty string, and with nameResolved set, later calls
            // return it without another query.
            name = contact == null ? "" : contact.getCname();
            nameResolved = true;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Expects the cursor positioned on a row with these exact column names; type and name are not
     * read, so they stay null until set.
     */
    public static CallRecording fromCursor(Cursor cursor){
        CallRecording callRecording = new CallRecording();
        int index = cursor.getColumnIndex("PhoneNumber");
        callRecording.setPhoneNumber(cursor.getString(index));

        index = cursor.getColumnIndex("DATE");
        callRecording.setDate(cursor.getString(index));

        index = cursor.getColumnIndex("FileKey");
        callRecording.setKey(cursor.getString(index));

        index = cursor.getColumnIndex("Bucket");
        callRecording.setBucket(cursor.getString(index));

        index = cursor.getColumnIndex("AmazonRegion");
        callRecording.setAmazonRegion(cursor.getInt(index));

        index = cursor.getColumnIndex("RecordingId");
        callRecording.setRecordingID(cursor.getString(index));

        index = cursor.getColumnIndex("Direction");
        callRecording.setDirection(cursor.getString(index));
        return callRecording;
    }

    public boolean isDownloaded(){
        boolean recordingFileDownloaded = false;
        try{
            // A null key makes getRecordingFilePath throw, which is caught below and yields false.
            recordingFileDownloaded = getRecordingFile().exists();
        }catch (Exception e) {
            Log.logError(TAG, "recordingFileDownloaded err = " + e.getMessage(), e);
        }
        return recordingFileDownloaded;
    }

    public File getRecordingFile(){
        return new File(getRecordingFilePath());
    }

    public String getRecordingFilePath(){
        // Keeps only the text after the last slash. For key "folder/sub/rec1.wav", lastIndexOf
        // gives 10, the start becomes 11 and the filename is "rec1.wav". A key with no slash gives
        // -1 + 1 = 0 and is used whole.
        int indexOfLastPathSeparator = key.lastIndexOf("/") + 1;

        String recordingFilename = key.substring(indexOfLastPathSeparator);
        return AppUtils.getAttachmentSaveLocation()
                + "/recording/"
                +  recordingFilename;
    }

    public boolean deleteRecordingFile(){
        boolean deleted = false;
        try{
            // Returns false when the file is absent or delete fails; both File objects point at
            // the same path.
            deleted = getRecordingFile().exists() ?  getRecordingFile().delete() : false;
        }catch (Exception e) {
            Log.logError(TAG, "deleteRecordingFile err = " + e.getMessage(), e);
        }
        return deleted;
    }

}
