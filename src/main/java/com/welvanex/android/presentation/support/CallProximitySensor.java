package com.welvanex.android.presentation.support;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.welvanex.android.iplumcore.logger.Log;

/**
 * Turns the screen off while the phone is held to the ear during a call, through the proximity
 * wake lock, where the device has a proximity sensor.
 */
public class CallProximitySensor {

    private static final String TAG = "CallProximitySensor";

    private PowerManager.WakeLock proximityWakeLock;

    public CallProximitySensor(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "welvanex:proximity");
            proximityWakeLock.setReferenceCounted(false);
        } else {
            Log.log(Log.DEBUG, TAG, "No proximity sensor");
        }
    }

    public synchronized void acquire() {
        if (proximityWakeLock != null && !proximityWakeLock.isHeld()) {
            proximityWakeLock.acquire();
        }
    }

    /**
     * Releases the lock; flags are PowerManager.RELEASE_FLAG_* (0 turns the screen on at once).
     */
    public synchronized void release(int flags) {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release(flags);
        }
    }
}
