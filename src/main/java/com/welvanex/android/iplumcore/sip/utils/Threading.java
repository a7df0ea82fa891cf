package com.welvanex.android.iplumcore.sip.utils;

import android.os.HandlerThread;

import com.welvanex.android.iplumcore.logger.Log;

public class Threading {

    private static final String TAG = "Threading";

    private Threading() {
    }

    /**
     * Stops the thread's looper once the messages already due are handled; with wait, returns only
     * when the thread has ended (or after five seconds). A null thread is ignored.
     */
    public static void stopHandlerThread(HandlerThread handlerThread, boolean wait) {
        if (handlerThread == null) {
            return;
        }
        handlerThread.quitSafely();
        if (wait && handlerThread != Thread.currentThread()) {
            try {
                handlerThread.join(5000);
            } catch (InterruptedException e) {
                Log.logError(TAG, "stopHandlerThread interrupted", e);
                Thread.currentThread().interrupt();
            }
        }
    }
}
