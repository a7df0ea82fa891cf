/*
 * Implements ILogger by writing to the Android system log. It maps each Log level to the matching
 * android.util.Log priority, and sends errors to Log.e with their throwable attached.
 */
package com.welvanex.android.iplumcore.logger;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class welvaNexLogger implements ILogger{
    private static String TAG;

    /**
     * The tag goes into a static field, so each new instance replaces it for every instance; the
     * context is not used.
     */
    public welvaNexLogger(Context context, String tag) {
        TAG = new String(tag);
    }

    public void log(int logLevel, String tag, String str) {
        if (str == null) return;
        // Levels are matched by ranges. ALL and VERBOSE (1 and 2) go to verbose, DEBUG (3) to
        // debug, and ERROR (6) to error. FATAL (7) and anything higher go to error with a "FATAL:"
        // prefix. A value below ALL, such as 0, fails this test but passes level < INFO, so it is
        // logged as debug.
        if (logLevel >= Log.ALL && logLevel < Log.DEBUG) {
            android.util.Log.v(tag, str);
        } else if (logLevel < Log.INFO) {
            android.util.Log.d(tag, str);
        } else if (logLevel < Log.WARN) {
            android.util.Log.i(tag, str);
        } else if (logLevel < Log.ERROR) {
            android.util.Log.w(tag, str);
        }else if (logLevel < Log.FATAL) {
            android.util.Log.e(tag, str);
        }else {
            android.util.Log.e(tag, "FATAL:" + str);
        }

    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
        if (msg == null) return;
        android.util.Log.e(tag, msg, e);
    }

    private static String getDateTimeStamp() {
        Date dateNow = Calendar.getInstance().getTime();

        return DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.SHORT,
                Locale.getDefault())
                .format(dateNow);
    }
}
