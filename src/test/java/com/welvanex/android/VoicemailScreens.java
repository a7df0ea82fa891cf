package com.welvanex.android;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.Setting;
import com.welvanex.android.controller.RecordingsAdapter;
import com.welvanex.android.controller.VoicemailAdapter;
import com.welvanex.android.util.VMUtils;

import org.robolectric.RuntimeEnvironment;
import com.welvanex.stubs3.StubS3;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicReference;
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
        AppHost.tap(main.findViewById(R.id.btnMenu));
        AppHost.waitFor(() -> true);
        AppHost.tap(main.findViewById(tab));
        AppHost.waitFor(() -> true);
        return main;
    }

    /**
     * The host's part of a fresh process, which Robolectric otherwise shares with earlier tests:
     * the process's own WorkManager, VMUtils database handle, S3 transfer utility, local
     * broadcast manager and the lists' expanded rows start anew, as they do on a device.
     */
    static void freshProcess() throws Exception {
        set(VMUtils.class, "dbUtil", WelvaNex.getDBUtil());
        set(AwsUtils.class, "sTransferUtility", null);
        set(LocalBroadcastManager.class, "mInstance", null);
        for (Class<?> list : new Class<?>[]{VoicemailAdapter.class, RecordingsAdapter.class}) {
            set(list, "mExpandedPosition", -1);
            set(list, "currentSelectedIndex", -1);
        }
        set(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The voicemail system's part: stores an object in the S3 stand-in (started before the app builds its client). */
    static void putObject(String bucket, String key, byte[] body) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(StubS3.start() + "/" + bucket + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(body);
        }
        if (put.getResponseCode() != 200) {
            throw new IllegalStateException("S3 PUT " + put.getResponseCode());
        }
    }

    /** A short 16-bit mono WAV. */
    static byte[] wav() {
        ByteBuffer b = ByteBuffer.allocate(44 + 800).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 800).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(800);
        return b.array();
    }

    /** The player the app built last; the device's decoder knows any file's length. */
    static AtomicReference<MediaPlayer> lastPlayer() {
        AtomicReference<MediaPlayer> last = new AtomicReference<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> last.set(player));
        return last;
    }

    /** Scrolls the list to the first item that matches, and taps its row. */
    static void tapRow(ListView list, Predicate<Object> item) {
        int position = 0;
        while (!item.test(list.getAdapter().getItem(position))) {
            position++;
        }
        list.setSelection(position);
        AppHost.waitFor(() -> true);
        AppHost.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        AppHost.waitFor(() -> true);
    }

    /** Expands the settings row of the code, clicks the button in it; returns the screen it opens. */
    static Activity openFromSettings(Activity main, String code, int button) {
        if (main.findViewById(button) == null) {
            tapRow(main.findViewById(R.id.list), s -> ((Setting) s).getCode().equals(code));
        }
        AppHost.waitFor(() -> main.findViewById(button) != null);
        AppHost.tap(main.findViewById(button));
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
        AppHost.longPress(row);
        AppHost.waitFor(() -> screen.getWindow().getDecorView().findViewById(action) != null);
        AppHost.tap(screen.getWindow().getDecorView().findViewById(action));
        AppHost.waitFor(() -> true);
    }

    /** The text the latest dialog shows, or "". */
    static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : textOf(dialog.getWindow().getDecorView());
    }
}
