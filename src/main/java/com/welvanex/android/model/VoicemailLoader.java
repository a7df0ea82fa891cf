/*
 * Returns a cursor over all voice messages from the local database. When the data service is
 * available and requery is set, it first calls the network voicemail-log request.
 */
package com.welvanex.android.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * Custom Loader class for the voicemail Cursor
 *
 */
public class VoicemailLoader extends CursorLoader {
  private static final String TAG = "VoicemailLoader";
  private String search = "";
  /**
   * Defaults to false, and is set through setRequery before the load runs.
   */
  private boolean requery;

  public VoicemailLoader(Context context) {
    super(context);
  }

  @Override
  public Cursor loadInBackground() {
    Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader VoicemailLoader called " +
      "with search " + search);

    if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {

      if (requery) {

        // Any result of this call is not kept here. The cursor below is read from the local
        // database either way.
        NetworkUtils.getVoiceMailLogs();
      }
    }

    return WelvaNex.getDBUtil().getAllVoiceMessages();
  }

  public void setSearch(String search) {
    this.search = search;

  }

  public void setRequery(boolean shouldRequery) {
    this.requery = shouldRequery;

  }
}
