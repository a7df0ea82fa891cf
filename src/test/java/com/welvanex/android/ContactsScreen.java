package com.welvanex.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvanex.stubserver.StubServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the contacts tests: the user's taps and answers, and what the server holds. */
final class ContactsScreen {
    static final String USER = "14155550177";

    private ContactsScreen() {
    }

    /** A business contact as the server keeps it (SyncBusinessContact), with one mobile number. */
    static String contact(String id, String first, String last, String number) {
        return "{\"contactID\":\"" + id + "\",\"firstName\":\"" + first + "\",\"lastName\":\"" + last
                + "\",\"phoneNumbers\":[{\"label\":\"Mobile\",\"phoneNumber\":\"" + number + "\"}]}";
    }

    /**
     * Signs in with the given account fields (business contact backup on unless they say
     * otherwise), starts the app on its contacts tab and answers the notification prompt, when
     * the app asks (it asks once a day).
     */
    static Activity start(String accountJson) throws Exception {
        String backup = accountJson.contains("backupPlanSettings") ? ""
                : "\"settings\":{\"backupPlanSettings\":{\"isBusinessContactsBackup\":true}},";
        AppHost.signIn(USER, "secret1", backup + "\"name\":\"Bob\"" + (accountJson.isEmpty() ? "" : "," + accountJson));
        Activity main = AppHost.launch();
        Intent request = Shadows.shadowOf(main).peekNextStartedActivity();
        if (request != null && java.util.Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(android.Manifest.permission.POST_NOTIFICATIONS)) {
            answerPermissions(main, true);
        }
        return main;
    }

    /**
     * Opens the device tab from the business tab, as the user does once the start's notification
     * prompt has taken the place of the contacts one, and grants READ_CONTACTS when asked.
     */
    static void deviceTab(Activity main) {
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        AppHost.tap(main.findViewById(R.id.btnDeviceContacts));
        answerPermissions(main, true);
    }

    /** Answers the permission request the app has open, as the user does in the system dialog. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent request = shadow.peekNextStartedActivity();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            return;
        }
        shadow.getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (grant) {
            Shadows.shadowOf(activity.getApplication()).grantPermissions(names);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        AppHost.waitFor(() -> true);
    }

    private static android.net.NetworkInfo[] networks;

    /** Takes the device off its networks, or puts it back on them. */
    static void online(Activity activity, boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager shadow = Shadows.shadowOf(cm);
        if (!on) {
            networks = new android.net.NetworkInfo[]{cm.getActiveNetworkInfo(), cm.getNetworkInfo(0), cm.getNetworkInfo(1)};
        }
        shadow.setActiveNetworkInfo(on ? networks[0] : null);
        shadow.setNetworkInfo(0, on ? networks[1] : null);
        shadow.setNetworkInfo(1, on ? networks[2] : null);
    }

    /** Taps the view as a user does and lets the app's work run until the condition holds. */
    static void tap(View view, java.util.function.BooleanSupplier until) {
        AppHost.tap(view);
        AppHost.waitFor(until);
    }

    /** Drags the list down from its top and lets go, as the user pulls to refresh. */
    static void pull(View list) {
        AppHost.waitFor(() -> list.findViewById(R.id.pull_to_refresh_progress).getVisibility() != View.VISIBLE);
        long t = android.os.SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 5}, {android.view.MotionEvent.ACTION_MOVE, 40},
                {android.view.MotionEvent.ACTION_MOVE, 50}, {android.view.MotionEvent.ACTION_MOVE, 500}, {android.view.MotionEvent.ACTION_UP, 500}}) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
    }

    /** The first shown view under root whose text is exactly the given text. */
    static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a child of an AdapterView) that shows the text. */
    static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.visibleText(activity).contains(text);
    }

    /** The window of the dialog fragment shown under the tag. */
    static View dialog(Activity activity, String tag) {
        AppHost.waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Whether the dialog shown last holds the text. */
    static boolean alertShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The window of the last plain dialog shown (bottom sheets, alerts). */
    static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The account as the server holds it now. */
    static JsonObject account() {
        return StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject(USER);
    }

    /** A true flag of the server's business contact with that first name. */
    static boolean serverFlag(String firstName, String flag) {
        JsonObject c = serverContact(firstName);
        return c != null && c.has(flag) && c.get(flag).getAsBoolean();
    }

    /** The server's business contact with that first name, or null. */
    static JsonObject serverContact(String firstName) {
        for (JsonElement c : account().getAsJsonArray("contacts")) {
            if (firstName.equals(c.getAsJsonObject().get("firstName").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
