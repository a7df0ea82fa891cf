/*
 * Wraps the app's SQLite database. A nested helper creates or upgrades the schema by handing each
 * step to per-table classes, and each instance opens one writable connection that its query,
 * insert, sync and delete methods share through the db field. A caller constructs the object,
 * calls open() before any method that touches db, and calls close() when done. Some reads and
 * deletes for call logs, recordings and text templates go through the app's content URIs and the
 * ContentResolver instead of db. Sync methods write server lists in a single transaction with
 * INSERT OR REPLACE and prune stored rows whose ids the server no longer sends, while the message
 * and peer methods keep tblConversation's last-message and group fields in step with tblMessage
 * and tblConversationPeer.
 */
package com.welvanex.android.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.CallRecording;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.Requests.SyncBusinessContact;
import com.welvanex.android.common.Requests.SyncBusinessContactGroup;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.cursor.CustomCursor;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageDirection;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.StringUtils;
import com.welvanex.android.util.VMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DBUtils
{
    private static final String TAG = "DBUtils";

	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade with the stored and the new number
	 * on the next open; each table class decides from those two numbers which schema steps to
	 * apply.
	 */
	private static final String DB_NAME = "iplumdb";
	private static final int  DB_VERSION = 9;
	/**
	 * Static, so every instance shares it; each constructor call replaces it with a new helper,
	 * and open() and close() then act on whichever helper was created last.
	 */
	private static DatabaseHelper dbHelper;

	/**
	 * CursorAdapter needs a column with this name, which is why the recording and template queries
	 * alias rowid to it.
	 */
	public static final String COLUMN_ID = "_id";
	private static final String ROWID = "rowid";
	public static final String ctype = "ctype";

	/**
	 * Content URIs served by the app's own provider; methods that use them go through the
	 * ContentResolver instead of the db field, so provider-side observers and rules apply to those
	 * reads and writes.
	 */
	public static final Uri CALLLOG_URI = Uri.parse("content://com.welvanex.android.db/calllogs");
	public static final Uri CALLLOG_ID_URI_BASE = Uri.parse("content://com.welvanex.android.db/calllogs/");
	public static final Uri CALLRECORDING_URI = Uri.parse("content://com.welvanex.android.db/tblRecording/");
	public static final Uri TEXT_TEMPLATE_URI = Uri.parse("content://com.welvanex.android.db/tblTextTemplate/");
	public static final Uri BUSINESS_CONTACT_URI = Uri.parse("content://com.welvanex.android.db/tblBusinessContact/");
	public static final Uri BUSINESS_GROUP_URI = Uri.parse("content://com.welvanex.android.db/tblBusinessGroup/");

	/**
	 * Writable connection set by open(); it is null until then, so each method that uses it
	 * directly needs open() to have run on this instance first.
	 */
	private SQLiteDatabase db;

	/**
	 * When true, open() passes the string "all" to Drop_Create right after the connection is
	 * obtained.
	 */
	private boolean resetDb = false;

	//constructor
	public DBUtils(Context context)
	{
		// Only builds the helper; no database file is opened until open() calls
		// getWritableDatabase. If the constructor throws, the assignment does not happen and the
		// previously shared helper, or null, stays in place.
		try
		{
			dbHelper = new DatabaseHelper(context);
		}
		catch (Exception ex)
		{
			Log.logError(TAG, " DBUtils. Error = " + ex.getMessage(), ex);
		}
	}

	/**
	 * Non-static inner helper bound to the fixed file name and version; SQLiteOpenHelper calls
	 * onCreate for a new file and onUpgrade when the stored version is lower than DB_VERSION.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db_)
		{
            // Runs once for a brand-new database file, and is called again from open() when
            // tblMessage cannot be read; each table class builds its own table.
            Log.log(Log.DEBUG, TAG, "Database onCreate");
            
            // create all tables
			BusinessContactTable.onCreate(db_);
			BusinessGroupTable.onCreate(db_);
			MessageTable.onCreate(db_);
			ConversationTable.onCreate(db_);
			ConversationPeerTable.onCreate(db_);
			CallLogsTable.onCreate(db_);
			VoicemailTable.onCreate(db_);
			RecordingsTable.onCreate(db_);
			TextTemplatesTable.onCreate(db_);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db_, int oldVersion, int newVersion)
		{
			try
			{
                // Every table class receives the same old and new version numbers and applies only
                // the steps it needs, in the order listed here. An exception is logged and not
                // rethrown, so the tables after the failing one are skipped for this upgrade while
                // the open itself still goes on.
                Log.log(Log.DEBUG, TAG, " Upgrading database from version " + oldVersion + " to " + newVersion);
				// upgrade each table
				BusinessContactTable.onUpdate(db_, oldVersion, newVersion);
				BusinessGroupTable.onUpdate(db_, oldVersion, newVersion);
				MessageTable.onUpdate(db_, oldVersion, newVersion);
				ConversationTable.onUpdate(db_, oldVersion, newVersion);
				ConversationPeerTable.onUpdate(db_, oldVersion, newVersion);
				CallLogsTable.onUpdate(db_, oldVersion, newVersion);
				RecordingsTable.onUpdate(db_, oldVersion, newVersion);
				VoicemailTable.onUpdate(db_, oldVersion, newVersion);
				TextTemplatesTable.onUpdate(db_, oldVersion, newVersion);

				// Databases created before version 7 still hold three tables that onCreate no
				// longer builds; they are dropped here. Upgrading from 6 to 9 runs these drops,
				// from 7 to 9 does not.
				if (oldVersion < 7)
				{
					db_.execSQL("DROP TABLE IF EXISTS tblDeviceContactList");
					db_.execSQL("DROP TABLE IF EXISTS tblInvitedContacts");
					db_.execSQL("DROP TABLE IF EXISTS tblWelvanexContacts");
				}
			} catch (Exception ex)
			{
				Log.logError(TAG, " onUpgrade. Error = " + ex.getMessage(), ex);
			}
		}
	};

	private void ReCreateTables(String paramTableNames)
	{
		try
		{
			// Wrapping the list in commas makes each check match whole names only:
			// "tblMessage,tblConversationPeer" becomes ",tblMessage,tblConversationPeer,", which
			// contains ",tblConversationPeer," but not ",tblConversation,". The word all, on its
			// own or in the list, selects every table.
			paramTableNames = "," + ConvertUtils.cStr(paramTableNames) + ",";
			
			// creates or recreates the given tables; not used for upgrades
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblBusinessContact,"))
			{
				BusinessContactTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblBusinessGroup,"))
			{
				BusinessGroupTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblMessage,"))
			{
				MessageTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblConversation,"))
			{
				ConversationTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblConversationPeer,"))
			{
				ConversationPeerTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",calllogs,"))
			{
				CallLogsTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblVoicemail,"))
			{
				VoicemailTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblRecording,"))
			{
				RecordingsTable.onCreate(db);
			}
			if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblTextTemplate,"))
			{
				TextTemplatesTable.onCreate(db);
			}
		}
		catch (Exception ex)
		{
			Log.logError(TAG, " ReCreateTables. Error = " + ex.getMessage(), ex);
		}
	}

	private void Drop_Create(String paramTableNames)
	{
        // Unlike ReCreateTables, these checks test the string exactly as passed, without adding
        // commas, so a caller must wrap the names itself, for example ",tblMessage,". The drops
        // run outside the try block, so an exception from onDrop reaches the caller and the
        // re-create step below is skipped.
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblBusinessContact,"))
        {
            BusinessContactTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblBusinessGroup,"))
        {
            BusinessGroupTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblMessage,"))
        {
            MessageTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblConversation,"))
        {
            ConversationTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblConversationPeer,"))
        {
            ConversationPeerTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",calllogs,"))
        {
            CallLogsTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblVoicemail,"))
        {
            VoicemailTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblRecording,"))
        {
            RecordingsTable.onDrop(db);
        }
        if (paramTableNames.contains(",all,") || paramTableNames.contains(",tblTextTemplate,"))
        {
            TextTemplatesTable.onDrop(db);
        }

		try
		{
			// ------ Re-Create as Empty Tables ----------------------------------------------------
			ReCreateTables(paramTableNames);
		}
		catch (Exception ex)
		{
			Log.logError(TAG, " Drop_Create. Error = " + ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; nullColumnHack names a
	 * column set to NULL when values is empty, since SQLite cannot insert a completely empty row.
	 */
	long insert(String tableName, String nullColumnHack, ContentValues values)
	{
		return db.insert(tableName, nullColumnHack, values);
	}

	public int delete(String tableName, String whereClause, String[] whereArgs)
	{
		// Returns the number of rows removed; a null whereClause removes every row of the table.
		return db.delete(tableName, whereClause, whereArgs);
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs)
	{
		// Returns the number of rows changed, 0 when the where clause matches nothing.
		return db.update(tableName, values, whereClause, whereArgs);
	}


	long insertOrReplace(String tableName, String nullColumnHack, ContentValues values)
	{
		// replace runs INSERT OR REPLACE: a row that clashes on a unique or primary key is deleted
		// and the new one inserted, so columns absent from values take their defaults instead of
		// keeping old data. Returns the row id or -1.
		return db.replace(tableName, nullColumnHack, values);
	}

	public Cursor query(SQLiteQueryBuilder qb, String[] projectionIn, String selection, String[] selectionArgs,
						String groupBy, String having, String sortOrder)
	{
		// Runs the prepared builder against this instance's connection; the caller owns the
		// returned cursor and must close it.
		return qb.query(db,	projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
	}


	public void DeleteAllRows(String tableName)
	{
		// The every-table case needs the exact string ",all," in any letter case, while single
		// tables are found by comma-wrapped names inside the argument, so a caller passes for
		// example ",tblMessage,tblVoicemail,". Rows are cleared through each table class and the
		// tables themselves remain.
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblBusinessContact,"))
		{
			BusinessContactTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblBusinessGroup,"))
		{
			BusinessGroupTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblMessage,"))
		{
			MessageTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblConversation,"))
		{
			ConversationTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblConversationPeer,"))
		{
			ConversationPeerTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",calllogs,"))
		{
			CallLogsTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblVoicemail,"))
		{
			VoicemailTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblRecording,"))
		{
			RecordingsTable.onDeleteAll(db);
		}
		if (tableName.equalsIgnoreCase(",all,") || tableName.contains(",tblTextTemplate,"))
		{
			TextTemplatesTable.onDeleteAll(db);
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------------
	public void open()
	{
		try
		{
			// The first call for a file creates or upgrades it through DatabaseHelper before
			// returning the connection.
			db = dbHelper.getWritableDatabase();
			// SQLite keeps foreign key enforcement off by default and per connection, so it has to
			// be switched on each time a connection is obtained.
			db.execSQL("PRAGMA foreign_keys=ON;");

			if (resetDb)
			{
				Drop_Create("all");
			}

			// recreate the tables if tblMessage cannot be read
			try {
                // A one-row read of tblMessage serves as a schema check; if it throws, the
                // helper's onCreate builds the table set on this connection instead of letting
                // later calls fail.
                Cursor c = db.rawQuery("SELECT * FROM tblMessage LIMIT 1", null);
                if (c != null)
                    c.close();
            }catch (Exception e){
			    Log.logError(TAG, " open Check tblMessage. Error = " + e.getMessage(), e);
                dbHelper.onCreate(db);
            }
		}
		catch (Exception exc)
		{
			// Errors are only logged; if getWritableDatabase itself threw, db stays null or keeps
			// its old value and later calls will fail.
			Log.logError(TAG, "onOpen Tables. Error = " + exc.getMessage(), exc);
		}
	}

	public void close()
	{
		try
		{
			// Closes the helper's connection; the db field still points to it, so calls made after
			// close() and before the next open() use a closed database.
			dbHelper.close();
		} catch (Exception ex)
		{
			Log.logError(TAG, " close. Error = " + ex.getMessage(), ex);
		}
	}

    /** Loads the recent calls from the call log table, without voicemail entries. */
    public Cursor getAllRecentCallsWithoutVoiceMail(){
        // Reads through the content provider rather than db. The filter is built by concatenating
        // the voicemail contact type, so call rows of that number type are left out. If the
        // provider returns null, getCount throws, the error is logged and null is returned, so
        // callers must check for null and close any non-null cursor. No sort order is passed, so
        // the provider's default applies.
        Cursor callCursor = null;
        try
        {
            ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
            Uri uri = CALLLOG_URI;
            String[] projection = new String[]{
                    COLUMN_ID, "name", "numbertype",
                    "duration", "date", "number",
                    "remotecontact", "type"};

            String where = "numbertype != " + ContactType.ContactType_Voicemail;
            String[] selectionArgs = null;
            String sortOrder = null;

            callCursor = cr.query(uri, projection, where, selectionArgs, sortOrder);
            Log.log(Log.DEBUG, TAG, "callCursor count = " + callCursor.getCount());

        }catch (Exception e){
            Log.logError(TAG, "callCursor err = " + e.getMessage(), e);
        }

        return callCursor;
    }


    public Cursor getCallRecordings()
    {
        Cursor callCursor = null;

        try
        {
            ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
            Uri uri = CALLRECORDING_URI;
            // rowid is exposed under the _id name that CursorAdapter requires; the other columns
            // are read by name.
            String[] projection = new String[]{
                    "rowid AS " + COLUMN_ID,
                    "RecordingId",
                    "DATE",
                    "PhoneNumber",
                    "Direction",
                    "AmazonRegion",
                    "FileKey",
                    "Bucket"};
            String where = null;
            String[] selectionArgs = null;
            String sortOrder = null;

            // Returns null when the query throws, including when the provider gives back a null
            // cursor and getCount fails on it.
            callCursor = cr.query(uri, projection, where, selectionArgs, sortOrder);
            Log.log(Log.DEBUG, TAG, "getCallRecordings callCursor count = " + callCursor.getCount());

        }catch (Exception e){
            Log.logError(TAG, "getCallRecordings callCursor err = " + e.getMessage(), e);
        }

        return callCursor;
    }

    public int deleteCallRecordings(List<String> l){
        int rowsDeleted = 0;
        try {
            ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
            Uri uri = CALLRECORDING_URI;
            // Builds one placeholder per id: for three ids, new char[2] yields two NUL characters,
            // each replaced by "?,", and the final "?" closes the list, giving "RecordingId IN
            // (?,?,?)". An empty list makes the array size -1, which throws
            // NegativeArraySizeException; that is caught and 0 is returned without deleting
            // anything.
            String where =
                    "RecordingId IN (" + new String(new char[l.size()-1]).replace("\0", "?,") + "?)";
            String[] selectionArgs = l.toArray(new String[l.size()]);
            rowsDeleted = cr.delete(uri, where, selectionArgs);
            Log.log(Log.DEBUG, TAG, "deleteCallRecordings rowsDeleted = " + rowsDeleted);
        }catch (Exception e){
            Log.logError(TAG, "deleteCallRecordings err = " + e.getMessage(), e);
        }

        return rowsDeleted;
    }

    private ArrayList<String> getCallRecordingIDs()
    {
        ArrayList<String> l = new ArrayList<>();

        try
        {
            // group_concat is an aggregate, so the query returns one row even for an empty table,
            // with a NULL value, which leaves the list empty. With ids A1 and B2 stored the value
            // is "A1,B2" and the list becomes [A1, B2]; the query fixes no order for the ids.
            String qry = "SELECT group_concat(RecordingId)  FROM tblRecording";
            Cursor cur = db.rawQuery(qry, null);
            Log.log(Log.DEBUG, TAG, "getCallRecordingIDs cur.getCount() = " + cur.getCount());

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();
                String recordings = cur.getString(0);
                Log.log(Log.DEBUG, TAG, "recordings = " + recordings);
                if (recordings != null)
                    l = new ArrayList<>(Arrays.asList(recordings.split(",")));
            }
            cur.close();
        }catch (Exception e){
            Log.logError(TAG, "getCallRecordingIDs err = " + e.getMessage(), e);
        }

        return l;
    }

    public void syncCallRecordingsInDB(List<CallRecording> callRecordings)
    {
        try
        {
            db.beginTransaction();

            // One compiled INSERT OR REPLACE statement is rebound and executed for each recording
            // inside a single transaction, so a recording that clashes on a unique key replaces
            // the stored row.
            SQLiteStatement insert = db.compileStatement("Insert or Replace into tblRecording" +
                    " (RecordingId, DATE, PhoneNumber, Direction, AmazonRegion, FileKey, Bucket) values(?,?,?,?,?,?,?)");

            for (int i = 0; i < callRecordings.size(); i++)
            {
                CallRecording callRecording = callRecordings.get(i);
                // bindString throws on a null argument, so a recording with any null text field
                // ends the loop; setTransactionSuccessful is then skipped and endTransaction rolls
                // back every row written by this call.
                insert.bindString(1, callRecording.getRecordingID());
                insert.bindString(2, callRecording.getDate());
                insert.bindString(3, callRecording.getPhoneNumber());
                insert.bindString(4, callRecording.getDirection());
                // AmazonRegion is bound as an integer, unlike the other fields.
                insert.bindLong(5, callRecording.getAmazonRegion());
                insert.bindString(6, callRecording.getKey());
                insert.bindString(7, callRecording.getBucket());

                insert.execute();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.logError(TAG, "syncCallRecordingsInDB err = " + e.getMessage(), e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void deleteOldCallRecordingsInDB(List<CallRecording> callRecordings)
    {
        try
        {
            // Stale ids are those stored locally but missing from the server list: stored [A, B,
            // C] minus server [B] leaves [A, C]. removeAll drops every occurrence of each server
            // id.
            ArrayList<String> storedIds = getCallRecordingIDs();
            ArrayList<String> serverIds = new ArrayList<>();

            for (CallRecording callRecording : callRecordings)
            {
                serverIds.add(callRecording.getRecordingID());
            }

            List<String> staleIds = new ArrayList<>(storedIds);
            staleIds.removeAll(serverIds);

            // When no stored id is stale, nothing is changed, which also keeps the placeholder
            // builder below from seeing a size of zero.
            if (staleIds.size() != 0)
            {
                ArrayList<String> oldKeys = new ArrayList<>();
                db.beginTransaction();
                try
                {
                    String where =
                            "RecordingId IN (" + new String(new char[staleIds.size() - 1]).replace("\0", "?,") + "?)";
                    String[] selectionArgs = staleIds.toArray(new String[0]);

                    // File keys are read before the rows are deleted, since they are lost with the
                    // rows; the read and the delete share one transaction and one where clause.
                    Cursor keyCursor = db.query("tblRecording", new String[]{"FileKey"}, where, selectionArgs,
                            null, null, null);
                    while (keyCursor.moveToNext())
                        oldKeys.add(keyCursor.getString(0));
                    keyCursor.close();

                    db.delete("tblRecording", where, selectionArgs);
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    Log.logError(TAG, "deleteOldCallRecordingsInDB err = " + e.getMessage(), e);
                }
                finally
                {
                    db.endTransaction();
                }

                // Recording files are deleted after endTransaction, using the keys collected
                // inside it.
                for (String oldKey : oldKeys)
                {
                    IOUtils.deleteRecordingFile(oldKey);
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "deleteOldCallRecordingsInDB err = " + e.getMessage(), e);
        }
    }

    public Cursor getTextTemplates()
    {
        Cursor cursor = null;

        try
        {
            ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
            Uri uri = TEXT_TEMPLATE_URI;
            // rowid is aliased to _id for CursorAdapter; the caller closes the cursor, and null
            // comes back when the query fails.
            String[] projection = new String[]{
                    "rowid AS " + COLUMN_ID,
                    "TemplateId",
                    "Title",
                    "Text" };

            cursor = cr.query(uri, projection, null, null, null);
            Log.log(Log.DEBUG, TAG, "getTextTemplates cursor count = " + cursor.getCount());

        }catch (Exception e){
            Log.logError(TAG, "getTextTemplates cursor err = " + e.getMessage(), e);
        }
        return cursor;
    }

    public int deleteTextTemplates(List<String> l){
        int rowsDeleted = 0;
        try {
            ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
            Uri uri = TEXT_TEMPLATE_URI;
            // Same placeholder construction as for recordings: two ids give "TemplateId IN (?,?)",
            // and an empty list throws inside the try, so 0 is returned with nothing deleted.
            String where =
                    "TemplateId IN (" + new String(new char[l.size()-1]).replace("\0", "?,") + "?)";
            String[] selectionArgs = l.toArray(new String[0]);
            rowsDeleted = cr.delete(uri, where, selectionArgs);
            Log.log(Log.DEBUG, TAG, "deleteTextTemplates rowsDeleted = " + rowsDeleted);
        }catch (Exception e){
            Log.logError(TAG, "deleteTextTemplates err = " + e.getMessage(), e);
        }

        return rowsDeleted;
    }

    public ArrayList<String> getTextTemplateIDs()
    {
        ArrayList<String> l = new ArrayList<>();

        try
        {
            // One group_concat row holds every TemplateId joined by commas; a NULL value for an
            // empty table leaves the list empty.
            String qry = "SELECT group_concat(TemplateId)  FROM tblTextTemplate";
            Cursor cur = db.rawQuery(qry, null);
            Log.log(Log.DEBUG, TAG, "getTextTemplateIDs cur.getCount() = " + cur.getCount());

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();
                String templates = cur.getString(0);
                Log.log(Log.DEBUG, TAG, "templates = " + templates);
                if (templates != null)
                    l = new ArrayList<>(Arrays.asList(templates.split(",")));
                cur.close();
            }
        }catch (Exception e){
            Log.logError(TAG, "getTextTemplateIDs err = " + e.getMessage(), e);
        }
        
        return l;
    }

    public void syncTextTemplatessInDB(List<TextTemplate> textTemplates)
    {
        try
        {
            db.beginTransaction();

            // Each template is bound and executed on one reused statement inside a single
            // transaction; a null id, title or text makes bindString throw and rolls back the
            // whole batch.
            SQLiteStatement insert = db.compileStatement("Insert or Replace into tblTextTemplate" +
                    " (TemplateId, Title, Text) values(?,?,?)");

            for (int i = 0; i < textTemplates.size(); i++)
            {
                TextTemplate textTemplate = textTemplates.get(i);
                insert.bindString(1, textTemplate.getTemplateId());
                insert.bindString(2, textTemplate.getTemplateTitle());
                insert.bindString(3, textTemplate.getTemplateText());

                insert.execute();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.logError(TAG, "syncTextTemplatessInDB err = " + e.getMessage(), e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void deleteOldTextTemplatessInDB(List<TextTemplate> textTemplates)
    {
        try
        {
            // Prunes local templates whose ids the server list lacks, using the same
            // stored-minus-server difference as recordings; templates have no files, so only rows
            // are removed.
            ArrayList<String> storedIds = getTextTemplateIDs();
            ArrayList<String> serverIds = new ArrayList<>();

            for (TextTemplate textTemplate : textTemplates)
            {
                serverIds.add(textTemplate.getTemplateId());
            }

            List<String> staleIds = new ArrayList<>(storedIds);
            staleIds.removeAll(serverIds);

            if (staleIds.size() != 0)
            {
                db.beginTransaction();
                try
                {
                    String where =
                            "TemplateId IN (" + new String(new char[staleIds.size() - 1]).replace("\0", "?,") + "?)";
                    String[] selectionArgs = staleIds.toArray(new String[0]);

                    db.delete("tblTextTemplate", where, selectionArgs);
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    Log.logError(TAG, "deleteOldTextTemplatessInDB err = " + e.getMessage(), e);
                }
                finally
                {
                    db.endTransaction();
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "deleteOldTextTemplatessInDB err = " + e.getMessage(), e);
        }
    }
    // = = = = = = = ConversationTable Start = = = = = =
    public ArrayList<String> getConversationIDs()
    {
        ArrayList<String> l = new ArrayList<>();

        try
        {
            // Returns every stored conversation HashId from a single group_concat row; the list is
            // empty when the table has no rows.
            String qry = "SELECT group_concat(HashId)  FROM tblConversation";
            Cursor cur = db.rawQuery(qry, null);
            Log.log(Log.DEBUG, TAG, "getConversationIDs cur.getCount() = " + cur.getCount());

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();
                String conversations = cur.getString(0);
                Log.log(Log.DEBUG, TAG, "conversations = " + conversations);
                if (conversations != null)
                    l = new ArrayList<>(Arrays.asList(conversations.split(",")));
                cur.close();
            }
        }catch (Exception e){
            Log.logError(TAG, "getConversationIDs err = " + e.getMessage(), e);
        }

        return l;
    }

    /** Inserts a new conversation into tblConversation unless one with the same hash id exists.
     *  Returns the row id of the existing or inserted conversation, or -1 on failure.
     * */
    public long insertConversation(Conversation outPutConversation) {

        long conversationId = -1;
        try {
            // The HashId lookup makes the call idempotent: two calls with the same hash insert
            // once and both return the first row's _id.
            Cursor getCursor = db.query("tblConversation",
                    new String[]{"_id"},
                    "HashId = ?", new String[]{outPutConversation.getHashId()}, null, null, null);

            if (getCursor != null && getCursor.getCount() > 0) {
                getCursor.moveToFirst();
                conversationId = getCursor.getLong(getCursor.getColumnIndexOrThrow("_id"));
                Log.log(Log.INFO, TAG, "Conversation exist. use last conversation successfully, Id :" + conversationId);
            } else{
                // save new conversation
                ContentValues values = new ContentValues();
                values.put("HashId", outPutConversation.getHashId());
                // A null starter extension is stored as empty text rather than NULL.
                values.put("StarterExtension", outPutConversation.getStarterExtension() == null ? "" : outPutConversation.getStarterExtension());
                values.put("CreateTimeStamp", outPutConversation.getCreateTimeStamp());
                // getState() must not be null: calling toString on null throws, the exception is
                // logged, and -1 is returned with nothing inserted.
                values.put("State", outPutConversation.getState().toString());

                values.put("DisplayName", outPutConversation.getDisplayName());
                values.put("GroupName", outPutConversation.getGroupName());
                values.put("LastMsgId", outPutConversation.getLastMsgId());

                values.put("Owner", outPutConversation.getOwner());
                values.put("IsGroup", outPutConversation.isGroup() ? 1 : 0);

                // db.insert gives -1 on a constraint or other SQLite failure, and that value is
                // returned unchanged.
                conversationId = db.insert("tblConversation", null, values);

                Log.log(Log.INFO, TAG, "Insert new conversation successfully, Id :" + conversationId);
            }
            if (getCursor != null)
                getCursor.close();
        } catch (Exception e) {
            Log.logError(TAG, "On Insert Conversation " + outPutConversation.getHashId() + " failed. Err = " + e.getMessage(), e);
        }

        return conversationId;
    }

    /**
     * Updates the owner and the group flag of a conversation with the values received from the server.
     * @param conversation
     */
    public void updateConversationFromServer(Conversation conversation)
    {
        // The row is matched on HashId; when no row has that hash nothing changes and no error is
        // reported. GroupName, LastMsgId and the other columns keep their stored values.
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put("IsGroup", conversation.isGroup() ? 1 : 0);
            values.put("Owner", conversation.getOwner());

            db.update("tblConversation", values, "HashId= ?",
                    new String[]{conversation.getHashId()});

            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.logError(TAG, "updateConversationFromServer err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
        }
    }

    /** Gets the conversation row by its row id. */
    public Conversation getConversation(long conversationId) {

        Conversation conversation = null;
        // The numeric id is appended to the where clause directly. The query sits outside any try
        // block, so a SQLite error reaches the caller; null is returned when no row has that _id.
        Cursor getCursor = db.query("tblConversation", null,
                "_id = " + conversationId, null, null, null, null);
        if (getCursor != null && getCursor.getCount() > 0) {
            getCursor.moveToFirst();
            conversation = Conversation.fromCursor(getCursor);
            Log.log(Log.INFO, TAG, "Get Conversation. Id: " + conversationId);

        }
        if (getCursor != null)
            getCursor.close();

        return conversation;
    }

    /** Gets the conversation row by its hash id. */
    public Conversation getConversation(String hashId) {

        Conversation conversation = null;
        // The hash is bound as an argument and matched literally; only the first matching row is
        // read, and null is returned when none exists.
        Cursor getCursor = db.query("tblConversation", null,
                "HashId = ?", new String[]{hashId}, null, null, null);
        if (getCursor != null && getCursor.getCount() > 0) {
            getCursor.moveToFirst();
            conversation = Conversation.fromCursor(getCursor);
            Log.log(Log.INFO, TAG, "Get Conversation. HashId: " + hashId);

        }
        if (getCursor != null)
            getCursor.close();

        return conversation;
    }

    // = = = = = = = ConversationTable End = = = = = =

    // = = = = = = = ConversationPeerTable Start = = = = = =
    /** Checks whether any peer is stored for the conversation. */
    public synchronized boolean isExistConversationPeerInfo(String ConversationHashId){

        // Synchronized on this instance, so it never runs at the same time as the other
        // synchronized methods of the same object; a different DBUtils instance has its own lock.
        Cursor getCursor = db.query("tblConversationPeer", new String[]{"_id"},
                "ConversationHashId = ?", new String[]{ConversationHashId},
                null, null, null);

        boolean isExist;

        isExist = getCursor != null && getCursor.getCount() > 0;
        if (getCursor != null)
            getCursor.close();

        return isExist;
    }

    /** Inserts a conversation peer unless it already exists. */
    public synchronized void insertConversationPeer(ConversationPeer peer){

        try {
            // A peer is identified by the pair of conversation hash and phone number, so the same
            // number in another conversation is a separate row.
            Cursor c = db.query("tblConversationPeer", new String[]{"_id"},
                    "ConversationHashId = ? AND PeerPhoneNumber = ?",
                    new String[]{peer.getConversationHashId(), peer.getPeerNumber()}, null, null, null);
            if (c!=null && c.getCount() > 0)
                Log.log(Log.INFO, TAG, "Conversation peer already exists");
            else{
                ContentValues values = new ContentValues();
                values.put("ConversationHashId", peer.getConversationHashId());
                // PeerType is stored as the enum's numeric value and State as its text, matching
                // what ConversationPeer.fromCursor and getPeerInfo read back.
                values.put("PeerType", peer.getPeerType().getValue());
                values.put("PeerName", peer.getPeerName());
                values.put("PeerUserName", peer.getPeerUserName());
                values.put("PeerPhoneNumber", peer.getPeerNumber());
                values.put("JoinDate", peer.getJoinDate());
                values.put("State", peer.getState().toString());
                db.insert("tblConversationPeer", null, values);
                Log.log(Log.INFO, TAG, "Insert new conversation peer successfully");
            }

            if(c != null)
                c.close();

        } catch (Exception e) {
            Log.logError(TAG, "On Insert Conversation Peer " + peer.getPeerNumber() + " failed. Err = " + e.getMessage(), e);
        }
    }

    /** Gets the peers of a conversation (by HashId), with names resolved from the contacts. */
    public ArrayList<ConversationPeer> getConversationPeers(String hashId) {

        ArrayList<ConversationPeer> conversationPeers = new ArrayList<>();
        Cursor getCursor = db.query("tblConversationPeer",
                new String[]{
                        "_id",
                        "ConversationHashId",
                        "PeerType",
                        "PeerName",
                        "PeerUserName",
                        "PeerPhoneNumber",
                        "JoinDate",
                        "State" },
                "ConversationHashId = ?", new String[]{hashId}, null, null, null);

        // Each row becomes a peer whose display name and type may be replaced from the contact
        // stores before it is added to the list.
        if (getCursor != null && getCursor.getCount() > 0) {
            getCursor.moveToFirst();

            while (!getCursor.isAfterLast()) {
                ConversationPeer peer = ConversationPeer.fromCursor(getCursor);
                Log.log(Log.INFO, TAG, "Get Conversation Peer. Id: " + peer.getId());

                // Numbers starting with "+" are resolved through getContact, business contacts
                // first and then device contacts; any other value is looked up as a secure channel
                // extension of a business contact. In both cases the stored name is replaced only
                // when a match is found.
                if(peer.getPeerNumber().startsWith("+")) {
                    Contact contact = getContact(peer.getPeerNumber());
                    if (contact != null) {
                        peer.setPeerName(contact.getCname());

                        // Plum contacts are shown as business contacts
                        if(contact.getCtype() == ContactType.ContactType_Plum){
                            // The change is made on the Contact object that getContact returned,
                            // and then copied to the peer's type.
                            contact.setCtype(ContactType.ContactType_Business);
                        }
                        peer.setPeerType(contact.getCtype());

                    }
                } else {
                    // A new repository is created for every peer row that takes this branch.
                    BusinessContactsRepository bcRepo = new BusinessContactsRepository();
                    BusinessContact bContact = bcRepo.getBusinessContactBySecureChannelExtension(peer.getPeerNumber());
                    if(bContact != null) {
                        peer.setPeerName(bContact.getDisplayName());
                    }
                }

                conversationPeers.add(peer);
                getCursor.moveToNext();
            }
        }
        if (getCursor != null)
            getCursor.close();

        return conversationPeers;
    }
    // = = = = = = = ConversationPeerTable End = = = = = =

    // = = = = = = = MessageTable Start = = = = = =
    /**
     * Inserts a message unless one with the same message id already exists.
     *
     * @param message
     * @return Message.MESSAGE_INSERT_SUCCESS, Message.MESSAGE_INSERT_DUPLICATE or Message.MESSAGE_INSERT_FAIL
     */
    public synchronized int insertMessage(Message message) {
        // Duplicates are detected by MessageId before inserting, so a message received twice
        // yields MESSAGE_INSERT_DUPLICATE and one row. A null message returns MESSAGE_INSERT_FAIL
        // without a query, and an exception also leaves that result.
        int result = Message.MESSAGE_INSERT_FAIL;

        if(message != null){
            try {
                Cursor c = db.query("tblMessage", new String[]{"_id"},
                        "MessageId = ?", new String[]{message.getMessageId()}, null, null, null);

                if(c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    long rowId = c.getLong(c.getColumnIndexOrThrow("_id"));
                    Log.log(Log.INFO, TAG, "Message already exists in the database. MessageId = " + message.getMessageId() +
                            ", row id = " + rowId);
                    result = Message.MESSAGE_INSERT_DUPLICATE;
                }
                else {
                    // Message.getContentValues maps the message to columns, and the insert result
                    // decides between failure and success.
                    ContentValues values = Message.getContentValues(message);
                    long row_id_result = db.insert("tblMessage", null, values);
                    if (row_id_result == -1)
                        Log.log(Log.INFO, TAG, "Insert new message failed, MessageId = " + message.getMessageId());

                    else {
                        Log.log(Log.INFO, TAG, "Insert new message success. MessageId = " + message.getMessageId() +
                                ", row id = " + row_id_result);

                        // Update conversation with the last message
                        result = Message.MESSAGE_INSERT_SUCCESS;
                        // Runs only after a successful insert; the conversation is found by the
                        // message's ConversationHashId and its LastMsgId is set from
                        // message.getId().
                        updateLastMsgInConversationTable(message.getConversationHashId(), message.getId());
                    }
                }

                if (c != null)
                    c.close();

            } catch (Exception e) {
                Log.logError(TAG, "insertMessage " + message.getMessageId() + " failed. Err = " + e.getMessage(), e);
            }
        }

        return result;
    }

    /** Stores the last message id of a conversation in tblConversation. */
    private void updateLastMsgInConversationTable(String conversationId, long msgId)
    {
        // The conversationId argument is compared with HashId, not _id; the update runs in its own
        // transaction, and a hash with no row changes nothing.
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put("LastMsgId", msgId);

            db.update("tblConversation", values, "HashId= ?",
                    new String[]{conversationId});

            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.logError(TAG, "updateLastMsgInConversationTable err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
        }
    }

    public void updateGroupNameInConversationTable(String conversationId, String groupName)
    {
        // Matches the conversation by HashId; a null groupName stores NULL, which
        // getConversationList shows as an empty PeerNames value.
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put("GroupName", groupName);

            db.update("tblConversation", values, "HashId= ?",
                    new String[]{conversationId});

            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.logError(TAG, "updateGroupNameInConversationTable err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
        }
    }


    /** Gets the messages of a conversation with limit and offset, or only the message with the given id. */
    public ArrayList<Message> getMessages(String hashId, String msgId, int limit, int offset) {

        ArrayList<Message> messages = new ArrayList<>();
        String limitPlusOffSet = "";
        // With msgId null a page size from settings and an offset from CalculateOffSet are
        // appended; with msgId set no LIMIT is added and only that message is fetched.
        if(msgId == null) {
            int msgCount = getMessagesCount(hashId);
            int msgLimit = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxnumberofmessages();

            // The offset parameter only widens the page: with a setting of 50 and an offset of 60
            // the page becomes 65 rows; otherwise it has no further effect.
            if (offset > msgLimit)
                msgLimit = offset + 5;

            // CalculateOffSet receives limit as its offset argument. Example: 120 messages, a page
            // of 50 and limit 20 give " OFFSET 50", so rows 51 to 100 in time order are read; with
            // limit 0 the result is " OFFSET 70", the newest 50.
            String slimitPlusOffSet = CalculateOffSet(msgCount, msgLimit, limit);
            // An empty offset string means the page starts at the oldest message, so only LIMIT is
            // appended.
            if(slimitPlusOffSet.length() < 1)
                limitPlusOffSet = " LIMIT " + ConvertUtils.cStr(msgLimit);
            else
                limitPlusOffSet = " LIMIT " + ConvertUtils.cStr(msgLimit) + slimitPlusOffSet;
            Log.log(Log.DEBUG, TAG, "limitPlusOffSet = " + limitPlusOffSet);
        }
        // The INNER JOIN on Extension and hash keeps only messages whose sender has a peer row in
        // that conversation and supplies PeerName for each; a message from an extension with no
        // peer row is left out of the page.
        String queryPage = " SELECT M._id, M.ConversationHashId, M.MessageId, M.Text, M.Direction, M.LastState," +
                                " M.TimeStamp, M.Extension, M.Json, M.MessageType, M.AmazonRegion, M.Key, M.Bucket," +
                                " M.Latitude, M.Longitude, M.DocName, M.fileCipherKey, M.LocalPath, M.FileExtension," +
                                " M.clientID, M.FileSize, M.Thumbnail, M.details, M.detailsLink, CP.PeerName" +
                                " FROM tblConversationPeer CP INNER JOIN tblMessage M" +
                                " ON M.Extension = CP.PeerPhoneNumber AND M.ConversationHashId = CP.ConversationHashId" +
                                " WHERE M.ConversationHashId = ? " +
                                ((msgId != null) ? "AND M.MessageId = ? " : "") +
                                "ORDER BY M.TimeStamp" +
                                limitPlusOffSet;

        // Arguments follow the placeholders: the hash always, plus msgId only when its clause was
        // added.
        String[] queryArgs = (msgId != null) ? new String[]{hashId, msgId} : new String[]{hashId};

        Cursor getCursor = db.rawQuery(queryPage, queryArgs);
        if (getCursor != null && getCursor.getCount() > 0) {
            getCursor.moveToFirst();

            while (!getCursor.isAfterLast()) {
                Message message = Message.fromCursor(getCursor);
                // Rows that Message.fromCursor cannot turn into a message are skipped, so the list
                // can be shorter than the cursor.
                if(message != null)
                    messages.add(message);

                getCursor.moveToNext();
            }
        }
        if (getCursor != null)
            getCursor.close();

        return messages;
    }

	/**
	 * Gets the messages of a conversation at or after a given timestamp.
	 * @param hashId conversation hash id
	 * @param timeStamp the timestamp to query from (messages at or after this time)
	 * @return list of messages with timestamp >= given timestamp
	 */
	public ArrayList<Message> getMessagesAfterTimestamp(String hashId, String timeStamp) {
		ArrayList<Message> messages = new ArrayList<>();
		
		// A null hash or timestamp returns an empty list without querying.
		if (hashId == null || timeStamp == null) {
			return messages;
		}
		
		String messagesAfterTimestampQuery = " SELECT M._id, M.ConversationHashId, M.MessageId, M.Text, M.Direction, M.LastState," +
				" M.TimeStamp, M.Extension, M.Json, M.MessageType, M.AmazonRegion, M.Key, M.Bucket," +
				" M.Latitude, M.Longitude, M.DocName, M.fileCipherKey, M.LocalPath, M.FileExtension," +
				" M.clientID, M.FileSize, M.Thumbnail, M.details, M.detailsLink, CP.PeerName" +
				" FROM tblConversationPeer CP INNER JOIN tblMessage M" +
				" ON M.Extension = CP.PeerPhoneNumber AND M.ConversationHashId = CP.ConversationHashId" +
				" WHERE M.ConversationHashId = ? " +
				"AND M.TimeStamp >= ? " +
				"ORDER BY M.TimeStamp";
		
		// The timestamp is bound as a query argument and the lower bound is inclusive; results
		// come oldest first through the same peer join as getMessages.
		Cursor getCursor = db.rawQuery(messagesAfterTimestampQuery, new String[]{hashId, timeStamp});
		if (getCursor != null && getCursor.getCount() > 0) {
			getCursor.moveToFirst();
			
			while (!getCursor.isAfterLast()) {
				Message message = Message.fromCursor(getCursor);
				if(message != null)
					messages.add(message);
				getCursor.moveToNext();
			}
		}
		if (getCursor != null)
			getCursor.close();
		
		Log.log(Log.DEBUG, TAG, "getMessagesAfterTimestamp: Found " + messages.size() + " messages at or after " + timeStamp);
		return messages;
	}

    /** Gets the latest messages of a conversation, newest first, up to the given limit. */
    public ArrayList<Message> getUnReadMessages(String hashId, int limit)
    {
        ArrayList<Message> messages = new ArrayList<>();
        // No LastState filter is applied; a limit of zero or less returns an empty list without a
        // query. The same peer join as getMessages drops messages whose sender has no peer row.
        if(limit > 0) {
            String slimitPlusOffSet = " LIMIT " + ConvertUtils.cStr(limit);

            Log.log(Log.DEBUG, TAG, "limit = " + slimitPlusOffSet);
            String queryUnReadMsg = " SELECT M._id, M.ConversationHashId, M.MessageId, M.Text, M.Direction, M.LastState," +
                    " M.TimeStamp, M.Extension, M.Json, M.MessageType, M.AmazonRegion, M.Key, M.Bucket," +
                    " M.Latitude, M.Longitude, M.DocName, M.fileCipherKey, M.LocalPath, M.FileExtension," +
                    " M.clientID, M.FileSize, M.Thumbnail, M.details, M.detailsLink, CP.PeerName" +
                    " FROM tblConversationPeer CP INNER JOIN tblMessage M" +
                    " ON M.Extension = CP.PeerPhoneNumber AND M.ConversationHashId = CP.ConversationHashId" +
                    " WHERE M.ConversationHashId = ? " +
                    "ORDER BY M.TimeStamp DESC " +
                    slimitPlusOffSet;

            Cursor getCursor = db.rawQuery(queryUnReadMsg, new String[]{hashId});
            if (getCursor != null && getCursor.getCount() > 0) {
                getCursor.moveToFirst();

                while (!getCursor.isAfterLast()) {
                    Message message = Message.fromCursor(getCursor);
                    if(message != null)
                        messages.add(message);

                    getCursor.moveToNext();
                }
            }
            if (getCursor != null)
                getCursor.close();
        }
        return messages;
    }

    /**
     * Returns " OFFSET n" or an empty string. With offset above 0, n = messageCount - minNumber -
     * offset, so 120, 50 and 20 give " OFFSET 50"; otherwise n = messageCount - minNumber, so 120
     * and 50 give " OFFSET 70". When n is zero or less, as for 30 messages and a page of 50, the
     * result is empty and the query starts at the first row.
     */
    private String CalculateOffSet(int messageCount, int minNumber, int offset)
    {
        int value;
        String strOffset = "";

        if (offset > 0) {
            value = messageCount - minNumber - offset;

            if (value > 0) {
                strOffset = " OFFSET " + ConvertUtils.cStr(value);
            }
        }
        else{
            value = messageCount - minNumber;

            if (value > 0) {
                strOffset = " OFFSET " + ConvertUtils.cStr(value);
            }
        }
        return strOffset;
    }

    /** Returns the number of messages of a conversation in tblMessage. */
    public int getMessagesCount(String conversationId)
    {
        // Counts by fetching every MessageId of the conversation and reading the cursor size; the
        // cursor is closed before returning.
        Cursor cur = db.rawQuery(" SELECT M.MessageId FROM tblMessage M WHERE M.ConversationHashId = ? ",
                                    new String[]{conversationId});
        int messagesCount = cur.getCount();
        cur.close();

        return messagesCount;
    }

    /**
     * Returns the ids of the received, unread messages of a conversation.
     *
     * @param conversationId
     * @return
     */
    public ArrayList<String> getUnreadMessageIds(String conversationId)
    {
        ArrayList<String> messageIds = new ArrayList<>();

        // The hash is bound, while direction and state are written into the SQL from the enums'
        // toString values; only the MessageId column is collected.
        Cursor cur = db.rawQuery(" SELECT M._id, M.MessageId FROM tblMessage M" +
                " WHERE M.ConversationHashId = ?" +
                " AND M.Direction = " + MessageDirection.RECEIVE.toString() +
                " AND M.LastState = " + MessageState.UNREAD.toString(), new String[]{conversationId});

        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                String messageId = cur.getString(cur.getColumnIndexOrThrow("MessageId"));
                messageIds.add(messageId);
                Log.log(Log.INFO, TAG, "getUnreadMessageIds: " + messageId);

                cur.moveToNext();
            }
        }
        if (cur != null)
            cur.close();

        return messageIds;
    }
    /**
     * Sets the state of the messages of a conversation, or of a single message if messageId is given.
     * For receivers only received messages are updated. A DELIVERED state for sent messages
     * does not overwrite READ or ERROR.
     *
     * @param conversationId	conversation hash id
     * @param messageId			Column ID for the message
     * @param state				Message state
     */
    public int setNewMessagesState(String conversationId, String messageId, MessageState state, boolean isReceiver,
                                   String details, String detailsLink)
    {
        try
        {
            if(state != null) {
                // details and detailsLink are written only when non-empty, so an empty or null
                // value keeps whatever is stored.
                ContentValues values = new ContentValues();
                values.put("LastState", state.toString());
                if(!TextUtils.isEmpty(details))
                    values.put("details", details);
                if(!TextUtils.isEmpty(detailsLink))
                    values.put("detailsLink", detailsLink);

                // Arguments are gathered in placeholder order: the hash always, then the message
                // id when one is given.
                ArrayList<String> whereArgs = new ArrayList<>();
                whereArgs.add(conversationId);
                if (messageId != null)
                    whereArgs.add(messageId);

                // Example: sender side, state DELIVERED and a message id give "ConversationHashId
                // = ? AND MessageId = ?" followed by two LastState exclusions, so a message
                // already READ or ERROR keeps that state. On the receiver side only the Direction
                // filter is added, with no LastState exclusion.
                int rowUpdateStatus = db.update("tblMessage", values,
                        "ConversationHashId = ? " +

                                ((messageId != null) ? " AND MessageId = ?" : "") +

                                ((isReceiver == true) ? " AND Direction = " + MessageDirection.RECEIVE : "") +

                                ((!isReceiver && state == MessageState.DELIVERED) ? " AND LastState" +
                                        " <> '" + MessageState.READ.toString() + "' " : "") +

                                ((!isReceiver && state == MessageState.DELIVERED) ? " AND LastState" +
                                        " <> '" + MessageState.ERROR.toString() + "'" : ""),
                        whereArgs.toArray(new String[0]));

                Log.log(Log.INFO, TAG, "rowUpdateStatus = " + rowUpdateStatus);
                return  rowUpdateStatus;
            }

        } catch (Exception e) {
            Log.logError(TAG, "setNewMessagesState Err = " + e.getMessage(), e);
        }
        // Reached when state is null or the update throws.
        return -1;
    }

    /** Updates the local path of an attachment by its key, and its cipher key if given. */
    public int setLocalPathofAttachment(String key, String localPath, String fileCipherKey) {
        try {
            // Every message row with this Key gets the path; the cipher key is written only when
            // non-empty, so a stored one is kept. Returns the number of rows changed, or -1 on
            // error.
            ContentValues values = new ContentValues();
            if(fileCipherKey != null && fileCipherKey.length() > 0)
                values.put("fileCipherKey", fileCipherKey);
            values.put("LocalPath", localPath);

          return db.update("tblMessage", values,
                    "Key = ?", new String[]{key});

        } catch (Exception e) {
            Log.logError(TAG, "setLocalPathofAttachment Error = " + e.getMessage(), e);
        }
        return -1;
    }

    /** Checks whether the attachment with the given key has a local path. */
    public boolean isLocalPathofAttachmentSet(String key) {
        Cursor cur = null;
        boolean result = false;

        try {
            // Only the first row with the key is checked; the result is false when no row exists,
            // when its path is NULL or empty, or on error.
            cur = db.rawQuery(" SELECT M.LocalPath FROM tblMessage M WHERE M.Key = ? ", new String[]{key});

            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                String localPath = cur.getString(cur.getColumnIndexOrThrow("LocalPath"));
                result = !TextUtils.isEmpty(localPath);
            }
        } catch (Exception e) {
            Log.logError(TAG, "setLocalPathofAttachment Error = " + e.getMessage(), e);
        } finally{
            if (cur != null) cur.close();
        }
        return result;
    }

    /** Stores the thumbnail of an attachment by its key. */
    public int setNewThumbnailAttachment(String key, String thumbnail) {

        try {
            ContentValues values = new ContentValues();
            // Every row with this Key gets the same thumbnail; returns the number of rows changed,
            // or -1 when the update throws.
            values.put("Thumbnail", thumbnail);

            return db.update("tblMessage", values,
                                    "Key = ?", new String[]{key});

        } catch (Exception e) {
            Log.logError(TAG, "setLocalPathofAttachment Error = " + e.getMessage(), e);
        }
        return -1;
    }
    // = = = = = = = MessageTable End = = = = = =

    // = = = = = = = Conversation List & Details Start = = = = = =
    /** Gets the conversation list with the last message and the unread count, optionally filtered by peer name or number. */
    public Cursor getConversationList(String filterString) {

        String cleanedSearch;
        // The raw filter is cleaned first; the cleaned text is what the search compares with.
        cleanedSearch = StringUtils.cleanedSearchString(filterString);

        String exNum = SettingsManager.getInstance().getPlumSettings().getExNum();

        String whereStatement = "";
        String[] whereArgs = null;
        // The search filters only when the cleaned text is non-empty; it is bound twice with % on
        // both sides, so "55" matches any peer name or number containing 55.
        if(!TextUtils.isEmpty(cleanedSearch)) {
            whereStatement = "WHERE PeerName like ? OR PeerPhoneNumber like ? ";
            whereArgs = new String[]{"%" + cleanedSearch + "%", "%" + cleanedSearch + "%"};
        }

        // Subquery M2 finds, for each conversation, its latest TimeStamp and how many of its
        // messages have LastState 3; MM joins back to tblMessage to get the text, type and sender
        // at that time. Joining every peer row lets the search match any peer, and GROUP BY folds
        // those copies back to one row per conversation and last message. Conversations with no
        // messages have no MM row and are not listed.
        String query =  "SELECT C._id AS _id, C.HashId AS HashId," +
                " CASE WHEN ( C.GroupName IS NULL OR LENGTH(C.GroupName) = 0 )THEN ''ELSE ( C.GroupName) END AS PeerNames," +
                " C.Owner AS Owner, C.IsGroup AS IsGroup," +
                " CASE  WHEN MM.Text = '' THEN CASE WHEN MM.MessageType = 'LOCATION' THEN 'MAP' ELSE MM.MessageType END" +
                " ELSE MM.Text END AS LastMessageText," +
                " CASE  WHEN MM.Text = '' THEN MM.MessageType ELSE '' END AS LastMessageAttachmentType," +
                " MM.TimeStamp AS TimeStamp," +
                " CASE WHEN MM.Extension = '" + exNum + "' THEN '" + UIHelper.getResourceText(R.string.you) + "' ELSE" +
                " ( SELECT CASE WHEN LENGTH(PeerName) > 30 THEN SUBSTR(PeerName, 0, 30) || '...'" +
                " WHEN LENGTH(PeerName) > 1 THEN PeerName ELSE PeerPhoneNumber END FROM tblConversationPeer CP" +
                " WHERE CP.ConversationHashId = C.HashId AND CP.PeerPhoneNumber = MM.Extension) END AS Peer," +
                " NewMessageCount AS NewMessageCount" +
                " FROM tblConversation C" +
                " INNER JOIN ( SELECT M.ConversationHashId, M2.TimeStamp, Text, MessageType, Extension, NewMessageCount,  M.MessageId" +
                " FROM tblMessage M" +
                " INNER JOIN ( SELECT ConversationHashId, MAX(TimeStamp) AS TimeStamp," +
                " SUM(CASE  WHEN LastState = 3 THEN 1 ELSE 0 END) AS NewMessageCount" +
                " FROM tblMessage GROUP BY ConversationHashId ORDER BY TimeStamp DESC ) M2" +
                " ON M.ConversationHashId = M2.ConversationHashId AND M.TimeStamp = M2.TimeStamp ) MM" +
                " ON MM.ConversationHashId = C.HashId" +
                " INNER JOIN ( SELECT PeerName, PeerPhoneNumber, ConversationHashId FROM tblConversationPeer ) CP" +
                " ON CP.ConversationHashId = C.HashId " +
                whereStatement + "GROUP BY C._id, C.HashId, MM.TimeStamp, MM.Text" +
                " ORDER BY MM.TimeStamp DESC LIMIT 0, 1000 ";

        // The caller owns and closes the cursor; rows come newest first, at most 1000.
        return db.rawQuery(query, whereArgs);
    }

    /** Counts the unread messages over all conversations. */
    public int getNewConversationCount(){

        // The WHERE clause keeps only rows with LastState 3, so the SUM equals their count; the
        // aggregate yields one row for the whole table, not one per conversation.
        Cursor cur = db.rawQuery("SELECT SUM(CASE WHEN M.LastState = 3 THEN 1 ELSE 0 END) AS NewMessageCount" +
                " FROM tblMessage M WHERE M.LastState = 3" , null);

        int count = 0;
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                count += cur.getInt(cur.getColumnIndexOrThrow("NewMessageCount"));

                cur.moveToNext();
            }
        }

        if (cur != null)
            cur.close();

        return count;
    }

    /** Deletes a conversation with its messages and peers. Returns the number of deleted peer rows. */
    public int deleteConversation(long conversationTableId, String conversationHashId)
    {
        // Messages, the conversation row and its peers are removed in one transaction, so an error
        // rolls all three back. The conversation is matched by _id while messages and peers use
        // the hash, so both arguments must refer to the same conversation.
        db.beginTransaction();

        int deleteCount = 0;
        try
        {
            String whereClause = "ConversationHashId = ?";
            db.delete("tblMessage", whereClause, new String[]{conversationHashId});

            whereClause = "_id = " + conversationTableId;
            deleteCount = db.delete("tblConversation", whereClause, null);

            whereClause = "ConversationHashId = ?";
            deleteCount = db.delete("tblConversationPeer", whereClause, new String[]{conversationHashId});

            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.logError(TAG, "deleteConversation err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
        }

        return deleteCount;
    }

    /** Gets the stored peer of a conversation by its phone number. */
    public ConversationPeer getPeerInfo(String hashIdForContactList, String senderExtension) {

        // Never returns null: with no matching row the result is an empty ConversationPeer. Only
        // user name, name, number and type are copied from the row.
        ConversationPeer conversationPeer = new ConversationPeer();

        String query = "SELECT * FROM tblConversationPeer WHERE ConversationHashId = ?" +
                " AND PeerPhoneNumber = ?";
        // Both values are bound; if several rows match, only the first is read.
        Cursor cur = db.rawQuery(query, new String[]{hashIdForContactList, senderExtension});

        if (cur.getCount() > 0) {
            cur.moveToFirst();


            conversationPeer.setPeerUserName(cur.getString(cur.getColumnIndexOrThrow("PeerUserName")));

            conversationPeer.setPeerName(cur.getString(cur.getColumnIndexOrThrow("PeerName")));

            conversationPeer.setPeerNumber(cur.getString(cur.getColumnIndexOrThrow("PeerPhoneNumber")));

            conversationPeer.setPeerType(ContactType.getEnum(cur.getInt(cur.getColumnIndexOrThrow("PeerType"))));

        }

        cur.close();
        return conversationPeer;
    }

    /** Deletes a message from tblMessage by its message id. */
    public int deleteMessage(String messageId)
    {
        // Returns the number of removed rows, 0 when no message has that id; the delete runs in
        // its own transaction.
        db.beginTransaction();

        int deleteCount = 0;
        try
        {
            String whereClause = "MessageId = ?";

            deleteCount = db.delete("tblMessage", whereClause, new String[]{messageId});
            if(deleteCount == 1)
                Log.log(Log.DEBUG, TAG, "deleteMessage successful; messageId = "+ messageId);
            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.logError(TAG, "deleteConversation err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
        }

        return deleteCount;
    }

    /** Inserts a voicemail unless it already exists, then refreshes the unread voicemail count. */
    public synchronized int insertVoiceMail(VoiceMail vm) {
        // Same duplicate check as insertMessage, keyed on MessageId in tblVoicemail. On an
        // exception it returns before the unread count is refreshed; otherwise the count is
        // recomputed, even for a duplicate.
        int result = VMUtils.MESSAGE_INSERT_FAIL;

        if(vm != null){
            try {
                Cursor c = db.query("tblVoicemail", new String[]{"_id"},
                        "MessageId = ?", new String[]{vm.getMessageID()},
                        null, null, null);

                if(c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    long rowId = c.getLong(c.getColumnIndexOrThrow("_id"));
                    Log.log(Log.INFO, TAG, "Message already exists in the database. MessageId = " + vm.getMessageID() +
                            ", row id = " + rowId);
                    result = VMUtils.MESSAGE_INSERT_DUPLICATE;
                }
                else {
                    ContentValues values = VMUtils.getContentValues(vm);
                    long row_id_result = db.insert("tblVoicemail", null, values);
                    if (row_id_result == -1)
                        Log.log(Log.INFO, TAG, "Insert new voicemail failed, MessageId = " + vm.getMessageID());

                    else {
                        Log.log(Log.INFO, TAG, "Insert new voicemail success. MessageId = " + vm.getMessageID() +
                                ", row id = " + row_id_result);
                        result = VMUtils.MESSAGE_INSERT_SUCCESS;
                    }
                }

                if (c != null)
                    c.close();

            } catch (Exception e) {
                Log.logError(TAG, "insertVoiceMail " + vm.getMessageID() + " failed. Err = " + e.getMessage(), e);
                return result;
            }

            checkAndSaveUnreadVM();
        }

        return result;
    }

    /** Removes a voicemail from the local database. */
    public int deleteVoiceMessage(String voiceMessageId)
    {
        // Returns 0 whether or not a row was removed. The unread count is recomputed in finally,
        // after the transaction ends, so it runs even when the delete fails.
        db.beginTransaction();
        try
        {
            String whereClause = "MessageId = ?";
            db.delete("tblVoicemail", whereClause, new String[]{voiceMessageId});
            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.logError(TAG, "delete VoiceMessage err = " + e.getMessage(), e);
        }
        finally{
            db.endTransaction();
            checkAndSaveUnreadVM(); // recalculate the number of unread messages.
        }

        return 0;
    }

    /** Stores the number of voicemails in NEW state. */
    private void checkAndSaveUnreadVM() {

        try {
            // Counts voicemail rows whose LastState is the text NEW and stores the number as a
            // string in the app settings, where a failure is only logged.
            long unread = DatabaseUtils.queryNumEntries(db, "tblVoicemail",
                    "LastState=? ", new String[]{"NEW"});

            SettingsManager.getInstance().getAppSettings().setVoicemail_count(ConvertUtils.cStr(unread));

        } catch (Exception e) {
            Log.logError(TAG, "checkAndSaveUnreadVM err = " + e.getMessage(), e);
        }
    }

    /** Returns the message ids of all stored voicemails. */
    private ArrayList<String> getVoicemailIDs() {

        ArrayList<String> l = new ArrayList<>();

        try {
            // One group_concat row joins every stored MessageId; a NULL value for an empty table
            // leaves the list empty.
            String qry = "SELECT group_concat(MessageId)  FROM tblVoicemail";

            Cursor cur = db.rawQuery(qry, null);
            Log.log(Log.DEBUG, TAG, "getVoicemailIDs cur.getCount() = " + cur.getCount());

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                String voicemails = cur.getString(0);
                Log.log(Log.DEBUG, TAG, "voicemails = " + voicemails);
                if (voicemails != null)
                    l = new ArrayList<>(Arrays.asList(voicemails.split(",")));
            }
            cur.close();
        }catch (Exception e){
            Log.logError(TAG, "getVoicemailIDs err = " + e.getMessage(), e);
        }
        return l;
    }

    /**
     * Deletes the stored voicemails that are not in the given list,
     * then deletes the voicemail files of the given list.
     */
    public void deleteOldVoicemailsInDB(List<VoiceMail> voiceMails) {

        try {
            // Stale ids are the stored voicemail ids absent from the given list, found with the
            // same removeAll difference as for recordings.
            ArrayList<String> storedIds = getVoicemailIDs();
            ArrayList<String> serverIds = new ArrayList<>();

            for (VoiceMail vm : voiceMails) {
                serverIds.add(vm.getMessageID());
            }

            List<String> staleIds = new ArrayList<>(storedIds);
            staleIds.removeAll(serverIds);

            // The delete and the file loop below run only when at least one stale id was found.
            if (!staleIds.isEmpty()) {
                db.beginTransaction();
                try {
                    String where =
                            "MessageId IN (" + new String(new char[staleIds.size() - 1]).replace("\0", "?,") + "?)";
                    String[] selectionArgs = staleIds.toArray(new String[0]);

                    db.delete("tblVoicemail", where, selectionArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.logError(TAG, "deleteOldVoicemailsInDB err = " + e.getMessage(), e);
                } finally {
                    db.endTransaction();
                }

                for (VoiceMail vm : voiceMails) {
                    IOUtils.deleteFileVM(vm.getKey());
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "deleteOldVoicemailsInDB err = " + e.getMessage(), e);
        }
    }

    /** Updates a stored voicemail by its message id and refreshes the unread voicemail count. */
    public int setReadVoiceMessagesState(VoiceMail vmail) {

        try {
            // All content values built from the VoiceMail overwrite the stored row matched on
            // MessageId; the unread count is refreshed only when the update does not throw.
            ContentValues values = VMUtils.getContentValues(vmail);
            int rowUpdateStatus = db.update("tblVoicemail", values,
                            "MessageId = ?", new String[]{vmail.getMessageID()});

            Log.log(Log.INFO, TAG, "rowUpdateStatus = " + rowUpdateStatus);
            checkAndSaveUnreadVM(); // check unread Message count.

            return rowUpdateStatus;

        } catch (Exception e) {
            Log.logError(TAG, "setNewMessagesState Err = " + e.getMessage(), e);
        }

        return -1;
    }

    /** Returns all voicemails from tblVoicemail, newest first. */
    public Cursor getAllVoiceMessages() {

        // Returns every column of every voicemail row, newest first; the query is not wrapped in a
        // try block and the caller closes the cursor.
        return db.rawQuery("select * from tblVoicemail ORDER BY TimeStamp DESC ", null);
    }

    /** Inserts or updates a call log entry and posts a missed call notification if requested. Returns true for a new call. */
    public boolean callLogger(String callId, ContentValues callLog, String callerName, String extension, boolean showNotification)
    {
        // getAsInteger returns null when type is absent, which turns off the missed-call checks
        // below.
        Integer callLogType = callLog.getAsInteger("type");

        boolean newCall = false;
        boolean updateCall = false;

        try
        {
            // Check if this call already exists
            Cursor cur =
                    WelvaNex.getAppContext().getContentResolver().query(CALLLOG_URI, new String[]{"call_id",
                      "type"}, "call_id = ?", new String[]{callId}, null);

            // An existing call_id of a non-missed type is updated; an existing call_id reported as
            // missed is neither updated nor inserted; a call_id not yet stored is inserted. If the
            // query throws, both flags stay false and nothing is written.
            if (cur != null && cur.getCount() > 0)
            {
                // There some exist call
                updateCall = true;
                // type 3 is a missed call
                if (callLogType != null && callLogType == CallLog.Calls.MISSED_TYPE)
                {
                    updateCall = false;
                }
            }
            else
            {
                newCall = true;
            }

            if (cur != null) {
                cur.close();
            }
        }
        catch (Exception ex)
        {
            Log.logError(TAG, " callLogger. Error = " + ex.getMessage(), ex);
        }

        // Voicemail entries are never written to the call log, though the recents broadcast below
        // is still sent. A missing numbertype makes getAsString return null and equals throw, and
        // that is not caught here.
        if(!callLog.getAsString("numbertype").equals(ContactType.ContactType_Voicemail.toString()))
        {
            // Add this call or modify it
            if (newCall)
            {
                WelvaNex.getAppContext().getContentResolver().insert(CALLLOG_URI, callLog);
            }
            else if (updateCall)
            {
                WelvaNex.getAppContext().getContentResolver().update(CALLLOG_URI, callLog, "call_id = ?", new String[]{callId});
            }

            // Notify the user of a missed call
            if ((newCall|updateCall) && callLogType != null && callLogType == CallLog.Calls.MISSED_TYPE)
            {
                if (showNotification)
                    NotificationUtils.postMissedCallNotification(WelvaNex.getAppContext(), callerName, UIHelper.getResourceText(R.string.missedCall), extension);
            }
        }


        // Sent for every call, even when nothing was written.
        ContactUtils.sendRecentsUpdatedBroadcast();

        return newCall;
    }

    /** Looks up a contact by phone number, first in the business contacts, then in the device contacts. */
    public Contact getContact(String phoneNumber) {

        // Business contacts take precedence over device contacts; from either list only the first
        // match is returned, and null when neither has the number. The result is logged as JSON.
        BusinessContactsRepository businessContactsRepository = new BusinessContactsRepository();

        Contact contact = null;

        ArrayList<Contact> businessContacts = businessContactsRepository.getBusinessContacts(phoneNumber,
                "businesscontacts", false);

        if (businessContacts != null && !businessContacts.isEmpty())
        {
            contact = businessContacts.get(0);
        }
        else
        {
            DeviceContactsRepository deviceContactsRepository = new DeviceContactsRepository();

            ArrayList<Contact> deviceContacts = deviceContactsRepository.getAllDeviceContacts(phoneNumber,
                    "devicecontacts", false, true);
            if (deviceContacts != null && !deviceContacts.isEmpty())
            {
                contact = deviceContacts.get(0);
            }
        }
        Log.log(Log.DEBUG, TAG, "getContact phonenumber: " + phoneNumber + "; contact = " + new Gson().toJson(contact));

        return contact;
    }

    /** Stores synchronized business contacts in tblBusinessContact; deleted contacts are removed. */
    public void updateSyncBusinessContactsInDB(List<SyncBusinessContact> businessContacts)
    {
        try
        {
            // Photo URIs are read before the transaction because INSERT OR REPLACE deletes and
            // rewrites the whole row; binding the stored URI back keeps each contact's photo
            // across syncs, and contacts with none get empty text.
            HashMap<String, String> photoUris = new BusinessContactsRepository().getBusinessContactsWithPhoto();

            db.beginTransaction();

            Gson gson = new Gson();

            SQLiteStatement insert = db.compileStatement("Insert or Replace into tblBusinessContact" +
                    " (ContactId, FirstName, LastName, Company, Website, Address, Notes, PhoneNumbers, Emails, Groups," +
                    " lastModifiedDate, isDeleted, isFavorite, PhotoURI, SecureChannelID, SecureChannelStatus," +
                    " SecureChannelExtension) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            for (int i = 0; i < businessContacts.size(); i++)
            {
                SyncBusinessContact businessContact = businessContacts.get(i);
                // A contact flagged deleted is removed by ContactId instead of written; entries
                // are applied in list order, so a later entry with the same id still wins.
                if (businessContact.contactIsDeleted())
                {
                    Log.log(Log.DEBUG, TAG, "updateSyncBusinessContactsInDB - delete contactid = " + businessContact.getContactID());
                    db.delete("tblBusinessContact", "ContactId = ?", new String[]{businessContact.getContactID()});
                }
                else
                {
                    insert.bindString(1, businessContact.getContactID());
                    insert.bindString(2, businessContact.getFirstName());
                    insert.bindString(3, businessContact.getLastName());
                    insert.bindString(4, businessContact.getCompany());
                    insert.bindString(5, businessContact.getUrl());
                    insert.bindString(6, businessContact.getAddress());
                    insert.bindString(7, businessContact.getNotes());
                    // Phone numbers, emails and groups are each stored as JSON text in one column.
                    insert.bindString(8, gson.toJson(businessContact.getPhoneNumbers()));
                    insert.bindString(9, gson.toJson(businessContact.getEmails()));
                    insert.bindString(10, gson.toJson(businessContact.getGroups()));
                    insert.bindString(11, businessContact.getLastModifiedDate());
                    // Only reached for contacts not flagged deleted, so this column is written as
                    // 0.
                    insert.bindLong(12, businessContact.contactIsDeleted() ? 1 : 0);
                    insert.bindLong(13, businessContact.getIsFavorite() ? 1 : 0);
                    insert.bindString(14, photoUris.containsKey(businessContact.getContactID()) ?
                            photoUris.get(businessContact.getContactID()) : "");
                    insert.bindString(15, businessContact.getSecureChannelID());
                    insert.bindLong(16, businessContact.getSecureChannelStatus());
                    insert.bindString(17, businessContact.getSecureChannelExtension());

                    // Any null text field makes bindString throw, which skips
                    // setTransactionSuccessful and rolls back the whole batch, deletes included.
                    insert.execute();
                }
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.logError(TAG, "updateSyncBusinessContactsInDB err = " + e.getMessage(), e);
        }
        finally
        {
            db.endTransaction();
        }

    }

    /** Stores synchronized business groups in tblBusinessGroup; deleted groups are removed. */
    public void updateSyncBusinessGroupsInDB(List<SyncBusinessContactGroup> businessGroups)
    {
        try
        {
            db.beginTransaction();

            SQLiteStatement insert = db.compileStatement("Insert or Replace into tblBusinessGroup" +
                    " (GroupId, GroupName, lastModifiedDate, isDeleted) values(?,?,?,?)");

            for (int i = 0; i < businessGroups.size(); i++)
            {
                SyncBusinessContactGroup businessGroup = businessGroups.get(i);

                // Deleted groups are removed by GroupId; the rest are written with the reused
                // statement, and a null field rolls back the batch as for contacts.
                if (businessGroup.isDeleted())
                {
                    Log.log(Log.DEBUG, TAG, "updateSyncBusinessGroupsInDB - delete groupid = " + businessGroup.getGroupID());
                    db.delete("tblBusinessGroup", "GroupId = ?", new String[]{businessGroup.getGroupID()});
                }
                else
                {
                    insert.bindString(1, businessGroup.getGroupID());
                    insert.bindString(2, businessGroup.getGroupName());
                    insert.bindString(3, businessGroup.getLastModifiedDate());
                    // Always 0 here, since deleted groups take the delete branch above.
                    insert.bindLong(4, businessGroup.isDeleted() ? 1 : 0);

                    insert.execute();
                }
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.logError(TAG, "updateSyncBusinessGroupsInDB err = " + e.getMessage(), e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * This class is used to sort/compare rows in the cursor.
     */
    public static class RowComparator extends CustomCursor.RowComparator {

        /**
         * Data type name and the column read from each cursor; an empty column name or a column
         * missing from a cursor leaves that side as empty text.
         */
        String mCompareDataType;
        String mCol1;
        String mCol2;

        public RowComparator(String dataType, String col1, String col2){
            // cStr is applied to the type name, which is later compared with the numeric type
            // names.
            mCompareDataType = ConvertUtils.cStr(dataType);
            mCol1 = col1;
            mCol2 = col2;
        }

        @Override
        public int compareCurrentRows(Cursor cursor1, Cursor cursor2)
        {
            String str1 = "";
            String str2 = "";

            if (!mCol1.isEmpty() && cursor1.getColumnIndex(mCol1) > -1)
            str1 = cursor1.getString(cursor1.getColumnIndexOrThrow(mCol1));

            if (!mCol2.isEmpty() && cursor2.getColumnIndex(mCol2) > -1)
            str2 = cursor2.getString(cursor2.getColumnIndexOrThrow(mCol2));

            // Nulls sort after all non-null values and equal each other.
            if (str1 == null && str2 == null)
            {
                return 0;
            }
            if (str1 == null)
            {
                return 1;
            }
            if (str2 == null)
            {
                return -1;
            }
            // Text equal ignoring case counts as equal, whatever the data type.
            if (str1.equalsIgnoreCase(str2))
            {
                return 0;
            }
            // For the numeric type names the order is reversed but still compares text: for "10"
            // and "9" the result is positive, so the "10" row sorts after the "9" row.
            if (mCompareDataType.equalsIgnoreCase("integer") || mCompareDataType.equalsIgnoreCase("numeric") ||
                    mCompareDataType.equalsIgnoreCase("number") || mCompareDataType.equalsIgnoreCase("long") ||
                    mCompareDataType.equalsIgnoreCase("int"))
            {
                return (str2.compareToIgnoreCase(str1));
            }
            else
            {
                // Other type names compare the text in ascending order, ignoring case.
                return (str1.compareToIgnoreCase(str2));
            }
        }
    }
}
