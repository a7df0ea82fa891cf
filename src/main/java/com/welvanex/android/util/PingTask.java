/*
 * Runs a server reachability ping on a short-lived background thread. Ping posts an inner runnable
 * to a new HandlerThread, and that runnable calls PingServer, discarding its "success" or "fail"
 * result; errors are only logged.
 */
package com.welvanex.android.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

import java.util.TimerTask;

public class PingTask {
    private final String TAG = "PingTask";

    public PingTask() {

    }

        public void Ping() {
            PingTask_Delay runnable=new PingTask_Delay();
            HandlerThread pingThread=new HandlerThread("Thread_RunnablePingTaskDelayed");
            pingThread.start();
            Handler pingHandler=new Handler(pingThread.getLooper());
            pingHandler.post(runnable);
            // quitSafely lets the runnable already posted finish before the looper stops, so each
            // Ping call uses one thread for a single ping.
            pingThread.quitSafely();
        }

    public String PingServer() {
        // The result is "success" only when a data service is available and
        // NetworkUtils.pingServer(false) returns true; any exception leaves "fail".
        String result = "fail";
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                if (NetworkUtils.pingServer(false))
                    result = "success";
            }
        } catch (Exception e) {
            Log.logError(TAG, " PingServer = " + e.getMessage(), e);
        }
        return result;
    }

    private class PingTask_Delay extends TimerTask
    {
        public void run()
        {
            try {
                PingServer();
            }
            catch (Exception e) {
                Log.logError(TAG, " PingTask_Delay = " + e.getMessage(), e);
            }
        }

    }

}
