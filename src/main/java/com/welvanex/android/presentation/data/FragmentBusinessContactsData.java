/*
 * Loads the business contact list on a background thread and reports it to the host activity
 * through onLoadContactsListener. The retained fragment keeps a running task and the loaded list
 * across activity recreation, and onAttach repoints the callback at each new host. loadData
 * answers from the stored list or starts one ContactsAsyncTask, whose onPostExecute clears
 * mRunning and reports contacts.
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

import java.util.ArrayList;

public class FragmentBusinessContactsData extends Fragment {
    public static final String TAG = "FragmentBusinessContactsData";

    private onLoadContactsListener mCallbacks;
    private ContactsAsyncTask mTask;
    /**
     * While true, loadData starts no second task.
     */
    private boolean mRunning;
    /**
     * Written on the background thread and read on the main thread; a fetch that throws skips the
     * assignment and leaves the previous list.
     */
    private ArrayList<Contact> contacts;

    /**
     * Failing here, on attach, exposes a host that lacks the listener before any reply is
     * attempted.
     */
    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, "onAttach");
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

        // With the instance retained, onDestroy runs only when the fragment is finally removed,
        // not on a configuration change.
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
        if (source == Constants.DataMode.load && contacts != null) {
            mCallbacks.onContactsLoadComplete(TAG, this.contacts, "businesscontacts");
            return;
        }
        // A call during a running load returns without a reply; the running task's onPostExecute
        // answers it.
        if (!mRunning) {
            mTask = new ContactsAsyncTask();
            mTask.execute();
            mRunning = true;
        }
    }
    /**
     * cancel(false) lets a started fetch finish, but AsyncTask then calls onCancelled instead of
     * onPostExecute, so nothing is reported; mTask is dropped because a task can execute only
     * once.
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
                    // Calls the task's own private getContacts, not the fragment's getter of the
                    // same name.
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
            // Sends null when no list has been stored yet or the repository returned null.
            mCallbacks.onContactsLoadComplete(TAG, contacts, "businesscontacts");
        }

        private void getContacts() {
            try{
                Log.log(Log.DEBUG, TAG, "getContacts");
                BusinessContactsRepository contactsRepository = new BusinessContactsRepository();
                contacts = contactsRepository.getBusinessContacts("", "businesscontacts",
                        false);
                if (contacts != null) {
                    Log.log(Log.DEBUG, TAG, "getContacts All contacts count = " + contacts.size());
                }
            } catch (Exception e) {
                // Caught here, so the task still ends in onPostExecute and reports the unchanged
                // list.
                Log.logError(TAG, "getContacts Error " + e.getMessage(), e);
            }
        }

    }
}
