/*
 * Handles an install referrer broadcast: it logs it, prints the intent through UIUtils, then hands
 * the same context and intent to a new Adjust referrer receiver.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.UIUtils;

/**
 ********************************************************************
 * <p>
 * Receiver Class to handle google play store install referrer messages
 * <p>
 ********************************************************************
 */
public class ReceiverInstallReferrer extends BroadcastReceiver {
    public static final String TAG = "ReceiverInstallReferrer";
  private Context context;
  private Intent intent;

  @Override
  public void onReceive (Context context, Intent intent)
  {
    Log.log(Log.DEBUG, TAG ,"New Install");
    UIUtils.printIntentValues(intent);

    // A fresh Adjust receiver is built for each broadcast and called directly, not registered.
    AdjustReferrerReceiver receiver = new AdjustReferrerReceiver();
    receiver.onReceive(context, intent);
  }
}
