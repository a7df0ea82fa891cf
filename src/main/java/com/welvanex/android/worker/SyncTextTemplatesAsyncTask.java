/*
 * Fetches the text templates from the server on an AsyncTask worker thread and brings the local
 * database in line with them.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;

public class SyncTextTemplatesAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SyncTextTemplatesAsyncTask";

    public SyncTextTemplatesAsyncTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                List<TextTemplate> templates = NetworkUtils.getTextTemplates();
                // A null or empty list leaves the database untouched, so a server that returns no
                // templates never clears the local ones.
                if(templates!= null && templates.size() > 0) {
                    WelvaNex.getDBUtil().syncTextTemplatessInDB(templates);
                    // The sync into the database runs first, and then the delete is given the same
                    // list to work from.
                    WelvaNex.getDBUtil().deleteOldTextTemplatessInDB(templates);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "SyncTextTemplatesAsyncTask err = " + e.getMessage(), e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
