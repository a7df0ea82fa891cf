package com.welvanex.android.presentation.data;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 ********************************************************************
 * <p>
 * Data loader Fragment to load cursor for voice mails asynchronously
 * <p>
 ********************************************************************
 */
public class FragmentVoiceMailData extends Fragment {
    /**
     * Also passed as the first argument to onLoadComplete, so the listener can tell which loader
     * finished.
     */
    public static final String TAG = "FragmentVoiceMailData";
  /**
   * Written on the background thread in Query and read on the UI thread through getCursor and
   * onPostExecute. Stays null until a query returns a cursor.
   */
  private Cursor mCursor = null ;
    private boolean mRunning;
    private onLoadDataListener mCallbacks;
    private AppAsyncTask mTask;
    private SettingsManager settingsManager = SettingsManager.getInstance();
    private DBUtils dbUtil=null;

    @Override
    public void onAttach(Activity activity)
    {
        Log.log(Log.DEBUG, TAG, " onAttach");
        super.onAttach(activity);

        // Fail early, because onPostExecute calls back through mCallbacks without a null check.
        if (!(activity instanceof onLoadDataListener)) {
            throw new IllegalStateException("Activity must implement the onLoadDataListener interface.");
        }

        mCallbacks = (onLoadDataListener) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.log(Log.DEBUG, TAG, " onCreate");
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    /**
     * This method will only be called once when the retained
     * Fragment is finally destroyed.
     */
    @Override
    public void onDestroy(){
        Log.log(Log.DEBUG, TAG, " onDestroy()");
        super.onDestroy();
        // Stops a pending load when the retained fragment is finally destroyed, so no callback
        // reaches a gone activity.
        cancel();
    }

    // the calling class must call this method to start the load operation
    public void loadData(String strFrom)
    {
        // A second call while a load is running is ignored, even if strFrom differs.
        if (!mRunning) {
            mTask = new AppAsyncTask(strFrom);
            mTask.execute();
            mRunning = true;
        }
    }

    // Call to cancel the data loader task.
    public void cancel() {
        if (mRunning) {
            // cancel(false) does not interrupt a running query. The query finishes, but
            // onCancelled runs instead of onPostExecute, so the listener is not called.
            mTask.cancel(false);
            mTask = null;
            mRunning = false;
      }
    }

    public boolean isRunning() {
        return mRunning;
    }

    // getter method to retrieve cursor returned from the load operation.
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.log(Log.DEBUG, TAG, " onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        Log.log(Log.DEBUG,TAG, " onStart()");
        super.onStart();
    }

    @Override
    public void onResume()
    {
        Log.log(Log.DEBUG, TAG, " onResume()");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.log(Log.DEBUG,TAG, " onPause()");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.log(Log.DEBUG,TAG, " onStop()");
        super.onStop();
    }


    /**
     ********************************************************************
     * <p>
     * Sub Class will Load data from local DB into a Cursor
     * <p>
     * @param strFrom value to dynamically construct the query for runtime
     * @param ==> doInBackground()  :  return null, or a list holding the from parameter on error
     *            onPreExecute()    :  set the boolean flag to TRUE,indicating that the loading started
     *            onCancelled()     :  set the boolean to FALSE,indicating that the loading stopped abruptly,.
     *            onPostExecute()   :  set the boolean to FALSE,indicating that the loading stopped successfully and return data
     * <p>
     ********************************************************************
     */


    private class AppAsyncTask extends AsyncTask<Object, Void, Object> {

        String mFromParam = "";

        public AppAsyncTask(String strFrom) {
            super();
            mFromParam = ConvertUtils.cStr(strFrom);
        }

        @Override
        protected Object doInBackground(Object... args) {

            try {
                // Skips the query when the task was cancelled before the background work started.
                if (!isCancelled()) {
                    // query the local db for the voice messages
                    Query(mFromParam);
                }

            } catch (Exception e) {
                Log.logError(TAG, " aAppAsyncTask Err = " + e.getMessage(), e);

                // On error the result is a one-element list holding the from parameter.
                // onPostExecute ignores the result and reports mCursor either way.
                ArrayList<Object> arrayList = new ArrayList<Object>();
                arrayList.add(mFromParam);
                return arrayList;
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
        protected void onPostExecute(Object result)
        {
            mRunning = false;
            // The listener gets the cursor even when it is null or empty.
            mCallbacks.onLoadComplete(TAG, mCursor);
        }


        private void Query(String strFrom)
        {
            try{
                Log.log(Log.DEBUG, TAG, " Query strFrom = " + strFrom);

                // Fetched on first use and kept for later loads by this fragment.
                if(dbUtil==null)
                    dbUtil=WelvaNex.getDBUtil();

                // query all voice messages and populate the cursor
                mCursor = dbUtil.getAllVoiceMessages();

                // for debugging, log the count of the loaded voice messages
                if( (mCursor != null)  && (mCursor.getCount()> 0))  {
                    Log.log(Log.DEBUG, TAG, " Query Count = " + mCursor.getCount());
                }
            }
            catch (Exception e) {
                Log.logError(TAG, " Query Error " + e.getMessage(), e);
            }
        }
    }
}
