/*
 * Robolectric tests for the voicemail area and nearby account screens: voicemail events applied to
 * the local table and attachment folder, read and delete actions taken offline, call history month
 * selection, the rates screen's empty and cancel paths, and a recording delete that fails. Most
 * tests open a screen through the VoicemailScreens helpers, passing openTab the list data the stub
 * server should hold. They check results through the states() helper, the stub server's recorded
 * calls, and the visible text. Several tests stop the stub server partway through to force an
 * error path.
 */
package com.welvanex.android;

import static com.welvanex.android.VoicemailScreens.freshProcess;
import static com.welvanex.android.VoicemailScreens.openFromSettings;
import static com.welvanex.android.VoicemailScreens.openTab;
import static com.welvanex.android.VoicemailScreens.q;
import static com.welvanex.android.VoicemailScreens.rowShowing;
import static com.welvanex.android.VoicemailScreens.selectAndAct;
import static com.welvanex.android.VoicemailScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.ActivityCDR;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.VMUtils;
import com.welvanex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The rules, branches and error paths the voicemail area's jobs rest on. */
@RunWith(AppTestRunner.class)
public class VoicemailRulesTest {
    /**
     * Joins every stored voice message as "MessageId=LastState" pairs, separated by spaces, in the
     * cursor's order. With an empty table the result is "", because trim drops the trailing space.
     * The cursor is closed by try-with-resources.
     */
    private static String states() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = WelvaNex.getDBUtil().getAllVoiceMessages()) {
            while (c.moveToNext()) {
                rows.append(c.getString(c.getColumnIndexOrThrow("MessageId"))).append('=')
                        .append(c.getString(c.getColumnIndexOrThrow("LastState"))).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void voicemailEventsApplyToTheTableAndKeepFilesInTheirFolder() throws Exception {
        freshProcess();
        File folder = new File(AppUtils.getAttachmentSaveLocation());
        File own = new File(folder, "vm1.wav");
        // keep.wav sits one folder above the attachment folder, so the key "../keep.wav" points at
        // it.
        File outside = new File(folder.getParentFile(), "keep.wav");
        Files.write(own.toPath(), new byte[]{1});
        Files.write(outside.toPath(), new byte[]{1});
        VoiceMail vm = new Gson().fromJson(q("{'type':'VOICEMAIL','action':'NEW','messageID':'vm1','from':'+12025550999',"
                + "'name':'Carol','sentDate':'2025-03-04 10:00','key':'vm1.wav','cipherKey':''}"), VoiceMail.class);
        VoiceMail escaping = new Gson().fromJson(q("{'type':'VOICEMAIL','action':'NEW','messageID':'vm2','from':'+12025550888',"
                + "'name':'Dan','sentDate':'2025-03-05 10:00','key':'../keep.wav','cipherKey':''}"), VoiceMail.class);

        VMUtils.processVoicemail(vm, false);
        // Sending the same NEW event twice must still leave a single vm1 row. The expected string
        // lists vm2 before vm1 because that is the order the table returns them in.
        VMUtils.processVoicemail(vm, false);
        VMUtils.processVoicemail(escaping, false);
        assertEquals("vm2=NEW vm1=NEW", states());

        vm.setAction("READ");
        // READ changes LastState on the existing vm1 row instead of adding a second row.
        VMUtils.processVoicemail(vm, false);
        assertEquals("vm2=NEW vm1=READ", states());

        vm.setAction("DELETE");
        escaping.setAction("DELETE");
        VMUtils.processVoicemail(vm, false);
        VMUtils.processVoicemail(escaping, false);
        // Both DELETE events remove their rows. Only vm1.wav inside the folder is removed; the
        // file named by the escaping key survives.
        assertEquals("", states());
        assertFalse(own.exists());
        assertTrue(outside.exists());
    }

    @Test
    public void readAndDeleteMadeOfflineWaitToBeSent() throws Exception {
        Activity main = openTab("'voicemails':[{'messageID':'vm1','from':'+12025550999','name':'Carol'},"
                + "{'messageID':'vm2','from':'+12025550888','name':'Dan'}]", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        // Clearing the active network info and both the wifi and mobile entries makes the app see
        // no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        selectAndAct(main, rowShowing(rows, "Carol"), R.id.action_read);
        selectAndAct(main, rowShowing(rows, "Dan"), R.id.action_delete);
        // Confirms the delete through the dialog's permanent-delete button, which leaves one row
        // in the list.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently));
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        // Offline, vm1 is already stored as READ and vm2 is gone locally, while both actions wait
        // in the unsent list.
        assertEquals("vm1=READ", states());
        String waiting = new Gson().toJson(SettingsManager.getInstance().getAppSettings().getUnsentActionMessages());
        assertTrue(waiting, waiting.contains("READ") && waiting.contains("vm1") && waiting.contains("DELETE") && waiting.contains("vm2"));
        // While offline, the stub server received no READ action.
        assertFalse(StubServer.snapshot().toString().contains(q("'action':'READ'")));
    }

    @Test
    public void callHistoryShowsWhyAMonthHasNoRows() throws Exception {
        Activity main = openTab("'cdrs':[{'type':'text','direction':'in','number':'+12025550999',"
                + "'date':'2025-03-04 10:00:00','duration':'','credits':'0'}]", R.id.tabSettings);
        Activity cdr = openFromSettings(main, "Plum_MyAccount", R.id.btnCDR);
        Spinner months = cdr.findViewById(R.id.monthSpinner);
        RecyclerView rows = cdr.findViewById(R.id.recyclerViewCdr);
        View why = cdr.findViewById(R.id.noCdrs);
        // More than two entries means the "select month" placeholder at index 0 plus at least two
        // months.
        AppHost.waitFor(() -> months.getCount() > 2);

        // The month at index 1 holds no records, so the noCdrs view and the no_cdr_available text
        // appear. The last entry is the month holding the single record.
        months.setSelection(1);
        AppHost.waitFor(() -> why.isShown());
        assertTrue(AppHost.visibleText(cdr).contains(cdr.getString(R.string.no_cdr_available)));

        months.setSelection(months.getCount() - 1);
        AppHost.waitFor(() -> rows.isShown() && rows.getChildCount() == 1);
        // The "select month" placeholder clears the list without asking the server.
        int asked = StubServer.calls().size();
        months.setSelection(0);
        AppHost.waitFor(() -> !rows.isShown() && !why.isShown());
        assertEquals(asked, StubServer.calls().size());

        // A month that fails to load drops the rows shown before.
        months.setSelection(months.getCount() - 1);
        AppHost.waitFor(() -> rows.isShown());
        // With the server stopped, the refresh fails, so the rows shown before are hidden and the
        // noCdrs view appears.
        StubServer.stop();
        ((ActivityCDR) cdr).onRefresh();
        AppHost.waitFor(() -> why.isShown() && !rows.isShown());
    }

    @Test
    public void ratesScreenWithoutRatesOrWithoutACountry() throws Exception {
        Activity main = openTab("", R.id.tabSettings);
        Activity rates = openFromSettings(main, "Plum_CheckRates", R.id.btnCheckMMSRates);
        // France is picked in the country dialog. openTab was given no rates, so the noCheckRates
        // view shows.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), c -> ((CountryDetails) c).getISOCode2().equals("FR"));
        AppHost.waitFor(() -> rates.findViewById(R.id.noCheckRates).isShown());
        assertTrue(AppHost.visibleText(rates).contains(rates.getString(R.string.no_usage_rates)));
        rates.onBackPressed();

        Activity closed = openFromSettings(main, "Plum_CheckRates", R.id.btnCheckCallRates);
        // Cancelling the country dialog finishes the rates activity.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancelButton));
        AppHost.waitFor(closed::isFinishing);
    }

    @Test
    public void recordingDeleteThatFailsKeepsTheRecording() throws Exception {
        Activity main = openTab("'recordings':[{'recordingID':'REC1','phoneNumber':'+12025550999','date':'2025-03-04 10:00',"
                + "'key':'recordings/REC1.wav','bucket':'b','direction':'in'}]", R.id.tabSettings);
        Activity recordings = openFromSettings(main, "Plum_CallRecord", R.id.btnRecordings);
        RecyclerView rows = recordings.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        // The server is stopped before the delete so that the delete request fails.
        StubServer.stop();

        selectAndAct(recordings, rowShowing(rows, "+1 202-555-0999"), R.id.action_delete);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently));
        AppHost.waitFor(() -> AppHost.visibleText(recordings).contains(recordings.getString(R.string.RecordingDeleteErrorAlert)));
        // After the error alert the recording is still listed, and it is still stored in the local
        // database.
        assertEquals(1, rows.getChildCount());
        assertEquals(1, WelvaNex.getDBUtil().getCallRecordings().getCount());
    }
}
