/*
 * Loads help page data from the server in the background and hands a GetHelpPagesResponse to the
 * listener on the UI thread. The result travels in the response field, not the return value.
 * onPostExecute fills that field from a bundled resource when the network gives nothing.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.nio.charset.StandardCharsets;

public class GetHelpPagesAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "GetHelpPagesAsyncTask";

    GetHelpPagesTask.HelpPagesListener listener;
    GetHelpPagesResponse response = null;

    public GetHelpPagesAsyncTask(GetHelpPagesTask.HelpPagesListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... o) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.getHelpPages();
            }
        } catch (Exception ex) {
            Log.logError(TAG, "InitializeAppAsyncTask err = " + ex.getMessage(), ex);
        }
        // Always returns true; failure is signalled only by response staying null.
        return true;
    }


    @Override
    protected void onPostExecute(Object o) {
        // Null means no data service, an exception, or a null network result; the fallback is
        // Base64 text decoded as UTF-8 JSON.
        if (response == null) {
            try {
                Gson gson = new Gson();
                byte[] decoded = Base64.decode(UIHelper.getResourceText(R.string.defaultHelpPagesResponse), Base64.NO_WRAP);
                String decodedStr = new String(decoded, StandardCharsets.UTF_8);
                response = gson.fromJson(decodedStr, GetHelpPagesResponse.class);
            } catch (Exception err) {
                Log.logError(TAG, "onPostExecute response err: " + err.getMessage(), err);
            }
        }
        // If the fallback also fails to parse, the listener receives null.
        if (listener != null) listener.onHelpPagesFetchComplete(response);
    }


}
