/*
 * Signs a user in with a user name and password on a background thread and reports success or an
 * error message to a listener on the main thread. execute() runs onPreExecute, submits
 * doInBackground to a single-thread executor, then posts onPostExecute through a main-looper
 * handler. Unlike the service-response tasks, the login outcome is judged by the response's error
 * code rather than a status field.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.LoginResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogInTask {
    private static final String TAG = "LogInTask";
    private final String userName, password;
    private final LoginListener listener;
    private final Handler handler;
    private final ExecutorService executorService;

    public LogInTask(String userName, String password, LoginListener listener) {
        this.userName = userName;
        this.password = password;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the result is captured by the inner Runnable, so it
                // must stay effectively final.
                LoginResponse result = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // shutdown keeps the queued sign-in running but rejects further submissions, so each
        // instance signs in only once.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected LoginResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.signIn(userName, password);
            }
        } catch (Exception e) {
            // Only the exception is logged; the method then returns null like the offline case.
            Log.logError(TAG, e.getMessage(), e);
        }
        return null;
    }

    protected void onPostExecute(LoginResponse result) {
        if (listener != null) {
            if (result == null) {
                // Null covers both no data service and a thrown exception.
                listener.onLoginError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else {
                String errorCode = result.getErrorCode();
                // A null or empty error code counts as success; any non-empty code sends the
                // response's error description to onLoginError.
                if (errorCode != null && !errorCode.isEmpty()) {
                    listener.onLoginError(result.getErrorDescription());
                } else {
                    listener.onLoginSuccess(result);
                }
            }
        }
    }

    public interface LoginListener {
        void onLoginSuccess(LoginResponse response);
        void onLoginError(String message);
    }
}
