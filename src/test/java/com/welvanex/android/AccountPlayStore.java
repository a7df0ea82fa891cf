/*
 * Plays the Play Store's side of billing for Robolectric tests, so the app's billing library finds
 * a store and gets answers. install registers a service component and binds its intent to one
 * instance, and the library then calls this Binder's methods in the same process. Product queries
 * get a fixed-price product JSON for each requested ID, purchase queries list the entries of owned
 * that match a type, and consume calls remove entries from owned. A purchase needs two steps in
 * order: the library asks for a buy intent, which records the product, type and account, and then
 * a test calls pay with the proxy activity.
 */
package com.welvanex.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Play Store's side of Google Play billing, which a device with Google Play has and this
 * machine cannot: the billing service the served billing library binds to (the Play Store's
 * InAppBillingService, here answering through the library's own service interface) and the
 * purchase screen, on which only a test pays ({@link #pay}). Every product the app asks about is
 * offered. Without this, the library finds no store and the app handles an unavailable store.
 */
final class AccountPlayStore extends Binder implements zzan {
    /**
     * The same action goes into the service's intent filter and into the bind intent that install
     * maps to this instance.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** Purchases the account owns: token -> {type, purchase JSON}. */
    final Map<String, String[]> owned = new LinkedHashMap<>();
    /**
     * Set by buyIntent and read by pay, so they describe the product of the most recent buy
     * intent.
     */
    private String sku;
    private String type;
    /**
     * Starts empty and keeps the last non-null accountId seen in buy-intent extras, so a buy
     * without extras reuses the earlier account.
     */
    private String accountId = "";

    private AccountPlayStore() {
        // Binder.queryLocalInterface returns this owner when the descriptor matches, so the
        // library calls these methods directly instead of through parcels.
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** Registers the Play Store's billing service on the device (Play services must be installed). */
    static AccountPlayStore install() {
        // One instance per install; the test keeps it so it can call own and pay and read owned.
        AccountPlayStore play = new AccountPlayStore();
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The package manager must know the service and its intent filter before the library can
        // resolve the BIND action to it.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(BIND));
        // Maps a bind intent with this action, package and component to this Binder, so the app's
        // bindService is connected to this object.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending").setComponent(service), service, play);
        return play;
    }

    /** A purchase the account made on Play: its JSON, as Play keeps and reports it. */
    String own(String productId, String productType, String account) {
        // Tokens count from 1: the first purchase gets token-1 and orderId GPA.0000-0, because the
        // orderId uses the size before the put.
        String token = "token-" + (owned.size() + 1);
        // Values are inserted without JSON escaping; autoRenewing is true only for type "subs",
        // and every purchase starts with purchaseState 0 and acknowledged false.
        String json = "{\"orderId\":\"GPA.0000-" + owned.size() + "\",\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"obfuscatedAccountId\":\"" + account
                + "\",\"quantity\":1,\"autoRenewing\":" + productType.equals("subs") + ",\"acknowledged\":false}";
        // Storing the type beside the JSON lets purchases filter by type and lets consume remove
        // the entry by its token.
        owned.put(token, new String[]{productType, json});
        return json;
    }

    /** The user pays on Play's purchase screen that the library's proxy activity opened. */
    void pay(Activity proxy) {
        // Must follow a buy intent on the proxy activity, or sku and type are still unset and no
        // intent-sender request is recorded.
        ShadowActivity shadow = Shadows.shadowOf(proxy);
        // Records the purchase through own, so it also appears in later purchase queries, and
        // returns its JSON with a signature as the activity result.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", own(sku, type, accountId)).putExtra("INAPP_DATA_SIGNATURE", "signature");
        // Reuses the request code of the last intent-sender start, so the proxy activity takes the
        // result as the answer to its own request.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
    }

    /**
     * Response code 0 is the billing protocol's OK; every Bundle reply here starts from it.
     */
    private static Bundle ok() {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        return b;
    }

    private static String product(String id, String type) {
        // Micros are millionths of the currency unit: 4990000 micros is 4.99, matching the
        // formatted price.
        String price = "\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$4.99\"";
        // A "subs" product gets one monthly base plan with a single infinitely recurring P1M
        // phase; any other type gets a one-time offer with the same price.
        return "{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + id + "\",\"name\":\"" + id
                + "\",\"description\":\"\",\"skuDetailsToken\":\"details-" + id + "\","
                + (type.equals("subs")
                ? "\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\",\"offerIdToken\":\"offer-" + id
                + "\",\"offerTags\":[],\"pricingPhases\":[{" + price + ",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}"
                : "\"oneTimePurchaseOfferDetails\":{" + price + "}}");
    }

    private Bundle details(String type, Bundle skus) {
        ArrayList<String> list = new ArrayList<>();
        // Expects ITEM_ID_LIST in the request; each ID gets a product of the requested type,
        // titled and named by its ID.
        for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
            list.add(product(id, type));
        Bundle b = ok();
        b.putStringArrayList("DETAILS_LIST", list);
        return b;
    }

    private Bundle buyIntent(String sku, String type, Bundle extras) {
        // Remembers what is being bought so pay can build the matching purchase later.
        this.sku = sku;
        this.type = type;
        if (extras != null && extras.getString("accountId") != null)
            accountId = extras.getString("accountId");
        Bundle b = ok();
        // The PendingIntent only has to exist for the library to launch; FLAG_IMMUTABLE is needed
        // because recent Android versions require a mutability flag.
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    private Bundle purchases(String type) {
        // The three lists are parallel: index i of each refers to the same owned entry, in the
        // order the purchases were made.
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            // Only entries stored with exactly this type are reported; the others are left out of
            // the reply.
            if (e.getValue()[0].equals(type)) {
                items.add(e.getKey());
                data.add(e.getValue()[1]);
                signatures.add("signature");
            }
        }
        Bundle b = ok();
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public IBinder asBinder() {
        // The Binder is its own interface, so the library gets this object back from the
        // connection.
        return this;
    }

    // The service's calls, in the library's names: billing supported (zzy, zzc), consume (zza, zze),
    // acknowledge (zzd), buy intent (zzf, zzg), purchase history (zzh), purchases (zzi, zzj),
    // product details (zzk, zzl); zzm..zzt are features the app does not use.

    @Override
    public int zza(int api, String pkg, String token) {
        // Removing a token that is not owned changes nothing; the reply is still 0.
        owned.remove(token);
        return 0;
    }

    @Override
    public int zzy(int api, String pkg, String type) {
        // Every billing-support check answers 0, so the library treats each product type as
        // supported.
        return 0;
    }

    @Override
    public int zzc(int api, String pkg, String type, Bundle extras) {
        return 0;
    }

    @Override
    public Bundle zzd(int api, String pkg, String token, Bundle extras) {
        // Answers OK but leaves the stored JSON's acknowledged flag false.
        return ok();
    }

    @Override
    public Bundle zze(int api, String pkg, String token, Bundle extras) {
        // Removing the entry is what restorePurchasesSavesTheReceiptPlayStillHolds waits for,
        // through owned becoming empty.
        owned.remove(token);
        return ok();
    }

    @Override
    public Bundle zzf(int api, String pkg, String sku, String type, String payload) {
        // Passes null extras, so accountId keeps whatever an earlier buy set.
        return buyIntent(sku, type, null);
    }

    @Override
    public Bundle zzg(int api, String pkg, String sku, String type, String payload, Bundle extras) {
        return buyIntent(sku, type, extras);
    }

    @Override
    public Bundle zzh(int api, String pkg, String type, String continuation, Bundle extras) {
        // Only entries stored with type "none" match, whatever type is asked for.
        return purchases("none");
    }

    @Override
    public Bundle zzi(int api, String pkg, String type, String continuation) {
        // Same reply as zzj; the continuation token is ignored, so all matches come in one page.
        return purchases(type);
    }

    @Override
    public Bundle zzj(int api, String pkg, String type, String continuation, Bundle extras) {
        return purchases(type);
    }

    @Override
    public Bundle zzk(int api, String pkg, String type, Bundle skus) {
        // The product type comes from the call, so a product is reported as "subs" or "inapp" by
        // what the library asks for.
        return details(type, skus);
    }

    @Override
    public Bundle zzl(int api, String pkg, String type, Bundle skus, Bundle extras) {
        return details(type, skus);
    }

    /**
     * These methods never invoke their callbacks.
     */
    @Override
    public void zzm(int api, String pkg, Bundle extras, zzy callback) {
    }

    @Override
    public void zzn(int api, String pkg, Bundle extras, zzaa callback) {
    }

    @Override
    public void zzo(int api, String pkg, Bundle extras, zzac callback) {
    }

    @Override
    public void zzp(int api, String pkg, Bundle extras, zzae callback) {
    }

    @Override
    public void zzq(int api, String pkg, Bundle extras, zzag callback) {
    }

    @Override
    public void zzr(int api, String pkg, Bundle extras, zzai callback) {
    }

    @Override
    public void zzs(int api, String pkg, Bundle extras, zzak callback) {
    }

    @Override
    public void zzt(int api, String pkg, Bundle extras, zzap callback) {
    }
}
