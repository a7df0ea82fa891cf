/*
 * Defines the SQLite schema of the conversation table and static helpers that create, migrate,
 * drop or empty it on a database handed in by the caller. The column name constants are public so
 * other code can refer to the same names, while TABLE_CONVERSATION is package-visible. Each helper
 * logs what it is about to do, runs its SQL and catches any exception, logging it instead of
 * throwing. A failed step therefore never reaches the caller.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.worker.SyncConversationsAsyncTask;

public class ConversationTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HASH_ID = "HashId";
    public static final String COLUMN_STARTER_EXTENSION = "StarterExtension";
    public static final String COLUMN_CREATE_TIME_STAMP = "CreateTimeStamp";
    public static final String COLUMN_GROUP_NAME = "GroupName";
    public static final String COLUMN_DISPLAY_NAME = "DisplayName";
    public static final String COLUMN_LAST_MSG_ID = "LastMsgId";
    public static final String COLUMN_STATE = "State";
    public static final String COLUMN_OWNER = "Owner";
    public static final String COLUMN_IS_GROUP = "IsGroup";

    /**
     * These list-related names are not columns of TABLE_CONVERSATION_CREATE, so they name columns
     * of some other result set, not of this table.
     */
    public static final String COLUMN_CONVERSATION_LIST_LAST_PEER = "Peer";
    public static final String COLUMN_CONVERSATION_LIST_RECIPIENT = "Recipient";
    public static final String COLUMN_CONVERSATION_LIST_LAST_MESSAGE_TEXT = "LastMessageText";
    public static final String COLUMN_CONVERSATION_LIST_LAST_ATTACHMENT_TYPE = "LastMessageAttachmentType";
    public static final String COLUMN_CONVERSATION_LIST_LAST_STATE_TIME_STAMP = "TimeStamp";
    public static final String COLUMN_CONVERSATION_LIST_NEW_MESSAGE_COUNT = "NewMessageCount";
    public static final String COLUMN_CONVERSATION_LIST_PEER_NAMES = "PeerNames";

    static final String TABLE_CONVERSATION = "tblConversation";
    /**
     * HashId, StarterExtension and State are NOT NULL, so inserts must supply them. Owner and
     * IsGroup are also added by onUpdate for databases created before version 8.
     */
    private static final String TABLE_CONVERSATION_CREATE = "CREATE TABLE " + TABLE_CONVERSATION + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_HASH_ID + " TEXT NOT NULL, " + COLUMN_STARTER_EXTENSION + " TEXT NOT NULL, " + COLUMN_CREATE_TIME_STAMP + " TEXT NULL," + COLUMN_GROUP_NAME
        + " TEXT NULL," + COLUMN_DISPLAY_NAME + " TEXT NULL," + COLUMN_LAST_MSG_ID + " TEXT NULL," + COLUMN_STATE + " INTEGER NOT NULL," + COLUMN_OWNER + " TEXT NULL," + COLUMN_IS_GROUP + " INTEGER NULL);";

    private static final String TAG = ConversationTable.class.getName();

    public static void onCreate(SQLiteDatabase database)
    {
        Log.log(Log.INFO, TAG, "Creating Table " + TABLE_CONVERSATION + " Started. Table Definition: " + TABLE_CONVERSATION_CREATE);
        try  {
            database.execSQL(TABLE_CONVERSATION_CREATE);
        } catch (Exception ex)  {
            Log.logError(TAG, " Create Table "  +TABLE_CONVERSATION +". Error = " +ex.getMessage(), ex);
        }
    }

    public static void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        Log.log(Log.INFO, TAG, "Upgrading table "+TABLE_CONVERSATION +" from version "+oldVersion +" to "+newVersion+", which will destroy all old data");
        // Only schemas older than 8 are migrated. For example, oldVersion 7 runs the block, and
        // oldVersion 8 or higher leaves the table untouched. Existing rows are kept, whatever the
        // log text says.
        if (oldVersion < 8) {
            try {
                // The two ALTERs and the sync task run in order inside one try. If the first ALTER
                // throws, for example because the column already exists, the second ALTER and the
                // sync task are skipped.
                database.execSQL("ALTER TABLE " + TABLE_CONVERSATION + " ADD COLUMN " + COLUMN_OWNER + " TEXT");
                database.execSQL("ALTER TABLE " + TABLE_CONVERSATION + " ADD COLUMN " + COLUMN_IS_GROUP + " INTEGER");
                new SyncConversationsAsyncTask().execute("");
            }catch (Exception e)  {
                Log.logError(TAG, "Upgrading table "+TABLE_CONVERSATION +" from version "+oldVersion +" to "+newVersion+" faild, Err = " +e.getMessage(), e);
            }
        }
    }

    public static void onDrop(SQLiteDatabase database)
    {
        Log.log(Log.INFO, TAG, "Drop Table " + TABLE_CONVERSATION );
        try {
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION);
        }catch (Exception ex)  {
            Log.logError(TAG, "Dropping Table "+TABLE_CONVERSATION +" faild, Err = " +ex.getMessage(), ex);
        }
    }

    public static void onDeleteAll(SQLiteDatabase database)
    {
        Log.log(Log.INFO, TAG, "Delete All Data of "+TABLE_CONVERSATION );
        try {
            // A null where clause deletes every row but keeps the table and its schema, unlike
            // onDrop.
            database.delete(TABLE_CONVERSATION, null, null);
        }catch (Exception ex)  {
            Log.logError(TAG, "Delet All Data of "+TABLE_CONVERSATION +" faild, Err = " +ex.getMessage(), ex);
        }
    }
}
