package com.welvanex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.sip.service.SipService;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;
import com.welvanex.android.util.SipUtils;
import com.welvanex.stubserver.StubServer;

import org.pjsip.pjsua2.Network;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Host for the calling tests. Android binds the app's own SipService when the app asks for it
 * (Robolectric's real service binding), the clock of the Android classes follows the wall clock,
 * the user has granted the microphone, and each test starts as a fresh process would: the
 * process-wide state of the SIP classes that a test leaves behind is dropped.
 */
final class CallingHost {
    static final String USER = "14155550177";
    static final String PASSWORD = "secret1";

    private CallingHost() {
    }

    /** A new process: no SIP stack, no bound service, no cached settings. */
    static void freshProcess() throws Exception {
        if (SipService.sipServiceHelper != null) {
            Method stop = SipServiceHelper.class.getDeclaredMethod("sipStop", boolean.class);
            stop.setAccessible(true);
            stop.invoke(SipService.sipServiceHelper, true);
        }
        set(SipService.class, "sipServiceHelper", null);
        for (String name : new String[]{"service", "endpoint", "userAgentReceiver", "sipAccount",
                "successSIPConfig", "currentSIPConfig"}) {
            set(SipServiceHelper.class, name, null);
        }
        set(SipServiceHelper.class, "accountRegStarted", false);
        set(SipServiceHelper.class, "isRingBackOn", false);
        set(SipUtils.class, "service", null);
        set(SipUtils.class, "lastcall", 0L);
        set(SipUtils.class, "laststate", -1);
        set(SipUtils.class, "mHandler", null);
        set(SipUtils.class, "callInProgressDialog", false);
        set(Class.forName("com.welvanex.android.presentation.FragmentKeypad"), "dialNo", "");
        set(Class.forName("com.welvanex.android.presentation.FragmentKeypad"), "tmpDialNo", "");
        set(Class.forName("com.welvanex.android.presentation.FragmentKeypad"), "tmpRecordCall", false);
        set(Class.forName("com.welvanex.android.presentation.FragmentKeypad"), "rotationRetain", false);
        set(SettingsManager.class, "welvanexSettings", null);
        set(SettingsManager.class, "appSettings", null);
        set(Class.forName("com.welvanex.android.util.NetworkChangeManager"), "instance", null);
        set(Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager"), "mInstance", null);
    }

    /**
     * The device's part: the stand-in network starts quiet, services bind as Android binds them,
     * the app runs in its own default process, the Android clock reads the wall clock (the SIP
     * service's classes read time through it), and the microphone, Bluetooth and phone
     * permissions are granted. With -Dcalling.log the app's log is printed.
     */
    static void device() {
        Network.reset();
        System.setProperty("robolectric.bindRealServices", "true");
        if (System.getProperty("calling.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CALL_PHONE);
    }

    static void tearDown() throws Exception {
        freshProcess();
        Network.reset();
        System.clearProperty("robolectric.bindRealServices");
        StubServer.stop();
    }

    /**
     * The app's process ends (its SIP service goes with it) and starts again, as Android starts
     * it: the Application's onCreate, with what the app stored kept. Call it when the app is
     * quiet (no registration under way).
     */
    static void restartProcess() throws Exception {
        Method unbind = SipUtils.class.getDeclaredMethod("UnbindSipService");
        unbind.setAccessible(true);
        unbind.invoke(null);
        ShadowLooper.idleMainLooper();
        Field thread = SipService.class.getDeclaredField("executorThread");
        thread.setAccessible(true);
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        new android.os.Handler(((android.os.HandlerThread) thread.get(null)).getLooper()).post(drained::countDown);
        drained.await();
        ShadowLooper.idleMainLooper();
        freshProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Signs in through enrolment (which starts SIP), waits for the registration, and starts the app. */
    static Activity signedInAndRegistered(String accountJson) throws Exception {
        AppHost.signIn(USER, PASSWORD, accountJson);
        AppHost.waitFor(() -> registeredWith() != null);
        return AppHost.launch();
    }

    /** The SIP server the app has registered with (as the app keeps it), or null. */
    static String registeredWith() {
        com.welvanex.android.iplumcore.sip.api.SIPConfiguration config =
                SettingsManager.getInstance().getAppSettings().getSuccessSipConfig();
        return config != null && SipUtils.isAccountRegistered() ? config.getSipIPAddress() : null;
    }

    /** Lets more than the call screens' launch interval pass on the Android clock. */
    static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        ShadowLooper.idleMainLooper();
    }

    /** Opens a tab through the app's menu. */
    static void tab(Activity main, int tabId) {
        click(main, R.id.btnMenu);
        click(main, tabId);
    }

    /** Opens the keypad and presses these digits on it. */
    static void dial(Activity main, String digits) {
        tab(main, R.id.tabKeypad);
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine};
        for (char digit : digits.toCharArray()) {
            click(main, keys[digit - '0']);
        }
    }

    /** The dialog of the dialog fragment the activity shows under this tag, once it shows. */
    static android.app.Dialog dialog(Activity activity, String tag) {
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        AppHost.waitFor(() -> fragments.findFragmentByTag(tag) != null
                && ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag(tag)).getDialog() != null
                && ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag(tag)).getDialog().isShowing());
        return ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of the alert the activity shows under this tag. */
    static void dialogButton(Activity activity, String tag, int which) {
        ((android.app.AlertDialog) dialog(activity, tag)).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity the app asked Android to start last (from any context), started. */
    static Activity nextStarted() {
        ShadowLooper.idleMainLooper();
        android.content.Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return AppHost.start(next);
    }

    /** The alarm the app has set whose intent has this action or names this class, or null. */
    static android.app.PendingIntent alarm(String actionOrClass) {
        android.app.AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            android.content.Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (actionOrClass.equals(intent.getAction())
                    || (intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName()))) {
                return alarm.operation;
            }
        }
        return null;
    }

    /** The notification the app shows under this id, or null. */
    static android.app.Notification notification(int id) {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class);
        return Shadows.shadowOf(manager).getNotification(id);
    }

    /** The call log as the app keeps it: "number type" per call, oldest first. */
    static java.util.List<String> callLog() {
        java.util.List<String> rows = new java.util.ArrayList<>();
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                com.welvanex.android.model.DBUtils.CALLLOG_URI, null, null, null, "date")) {
            while (c != null && c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndexOrThrow("number")) + " " + c.getInt(c.getColumnIndexOrThrow("type")));
            }
        }
        return rows;
    }

    /** The row of the list that shows this text, or null. */
    static View row(Activity activity, int listId, String text) {
        android.view.ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A server event delivered to the app as the SIP MESSAGE that carries it. */
    static void serverEvent(String json) {
        Network.incomingMessage("<sip:opensips@localhost>", json);
    }

    /** How many times the app has called this endpoint of the web service (e.g. "device/PingServer"). */
    static int served(String endpoint) {
        int count = 0;
        for (String call : StubServer.calls()) {
            if (call.equals(endpoint)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The device's default network now has this address (one of this machine's own): the app's
     * network callbacks hear of it, and the debounce the app waits out passes.
     */
    static void networkAddress(java.net.InetAddress address) {
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.Network network = connectivity.getActiveNetwork();
        android.net.LinkProperties properties = new android.net.LinkProperties();
        properties.addLinkAddress(new android.net.LinkAddress(address, address.getAddress().length == 4 ? 24 : 64));
        Shadows.shadowOf(connectivity).setLinkProperties(network, properties);
        for (android.net.ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
            if (callback.getClass().getName().startsWith("com.welvanex.")) {
                callback.onAvailable(network);
            }
        }
        later();
    }

    /** This machine's own addresses, loopback aside. */
    static java.util.List<java.net.InetAddress> machineAddresses() throws Exception {
        java.util.List<java.net.InetAddress> out = new java.util.ArrayList<>();
        for (java.net.NetworkInterface face : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            for (java.net.InetAddress address : java.util.Collections.list(face.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    out.add(address);
                }
            }
        }
        return out;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
