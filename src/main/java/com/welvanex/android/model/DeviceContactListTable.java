package com.welvanex.android.model;

import android.database.sqlite.SQLiteDatabase;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Helper class for the database table tblDeviceContactList.
 * The table holds contacts from the devices phone book.
 */
public class DeviceContactListTable {

	private static final String TAG = DeviceContactListTable.class.getName();
	
	/**
	 * tblDeviceContactList_contactid.
	 * "contactid"
	 */
	public static final String contactid = "contactid";
	
	/**
	 * tblDeviceContactList_cnum.
	 * "cnum"
	 */
	public static final String cnum = "cnum";
	
	/**
	 * tblDeviceContactList_cname.
	 * "cname"
	 */
	public static final String cname = "cname";
	
	
	/**
	 * tblDeviceContactList_isInvited.
	 * "isInvited"
	 */
	public static final String isInvited = "isInvited";
	

	/**
	 * Name of the table, tblDeviceContactList, holding contact data.
     * Fields are contactid, cnum, cname and isInvited.
     */
	public static final String tblDeviceContactList = "tblDeviceContactList";
	
	
	/**
	 * Database creation sql statement.
	 */
	private static final String tblDeviceContactList_CREATE =
			"CREATE TABLE IF NOT EXISTS " 
			+ tblDeviceContactList 
			+ " ( "
					+ contactid + " varchar not null PRIMARY KEY, "
					+ cnum + " varchar null, " 
					+ cname + " varchar null, "
					+ isInvited + " INTEGER null"
			+ " );";
	
	
	
	/**
	 * Initializing the table.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 */
	public static void onCreate(SQLiteDatabase database) {
		
		// Errors are logged and swallowed, so the caller cannot tell whether the table exists
		// afterwards.
		Log.log( Log.INFO, TAG, "Creating Table " +tblDeviceContactList +" Started. Table Definition: " +tblDeviceContactList_CREATE );

		try  {
			
			// IF NOT EXISTS makes repeated calls harmless.
			database.execSQL(tblDeviceContactList_CREATE);
		}
        catch (Exception err) {
			Log.logError(TAG, " Create Table " + tblDeviceContactList +". Error = "  +err.getMessage(), err);
		}
	}
	
	

	/**
	 * Upgrading the table. From version 3 or older the data is copied
	 * into tblWelvanexContacts and this table is dropped.
	 * 
	 * @param database
	 *            Database reference used to create and upgrade database if
	 *            necessary.
	 * @param oldVersion
	 *            Version number of the older DB schema. Used for deciding what
	 *            migration steps should be performed.
	 * @param newVersion
	 *            Version number of the newer DB schema. Used for deciding what
	 *            migration steps should be performed.
	 */
	public static void onUpdate(SQLiteDatabase database, int oldVersion,
			int newVersion) {

		Log.log(Log.INFO, TAG,
				"Upgrading table " +tblDeviceContactList +" from version "
						+ oldVersion + " to " + newVersion
						+ ", which will destroy all old data");

		// Nothing happens when oldVersion is above 3; newVersion is not used to decide anything.
		if (oldVersion <= 3)
		{
			try
			{
				// The target table must exist before the copy. IF NOT EXISTS leaves an existing
				// one untouched.
				WelvanexContactsTable.onCreate(database);


				// The mapping is contactid to contactId, cnum to welvaNexExtension and cname to
				// contactName. welvaNexId stays null and isInvited is not copied. A null cnum
				// violates NOT NULL on welvaNexExtension, and a duplicate (cnum, contactid) pair
				// violates the primary key. Such a row is skipped and the other rows are still copied.
				String copy_query =  "insert or ignore into " +WelvanexContactsTable.tbliPlumContacts +" ("+WelvanexContactsTable.contactId +"," +WelvanexContactsTable.welvaNexExtension +"," +WelvanexContactsTable.contactName +") "
									+"select " +contactid +"," +cnum+"," +cname+" " +
										"from " +tblDeviceContactList;

				database.execSQL(copy_query);

				// Dropping comes last, so if the copy throws, the old table and its rows are kept.
				onDrop(database);
			}
			catch (Exception err){

				Log.logError(TAG, "Upgrading table " +tblDeviceContactList +" from version "
						+ oldVersion + " to " + newVersion + " faild, Err = "  +err.getMessage(), err);
			}
		}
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
				"Drop Table " +tblDeviceContactList );
		try {
			
			database.execSQL("DROP TABLE IF EXISTS " + tblDeviceContactList);
		}
        catch (Exception err) {
			Log.logError(TAG, "Dropping Table " +tblDeviceContactList_CREATE + " faild, Err = "  +err.getMessage(), err);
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
				"Delete All Data of " +tblDeviceContactList);
		
		try {
			 // A null where clause deletes every row but keeps the table.
			 database.delete(tblDeviceContactList, null, null);
		}
        catch (Exception err) {
			Log.logError(TAG, "Delet All Data of " +tblDeviceContactList+" faild, Err = "  +err.getMessage(), err);
		}
		
	}


	
	
}
