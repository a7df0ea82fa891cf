package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Helper class for the database table tblWelvanexContacts.
 * 
 * It declares the schema of the table and handles creating, dropping
 * and clearing it.
 *
 */
public class WelvanexContactsTable {
	
	private static final String TAG = WelvanexContactsTable.class.getName();
	
	/**
	 * tblWelvanexContacts_contactId.
	 * "contactId"
	 */
	public static final String contactId = "contactId";
	
	/**
	 * tblWelvanexContacts_welvaNexExtension.
	 * "welvaNexExtension"
	 */
	public static final String welvaNexExtension = "welvaNexExtension";
	
	/**
	 * tblWelvanexContacts_contactName.
	 * "contactName"
	 */
	public static final String contactName = "contactName";

    /**
     * tblWelvanexContacts_welvaNexId.
     * "welvaNexId"
     */
    public static final String welvaNexId = "welvaNexId";

	/**
	 * Name of the table, tblWelvanexContacts, holding contacts data.
     * Fields are welvaNexExtension, contactId, contactName, welvaNexId.
     */
	public static final String tbliPlumContacts = "tblWelvanexContacts";
	
	
	/**
	 * Database creation sql statement.
	 */
	private static final String tbliPlumContactsCreate =
			"CREATE TABLE IF NOT EXISTS " 
			+ tbliPlumContacts
					+ " ( "
					+ welvaNexExtension + " varchar not null, "
					+ contactId + " varchar not null, "
					+ contactName + " varchar, "
					+ welvaNexId + " varchar, "
			        + "PRIMARY KEY ( " +welvaNexExtension +", " +contactId  +") "
			+ ");";	
	
	
	/**
	 * Initializing the table.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 */
	public static void onCreate(SQLiteDatabase database) {
		
		Log.log( Log.INFO, TAG, "Creating Table " +tbliPlumContacts +" Started. Table Definition: " +tbliPlumContactsCreate );

		// Errors are logged and not rethrown, so the upgrade in DeviceContactListTable goes on to
		// its copy even if creation failed.
		try  {
			
			// The key is the pair (welvaNexExtension, contactId), so one contact may appear with
			// several extensions, but each pair only once. welvaNexExtension and contactId must not
			// be null; contactName and welvaNexId may be. IF NOT EXISTS lets the upgrade in
			// DeviceContactListTable call this safely.
			database.execSQL(tbliPlumContactsCreate);
		}
        catch (Exception err) {
			Log.logError(TAG, " Create Table " + tbliPlumContacts +". Error = "  +err.getMessage(), err);
		}
	}
	
	

	/**
	 * Upgrading the table. Only logs the upgrade.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 * @param oldVersion
	 *            Version number of the older DB schema.
	 * @param newVersion
	 *            Version number of the newer DB schema.
	 */
	public static void onUpdate(SQLiteDatabase database, int oldVersion,
			int newVersion) {

		// Only logs. Rows stay unchanged across schema versions.
		Log.log(Log.INFO, TAG,
				"Upgrading table " +tbliPlumContacts +" from version "
						+ oldVersion + " to " + newVersion
						+ ", which will destroy all old data");

		
	}
	
	
	/**
	 * Drop the table.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 */
	public  static void onDrop(SQLiteDatabase database) {
		
		Log.log(Log.INFO, TAG,
				"Drop Table " +tbliPlumContacts );
		try {
			
			// IF EXISTS: dropping a missing table raises no error.
			database.execSQL("DROP TABLE IF EXISTS " + tbliPlumContacts);
		}
        catch (Exception err) {
			Log.logError(TAG, "Dropping Table " +tbliPlumContacts + " faild, Err = "  +err.getMessage(), err);
		}
	}
	
	
	/**
	 * Delete all data from the table.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 */
	public static void onDeleteAll(SQLiteDatabase database) {
		
		Log.log(Log.INFO, TAG,
				"Delete All Data of " +tbliPlumContacts);
		
		try {
			 // A null where clause deletes every row but keeps the table.
			 database.delete(tbliPlumContacts, null, null);
		}
        catch (Exception err) {
			Log.logError(TAG, "Delete All Data of " +tbliPlumContacts+" faild, Err = "  +err.getMessage(), err);
		}
		
	}	
}
