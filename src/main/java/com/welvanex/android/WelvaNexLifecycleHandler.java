package com.welvanex.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Registered once in WelvaNex.onCreate. It reports every activity's resume and pause to
 * WelvaNex.activityResumed and activityPaused, so the visibility flag also covers activities that
 * do not extend WelvaNexActivity, and it logs when the app as a whole comes to or leaves the
 * screen.
 */
public class WelvaNexLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "WelvaNexLifecycleHandler";

    /**
     * Activities between onStart and onStop. Only touched on the main thread.
     */
    private int startedActivities = 0;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.log(Log.INFO, TAG, "onActivityCreated " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            Log.log(Log.DEBUG, TAG, "application came to the foreground with " + activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        WelvaNex.activityResumed();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        WelvaNex.activityPaused();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // A stop without a matching start (the handler registered while an activity was already
        // started) does not take the count below zero.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0) {
            Log.log(Log.DEBUG, TAG, "application went to the background from " + activity.getLocalClassName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.log(Log.INFO, TAG, "onActivityDestroyed " + activity.getLocalClassName());
    }
}
