/*
 * Searches device contacts for a term on a background thread and reports the result and term to
 * the host through onLoadContactsListener. The retained fragment remembers, in searchString and
 * contacts, the last term a search was started for and what it returned. loadData replies from
 * that memory for a repeated term when nothing is running; a new term cancels the search in flight
 * and starts a ContactAsyncTask, whose onPostExecute clears mRunning and reports.
 */
package com.welvanex.android.presentation.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvanex.android.common.Contact;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;

public class FragmentDeviceContactsSearchData extends Fragment {
    public static final String TAG = "FragmentDeviceContactsSearchData";
    private onLoadContactsListener mCallbacks;
    private ContactAsyncTask mTask;
    private boolean mRunning;
    private ArrayList<Contact> contacts;
    /**
     * Set when a search starts, before its results exist; matched with equals, so only an
     * identical string hits the cache.
     */
    private String searchString = "";


    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, " onAttach");
        super.onAttach(context);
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

        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy()");
        super.onDestroy();
        cancel();
    }

    public void loadData(String strSearch) {
        if (this.searchString.equals(strSearch)) {
            // Example: loadData("bo") twice while the first search runs sends one reply, from the
            // task; after it finishes, a third call replies here without fetching.
            if (!mRunning) {
                mCallbacks.onContactsSearchComplete(TAG, this.contacts, strSearch, "devicecontacts");
            }
            return;
        }
        // A different term while a search runs replaces that search.
        cancel();
        if (!mRunning) {
            // The term is stored before its results arrive. Asking again for the term in flight
            // therefore waits for that fetch's own reply.
            this.searchString = strSearch;
            mTask = new ContactAsyncTask(strSearch);
            mTask.execute();
            mRunning = true;
        }
    }
    /**
     * mTask is nulled now; the cancelled task's onCancelled runs later on the main thread and
     * inspects it.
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

    private class ContactAsyncTask extends AsyncTask<Object, Void, Void> {
        String mSearchString;

        /**
         * The reply from this task carries the term as converted here, while the cached reply in
         * loadData passes the caller's string as given.
         */
        ContactAsyncTask(String strSearch) {
            this.mSearchString = ConvertUtils.cStr(strSearch);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            try {
                if (!isCancelled()) {
                    // Resolves to the task's private getContacts, not the fragment's getter.
                    getContacts(mSearchString);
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
            // Example: loadData("x") then loadData("y"): the "y" task is assigned to mTask before
            // the "x" task's onCancelled runs, so this check keeps mRunning true for "y". Only a
            // bare cancel() leaves mTask null, and the flag is cleared here too.
            if (mTask == null) {
                mRunning = false;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mRunning = false;
            // If the fetch threw, contacts is null.
            mCallbacks.onContactsSearchComplete(TAG, contacts, mSearchString, "devicecontacts");
        }
        private void getContacts(String strSearch) {
            try{
                Log.log(Log.DEBUG, TAG, "getContacts strSearch = " + strSearch);
                DeviceContactsRepository contactsRepository = new DeviceContactsRepository();
                // Stored straight into the shared field, so a null return is reported as null.
                contacts = contactsRepository.getAllDeviceContacts(strSearch, "devicecontacts", false, true);
                if (contacts != null) {
                    Log.log(Log.DEBUG, TAG, "getContacts All contacts count = " + contacts.size());
                }
            } catch (Exception e) {
                // Cleared so a failed search does not report the previous term's list under this
                // term.
                contacts = null;
                Log.logError(TAG, "getContacts Error " + e.getMessage(), e);
            }
        }

    }
}
