/*
 * Loads call recordings as a Cursor on the loader's background thread. When the data service is
 * available and requery was set, it fetches the list from the network, writes it to the local
 * database and prunes stored entries absent from it. It then returns the local recordings cursor.
 */
package com.welvanex.android.model;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.CallRecording;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;

/**
 * Custom Loader class for the call recordings Cursor
 *
 */
public class RecordingsLoader extends CursorLoader {
    private static final String TAG = "RecordingsLoader";
    private String search = "";
    /**
     * Defaults to false, so no network fetch happens until setRequery(true) is called before a
     * load.
     */
    private boolean requery;

    public RecordingsLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader RecordingsLoader called " +
                "with search " + search);
        if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
            if (requery) {
                List<CallRecording> recordings = NetworkUtils.getCallRecordings();

                // A null or empty server list skips both steps, so stored rows are kept, not
                // wiped.
                if (recordings != null && !recordings.isEmpty()) {
                    WelvaNex.getDBUtil().syncCallRecordingsInDB(recordings);

                    //Remove old server recordings from DB
                    WelvaNex.getDBUtil().deleteOldCallRecordingsInDB(recordings);
                }
            }
        }
        // Reached on every path, so when offline or without requery the cursor shows what is
        // already stored.
        return WelvaNex.getDBUtil().getCallRecordings();
    }

    public void setSearch(String search) {
        this.search = search;

    }

    public void setRequery(boolean shouldRequery) {
        this.requery = shouldRequery;

    }
}
