package com.welvanex.android;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.welvanex.android.aws.AwsS3Handler;
import com.welvanex.android.billing.BillingClientLifecycle;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.WelvaNexCore;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.logger.welvaNexLogger;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.ImageHandler;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.NetworkChangeManager;
import com.welvanex.android.util.SipUtils;

/**
 * Holds the process-wide objects created in onCreate. The static getters return null if they are
 * called before onCreate has run.
 */
public class WelvaNex extends MultiDexApplication implements DefaultLifecycleObserver {
    public static boolean IS_APP_IN_FOREGROUND;
    /**
     * Keeps a reference of the application context
     */
    private static Context appContext;
    private static final String TAG = "welvaNex";
    /**
     * DB Utility instance which contains methods needed to manipulate data stored in DB.
     */
    private static DBUtils dbUtil;

    private static ImageHandler imageHandler;

    /**
     * Upload Handler.
     */
    private static AwsS3Handler uploadHandler;

    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Observes the whole process lifecycle, so onStart and onStop flip IS_APP_IN_FOREGROUND
        // when the app as a whole enters or leaves the foreground, not on each activity change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // DB Util instance.
        dbUtil = new DBUtils(appContext);
        // open the DB connection.
        dbUtil.open();

        imageHandler = new ImageHandler();

        // Called only for its side effect with the app context; the returned instance is
        // discarded.
        TransferNetworkLossHandler.getInstance(appContext);
        // Upload Handler Instance.
        uploadHandler = new AwsS3Handler();

        Log.addLogger(new welvaNexLogger(appContext, TAG));

        // generate/update device unique string id
        DeviceUtils.getDeviceUniqueId();

        registerActivityLifecycleCallbacks(new WelvaNexLifecycleHandler());

        // Core init runs on every launch, even when the app is disabled. Only the SIP, Crashlytics
        // and network setup below depend on the enabled flag.
        WelvaNexCore.init(SettingsManager.getInstance(), SipUtils.observer, appContext);

        // only run app initialization when app enabled
        if (SettingsManager.getInstance().IsApplicationEnabled()) {
            // start Sip Service
            SipUtils.initSipService();
            //initialize crashlytics keys
            LogEventUtils.setCrashlyticsKeys();
            // start listening for network changes manager
            NetworkChangeManager.getInstance(this).startListening();
        }

        // register billing client lifecycle object to the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(getBillingClientLifecycle());
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        IS_APP_IN_FOREGROUND = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        IS_APP_IN_FOREGROUND = false;
    }

    /**
     * Reads the static flag set by onStart and onStop. It stays false until the process's first
     * onStart.
     */
    public boolean IsAppInForeground() {
        return IS_APP_IN_FOREGROUND;
    }

    @Override
    public void onTrimMemory(int level) {
        Log.log(Log.DEBUG, TAG, "WelvaNex app onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    /**
     * Returns the instance of application context.
     *
     * @return {@link Context}
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Return instance of DBUtil.
     *
     * @return {@link DBUtils}
     */
    public static DBUtils getDBUtil() {
        return dbUtil;
    }

    public static ImageHandler getImageHandler() {
        return imageHandler;
    }

    /**
     * Return instance of UploadHandler.
     *
     * @return {@link AwsS3Handler}
     */
    public static AwsS3Handler getUploadHandler() {
        return uploadHandler;
    }


    /**
     * This flag is separate from IS_APP_IN_FOREGROUND. It changes only when some caller invokes
     * activityResumed or activityPaused.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Get singleton instance of BillingClientLifecycle.
     *
     * @return {@link BillingClientLifecycle}
     */
    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }

}
