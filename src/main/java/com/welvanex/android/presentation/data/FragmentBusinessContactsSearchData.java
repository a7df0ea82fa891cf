/*
 * Searches business contacts for a term on a background thread and reports the matches, with the
 * term, to the host through onLoadContactsListener. searchString holds the last term a search was
 * started for and contacts its last result, both kept across activity recreation by the retained
 * fragment. loadData answers from them when the same term comes again, and otherwise cancels any
 * search in flight and starts a ContactAsyncTask for the new term. onPostExecute clears mRunning,
 * forgets the term after a failure and sends the reply.
 */
package com.welvanex.android.presentation.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvanex.android.common.Contact;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;

public class FragmentBusinessContactsSearchData extends Fragment {
    public static final String TAG = "FragmentBusinessContactsSearchData";
    private onLoadContactsListener mCallbacks;
    private ContactAsyncTask mTask;
    private boolean mRunning;
    private ArrayList<Contact> contacts;
    /**
     * Compared with equals, so only an identical string gets the cached reply.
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
            // While this term's own search runs, its task replies when it completes.
            if (!mRunning) {
                // Example: after a search for "ann" finishes, a second loadData("ann") replies
                // here with the stored list and fetches nothing.
                mCallbacks.onContactsSearchComplete(TAG, this.contacts, strSearch, "businesscontacts");
            }
            return;
        }
        // A different term while a search runs replaces that search.
        cancel();
        if (!mRunning) {
            // The term is stored before its results arrive. Asking again for the term in flight
            // therefore waits for its own task to reply.
            this.searchString = strSearch;
            mTask = new ContactAsyncTask(strSearch);
            mTask.execute();
            mRunning = true;
        }
    }
    /**
     * Nulls mTask at once, while the cancelled task's onCancelled is posted to the main thread
     * only after its background work ends.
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
         * Set only in the catch of getContacts on the background thread; onPostExecute reads it
         * after doInBackground returns.
         */
        boolean mFailed;

        ContactAsyncTask(String strSearch) {
            // The reply from this task names the term as converted here; a cached reply from
            // loadData passes the caller's string unchanged.
            this.mSearchString = ConvertUtils.cStr(strSearch);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            try {
                if (!isCancelled()) {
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
            // Example: loadData("a") then loadData("b"): cancel() nulls mTask and the "b" task is
            // assigned at once, so when the "a" task's onCancelled arrives mTask is set and
            // mRunning stays true for "b". A bare cancel(), as from onDestroy, leaves mTask null
            // and the flag is cleared.
            if (mTask == null) {
                mRunning = false;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mRunning = false;
            // If the fetch threw, contacts is null and the term is cleared so it is fetched again.
            if (mFailed) {
                searchString = "";
            }
            mCallbacks.onContactsSearchComplete(TAG, contacts, mSearchString, "businesscontacts");
        }
        private void getContacts(String strSearch) {
            try{
                Log.log(Log.DEBUG, TAG, "getContacts strSearch = " + strSearch);
                BusinessContactsRepository contactsRepository = new BusinessContactsRepository();
                // A null return is stored and reported as is, and mFailed stays false.
                contacts = contactsRepository.getBusinessContacts(strSearch, "businesscontacts", false);
                if (contacts != null) {
                    Log.log(Log.DEBUG, TAG, "getContacts All contacts count = " + contacts.size());
                }
            } catch (Exception e) {
                // Without this, contacts would still hold the previous term's list and be reported
                // under this failed term.
                contacts = null;
                mFailed = true;
                Log.logError(TAG, "getContacts Error " + e.getMessage(), e);
            }
        }

    }
}
