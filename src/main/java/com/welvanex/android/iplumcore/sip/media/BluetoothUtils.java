/*
 * Implements the Bluetooth wrapper over Android's AudioManager and BluetoothAdapter. It reports
 * whether a Bluetooth audio device can carry call audio, turns SCO audio on and off, and listens
 * for SCO and device-connect broadcasts. setContext runs first, since it creates the attributed
 * context, the audio manager and the adapter that the other methods read; register installs the
 * broadcast receivers and unregister removes them. The SCO receiver keeps isBluetoothConnected in
 * step with the link and reapplies targetBt, the last value requested through setBluetoothOn. Both
 * receivers report changes to the listener held by the base class.
 */
package com.welvanex.android.iplumcore.sip.media;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.util.PermissionUtils;

import java.util.Set;

public class BluetoothUtils extends BluetoothWrapper {

    public static final String TAG = "BluetoothUtils";
    private static final String ATTRIBUTION_TAG_AUDIO = "audio";
    /**
     * True between a SCO CONNECTED and a DISCONNECTED broadcast; only the SCO receiver sets it,
     * and isBluetoothOn returns it.
     */
    private boolean isBluetoothConnected = false;
    /**
     * On Android 11 and later this context carries the audio attribution tag; earlier it is the
     * plain context.
     */
    private Context attributedContext;
    private AudioManager audioManager;
    protected BluetoothAdapter bluetoothAdapter;
    /**
     * Last state passed to setBluetoothOn; the SCO receiver applies it through setBluetoothScoOn
     * on each state broadcast.
     */
    private boolean targetBt = false;

    private BroadcastReceiver mediaStateReceiver, bluetoothDeviceReceiver;

    @Override
    public void setContext(Context context) {
        super.setContext(context);

        if (this.context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                attributedContext = this.context.createAttributionContext(ATTRIBUTION_TAG_AUDIO);
            } else {
                attributedContext = this.context;
            }

            audioManager = (AudioManager) attributedContext.getSystemService(Context.AUDIO_SERVICE);

            // The adapter is fetched once; if that fails it stays null, and canBluetooth and
            // isBTHeadsetConnected then return false.
            if (bluetoothAdapter == null) {
                try {
                    bluetoothAdapter = attributedContext.getSystemService(BluetoothManager.class).getAdapter();
                } catch (RuntimeException e) {
                    Log.logError(TAG, "Cannot get default bluetooth adapter " +e.getMessage(), e);
                }
            }
        }

    }

    @Override
    public void register() {
        // state comes from the base class and marks the receivers as registered, so a repeated
        // call does not register them twice.
        if (!state) {
            Log.log(Log.DEBUG, TAG, "Register BT media receiver");

            // On Android 12 and later the receivers are installed only when BLUETOOTH_CONNECT is
            // granted; otherwise state stays false and a later call tries again.
            if (context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT))) {
                setBTListeners();
                state = true;
            }
        }
    }

    private void setBTListeners() {
        mediaStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.log(Log.DEBUG, TAG, ">>> BT SCO state changed !!! ");

                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                    // A missing extra reads as -1, which is neither CONNECTED nor DISCONNECTED, so
                    // the flag keeps its value while the listener still gets -1.
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    Log.log(Log.DEBUG, TAG, "BT SCO state changed : " + state + " target is " + targetBt);
                    // Reasserts the requested routing on every SCO state change, including
                    // intermediate ones, so the value from setBluetoothOn holds once the link
                    // comes up.
                    audioManager.setBluetoothScoOn(targetBt);
                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                        Log.log(Log.DEBUG, TAG, "BT SCO state changed : SCO_AUDIO_STATE_CONNECTED target is " + targetBt);
                        isBluetoothConnected = true;
                    } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        Log.log(Log.DEBUG, TAG, "BT SCO state changed : SCO_AUDIO_STATE_DISCONNECTED target is " + targetBt);
                        isBluetoothConnected = false;
                    }

                    // The listener receives the raw SCO state constant.
                    if (btChangesListener != null) {
                        btChangesListener.onBluetoothStateChanged(state);
                    }
                }

            }
        };
        bluetoothDeviceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // 1 for an ACL connect and 0 for an ACL disconnect; the filters below deliver only
                // these two actions.
                int connect = 0;
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    connect = 1;
                    Log.log(Log.DEBUG, TAG, "BT device connected");
                }

                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    connect = 0;
                    Log.log(Log.DEBUG, TAG, "BT device disconnected");
                }

                if (btChangesListener != null) {
                    btChangesListener.onBluetoothStateChanged(connect);
                }

            }
        };
        if (context != null) {
            context.registerReceiver(mediaStateReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            // The same receiver object is registered once per ACL action; a single
            // unregisterReceiver call for it removes both registrations.
            context.registerReceiver(bluetoothDeviceReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
            context.registerReceiver(bluetoothDeviceReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        }
    }

    @Override
    public void unregister() {
        try {
            // Only acts when register succeeded; an IllegalArgumentException from unregistering is
            // logged as a warning, and other exceptions as errors.
            if (state) {
                Log.log(Log.DEBUG, TAG, "Unregister BT media receiver");
                if (context != null) {
                    if (mediaStateReceiver != null)
                        context.unregisterReceiver(mediaStateReceiver);
                    if (bluetoothDeviceReceiver != null)
                        context.unregisterReceiver(bluetoothDeviceReceiver);
                }
                state = false;
            }
        } catch (IllegalArgumentException e) {
            Log.log(Log.WARN, TAG, "Failed to unregister media state receiver" + e.getMessage());
        } catch (Exception e) {
            Log.logError(TAG, "Failed to unregister media state receiver" + e.getMessage(), e);
        }
    }


    @Override
    public boolean canBluetooth() {
        if (bluetoothAdapter == null) {
            return false;
        }

        boolean hasConnectedDevice = false;
        if (context != null && bluetoothAdapter.isEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT))) { // No permission to check BT connexion on S+
            // Bonded means paired, not necessarily connected. A device counts if its class offers
            // RENDER service or is a wearable headset, car audio or hands-free unit. Example: a
            // paired car kit of class AUDIO_VIDEO_CAR_AUDIO sets the flag and ends the loop.
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            if (bondedDevices != null) {
                for (BluetoothDevice device : bondedDevices) {
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    if (bluetoothClass != null) {
                        int deviceClass = bluetoothClass.getDeviceClass();

                        Log.log(Log.DEBUG, TAG, "bluetoothClass.getDeviceClass() = " + bluetoothClass.getDeviceClass());
                        Log.log(Log.DEBUG, TAG, "bluetoothClass.hasService(Service.RENDER) = " + bluetoothClass.hasService(BluetoothClass.Service.RENDER));

                        if (bluetoothClass.hasService(BluetoothClass.Service.RENDER) || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) {
                            hasConnectedDevice = true;
                            break;
                        }
                    }
                }
            }
        }

        Log.log(Log.DEBUG, TAG, "hasConnectedDevice = " + hasConnectedDevice);

        boolean availableOffCall = false;
        try {
            // Gets the audio manager again if setContext left it null while the attributed context
            // exists.
            if (audioManager == null && attributedContext != null) {
                audioManager = (AudioManager) attributedContext.getSystemService(Context.AUDIO_SERVICE);
            }

            if (audioManager != null && context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT))) { // No permission to check BT connexion on S+

                Log.log(Log.DEBUG, TAG, "audioManager.isBluetoothScoAvailableOffCall() = " + audioManager.isBluetoothScoAvailableOffCall());

                if (hasConnectedDevice && audioManager.isBluetoothScoAvailableOffCall()) {
                    availableOffCall = true;
                }
            }
            Log.log(Log.DEBUG, TAG, "canBluetooth ? " + availableOffCall);
            return availableOffCall;
        } catch (Exception e) {
            Log.log(Log.ERROR, TAG, e.getMessage());
        }
        return availableOffCall;
    }

    @Override
    public void setBluetoothOn(boolean on) {
        try {
            if (audioManager == null && attributedContext != null) {
                audioManager = (AudioManager) attributedContext.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                Log.log(Log.DEBUG, TAG, "Ask for " + on + " vs " + audioManager.isBluetoothScoOn());
                targetBt = on;

                if (on != isBluetoothConnected) {
                    if (on) {
                        Log.log(Log.DEBUG, TAG, "BT SCO on >>>");
                        // This only requests the link; when CONNECTED arrives, the SCO receiver
                        // sets isBluetoothConnected and applies targetBt.
                        audioManager.startBluetoothSco();
                    } else {
                        Log.log(Log.DEBUG, TAG, "BT SCO off >>>");
                        // Routing is switched off before SCO is stopped.
                        audioManager.setBluetoothScoOn(false);
                        audioManager.stopBluetoothSco();
                    }
                } else if (on != audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(on);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "Failed to setBluetoothOn " + on + " message : " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isBluetoothOn() {
        return isBluetoothConnected;
    }

    @Override
    public boolean isBTHeadsetConnected() {
        // Counts CONNECTED or CONNECTING on the headset profile. Without a context or adapter, or
        // on Android 12 and later without BLUETOOTH_CONNECT, it returns false.
        if (context != null && bluetoothAdapter != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT))) {
            Log.log(Log.INFO, TAG, "isBTHeadsetConnected status = " + bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET));
            return bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED || bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTING;
        }
        return false;
    }

}
