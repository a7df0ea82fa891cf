/*
 * Keeps two JSON settings documents as encrypted strings in one private SharedPreferences file:
 * the welvaNexSettings under WELVANEX_SETTINGS and the AppSettings under APP_SETTINGS. Each is
 * cached in a static field. getInstance() has to run first, because it opens the file, registers
 * the change listener and creates the shared editor that savePref and clear write through. Reads
 * go through getPref, which decrypts, and then through Gson, which parses. A write of
 * WELVANEX_SETTINGS fires the listener, which reloads that cache.
 * savePlumSettings(welvaNexSettings) diffs the incoming settings against the cached copy and
 * starts SIP updates, broadcasts, sync tasks and billing queries, while the provider getters read
 * through the two caches.
 */
package com.welvanex.android.common;

import static android.text.TextUtils.isEmpty;
import static com.welvanex.android.util.ConvertUtils.cStr;
import static com.welvanex.android.util.DeviceUtils.IsCurrentTimeInTimeSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.iplumcore.SettingsManagerProvider;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PingUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.StringUtils;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SettingsManager implements SettingsManagerProvider {

    /**
     * Name of the SharedPreferences file that getInstance opens. The two keys below name entries
     * inside it, and each entry holds one encrypted JSON document.
     */
    public static final String PREFERENCES_PS = "WELVANEX_SETTINGS";

    public static final String WELVANEX_SETTINGS = "iplumsettings";
    public static final String APP_SETTINGS = "appsettings";
    public static final String TAG = "SettingsManager";
    public final static String appVersionVoicemailTranscriptNotes = "6.2.6";
    public final static String appVersionFavContactsSync = "6.1.1";
    private static SettingsManager settingsManager;
    /**
     * These are shared by every caller. getInstance reassigns both on each call whenever an app
     * context exists.
     */
    private static SharedPreferences sharedPrefs;
    private static Editor sharedPrefsEditor;
    /**
     * This is built during static initialization and dereferences WelvaNex.getAppContext(), so a
     * null context at class load fails with a NullPointerException.
     */
    public static String DEFAULT_RINGTONE_URI =
            "android.resource://" + WelvaNex.getAppContext().getPackageName() + "/raw/welvanex";
    /**
     * Cache of the parsed plum settings. Null means it has not been loaded yet or was wiped by
     * clear(). The change listener refreshes it after each write of WELVANEX_SETTINGS.
     */
    private static welvaNexSettings welvanexSettings = null;
    /**
     * Volatile so the double-checked load in getAppSettings publishes a fully built object to
     * other threads.
     */
    private static volatile AppSettings appSettings = null;
    /**
     * Held only in memory. savePlumSettings treats a null map as a reason to query both product
     * types again.
     */
    private HashMap<String, ProductDetails> products = new HashMap<>();

    /**
     * Kept in a static final field so it stays reachable, because SharedPreferences holds
     * registered listeners only weakly.
     */
    private static final OnSharedPreferenceChangeListener onSettingsChangedListener = new OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The key can be null, for example when the file is cleared on newer Android versions,
            // so it is checked before equals.
            if (key != null) {
                if (key.equals(WELVANEX_SETTINGS)) {
                    // Only the plum settings are reloaded. Writes of APP_SETTINGS leave
                    // appSettings as the in-memory source of truth.
                    welvanexSettings = getPlumSettingsPref();
                }
            }
        }
    };

    private SettingsManager() {
    }

    /**
     * Returns the single instance. Whenever a context exists, it also reopens the preferences,
     * re-registers the same listener object (which does not add a second copy) and replaces the
     * shared editor.
     */
    public static synchronized SettingsManager getInstance() {
        Context context = WelvaNex.getAppContext();
        // With no context, the previous fields are kept. On a very first call they stay null, so
        // savePref drops writes and getPref returns "".
        if (context != null) {
            sharedPrefs = context.getSharedPreferences(PREFERENCES_PS, Context.MODE_PRIVATE);
            sharedPrefs.registerOnSharedPreferenceChangeListener(onSettingsChangedListener);

            sharedPrefsEditor = sharedPrefs.edit();
        }

        if (settingsManager == null) {
            settingsManager = new SettingsManager();
        }
        return settingsManager;
    }

    /**
     * Every value is stored as an AES-encrypted string under the keystore key. commit() writes
     * synchronously. With no editor, the value is silently dropped. The value is put and committed
     * through one editor, as getInstance() on another thread may replace the shared one meanwhile.
     */
    private void savePref(String pName, Object pValue) {
        String str = cStr(pValue);
        Editor editor = sharedPrefsEditor;
        if (editor != null) {
            editor.putString(pName,
                    CryptoUtils.aesEncryptData(str, PlumKeyStore.getSecretKey(WelvaNex.getAppContext())));
            editor.commit();
        }
        Log.log(Log.DEBUG, TAG, "savePref done");
    }

    /**
     * Returns "" when the store or key is null, when the key is absent, when the stored value is
     * empty, or when decryption fails. Otherwise it returns the decrypted plaintext.
     */
    private static String getPref(String pParam) {
        String str = "";
        try {
            if (sharedPrefs == null || pParam == null) {
                return str;
            }
            if (!sharedPrefs.contains(pParam)) {
                return str;
            }
            // The stored value is ciphertext. It is decrypted below with the keystore key that
            // savePref used.
            str = cStr(sharedPrefs.getString(pParam, ""));
            if (!isEmpty(str)) {
                return cStr(CryptoUtils.aesDecryptData(str, PlumKeyStore.getSecretKey(WelvaNex.getAppContext())));
            }
        } catch (Exception e) {
            Log.logError(TAG, "getPref Err = " + e.getMessage(), e);
        }
        return "";
    }

    /**
     * Wipes every key in the file and both caches. It does nothing at all when no editor has been
     * created yet.
     */
    public void clear() {
        Editor editor = sharedPrefsEditor;
        if (editor != null) {
            editor.clear();
            editor.commit();
            welvanexSettings = null;
            appSettings = null;
        }
    }

    /**
     * Logs each key with its decrypted value at DEBUG. Each value is cast to String, so the first
     * non-string entry ends the loop through the catch.
     */
    public void print() {
        try {
            for (Map.Entry<String, ?> entry : sharedPrefs.getAll().entrySet()) {
                Log.log(Log.DEBUG, TAG, cStr(entry.getKey()) + " --> " +
                        cStr(CryptoUtils.aesDecryptData((String) entry.getValue(), PlumKeyStore.getSecretKey(WelvaNex.getAppContext())))
                );
            }
        } catch (Exception e) {
            Log.logError(TAG, "print Err = " + e.getMessage(), e);
        }
    }

    /**
     * Builds the same key/value dump as print as a string, one line per key. On a failure it
     * returns the lines built so far.
     */
    public String getAllSettingsAsString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : sharedPrefs.getAll().entrySet()) {
                sb.append(cStr(entry.getKey()))
                        .append(" --> ")
                        .append(cStr(CryptoUtils.aesDecryptData((String) entry.getValue(),
                                PlumKeyStore.getSecretKey(WelvaNex.getAppContext()))))
                        .append("\n");
            }
        } catch (Exception e) {
            Log.logError(TAG, "print Err = " + e.getMessage(), e);
        }
        return sb.toString();
    }

    /**
     * Counts the raw stored keys, so both cached objects count as one key each. Returns 0 when the
     * store is null or reading fails.
     */
    public int getKeysCount() {
        int cnt = 0;
        try {
            if (sharedPrefs != null) {
                cnt = sharedPrefs.getAll().size();
            }
        } catch (Exception ex) {
            Log.logError(TAG, "getKeysCount error " + ex.getMessage(), ex);
        }
        return cnt;
    }

    /**
     * Returns the raw stored map, whose values are still encrypted, through an unchecked cast.
     * Returns null if reading fails, for example when sharedPrefs is null.
     */
    public Map<String, String> getSettings() {
        try {
            return (Map<String, String>) sharedPrefs.getAll();
        } catch (Exception e) {
            Log.logError(TAG, "getSettings Err = " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Gson returns null for the "" that getPref gives on a missing key. Malformed JSON throws
     * JsonSyntaxException, which is not caught here and reaches getPlumSettings and the listener.
     */
    private static welvaNexSettings getPlumSettingsPref() {
        String str = getPref(WELVANEX_SETTINGS);
        Gson gson = new Gson();
        return gson.fromJson(str, welvaNexSettings.class);
    }

    /**
     * Loads lazily from storage. If nothing usable is stored, it caches a new default object that
     * is not persisted until savePlumSettings() runs.
     */
    public welvaNexSettings getPlumSettings() {
        if (welvanexSettings == null) {
            welvanexSettings = getPlumSettingsPref();
        }
        if (welvanexSettings == null) {
            welvanexSettings = new welvaNexSettings();
        }
        return welvanexSettings;
    }

    /**
     * Persists the cached object itself, so changes made to the object that getPlumSettings()
     * returned are saved by calling this afterwards.
     */
    public void savePlumSettings() {
        Gson gson = new Gson();
        String str = gson.toJson(welvanexSettings, welvaNexSettings.class);
        Log.log(Log.INFO, TAG, "plum_settings");
        savePref(WELVANEX_SETTINGS, str);
    }

    public void savePlumSettings(welvaNexSettings pSettings) {
        try {
            // Capture the cached copy before writing, because the change listener reloads
            // welvanexSettings from storage once WELVANEX_SETTINGS is written, and the old values would
            // then be lost.
            welvaNexSettings oldSettings = welvanexSettings;
            if (oldSettings == null) {
                oldSettings = null;
            }
            Gson gson = new Gson();
            String str = gson.toJson(pSettings, welvaNexSettings.class);
            Log.log(Log.INFO, TAG, "plum_settings");
            savePref(WELVANEX_SETTINGS, str);

            // On the first save, with nothing cached, none of the comparisons below run and no
            // side effects fire.
            if (oldSettings != null) {
                Log.log(Log.INFO, TAG, "plum_settings comparing with old settings");
                boolean sipChanged = false;

                // A change counts only when the old value is non-empty. For example, old "" and
                // new "101" does not mark the SIP account as changed.
                String oldSIPExtension = oldSettings.getExNum();
                if (!isEmpty(oldSIPExtension) && !oldSIPExtension.equals(pSettings.getExNum())) {
                    sipChanged = true;
                }

                String oldSIPPassword = oldSettings.getExPwd();
                if (!isEmpty(oldSIPPassword) && !oldSIPPassword.equals(pSettings.getExPwd())) {
                    sipChanged = true;
                }

                // Both lists are sorted in place, in reverse natural order, so list order does not
                // affect equals. This requires SIPConfiguration to be Comparable and reorders the
                // lists held by both settings objects.
                List<SIPConfiguration> newSipAddresses = pSettings.getSIPConfigurations();
                Collections.sort(newSipAddresses, Collections.<SIPConfiguration>reverseOrder());
                Log.log(Log.INFO, TAG, "SIPConfigurations new = " + newSipAddresses.toString());

                List<SIPConfiguration> oldSipAddresses = oldSettings.getSIPConfigurations();
                Collections.sort(oldSipAddresses, Collections.<SIPConfiguration>reverseOrder());
                Log.log(Log.INFO, TAG, "SIPConfigurations old = " + oldSipAddresses.toString());


                if (!oldSipAddresses.equals(newSipAddresses)) {
                    Log.log(Log.INFO, TAG, "SIPConfigurations have changed");
                    sipChanged = true;
                }

                // The SIP account is re-registered only while the app is enabled, even when its
                // details changed.
                if (sipChanged) {
                    if (IsApplicationEnabled()) {
                        Log.log(Log.DEBUG, TAG, "sip account changed - calling update account");
                        SipUtils.updateSIPAccount();
                    }
                }

                if (oldSettings.isOutPlumEnabled() != pSettings.isOutPlumEnabled()) {
                    Log.log(Log.DEBUG, TAG, "savePlumSettings isOutPlumEnabled change");
                    ContactUtils.sendPlumPlusSettingChangedBroadcast(WelvaNex.getAppContext());
                }

                List<ExtensionDIDs> newDIDs = pSettings.getExtensions();
                List<ExtensionDIDs> oldDIDs = oldSettings.getExtensions();
                // Compares size plus set containment, so order is ignored. Old [A,B] against new
                // [B,A] is no change. Old [A,A,B] against new [A,B,B] also passes: the sizes match
                // and the set {A,B} contains all of the new list.
                if (oldDIDs.size() != newDIDs.size() || !(new HashSet<>(oldDIDs).containsAll(newDIDs))) {
                    Log.log(Log.DEBUG, TAG, "savePlumSettings DIDs change");
                    ContactUtils.sendPlumPlusSettingChangedBroadcast(WelvaNex.getAppContext());
                }

                // A change in email or username is only logged.
                if (!StringUtils.equals(oldSettings.getUserEmail(), pSettings.getUserEmail())
                        || !StringUtils.equals(oldSettings.getExUserName(), pSettings.getExUserName())) {
                    Log.log(Log.DEBUG, TAG, "savePlumSettings User settings changed");
                }


                // When an interval differs, the matching repeating alarm is restarted so it picks
                // up the new value.
                if (oldSettings.getPinginterval() != pSettings.getPinginterval()) {
                    Log.log(Log.DEBUG, TAG, "updating policies sync alarm interval = " + pSettings.getPinginterval());
                    PingUtils.StartAlarmService_Ping();
                }

                if (oldSettings.getContactsinterval() != pSettings.getContactsinterval()) {
                    Log.log(Log.DEBUG, TAG, "updating contacts sync alarm interval = " + pSettings.getContactsinterval());
                    ContactUtils.startAlarmService_ContactsSync();
                }

                // Both values come from pSettings, the incoming settings, and are compared against
                // oldSettings.
                boolean newValueOfBizContactsBanner = pSettings.getBackupPlanSettings().isShowBusinessContactsBackupPopup();
                boolean newValueOfBizContactsBannerX = pSettings.getBackupPlanSettings().isHideBusinessContactsBackupPopupX();

                if ((oldSettings.getBackupPlanSettings().isShowBusinessContactsBackupPopup() != newValueOfBizContactsBanner) ||
                        (oldSettings.getBackupPlanSettings().isHideBusinessContactsBackupPopupX() != newValueOfBizContactsBannerX)) {
                    Log.log(Log.DEBUG, TAG, "savePlumSettings Biz Contacts banner settings change");
                    ContactUtils.sendPlumPlusSettingChangedBroadcast(WelvaNex.getAppContext());
                }

                // Both flags are read from pSettings, the incoming settings, and compared against
                // oldSettings.
                boolean oldValueOfBackupPlan = pSettings.getBackupPlanSettings().isBackupPlan();
                boolean oldValueOfBizContactsBackup = pSettings.getBackupPlanSettings().isBusinessContactsBackup();
                if (oldSettings.getBackupPlanSettings().isBackupPlan() != oldValueOfBackupPlan ||
                        oldSettings.getBackupPlanSettings().isBusinessContactsBackup() != oldValueOfBizContactsBackup) {
                    // If either flag changed and both new flags are true, the last
                    // business-contacts sync time is cleared and a business-contacts sync runs
                    // with argument 2. Any other changed combination runs the secure-channels sync
                    // instead.
                    if ((oldValueOfBackupPlan && oldValueOfBizContactsBackup)) {
                        getAppSettings().setBizContactsLastSync(null);
                        new SyncBusinessContactsAsyncTask(null, 2).execute("");
                    } else {
                        new SyncSecureChannelsAsyncTask(null).execute("");
                    }
                }

                // Sent on every save that has old settings to compare against, whether or not the
                // DND values changed.
                NotificationUtils.sendDNDSettingChangedBroadcast(WelvaNex.getAppContext());

                // With no product map, the product details are re-queried for both types below,
                // even when the identifiers are unchanged.
                boolean useQueryProductDetailsParams = (getProducts() == null);

                List<String> newCPlanIdentifiers = pSettings.getConsumablePlanIdentifiers();
                Collections.sort(newCPlanIdentifiers, Collections.<String>reverseOrder());
                Log.log(Log.INFO, TAG, "ConsumablePlanIdentifiers new = " + newCPlanIdentifiers);

                List<String> oldCPlanIdentifiers = oldSettings.getConsumablePlanIdentifiers();
                Collections.sort(oldCPlanIdentifiers, Collections.<String>reverseOrder());
                Log.log(Log.INFO, TAG, "ConsumablePlanIdentifiers old = " + oldCPlanIdentifiers);

                // The new identifiers, already sorted in place, are passed to the billing
                // lifecycle as in-app products.
                if (!oldCPlanIdentifiers.equals(newCPlanIdentifiers) || useQueryProductDetailsParams) {
                    Log.log(Log.INFO, TAG, "ConsumablePlanIdentifiers have changed - query plans again");
                    ((WelvaNex) WelvaNex.getAppContext())
                            .getBillingClientLifecycle()
                            .getProductDetails(BillingClient.ProductType.INAPP,
                                    newCPlanIdentifiers);
                }

                List<String> newSPlanIdentifiers = pSettings.getSubscriptionPlanIdentifiers();
                Collections.sort(newSPlanIdentifiers, Collections.<String>reverseOrder());

                Log.log(Log.INFO, TAG, "SubscriptionPlanIdentifiers new = " + newSPlanIdentifiers);

                List<String> oldSPlanIdentifiers = oldSettings.getSubscriptionPlanIdentifiers();
                Collections.sort(oldSPlanIdentifiers, Collections.<String>reverseOrder());
                Log.log(Log.INFO, TAG, "SubscriptionPlanIdentifiers old = " + oldSPlanIdentifiers);

                // The same check and query as above, for subscription products.
                if (!oldSPlanIdentifiers.equals(newSPlanIdentifiers) || useQueryProductDetailsParams) {
                    Log.log(Log.INFO, TAG, "SubscriptionPlanIdentifiers have changed - query plans again");
                    ((WelvaNex) WelvaNex.getAppContext())
                            .getBillingClientLifecycle()
                            .getProductDetails(BillingClient.ProductType.SUBS,
                                    newSPlanIdentifiers);
                }
            } else {
                Log.log(Log.INFO, TAG, "plum_settings no old settings");
            }
        } catch (Exception ex) {
            Log.logError(TAG, " savePlumSettings error=" + ex.getMessage(), ex);
        }
    }

    /**
     * Returns null for a missing or empty value and for malformed JSON. getAppSettings then
     * substitutes a default.
     */
    private static AppSettings getAppSettingsPref() {
        Gson gson = new Gson();
        AppSettings sets = null;
        String str = getPref(APP_SETTINGS);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            sets = gson.fromJson(str, AppSettings.class);
        } catch (JsonSyntaxException e) {
            HashMap<String, String> paramsMap = new HashMap<>();
            // Only the length of the stored text is logged, not its contents.
            paramsMap.put("app_settings", "length=" + str.length());
            Log.logError(TAG, " getAppSettingsPref error=" + e.getMessage(), paramsMap, e);
        }
        return sets;
    }

    /**
     * Double-checked load on the volatile field. The fallback default is assigned under the lock
     * and is not persisted.
     */
    public AppSettings getAppSettings() {

        if (appSettings == null) {
            synchronized (this) {
                if (appSettings == null) {
                    appSettings = getAppSettingsPref();
                }
                if (appSettings == null) {
                    appSettings = new AppSettings();
                }
            }
        }
        // A fallback outside the lock, for the case where clear() nulls the field between the
        // locked block and this read.
        if (appSettings == null) {
            appSettings = new AppSettings();
        }
        return appSettings;
    }

    /**
     * Serializes while holding appSettings' own monitor, so writers that lock the same object
     * cannot change it mid-serialization.
     */
    public synchronized void saveAppSettings() {
        try {
            if (appSettings != null) {
                Gson gson = new Gson();
                String json;

                synchronized (appSettings) {
                    json = gson.toJson(appSettings, AppSettings.class);
                }
                savePref(APP_SETTINGS, json);
            } else {
                Log.log(Log.INFO, TAG, "appSettings is null");
            }
        } catch (ConcurrentModificationException e) {
            // Retry eke liyanna
            Log.log(Log.WARN, TAG, "saveAppSettings CME detected, retrying..." + e.getMessage());

            try {

                // On a ConcurrentModificationException it waits 50 ms and retries once without the
                // inner lock. If the retry also fails, it is logged and the settings are not
                // saved.
                Thread.sleep(50);
                if (appSettings != null) {

                    Gson gson = new Gson();
                    savePref(APP_SETTINGS, gson.toJson(appSettings, AppSettings.class));
                }
            } catch (Exception ex) {
                Log.logError(TAG, "saveAppSettings Retry Failed", ex);
            }
        } catch (Exception e) {
            Log.logError(TAG, "saveAppSettings Err = " + e.getMessage(), e);
        }
    }

    /**
     * Writes the given object but leaves the appSettings cache untouched. The listener reloads
     * only plum settings, so getAppSettings keeps returning the cached object.
     */
    public void saveAppSettings(AppSettings pSettings) {
        Gson gson = new Gson();
        savePref(APP_SETTINGS, gson.toJson(pSettings, AppSettings.class));
    }

    public HashMap<String, ProductDetails> getProducts() {
        return products;
    }

    /**
     * Replaces the product map, then saves the current app settings through getInstance(), which
     * also refreshes the preference fields.
     */
    public void setProducts(HashMap<String, ProductDetails> plans) {
        this.products = plans;
        SettingsManager.getInstance().saveAppSettings();
    }

    @Override
    public boolean IsApplicationEnabled() {
        // Reads through the static settingsManager, so getInstance() must have run before any
        // provider method is called.
        return settingsManager.getAppSettings().istalkStatus();
    }

    public boolean IsAppPasswordEnabled() {
        if (IsApplicationEnabled()) {
            // A password counts as enabled only when the app is enabled and the saved password is
            // non-empty.
            return !isEmpty(settingsManager.getAppSettings().getAppPasswordSaved());
        }
        return false;
    }

    @Override
    public String getRingtone() {
        String ringTone = settingsManager.getAppSettings().getRingtone();
        // A null or empty stored ringtone falls back to the bundled raw resource URI.
        if (isEmpty(ringTone)) {
            ringTone = DEFAULT_RINGTONE_URI;
        }
        return ringTone;
    }

    @Override
    public boolean isDoNotDisturbForCalls() {
        DNDSettings dndSettings = settingsManager.getPlumSettings().getDNDSettings();
        // True only when DND settings exist, call DND is on, and the current time falls inside the
        // stored UTC window.
        boolean result = dndSettings != null && dndSettings.isCallDND() && IsCurrentTimeInTimeSettings(dndSettings.getDNDTimeUTC());
        Log.log(Log.DEBUG, TAG, "isDNDCalls = " + result);
        return result;
    }

    public boolean isBusinessContactBackupEnabled() {
        // Both the backup plan flag and the business-contacts flag must be true, and missing
        // settings give false.
        BackupPlanSettings backupPlanSettings = getInstance().getPlumSettings().getBackupPlanSettings();

        boolean result = backupPlanSettings != null
                && backupPlanSettings.isBackupPlan()
                && backupPlanSettings.isBusinessContactsBackup();
        Log.log(Log.DEBUG, TAG, "isBusinessContactBackupEnabled = " + result);
        return result;
    }

    @Override
    public int getHeadsetAction() {
        return settingsManager.getAppSettings().getHeadsetAction();
    }

    @Override
    public String getDeviceID() {
        return settingsManager.getAppSettings().getDeviceID();
    }

    @Override
    public String getSipDomain() {
        return settingsManager.getPlumSettings().getExDom();
    }

    @Override
    public String getSipExtension() {
        return settingsManager.getPlumSettings().getExNum();
    }

    @Override
    public String getSipPassword() {
        return settingsManager.getPlumSettings().getExPwd();
    }

    @Override
    public List<SIPConfiguration> getSIPConfigurations() {
        Log.log(Log.DEBUG, TAG, "calling getSIPConfigurations");
        return settingsManager.getPlumSettings().getSIPConfigurations();
    }

    @Override
    public int getSipRegistrationTimerMin() {
        return settingsManager.getPlumSettings().getSipRegistrationTimerMin();
    }

    @Override
    public String getClientID() {
        // Only the client ID is passed through cStr. The other getters return the stored values
        // unchanged.
        return cStr(settingsManager.getAppSettings().getClientID());
    }

    @Override
    public String getUserID() {
        return settingsManager.getAppSettings().getUserID();
    }

    @Override
    public String getUserName() {
        return settingsManager.getPlumSettings().getUserName();
    }

    @Override
    public SIPConfiguration getSuccessSIPConfig() {
        return settingsManager.getAppSettings().getSuccessSipConfig();
    }

}
