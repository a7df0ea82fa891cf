/*
 * Registers a new user account on a background thread and delivers the outcome on the main thread.
 * execute calls the empty onPreExecute hook, runs doInBackground on a one-thread executor that is
 * shut down at once, and posts the LoginResponse to onPostExecute through a main-looper Handler.
 * The listener receives either the full response on success or an error string. Each instance
 * supports a single execute call, because the executor rejects work after shutdown.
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

public class RegisterUserTask {
    private static final String TAG = "RegisterTask";
    private final RegisterUserListener listener;
    private final String name;
    private final String userId;
    private final String hearAboutUs;
    private final String password;
    private final String userEmail;
    private final ExecutorService executorService;
    private final Handler handler;

    public interface RegisterUserListener {
        void onRegisterUserSuccess(LoginResponse response);
        void onRegisterUserError(String errorMessage);
    }


    /**
     * Each argument maps to a parameter of NetworkUtils.registerUser in the same order; the
     * listener may be null.
     */
    public RegisterUserTask(String mName, String mUserId, String mHearAboutUs, String mPassword, String mUserEmail, RegisterUserListener registerUserListener){
        this.listener = registerUserListener;
        this.name = mName;
        this.userId = mUserId;
        this.hearAboutUs = mHearAboutUs;
        this.password = mPassword;
        this.userEmail = mUserEmail;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        // Pre-execute on UI thread
        onPreExecute();

        // Execute background task in executor
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Do background work
                final LoginResponse result = doInBackground();

                // Post result to UI thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // Lets the queued registration finish but accepts no more work, so the thread ends after
        // this one request.
        executorService.shutdown();
    }

    /**
     * Null covers both a missing data service and a thrown exception; only the exception's message
     * is logged.
     */
    protected LoginResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.registerUser(name, userId, hearAboutUs, password, userEmail);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.logError(TAG, e.getMessage(), e);
            return null;
        }
    }

    protected void onPostExecute(LoginResponse response){
        if(listener != null){
            if(response == null){
                //show no data access message
                listener.onRegisterUserError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            }else{
                // Success depends on the error code alone: null or empty means success. Any
                // non-empty code sends getErrorDescription to the error callback, unchanged.
                String errorCode = response.getErrorCode();
                if(errorCode==null || errorCode.isEmpty()){
                    listener.onRegisterUserSuccess(response);
                }else{
                    String errorDescription = response.getErrorDescription();
                    listener.onRegisterUserError(errorDescription);
                }
            }
        }
    }

    /**
     * Empty hook, run synchronously on the caller's thread before the background work is queued.
     */
    protected void onPreExecute(){
    }
}
