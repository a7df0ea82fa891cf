package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Voicemail table
 * Id, MessageId, LastState, TimeStamp, Extension, Json, AmazonRegion,
 * clientId, Key, Bucket, cipherKey, LocalPath, FileExtension, UserName
 *
 */
public class VoicemailTable {
    // Database table names
    public static final String TABLE_VOICEMAIL = "tblVoicemail";

    private static final String TAG = VoicemailTable.class.getName();

    // Table columns
    public static final String COLUMN_ID = "_id";
    /**
     * Shared column names follow tblMessage, but the types differ: AmazonRegion is INTEGER here
     * and TEXT there.
     */
    public static final String COLUMN_MESSAGEID = "MessageId";
    public static final String COLUMN_MESSAGE_STATE = "LastState";
    public static final String COLUMN_TIMESTAMP = "TimeStamp";
    public static final String COLUMN_EXTENSION = "Extension";
    public static final String COLUMN_JSON = "Json";
    public static final String COLUMN_AMAZON_REGION = "AmazonRegion";
    /**
     * Spelled clientId and typed INTEGER here, whereas tblMessage uses clientID as TEXT.
     */
    public static final String COLUMN_CLIENT_ID = "clientId";
    public static final String COLUMN_KEY = "Key";
    public static final String COLUMN_BUCKET = "Bucket";
    public static final String COLUMN_CIPHER_KEY = "cipherKey";

    public static final String COLUMN_LOCAL_PATH = "LocalPath";
    public static final String COLUMN_FILE_EXTENSION = "FileExtension";

    public static final String COLUMN_USERNAME = "UserName";

    //Create Table SQL statements
    public static final String TABLE_VOICEMAIL_CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_VOICEMAIL + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_MESSAGEID + " TEXT NOT NULL, "
            + COLUMN_MESSAGE_STATE + " INTEGER NOT NULL, "
            + COLUMN_TIMESTAMP + " TEXT NOT NULL, "
            + COLUMN_EXTENSION + " TEXT NOT NULL, "
            + COLUMN_JSON + " TEXT NULL, "
            + COLUMN_AMAZON_REGION + " INTEGER NULL, "
            + COLUMN_CLIENT_ID + " INTEGER NULL, "
            + COLUMN_KEY + " TEXT NULL, "
            + COLUMN_BUCKET + " TEXT NULL, "
            + COLUMN_CIPHER_KEY + " TEXT, "
            + COLUMN_LOCAL_PATH + " TEXT, "
            + COLUMN_FILE_EXTENSION + " TEXT, "
            + COLUMN_USERNAME + " TEXT"
            + " );";


    /***
     * Method to be called when method shall create the database table
     *
     * @param db
     */
    public static void onCreate(SQLiteDatabase db) {
        Log.log(Log.INFO, TAG, "Creating Table " + TABLE_VOICEMAIL + " Started. Table Definition: " +
                TABLE_VOICEMAIL_CREATE);
        try {
            // IF NOT EXISTS leaves an existing table and its rows as they are. Errors are logged,
            // not thrown.
            db.execSQL(TABLE_VOICEMAIL_CREATE);

        } catch (Exception e) {
            Log.logError(TAG, " Create Table " + TABLE_VOICEMAIL + ". Error = " +
                    e.getMessage(), e);
        }

    }

    /***
     * Method to be called when the database version is changed.
     * This method only logs the upgrade.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */

    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. No column is added and no row is removed during the upgrade.
        Log.log(Log.INFO, TAG, "Upgrading table " + TABLE_VOICEMAIL + " from version " +
                oldVersion + " to " + newVersion + ", which will destroy all old data");
    }

    /***
     * Method to be called to drop the database table
     *
     * @param db
     */
    public static void onDrop(SQLiteDatabase db) {
        Log.log(Log.INFO, TAG, "Drop Table " + TABLE_VOICEMAIL);
        try {
            // IF EXISTS makes this a no-op when the table is missing.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOICEMAIL);

        } catch (Exception e) {
            Log.logError(TAG, "Dropping Table " + TABLE_VOICEMAIL + " faild, Err = " +
                    e.getMessage(), e);
        }

    }

    /***
     * Method to delete all records from the table
     *
     * @param db the database holding the table
     */
    public static void onDeleteAll(SQLiteDatabase db) {
        Log.log(Log.INFO, TAG, "Delete All Data of " + TABLE_VOICEMAIL);
        try {
            // A null where clause removes every row. The AUTOINCREMENT counter is kept, so new _id
            // values continue past the old ones.
            db.delete(TABLE_VOICEMAIL, null, null);

        } catch (Exception e) {
            Log.logError(TAG, "Delet All Data of " + TABLE_VOICEMAIL + " faild, Err = " +
                    e.getMessage(), e);
        }

    }

}
