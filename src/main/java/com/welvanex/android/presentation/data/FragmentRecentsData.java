/*
 * Loads the recent calls, voicemail excluded, from the local database on a background task and
 * hands the resulting Cursor to the hosting Activity; the fragment itself has no UI. onAttach
 * requires the host to implement onLoadDataListener. loadData either replays the cached cursor at
 * once or starts a RecentsAsyncTask, whose onPostExecute reports back through that same listener.
 * The fragment and its inner task share mCursor and mRunning, and the retained instance keeps them
 * across Activity recreation so a load in progress is not restarted.
 */
package com.welvanex.android.presentation.data;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.iplumcore.logger.Log;

public class FragmentRecentsData extends Fragment  {


    public static final String TAG = "FragmentRecentsData";
    /**
     * Last cursor assigned by getRecents. It is null until the first query returns, and it keeps
     * its previous value if the query throws before the assignment.
     */
    private Cursor mCursor = null;
    private RecentsAsyncTask mTask;
    /**
     * Set by loadData and onPreExecute, cleared by onPostExecute, onCancelled and cancel; loadData
     * reads it so that only one task runs at a time.
     */
    private boolean mRunning;
    private onLoadDataListener mCallbacks;

    @Override
    public void onAttach(Context activity) {
        Log.log(Log.DEBUG,TAG,"onAttach");
        super.onAttach(activity);
        // Make sure that the hosting Activity has implemented
        // the callback interface
        if (activity instanceof onLoadDataListener) {
            mCallbacks = (onLoadDataListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement the OnLoadDataListener interface.");
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.log(Log.DEBUG,TAG,"onCreate");
        // Retaining the instance keeps mTask, mCursor and mRunning when the Activity is recreated;
        // onAttach runs again for the new Activity and rebinds mCallbacks.
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);

    }

    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG,TAG,"onDestroy()");
        super.onDestroy();
        // For a retained fragment onDestroy runs only when the fragment is really removed, not on
        // rotation, so the load is stopped only then.
        cancel(); // Cancel processing if we are finishing
    }

    /**
     * Load data into the fragment. With order 1 and a cached cursor the
     * onLoadComplete callback is called at once; otherwise a background
     * load is started if none is running.
     */
    public void loadData(int order) {
        //call the onLoadComplete
        if (order == Constants.DataMode.load && mCursor != null) {
            // The cached cursor is delivered synchronously on the caller's thread, before loadData
            // returns.
            mCallbacks.onLoadComplete(TAG, mCursor);
        } else if (!mRunning) {
            // When a task is already running the call is dropped, and the running task's
            // onPostExecute reports instead. Example: two loadData calls before the first query
            // returns start one task and give one callback.
            mTask = new RecentsAsyncTask();
            mTask.execute();
            mRunning = true;
        }
    }

    public void cancel() {
        if (mRunning) {
            // cancel(false) lets a running query finish but makes AsyncTask call onCancelled
            // instead of onPostExecute, so no callback is sent, although mCursor may still be
            // replaced by that query.
            mTask.cancel(false);
            mTask = null;
            mRunning = false;
        }
    }
    public boolean isRunning(){
        return mRunning;
    }

    public Cursor getCursor(){
        return mCursor;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.log(Log.DEBUG,TAG," nActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onStart() {
        Log.log(Log.DEBUG,TAG,"onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG,TAG,"onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG,TAG,"onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG,TAG,"onStop()");
        super.onStop();
    }

    /**
     *
     * Will query the local database and return the values
     */
    private class RecentsAsyncTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs on a worker thread. Errors are logged and swallowed, so onPostExecute still
            // reports whatever mCursor then holds: the new cursor, the previous one, or null.
            try {
                if (!isCancelled()) {
                    getRecents();
                }
            } catch (Exception e) {
                Log.logError(TAG,"RecentsAsyncTask Err = " + e.getMessage(),e);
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
        protected void onPostExecute(Object result) {
            // Runs on the main thread and clears the flag before the callback, so a listener may
            // call loadData again from inside onLoadComplete.
            mRunning = false;
            //call the onLoadComplete
            mCallbacks.onLoadComplete(TAG,mCursor);
        }

        private void getRecents() {
            try {
                Log.log(Log.DEBUG,TAG,"getRecents");
                // Written on the worker thread and read on the main thread in onPostExecute and
                // loadData.
                mCursor = WelvaNex.getDBUtil().getAllRecentCallsWithoutVoiceMail();
                if(mCursor != null && mCursor.getCount() > 0){
                    Log.log(Log.DEBUG,TAG,"getRecents Count = " + mCursor.getCount());
                }
            }catch(Exception e){
                Log.logError(TAG,"getRecents Error " + e.getMessage(),e);
            }
        }
    }
}
