/*
 * Defines the SQLite schema for business contact groups and static helpers that create, upgrade,
 * drop or clear the table on a caller-supplied database, logging each step and catching and
 * logging any exception instead of throwing.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

public class BusinessGroupTable {

    private static final String TAG = BusinessGroupTable.class.getName();

    public static final String COLUMN_GROUPID = "GroupId";

    public static final String COLUMN_GROUPNAME = "GroupName";

    public static final String COLUMN_LASTMODIFIEDDATE  = "lastModifiedDate";

    public static final String COLUMN_ISDELETED  = "isDeleted";


    /**
     * Public, together with the create statement, so other classes can refer to the table and its
     * definition.
     */
    public static final String BUSINESS_GROUP_TABLE_NAME = "tblBusinessGroup";

    /**
     * GroupId is the text primary key, so duplicate ids are rejected; isDeleted has no default, so
     * every insert must supply it, and IF NOT EXISTS lets the statement run again harmlessly.
     */
    public static final String TABLE_GROUP_CREATE =
            "CREATE TABLE IF NOT EXISTS "
                    + BUSINESS_GROUP_TABLE_NAME
                    + "(" + COLUMN_GROUPID + " TEXT NOT NULL PRIMARY KEY, "
                    + COLUMN_GROUPNAME + " TEXT NOT NULL, "
                    + COLUMN_LASTMODIFIEDDATE + " TEXT, "
                    + COLUMN_ISDELETED + " INTEGER NOT NULL );";

    public static void onCreate(final SQLiteDatabase database){

        Log.log(Log.INFO, TAG, "Creating Table " + BUSINESS_GROUP_TABLE_NAME + " Started. Table Definition: " + TABLE_GROUP_CREATE);

        try{
            database.execSQL(TABLE_GROUP_CREATE);

        } catch (final Exception e) {
            Log.logError(TAG, " Create Table " + BUSINESS_GROUP_TABLE_NAME + ". Error = " + e.getMessage(), e);
        }

    }

    /**
     * Creates the table for databases upgraded from version 7 or lower, for example 3 to 9, and
     * does nothing from 8 onward; an existing table keeps its rows.
     */
    public static void onUpdate(final SQLiteDatabase database,
                                int oldVersion, int newVersion) {
        Log.log(Log.INFO, TAG,
                "Upgrading table " + BUSINESS_GROUP_TABLE_NAME + " from version "
                        + oldVersion + " to "
                        + newVersion
        );

        if (oldVersion <= 7) {
            try {

                onCreate(database);

            } catch (final Exception e) {
                Log.logError(TAG,
                        "Upgrading table " + BUSINESS_GROUP_TABLE_NAME + " from version "
                                + oldVersion + " to "
                                + newVersion
                                + " faild, Err = "
                        + e.getMessage(), e);
            }
        }
    }

    public static void onDrop(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Drop Table " + BUSINESS_GROUP_TABLE_NAME );
        try{
            // IF EXISTS avoids an error when the table was never created.
            database.execSQL("DROP TABLE IF EXISTS " + BUSINESS_GROUP_TABLE_NAME);

        }
        catch (final Exception e){
            Log.logError(TAG, "Dropping Table " + BUSINESS_GROUP_TABLE_NAME + " faild, Err = " + e.getMessage(), e);
        }

    }

    public static void onDeleteAll(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Delete All Data of " + BUSINESS_GROUP_TABLE_NAME );
        try{

            // Passing null for the where clause removes every row but keeps the table.
            database.delete(BUSINESS_GROUP_TABLE_NAME, null, null);

        } catch (final Exception e) {
            Log.logError(TAG, "Delet All Data of " + BUSINESS_GROUP_TABLE_NAME + " faild, Err = " + e.getMessage(), e);
        }

    }
}
