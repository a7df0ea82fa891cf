package com.welvanex.android.presentation.support;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;

/**
 * Base class for Activity objects in the app.
 * Closes the app when it receives the app-disable broadcast and the application is disabled.
 */
public class WelvaNexActivity extends AppCompatActivity
{
    /**
     * Static, so one flag is shared by every subclass instance. It is true from onResumeFragments
     * until the next onPause of any of them.
     */
    private static volatile boolean mIsRunning = false;
    private Activity activity = null;
    private String TAG = null;
    private final BroadcastReceiver mMessageReceiverAppDisable = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.INFO, "WelvaNexFragmentActivity", "current activity = " + activity.getLocalClassName() + "; mIsRunning = " + mIsRunning );
            Log.log(Log.INFO, "WelvaNexFragmentActivity", "current activity = " + activity.getLocalClassName());
            if(!SettingsManager.getInstance().IsApplicationEnabled()){
                WelvaNexActivity.this.finish();
                // finish() alone would close only this activity; exiting ends the whole process,
                // taking every other activity with it.
                System.exit(0);
            }
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        WelvaNex.activityResumed();
    }
    
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        mIsRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
        WelvaNex.activityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before registering, because the receiver reads it.
        activity = this;
        WelvaNex application = (WelvaNex) getApplication();
        // Registered here and unregistered in onDestroy, so the disable broadcast is handled even
        // while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverAppDisable, new IntentFilter(AppUtils.appDisableIntentAction));
        // FLAG_SECURE blocks screenshots and hides the window in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverAppDisable);
        super.onDestroy();
    }
    
    protected void setTag(String tag) {
        this.TAG = tag;
    }
}
