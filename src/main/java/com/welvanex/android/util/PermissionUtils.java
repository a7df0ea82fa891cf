/*
 * Checks runtime permissions and, when one is missing, asks for it through an activity, a fragment
 * or an ActivityResultLauncher. Every check uses the application context from WelvaNex rather than
 * the caller's. The ask methods return true only when the permission is already granted. False
 * means a request may have started, and its outcome arrives later under requestID. The
 * multiple-permission methods narrow the array to the missing permissions, then make one grouped
 * request or hand a single one to the single-permission method.
 */
package com.welvanex.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

import java.util.ArrayList;

public class PermissionUtils {
  private static final String TAG = PermissionUtils.class.getName();

  public static boolean checkAndAskPermission(FragmentActivity activity, String permission, int requestID, boolean shouldAsk) {
    if (ContextCompat.checkSelfPermission(WelvaNex.getAppContext(),
      permission) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
        permission) && shouldAsk) {
        // No rationale is shown; the permission is reported as not granted.
        switch (permission) {
          case Manifest.permission.ACCESS_FINE_LOCATION:
          case Manifest.permission.READ_EXTERNAL_STORAGE:
          case Manifest.permission.ACCESS_COARSE_LOCATION:
          case Manifest.permission.CAMERA:
          case Manifest.permission.RECORD_AUDIO:
            break;
          default: return false;
        }
      } else {
        // Reached when no rationale is due or when shouldAsk is false, so a false shouldAsk does
        // not stop the system request.
        ActivityCompat.requestPermissions(activity,
          new String[]{permission},
          requestID);
      }
      // Whether or not a request was made, the caller gets false here and must wait for the
      // permission result callback.
      return false;
    }
    return true;
  }

  public static boolean checkAndAskPermission(Fragment fragment, String permission, int requestID,
                                              boolean shouldAsk) {
    // A fragment that is not attached to an activity cannot request permissions, so it reports
    // false without checking.
    if (!fragment.isAdded())
      return false;

    if (ContextCompat.checkSelfPermission(WelvaNex.getAppContext(),
      permission) != PackageManager.PERMISSION_GRANTED) {
      if (fragment.shouldShowRequestPermissionRationale(permission) && shouldAsk) {
        // No rationale is shown; the permission is reported as not granted.
        switch (permission) {
          case Manifest.permission.ACCESS_FINE_LOCATION:
          case Manifest.permission.READ_EXTERNAL_STORAGE:
          case Manifest.permission.ACCESS_COARSE_LOCATION:
          case Manifest.permission.CALL_PHONE:
          case Manifest.permission.CAMERA:
          case Manifest.permission.RECORD_AUDIO:
            break;
          default: return false;
        }
      } else {
        fragment.requestPermissions(
          new String[]{permission},
          requestID);
      }
      return false;
    }
    return true;
  }

  public static boolean checkPermission(Context context, String permission){
    // A null context falls back to the application context.
    context = (context!=null) ? context : WelvaNex.getAppContext();
    int checkPermission = ContextCompat.checkSelfPermission(context, permission);

    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    return true;
  }

  public static boolean isPermissionGranted(Context context,String permission,ActivityResultLauncher<String> launcher){
      if(!checkPermission(context,permission )) {
        // The launcher's registered callback receives the user's answer, and this method returns
        // false before that happens.
        launcher.launch(permission);
        return false;
      } else {
        Log.log(Log.DEBUG, TAG, "isPermissionGranted permission granted");
        return true;
      }
  }

  public static boolean checkAndAskMultiplePermission(FragmentActivity activity, String[] permissions,
                                                         int requestID, boolean shouldAsk){
    if(isAllPermissionsGranted(permissions))
      return true;
     // Example: with CAMERA granted and RECORD_AUDIO and READ_EXTERNAL_STORAGE denied, neither the
     // all-granted nor the all-denied test holds. The two denied permissions are filtered out, and
     // the recursive call finds them all denied and requests both together.
     if(isAllPermissionsDenied(permissions)){
        ActivityCompat.requestPermissions(activity,permissions, requestID);
        return false;
     }

     String[] requiredPermission = getPermissionsDeniedStrings(permissions);

     // checkSelfPermission reports only granted or denied, so the filtered array is all denied and
     // the recursion stops at its next all-denied test. If nothing remains after filtering, the
     // result is false.
     if(requiredPermission.length>1)
       return checkAndAskMultiplePermission(activity,requiredPermission,requestID,shouldAsk);
     else if(requiredPermission.length==1)
       return checkAndAskPermission(activity,requiredPermission[0],requestID,shouldAsk);

    return false;
  }

  public static boolean checkAndAskMultiplePermission(Fragment fragment, String[] permissions,
                                                      int requestID, boolean shouldAsk){
    if(isAllPermissionsGranted(permissions))
      return true;
    if(isAllPermissionsDenied(permissions)){
      fragment.requestPermissions(permissions, requestID);
      return false;
    }

    String[] requiredPermission = getPermissionsDeniedStrings(permissions);
    if(requiredPermission.length>1)
      return checkAndAskMultiplePermission(fragment,requiredPermission,requestID,shouldAsk);
    else if(requiredPermission.length==1)
      return checkAndAskPermission(fragment,requiredPermission[0],requestID,shouldAsk);

    return false;
  }

  public static boolean isAllPermissionsGranted(String[] permissions){

    // An empty array counts as all granted, so the ask methods return true for it before the
    // all-denied test is reached.
    for(String permission:permissions)
      if(ContextCompat.checkSelfPermission(WelvaNex.getAppContext(),
        permission)!= PackageManager.PERMISSION_GRANTED)
        return false;

      return true;
  }

  private static boolean isAllPermissionsDenied(String[] permissions){
    for(String permission:permissions)
      if(ContextCompat.checkSelfPermission(WelvaNex.getAppContext(),
        permission)!= PackageManager.PERMISSION_DENIED)
        return false;

      return true;
  }

  private static String[] getPermissionsDeniedStrings(String[] permissions){
    ArrayList<String> requiredPermissions = new ArrayList<>();

    // Collects every permission not currently granted, in input order.
    for(String permission:permissions)
      if(ContextCompat.checkSelfPermission(WelvaNex.getAppContext(),
        permission)!= PackageManager.PERMISSION_GRANTED)
        requiredPermissions.add(permission);

    return requiredPermissions.toArray(new String[0]);
  }
}
