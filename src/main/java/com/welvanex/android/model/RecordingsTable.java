package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Schema and create, upgrade, drop and clear statements for tblRecording.
 */
public class RecordingsTable {
    // Database table names
    public static final String RECORDINGS_TABLE_NAME = "tblRecording";

    private static final String TAG = RecordingsTable.class.getName();

    // Table columns
    public static final String COLUMN_RECORDINGID = "RecordingId";
    public static final String COLUMN_PHONENUMBER = "PhoneNumber";
    public static final String COLUMN_DIRECTION = "Direction";
    public static final String COLUMN_AMAZON_REGION = "AmazonRegion";
    public static final String COLUMN_KEY = "FileKey";
    public static final String COLUMN_BUCKET = "Bucket";
    public static final String COLUMN_DATE = "DATE";


    //Create Table SQL statements
    public static final String TABLE_RECORDING_CREATE = "CREATE TABLE IF NOT EXISTS " + RECORDINGS_TABLE_NAME + "("
            + COLUMN_RECORDINGID + " TEXT NOT NULL PRIMARY KEY, "
            + COLUMN_DATE + " TEXT NOT NULL, "
            + COLUMN_PHONENUMBER + " TEXT NOT NULL, "
            + COLUMN_AMAZON_REGION + " INTEGER NULL, "
            + COLUMN_KEY + " TEXT NULL, "
            + COLUMN_BUCKET + " TEXT NULL, "
            + COLUMN_DIRECTION + " TEXT"
            + " );";

    /***
     * Method to be called when method shall create the database table
     *
     * @param database
     */
    public static void onCreate(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Creating Table " + RECORDINGS_TABLE_NAME + " Started. Table Definition: " +
                TABLE_RECORDING_CREATE);
        try {
            // IF NOT EXISTS lets this run again from onUpdate without touching an existing table
            // or its rows. Errors are logged, not thrown.
            database.execSQL(TABLE_RECORDING_CREATE);

        } catch (Exception e) {
            Log.logError(TAG, " Create Table " + RECORDINGS_TABLE_NAME + ". Error = " +
                    e.getMessage(), e);
        }

    }

    /***
     * Method to be called when the database version is changed.
     * This method creates the table if it does not yet exist.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */

    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.log(Log.INFO, TAG, "Upgrading table " + RECORDINGS_TABLE_NAME + " contact version " +
                oldVersion + " to " + newVersion);
        // Runs only when upgrading from version 6 or below: from 6 to 9 it runs, from 7 it is
        // skipped.
        if (oldVersion <= 6) {
            // This will execute the create statement if the table does not yet exist.
            try {
                // onCreate catches and logs its own SQL errors, so they do not reach this catch.
                onCreate(db);
            } catch (Exception e) {
                Log.logError(TAG, "Upgrading table " + RECORDINGS_TABLE_NAME + " contact version " +
                        oldVersion + " to " + newVersion + " faild, Err = " + e.getMessage(), e);
            }
        }
    }

    /***
     * Method to be called to drop the database table
     *
     * @param database
     */
    public static void onDrop(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Drop Table " + RECORDINGS_TABLE_NAME);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + RECORDINGS_TABLE_NAME);

        } catch (Exception e) {
            Log.logError(TAG, "Dropping Table " + RECORDINGS_TABLE_NAME + " faild, Err = " +
                    e.getMessage(), e);
        }

    }

    /***
     * Method to delete all records from the table
     *
     * @param database the database holding the table
     */
    public static void onDeleteAll(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Delete All Data of " + RECORDINGS_TABLE_NAME);
        try {
            // A null where clause removes every row; the table itself stays.
            database.delete(RECORDINGS_TABLE_NAME, null, null);

        } catch (Exception e) {
            Log.logError(TAG, "Delet All Data of " + RECORDINGS_TABLE_NAME + " faild, Err = " +
                    e.getMessage(), e);
        }

    }

}
