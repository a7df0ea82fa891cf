package com.welvanex.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.service.SipService;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.presentation.FragmentKeypad;
import com.welvanex.android.util.NetworkChangeManager;
import com.welvanex.android.util.SipUtils;
import com.welvanex.stubserver.StubServer;

import org.pjsip.pjsua2.Network;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Host for the calling tests: the device's part (see device()), a process that ends and starts
 * again, and reading what the app shows and stores. Each test starts as a fresh process would:
 * the process-wide state that a test leaves in the app's classes is dropped.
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
        set(FragmentKeypad.class, "dialNo", "");
        set(FragmentKeypad.class, "tmpDialNo", "");
        set(FragmentKeypad.class, "tmpRecordCall", false);
        set(FragmentKeypad.class, "rotationRetain", false);
        set(SettingsManager.class, "welvanexSettings", null);
        set(SettingsManager.class, "appSettings", null);
        set(NetworkChangeManager.class, "instance", null);
        set(LocalBroadcastManager.class, "mInstance", null);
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
            ShadowLog.stream = System.out;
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
        CountDownLatch drained = new CountDownLatch(1);
        new Handler(((HandlerThread) thread.get(null)).getLooper()).post(drained::countDown);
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
        SIPConfiguration config = SettingsManager.getInstance().getAppSettings().getSuccessSipConfig();
        return config != null && SipUtils.isAccountRegistered() ? config.getSipIPAddress() : null;
    }

    /** Lets more than the call screens' launch interval pass on the Android clock. */
    static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        AppHost.tap(view);
    }

    /** Opens a tab through the app's menu. */
    static void tab(Activity main, int tabId) {
        click(main, R.id.btnMenu);
        click(main, tabId);
    }

    /** Opens the keypad and presses these digits on it. */
    static void dial(Activity main, String digits) {
        tab(main, R.id.tabKeypad);
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine};
        for (char digit : digits.toCharArray()) {
            click(main, keys[digit - '0']);
        }
    }

    /** The dialog of the dialog fragment the activity shows under this tag, once it shows. */
    static Dialog dialog(Activity activity, String tag) {
        AppHost.waitFor(() -> shownDialog(activity, tag) != null);
        return shownDialog(activity, tag);
    }

    private static Dialog shownDialog(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()
                ? fragment.getDialog() : null;
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of the alert the activity shows under this tag. */
    static void dialogButton(Activity activity, String tag, int which) {
        AppHost.tap(((AlertDialog) dialog(activity, tag)).getButton(which));
    }

    /**
     * The next activity the app asks Android to start (from any context), once it asks.
     * Permission prompts, which the system answers itself, are passed over.
     */
    static Intent nextStartedIntent() {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> {
            do {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        return next[0];
    }

    /** The next activity the app asked Android to start, started. */
    static Activity nextStarted() {
        return AppHost.start(nextStartedIntent());
    }

    /**
     * An outgoing call from the main screen whose far end hangs up: the call screen opens over
     * the main screen, which pauses under it as on a device, and closes; the main screen resumes.
     */
    static void callEndedByTheFarEnd(Activity main) {
        AppHost.waitFor(() -> !Network.calls().isEmpty());
        AppHost.controller(main).pause();
        Activity inCall = nextStarted();
        Network.calls().get(Network.calls().size() - 1).hangup();
        AppHost.waitFor(inCall::isFinishing);
        AppHost.controller(main).resume();
    }

    /** The alarm the app has set whose intent has this action or names this class, or null. */
    static PendingIntent alarm(String actionOrClass) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (actionOrClass.equals(intent.getAction())
                    || (intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName()))) {
                return alarm.operation;
            }
        }
        return null;
    }

    /** The notification the app shows under this id, or null. */
    static Notification notification(int id) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return Shadows.shadowOf(manager).getNotification(id);
    }

    /** The call log as the app keeps it: "number type" per call, oldest first. */
    static List<String> callLog() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                DBUtils.CALLLOG_URI, null, null, null, "date")) {
            while (c != null && c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndexOrThrow("number")) + " " + c.getInt(c.getColumnIndexOrThrow("type")));
            }
        }
        return rows;
    }

    /** The row of the list that shows this text, or null. */
    static View row(Activity activity, int listId, String text) {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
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
        return Collections.frequency(StubServer.calls(), endpoint);
    }

    /**
     * The device's default network now has this address (one of this machine's own): the app's
     * network callbacks hear of it, and the debounce the app waits out passes.
     */
    static void networkAddress(InetAddress address) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.Network network = connectivity.getActiveNetwork();
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress(address, address.getAddress().length == 4 ? 24 : 64));
        Shadows.shadowOf(connectivity).setLinkProperties(network, properties);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
            if (callback.getClass().getName().startsWith("com.welvanex.")) {
                callback.onAvailable(network);
            }
        }
        later();
    }

    /** This machine's own addresses, loopback aside. */
    static List<InetAddress> machineAddresses() throws Exception {
        List<InetAddress> out = new ArrayList<>();
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    out.add(address);
                }
            }
        }
        return out;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
