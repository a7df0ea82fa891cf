/*
 * Schedules and runs a periodic contacts sync, announces in-app data changes, opens the system
 * contact editor and maintains a device contact for the app's own numbers. For sync,
 * startAlarmService_ContactsSync registers a repeating broadcast alarm and stores now plus the
 * interval through updateNextSyncTime. executePendingSyncContacts compares that stored time with
 * the clock. stopAlarmService_ContactsSync and isContactsSyncAlarmRunning rebuild the same
 * PendingIntent to cancel or probe it. For calls, the outgoing path finds a contact by phone
 * number and the incoming path by a company label; each updates the contact it finds or creates
 * one in a single provider batch. The ringtone for these contacts comes from getiPlumRingtoneUri,
 * which copies a bundled sound to external storage and registers it in MediaStore.
 */
package com.welvanex.android.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.receiver.ReceiverAlarmContactsSync;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Holds no state of its own: every method is static, and shared state lives in SettingsManager
 * settings and Android system services.
 */
public class ContactUtils {
	
	private static final String TAG = "ContactUtils";
	
	/**
	 * Checks if a contacts sync has been scheduled and, if its scheduled time
	 * has already passed, runs the sync now.
	 */
	static void executePendingSyncContacts(){
		
		// Any exception from the settings lookup or from starting a task is logged and swallowed,
		// so callers never see a failure.
		try{
			// Check if sync has been scheduled & if yes, has it really been long enough, to execute the sync now 
			final long scheduledTime = SettingsManager.getInstance().getAppSettings().getScheduledContactsSyncTimeInMilliSec();
			Log.log(Log.DEBUG, TAG, "scheduledTime = " + scheduledTime);
			
			// A stored time of 0 or less counts as no sync scheduled, so nothing runs.
			if (scheduledTime > 0){
				final Calendar now = Calendar.getInstance();
				Log.log(Log.DEBUG, TAG, "Now Time in ms = " + now.getTimeInMillis());
				
				final Calendar scheduledSyncTime = Calendar.getInstance();
				scheduledSyncTime.setTime(new Date(scheduledTime));
				Log.log(Log.DEBUG, TAG, "Scheduled Time in ms = " + scheduledSyncTime.getTimeInMillis());
				
				// Only a time strictly earlier than now starts a sync. This method does not write
				// a new scheduled time itself, so the stored value stays until updateNextSyncTime
				// runs.
				if (scheduledSyncTime.before(now)){
					// sync is long over due
					// run it now	
					Log.log(Log.INFO, TAG, "contact sync scheduled time is in past...sync now ");
					// With business contact backup enabled, the business sync runs in delta mode;
					// otherwise only the secure channels sync is started.
					if (SettingsManager.getInstance().isBusinessContactBackupEnabled()){
					    new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
					}else{
					    new SyncSecureChannelsAsyncTask(null).execute("");
					}
				}
			}
		}catch (Exception e){
			Log.logError(TAG, "executePendingSyncContacts Err = " + e.getMessage(), e);
		}
	}
	
	/**
	 * Get Contacts Alarm Interval (set via welvaNex settings) in milliSeconds, 24 hours on error
	 */
	private static long getContactSyncInterval(){
		// This 24-hour default (86,400,000 ms) is what gets returned if reading the setting
		// throws.
		long contactsSyncIntervalInMilliSec = 86400000L;
		
		try{
			// The setting is read as a number of hours.
			int interval = SettingsManager.getInstance().getPlumSettings().getContactsinterval();
			// A value of 0 is raised to 1 hour, so the alarm interval and repeat period are never
			// zero.
			if (interval == 0){
				// set to 1 Hr, as a min
				interval = 1;
			}
			
			// The long literal keeps the product in long arithmetic; for example, 6 hours gives 6
			// × 3,600,000 = 21,600,000 ms.
			contactsSyncIntervalInMilliSec = interval * 3600000L;
		}catch (Exception e){
			Log.logError(TAG, "getContactSyncInterval Err: " + e.getMessage(), e);
		}
		
		Log.log(Log.DEBUG, TAG, "getContactSyncInterval in ms = " + contactsSyncIntervalInMilliSec);
		
		return contactsSyncIntervalInMilliSec;
	}
	
	/**
	 * Update the next scheduled contacts sync time
	 */
	public static void updateNextSyncTime(){
		// Stores the next due time that executePendingSyncContacts later compares against the
		// clock; errors are only logged.
		try{
			long contactsSyncIntervalInMilliSec = getContactSyncInterval();
			
			// For example, an interval of 1 hour stores the current epoch milliseconds plus
			// 3,600,000.
			long nextSyncTime = System.currentTimeMillis() + contactsSyncIntervalInMilliSec;
			SettingsManager.getInstance().getAppSettings().setScheduledContactsSyncTimeInMilliSec(nextSyncTime);
			
		}catch (Exception e){
			Log.logError(TAG, "updateNextSyncTime Err: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Starts a repeating alarm that re-syncs contacts every x hours,
	 * where x is set via welvaNex Settings.
	 */
	public static void startAlarmService_ContactsSync(){
		
		// The first alarm fires one interval from now and then repeats at that same interval.
		// AlarmManager.RTC does not wake a sleeping device, and the stored due time lets
		// executePendingSyncContacts run a sync whose time has already passed.
		try{
			Context appContext = WelvaNex.getAppContext();
			
			long contactsSyncIntervalInMilliSec = getContactSyncInterval();
			
			final Calendar firstAlarmTime = Calendar.getInstance();
			final long firstAlarmTimeInMillis = System.currentTimeMillis() + contactsSyncIntervalInMilliSec;
			firstAlarmTime.setTimeInMillis(firstAlarmTimeInMillis);
			
			Intent contactsReSyncAlarmIntent = new Intent(appContext, ReceiverAlarmContactsSync.class);
			// Android matches PendingIntents by intent and request code, so the receiver class and
			// Alarm_ContactsSync must match in the stop and probe methods. Calling start again
			// with the same PendingIntent replaces the existing alarm rather than adding a second
			// one.
			PendingIntent contactsReSyncPendingIntent = PendingIntent.getBroadcast(appContext, RequestCodes.Alarm_ContactsSync, contactsReSyncAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager contactsReSyncAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
			// The interval is read only here, so a changed setting takes effect after this method
			// runs again. The updateNextSyncTime call that follows recomputes now plus the
			// interval a moment later, so the stored time closely tracks the first trigger.
			contactsReSyncAlarmManager.setRepeating(AlarmManager.RTC, firstAlarmTime.getTimeInMillis(), contactsSyncIntervalInMilliSec, contactsReSyncPendingIntent);
			
			// store the sync time in settings - to keep it, in sync with the alarm schedule
			updateNextSyncTime();
		    
		}catch (Exception e){
			Log.logError(TAG, "startAlarmService_ContactsSync err = "+e.getMessage(), e);
		}
	}
	
	
	/**
	 * Stops the repeating contacts sync alarm.
	 */
	static void stopAlarmService_ContactsSync(){
		// Cancels the alarm and then the PendingIntent itself. Cancelling the PendingIntent is
		// what makes the FLAG_NO_CREATE lookup in isContactsSyncAlarmRunning return null
		// afterwards.
		try{
			Context appContext = WelvaNex.getAppContext();
			
		    AlarmManager contactsReSyncAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		    Intent contactsReSyncAlarmIntent = new Intent(appContext, ReceiverAlarmContactsSync.class);
		    // Built from the same intent and request code as in start, so getBroadcast yields the
		    // PendingIntent the alarm was registered with.
		    PendingIntent contactsReSyncPendingIntent = PendingIntent.getBroadcast(appContext, RequestCodes.Alarm_ContactsSync, contactsReSyncAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		    contactsReSyncAlarmManager.cancel(contactsReSyncPendingIntent);
		    contactsReSyncPendingIntent.cancel();
		    
		}catch (Exception e){
			Log.logError(TAG, "stopAlarmService_ContactsSync err = "+e.getMessage(), e);
		}
	}
	
	
	
	/**
	 * Is contacts sync alarm is running, or is the alarm scheduled to run?
	 * Returns true if the check fails.
	 */
	static boolean isContactsSyncAlarmRunning(){
		// Starts as true, so a failed check reports the alarm as running.
		boolean isContactsSyncServiceRunning = true;
		
		try{
			PendingIntent contactsReSyncPendingIntent;
			
			Context appContext = WelvaNex.getAppContext();
			Intent contactsReSyncIntent = new Intent(appContext, ReceiverAlarmContactsSync.class);
			
			// With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent,
			// so the probe itself registers nothing.
			int flag_no_create = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
				
			contactsReSyncPendingIntent = PendingIntent.getBroadcast(appContext, RequestCodes.Alarm_ContactsSync, contactsReSyncIntent, flag_no_create);
		    
		    // Null means no matching PendingIntent exists, for example before any start or after
		    // stopAlarmService_ContactsSync. A non-null result shows only that the PendingIntent
		    // exists, not that AlarmManager still holds an alarm for it.
		    if (contactsReSyncPendingIntent == null){
		    	isContactsSyncServiceRunning = false;
		    }
		}catch (Exception e){
			Log.logError(TAG, "isContactsSyncAlarmRunning err = "+e.getMessage(), e);
		}
		
		return isContactsSyncServiceRunning;
	}
	
	
	/*************End of Contacts Sync Logic******************************/
	
	// business contacts updated broadcast
	public static void sendBizContactsUpdatedBroadcast(){
		Log.log(Log.DEBUG, TAG, "sending local broadcast - business contacts updated");
		// The flag is set before broadcasting and stays stored in settings afterwards. The local
		// broadcast reaches only receivers registered in this process at that moment.
		SettingsManager.getInstance().getAppSettings().setBizContactsUpdated(true);
		
		final Intent bizContactsUpdatedIntent = new Intent(ActionCode.bizContactsUpdatedIntentAction);
		LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(bizContactsUpdatedIntent);
	}
	
	// fav contacts updated broadcast
    public static void sendFavContactsUpdatedBroadcast(){
    	Log.log(Log.DEBUG, TAG, "sending local broadcast - favorite contacts updated");
    	// Same flag-then-broadcast order as the business contacts method, using the favorites flag
    	// and action.
    	SettingsManager.getInstance().getAppSettings().setFavContactsUpdated(true);
        
        final Intent favContactsUpdatedIntent = new Intent(ActionCode.favContactsUpdatedIntentAction);
		LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(favContactsUpdatedIntent);
    }
    
    // recents updated broadcast
    public static void sendRecentsUpdatedBroadcast(){
    	Log.log(Log.DEBUG, TAG, "sending local broadcast - recents updated");
    	
    	// Marks the recents cursor as dirty in settings before notifying local listeners.
    	SettingsManager.getInstance().getAppSettings().setIsRecentsContactsCursorDirty(true);
        
        final Intent recentsUpdatedIntent = new Intent(ActionCode.plumRecentsUpdatedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(recentsUpdatedIntent);
    }
    
    // plum+ setting changed broadcast
    public static void sendPlumPlusSettingChangedBroadcast(Context context){
    	Log.log(Log.DEBUG, TAG, "sending local broadcast - plum+ setting updated");
    	
    	SettingsManager.getInstance().getAppSettings().setIsPlumPlusSettingChanged(true);
        
        final Intent recentsUpdatedIntent = new Intent(ActionCode.plumPlusUpdatedIntentAction);
        // Uses the caller's context instead of the application context; the intent carries
        // plumPlusUpdatedIntentAction.
        LocalBroadcastManager.getInstance(context).sendBroadcast(recentsUpdatedIntent);
    }
    
    /**
     * Opens the system insert-contact screen prefilled with the given number and name; a null
     * value leaves that field out. If no app resolves the intent, nothing happens and no message
     * is shown.
     */
    public static void addNewDeviceContact(final String phoneNo, final String name, final Activity fromActivity, final int requestCode){
		// This call runs before the intent is resolved, so it happens even when no editor app is
		// found.
		AppPasswordUtils.showAppPasswordDialog(false);

        final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if(phoneNo != null) {
        	intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNo);
        }
        if(name != null) {
        	intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        
    	// Resolution uses the package manager from AppUtils.getCurrentFA(), while the screen is
    	// started from fromActivity.
    	if(intent.resolveActivity(AppUtils.getCurrentFA().getPackageManager()) != null){
    		// A requestCode of 0 or less starts the editor without expecting a result.
    		if(requestCode > 0) {
                fromActivity.startActivityForResult(intent, requestCode);
    		}else {
            	fromActivity.startActivity(intent);
        	}
        }
	}
    
  /**
   * Opens an insert-or-edit screen prefilled with a name and either a phone number or an email,
   * and returns a result to the fragment under REQUEST_MESSAGE_ADD_CONTACT.
   */
  public static void createContact(final String contactName, final String contact, final Fragment fragment){
		
		// Creates a new contact
		final Intent contactInsertIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		contactInsertIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		
		contactInsertIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
		
		if(contact.startsWith("+")) {
			contactInsertIntent.putExtra(ContactsContract.Intents.Insert.PHONE, contact);
		}else {
			contactInsertIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact);
		}

		// If no app resolves the intent, the activity-not-found message is shown; the password
		// dialog call is made only on the success path.
		if (contactInsertIntent.resolveActivity(WelvaNex.getAppContext().getPackageManager()) != null) {
			AppPasswordUtils.showAppPasswordDialog(false);
			final int requestCode = RequestCodes.REQUEST_MESSAGE_ADD_CONTACT;
			fragment.startActivityForResult(contactInsertIntent, requestCode);
		}else{
			MsgHelper.showActivityNotFound(fragment.getActivity());
		}
	}
  
  /**
   * Returns the contact id of the first phone row whose normalized number contains phoneNo.
   * Returns an empty string when contacts cannot be read or nothing matches.
   */
  static String getContactIdByPhoneNo(final String phoneNo){
      String welvaNexContactId = "";
      
      // Without READ_CONTACTS the query is skipped and "" is returned, which callers treat as not
      // found.
      if(PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.READ_CONTACTS)){
          final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
          final String ID = ContactsContract.Data.CONTACT_ID;
          final String DISPLAY_NAME = ContactsContract.Data.DISPLAY_NAME;
          // Restricts rows to phone data and compares DATA4, the normalized number column of phone
          // rows; the number itself goes in as a bound argument.
          final String WHERE_CLAUSE = ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" + " AND " + ContactsContract.CommonDataKinds.Phone.DATA4 + " like ?";
          // The % wrapping makes this a substring match: "5550100" matches a stored "+15550100".
          // An empty phoneNo becomes "%%" and matches every phone row, while a null one becomes
          // "%null%".
          final String[] WHERE_ARGS = {"%" + phoneNo + "%"};
          final String[] PARAMS = {ID, DISPLAY_NAME};
          // Sorting by display name means that, with several matches, the alphabetically first
          // contact's id is returned.
          final String SORT_ORDER = ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

          // Try-with-resources closes the cursor; a null cursor is allowed and is handled by the
          // check below.
          try (Cursor mCursor = WelvaNex.getAppContext().getContentResolver().query(CONTENT_URI, PARAMS, WHERE_CLAUSE, WHERE_ARGS, SORT_ORDER)) {

              if(mCursor != null && mCursor.getCount() > 0) {
                  mCursor.moveToFirst();
                  welvaNexContactId = mCursor.getString(mCursor.getColumnIndex(ID));
              }else {
                  welvaNexContactId = "";
              }
          }
      }
      
      Log.log(Log.DEBUG, TAG, "getContactIdByPhoneNo phoneNo = " + phoneNo + "; contactId = " + welvaNexContactId);
      
      return welvaNexContactId;
  }
  
  // Manage welvaNex Contact function for outgoing pstn calls
  public static void createOrUpdateiPlumContactForOutgoingPSTNCalls(final String newDisplayName, final String phoneNumber) {
  	
  	// Only read access is checked here. The update and create paths check WRITE_CONTACTS on their
  	// own and silently do nothing without it.
  	if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.READ_CONTACTS)) {
  		return;
  	}
  	
  	// The lookup uses the phone number, since contacts created by this path get no company row.
  	final String ContactId =  getContactIdByPhoneNo(phoneNumber);
  	
  	// welvaNex contact already exist then update otherwise create new contact
  	if(!TextUtils.isEmpty(ContactId)) {
  		Log.log(Log.DEBUG, TAG, "createOrUpdateiPlumContactForOutgoingPSTNCalls welvaNex contact found");
  		
  // updating display name only
  		updateiPlumContact(ContactId, newDisplayName, null);
  	}else {
  		
  		Log.log(Log.DEBUG, TAG, "createOrUpdateiPlumContactForOutgoingPSTNCalls welvaNex contact not found");
  		
  		// The contact is created without a company row and with a null ringtone, so
  		// createiPlumContact falls back to the system default ringtone.
  		createiPlumContact(newDisplayName, phoneNumber, null, false);
  	}
  }
  
  // Manage welvaNex Contact function for incoming pstn calls
  public static void createOrUpdateiPlumContactForIncomingPSTNCalls(final String newDisplayName) {
      
      if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.READ_CONTACTS)) {
          return;
      }
      
      // The search key "<primary DID> <MyiPlumNumber text>" is the same company string
      // createiPlumContact writes when addCompany is true, so a contact created here is found on
      // the next call.
      final String ContactId =  getContactsByCompany(SettingsManager.getInstance().getPlumSettings().getPrimaryDID() + " " + UIHelper.getResourceText(R.string.MyiPlumNumber));
      
      // welvaNex contact already exists, then update name & ringtone, else create new contacts
      if(!TextUtils.isEmpty(ContactId)) {
          Log.log(Log.DEBUG, TAG, "createOrUpdateiPlumContactForIncomingPSTNCalls welvaNex contact found");
          
          //updating name & ringtone
          updateiPlumContact(ContactId, newDisplayName, getiPlumRingtoneUri());
      }else {
          
          Log.log(Log.DEBUG, TAG, "createOrUpdateiPlumContactForIncomingPSTNCalls welvaNex contact not found");
          
          // getiPlumRingtoneUri may return null. The new contact then gets the default ringtone,
          // and on the update path the ringtone is left unchanged.
          createiPlumContact(newDisplayName, SettingsManager.getInstance().getPlumSettings().getPrimaryDID(), getiPlumRingtoneUri(), true);
      }
  }
  
  // Check the welvaNex Did company present contacts or not
  private static String getContactsByCompany(final String companyName) {
      
      // Works like the phone-number lookup, returning the first match by name, but searches the
      // company field of organization rows. It has no permission check of its own; its caller
      // checks READ_CONTACTS first.
      String welvaNexContactId = "";
      
      final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
      final String ID = ContactsContract.Data.CONTACT_ID;
      final String DISPLAY_NAME = ContactsContract.Data.DISPLAY_NAME;
      final String WHERE_CLAUSE = ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'" + " AND " + ContactsContract.CommonDataKinds.Organization.COMPANY + " like ?";
      // A substring match, so a stored company value with extra text around the key still matches.
      final String[] WHERE_ARGS = {"%" + companyName + "%"};
      final String[] PARAMS = {ID, DISPLAY_NAME};
      final String SORT_ORDER = ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
      
      try (Cursor mCursor = WelvaNex.getAppContext().getContentResolver().query(CONTENT_URI, PARAMS, WHERE_CLAUSE, WHERE_ARGS, SORT_ORDER)) {
          
          if(mCursor != null && mCursor.getCount() > 0) {
              mCursor.moveToFirst();
              welvaNexContactId = mCursor.getString(mCursor.getColumnIndex(ID));
          }else {
              welvaNexContactId = "";
          }
      }
      
      Log.log(Log.DEBUG, TAG, "getContactsByCompany companyName = " + companyName + "; contactId = " + welvaNexContactId);
      
      return welvaNexContactId;
  }
  
  // updating already exist welvaNex contacts for name and ringtone
  private static void updateiPlumContact(final String welvaNexContactId, final String newDisplayName, final Uri welvaNexRingtoneUri) {
      
      // Without WRITE_CONTACTS the method returns before building any operation.
      if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.WRITE_CONTACTS)) {
          return;
      }
      
      // Used only for the log line; the ringtone operation below reads the Uri directly.
      String ringtoneUriString = "";
      
      if(welvaNexRingtoneUri != null) {
          ringtoneUriString = welvaNexRingtoneUri.toString();
      }
      
      Log.log(Log.DEBUG, TAG, "updateiPlumContact rawContactId = " + welvaNexContactId + "; new displayName = " + newDisplayName +
              "; new ringtone = " + ringtoneUriString);
      
      // Zero, one or two operations are collected and applied as one batch; with an empty name and
      // a null ringtone the batch is empty.
      final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
      
      // updating already exist welvaNex contacts for name
      if(!TextUtils.isEmpty(newDisplayName)) {
          
          // Selects this contact's structured-name data rows, and only the given-name column is
          // set. Family name and other name parts keep their stored values.
          final String[] selectionArgs = new String[] {welvaNexContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
          
          ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                  .withSelection(ContactsContract.Data.CONTACT_ID + " = ?" + " AND " + ContactsContract.Data.MIMETYPE + " = ?", selectionArgs)
                  .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, newDisplayName)
                  .build());
      }
      
      // updating already exist welvaNex contacts for ringtone
      if(welvaNexRingtoneUri != null) {
          
          final String[] selectionArgs = new String[] {welvaNexContactId};
          
          // The custom ringtone is written on the aggregate Contacts row selected by _ID, the same
          // id the lookups return from CONTACT_ID.
          ops.add(ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
                  .withSelection(ContactsContract.Contacts._ID + " = ?", selectionArgs)
                  .withValue(ContactsContract.Contacts.CUSTOM_RINGTONE, welvaNexRingtoneUri.toString())
                  .build());
      }
      
      // Provider or batch failures are logged and swallowed, so the caller gets no signal of
      // success or failure.
      try {
          final ContentProviderResult[] results = WelvaNex.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
          Log.log(Log.DEBUG, TAG, "updateiPlumContact results = " + Arrays.toString(results));
      }catch(final Exception e) {
          Log.log(Log.ERROR, TAG, e.getMessage());
      }
  }
  
  /**
   * Deletes every raw contact belonging to the given aggregate contact id, which removes the
   * contact as a whole; without WRITE_CONTACTS it returns silently.
   */
  static void deleteiPlumContact(final String welvaNexContactId) {
      
      if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.WRITE_CONTACTS)) {
          return;
      }
      
      Log.log(Log.DEBUG, TAG, "deleteiPlumContact rawContactId = " + welvaNexContactId);
      
      final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
      
      final String[] selectionArgs = new String[] {welvaNexContactId};
      
      // Because the selection is by CONTACT_ID rather than raw contact _ID, all linked raw
      // contacts go. For example, a contact joining two raw contacts loses both.
      ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
              .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", selectionArgs)
              .build());
      
      try {
          final ContentProviderResult[] results = WelvaNex.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
          Log.log(Log.DEBUG, TAG, "deleteiPlumContact results = " + Arrays.toString(results));
      }catch(final Exception e) {
          Log.log(Log.ERROR, TAG, e.getMessage());
      }
  }
  
  /**
   * Builds one batch: a raw contact first, then data rows that point back to it through result
   * index 0. The raw contact insert must stay the first operation, or the back references would
   * pick up another operation's result.
   */
  private static void createiPlumContact(final String name, final String phoneNumber, final Uri welvaNexRingtoneUri, final boolean addCompany) {
  	
  	// Stays 0 unless the batch returns a raw contact Uri; it is only logged, never returned.
  	int contactId = 0;
  	
  	if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.WRITE_CONTACTS)) {
  		Log.log(Log.DEBUG, TAG, "createiPlumContact contactId = " + contactId);
  		return;
  	}
  	
  	final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
  	
  	if(welvaNexRingtoneUri != null) {
  		Log.log(Log.DEBUG, TAG, "createiPlumContact welvaNex ringtone Uri = " + welvaNexRingtoneUri.toString());
  	}
  	
  	// A null account type and name create a device-local raw contact. A null ringtone falls back
  	// to the system default ringtone Uri.
  	ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
  			.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
  			.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
  			.withValue(ContactsContract.RawContacts.CUSTOM_RINGTONE, welvaNexRingtoneUri != null ? welvaNexRingtoneUri.toString(): RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString())
  			.build());
  	
  	// The name row is skipped for an empty or null name, leaving the contact identified by its
  	// number.
  	if(!TextUtils.isEmpty(name)) {
  		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
  				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
  				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
  				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
  				.build());
  	}
  	
  	// The phone row is always added, typed as mobile.
  	ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
  			.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
  			.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
  			.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
  			.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
  			.build());
  	
  	// This company string must stay identical to the key searched by
  	// createOrUpdateiPlumContactForIncomingPSTNCalls; otherwise later incoming calls would create
  	// a new contact instead of updating this one.
  	if (addCompany) {
  		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
  				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
  				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
  				.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, SettingsManager.getInstance().getPlumSettings().getPrimaryDID() + " " + UIHelper.getResourceText(R.string.MyiPlumNumber))
  				.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
  				.build());
  	}
  	
  	// Every created contact gets a note row holding the app's notes text, plus the photo row
  	// below.
  	ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
  			.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
  			.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
  			.withValue(ContactsContract.CommonDataKinds.Note.NOTE, UIHelper.getResourceText(R.string.welvaNexContactNotes))
  			.build());
  	
  	// getiPlumContactPhoto decodes and compresses the bundled image on each call.
  	ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
  			.withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
  			.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
  			.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, getiPlumContactPhoto())
  			.build());
  	
  	try {
  		final ContentProviderResult[] results = WelvaNex.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
  		
  		// returns contactId only when results size > 0
  		if(results.length > 0 && results[0].uri != null && !TextUtils.isEmpty(results[0].uri.getLastPathSegment())) {
  			// results[0] belongs to the raw contact insert, so its last path segment is the new
  			// raw contact id; for example, ".../raw_contacts/42" gives 42.
  			contactId = Integer.parseInt(Objects.requireNonNull(results[0].uri.getLastPathSegment()));
  		}
  	}catch(final Exception e) {
  		Log.log(Log.ERROR, TAG, e.getMessage());
  	}
  	
  	Log.log(Log.DEBUG, TAG, "createiPlumContact contactId = " + contactId);
  }
  
  /**
   * Returns the bundled contact image as PNG bytes for the photo data row.
   */
  private static byte[] getiPlumContactPhoto() {
  	final Bitmap icon = BitmapFactory.decodeResource(WelvaNex.getAppContext().getResources(), R.drawable.welvanex_contact512);
  	
  	final ByteArrayOutputStream stream = new ByteArrayOutputStream();
  	// PNG is lossless, so the quality argument of 100 does not change the output.
  	icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
  	return stream.toByteArray();
  }
  
  /**
   * Resolves the ringtone given to created or updated contacts: the user's chosen ringtone if one
   * is set, otherwise the bundled sound registered in MediaStore. Returns null when the bundled
   * sound cannot be opened or copied.
   */
  @SuppressLint("InlinedApi")
private static Uri getiPlumRingtoneUri() {
  	Uri ringtoneUri = null;
  	try {
  // reading the ringtone currently set in the app settings
  		final String ringtoneUriString = SettingsManager.getInstance().getAppSettings().getRingtone();
  		
  		Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri current ringtone set = " + ringtoneUriString);
  		
  		// if the user already selected a ringtone then return it
          if (!TextUtils.isEmpty(ringtoneUriString) && !ringtoneUriString.equalsIgnoreCase(SettingsManager.DEFAULT_RINGTONE_URI)) {
              // A non-empty value other than DEFAULT_RINGTONE_URI is parsed and returned as-is,
              // without touching storage.
              return Uri.parse(ringtoneUriString);
          }
  		
          Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri copy welvanex ringtone to external storage");
          
          // The app-specific external files directory needs no storage permission. The mkdirs
          // result is ignored, and a failed creation shows up later as an IOException when the
          // file is written.
          final File ringtoneDir = new File(WelvaNex.getAppContext().getExternalFilesDir(null), "/Ringtones/");
          if (!ringtoneDir.exists()) {
              //noinspection ResultOfMethodCallIgnored
              ringtoneDir.mkdirs();
          }
          final String ringtoneFolderPath = WelvaNex.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/Ringtones/";
          final File soundFile = new File(ringtoneFolderPath + "/", "welvanex.mp3");
          
  			final ContentResolver resolver = WelvaNex.getAppContext().getContentResolver();
          // copying the bundled ringtone to the external files directory if it is not there yet
          if (!soundFile.exists()) { // save raw sound to SDcard
              Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri welvanex ringtone does not exist in external storage");
              // An android.resource Uri addresses the raw resource named welvanex in this package,
              // which the content resolver opens read-only.
              final Uri soundFileUri = Uri.parse("android.resource://" + WelvaNex.getAppContext().getPackageName() + "/raw/welvanex");
              AssetFileDescriptor soundFileAssetFileDescriptor = null;
              try {
                  soundFileAssetFileDescriptor = resolver.openAssetFileDescriptor(soundFileUri, "r");
              }catch (final FileNotFoundException e) {
                  // do nothing
              }
              
              // A missing resource leaves the descriptor null, and the method returns null.
              if (soundFileAssetFileDescriptor == null) {
                  Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri soundFile is null");
                  return null;
              }
              int readWrite;
              byte[] buffer;
              // Both streams close automatically. The loop copies up to 1024 bytes per read; for
              // example, a 2,500-byte resource is written as 1024, 1024 and 452 bytes before read
              // returns -1.
              try (final FileInputStream in = soundFileAssetFileDescriptor.createInputStream(); final FileOutputStream out = new FileOutputStream(soundFile)) {

                  // Transfer bytes from in to out
                  buffer = new byte[1024];
                  readWrite = in.read(buffer);

                  while (readWrite != -1) {
                      out.write(buffer, 0, readWrite);
                      readWrite = in.read(buffer);
                  }
                  soundFileAssetFileDescriptor.close();
                  Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri copy welvanex ringtone to external storage done");

              } catch (final IOException e) {
                  // A copy failure returns null, so callers keep the default or existing ringtone.
                  Log.logError(TAG, "getiPlumRingtoneUri saving file error", e);
                  return null;
              }
          }else {
              // An existing file is reused without checking its size or content.
              Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri welvanex ringtone already exists in external storage");
          }
  		
          // On Q and later the MediaStore entry is matched by display name; before Q it is matched
          // by the file's absolute path in the DATA column.
          String selection;
          String[] selectionArgs;
          
          // check the welvaNex ringtone exist in ringtones or not
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
          selectionArgs = new String[] {"welvaNex.mp3"};
  			
          }else {
              selection = MediaStore.MediaColumns.DATA + "=?";
      selectionArgs = new String[] {soundFile.getAbsolutePath()};
          }
  		
          final String[] contextOPArgs = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
          
  		// getting data from media store on the basis of above create filters
          final Uri contentUri;
          // Q and later query the primary external volume explicitly; older versions use the
          // legacy external audio collection.
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
          }else {contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
          }
          
          // checking welvaNex ringtone exist in ringtone or not
          final Cursor audioIdCursor = resolver.query(contentUri, contextOPArgs, selection, selectionArgs, null);
          // A matching row means the sound is already registered, so its id is returned and
          // nothing is inserted.
          if (audioIdCursor != null && audioIdCursor.getCount() > 0) {
              Log.log(Log.DEBUG, TAG, DatabaseUtils.dumpCursorToString(audioIdCursor));
              Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri welvanex ringtone found in ringtones");
              try{
                  audioIdCursor.moveToFirst();
                  final String id = audioIdCursor.getString(audioIdCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                  // The returned Uri is the external audio collection Uri with the row id
                  // appended; the finally block closes the cursor on this path.
                  return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
              }finally {
                  Log.log(Log.DEBUG, TAG, "closing cursor");
                  audioIdCursor.close();
              }
          }
          
          // Reached only when there is no match; the cursor is closed before inserting.
          if (audioIdCursor != null) {
              audioIdCursor.close();
          }
          Log.log(Log.DEBUG, TAG, "getiPlumRingtoneUri add welvanex ringtone to ringtones");
          
  		// if not exists then create and adding ringtone to ringtone list
          final ContentValues values = new ContentValues();
          values.put(MediaStore.MediaColumns.TITLE, "welvaNex");
          values.put(MediaStore.MediaColumns.DISPLAY_NAME, "welvaNex");
          values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
          // SIZE comes from the copied file's length in bytes.
          values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
  			
  		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
              values.put(MediaStore.MediaColumns.ARTIST, WelvaNex.getAppContext().getString(R.string.app_name));
          }
  			
          // The entry is flagged as a ringtone and an alarm sound but not as a notification sound
          // or music.
          values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
          values.put(MediaStore.Audio.Media.IS_ALARM, true);
          values.put(MediaStore.Audio.Media.IS_MUSIC, false);
  			
          // On Q and later the row is inserted first, and then the file's bytes are written into
          // it through an output stream from the resolver.
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {ringtoneUri = resolver.insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
  			
  			try(OutputStream out = resolver.openOutputStream(ringtoneUri)){
                  // The whole file is read into one buffer sized to its length and written in a
                  // single call.
                  final byte[] buffer = new byte[(int) soundFile.length()];
                  BufferedInputStream in;
                  try {
                      in = new BufferedInputStream(new FileInputStream(soundFile));
                      in.read(buffer, 0, buffer.length);
                      in.close();
                      out.write(buffer);
                      out.close();
                      out.flush();
                  }catch (final IOException e) {
                      Log.logError(TAG, "getiPlumRingtoneUri Q+ adding media file error", e);
                      // An I/O failure while copying into the new entry returns null to the
                      // caller.
                      return null;
                  }
  			}catch(final Exception e) {
  				Log.logError(TAG, "getiPlumRingtoneUri Q+ media file error", e);
  				return null;
  			}
  		}else {
              // Before Q the row points at the copied file through DATA, and the collection Uri is
              // chosen from that file's path.
              values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
              ringtoneUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath()), values);
  		}
  	}catch (final Exception e) {
  		// Any other exception is logged, and whatever ringtoneUri holds at that point is returned.
  		Log.log(Log.ERROR, TAG, e.getMessage());
  	}
  	
  	return ringtoneUri;
  }
}
