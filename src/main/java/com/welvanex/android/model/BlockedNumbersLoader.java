package com.welvanex.android.model;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

import java.util.List;

/**
 * Loads the list of blocked numbers from the network and keeps the last delivered list, so a
 * restart can show it without another request.
 */
public class BlockedNumbersLoader extends AsyncTaskLoader<List<String>> {

    private final static String TAG = "BlockedNumbersLoader";

    private List<String> mBlockedNumbers;

    public BlockedNumbersLoader(Context context) {
        super(context);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // A null result is never reused, so a failed or skipped load runs again on every start.
        if (mBlockedNumbers != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mBlockedNumbers);
        } else {
            // Have no data yet, so kick off loading it.
            forceLoad();
        }
    }

    @Override
    public List<String> loadInBackground() {

        Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader BlockedNumbersLoader");

        List<String> blockedNumbers = null;

        try {

            // Without a data connection no request is made and null is returned.
            if (com.welvanex.android.util.DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {

                blockedNumbers = com.welvanex.android.util.NetworkUtils.getBlockedNumbers();

            }

        } catch (Exception e) {

            // Any error leaves the result null.
            Log.logError(TAG, "BlockedNumbersLoader loadInBackground Error = " + e.getMessage(), e);
        }

        return blockedNumbers;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override public void deliverResult(List<String> blockedNumbers) {

        // Cached before delivery so that onStartLoading can hand back the same list later.
        mBlockedNumbers = blockedNumbers;

        super.deliverResult(blockedNumbers);
    }
}
