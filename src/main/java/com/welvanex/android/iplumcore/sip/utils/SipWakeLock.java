package com.welvanex.android.iplumcore.sip.utils;

import android.os.PowerManager;

import com.welvanex.android.iplumcore.logger.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the CPU awake while the service has work queued. Each piece of work acquires with itself as
 * the token and releases with the same token; one partial wake lock is held while any token is.
 */
public class SipWakeLock {

    private static final String TAG = "SipWakeLock";

    private final PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private final Set<Object> holders = new HashSet<>();

    public SipWakeLock(PowerManager powerManager) {
        this.powerManager = powerManager;
    }

    public synchronized void acquire(Object token) {
        holders.add(token);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "welvanex:sipWakeLock");
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            // Ten minutes at most, so a token that is never released cannot keep the device awake.
            wakeLock.acquire(10 * 60 * 1000L);
        }
        Log.log(Log.VERBOSE, TAG, "acquire, holders = " + holders.size());
    }

    public synchronized void release(Object token) {
        holders.remove(token);
        if (holders.isEmpty() && wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        Log.log(Log.VERBOSE, TAG, "release, holders = " + holders.size());
    }
}
