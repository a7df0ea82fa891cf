/*
 * Defines the message table's schema as SQL strings and column-name constants, and runs its
 * lifecycle against a given SQLiteDatabase. onCreate builds the table and then its two descending
 * indexes, onUpdate appends columns that older schema versions lack, onDrop removes the table and
 * onDeleteAll empties it. Every method catches any exception and only logs it, so callers get no
 * failure signal, and a partial result such as a table without indexes is possible.
 */
package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Message table
 * Id, MessageId, Direction, LastState, TimeStamp, ConversationHashId,
 * Extension, Json, MessageType, Text, AmazonRegion, Key, Bucket
 * and the media, location, document and encryption columns
 *
 */
public class MessageTable {
    // Database table names
    public static final String TABLE_MESSAGE = "tblMessage";

    /**
     * Fully qualified class name, used as the tag on every log line written here.
     */
    private static final String TAG = MessageTable.class.getName();

    // Table columns
    public static final String COLUMN_ID = "_id";
    /**
     * Required text identifier of a message, indexed in descending order by the MessageId index
     * below.
     */
    public static final String COLUMN_MESSAGEID = "MessageId";
    public static final String COLUMN_DIRECTION = "Direction";
    public static final String COLUMN_MESSAGE_STATE = "LastState";
    /**
     * Stored as TEXT, so the descending TimeStamp index orders values as strings, not as numbers.
     */
    public static final String COLUMN_TIMESTAMP = "TimeStamp";
    public static final String COLUMN_CONVERSATION_HASH_ID = "ConversationHashId";
    public static final String COLUMN_EXTENSION = "Extension";
    public static final String COLUMN_JSON = "Json";
    public static final String COLUMN_MESSAGE_TYPE = "MessageType";
    public static final String COLUMN_TEXT = "Text";
    public static final String COLUMN_AMAZON_REGION = "AmazonRegion";
    public static final String COLUMN_KEY = "Key";
    public static final String COLUMN_BUCKET = "Bucket";

    /**
     * LocalPath, FileExtension and Thumbnail have no NOT NULL, so a row may leave them null.
     */
    public static final String COLUMN_LOCAL_PATH = "LocalPath";
    public static final String COLUMN_FILE_EXTENSION = "FileExtension";
    public static final String COLUMN_THUMBNAIL = "Thumbnail";

    public static final String COLUMN_CLIENT_ID = "clientID";

    //userDefinedProperties
    public static final String COLUMN_FILE_SIZE = "FileSize";

    //locationMessage
    public static final String COLUMN_LATITUDE = "Latitude";
    /**
     * Latitude and Longitude are REAL NULL, so rows without a location may leave both null.
     */
    public static final String COLUMN_LONGITUDE = "Longitude";

    //docMessage
    public static final String COLUMN_DOCNAME = "DocName";

    /**
     * SQLite has no boolean type, so this flag is kept in an INTEGER column.
     */
    public static final String COLUMN_ISENC = "isEnc";
    public static final String COLUMN_FILECIPHERKEY = "fileCipherKey";


    /**
     * details and detailsLink are the last two columns of the create statement. ALTER TABLE ADD
     * COLUMN appends at the end, so onUpdate places them where a fresh table has them.
     */
    public static final String COLUMN_DETAILS = "details";
    public static final String COLUMN_DETAILS_LINK = "detailsLink";

    //Create Table SQL statements
    public static final String TABLE_MESSAGE_CREATE = "CREATE TABLE " +
            TABLE_MESSAGE + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_MESSAGEID + " TEXT NOT NULL, "
            + COLUMN_DIRECTION + " INTEGER NOT NULL, "
            + COLUMN_MESSAGE_STATE + " INTEGER NOT NULL, "
            + COLUMN_TIMESTAMP + " TEXT NOT NULL, "
            + COLUMN_CONVERSATION_HASH_ID + " TEXT NOT NULL, "
            + COLUMN_EXTENSION + " TEXT NOT NULL, "
            + COLUMN_JSON + " TEXT NULL, "
            + COLUMN_MESSAGE_TYPE + " INTEGER NOT NULL, "
            + COLUMN_TEXT + " TEXT NOT NULL, "
            + COLUMN_AMAZON_REGION + " TEXT NULL, "
            + COLUMN_KEY + " TEXT NULL, "
            + COLUMN_BUCKET + " TEXT NULL, "
            + COLUMN_LOCAL_PATH + " TEXT, "
            + COLUMN_FILE_EXTENSION + " TEXT, "
            + COLUMN_THUMBNAIL + " TEXT, "
            + COLUMN_CLIENT_ID + " TEXT, "
            + COLUMN_FILE_SIZE + " INTEGER, "
            + COLUMN_LATITUDE + " REAL NULL, "
            + COLUMN_LONGITUDE + " REAL NULL, "
            + COLUMN_DOCNAME + " TEXT, "
            + COLUMN_ISENC + " INTEGER, "
            + COLUMN_FILECIPHERKEY + " TEXT, "
            + COLUMN_DETAILS + " TEXT, "
            + COLUMN_DETAILS_LINK + " TEXT"
            + " );";

    //Create Indexes
    public static final String TABLE_MESSAGE_CREATE_INDEX_ON_MESSAGEID = "CREATE INDEX " +
            "'IX_Message_MessageId' ON '" + TABLE_MESSAGE + "' ('" + COLUMN_MESSAGEID + "' DESC); ";

    /**
     * Only onCreate creates these indexes, and onUpdate never adds them. Neither statement uses IF
     * NOT EXISTS, so running it where the index already exists throws.
     */
    public static final String TABLE_MESSAGE_CREATE_INDEX_ON_TIMESTAMP = "CREATE INDEX " +
            "'IX_Message_TimeStamp' ON '" + TABLE_MESSAGE + "' ('" + COLUMN_TIMESTAMP + "' DESC); ";


    /***
     * Method to be called when method shall create the database table
     *
     * @param database
     */
    public static void onCreate(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Creating Table " + TABLE_MESSAGE + " Started. Table Definition: " +
                TABLE_MESSAGE_CREATE);
        // One try covers all three statements. If creating the table throws, both index statements
        // are skipped, and the error is logged, not rethrown.
        try {
            // Without IF NOT EXISTS, calling onCreate when tblMessage already exists throws and
            // lands in the catch below.
            database.execSQL(TABLE_MESSAGE_CREATE);
            // The indexes need the table, which is why they run after it.
            database.execSQL(TABLE_MESSAGE_CREATE_INDEX_ON_MESSAGEID);
            database.execSQL(TABLE_MESSAGE_CREATE_INDEX_ON_TIMESTAMP);

        } catch (Exception e) {
            Log.logError(TAG, " Create Table " + TABLE_MESSAGE + ". Error = " + e.getMessage(), e);

        }

    }

    /***
     * Method to be called when the database version is changed.
     * This method adds the columns missing in older versions.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is used only in the log text, and the steps below depend on oldVersion alone.
        Log.log(Log.INFO, TAG, "Upgrading table " + TABLE_MESSAGE + " from version " +
                oldVersion + " to " + newVersion);

        try {
            // The checks are independent, so a database that skips several versions gets every
            // step it missed. With oldVersion 4, both columns are added. With 7, only detailsLink
            // is added. With 9 or more, nothing is added.
            if (oldVersion < 5) {
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + COLUMN_DETAILS + " TEXT");
            }
            if (oldVersion < 9) {
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + COLUMN_DETAILS_LINK + " TEXT");
            }
        } catch (Exception e) {
            // Both ALTERs share this catch. If adding details fails, for example because the
            // column already exists, detailsLink is not attempted.
            Log.logError(TAG, "Upgrading table " + TABLE_MESSAGE + " from version " +
                    oldVersion + " to " + newVersion + " faild, Err = " + e.getMessage(), e);
        }
    }

    /***
     * Method to be called to drop the database table
     *
     * @param database
     */
    public static void onDrop(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Drop Table " + TABLE_MESSAGE);
        try {
            // IF EXISTS makes a repeated call harmless, and SQLite drops the table's indexes along
            // with it.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        } catch (Exception e) {
            Log.logError(TAG, "Dropping Table " + TABLE_MESSAGE + " faild, Err = " + e.getMessage(), e);
        }

    }

    /***
     * Method to delete all records from the table
     *
     * @param database
     */
    public static void onDeleteAll(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Delete All Data of " + TABLE_MESSAGE);
        try {
            // A null where clause deletes every row but keeps the table and its indexes. With
            // AUTOINCREMENT, SQLite does not reuse old _id values afterwards.
            database.delete(TABLE_MESSAGE, null, null);
        } catch (Exception e) {
            Log.logError(TAG, "Delet All Data of " + TABLE_MESSAGE + " faild, Err = " + e.getMessage(), e);
        }

    }
}
