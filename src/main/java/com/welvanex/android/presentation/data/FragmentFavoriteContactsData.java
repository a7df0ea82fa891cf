/*
 * Gathers favorite contacts from both the device and the business repository on a background
 * thread, sorts them together and reports the list to the host through onLoadContactsListener. The
 * retained fragment keeps a running task and the merged list across activity recreation, and
 * onAttach repoints mCallbacks at each new host. loadData answers from the stored list or starts
 * one ContactsAsyncTask, whose onPostExecute clears mRunning and reports contacts under the same
 * label the device list uses.
 */
package com.welvanex.android.presentation.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvanex.android.common.Contact;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentFavoriteContactsData extends Fragment {
    public static final String TAG = "FragmentFavoriteContactsData";

    private onLoadContactsListener mCallbacks;
    private ContactsAsyncTask mTask;
    /**
     * While true, loadData starts no second task.
     */
    private boolean mRunning;
    /**
     * volatile so the main thread sees the list the background thread publishes; this class
     * replaces it whole and never changes it after assignment.
     */
    private volatile ArrayList<Contact> contacts;

    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(context);
        // A host without the listener fails on attach rather than at the first reply.
        if (!(context instanceof onLoadContactsListener)) {
            throw new IllegalStateException(
                    "Activity must implement the onLoadContactsListener interface.");
        }
        this.mCallbacks = (onLoadContactsListener) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // With the instance retained, onDestroy and its cancel run only on final removal, not on a
        // configuration change.
        setRetainInstance(true);
    }


    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy()");
        super.onDestroy();
        cancel();
    }

    public void loadData(int source) {
        // source 1 reuses the contacts already loaded
        if (source == Constants.DataMode.load && this.contacts != null) {
            mCallbacks.onContactsLoadComplete(TAG, this.contacts, "devicecontacts");
            return;
        }
        // During a running load the call gets no direct reply; that task's onPostExecute answers.
        if (!mRunning) {
            mTask = new ContactsAsyncTask();
            mTask.execute();
            mRunning = true;
        }
    }
    /**
     * cancel(false) does not stop a started fetch, but AsyncTask then calls onCancelled in place
     * of onPostExecute, so nothing is reported; each task runs only once.
     */
    public void cancel() {
        if (mRunning) {
            mTask.cancel(false);
            mTask = null;
            mRunning = false;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop()");
        super.onStop();
    }

    private class ContactsAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... objects) {
            try {
                if (!isCancelled()) {
                    // Binds to the task's private getContacts, not the fragment's getter.
                    getContacts();
                }
            }catch (Exception e){
                Log.logError(TAG, "ContactsAsyncTask Err = " + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            mRunning = true;
        }

        @Override
        protected void onCancelled() {
            mRunning = false;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mRunning = false;
            // Sends null if no merge has completed yet.
            mCallbacks.onContactsLoadComplete(TAG, contacts, "devicecontacts");
        }

        private void getContacts() {
            try{
                Log.log(Log.DEBUG, TAG, "getContacts");
                // A fresh list is filled locally and assigned only after the sort. Main-thread
                // readers never see it half filled, and a failure leaves the previous value.
                ArrayList<Contact> loaded = new ArrayList<>();
                DeviceContactsRepository deviceContactsRepository = new DeviceContactsRepository();
                // If this call throws, the business repository is never queried and the catch
                // keeps the previous list.
                ArrayList<Contact> deviceFavoriteContacts = deviceContactsRepository.getAllDeviceContacts("", "favoritecontacts", false, true);
                if (deviceFavoriteContacts != null) {
                    loaded.addAll(deviceFavoriteContacts);
                }

                BusinessContactsRepository contactsRepository = new BusinessContactsRepository();
                ArrayList<Contact> businessFavoriteContacts = contactsRepository.getBusinessContacts("", "favoritecontacts", false);
                if (businessFavoriteContacts != null) {
                    loaded.addAll(businessFavoriteContacts);
                }

                // Sorts by the natural ordering of Contact, which must therefore be Comparable, so
                // device and business entries end up interleaved; nothing removes a contact that
                // both repositories returned.
                Collections.sort(loaded);
                contacts = loaded;
                if (contacts != null) {
                    Log.log(Log.DEBUG, TAG, "getContacts All contacts count = " + contacts.size());
                }
            } catch (Exception e) {
                // Caught here, so the task still ends in onPostExecute and reports the last good
                // list.
                Log.logError(TAG, "getContacts Error " + e.getMessage(), e);
            }
        }

    }
}
