/*
 * Forwards each pjsua2 log entry's message, through the LogWriter callback, to the app logger at
 * INFO level.
 */
package com.welvanex.android.iplumcore.sip.utils;

import com.welvanex.android.iplumcore.logger.Log;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class PlumLogWriter extends LogWriter {

    private String TAG = "PlumLogWriter";

    @Override
    public void write(LogEntry entry) {
        Log.log(Log.INFO, TAG, entry.getMsg());
    }
}
