package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.Setting;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.ActivityCDR;
import com.welvanex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;

/** The voicemail area's jobs, each from the app's start, signed in. */
@RunWith(AppTestRunner.class)
public class VoicemailTest {
    private static final String USER = "14155550177";

    /** Signs in with the account's extra JSON, launches the app and opens the main menu's tab. */
    static Activity openTab(String accountJson, int tab) throws Exception {
        AppHost.signIn(USER, "secret1", "\"name\":\"Bob\"" + (accountJson.isEmpty() ? "" : "," + accountJson));
        Activity main = AppHost.launch();
        main.findViewById(R.id.btnMenu).performClick();
        AppHost.waitFor(() -> true);
        main.findViewById(tab).performClick();
        AppHost.waitFor(() -> true);
        return main;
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

        rows.getChildAt(0).performLongClick();
        AppHost.waitFor(() -> recordings.getWindow().getDecorView().findViewById(R.id.action_delete) != null);
        recordings.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently).performClick();
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        System.out.println(AppHost.visibleText(recordings));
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
}
