/*
 * Static helpers for an Android app: intent extras, version and update checks, keyboard control,
 * disabling the app and sending the user back to enrollment, scheduling background syncs,
 * app-private media folders, country and phone-region lookup, and root detection.
 * checkAppPendingTasks is the periodic entry point. While the app is enabled, it ensures the
 * alarms through setAppAlarms, runs the pending sync and order-receipt work, and enqueues message
 * sync through CheckMessages. DisableApp stops those alarms and the SIP service and then
 * broadcasts appDisableIntentAction locally. CheckAppDisable and backToEnrollmentActivity relaunch
 * ActivityMain with a reenroll extra.
 */
package com.welvanex.android.util;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SaveOrderReceiptAndPurchase;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.Version;
import com.welvanex.android.common.welvaNexSettings;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.ReceiveMessagesWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Shared static state written by setCurrentFA and read by getCurrentFA. It keeps the last
     * activity passed in until it is replaced.
     */
    private static FragmentActivity currentFA = null;

    public static final String rootDirectoryPrefix = "/amtelplum";
    public static final String mediaDirectoryPrefix = "/media";
    /**
     * Resolves to "/amtelplum/media". getAttachmentSaveLocation appends it to the internal files
     * directory.
     */
    public static final String directoryPrefix = rootDirectoryPrefix + mediaDirectoryPrefix;
    public static final String tempDirectory = "/welvanex";

    /**
     * Action of the local broadcast that DisableApp sends as its last step. Receivers registered
     * with LocalBroadcastManager for this action are told the app was disabled.
     */
    public static String appDisableIntentAction = "com.welvanex.android.appdisable";



    /**
     * Returns "" when the extra is absent or when any call throws. For example, a null intent
     * makes hasExtra throw, and that exception is caught here.
     */
    public static String GetIntentExtra(String extra, Intent intent) {
        String extradata = "";
        try {
            if (intent.hasExtra(extra)) {
                extradata = ConvertUtils.cStr(intent.getStringExtra(extra));
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetIntentExtra Err = " + e.getMessage(), e);
        }
        return extradata;
    }

    /**
     * Gives false both when the extra is missing and when lookup throws. A caller therefore cannot
     * tell a stored false from an absent extra.
     */
    public static boolean GetIntentBooleanExtra(String extra, Intent intent) {
        boolean extradata = false;
        try {
            if (intent.hasExtra(extra)) {
                extradata = ConvertUtils.cBool(intent.getBooleanExtra(extra, false));
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetIntentExtra Err = " + e.getMessage(), e);
        }
        return extradata;
    }


    /**
     * Queries a fixed package name and calls getPackageInfo twice, the first time only as a check.
     * A NameNotFoundException leaves the result as "".
     */
    public static String getCurrentAppVersion(Context context) {
        String currentVersion = "";
        PackageInfo packageInfo;

        try {
            if (context.getPackageManager() != null) {
                if (context.getPackageManager().getPackageInfo("com.welvanex.android", 0) != null) {
                    packageInfo = context.getPackageManager().getPackageInfo("com.welvanex.android", 0);
                    currentVersion = packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return currentVersion;
    }



    /**
     * Returns false if the notification check throws, so callers treat an error the same as
     * notifications being off.
     */
    public static boolean isAppNotificationEnabled(Context context)
    {
        boolean retvalue = false;
        try {
            retvalue  = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            Log.logError(TAG, "isAppNotificationEnabled err = " + e.getMessage(), e);
        }
        return retvalue;
    }



    /**
     * Returns 0 when the service lookup or the bucket query throws. getAppStandbyBucketString maps
     * that 0 to "".
     */
    public static int getAppStandbyBucket()
    {
        int retvalue = 0;

        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) WelvaNex.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            retvalue =  usageStatsManager.getAppStandbyBucket();

        } catch (Exception e) {
            Log.logError(TAG, "getAppStandbyBucket err = " + e.getMessage(), e);

        }
        return retvalue;
    }

    /**
     * Maps the four named bucket constants to their names. Zero or below, including the error
     * value 0, gives "". Any other positive value is returned as its number in text form.
     */
    public static String getAppStandbyBucketString()
    {
        String retvalue = "";
        int standbybucket = getAppStandbyBucket();
        if(standbybucket<=0)
            retvalue = "";
        else if(standbybucket==UsageStatsManager.STANDBY_BUCKET_ACTIVE)
            retvalue = "STANDBY_BUCKET_ACTIVE";
        else if(standbybucket==UsageStatsManager.STANDBY_BUCKET_WORKING_SET)
            retvalue = "STANDBY_BUCKET_WORKING_SET";
        else if(standbybucket==UsageStatsManager.STANDBY_BUCKET_FREQUENT)
            retvalue = "STANDBY_BUCKET_FREQUENT";
        else if(standbybucket==UsageStatsManager.STANDBY_BUCKET_RARE)
            retvalue = "STANDBY_BUCKET_RARE";
        else
            retvalue = ConvertUtils.cStr(standbybucket);

        return retvalue;
    }





    /**
     * Hides the keyboard and then clears the field's focus in separate try blocks, so a failure
     * while hiding still lets clearFocus run.
     */
    public static void hideKeyBoard(EditText mEditText, Context context) {

        try {
            Log.log(Log.DEBUG, TAG, "hideKeyBoard");

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.log(Log.INFO, TAG, "hideKeyBoard err = " + e.getMessage());
        }

        try {
            mEditText.clearFocus();
        } catch (Exception e) {
            Log.log(Log.INFO, TAG, "hideKeyBoard err = " + e.getMessage());
        }

    }


    public static void hideKeyBoardOnView(View view, Context context)
    {
        try {
            Log.log(Log.DEBUG, TAG, "hideKeyBoardOnView");

            // A null view is skipped quietly, and nothing is hidden in that case.
            if (view != null)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        } catch (Exception e)
        {
            Log.log(Log.INFO, TAG, "hideKeyBoardOnView err = " + e.getMessage());
        }

    }

    public static void hideKeyBoardForCurrentActivity(Context context, Activity activity) {
        try {
            Log.log(Log.DEBUG, TAG, "hideKeyBoardForCurrentActivity");

            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hiding needs a focused view with a window token. With no activity, no focused view
            // or no token, the method does nothing.
            if(activity!=null)
                if(activity.getCurrentFocus()!=null)
                    if(activity.getCurrentFocus().getWindowToken()!=null) {
                        inputManager.hideSoftInputFromWindow(activity
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
        } catch (Exception e) {
            Log.log(Log.INFO, TAG, "hideKeyBoardForCurrentActivity err = " + e.getMessage());
        }
    }


    public static void showKeyboard(Context context, View view) {
        try {
            Log.log(Log.DEBUG, TAG, "showKeyboard");

            // Focus is requested first so that the view is the input target when showSoftInput is
            // called.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

        } catch (Exception e) {
            Log.log(Log.ERROR, TAG, "showKeyboard error: " + e.getMessage());
        }
    }


    /**
     * True only when three things hold: the settings carry a non-empty update version,
     * isAppUpdateAvailable is set, and that version compares greater than the installed one under
     * Version.compareTo. Any exception, including one thrown while building a Version, gives
     * false.
     */
    public static boolean isNewVersionAvailable(Context context) {
        boolean retvalue = false;
        try {
            welvaNexSettings plumsettings = SettingsManager.getInstance().getPlumSettings();
            String newversionstring = plumsettings.getAppUpdateVersion();
            if (!TextUtils.isEmpty(newversionstring)) {
                if(plumsettings.isAppUpdateAvailable()) {
                    String currversionstring = getCurrentAppVersion(context);
                    Log.log(Log.DEBUG, TAG, "isNewVersionAvailable New = " + newversionstring + ", Current = " + currversionstring);
                    Version versionCurrent = new Version(currversionstring);
                    Version versionNew = new Version(newversionstring);

                    if (versionNew.compareTo(versionCurrent) > 0) {
                        retvalue = true;
                        Log.log(Log.DEBUG, TAG, "isNewVersionAvailable yes");
                    }
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "isNewVersionAvailable err = " + e.getMessage(), e);

        }
        return retvalue;
    }


    /**
     * Not wrapped in a try. If the app is disabled, this relaunches ActivityMain for re-enrollment
     * from the application context.
     */
    public static void CheckAppDisable() {
        if(!SettingsManager.getInstance().IsApplicationEnabled())
            backToEnrollmentActivity();
    }


    /**
     * Runs four guarded groups in order: talk status and alarms, SIP unbind, SIP stop, then the
     * broadcast. A failure in one group does not stop the later groups. Inside the first group, a
     * throw skips the alarm stops that come after it.
     */
    public static void DisableApp(Context context) {
        try {
            Log.log(Log.DEBUG, TAG, " ****** DisableApp");
            SettingsManager.getInstance().getAppSettings().setTalkStatus(false);
            PingUtils.StopAlarmService_Ping();
            ContactUtils.stopAlarmService_ContactsSync();
            OrderReceiptUtils.stopAlarmService_SaveOrderReceipt();
            OrderReceiptUtils.stopAlarmService_PendingOrderReceipt();
        } catch (Exception e) {
            Log.logError(TAG, " DisableApp stop alarms and clearPS Err = " + e.getMessage(), e);
        }
        try {
            SipUtils.UnbindSipService();
        } catch (Exception e) {
            Log.logError(TAG, " DisableApp siputils unbindservice Err = " + e.getMessage(), e);
        }

        try {
            SipUtils.stopService();
        } catch (Exception e) {
            Log.logError(TAG, " DisableApp stop sipservice Err = " + e.getMessage(), e);
        }

        try {
            Intent bintent = new Intent(appDisableIntentAction);
            LocalBroadcastManager.getInstance(context).sendBroadcast(bintent);
        } catch (Exception e) {
            Log.logError(TAG, " DisableApp localbroadcast Err = " + e.getMessage(), e);
        }
    }


    public static void deleteAppDataAndSettings() {
        try {
            // Settings are cleared first. If clear() throws, the outer catch skips the database
            // wipe entirely. The inner try keeps a database failure separate from a settings
            // failure.
            SettingsManager.getInstance().clear();
            try {
                WelvaNex.getDBUtil().DeleteAllRows(",all,");
            } catch (Exception e) {
                Log.logError(TAG, "deleteAppDataAndSettings delete database data error = " + e.getMessage(), e);
            }

        } catch (Exception e) {
            Log.logError(TAG, "deleteAppDataAndSettings error = " + e.getMessage(), e);
        }
    }


    public static FragmentActivity getCurrentFA() {
        return currentFA;
    }

    public static void setCurrentFA(FragmentActivity fa) {
        currentFA = fa;
    }


    public static String getAttachmentSaveLocation()
    {
        // Builds the media folder path under the internal files directory and creates it, with its
        // parents, if missing. The path is returned whether or not mkdirs succeeded.
        String mediaFolder = WelvaNex.getAppContext().getFilesDir().toString() + AppUtils.directoryPrefix;
        File file = new File(mediaFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mediaFolder;
    }


    public static String getProfilePicSaveLocation()
    {
        // Going through getAttachmentSaveLocation also makes sure the parent media folder exists
        // before this subfolder is checked.
        String profilepicFolder = AppUtils.getAttachmentSaveLocation() + "/profilepics";
        File file = new File(profilepicFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return profilepicFolder;
    }


    public static String getVMGreetingSaveLocation()
    {
        // Same pattern as the profile picture folder: a fixed subfolder of the internal media
        // folder, created on demand.
        String vmgreetingFolder = AppUtils.getAttachmentSaveLocation() + "/vmgreeting";
        File file = new File(vmgreetingFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return vmgreetingFolder;
    }



    public static String getAttachmentSaveLocationExternal()
    {
        // This lives in app-specific external storage under /welvanex, separate from the internal
        // media folder.
        String mediaFolder = WelvaNex.getAppContext().getExternalFilesDir(null) + AppUtils.tempDirectory;
        File file = new File(mediaFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mediaFolder;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity. The reenroll extra set to true is passed for
     * ActivityMain to read.
     */
    public static void backToEnrollmentActivity() {
        ComponentName cn = new ComponentName(WelvaNex.getAppContext(), ActivityMain.class);
        Intent mainActivity = new Intent(Intent.ACTION_MAIN);
        mainActivity.setComponent(cn);
        mainActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.putExtra("reenroll", true);
        WelvaNex.getAppContext().startActivity(mainActivity);
    }


    /**
     * Each step runs only while the app is enabled. Alarms are ensured before the pending work
     * runs. ishourly becomes CheckMessages' isforced flag, so hourly runs always enqueue a message
     * sync. An exception in any step skips the steps after it in this run.
     */
    public static void checkAppPendingTasks(boolean ishourly) {
        try {
            if (SettingsManager.getInstance().IsApplicationEnabled()) {

                AppUtils.setAppAlarms();
                PingUtils.executePendingSyncPolicies();
                ContactUtils.executePendingSyncContacts();
                CheckMessages(ishourly);
                OrderReceiptUtils.executeSaveOrderReceipt();
                OrderReceiptUtils.executePendingOrderReceipt();
            }
        } catch (Exception e) {
            Log.logError(TAG, "loadPSTriggers Err = " + e.getMessage(), e);
        }
    }



    public static void CheckMessages(boolean isforced)
    {

        // When not forced, a sync is enqueued only if the API was never called (lastshown is 0) or
        // the configured interval has passed.
        if(!isforced) {
            Log.log(Log.DEBUG, TAG, "CheckMessages check messages API settings");
            long lastshown = SettingsManager.getInstance().getAppSettings().getReceiveMessagesAPILastCalled();

            Log.log(Log.DEBUG, TAG, "CheckMessages messages API settings lastshown = " + lastshown);
            Log.log(Log.DEBUG, TAG, "CheckMessages messages API settings current time = " + System.currentTimeMillis());

            Log.log(Log.DEBUG, TAG, "CheckMessages messages API settings interval millisec = " + (SettingsManager.getInstance().getPlumSettings().getReceiveTextIntervalMinutes()*1000*60));

            // Multiplying by 60000L does the arithmetic in long. For example, a 15-minute interval
            // is 900000 ms: a last call 600000 ms ago is skipped, and one 900000 ms ago triggers
            // the sync.
            if (lastshown == 0 || (System.currentTimeMillis() - lastshown) >= (SettingsManager.getInstance().getPlumSettings().getReceiveTextIntervalMinutes()*60000L)) {
                isforced = true;
            }
        }

        if (isforced) {
            // APPEND_OR_REPLACE queues this request behind any MESSAGESYNC work already pending instead of
            // replacing it, so syncs run one after another; a failed or cancelled chain is replaced.
            WorkManager.getInstance(WelvaNex.getAppContext())
                    .beginUniqueWork("MESSAGESYNC",
                            ExistingWorkPolicy.APPEND_OR_REPLACE,
                            OneTimeWorkRequest.from(ReceiveMessagesWorker.class))
                    .enqueue();

        }


    }


    /**
     * Each alarm is started only if it is not already running, so repeated calls leave running
     * alarms alone. The save-receipt alarm needs a non-null, non-empty pending purchase map. The
     * pending-receipt alarm needs getPendingSKU to be true.
     */
    public static void setAppAlarms() {

        if (SettingsManager.getInstance().IsApplicationEnabled())
        {
            if(!PingUtils.isPingAlarmRunning())
            PingUtils.StartAlarmService_Ping();
            if(!ContactUtils.isContactsSyncAlarmRunning())
                ContactUtils.startAlarmService_ContactsSync();



            HashMap<String, SaveOrderReceiptAndPurchase> pendingpurchase = SettingsManager.getInstance().getAppSettings().getPendingPurchases();
            if(pendingpurchase!=null && !pendingpurchase.isEmpty()  && !OrderReceiptUtils.isSaveOrderReceiptAlarmRunning())
                OrderReceiptUtils.startAlarmService_SaveOrderReceipt();

            if(SettingsManager.getInstance().getAppSettings().getPendingSKU()  && !OrderReceiptUtils.isPendingOrderReceiptAlarmRunning())
                OrderReceiptUtils.startAlarmService_PendingOrderReceipt();




        }
    }


    public static void deletePlainFiles()
    {
        Log.log(Log.DEBUG, TAG, "deletePlainFiles");

        // new Handler() binds to the calling thread's Looper, so the thread must have one. The
        // deletion then runs later on that thread, not inline.
        new Handler().post(new Runnable() {
            @Override public void run() {
                File file = new File(getAttachmentSaveLocation());
                String[] filelist = file.list();
                if(filelist!=null) {
                    // Only direct entries of the media folder are deleted. File.delete fails on a
                    // non-empty directory, so, for example, a profilepics folder that holds
                    // pictures stays in place.
                    for (String name : filelist) {
                        new File(file, name).delete();
                    }
                }
            }
        });
    }





    /**
     * Returns true when the file is already missing, the result of delete() when it exists, and
     * false if an exception is thrown.
     */
    public static boolean deleteFilefromDir(String dirpath, String filename)
    {
        boolean retvalue = true;
        try {
            File file = new File(dirpath, filename);
            if (file.exists()) {
                retvalue = file.delete();
            } else {
                retvalue = true;
            }
        }
        catch(Exception e)
        {
            Log.logError(TAG, "deleteAppApkFileFromSDCard err = " + e.getMessage(),e);
            retvalue = false;
        }
        return retvalue;

    }





    public static String readFromFile(String dirpath, String filename) {

        StringBuilder str = new StringBuilder();
        try {
            File file = new File(dirpath, filename);
            if (file.exists()) {

                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                // Lines are appended without separators, so a file holding "a" and "b" on two
                // lines yields "ab". A missing file gives "", and an error returns whatever was
                // read before it.
                while ((line = br.readLine()) != null) {
                    str.append(line);

                }
                br.close();
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "readFromFile err = " + e.getMessage(), e);
        }
        return str.toString();
    }



    /**
     * Lookup runs only when a data service is available. Tablets go straight to location
     * geocoding. Other devices try the SIM or network ISO code first and fall back to location.
     * The result is never null: it is upper-cased, so SIM "us" becomes "US", and it is "" when
     * nothing is found.
     */
    public static String getCountry(Context context) {
        String country = null;
        if (DeviceUtils.IsDataSvcAvailable(context)) {
            if (DeviceUtils.IsTablet()) {
                country = getCountryName(context, DeviceUtils.getCurrentLocation(context));
            } else {
                country = getUserCountry(context);
                if (country == null) {
                    country = getCountryName(context, DeviceUtils.getCurrentLocation(context));
                }
            }
        }

        if (country == null) {
            country = "";
        }
        country = country.toUpperCase(Locale.US);
        return country;
    }



    /**
     * Accepts only two-letter ISO codes, with the SIM code taking priority. It returns the code in
     * lowercase, or null when neither code qualifies or the telephony calls throw.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "getUserCountry err =  " + e.getMessage(), e);
        }
        return null;
    }



    /**
     * Asks the Geocoder for at most one address and takes its country code. It returns null for a
     * null location, for no match, and for an IOException (logged as the service being
     * unavailable) or any other error.
     */
    public static String getCountryName(Context context, Location location) {
        if (location == null) return null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        String code = null;

        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (!addresses.isEmpty()) {
                code = addresses.get(0).getCountryCode();
            }
        } catch (IOException e) {
            Log.log(Log.DEBUG, TAG, "service not available ");
        } catch (Exception e) {
            Log.logError(TAG, "getLocation err =  " + e.getMessage(), e);
        }
        return code;
    }


    public static int getCountryFlag(String countryCode) {
        int retcode = R.drawable.globe_grey_24dp;
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                // The code is trimmed and lower-cased to form a drawable name, so " US " looks up
                // "drawable/us". getIdentifier gives 0 when no resource matches, and that 0 is
                // what is returned. The globe icon is used only for empty input or an exception.
                countryCode = countryCode.trim().toLowerCase(Locale.US);

                retcode = WelvaNex.getAppContext().getResources().getIdentifier("drawable/" + countryCode, null, WelvaNex.getAppContext().getPackageName());

            }
        } catch (Exception e) {
            retcode = R.drawable.globe_grey_24dp;
            Log.logError(TAG, "getCountryFlag err = " + e.getMessage(), e);
        }

        return retcode;
    }

    public static int getNumberCatgoryDisplayName(String category) {
        int retcode = R.string.us_regular;
        try {
            if (!TextUtils.isEmpty(category)) {
                // Same lookup scheme against string resources: " Toll_Free " would look up
                // "string/toll_free". An unmatched name yields 0 rather than the us_regular
                // default.
                category = category.trim().toLowerCase(Locale.US);
                retcode = WelvaNex.getAppContext().getResources().getIdentifier("string/" + category, null, WelvaNex.getAppContext().getPackageName());

            }
        } catch (Exception e) {
            retcode = R.string.us_regular;
            Log.logError(TAG, "getNumberCatgoryDisplayName err = " + e.getMessage(), e);
        }

        return retcode;
    }


    public static String getCountryName(String country) {
        // Null or empty input is replaced by the localized "select country" text, so the caller
        // always gets something to display.
        if (TextUtils.isEmpty(country))
            country = UIHelper.getResourceText(R.string.select_country);
        return country;
    }

    public static String getRegionCodeForNumber(String number, String country) {
        String retvalue = null;
        PhoneNumberUtil phoneUtil = null;
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            // Email-like or empty input is not parsed and gives null. A null number throws in
            // isEmpty, and that exception is caught as well.
            if (!ConvertUtils.isValidEmail(number) && !number.isEmpty()) {
                Log.log(Log.DEBUG, TAG, "getRegionCodeForNumber phoneNumber = " + number + "; code = " + country);
                phoneUtil = PhoneNumberUtil.getInstance();
                // country is the default region used when the number has no leading + and country
                // code. With a + prefix, the region comes from the number itself.
                phoneNumber = phoneUtil.parse(number, country);
                retvalue = phoneUtil.getRegionCodeForNumber(phoneNumber);
                Log.log(Log.DEBUG, TAG, "getRegionCodeForNumber regionCode = " + retvalue);
                // Upper-cased only when the library finds a region, which keeps the "" vs null
                // distinction from the library.
                if(retvalue!=null)
                    retvalue = retvalue.toUpperCase();

            }

        }
        catch (NumberParseException e)
        {
            retvalue = null;
            Log.log(Log.DEBUG, TAG, "getRegionCodeForNumber err = " + e.getMessage());
        }
        catch (Exception e) {
            retvalue = null;
            Log.logError(TAG, "getRegionCodeForNumber err = " + e.getMessage(), e);
        }
        return retvalue;
    }





    public static boolean isDeviceRooted(Context context) {
        // Short-circuits on the first check that is true, in this order: su file paths, a `which
        // su` lookup, test-keys build tags, then installed root-manager packages.
        return checkForSuBinary() ||
                canExecuteSuCommand() ||
                checkDangerousProps() ||
                hasRootManagementApps(context);
    }

    private static boolean checkForSuBinary() {
        boolean result = false;
        try {
            String[] paths = {
                    "/system/app/Superuser.apk",
                    "/sbin/su",
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/system/sd/xbin/su",
                    "/system/bin/failsafe/su",
                    "/data/local/su"
            };

            // Every path is checked even after a match is found. Any path that exists makes the
            // result true.
            for (String path : paths) {
                if (new File(path).exists()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, "checkForSuBinary Error: " + e.getMessage());
        }
        return result;
    }

    private static boolean canExecuteSuCommand() {
        boolean result = false;
        Process process = null;
        try {
            // Runs `which su` directly. Any first line of output, meaning su was found on the
            // PATH, counts as true.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = in.readLine() != null;
        } catch (Exception e) {
            // Most of the time it throws an exception if the command isn't found
        } finally {
            if (process != null) {
                // Destroyed in finally so the child process is released on both the success and
                // the exception paths.
                process.destroy();
            }
        }
        return result;
    }

    // A build signed with "test-keys" suggests a custom ROM.
    private static boolean checkDangerousProps()
    {
        boolean retvalue = false;
        try {
            String buildTags = Build.TAGS;
            // Build.TAGS is checked for null before contains, so devices without tags simply
            // report false.
            if (buildTags != null && buildTags.contains("test-keys")) {
                retvalue = true;
            }
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, "checkDangerousProps Error: " + e.getMessage());
        }
        return retvalue;
    }

    // Checks whether a known root management app is installed.
    public static boolean hasRootManagementApps(Context context) {
        boolean result = false;
        try {
            final String[] knownRootAppsPackages = {
                    "com.noshufou.android.su",
                    "eu.chainfire.supersu",
                    "com.koushikdutta.superuser",
                    "com.thirdparty.superuser",
                    "com.topjohnwu.magisk"
            };
            PackageManager pm = context.getPackageManager();
            // Each package is probed with getPackageInfo. One installed package is enough for
            // true, and a missing package only lands in the inner catch, so the loop goes on.
            for (String packageName : knownRootAppsPackages) {
                try {
                    // throws if the package is not installed
                    pm.getPackageInfo(packageName, 0);
                    result = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                    // not installed
                }
            }
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, "hasRootManagementApps Error: " + e.getMessage());
        }
        return result;
    }



}
