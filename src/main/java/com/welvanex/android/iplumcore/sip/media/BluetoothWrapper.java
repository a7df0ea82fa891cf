package com.welvanex.android.iplumcore.sip.media;

import android.content.Context;

/**
 * Bluetooth SCO routing for calls. BluetoothUtils is the implementation; getInstance hands out the
 * one instance, bound to the application context.
 */
public abstract class BluetoothWrapper {

    /**
     * Told of Bluetooth changes: the SCO audio state (AudioManager.SCO_AUDIO_STATE_*) or 1 and 0
     * when a device connects or disconnects.
     */
    public interface BluetoothChangeListener {
        void onBluetoothStateChanged(int status);
    }

    private static BluetoothWrapper instance;

    protected Context context;
    /**
     * True while the receivers are registered.
     */
    protected boolean state = false;
    protected BluetoothChangeListener btChangesListener;

    public static synchronized BluetoothWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        instance.setContext(context.getApplicationContext());
        return instance;
    }

    protected BluetoothWrapper() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBluetoothChangeListener(BluetoothChangeListener listener) {
        btChangesListener = listener;
    }

    public abstract boolean canBluetooth();

    public abstract void setBluetoothOn(boolean on);

    public abstract boolean isBluetoothOn();

    public abstract boolean isBTHeadsetConnected();

    public abstract void register();

    public abstract void unregister();
}
