/*
 * Watches the device's default network through ConnectivityManager and turns its bursts of
 * callbacks into single delayed checks run on the main thread. Availability, internet-capable
 * capability changes and changed link addresses lead to handleNetworkAvailable. That method
 * re-arms one pending check, which notifies listeners and asks SipUtils to handle the change when
 * the stored address moves from one non-empty value to another. Loss callbacks re-arm a separate
 * pending check: if DeviceUtils still reports no data service when it runs, it clears the stored
 * address, notifies listeners and broadcasts a no-connectivity intent during an ongoing call. Each
 * kind of event cancels the other's pending check, and shorter delays apply while a call is
 * ongoing or incoming.
 */
package com.welvanex.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChangeManager {

    private static final String TAG = "NetworkChangeManager";
    /**
     * Delay from the last availability-type callback to the address check: 2000 ms normally, 500
     * ms during a call, so a burst of callbacks yields one check.
     */
    private static final long NETWORK_CHANGE_DEBOUNCE_MS = 2000;
    private static final long NETWORK_CHANGE_DEBOUNCE_IN_CALL_MS = 500;
    /**
     * Delay before a loss is acted on: 4000 ms normally, 2000 ms in a call. An availability
     * callback handled inside this window cancels the loss.
     */
    private static final long NETWORK_LOST_DELAY_MS = 4000;
    private static final long NETWORK_LOST_DELAY_IN_CALL_MS = 2000;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static NetworkChangeManager instance;
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler;

    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * At most one loss check is pending. Each new request removes the previous one from
     * mainHandler first, and the runnable nulls this field when it runs.
     */
    private Runnable pendingNetworkLostRunnable;

    /**
     * Address last accepted by the debounced check. The empty string means none is known, which
     * makes the next non-empty address count as a first address rather than as a change.
     */
    private String lastKnownIpAddress = "";

    /**
     * Set only after registration succeeds and cleared on stop, so repeated startListening calls
     * do not register a second callback.
     */
    private final AtomicBoolean isRegistered = new AtomicBoolean(false);

    /**
     * Notified in insertion order; addNetworkStateListener refuses null and entries that are
     * already present.
     */
    private final List<NetworkStateListener> listeners = new ArrayList<>();
    /**
     * At most one availability check is pending, under the same cancel-then-post rule as
     * pendingNetworkLostRunnable.
     */
    private Runnable pendingNetworkChangeRunnable;

    public interface NetworkStateListener {
        void onNetworkAvailable();
        void onNetworkLost();
    }

    /**
     * Only the application context is kept for later DeviceUtils calls. connectivityManager can
     * come back null, which startListening checks before registering.
     */
    private NetworkChangeManager(Context context) {
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, so concurrent first calls create a single instance. The context is used only
     * on the first call; later calls ignore it.
     */
    public static synchronized NetworkChangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkChangeManager(context);
        }
        return instance;
    }

    public void startListening() {
        if (isRegistered.get()) {
            Log.log(Log.DEBUG, TAG, "Already listening for network changes");
            return;
        }

        if (connectivityManager == null) {
            Log.log(Log.ERROR, TAG, "ConnectivityManager not available");
            return;
        }

        try {
            registerNetworkCallback();
            isRegistered.set(true);
            Log.log(Log.INFO, TAG, "Started listening for network changes");

            // Seeding the stored address here means the onAvailable that follows registration for
            // the existing default network finds the same address after the debounce. That check
            // takes the unchanged branch, so no SIP change is triggered at start.
            updateCurrentIpAddress();

        } catch (Exception e) {
            // If registration throws, isRegistered stays false and no address is seeded, so a
            // later startListening call can try again.
            Log.logError(TAG, "Failed to register network callback", e);
        }
    }

    public void stopListening() {
        if (!isRegistered.get()) {
            return;
        }

        try {
            // Pending checks are removed before unregistering, so no delayed availability or loss
            // handling runs after listening stops. lastKnownIpAddress is kept as it is.
            cancelPendingRunnables();

            if (networkCallback != null && connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }

            isRegistered.set(false);
            Log.log(Log.INFO, TAG, "Stopped listening for network changes");

        } catch (Exception e) {
            Log.logError(TAG, "Failed to unregister network callback", e);
        }
    }

    private void registerNetworkCallback() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Log.log(Log.DEBUG, TAG, "Network available: " + network);
                handleNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                Log.log(Log.DEBUG, TAG, "Network lost: " + network);
                handleNetworkLost();
            }

            @Override
            public void onCapabilitiesChanged(Network network,
                                              NetworkCapabilities capabilities) {
                Log.log(Log.DEBUG, TAG, "Network capabilities changed");
                // Only capability changes that report internet capability re-arm the check; other
                // changes are just logged.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    handleNetworkAvailable();
                }
            }

            @Override
            public void onLinkPropertiesChanged(Network network,
                                               LinkProperties linkProperties) {
                Log.log(Log.DEBUG, TAG, "Link properties changed");
                // The check reads the active network through getCurrentIpAddress, not the Network
                // passed to this callback.
                checkIpAddressChange(linkProperties);
            }
        };

        // Only the default network is tracked, so a switch of default network arrives here as
        // onAvailable for the new network. Callbacks arrive on the main thread, where the pending
        // checks are posted and run.
        connectivityManager.registerDefaultNetworkCallback(networkCallback, mainHandler);
    }

    /**
     * Alternative registration that follows every network with internet capability rather than
     * only the default one, and handles just onAvailable and onLost. It passes no Handler, so its
     * callbacks are not delivered through mainHandler.
     */
    @SuppressWarnings("deprecation")
    private void registerNetworkCallbackLegacy() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Log.log(Log.DEBUG, TAG, "Network available (legacy): " + network);
                handleNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                Log.log(Log.DEBUG, TAG, "Network lost (legacy): " + network);
                handleNetworkLost();
            }
        };

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    private void handleNetworkAvailable() {
        // With the application disabled in settings nothing is cancelled or posted, so a loss
        // check that is already pending still runs.
        if (!SettingsManager.getInstance().IsApplicationEnabled()) {
            return;
        }

        // An availability event inside the loss delay cancels the loss. A drop followed by
        // recovery within 4000 ms (2000 ms in a call) therefore never tells listeners about a
        // loss.
        if (pendingNetworkLostRunnable != null) {
            mainHandler.removeCallbacks(pendingNetworkLostRunnable);
            pendingNetworkLostRunnable = null;
            Log.log(Log.DEBUG, TAG, "Cancelled network lost action - network recovered");
        }

        if (pendingNetworkChangeRunnable != null) {
            // Removing the previous check restarts the delay. With no call, callbacks at 0, 800
            // and 1500 ms give one check at 3500 ms.
            mainHandler.removeCallbacks(pendingNetworkChangeRunnable);
        }

        boolean isCallInProgress = isCallInProgress();
        long debounceDelay;
        
        if (isCallInProgress) {
            debounceDelay = NETWORK_CHANGE_DEBOUNCE_IN_CALL_MS;
            Log.log(Log.INFO, TAG, "Call in progress - using fast network change handling (" + debounceDelay + "ms)");
        } else {
            debounceDelay = NETWORK_CHANGE_DEBOUNCE_MS;
        }

        pendingNetworkChangeRunnable = () -> {
            pendingNetworkChangeRunnable = null;

            String currentIp = getCurrentIpAddress();
            final boolean isFirstIp = lastKnownIpAddress.isEmpty() && !currentIp.isEmpty();
            boolean changed = !currentIp.equals(lastKnownIpAddress) && !currentIp.isEmpty() && !lastKnownIpAddress.isEmpty();

            Log.log(Log.INFO, TAG, "Network check. Old IP: " + lastKnownIpAddress + ", New IP: " + currentIp + ", FirstIP: " + isFirstIp + ", Changed: " + changed);

            // Listeners are notified on every check, including when the address is unchanged or
            // empty. The notification is posted, so it runs after this runnable returns.
            notifyNetworkAvailable();

            // A first address is only saved; SipUtils is called only for a change between two
            // non-empty addresses.
            if (isFirstIp) {
                lastKnownIpAddress = currentIp;
                Log.log(Log.INFO, TAG, "First IP address saved: " + currentIp);
            } else if (changed) {
                lastKnownIpAddress = currentIp;
                Log.log(Log.INFO, TAG, "IP changed, triggering SIP handleNetworkChange");
                SipUtils.handleNetworkChange();
            } else {
                Log.log(Log.DEBUG, TAG, "IP unchanged, skipping SIP notification");
            }
        };

        mainHandler.postDelayed(pendingNetworkChangeRunnable, debounceDelay);
    }

    private void handleNetworkLost() {
        if (!SettingsManager.getInstance().IsApplicationEnabled()) {
            return;
        }

        // A loss discards any pending availability check, so no listener notice or SIP change
        // follows for an address read before the loss.
        if (pendingNetworkChangeRunnable != null) {
            mainHandler.removeCallbacks(pendingNetworkChangeRunnable);
            pendingNetworkChangeRunnable = null;
        }

        if (pendingNetworkLostRunnable != null) {
            mainHandler.removeCallbacks(pendingNetworkLostRunnable);
        }

        boolean isCallInProgress = isCallInProgress();
        long delayMs;
        
        if (isCallInProgress) {
            delayMs = NETWORK_LOST_DELAY_IN_CALL_MS;
            Log.log(Log.INFO, TAG, "Call in progress - using fast network lost detection (" + delayMs + "ms)");
        } else {
            delayMs = NETWORK_LOST_DELAY_MS;
        }

        pendingNetworkLostRunnable = () -> {
            pendingNetworkLostRunnable = null;

            // Connectivity is read again only when the delay ends. If data service is back by
            // then, nothing is reported and the stored address is kept.
            if (!DeviceUtils.IsDataSvcAvailable(context)) {
                Log.log(Log.INFO, TAG, "Network truly lost - no connectivity");
                // Clearing the address makes the next successful check take the first-address
                // branch, which saves the new address without calling SipUtils.
                lastKnownIpAddress = "";
                notifyNetworkLost();
                handleNoConnectivity();
                return;
            }

            Log.log(Log.DEBUG, TAG, "Network recovered during delay period");
        };

        mainHandler.postDelayed(pendingNetworkLostRunnable, delayMs);
    }

    /**
     * Any exception from settings counts as no call, which selects the longer delays.
     */
    private boolean isCallInProgress() {
        try {
            return SettingsManager.getInstance().getAppSettings().isOngoingCurrentCall() ||
                   SettingsManager.getInstance().getAppSettings().isIncomingCurrentCall();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks at addresses that are neither loopback nor link-local, of either family, and re-arms
     * the availability check when one differs from the stored one and the address the check would
     * read differs too. The stored address is
     * updated only by the debounced check, which uses getCurrentIpAddress.
     */
    private void checkIpAddressChange(LinkProperties linkProperties) {
        // An address that differs from the stored one and differs from what getCurrentIpAddress
        // reads re-arms the check once, then the loop stops.
        if (linkProperties == null) return;

        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress addr = linkAddress.getAddress();
            
            if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                String currentIp = addr.getHostAddress();
                
                if (currentIp != null && !currentIp.equals(lastKnownIpAddress)
                        && !getCurrentIpAddress().equals(lastKnownIpAddress)) {
                    Log.log(Log.INFO, TAG, "IP changed detected from LinkProperties: " + 
                            lastKnownIpAddress + " -> " + currentIp);
                    
                    handleNetworkAvailable();
                    return;
                }
            }
        }
    }

    /**
     * Broadcasts only when a call is ongoing and its id is not -1; an incoming call alone does not
     * trigger it. setPackage limits delivery to receivers in this app's package.
     */
    private void handleNoConnectivity() {
        boolean isOngoingCall = SettingsManager.getInstance().getAppSettings().isOngoingCurrentCall();
        int ongoingCallId = SettingsManager.getInstance().getAppSettings().getOngoingCurrentCallId();

        if (isOngoingCall && ongoingCallId != -1) {
            Log.log(Log.INFO, TAG, "No connectivity with ongoing call - broadcasting");

            Intent intent = new Intent("com.welvanex.android.service.ACTION_NO_CONNECTIVITY");
            intent.setPackage(WelvaNex.getAppContext().getPackageName());
            WelvaNex.getAppContext().sendBroadcast(intent);
        }
    }

    private String getCurrentIpAddress() {
        try {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return "";
            }

            LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);
            if (linkProperties == null) {
                return "";
            }

            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
            for (LinkAddress linkAddress : linkAddresses) {
                InetAddress addr = linkAddress.getAddress();
                
                if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                    String hostAddress = addr.getHostAddress();
                    if (hostAddress != null && hostAddress.contains(".")) {
                        return hostAddress;
                    }
                }
            }

            for (LinkAddress linkAddress : linkAddresses) {
                InetAddress addr = linkAddress.getAddress();
                if (!addr.isLoopbackAddress()) {
                    return addr.getHostAddress();
                }
            }

        } catch (Exception e) {
            Log.logError(TAG, "Failed to get current IP address", e);
        }

        return "";
    }

    private void updateCurrentIpAddress() {
        // Called only from startListening; it sets the baseline directly, without debouncing or
        // notifying listeners.
        lastKnownIpAddress = getCurrentIpAddress();
        Log.log(Log.INFO, TAG, "Initial IP address: " + lastKnownIpAddress);
    }

    private void cancelPendingRunnables() {
        if (pendingNetworkChangeRunnable != null) {
            mainHandler.removeCallbacks(pendingNetworkChangeRunnable);
            pendingNetworkChangeRunnable = null;
        }
        if (pendingNetworkLostRunnable != null) {
            mainHandler.removeCallbacks(pendingNetworkLostRunnable);
            pendingNetworkLostRunnable = null;
        }
    }

    /**
     * Clears the stored address so the debounced check takes the first-address branch: listeners
     * get onNetworkAvailable and the address is saved, but SipUtils is not called. When there is
     * no current address, nothing is cleared or posted.
     */
    public void forceNetworkCheck() {
        Log.log(Log.INFO, TAG, "Force network check requested");
        String currentIp = getCurrentIpAddress();
        if (!currentIp.isEmpty()) {
            lastKnownIpAddress = "";
            handleNetworkAvailable();
        }
    }

    public void addNetworkStateListener(NetworkStateListener listener) {
        // contains compares with equals, so one listener object is registered at most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Log.log(Log.DEBUG, TAG, "Added network state listener: " + listener.getClass().getSimpleName());
        }
    }

    public void removeNetworkStateListener(NetworkStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            Log.log(Log.DEBUG, TAG, "Removed network state listener: " + listener.getClass().getSimpleName());
        }
    }

    private void notifyNetworkAvailable() {
        // Posted rather than run inline. A listener's exception is logged and does not stop the
        // remaining listeners.
        mainHandler.post(() -> {
            for (NetworkStateListener listener : listeners) {
                try {
                    listener.onNetworkAvailable();
                } catch (Exception e) {
                    Log.logError(TAG, "Error notifying listener of network available", e);
                }
            }
        });
    }

    private void notifyNetworkLost() {
        mainHandler.post(() -> {
            for (NetworkStateListener listener : listeners) {
                try {
                    listener.onNetworkLost();
                } catch (Exception e) {
                    Log.logError(TAG, "Error notifying listener of network lost", e);
                }
            }
        });
    }

    /**
     * Returns DeviceUtils' current answer directly, independent of the pending checks and of
     * whether listening has started.
     */
    public boolean isNetworkAvailable() {
        return DeviceUtils.IsDataSvcAvailable(context);
    }
}
