/*
 * Receives media-button broadcasts and passes a headset hook press to the UA state receiver set
 * through setService. Only key-down of KEYCODE_HEADSETHOOK is handled. When the receiver reports
 * the press as handled and the broadcast is ordered, the broadcast is aborted so lower-priority
 * receivers do not get it.
 */
package com.welvanex.android.iplumcore.sip.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.UAStateReceiver;

public class HeadsetButtonReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetButtonReceiver";
    /**
     * Static so every instance the system creates sees the receiver set by setService; while it is
     * null, every broadcast is ignored.
     */
    private static UAStateReceiver uaReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.log(Log.DEBUG, TAG, "onReceive");

        if (uaReceiver != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Log.log(Log.DEBUG, TAG, "Key : " + (keyEvent != null ? keyEvent.getKeyCode() : null));

            // Key-up events are ignored, so each press is handled once.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                    if (uaReceiver.handleHeadsetButton() && isOrderedBroadcast()) {
                        abortBroadcast();
                    }
                }
            }
        }
    }

    public static void setService(UAStateReceiver intentReceiveService) {
        uaReceiver = intentReceiveService;
    }
}
