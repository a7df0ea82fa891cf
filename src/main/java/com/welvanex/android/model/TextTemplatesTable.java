package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Schema and create, upgrade, drop and clear statements for tblTextTemplate.
 */
public class TextTemplatesTable {
    // Database table names
    public static final String TEXT_TEMPLATES_TABLE_NAME = "tblTextTemplate";

    private static final String TAG = TextTemplatesTable.class.getName();

    // Table columns
    public static final String COLUMN_TEMPLATEID = "TemplateId";
    /**
     * The column name Text is also used by tblMessage; the two constants belong to different
     * tables.
     */
    public static final String COLUMN_TEMPLATE_TEXT = "Text";
    public static final String COLUMN_TEMPLATE_TITLE = "Title";

    public static final String TABLE_TEXT_TEMPLATE_CREATE = "CREATE TABLE IF NOT EXISTS " + TEXT_TEMPLATES_TABLE_NAME + "("
            + COLUMN_TEMPLATEID + " TEXT NOT NULL PRIMARY KEY, "
            + COLUMN_TEMPLATE_TITLE + " TEXT NOT NULL, "
            + COLUMN_TEMPLATE_TEXT + " TEXT NOT NULL"
            + " );";

    /***
     * Method to be called when method shall create the database table
     *
     * @param database
     */
    public static void onCreate(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Creating Table " + TEXT_TEMPLATES_TABLE_NAME + " Started. Table Definition: " +
                TABLE_TEXT_TEMPLATE_CREATE);
        try {
            // IF NOT EXISTS lets onUpdate call this on any older database without affecting an
            // existing table. Errors are only logged.
            database.execSQL(TABLE_TEXT_TEMPLATE_CREATE);

        } catch (Exception e) {
            Log.logError(TAG, " Create Table " + TEXT_TEMPLATES_TABLE_NAME + ". Error = " +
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
        Log.log(Log.INFO, TAG, "Upgrading table " + TEXT_TEMPLATES_TABLE_NAME + " contact version " +
                oldVersion + " to " + newVersion);

        // Runs only when upgrading from version 8 or below, for example from 8 to 9 but not from
        // 9.
        if (oldVersion <= 8) {
            // This will execute the create statement if the table does not yet exist.
            try {
                // onCreate logs its own SQL errors, so they do not reach this catch.
                onCreate(db);
            } catch (Exception e) {
                Log.logError(TAG, "Upgrading table " + TEXT_TEMPLATES_TABLE_NAME + " contact version " +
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
        Log.log(Log.INFO, TAG, "Drop Table " + TEXT_TEMPLATES_TABLE_NAME);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + TEXT_TEMPLATES_TABLE_NAME);

        } catch (Exception e) {
            Log.logError(TAG, "Dropping Table " + TEXT_TEMPLATES_TABLE_NAME + " faild, Err = " +
                    e.getMessage(), e);
        }

    }

    /***
     * Method to delete all records from the table
     *
     * @param database the database holding the table
     */
    public static void onDeleteAll(SQLiteDatabase database) {
        Log.log(Log.INFO, TAG, "Delete All Data of " + TEXT_TEMPLATES_TABLE_NAME);
        try {
            // Removes every row but keeps the table.
            database.delete(TEXT_TEMPLATES_TABLE_NAME, null, null);

        } catch (Exception e) {
            Log.logError(TAG, "Delet All Data of " + TEXT_TEMPLATES_TABLE_NAME + " faild, Err = " +
                    e.getMessage(), e);
        }

    }
}
