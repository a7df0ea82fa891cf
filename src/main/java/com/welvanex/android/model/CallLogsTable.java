/*
 * Defines the SQLite schema for the call log and static helpers that create, upgrade, drop or
 * clear the table on a caller-supplied database. Each helper logs before acting and catches and
 * logs any exception rather than propagating it.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

public class CallLogsTable{

    private static final String TAG = "CallLogsTable";

    /**
     * Integer primary key with AUTOINCREMENT, so SQLite assigns each row a new id and does not
     * reuse the ids of deleted rows.
     */
    public static final String CALLLOG_ID = "_id";
    public static final String CALLLOG_CALLID = "call_id";
    public static final String CALLLOG_NAME = "name";
    public static final String CALLLOG_CONTACTTYPE = "numbertype";
    public static final String CALLLOG_DATE = "date";
    public static final String CALLLOG_DURATION = "duration";
    public static final String CALLLOG_NUMBER = "number";
    public static final String CALLLOG_REMOTECONTACT = "remotecontact";
    public static final String CALLLOG_TYPE = "type";

    public static final String CALLLOGS_TABLE_NAME = "calllogs";

    /**
     * Apart from the id, no column is NOT NULL, so any field may be omitted on insert and is then
     * stored as null.
     */
    private static final String TABLE_CALLLOGS_CREATE =
            "CREATE TABLE IF NOT EXISTS "
                    + CALLLOGS_TABLE_NAME
                    + " (" + CALLLOG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CALLLOG_CALLID + " TEXT,"
                    + CALLLOG_NAME + " TEXT,"
                    + CALLLOG_CONTACTTYPE + " INTEGER,"
                    + CALLLOG_DATE + " INTEGER,"
                    + CALLLOG_DURATION + " INTEGER,"
                    + CALLLOG_NUMBER + " TEXT,"
                    + CALLLOG_REMOTECONTACT+ " TEXT,"
                    + CALLLOG_TYPE + " INTEGER);";

    public static void onCreate(final SQLiteDatabase database){

        Log.log(Log.INFO,
                TAG,
                "Creating Table " + CALLLOGS_TABLE_NAME + " Started. Table Definition: " + TABLE_CALLLOGS_CREATE);

        try {
            database.execSQL(TABLE_CALLLOGS_CREATE);
        }
        catch (final Exception e){
            Log.logError(TAG, " Create Table " + CALLLOGS_TABLE_NAME + ". Error = " + e.getMessage(), e);
        }
    }

    /**
     * Only databases older than version 3 get the call_id column added; for example 2 to 5 runs
     * the ALTER while 3 to 5 does nothing, and no rows are removed either way.
     */
    public static void onUpdate(final SQLiteDatabase database,
                                int oldVersion,
                                int newVersion){

        Log.log(Log.INFO, TAG,
                "Upgrading table " + CALLLOGS_TABLE_NAME + " from version " +
                        oldVersion + " to " +
                        newVersion + ", which will destroy all old data");
        if(oldVersion < 3){

            try {
                // ADD COLUMN keeps existing rows, which read null in the new column; if the column
                // is already present SQLite raises an error that the catch only logs.
                database.execSQL("ALTER TABLE " + CALLLOGS_TABLE_NAME + " ADD COLUMN " + CALLLOG_CALLID + " TEXT");

            }
            catch (final Exception e){
                Log.logError(TAG, "Upgrading table " + CALLLOGS_TABLE_NAME +
                        " from version " + oldVersion +
                        " to " + newVersion +
                        " faild, Err = " + e.getMessage(), e);
            }
        }

    }

    public static void onDrop(final SQLiteDatabase database){

        Log.log(Log.INFO, TAG, "Drop Table " + CALLLOGS_TABLE_NAME);

        try{

            // IF EXISTS keeps the drop from failing when the table was never created.
            database.execSQL("DROP TABLE IF EXISTS " + CALLLOGS_TABLE_NAME);

        }
        catch(final Exception e){

            Log.logError(TAG, "Dropping Table " + CALLLOGS_TABLE_NAME + " faild, Err = " + e.getMessage(), e);
        }
    }

    public static void onDeleteAll(final SQLiteDatabase database){

        Log.log(Log.INFO, TAG, "Delete All Data of " + CALLLOGS_TABLE_NAME);

        try{

            // A null where clause and null arguments remove every row but keep the table.
            database.delete(CALLLOGS_TABLE_NAME, null, null);
        }
        catch(final Exception e){
            Log.logError(TAG, "Delet All Data of " + CALLLOGS_TABLE_NAME + " faild, Err = " + e.getMessage(), e);
        }
    }
}
