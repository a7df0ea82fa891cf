/*
 * Defines the SQLite schema for the peers of a conversation and static helpers that create,
 * upgrade, drop or clear that table on a caller-supplied database. Rows point to their
 * conversation through its hash id text rather than a foreign key. Each helper logs its action and
 * catches and logs any exception instead of throwing.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.welvanex.android.iplumcore.logger.Log;

public class ConversationPeerTable {

    private static final String TAG = ConversationPeerTable.class.getName();

    /**
     * Resolves to the standard Android "_id" column name.
     */
    public static final String COLUMN_ID = BaseColumns._ID;

    public static final String COLUMN_CONVERSATION_HASH_ID = "ConversationHashId";

    public static final String COLUMN_PEER_TYPE = "PeerType";

    public static final String COLUMN_PEER_NAME = "PeerName";

    public static final String COLUMN_PEER_USERNAME = "PeerUserName";

    public static final String COLUMN_PEER_NUMBER = "PeerPhoneNumber";

    public static final String COLUMN_JOIN_DATE = "JoinDate";

    public static final String COLUMN_STATE = "State";

    public static final String COLUMN_LEFT_DATE = "LeftDate";

    public static final String TABLE_CONVERSATION_PEER = "tblConversationPeer";

    /**
     * Unlike the other tables' statements, this one lacks IF NOT EXISTS, so running it on a
     * database that already has the table fails and onCreate only logs the error.
     * ConversationHashId is not unique, so one conversation can have many peer rows; PeerType,
     * PeerName and State must be non-null and have no defaults.
     */
    public static final String TABLE_CONVERSATION_PEER_CREATE =
            "CREATE TABLE "
                    + TABLE_CONVERSATION_PEER
                    + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_CONVERSATION_HASH_ID + " TEXT NOT NULL, "
                    + COLUMN_PEER_TYPE + " INTEGER NOT NULL, "
                    + COLUMN_PEER_NAME + " TEXT NOT NULL, "
                    + COLUMN_PEER_USERNAME + " TEXT NULL, "
                    + COLUMN_PEER_NUMBER + " TEXT NULL, "
                    + COLUMN_JOIN_DATE + " TEXT NULL, "
                    + COLUMN_STATE  + " INTEGER NOT NULL, "
                    + COLUMN_LEFT_DATE + " TEXT NULL );";

    public static void onCreate(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Creating Table " + TABLE_CONVERSATION_PEER + " Started. Table Definition: " + TABLE_CONVERSATION_PEER_CREATE);
        try{
            database.execSQL(TABLE_CONVERSATION_PEER_CREATE);

        } catch (final Exception e){
            Log.logError(TAG, " Create Table " + TABLE_CONVERSATION_PEER + ". Error = " + e.getMessage(), e);
        }
    }

    /**
     * Only a database at version 1 gets the PeerUserName column; any other old version, such as 2
     * to 4, runs nothing, so rows are never removed here.
     */
    public static void onUpdate(final SQLiteDatabase database,
                                int oldVersion,
                                int newVersion)
    {
        Log.log(
                Log.INFO, TAG, "Upgrading table " + TABLE_CONVERSATION_PEER + " from version " +
                        oldVersion + " to " +
                        newVersion + ", which will destroy all old data");

        if(oldVersion == 1) {

            try {

                // Existing rows read null for PeerUserName, matching its NULL definition in the
                // create statement; if the column already exists the error is only logged.
                database.execSQL("ALTER TABLE " + TABLE_CONVERSATION_PEER + " ADD COLUMN " + COLUMN_PEER_USERNAME + " TEXT");

            } catch (Exception e) {

                Log.logError(TAG, "Upgrading table " + TABLE_CONVERSATION_PEER +
                        " from version " + oldVersion +
                        " to " + newVersion +
                        " faild, Err = " + e.getMessage(), e);
            }
        }
    }

    public static void onDrop(final SQLiteDatabase database) {

        Log.log(Log.INFO, TAG, "Drop Table " + TABLE_CONVERSATION_PEER);
        try{

            // IF EXISTS avoids an error when the table is absent.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION_PEER);

        } catch (final Exception e){

            Log.logError(TAG, "Dropping Table " + TABLE_CONVERSATION_PEER + " faild, Err = " + e.getMessage(), e);
        }
    }

    public static void onDeleteAll(final SQLiteDatabase database){

        Log.log(Log.INFO, TAG, "Delete All Data of " + TABLE_CONVERSATION_PEER);
        try {

            // A null where clause and null arguments delete every peer row and leave the table in
            // place.
            database.delete(TABLE_CONVERSATION_PEER, null, null);

        } catch (final Exception e){

            Log.logError(TAG, "Delet All Data of " + TABLE_CONVERSATION_PEER + " faild, Err = " + e.getMessage(), e);
        }
    }
}
