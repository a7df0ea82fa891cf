package com.welvanex.android.iplumcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private final static String TAG = PermissionUtils.class.getName();

    /**
     * Determine self permission granted, return true if access is permitted, or false when app doesn't
     * have permission for the given context.
     *
     * @param context a Context
     * @param permission need permissions to be check
     *
     * @return boolean access access permission granted
     *
     */
    public static boolean checkPermission(final Context context,
                                          final String permission)
    {
        final boolean granted;

        // A null context counts as not granted instead of throwing.
        if (context == null) {

            granted = false;

        }  else {

            // Only an exact PERMISSION_GRANTED result counts as granted.
            granted = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;

        }
        return granted;
    }
}
