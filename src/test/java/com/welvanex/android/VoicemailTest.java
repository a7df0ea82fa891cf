package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.welvanex.android.common.Setting;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.ActivityCDR;
import com.welvanex.android.util.VMUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.welvanex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.runner.RunWith;

/** The voicemail area's jobs, each from the app's start, signed in. */
@RunWith(AppTestRunner.class)
public class VoicemailTest {
    private static final String USER = "14155550177";

    /** Signs in with the account's extra JSON, launches the app and opens the main menu's tab. */
    static Activity openTab(String accountJson, int tab) throws Exception {
        AppHost.signIn(USER, "secret1", "\"name\":\"Bob\"" + (accountJson.isEmpty() ? "" : "," + accountJson));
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

    @Test
    public void callHistoryOfABillingMonth() throws Exception {
        Activity main = openTab("\"cdrs\":[{\"type\":\"call\",\"direction\":\"out\",\"number\":\"+12025550999\","
                + "\"date\":\"2025-03-04 10:00:00\",\"duration\":\"2:00\",\"credits\":\"3\"}]", R.id.tabSettings);
        Activity cdr = openFromSettings(main, "Plum_MyAccount", R.id.btnCDR);
        assertTrue(cdr instanceof ActivityCDR);
        Spinner months = cdr.findViewById(R.id.monthSpinner);
        AppHost.waitFor(() -> months.getCount() > 2);
        assertEquals("March 2025", months.getItemAtPosition(months.getCount() - 1).toString());

        months.setSelection(months.getCount() - 1);
        RecyclerView rows = cdr.findViewById(R.id.recyclerViewCdr);
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        String shown = AppHost.visibleText(cdr);
        assertTrue(shown, shown.contains("+12025550999") && shown.contains("2:00"));
    }

    @Test
    public void ratesOfEachTypeForAPickedCountry() throws Exception {
        Activity main = openTab("", R.id.tabSettings);
        int[] buttons = {R.id.btnCheckCallRates, R.id.btnCheckSMSRates, R.id.btnCheckMMSRates, R.id.btnCheckTFRates};
        String[] shown = {"Credits/min\n+1\n1\n", "Credits/text\n+1\n1\n", "Credits/picture\n+1\n3\n", "Credits/min\n+1\n2\n"};
        for (int i = 0; i < buttons.length; i++) {
            Activity rates = openFromSettings(main, "Plum_CheckRates", buttons[i]);
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            tapRow(picker.findViewById(R.id.listView), c -> ((CountryDetails) c).getISOCode2().equals("US"));
            RecyclerView rows = rates.findViewById(R.id.recyclerView);
            AppHost.waitFor(() -> rows.getChildCount() > 0);
            String text = AppHost.visibleText(rates);
            assertTrue(text, text.contains(shown[i]));
            rates.finish();
        }
    }

    @Test
    public void callRecordingsListAndPermanentDelete() throws Exception {
        Activity main = openTab("\"recordings\":[{\"recordingID\":\"REC1\",\"phoneNumber\":\"+12025550999\","
                + "\"date\":\"2025-03-04 10:00\",\"key\":\"recordings/REC1.wav\",\"bucket\":\"b\",\"direction\":\"in\"},"
                + "{\"recordingID\":\"REC2\",\"phoneNumber\":\"+12025550888\",\"date\":\"2025-03-05 10:00\","
                + "\"key\":\"recordings/REC2.wav\",\"bucket\":\"b\",\"direction\":\"out\"}]", R.id.tabSettings);
        Activity recordings = openFromSettings(main, "Plum_CallRecord", R.id.btnRecordings);
        RecyclerView rows = recordings.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        String text = AppHost.visibleText(recordings);
        assertTrue(text, text.contains("+1 202-555-0999") && text.contains("+1 202-555-0888") && text.contains("2/"));

        rowShowing(rows, "+1 202-555-0888").performLongClick();
        AppHost.waitFor(() -> recordings.getWindow().getDecorView().findViewById(R.id.action_delete) != null);
        recordings.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently).performClick();
        AppHost.waitFor(() -> rows.getChildCount() == 1 && !StubServer.snapshot().toString().contains("REC2"));
        text = AppHost.visibleText(recordings);
        assertTrue(text, text.contains("+1 202-555-0999") && !text.contains("0888") && text.contains("1/"));
    }

    /** The text of the view's shown TextViews. */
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

    @Test
    public void voicemailListMarkReadAndDelete() throws Exception {
        Activity main = openTab("\"voicemails\":[{\"messageID\":\"vm1\",\"from\":\"+12025550999\",\"name\":\"Carol\","
                + "\"sentDate\":\"2025-03-04 10:00\"},{\"messageID\":\"vm2\",\"from\":\"+12025550888\",\"name\":\"Dan\","
                + "\"sentDate\":\"2025-03-05 10:00\"}]", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        String text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Carol") && text.contains("+1 202-555-0999") && text.contains("Dan") && text.contains("2/"));

        rowShowing(rows, "Carol").performLongClick();
        AppHost.waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.action_read) != null);
        main.getWindow().getDecorView().findViewById(R.id.action_read).performClick();
        AppHost.waitFor(() -> StubServer.snapshot().toString().contains("\"action\":\"READ\""));
        assertEquals(View.GONE, rowShowing(rows, "Carol").findViewById(R.id.viewCircle).getVisibility());

        rowShowing(rows, "Dan").performLongClick();
        AppHost.waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.action_delete) != null);
        main.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently).performClick();
        AppHost.waitFor(() -> rows.getChildCount() == 1 && !StubServer.snapshot().toString().contains("vm2"));
        text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Carol") && !text.contains("Dan") && text.contains("1/"));
    }

    /** Alert text of the latest dialog fragment-shown AlertDialog, or "". */
    static String latestAlert() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : textOf(d.getWindow().getDecorView());
    }

    @Test
    public void greetingRecordedAsWavThenBackToDefault() throws Exception {
        Activity main = openTab("", R.id.tabVoicemail);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                SystemClock.sleep(20);
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(i / 20.0));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });

        main.findViewById(R.id.btnGreeting).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRecordGreeting).performClick();
        Activity recorder = AppHost.follow(main);
        recorder.findViewById(R.id.txtRecording).performClick();
        SystemClock.sleep(300);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recorder.findViewById(R.id.txtRecording).performClick();
        recorder.findViewById(R.id.txtDone).performClick();
        Intent result = shadowOf(recorder).getResultIntent();
        File wav = new File(result.getStringExtra("RecordedFileLocation"));
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(wav.toPath()), 44);
        assertEquals("RIFF", new String(head, 0, 4));
        assertEquals("WAVE", new String(head, 8, 4));
        assertEquals(wav.length() - 44, java.nio.ByteBuffer.wrap(head, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        assertTrue(wav.length() > 1000);
        shadowOf(main).receiveResult(recorder.getIntent(), Activity.RESULT_OK, result);
        AppHost.waitFor(() -> latestAlert().contains(main.getString(R.string.UploadNewVMGreetingConfirm)));

        main.findViewById(R.id.btnGreeting).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetDefaultGreeting).performClick();
        AppHost.waitFor(() -> latestAlert().contains(main.getString(R.string.SetDefaultGreetingOK)));
        assertTrue(StubServer.calls().contains("device/UpdateVMGreeting"));
    }

    @Test
    public void voicemailPushFillsTheList() throws Exception {
        Activity main = openTab("", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> AppHost.visibleText(main).contains("0/"));
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + USER + "\",\"inbox\":[{\"message\":\"{\\\"type\\\":\\\"VOICEMAIL\\\","
                + "\\\"action\\\":\\\"NEW\\\",\\\"messageID\\\":\\\"vm3\\\",\\\"from\\\":\\\"+12025550777\\\","
                + "\\\"name\\\":\\\"Erin\\\",\\\"sentDate\\\":\\\"2025-03-06 10:00\\\",\\\"key\\\":\\\"\\\",\\\"cipherKey\\\":\\\"\\\"}\"}]}]}");
        Robolectric.setupService(FcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData("msg", "{\"vm\":\"vm3\"}").build());
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        String text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Erin") && text.contains("+1 202-555-0777") && text.contains("1/"));
    }
}
