/*
 * Fetches the user's available credit balance on a background thread and shows it in the given
 * TextView. The view is updated only when a response arrived: the value is converted to text,
 * clipped by UIHelper.getClippedText, and the view is made visible. With no data service or a
 * failed call, the view keeps its existing text and visibility.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Responses.CheckAvailableCreditsResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class CheckAvailableCreditsAsyncTask extends AsyncTask<Object, Void, Object> {
    private final static String TAG = "CheckAvailableCreditsAsyncTask";
    /**
     * Held from construction until onPostExecute writes to it on the main thread.
     */
    private TextView txtCredits;
    private CheckAvailableCreditsResponse checkAvailableCreditsResponse;

    public CheckAvailableCreditsAsyncTask(TextView txtCredits) {
        this.txtCredits = txtCredits;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                checkAvailableCreditsResponse = NetworkUtils.checkAvailableCredits();
        } catch (Exception err) { Log.logError(TAG, "InitializeAppAsyncTask err = " + err.getMessage(), err); }
        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        // No error is shown on failure; a null response simply leaves the view untouched.
        if(checkAvailableCreditsResponse != null) {
            String availableCredits = ConvertUtils.cStr(checkAvailableCreditsResponse.getAvailableCredits());
            availableCredits = UIHelper.getClippedText(availableCredits);
            txtCredits.setText(availableCredits);
            txtCredits.setVisibility(View.VISIBLE);
        }
    }
}
