/*
 * On each background load with the data service available, fetches text templates from the
 * network, stores them locally and removes stale local ones. It then returns a cursor over the
 * stored templates.
 */
package com.welvanex.android.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;

public class TextTemplatesLoader extends CursorLoader {
    private static final String TAG = "TextTemplatesLoader";

    public TextTemplatesLoader(Context context) {
        super(context);

    }

    @Override
    public Cursor loadInBackground() {
        Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader TextTemplatesLoader called");
        if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
            List<TextTemplate> templates = NetworkUtils.getTextTemplates();

            // Null or empty results leave the stored templates untouched. With no requery flag,
            // every load attempts the fetch whenever the service is available.
            if (templates != null && templates.size() > 0) {
                WelvaNex.getDBUtil().syncTextTemplatessInDB(templates);

                //Remove old server templates from DB
                WelvaNex.getDBUtil().deleteOldTextTemplatessInDB(templates);
            }

        }
        return WelvaNex.getDBUtil().getTextTemplates();
    }
}
