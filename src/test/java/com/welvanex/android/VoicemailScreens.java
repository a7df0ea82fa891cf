package com.welvanex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.welvanex.android.common.Setting;
import com.welvanex.android.util.VMUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/** Test helpers of the voicemail area: reaching its screens the way a user does, reading them. */
final class VoicemailScreens {
    static final String USER = "14155550177";

    private VoicemailScreens() {
    }

    /** JSON written with single quotes, for short seeds. */
    static String q(String json) {
        return json.replace('\'', '"');
    }

    /** Signs in with the account's extra JSON, launches the app and opens the main menu's tab. */
    static Activity openTab(String accountJson, int tab) throws Exception {
        AppHost.signIn(USER, "secret1", q("'name':'Bob'") + (accountJson.isEmpty() ? "" : "," + q(accountJson)));
        freshProcess();
        Activity main = AppHost.launch();
        main.findViewById(R.id.btnMenu).performClick();
        AppHost.waitFor(() -> true);
        main.findViewById(tab).performClick();
        AppHost.waitFor(() -> true);
        return main;
    }

    /**
     * The host's part of a fresh process: Android names the app's default process after its
     * package (WorkManager runs work at once only there), and each process starts its own
     * WorkManager and its own VMUtils database handle, which Robolectric otherwise keeps from an
     * earlier test's application.
     */
    static void freshProcess() throws Exception {
        Field db = VMUtils.class.getDeclaredField("dbUtil");
        db.setAccessible(true);
        db.set(null, WelvaNex.getDBUtil());
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        app.processName = app.packageName;
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    /** Scrolls the list to the first item that matches, and taps its row. */
    static void tapRow(ListView list, Predicate<Object> item) {
        int position = 0;
        while (!item.test(list.getAdapter().getItem(position))) {
            position++;
        }
        list.setSelection(position);
        AppHost.waitFor(() -> true);
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        AppHost.waitFor(() -> true);
    }

    /** Expands the settings row of the code, clicks the button in it; returns the screen it opens. */
    static Activity openFromSettings(Activity main, String code, int button) {
        if (main.findViewById(button) == null) {
            tapRow(main.findViewById(R.id.list), s -> ((Setting) s).getCode().equals(code));
        }
        AppHost.waitFor(() -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        return AppHost.follow(main);
    }

    /** The text of the view's shown TextViews, one per line. */
    static String textOf(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The row of the list that shows the text. */
    static View rowShowing(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Long-presses the row into action mode and clicks the action mode's menu item. */
    static void selectAndAct(Activity screen, View row, int action) {
        row.performLongClick();
        AppHost.waitFor(() -> screen.getWindow().getDecorView().findViewById(action) != null);
        screen.getWindow().getDecorView().findViewById(action).performClick();
        AppHost.waitFor(() -> true);
    }

    /** The text the latest dialog shows, or "". */
    static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : textOf(dialog.getWindow().getDecorView());
    }
}
