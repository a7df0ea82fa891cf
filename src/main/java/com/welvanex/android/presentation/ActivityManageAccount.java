/*
 * Hosts a Cordova web view that loads an account-management page from a URL passed in the
 * launching intent, with the user's ID, name, client ID and token appended as query parameters.
 * Methods such as iplumbuy, deleteaccount, clearapppin and showerror each take a URL string.
 * iplumbuy reads query parameters from that URL, saves them to app settings, and starts a plan or
 * credits purchase through the application's billing client, chosen by which product-selection URL
 * opened the screen. Purchase and receipt callbacks show messages, flag settings as changed, send
 * a local broadcast and close the screen. The static fields are shared by all instances and
 * outlive any one activity; initUI must run before url and cwv are used.
 */
package com.welvanex.android.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.controller.onPurchaseListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.LogOutAsyncTask;

import java.io.File;
import java.util.Objects;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Passes itself to the billing client as the purchase listener, so purchase and receipt-save
 * results come back to the callbacks below on this instance.
 */
public class ActivityManageAccount extends WelvaNexActivity implements onPurchaseListener, FragmentDialogListener {
    public static final String TAG = " ActivityManageAccount ";
    public static final String URL = "url";
    public static final String HEADER = "header";
    public static final String FROM = "from";

    private CordovaWebView cwv;
    private LinearLayout linearAuth;

    private Context mContext = null;
    private FragmentActivity mFragmentActivity = null;
    int activityCode = -1, resultCode = -1;
    /**
     * Set in onRestart and consumed once in onResumeFragments, so the progress dialog is dismissed
     * only when returning to an existing instance.
     */
    boolean dismissProgressDialog = false;


    /**
     * Empty until initUI builds it; onPurchaseFail and showerror() reload this same value to
     * return to the starting page.
     */
    private String url = null;
    /**
     * Static flag: true for plan purchases and false for credit purchases, set just before the
     * purchase flow launches.
     */
    private static boolean isSubscription;

    /**
     * Volatile so isRunning sees the latest value from any thread; true from onStart until onPause
     * or onStop.
     */
    private static volatile boolean mRunning;

    /**
     * Static, set in initUI from intent extras; passedFrom feeds every purchase analytics event,
     * and passedUrl chooses the purchase type in iplumbuy.
     */
    private static String passedFrom, passedUrl;


    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause ");
        mRunning = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop ");
        mRunning = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {

        Log.log(Log.DEBUG, TAG, "onDestroy ");
        try {
            // The web view is destroyed only when the container was found in initUI; any exception
            // is logged so super.onDestroy still runs.
            if (linearAuth != null) {
                linearAuth.removeAllViews();
                if (cwv != null) {
                    cwv.handleDestroy();
                }
            }
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, "onDestroy " + e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public void onRestart() {
        Log.log(Log.DEBUG, TAG, "onRestart ");
        super.onRestart();
        // If the application has been disabled while the screen was stopped, it closes with
        // RESULT_OK instead of resuming.
        if (!SettingsManager.getInstance().IsApplicationEnabled()) {
            finishActivity();
        } else {
            dismissProgressDialog = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.log(Log.DEBUG, TAG, "onResume ");
        mRunning = true;
    }

    @Override
    public void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart ");
        mRunning = true;
        super.onStart();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        // The flag is cleared after the check, so one restart causes at most one dismissal.
        if (dismissProgressDialog) {
            DialogUtils.dismissProgressDialog();
        }
        dismissProgressDialog = false;
    }

    /**
     * Logs the dismiss event, then closes the screen only while the application is enabled;
     * otherwise it stays open.
     */
    public void iplumdismiss(String unused) {
        LogEventUtils.LogDismiss();
        if (SettingsManager.getInstance().IsApplicationEnabled()) {
            finishActivity();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String identifier, String contactId) {
    }


    @Override
    public void onSaveOrderReceiptSuccess() {
        // After the receipt is saved, the settings-changed flag and the broadcast let other
        // screens refresh account details; finish() sets no result code, unlike finishActivity.
        MsgHelper.showiPlumPurchaseDone(this);

        SettingsManager.getInstance().getAppSettings().setPlumManageSettingChanged(true);

        // Broadcast to another activities
        Intent intent = new Intent(ActionCode.accountDetailsChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);

        finish();

    }

    @Override
    public void onSaveOrderReceiptFailed(final String message) {

        // A null or empty message shows the generic "processing receipt" notice; any other text is
        // shown as an error. Both paths still flag settings and broadcast.
        if(TextUtils.isEmpty(message)) {
            MsgHelper.showiPlumProcessingReceipt(this);
        }
        else {
            MsgHelper.showAuthError(this, message);
        }

        SettingsManager.getInstance().getAppSettings().setPlumManageSettingChanged(true);

        // Broadcast to another activities
        Intent intent = new Intent(ActionCode.accountDetailsChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);


        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate ");

        super.onCreate(savedInstanceState);

        mContext = this;
        mFragmentActivity = this;

        // Phones are locked to portrait; tablets keep their normal orientation.
        if (!DeviceUtils.IsTablet()) {
            DeviceUtils.setActivityOrientationPortrait(this);
        }

        ((WelvaNex) getApplication()).getBillingClientLifecycle().getAllProductDetails();

        if (!DeviceUtils.IsTablet()) {
            DeviceUtils.setActivityOrientationPortrait(this);
        }
        AppUtils.setCurrentFA(this);
        final int layout_id = R.layout.tabmanage;
        final int headerlayout_id = R.layout.customheaderbar;
        String header = null;

        // Any failure while building the layout or web view is logged and swallowed, leaving the
        // activity open.
        try {

            header = AppUtils.GetIntentExtra(HEADER, getIntent());
            // The findViewById lookups below and in initUI expect views from these two layouts.
            UIUtils.setLayout(mFragmentActivity, mContext, layout_id, headerlayout_id, header);

            ImageButton BtnMenu = (ImageButton) findViewById(R.id.btnMenu);
            BtnMenu.setVisibility(View.GONE);

            ImageButton buttonBack = (ImageButton) findViewById(R.id.btnTitleBack);
            buttonBack.setVisibility(View.VISIBLE);
            // The on-screen back button finishes without setting a result, while the hardware back
            // key goes through finishActivity and returns RESULT_OK.
            buttonBack.setOnClickListener(v -> finish());

            //clear Cache
            clearCache(mContext);
            initUI();
        } catch (Exception e) {
            Log.logError(TAG, "ActivityManageAccount onCreate err = " + e.getMessage(), e);
        }

    }

    private  void initUI() {

        // Reset to empty so that, when no allowed URL was passed, the web view is asked to load an
        // empty string.
        url = "";
        String requestedUrl = null;

        if (getIntent() != null) {
            passedUrl = AppUtils.GetIntentExtra(URL, getIntent());
            passedFrom = AppUtils.GetIntentExtra(FROM, getIntent());
            if (TextUtils.isEmpty(passedFrom)) {
                passedFrom = "Unknown";
            }
            requestedUrl = passedUrl;
        }

        //Init the cordovawebview
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);

        SystemWebView webView =  (SystemWebView)findViewById(R.id.cordovaWebView);

        linearAuth = findViewById(R.id.linearAuth);

        cwv = new CordovaWebViewImpl(new SystemWebViewEngine(webView));

        cwv.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());

        // The URL is built only when one was passed and the plugin manager allows navigation to
        // it. The requested URL must already end in a query separator, since "userID=" is appended
        // directly. For example "...plumproductselection?type=addon&" becomes
        // "...type=addon&userID=42&userName=...&clientID=7&token=...&openFromApp=1". User ID, name
        // and token are encoded after String.valueOf, so a null value becomes the text "null";
        // clientID is appended as is.
        if (!TextUtils.isEmpty(requestedUrl)
                && cwv.getPluginManager().shouldAllowNavigation(requestedUrl)) {
            url = requestedUrl + "userID="
                    + Uri.encode(String.valueOf(SettingsManager.getInstance().getAppSettings().getUserID()))
                    + "&userName="
                    + Uri.encode(String.valueOf(SettingsManager.getInstance().getPlumSettings().getUserName()))
                    + "&clientID="
                    + SettingsManager.getInstance().getAppSettings().getClientID()
                    + "&token="
                    + Uri.encode(String.valueOf(SettingsManager.getInstance().getAppSettings().getToken()))
                    + "&openFromApp=1";
        }

        // Cache and history are cleared before loading, so back navigation inside the web view
        // cannot reach earlier pages.
        cwv.clearCache();
        cwv.clearHistory();
        cwv.loadUrl(url);

    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent intent) {

        Log.log(Log.DEBUG, TAG, " onActivityResult" +
                " request code = "+ConvertUtils.cStr(requestCode) +
                ", result code = "+ConvertUtils.cStr(resultCode));
        this.resultCode = resultCode;
        this.activityCode = requestCode;

        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the whole screen with RESULT_OK instead of navigating back in the
        // web view; returning true consumes the event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller before finishing.
     */
    private void finishActivity() {
        // set result code
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reflects the lifecycle of whichever instance last changed mRunning, because the flag is
     * static.
     */
    public static boolean isRunning() {
        return mRunning;
    }

    /**
     * Records a purchase-start event with the SKU and origin, then launches the billing flow with
     * this activity as both host and listener.
     */
    private void StartPlanPurchase(String  sku) {
        LogEventUtils.LogBuyPlanStart(sku, passedFrom);
        isSubscription = true;
        ((WelvaNex) getApplication()).getBillingClientLifecycle()
                .launchPurchaseFlow(this, this, sku);
    }

    /**
     * Same as StartPlanPurchase except isSubscription is false; both log through the same
     * analytics call.
     */
    private void StartCreditsPurchase(String  sku) {
        LogEventUtils.LogBuyPlanStart(sku, passedFrom);
        isSubscription = false;
        ((WelvaNex) getApplication()).getBillingClientLifecycle()
                .launchPurchaseFlow(this, this, sku);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase, ProductDetails productDetails) {
    }

    /**
     * A generic purchase error is always shown. The response code only chooses which analytics
     * event is logged: already owned, user cancelled, billing unavailable, or any other failure.
     * The page built in initUI is then reloaded.
     */
    @Override
    public void onPurchaseFail(String  sku, int responseCode) {
        Log.log(Log.DEBUG, TAG, "onPurchaseFail reason: "+responseCode);
        Log.log(Log.DEBUG, TAG, "onPurchaseFail show error message");

        MsgHelper.showPurchaseError(this);

        if(responseCode ==  BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogEventUtils.LogBuyPlanAlreadyPresent(sku, passedFrom);
        }
        else if(responseCode ==  BillingResponseCode.USER_CANCELED) {
            LogEventUtils.LogBuyPlanFailCancel(sku, passedFrom);
        }
        else if(responseCode ==  BillingResponseCode.BILLING_UNAVAILABLE) {
            LogEventUtils.LogBuyPlanFailUnavailable(sku, passedFrom);
        }
        else {
            LogEventUtils.LogBuyPlanFailPurchase(sku, passedFrom);
        }

        cwv.loadUrlIntoView(url, false);
    }

    /**
     * Loads the bundled number-selection page; userID and clientID are appended without URL
     * encoding.
     */
    public void StartNumberSelection() {
        cwv.loadUrl("file:///android_asset/www/index.html#/plumnumberselectionpage?userID="
                + SettingsManager.getInstance().getAppSettings().getUserID()
                + "&clientID="
                + SettingsManager.getInstance().getAppSettings().getClientID());
    }

    /**
     * Empties dir depth-first and returns how many files and directories were deleted; dir itself
     * is kept. For example, with cache/a.txt and cache/sub/b.txt it deletes b.txt, sub and a.txt
     * and returns 3. If listFiles returns null, requireNonNull throws; the exception is caught and
     * the count so far is returned.
     */
    static int clearCacheFolder(final File dir) {
        int deletedFiles = 0;

        try {
            if (dir != null && dir.isDirectory()) {
                File[] childFiles = Objects.requireNonNull(dir.listFiles());
                for (File child : childFiles) {
                    // Children are cleared first because File.delete fails on a non-empty
                    // directory.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child);
                    }
                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "Failed to clean the cache, error ", e);
        }
        return deletedFiles;
    }


    /**
     * Reads purchase details from the query string, saves them to app settings, then starts a
     * purchase based on the URL this screen was opened with. Subscription, call-recording and
     * backup selection URLs start a plan purchase; the addon URL starts a credits purchase; any
     * other URL saves the settings without starting a purchase.
     */
    public void iplumbuy(String url) {
        Log.log(Log.DEBUG, TAG, "buy url " + url);
        Uri uri = Uri.parse(url);

        AppSettings settings = SettingsManager.getInstance().getAppSettings();
        String userID = uri.getQueryParameter("userID");
        String clientID = uri.getQueryParameter("clientID");
        String plan = uri.getQueryParameter("plan");
        String error = uri.getQueryParameter("msg");
        String plumPlusNumber = uri.getQueryParameter("plumPlusNumber");
        String areaCode = uri.getQueryParameter("areaCode");
        String providerCode = uri.getQueryParameter("providerCode");
        String reservationID = uri.getQueryParameter("reservationID");
        String country = uri.getQueryParameter("country");

        // An error message is shown but does not stop processing; only a missing userID or
        // clientID ends the method early.
        if (!TextUtils.isEmpty(error)) {
            MsgHelper.showAuthError(mFragmentActivity, error);
        }

        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(clientID)) {
            return;
        }
        settings.setUserID(userID);
        // The client ID arrives as text and is stored after conversion with ConvertUtils.cLong.
        settings.setClientID(ConvertUtils.cLong(clientID));
        settings.setPlumPlusNumber(plumPlusNumber);
        settings.setAreaCode(areaCode);
        settings.setProviderCode(providerCode);
        settings.setReservationID(reservationID);
        settings.setCountry(country);
        settings.setPlan(plan);

        // Settings are saved before the purchase starts, so the stored plan and reservation values
        // are in place while it runs.
        SettingsManager.getInstance().saveAppSettings();

        if (passedUrl.equalsIgnoreCase("file:///android_asset/www/index.html#/plumproductselection?type=subscription&") ||
                passedUrl.equalsIgnoreCase("file:///android_asset/www/index.html#/plumproductselection?type=callrecording&") ||
                passedUrl.equalsIgnoreCase("file:///android_asset/www/index.html#/plumproductselection?type=backup&")) {
            StartPlanPurchase(plan);
        } else if (passedUrl.equalsIgnoreCase("file:///android_asset/www/index.html#/plumproductselection?type=addon&")) {
            StartCreditsPurchase(plan);
        }
    } // buy

    /**
     * The URL is only logged; the work is done by a LogOutAsyncTask started with both flags true
     * and an empty argument.
     */
    public void deleteaccount(String url) {
        Log.log(Log.DEBUG, TAG, "delete url" + url);
        Log.log(Log.DEBUG, TAG, "delete url " + url);
        LogOutAsyncTask logOutAsyncTask = new LogOutAsyncTask(true, true);
        logOutAsyncTask.execute("");
    }

    public void clearapppin(String url) {
        Log.log(Log.DEBUG, TAG, "clear url" + url);

        // Clearing the saved app password and broadcasting the change lets other screens react
        // before this one closes.
        SettingsManager.getInstance().getAppSettings().setAppPasswordSaved("");
        Intent intent = new Intent(ActionCode.appPasscodeChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);
        finish();
    }

    /**
     * Shows the "msg" query parameter when present; otherwise it does nothing.
     */
    public void showerror(String url) {
        Log.log(Log.DEBUG, TAG, "error url" + url);
        Uri uri = Uri.parse(url);
        String error = uri.getQueryParameter("msg");
        if (!TextUtils.isEmpty(error)) {
            MsgHelper.showAuthError(mFragmentActivity, error);
        }
    }

    /**
     * Reloads the page built in initUI, just as onPurchaseFail does after an error.
     */
    public void showerror() {
        cwv.loadUrlIntoView(url, false);
    }


    /**
     * Created when the activity object is constructed, so it already exists when initUI passes it
     * to cwv.init; onMessage only delegates to the default handling.
     */
    protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            return super.onMessage(id, data);
        }
    };

    /**
     * Deletes the application data cache.
     *
     * @param context a valid context
     */
    public static void clearCache(Context context) {
        // The deleted-file count from clearCacheFolder is discarded; the cache directory itself
        // remains.
        clearCacheFolder(context.getCacheDir());
    }

};
