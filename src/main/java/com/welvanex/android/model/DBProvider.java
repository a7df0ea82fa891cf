/*
 * Exposes six URI patterns under one authority as a ContentProvider. Each pattern maps to one
 * database table, and the SQL work is delegated to the DBUtils returned by WelvaNex.getDBUtil(),
 * fetched anew on every call. Every operation matches the URI with URI_MATCHER, picks the table,
 * runs the operation and then notifies content observers. Unknown URIs end in
 * IllegalArgumentException. Inserts into calllogs also trim that table to its 500 newest rows by
 * date.
 */
package com.welvanex.android.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.core.database.DatabaseUtilsCompat;

import com.welvanex.android.WelvaNex;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DBProvider extends ContentProvider
{
    private static final String TAG = DBProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.welvanex.android.db";
    public static final String BASE_DIR_TYPE = "vnd.android.cursor.dir/vnd.welvanex";
    public static final String BASE_ITEM_TYPE = "vnd.android.cursor.item/vnd.welvanex";
    public static final String CALLLOG_CONTENT_TYPE = BASE_DIR_TYPE + ".calllog";
    public static final String CALLLOG_CONTENT_ITEM_TYPE = BASE_ITEM_TYPE + ".calllog";
    public static final String CALLRECORDING_CONTENT_TYPE = BASE_DIR_TYPE + ".recording";
    public static final String BUSINESS_CONTACT_CONTENT_TYPE = BASE_DIR_TYPE + ".businesscontact";
    public static final String BUSINESS_GROUP_CONTENT_TYPE = BASE_DIR_TYPE + ".businessgroup";
    public static final String TEXT_TEMPLATE_CONTENT_TYPE = BASE_DIR_TYPE + ".texttemplate";

    private static final String UNKNOWN_URI_LOG = "Unknown URI ";
    /**
     * Match codes returned by URI_MATCHER, and they only need to be distinct from each other. The
     * CALLLOGS_ID code marks a single row addressed by a numeric id.
     */
    private static final int CALLLOGS = 5;
    private static final int CALLLOGS_ID = 6;
    private static final int RECORDINGS = 7;
    private static final int BUSINESSCONTACTS = 8;
    private static final int BUSINESSGROUPS = 9;
    private static final int TEXTTEMPLATES = 10;
    /**
     * Paths that were never registered return NO_MATCH, which falls into each switch's default
     * branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "calllogs", CALLLOGS);
        // "#" matches only a numeric segment, so calllogs/42 gives CALLLOGS_ID while calllogs/abc
        // gives no match.
        URI_MATCHER.addURI(AUTHORITY, "calllogs" + "/#", CALLLOGS_ID);
        // For the remaining tables the URI path is the table name itself.
        URI_MATCHER.addURI(AUTHORITY, "tblRecording", RECORDINGS);
        URI_MATCHER.addURI(AUTHORITY, "tblTextTemplate", TEXTTEMPLATES);
        URI_MATCHER.addURI(AUTHORITY, "tblBusinessContact", BUSINESSCONTACTS);
        URI_MATCHER.addURI(AUTHORITY, "tblBusinessGroup", BUSINESSGROUPS);
    }

    // Handles requests to delete one or more rows.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        DBUtils dbUtils = WelvaNex.getDBUtil();
        int rowsAffected = 0;

        switch (URI_MATCHER.match(uri))
        {
            case CALLLOGS:
                rowsAffected = dbUtils.delete("calllogs", selection, selectionArgs);
                break;
            case CALLLOGS_ID:
                long id = ContentUris.parseId(uri);
                // The id is put into the SQL as a literal and ANDed with the caller's selection.
                // For example, id 42 with selection "type=?" gives "(_id = 42) AND (type=?)", so
                // selectionArgs still bind only to the caller's placeholders.
                String where = DatabaseUtilsCompat.concatenateWhere("_id" + " = " + id, selection);
                rowsAffected = dbUtils.delete("calllogs", where, selectionArgs);
                break;
            case RECORDINGS:
                rowsAffected = dbUtils.delete("tblRecording",selection, selectionArgs);
                break;
            case TEXTTEMPLATES:
                rowsAffected = dbUtils.delete("tblTextTemplate", selection, selectionArgs);
                break;
            case BUSINESSCONTACTS:
                rowsAffected = dbUtils.delete("tblBusinessContact", selection, selectionArgs);
                break;
            case BUSINESSGROUPS:
                rowsAffected = dbUtils.delete("tblBusinessGroup", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the requested URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsAffected;
    }

    // Returns the MIME type of the data at the given URI.
    @Override
    public String getType(Uri uri)
    {
        switch (URI_MATCHER.match(uri))
        {
            case CALLLOGS:  //used for cursor
                return CALLLOG_CONTENT_TYPE;
            case CALLLOGS_ID:   //used for single item
                return CALLLOG_CONTENT_ITEM_TYPE;
            case RECORDINGS:
                return CALLRECORDING_CONTENT_TYPE;
            case TEXTTEMPLATES:
                return TEXT_TEMPLATE_CONTENT_TYPE;
            case BUSINESSCONTACTS:
                return BUSINESS_CONTACT_CONTENT_TYPE;
            case BUSINESSGROUPS:
                return BUSINESS_GROUP_CONTENT_TYPE;
            default:
                throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
        }
    }

    // Handles requests to insert a new row
    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        DBUtils dbUtils = WelvaNex.getDBUtil();
        long id = 0;

        Uri baseUri = null;
        String tableName = null;
        // The match code is kept because it later chooses the insert method and whether the call
        // log is trimmed.
        int table = URI_MATCHER.match(uri);
        switch (table)
        {
            case CALLLOGS:
            // An insert on an id URI is handled like the collection, and the id in the URI is
            // ignored.
            case CALLLOGS_ID:
                baseUri = DBUtils.CALLLOG_ID_URI_BASE;
                tableName = "calllogs";
                break;
            case RECORDINGS:
                baseUri = DBUtils.CALLRECORDING_URI;
                tableName = "tblRecording";
                break;
            case TEXTTEMPLATES:
                baseUri = DBUtils.TEXT_TEMPLATE_URI;
                tableName = "tblTextTemplate";
                break;
            case BUSINESSCONTACTS:
                baseUri = DBUtils.BUSINESS_CONTACT_URI;
                tableName = "tblBusinessContact";
                break;
            case BUSINESSGROUPS:
                baseUri = DBUtils.BUSINESS_GROUP_URI;
                tableName = "tblBusinessGroup";
                break;
        }

        // The switch has no default branch, so a null table name is what marks an unknown URI
        // here.
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A map to hold the new record's values.
        ContentValues values;
        // If the incoming values map is not null, uses it for the new values.
        if (initialValues != null) {
            values = new ContentValues(initialValues);

        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }

        // Performs the insert and returns the ID of the new row.
        if(table == BUSINESSCONTACTS || table == BUSINESSGROUPS){
            // Business contacts and groups are written with DBUtils.insertOrReplace, and every
            // other table uses plain insert.
            id = dbUtils.insertOrReplace(tableName,null, values);
        }else {
            id = dbUtils.insert(tableName, null, values);
        }

        // If the insert succeeded, the record ID exists.
        if (id < 0) {
            // If the insert didn't succeed,
            throw new SQLException("Failed to insert row into " + uri);
        }

        // The returned URI is the table's base URI with the new row id appended, for example id 17
        // gives base/17. The change is announced on this new URI, not on the request URI.
        Uri createdObjectUri = ContentUris.withAppendedId(baseUri, id);
        getContext().getContentResolver().notifyChange(createdObjectUri, null);

        //keep the table size to 500 max entries after each insert
        if (table == CALLLOGS_ID || table == CALLLOGS) {
            int DEFAULT_LOG_SIZE = 500;
            // The subquery sorts rows newest first, skips the first 500 and, with LIMIT -1 meaning
            // no limit in SQLite, selects all the rest. For example, 503 rows lose their 3 oldest
            // by date.
            dbUtils.delete("calllogs", "_id IN (SELECT _id FROM calllogs ORDER BY date DESC LIMIT -1 OFFSET "+ DEFAULT_LOG_SIZE + ")", null);
        }

        return createdObjectUri;
    }

    @Override
    public boolean onCreate()
    {
        // No database is opened here; each call fetches DBUtils from WelvaNex when it runs.
        return true;
    }

    // Handles query requests from clients.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Collection URIs fall back to a per-table sort order when the caller passes none. The
        // single-row calllogs URI keeps the caller's order, which may be null.
        switch (URI_MATCHER.match(uri))
        {
            case CALLLOGS:
                qb.setTables("calllogs");
                if (sortOrder == null)
                {
                    sortOrder = "date DESC";
                }
                break;
            case CALLLOGS_ID:
                qb.setTables("calllogs");
                // The query builder places this clause before the caller's selection, so the id
                // must be the first bind argument.
                qb.appendWhere("_id" + "=?");
                // The id from the path is put in front of any caller arguments. For example,
                // calllogs/42 with ["x"] becomes ["42", "x"].
                selectionArgs = selectionArgs == null ? new String[]{uri.getLastPathSegment()}
                        : DatabaseUtilsCompat.appendSelectionArgs(new String[]{uri.getLastPathSegment()}, selectionArgs);
                break;
            case RECORDINGS:
                qb.setTables("tblRecording");
                if (sortOrder == null)
                {
                    sortOrder = "DATE DESC";
                }
                break;
            case TEXTTEMPLATES:
                qb.setTables("tblTextTemplate");
                if (sortOrder == null)
                {
                    sortOrder = "Title ASC";
                }
                break;
            case BUSINESSCONTACTS:
                qb.setTables("tblBusinessContact");
                if (sortOrder == null)
                {
                    sortOrder = "FirstName ASC";
                }
                break;
            case BUSINESSGROUPS:
                qb.setTables("tblBusinessGroup");
                if (sortOrder == null)
                {
                    sortOrder = "GroupName ASC";
                }
                break;
            default:
                throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
        }

        // GROUP BY and HAVING are always null, so callers can only filter, project and sort.
        DBUtils dbUtils = WelvaNex.getDBUtil();
        // Performs the query.
        Cursor c = dbUtils.query(qb, projection, selection, selectionArgs, null, null,sortOrder);
        // Sets the ContentResolver to watch this content URI for data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The cursor was registered for the request URI, so a notifyChange on that URI from update
        // or delete tells its observers the data changed.
        return c;
    }

    // Handles requests to update one or more rows.
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        DBUtils dbUtils = WelvaNex.getDBUtil();
        int rowsAffected = 0;

        switch (URI_MATCHER.match(uri))
        {
            case CALLLOGS:
                rowsAffected = dbUtils.update("calllogs", values, selection, selectionArgs);
                break;
            case CALLLOGS_ID:
                // Same id handling as in delete: the parsed id is inlined and ANDed with the
                // caller's selection.
                long writeId = ContentUris.parseId(uri);
                String where = DatabaseUtilsCompat.concatenateWhere("_id" + " = " + writeId, selection);
                rowsAffected = dbUtils.update("calllogs", values, where, selectionArgs);
                break;
            case RECORDINGS:
                rowsAffected = dbUtils.update("tblRecording", values, selection, selectionArgs);
                break;
            case TEXTTEMPLATES:
                rowsAffected = dbUtils.update("tblTextTemplate", values, selection, selectionArgs);
                break;
            case BUSINESSCONTACTS:
                rowsAffected = dbUtils.update("tblBusinessContact", values, selection, selectionArgs);
                break;
            case BUSINESSGROUPS:
                rowsAffected = dbUtils.update("tblBusinessGroup", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, observers are notified whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsAffected;
    }

    /**
     * Builds an in-memory MatrixCursor from ContentValues rows, taking column names from the first
     * row's key iteration order and filling each row from its own iteration order. Values line up
     * only if every row has the same keys iterated in the same order, and a row with more keys
     * than the first overflows the array. An empty array returns null instead of an empty cursor.
     */
    private Cursor getCursor(ContentValues[] rows)
    {
        if (rows.length > 0)
        {
            Set<Map.Entry<String, Object>> bulkInsertRows = rows[0].valueSet();

            int arrayCount = 0;
            // The column count comes from the first row alone, and every later row's value array
            // uses that size.
            int rowCount = bulkInsertRows.size();
            String[] columns = new String[rowCount];

            Iterator<?> iter = bulkInsertRows.iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, Object> row = (Map.Entry<String, Object>) iter.next();
                columns[arrayCount] = row.getKey();
                arrayCount++;
            }

            MatrixCursor resultCursor = new MatrixCursor(columns);
            //Iterate over our ContentValues creating a MatrixCursor to return
            for (int i = 0; i < rows.length; i++)
            {
                //New array of values, one entry per column in our row
                Object[] columnValues = new Object[rowCount];
                // The index is reset for each row so its values start again at column zero.
                arrayCount = 0;
                iter = rows[i].valueSet().iterator();
                while (iter.hasNext())
                {
                    columnValues[arrayCount] = ((Map.Entry<String, Object>) iter.next()).getValue();
                    arrayCount++;
                }
                //Add the row to our cursor
                resultCursor.addRow(columnValues);
            }
            return resultCursor;
        }
        else
            return null;
    }
}
