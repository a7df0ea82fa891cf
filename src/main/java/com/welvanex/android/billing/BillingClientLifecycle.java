/*
 * Wraps a single Play Billing client for the whole app and drives it from lifecycle events:
 * onCreate builds the client and connects, and onDestroy ends the connection. Once setup succeeds
 * it loads product details for the configured consumable and subscription plans into the shared
 * SettingsManager product map, which launchPurchaseFlow and processPurchases later read. Purchase
 * results from a new flow or a restore both pass through processPurchases. It checks the account
 * against the stored user id, reports to the static purchase listener and hands the receipt to a
 * background task. Work that needs a connection goes through executeTask, which reconnects and
 * runs the work once after a delay.
 */
package com.welvanex.android.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.Requests.SaveOrderReceiptRequest;
import com.welvanex.android.common.SaveOrderReceiptAndPurchase;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.OrderReceiptTransactionStatus;
import com.welvanex.android.controller.onPurchaseListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.OrderReceiptUtils;
import com.welvanex.android.worker.SaveOrderReceiptAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for every billing callback, so all responses from the client come back
 * into this single instance.
 */
public class BillingClientLifecycle
        implements DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * Written once under the class lock in getInstance; volatile makes the double-checked read see
     * a fully built instance.
     */
    private static volatile BillingClientLifecycle INSTANCE = null;
    private final Application app;
    /**
     * Null until onCreate runs; every method that touches it assumes the lifecycle owner has
     * already been created.
     */
    private BillingClient billingClient;
    /**
     * Cleared only when setup reports BILLING_UNAVAILABLE; nothing here sets it back to true.
     */
    private boolean billingSupported = true;
    /**
     * Becomes true from a FEATURE_NOT_SUPPORTED product-details response or from the feature probe
     * in isBillingLibraryOld.
     */
    private boolean billingLibraryOld = false;
    /**
     * Static and replaced by each launchPurchaseFlow that finds its product; callbacks from later
     * flows or restores report to whichever listener was stored last.
     */
    private static onPurchaseListener purchaseListener;
    /**
     * Starts at 1 so the first retry raises it to 2; see retryBillingServiceConnection for the
     * delays this yields.
     */
    private int retryCounter = 1;

    private BillingClientLifecycle(Application app) {
        this.app = app;
    }

    /**
     * Only the first call's Application is kept; later calls return the same instance whatever
     * they pass.
     */
    public static BillingClientLifecycle getInstance(final Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Log.log(Log.DEBUG, TAG, "ON_CREATE");
        // The client is rebuilt on every create, since a client whose connection was ended in
        // onDestroy cannot be reused; pending one-time purchases are enabled.
        billingClient =
                BillingClient.newBuilder(app)
                        .setListener(this)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                        .build();
        connectToBillingService();
    }

    private void connectToBillingService() {
        // Skips startConnection when already connected, so repeated or delayed calls do no extra
        // work; setup results arrive in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.log(Log.DEBUG, TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Log.log(Log.DEBUG, TAG, "ON_DESTROY");
        if (billingClient.isReady()) {
            Log.log(Log.DEBUG, TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.log(Log.DEBUG, TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // The billing client is connected to the Billing service.
                resetConnectionRetryPolicyCounter();
                // Product details are loaded only when the app setting is enabled; otherwise the
                // cached product map stays as it was.
                if (SettingsManager.getInstance().IsApplicationEnabled()) {
                    getAllProductDetails();
                }
                break;
            // A device without billing is not retried; callers see this through
            // isBillingSupported.
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.log(Log.DEBUG, TAG, "onBillingSetupFinished but billing is not available on this device");
                billingSupported = false;
                break;
            // Other setup failures are only logged; reconnection is driven by
            // onBillingServiceDisconnected, not from here.
            default:
                Log.log(Log.DEBUG, TAG, "onBillingSetupFinished with failure response code: " + responseCode);
        }
    }

    private void resetConnectionRetryPolicyCounter() {
        retryCounter = 1;
    }

    private void retryBillingServiceConnection() {
        // Delays double per attempt: counter 2 gives 2^2*500 = 2000 ms, 3 gives 4000 ms and 4
        // gives 8000 ms. At 5 no retry is posted, so at most three delayed reconnects happen until
        // a successful setup resets the counter.
        retryCounter++;
        if (retryCounter < 5) {
            // Connection retry policy
            double f = Math.pow(2, retryCounter) * 500;
            long slowDownMillis = (long) f;
            // Posted to the main looper, so the reconnect runs on the main thread after the delay.
            new Handler(Looper.getMainLooper()).postDelayed(this::connectToBillingService, slowDownMillis);
        }
    }

    /**
     * Runs the task at once when connected. Otherwise it starts a connection and runs the task
     * once after 2000 ms without waiting for setup to finish, which is why every task rechecks
     * isReady and gives up if the connection is still down.
     */
    private void executeTask(Runnable runnable) {
        if (!billingClient.isReady()) {
            Log.log(Log.DEBUG, TAG, "BillingClient: Start connection...");
            connectToBillingService();
            // run the task once the connection had time to be established
            new Handler(Looper.getMainLooper()).postDelayed(runnable, 2000);
            return;
        }
        runnable.run();
    }

    /**
     * Retries the connection to the Billing service with an increasing delay.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.log(Log.DEBUG, TAG, "onBillingServiceDisconnected");
        retryBillingServiceConnection();
    }

    public boolean isBillingSupported() {
        return billingSupported;
    }

    public boolean isBillingLibraryOld() {
        // The feature probe runs only when the app setting is disabled and the client is
        // connected; otherwise the last stored value is returned, which starts as false.
        if (!SettingsManager.getInstance().IsApplicationEnabled() && billingClient.isReady()) {
            BillingResult billingResult = billingClient.isFeatureSupported("fff");
            billingLibraryOld = billingResult.getResponseCode() == BillingResponseCode.FEATURE_NOT_SUPPORTED;
        }
        return billingLibraryOld;
    }

    /**
     * Queries the existing subscription and in-app purchases.
     */
    public void restorePurchases() {
        // Both the subscription and the in-app query report to onQueryPurchasesResponse, so
        // processPurchases runs once per product type.
        queryPurchases(this);
    }

    public void getProductDetails(String productType, List<String> productIds) {
        // Null or empty id lists send no query, so the product map gets nothing for that type.
        if (productIds != null && !productIds.isEmpty()) {
            queryProductDetails(this, productType, productIds);
        }
    }

    public void getAllProductDetails() {
        // The map is emptied before both queries so stale entries are dropped; the two
        // asynchronous responses then each merge their results into this fresh map.
        SettingsManager.getInstance().setProducts(new HashMap<>());
        // Consumables
        Log.log(Log.INFO, TAG, "Get Consumable Plan Details");
        getProductDetails(BillingClient.ProductType.INAPP, SettingsManager.getInstance().getPlumSettings().getConsumablePlanIdentifiers());
        // Subscriptions
        Log.log(Log.INFO, TAG, "Get Subscription Plan Details");
        getProductDetails(BillingClient.ProductType.SUBS, SettingsManager.getInstance().getPlumSettings().getSubscriptionPlanIdentifiers());
    }

    /**
     * Queries the product details for the given product ids; the results are handled in onProductDetailsResponse.
     * The productType argument can take either of the following values:
     * BillingClient.ProductType.SUBS
     * BillingClient.ProductType.INAPP
     */
    private void queryProductDetails(ProductDetailsResponseListener listener, String productType, List<String> productIDs) {
        executeTask(() -> {
            if (!billingClient.isReady()) {
                return;
            }

            Log.log(Log.DEBUG, TAG, "queryProductDetails");

            // One query entry per id, all sharing the same product type, so a single call covers
            // only INAPP or only SUBS.
            List<QueryProductDetailsParams.Product> productsList = new ArrayList<>();
            for (String id : productIDs) {
                productsList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(productType)
                        .build());
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productsList)
                    .build();
            Log.log(Log.INFO, TAG, "queryProductDetailsAsync");
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
        });
    }

    /**
     * Runs once per product query, so getAllProductDetails triggers it twice, once for each
     * product type.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.log(Log.INFO, TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                Log.log(Log.INFO, TAG, "onProductDetailsResponse: Found " + productDetailsList.size() + " ProductDetails");
                // Merges by product id into the shared map; a later response for the same id
                // replaces the earlier entry, and ids from the other product type are kept.
                HashMap<String, ProductDetails> products = SettingsManager.getInstance().getProducts();
                if (products == null) {
                    products = new HashMap<>();
                }
                for (ProductDetails item : productDetailsList) {
                    products.put(item.getProductId(), item);
                }
                SettingsManager.getInstance().setProducts(products);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
                Log.log(Log.INFO, TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.log(Log.INFO, TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Log.log(Log.ERROR, TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Records that the billing library lacks the feature instead of logging, and
            // isBillingLibraryOld then returns this value.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                billingLibraryOld = true;
                break;

            default:
                Log.log(Log.ERROR, TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;
        }
    }

    /**
     * Queries the user's subscription and in-app purchases; the results are handled in onQueryPurchasesResponse.
     */
    private void queryPurchases(PurchasesResponseListener listener) {
        executeTask(() -> {
            if (!billingClient.isReady()) {
                return;
            }

            Log.log(Log.DEBUG, TAG, "queryPurchases: SUBS");
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    listener);

            Log.log(Log.DEBUG, TAG, "queryPurchases: INAPP");
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    listener);
        });
    }

    /**
     * Your implementation of onQueryPurchasesResponse(BillingResult, List<Purchase>) listens for the response.
     */
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        Log.log(Log.DEBUG, TAG,
                String.format("onQueryPurchasesResponse: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
        // Non-OK query results are only logged; nothing is reported to the purchase listener.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            processPurchases(list);
        }
    }

    /**
     * Launches the billing flow for the given plan, using the product details loaded by getAllProductDetails.
     */

    public void launchPurchaseFlow(Activity activity, onPurchaseListener listener, final String plan) {
        // Unlike the other tasks, a connection still missing after the delay is reported to the
        // listener as BILLING_UNAVAILABLE.
        executeTask(() -> {
            if (!billingClient.isReady()) {
                if (listener != null)
                    listener.onPurchaseFail(plan, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);

                return;
            } else {
                Log.log(Log.DEBUG, TAG, "launchPurchaseFlow plan: " + plan);
                HashMap<String, ProductDetails> products = SettingsManager.getInstance().getProducts();
                if (products == null) {
                    products = new HashMap<>();
                }

                // The plan must match a product id loaded by getAllProductDetails; when it is
                // missing, no flow starts and the listener gets no callback.
                ProductDetails productDetails = products.get(plan);
                if (productDetails != null) {
                    Log.log(Log.DEBUG, TAG, "launchPurchaseFlow productDetails: " + productDetails);
                    // Stored before launch so the asynchronous onPurchasesUpdated and
                    // processPurchases can reach this caller.
                    purchaseListener = listener;

                    // we set the pendingSKU to true here so if we don't get a callback from the purchase flow to update the server, the order receipt update will
                    // be handled by the service
                    SettingsManager.getInstance().getAppSettings().setPendingSKU(true);
                    OrderReceiptUtils.startAlarmService_PendingOrderReceipt();

                    BillingFlowParams.ProductDetailsParams.Builder pdb = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                    // Subscriptions need an offer token; the first offer in the product's list is
                    // used, and a blank token is left unset.
                    if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                        List<ProductDetails.SubscriptionOfferDetails> details = productDetails.getSubscriptionOfferDetails();
                        if(details != null){
                            String offerToken = details.get(0).getOfferToken();
                            if (!TextUtils.isEmpty(offerToken)) {
                                pdb.setOfferToken(offerToken);
                            }
                        }
                    }
                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                            ImmutableList.of(
                                    pdb.build());

                    // The stored user id goes in as the account identifier, and processPurchases
                    // later compares it with the account id on the returned purchase.
                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    // pass the user id as obfuscatedAccountId,
                                    // it is validated when the purchase completes
                                    .setObfuscatedAccountId(ConvertUtils.cStr(SettingsManager.getInstance().getAppSettings().getUserID()))
                                    .build();
                    // Launch the billing flow
                    BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Log.log(Log.DEBUG, TAG, "launchPurchaseFlow: BillingResponse " + responseCode + " " + debugMessage);
                    // 0 is the OK response code; any other result from starting the flow is passed
                    // to the listener together with the plan.
                    if(responseCode != 0){
                        if(listener != null){
                            listener.onPurchaseFail(plan, responseCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the result of the purchase flow: successful purchases are processed,
     * any other response is reported to the purchase listener.
     */

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        Log.log(Log.DEBUG, TAG,
                String.format("onPurchasesUpdated: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result with no list is only logged, and since the code is OK the listener
                // is not told of a failure.
                if (purchases == null) {
                    Log.log(Log.DEBUG, TAG, "onPurchasesUpdated: null purchase list");
                } else {
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.log(Log.INFO, TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.log(Log.INFO, TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.log(Log.ERROR, TAG,
                        "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys."
                );
                break;
        }

        // Every non-OK result, including user cancel and already owned, is reported to the stored
        // listener. The plan comes from the first product of the first purchase, or is empty when
        // no list came back.
        if (billingResult.getResponseCode() != BillingResponseCode.OK && purchaseListener != null) {
            Log.log(Log.INFO, TAG, "onPurchasesUpdated calling purchaseListener.onPurchaseFail");
            String plan = "";
            if (purchases != null) {
                plan = (String) purchases.get(0).getProducts().get(0);
            }
            purchaseListener.onPurchaseFail(plan, billingResult.getResponseCode());
        }
    }

    /**
     * Shared by new flows and restores: each listed purchase is checked, reported and saved on its
     * own, then the pending counter advances once per call.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.log(Log.DEBUG, TAG, "processPurchases: " + purchases.size() + " purchase(s)");
            for (Purchase purchase : purchases) {
                // Only completed purchases are handled; pending or other states are skipped
                // without any callback.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.log(Log.DEBUG, TAG, "processPurchases purchase: " + purchase);
                    String userId = ConvertUtils.cStr(SettingsManager.getInstance().getAppSettings().getUserID());
                    // A blank payload counts as a match, as does a case-insensitive match with the
                    // stored user id. The account id check below follows the same rule: user id
                    // "42" passes with account id "42" or an empty one, and fails with "43".
                    boolean devPayloadVerified = TextUtils.isEmpty(purchase.getDeveloperPayload()) || purchase.getDeveloperPayload().equalsIgnoreCase(
                            userId);
                    String obfuscatedId = "";
                    if (purchase.getAccountIdentifiers() != null) {
                        if (purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
                            obfuscatedId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                        }
                    }
                    boolean devObfuscatedIDVerified = TextUtils.isEmpty(obfuscatedId) || obfuscatedId.equalsIgnoreCase(userId);
                    if (devPayloadVerified && devObfuscatedIDVerified) {
                        HashMap<String, ProductDetails> products = SettingsManager.getInstance().getProducts();
                        if (products == null) {
                            products = new HashMap<>();
                        }
                        // Only the purchase's first product id is looked up. If its details were
                        // not loaded, the purchase is reported as a failure with an empty plan and
                        // no receipt is sent.
                        ProductDetails productDetails = products.get(purchase.getProducts().get(0));
                        if (productDetails != null) {
                            if (purchaseListener != null) {
                                purchaseListener.onPurchaseSuccess(purchase, productDetails);
                            }

                            // send the order receipt to the server
                            SaveOrderReceiptRequest request = new SaveOrderReceiptRequest();
                            request.setProductID(productDetails.getProductId());
                            request.setReceipt(purchase.getOriginalJson());
                            request.setTransactionStatus(OrderReceiptTransactionStatus.SUCCESS.getValue());
                            AppSettings settings = SettingsManager.getInstance().getAppSettings();
                            request.setPlumPlusNumber(settings.getPlumPlusNumber());
                            request.setProviderCode(settings.getProviderCode());
                            request.setReservationID(settings.getReservationID());
                            request.setCountry(settings.getCountry());
                            request.setPlanIdentifier(settings.getPlan());
                            request.setUdid(settings.getDeviceUniqueId());
                            request.setLang(DeviceUtils.getLangCode());

                            // The receipt is saved in the background with the purchase token and
                            // product type. The pending flag and alarm are cleared as soon as the
                            // task starts, not when it finishes.
                            new SaveOrderReceiptAsyncTask(new SaveOrderReceiptAndPurchase(request, purchase.getPurchaseToken(), productDetails.getProductType()),
                                    purchaseListener).execute("");
                            SettingsManager.getInstance().getAppSettings().setPendingSKU(false);
                            OrderReceiptUtils.stopAlarmService_PendingOrderReceipt();
                        } else {
                            if (purchaseListener != null)
                                purchaseListener.onPurchaseFail("", BillingResponseCode.ERROR);
                        }
                    } else {
                        // invalid payload
                        Log.log(Log.DEBUG, TAG, "processPurchases developer payload mismatch - ignore purchase");
                        if (purchaseListener != null)
                            purchaseListener.onPurchaseFail("", BillingResponseCode.ERROR);
                    }
                }
            }

            // Each call with a non-null list counts toward the pending limit while the flag is
            // set. For example, counter 0 becomes 1, 2 and then 3 over three calls, and the third
            // call clears the flag and stops the alarm. A restore makes two of these calls, one
            // per product type.
            if (SettingsManager.getInstance().getAppSettings().getPendingSKU()) {
                int counter = SettingsManager.getInstance().getAppSettings().getPendingCounter();
                counter++;
                SettingsManager.getInstance().getAppSettings().setPendingCounter(counter);
                if (SettingsManager.getInstance().getAppSettings().getPendingCounter() == 3) {
                    SettingsManager.getInstance().getAppSettings().setPendingSKU(false);
                    OrderReceiptUtils.stopAlarmService_PendingOrderReceipt();
                }
            }
        } else {
            Log.log(Log.DEBUG, TAG, "processPurchases: with no purchases");
        }
    }

    /**
     * Acknowledgement and consumption both end in completePurchase when the result is OK or
     * ITEM_ALREADY_OWNED; any other result leaves the pending receipt in place.
     */
    public void acknowledgePurchase(String purchaseToken) {
        executeTask(() -> {
            if (!billingClient.isReady()) {
                return;
            }

            Log.log(Log.DEBUG, TAG, "acknowledgePurchase token:" + purchaseToken);

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.log(Log.DEBUG, TAG, "acknowledgePurchase: " + responseCode + " " + debugMessage);
                switch (responseCode) {
                    case BillingResponseCode.OK:
                    case BillingResponseCode.ITEM_ALREADY_OWNED:
                        completePurchase(purchaseToken);
                        break;
                }
            });
        });
    }

    /**
     * Same flow as acknowledgePurchase, but it consumes the purchase, so a one-time product can be
     * bought again.
     */
    public void consumeProduct(String purchaseToken) {
        executeTask(() -> {
            if (!billingClient.isReady()) {
                return;
            }

            Log.log(Log.DEBUG, TAG, "comsumeProduct token: " + purchaseToken);

            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchaseToken);
            ConsumeParams consumeParams = builder.build();
            billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.log(Log.DEBUG, TAG, "consumeProduct: " + responseCode + " " + debugMessage);
                switch (responseCode) {
                    case BillingResponseCode.OK:
                    case BillingResponseCode.ITEM_ALREADY_OWNED:
                        completePurchase(purchaseToken);
                        break;

                }
            });
        });
    }

    /**
     * Reached only from the OK or ITEM_ALREADY_OWNED branches of acknowledgePurchase and
     * consumeProduct.
     */
    private void completePurchase(String purchaseToken) {
        // Delete Pending receipt
        OrderReceiptUtils.removePendingSaveOrderReceipt(purchaseToken);
    }
}
