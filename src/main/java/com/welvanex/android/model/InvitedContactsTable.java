package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Helper class for the database table tblInvitedContacts.
 * tblInvitedContacts is a database table to store the contacts, for which
 * the current user already has sent an invite.
 * 
 * It declares the schema of the table and handles creating, dropping
 * and clearing it.
 *
 */
public class InvitedContactsTable {
	
	/**
	 * contactId is the primary key, so each contact is stored at most once; inserting it again
	 * fails unless the conflict is handled by the caller.
	 */
	private static final String TAG = InvitedContactsTable.class.getName();
	
	/**
	 * tblInvitedContacts_contactId.
	 * "contactId"
	 */
	public static final String contactId = "contactId";
	
	/**
	 * Name of the table, tblInvitedContacts, holding invited contacts.
     * Its only field is contactId.
     */
	public static final String tblInvitedContacts = "tblInvitedContacts";
	
	
	/**
	 * Database creation sql statement.
	 */
	private static final String tblInvitedContactsCreate =
			"CREATE TABLE IF NOT EXISTS " 
			+ tblInvitedContacts 
			+ " ( "
					+ contactId + " varchar not null PRIMARY KEY"
					
			+ " );";	
	
	
	/**
	 * Initializing the table.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 */
	public static void onCreate(SQLiteDatabase database) {
		
		Log.log( Log.INFO, TAG, "Creating Table " +tblInvitedContacts +" Started. Table Definition: " +tblInvitedContactsCreate );

		// Errors are logged and not rethrown.
		try  {
			
			// IF NOT EXISTS makes repeated calls harmless.
			database.execSQL(tblInvitedContactsCreate);
		}
        catch (Exception err) {
			Log.logError(TAG, " Create Table " + tblInvitedContacts +". Error = "  +err.getMessage(), err);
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

		// Only logs. The table and its rows stay unchanged across schema versions.
		Log.log(Log.INFO, TAG,
				"Upgrading table " +tblInvitedContacts +" from version "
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
				"Drop Table " +tblInvitedContacts );
		try {
			
			// IF EXISTS: dropping a missing table raises no error.
			database.execSQL("DROP TABLE IF EXISTS " + tblInvitedContacts);
		}
        catch (Exception err) {
			Log.logError(TAG, "Dropping Table " +tblInvitedContacts + " faild, Err = "  +err.getMessage(), err);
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
				"Delete All Data of " +tblInvitedContacts);
		
		try {
			 // A null where clause removes every invited contact but keeps the table.
			 database.delete(tblInvitedContacts, null, null);
		}
        catch (Exception err) {
			Log.logError(TAG, "Delete All Data of " +tblInvitedContacts+" faild, Err = "  +err.getMessage(), err);
		}
		
	}	
}
