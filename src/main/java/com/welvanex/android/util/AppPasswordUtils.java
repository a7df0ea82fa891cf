/*
 * Holds one process-wide flag that decides whether the app password prompt appears.
 * showPasswordDialog shows an EnterPasswordDialogFragment in the given mode only while the flag is
 * set. showAppPasswordDialog sets the flag, and isTimeOut reads it and then resets it to true, so
 * a suppression lasts for one check.
 */
package com.welvanex.android.util;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.password.EnterPasswordDialogFragment;

public class AppPasswordUtils {

    private static final String TAG = "AppPasswordUtils";
    /**
     * Static, so it is shared by every caller. It starts true, which means the prompt is shown
     * until something clears the flag.
     */
    private static boolean showAppPassword = true;

    public static final String  MODE_OPEN = "open";
    public static final String  MODE_CHANGE_PASSWORD = "changepassword";
    public static final String  MODE_REMOVE_PASSWORD = "removepassword";




    public static void showAppPasswordDialog(boolean flag)
    {
        showAppPassword = flag;
    }


    /**
     * Returns the flag as it was before the reset. For example, after
     * showAppPasswordDialog(false), the first call returns false and the next call returns true.
     */
    public static boolean isTimeOut()
    {
        boolean retvalue = showAppPassword;
        showAppPasswordDialog(true);
        Log.log(Log.DEBUG, TAG, "isTimeOut: " + retvalue);
        return retvalue;
    }

    /**
     * Returns false only when creating or showing the dialog throws. It also returns true when the
     * flag is clear and no dialog is shown.
     */
    public static boolean showPasswordDialog(String mode, FragmentActivity activity) {
        boolean retvalue = true;
        try {
            Log.log(Log.DEBUG, TAG, "showPasswordDialog showAppPassword: " + showAppPassword);

            if(showAppPassword)
            {
                EnterPasswordDialogFragment dialog = EnterPasswordDialogFragment.newInstance();
                dialog.setPasswordMode(mode);
                dialog.show(activity.getSupportFragmentManager(),"EnterPasswordDialogFragment");
            }

        }
        catch(Exception e)
        {
            retvalue = false;
            Log.logError(TAG, "showPasswordDialog err = " + e.getMessage(), e);
        }
        return retvalue;

    }

}
