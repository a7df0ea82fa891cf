/*
 * Uploads a Google Play purchase receipt to the server through the AsyncTask framework, then acts
 * on the result on the UI thread. On no response or FAILED status, it notifies the listener and
 * starts a retry alarm. On any other status, it notifies the listener and then consumes or
 * acknowledges the purchase through the app's billing client. The two-argument constructor also
 * records the purchase as pending in the app settings. doInBackground stores the response in a
 * field that onPostExecute reads.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Responses.SaveOrderReceiptResponse;
import com.welvanex.android.common.SaveOrderReceiptAndPurchase;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.controller.onPurchaseListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.OrderReceiptUtils;

import java.lang.ref.WeakReference;

public class SaveOrderReceiptAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "SaveOrderReceiptAsyncTask";
    private final SaveOrderReceiptAndPurchase receipt;
    /**
     * Null until the server answers; stays null when the data service is unavailable or the call
     * throws.
     */
    private SaveOrderReceiptResponse response = null;
    /**
     * A weak reference, so the task holds no strong reference to the listener. It is null with the
     * one-argument constructor, so each callback checks both the reference and its target.
     */
    WeakReference<onPurchaseListener> purchaseListener;


    public SaveOrderReceiptAsyncTask(SaveOrderReceiptAndPurchase purchase){
        this.receipt = purchase;
    }

    public SaveOrderReceiptAsyncTask(SaveOrderReceiptAndPurchase purchase, onPurchaseListener listener)
    {
        this.receipt = purchase;
        this.purchaseListener = new WeakReference<>(listener);
        
        // The purchase is stored as pending when the task is built, before any network call is
        // made.
        SettingsManager.getInstance().getAppSettings().addPendingPurchase(purchase);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())){
                response = NetworkUtils.saveOrderReceipt(receipt.getRequest());
            }
        } catch (Exception e) {
            Log.logError(TAG, TAG + " err = " + e.getMessage(), e);
        }

        // Always true; onPostExecute uses the response field, not this value.
        return true;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        Log.log(Log.DEBUG, TAG, "onPostExecute");
        // Null (no data service or an exception) and FAILED are handled the same way: the listener
        // gets an empty message and OrderReceiptUtils starts the retry alarm. The purchase is not
        // consumed or acknowledged in this branch.
        if(response == null || response.getStatus() == com.welvanex.android.constant.enums.Status.FAILED.getValue())
        {
            Log.log(Log.DEBUG, TAG, "response is null");
            if(purchaseListener != null && purchaseListener.get() != null)
            {
                purchaseListener.get().onSaveOrderReceiptFailed("");
            }
            OrderReceiptUtils.startAlarmService_SaveOrderReceipt();
        }
        else
        {
            Log.log(Log.DEBUG, TAG, "got response from server");
            // ERROR means the server answered but declined. The listener gets the message text, or
            // "" when it is null or empty, and the purchase is still consumed or acknowledged
            // below.
            if(response.getStatus() == com.welvanex.android.constant.enums.Status.ERROR.getValue())
            {
                String strMessage = response.getMessageText();
                Log.log(Log.DEBUG, TAG, "response message: "+ strMessage);
                if(purchaseListener != null && purchaseListener.get() != null)
                {
                    purchaseListener.get().onSaveOrderReceiptFailed(strMessage!=null&&!TextUtils.isEmpty(strMessage)?strMessage:"");
                }
            }
            else
            {
                Log.log(Log.DEBUG, TAG, "response success");
                if(purchaseListener != null && purchaseListener.get() != null)
                    purchaseListener.get().onSaveOrderReceiptSuccess();
            }

            //consume or acknowledge purchase
            //acknowledge the purchase if it's a subscription; otherwise, consume the purchase.
            if (receipt.getProductType().equalsIgnoreCase(BillingClient.ProductType.INAPP))
            {
                // INAPP products are consumed, which lets them be bought again. Every other
                // product type is acknowledged instead, as Play Billing requires for
                // subscriptions.
                Log.log(Log.DEBUG, TAG, "onPostExecute calling inapp product consumption");
                ((WelvaNex)WelvaNex.getAppContext()).getBillingClientLifecycle().consumeProduct(receipt.getPurchaseToken());
            }
            else {
                Log.log(Log.DEBUG, TAG, "onPostExecute calling subscription acknowledgement");
                ((WelvaNex)WelvaNex.getAppContext()).getBillingClientLifecycle().acknowledgePurchase(receipt.getPurchaseToken());
            }

        }
    }
}
