/*
 * Defines the SQLite schema for business contacts and the static helpers that create, upgrade,
 * drop or empty the table on a database handle the caller supplies. Each helper logs its action,
 * then catches and logs any exception instead of throwing, so callers get no failure signal. The
 * column name constants are public so queries elsewhere can name the same columns.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

public class BusinessContactTable {

    private static final String TAG = BusinessContactTable.class.getName();

    public static final String COLUMN_CONTACTID = "ContactId";

    public static final String COLUMN_FIRSTNAME = "FirstName";

    public static final String COLUMN_LASTNAME = "LastName";

    public static final String COLUMN_COMPANY = "Company";

    public static final String COLUMN_WEBSITE = "Website";

    public static final String COLUMN_ADDRESS = "Address";

    public static final String COLUMN_NOTES = "Notes";

    public static final String COLUMN_PHONE_NUMBERS = "PhoneNumbers";

    public static final String COLUMN_EMAILS = "Emails";

    public static final String COLUMN_GROUPS = "Groups";

    public static final String COLUMN_LASTMODIFIEDDATE  = "lastModifiedDate";

    public static final String COLUMN_ISDELETED  = "isDeleted";

    public static final String COLUMN_ISFAVORITE = "isFavorite";

    public static final String COLUMN_PHOTOURI = "PhotoURI";

    public static final String COLUMN_SECURE_CHANNELID = "SecureChannelID";

    public static final String COLUMN_SECURE_CHANNEL_STATUS = "SecureChannelStatus";

    public static final String COLUMN_SECURE_CHANNEL_EXTENSION = "SecureChannelExtension";

    /**
     * Package-private, unlike the column names, so only classes in this package can name the table
     * directly.
     */
    static final String BUSINESS_CONTACT_TABLE_NAME = "tblBusinessContact";

    /**
     * IF NOT EXISTS makes the statement a no-op when the table is already present, which lets
     * onUpdate reuse onCreate. ContactId is the text primary key, so a second row with the same id
     * is rejected; FirstName and PhoneNumbers must be non-null, while isDeleted, isFavorite and
     * SecureChannelStatus default to 0 when an insert omits them.
     */
    private static final String TABLE_BUSINESS_CONTACT_CREATE =
            "CREATE TABLE IF NOT EXISTS "
                    + BUSINESS_CONTACT_TABLE_NAME
                    + "(" + COLUMN_CONTACTID + " TEXT NOT NULL PRIMARY KEY, "
                    + COLUMN_FIRSTNAME + " TEXT NOT NULL, "
                    + COLUMN_LASTNAME + " TEXT NULL, "
                    + COLUMN_COMPANY + " TEXT NULL, "
                    + COLUMN_WEBSITE + " TEXT NULL, "
                    + COLUMN_ADDRESS + " TEXT NULL, "
                    + COLUMN_NOTES + " TEXT, "
                    + COLUMN_PHONE_NUMBERS + " TEXT NOT NULL, "
                    + COLUMN_EMAILS + " TEXT NULL, "
                    + COLUMN_GROUPS + " TEXT NULL, "
                    + COLUMN_LASTMODIFIEDDATE + " TEXT, "
                    + COLUMN_ISDELETED + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_ISFAVORITE + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_PHOTOURI + " TEXT, "
                    + COLUMN_SECURE_CHANNELID + " TEXT, "
                    + COLUMN_SECURE_CHANNEL_STATUS + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_SECURE_CHANNEL_EXTENSION + " TEXT );";

    public static void onCreate(final SQLiteDatabase database){

        Log.log(Log.INFO, TAG, "Creating Table " + BUSINESS_CONTACT_TABLE_NAME + " Started. Table Definition: " + TABLE_BUSINESS_CONTACT_CREATE );

        try {
            database.execSQL(TABLE_BUSINESS_CONTACT_CREATE );

        } catch (final Exception e){
            Log.logError(TAG, " Create Table " + BUSINESS_CONTACT_TABLE_NAME + ". Error = " + e.getMessage(), e);
        }
    }


    /**
     * Only databases whose old version is 7 or lower get the table, created through onCreate; for
     * example 6 to 9 creates it, while 8 to 9 changes nothing. An existing table keeps its rows
     * and columns.
     */
    public static void onUpdate(final SQLiteDatabase database,
                                int oldVersion, int newVersion) {
        Log.log(Log.INFO, TAG,
                "Upgrading table " + BUSINESS_CONTACT_TABLE_NAME + " from version "
                        + oldVersion + " to "
                        + newVersion
        );

        if (oldVersion <= 7) {
            try{

                onCreate(database);

            }
            catch (final Exception e){

                Log.logError(TAG,
                        "Upgrading table " + BUSINESS_CONTACT_TABLE_NAME + " from version "
                                + oldVersion + " to "
                                + newVersion
                                + " faild, Err = " + e.getMessage(), e
                );
            }
        }
    }

    /**
     * Removes the table with all its rows; IF EXISTS keeps the call harmless when the table is
     * absent.
     */
    public static void onDrop(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Drop Table " + BUSINESS_CONTACT_TABLE_NAME );
        try{
            database.execSQL("DROP TABLE IF EXISTS " + BUSINESS_CONTACT_TABLE_NAME);

        }
        catch (final Exception e){
            Log.logError(TAG, "Dropping Table " + BUSINESS_CONTACT_TABLE_NAME + " failed, Error = " + e.getMessage(), e);
        }

    }

    public static void onDeleteAll(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Delete All Data of " + BUSINESS_CONTACT_TABLE_NAME );
        try{

            // A null where clause and null arguments delete every row while keeping the table and
            // its schema.
            database.delete(BUSINESS_CONTACT_TABLE_NAME, null, null);

        } catch (final Exception e){
            Log.logError(TAG, "Delete All Data of " + BUSINESS_CONTACT_TABLE_NAME + " failed, Error = " + e.getMessage(), e);
        }

    }
}
