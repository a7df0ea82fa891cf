/*
 * Loads all device contacts and the invited contact IDs in the background, only when the data
 * service is available. On the UI thread it splits the list into pages of 1200 and starts one
 * PartialDiscoverThread per page, passing along the contact names and invited IDs. An empty list
 * sends the contacts-updated broadcast with false and starts no thread. If the load failed before
 * the list was read, onPostExecute does nothing, not even the sync-time update.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.PrivateContact;
import com.welvanex.android.common.PrivateContacts;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;

/************************************************************************
 *						
 *		Use this async task to run in the background and discover private contacts. 
 * 		This might take some time for larger # of contacts.
 * 
 **************************************************************************/
public class DiscoverContactsAsyncTask extends AsyncTask<Object,Void,Object> {
    private static final String TAG = "DiscoverContactsAsyncTask";

	private PrivateContacts privateContacts = null;
	private ArrayList<PrivateContact> temp = null;
	private String[] invitedContacts = null;

  @Override
  protected Object doInBackground (Object... params)
  {
    if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
      try {
        DBUtils dbUtils = WelvaNex.getDBUtil();
        privateContacts = dbUtils.getAllDeviceContacts();
        temp = privateContacts.getPrivateContacts();

        // If only this call throws, the list is already set and the threads receive a null array.
        invitedContacts = dbUtils.getInvitedContactsIDs();
      } catch (Exception e) {
        Log.logError(TAG, "DiscoverContactsAsyncTask err = " + e.getMessage(), e);
      }
    }
    return true;
  }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (temp != null) {
                int pagesCount = 0;
	            int elements = 1200;
	            int toIndex = 0;

                if (temp.size() > 0) {
                    //set up sub groups here to split into multiple sub contacts lists to process in parallel
                    pagesCount = temp.size() / elements + 1;
                }
                else {
                    ContactUtils.sendPlumContactsUpdatedBroadcast(WelvaNex.getAppContext(), false);
                }

                for (int i = 0; i < pagesCount; i++) {
                    int fromIndex = i * elements;
                    toIndex = fromIndex + elements;
                    // Trims the last page so the sublist end stays within the list size.
                    if (toIndex > temp.size()) {
                        toIndex = temp.size();
                    }

	                // Each thread gets its own copy, not a view backed by the shared list.
	                ArrayList<PrivateContact> arrayList = new ArrayList<>(temp.subList(fromIndex, toIndex));

                    PartialDiscoverThread pwaThread = new PartialDiscoverThread(arrayList, privateContacts.getContactNames(), invitedContacts);
                    pwaThread.start();
                }
                // Save the last contacts sync time
                SettingsManager.getInstance().getAppSettings().setContactsLastSync(System.currentTimeMillis());
                ContactUtils.updateNextSyncTime();
            }
        } catch (Exception e) {
            Log.logError(TAG, "InitializeAppAsyncTask err = " + e.getMessage(), e);
        }
    }
}
