/*
 * Shows an emergency notification dialog and closes when there is nothing left to show. onCreate
 * asks EmergencyNotificationUtils to show the dialog, passing this activity as both the context
 * and the listener. Each click returns through onEmergencyNotificationClick into OKClick, which
 * clears the clicked id. If that call returns an empty string, the activity finishes with
 * RESULT_OK; otherwise it shows the dialog again. A static flag, set by the start and resume
 * callbacks and cleared by pause and stop, lets other code ask through isRunning whether an
 * instance is in the foreground.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentEmergencyNotificationDialog;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.EmergencyNotificationUtils;

public class ActivityMsgEmergencyNotification extends FragmentActivity implements FragmentEmergencyNotificationDialog.FragmentEmergencyNotificationListener  {
    public static final String TAG = "ActivityMsgEmergencyNotification";

    /**
     * Static, so it describes whichever instance last changed lifecycle state; volatile, so
     * readers on other threads see the latest write.
     */
    private static volatile boolean mRunning = false;

    @Override
    public void onPause() { mRunning = false; super.onPause(); }
    @Override
    public void onStop() { mRunning = false; super.onStop(); }

    @Override
    public  void onResume() { mRunning = true; super.onResume(); }
    @Override
    public void onStart() { mRunning = true; super.onStart(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
		    // Any failure while showing the dialog is only logged, which leaves the activity open
		    // with no dialog.
		    EmergencyNotificationUtils.showEmergencyNotificationDialog(ActivityMsgEmergencyNotification.this, ActivityMsgEmergencyNotification.this);
        } catch(Exception exc){
            Log.logError(TAG,"onCreate err = " + exc.getMessage(), exc);
        }
    }

    private void OKClick(String id) {
        try {
            String updateEmergencyStatus = EmergencyNotificationUtils.clearSeenEmergencyNotification(id, ActivityMsgEmergencyNotification.this);

            // The returned string decides the next step: "" ends the activity, and any other value
            // re-shows the dialog through the same listener.
            if(updateEmergencyStatus.equals("")){
                FinishActivity();
            } else {
                EmergencyNotificationUtils.showEmergencyNotificationDialog(ActivityMsgEmergencyNotification.this, ActivityMsgEmergencyNotification.this);
            }

        } catch (Exception e) {
            Log.logError(TAG, "OKClick MsgPush Err = " + e.getMessage(), e);
        }
    }

    private void FinishActivity(){
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onEmergencyNotificationClick(DialogFragment dlg , String id){
        // The id passes through ConvertUtils.cStr before OKClick compares on the result of
        // clearing it.
        OKClick(ConvertUtils.cStr(id));
    }

    public static boolean isRunning() {
        return mRunning;
    }
}
