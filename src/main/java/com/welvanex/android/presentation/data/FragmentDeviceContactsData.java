/*
 * Loads the device contact list through DeviceContactsRepository on a background thread and
 * reports it to the host activity via onLoadContactsListener. Because the fragment is retained, a
 * load in progress and its result outlive activity recreation, and onAttach repoints mCallbacks at
 * each new host. loadData replies from the stored list or starts a single ContactsAsyncTask, which
 * fills contacts and reports from onPostExecute.
 */
package com.welvanex.android.presentation.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvanex.android.common.Contact;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DeviceContactsRepository;

import java.util.ArrayList;

public class FragmentDeviceContactsData extends Fragment {
    public static final String TAG = "FragmentDeviceContactsData";

    private onLoadContactsListener mCallbacks;
    private ContactsAsyncTask mTask;
    /**
     * Guards against starting a second task while one runs.
     */
    private boolean mRunning;
    /**
     * Assigned on the background thread; a repository exception skips the assignment and keeps the
     * previous list, while a null return stores null.
     */
    private ArrayList<Contact> contacts;

    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(context);
        // A host without the listener fails here on attach instead of at the first reply.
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

        // Retaining the instance means onDestroy, and the cancel in it, runs only on final
        // removal, not on a configuration change.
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
        // A call while a load runs is not answered directly; the running task's reply covers it.
        if (!mRunning) {
            mTask = new ContactsAsyncTask();
            mTask.execute();
            mRunning = true;
        }
    }
    /**
     * cancel(false) does not interrupt a started fetch, but AsyncTask then calls onCancelled
     * rather than onPostExecute, so the cancelled load reports nothing; mTask is dropped since a
     * task executes only once.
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
                    // Binds to the task's private getContacts, which shadows the fragment's
                    // getter.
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
            // A cancelled load ends here without a reply.
            mRunning = false;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mRunning = false;
            mCallbacks.onContactsLoadComplete(TAG, contacts, "devicecontacts");
        }

        private void getContacts() {
            try{
                Log.log(Log.DEBUG, TAG, "getContacts");
                DeviceContactsRepository contactsRepository = new DeviceContactsRepository();
                contacts = contactsRepository.getAllDeviceContacts("", "devicecontacts",
                        false, true);
                if (contacts != null) {
                    Log.log(Log.DEBUG, TAG, "getContacts All contacts count = " + contacts.size());
                }
            } catch (Exception e) {
                // Caught inside the method, so the task still reaches onPostExecute and reports
                // whatever contacts held before.
                Log.logError(TAG, "getContacts Error " + e.getMessage(), e);
            }
        }

    }
}
