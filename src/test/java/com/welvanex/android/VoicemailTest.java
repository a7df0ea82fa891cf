/*
 * Drives the voicemail, greeting, call-recording, call-history and rates screens end to end under
 * Robolectric. Each test seeds the account through openTab, which signs in against StubServer with
 * extra account JSON, resets the process-wide singletons and opens a tab of the main menu. The
 * test then acts only through taps and waits. It checks the visible text, the files the app
 * writes, StubServer.snapshot() and the objects StubS3 holds. Audio tests call lastPlayer before
 * launching, so the MediaPlayer the app builds is captured and every source reports a length.
 */
package com.welvanex.android;

import static com.welvanex.android.VoicemailScreens.USER;
import static com.welvanex.android.VoicemailScreens.lastPlayer;
import static com.welvanex.android.VoicemailScreens.latestDialogText;
import static com.welvanex.android.VoicemailScreens.openFromSettings;
import static com.welvanex.android.VoicemailScreens.openTab;
import static com.welvanex.android.VoicemailScreens.putObject;
import static com.welvanex.android.VoicemailScreens.q;
import static com.welvanex.android.VoicemailScreens.rowShowing;
import static com.welvanex.android.VoicemailScreens.selectAndAct;
import static com.welvanex.android.VoicemailScreens.tapRow;
import static com.welvanex.android.VoicemailScreens.wav;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.ActivityCDR;
import com.welvanex.android.util.AppUtils;
import com.welvanex.stubs3.StubS3;
import com.welvanex.stubserver.StubServer;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The voicemail area's jobs, each from the app's start, signed in, through the app's own screens. */
@RunWith(AppTestRunner.class)
public class VoicemailTest {
    @Test
    public void voicemailListMarkReadAndDelete() throws Exception {
        // The two seeded voicemails become the list's two rows; q turns the single quotes into
        // JSON double quotes before openTab appends the fragment to the account.
        Activity main = openTab("'voicemails':[{'messageID':'vm1','from':'+12025550999','name':'Carol','sentDate':'2025-03-04 10:00'},"
                + "{'messageID':'vm2','from':'+12025550888','name':'Dan','sentDate':'2025-03-05 10:00'}]", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Asserting before both rows are laid out could read an empty list.
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        String text = AppHost.visibleText(main);
        // The numbers are checked in the formatted "+1 202-555-…" form rather than as seeded, and
        // "2/" checks the shown count of two.
        assertTrue(text, text.contains("Carol") && text.contains("+1 202-555-0999") && text.contains("Dan") && text.contains("2/"));

        // The long press enters action mode; choosing read must reach the server as a READ action
        // before the unread circle is checked.
        selectAndAct(main, rowShowing(rows, "Carol"), R.id.action_read);
        AppHost.waitFor(() -> StubServer.snapshot().toString().contains(q("'action':'READ'")));
        // The row is looked up again by its text instead of being reused, because the RecyclerView
        // may rebind its child views after the change.
        assertEquals(View.GONE, rowShowing(rows, "Carol").findViewById(R.id.viewCircle).getVisibility());

        selectAndAct(main, rowShowing(rows, "Dan"), R.id.action_delete);
        // Delete only asks for confirmation; nothing is removed until btnDeletePermanently in the
        // dialog is tapped.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently));
        // Both conditions are awaited together: the row leaves the list and vm2 leaves the server
        // state.
        AppHost.waitFor(() -> rows.getChildCount() == 1 && !StubServer.snapshot().toString().contains("vm2"));
        text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Carol") && !text.contains("Dan") && text.contains("1/"));
    }

    /** Carol's voicemail, its audio encrypted in S3 under the key the service sends the device. */
    static Activity voicemailWithAudio() throws Exception {
        // The object is encrypted with the password pw1, and the seeded voicemail below carries
        // the same key, bucket and password so the app can fetch and decrypt it; putObject starts
        // StubS3 before openTab launches the app.
        putObject("welvanex-local", "voicemail/vm1.wav", new AES256JNCryptor(10).encryptData(wav(), "pw1".toCharArray()));
        return openTab("'voicemails':[{'messageID':'vm1','from':'+12025550999','name':'Carol','sentDate':'2025-03-04 10:00',"
                + "'key':'voicemail/vm1.wav','bucket':'welvanex-local','password':'pw1'}]", R.id.tabVoicemail);
    }

    @Test
    public void voicemailDownloadedDecryptedPlayedAndShared() throws Exception {
        // Set up before the launch so that the player the app creates is the one captured.
        AtomicReference<MediaPlayer> player = lastPlayer();
        Activity main = voicemailWithAudio();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        // Expanding the row starts the download; btnShare showing is the sign that download and
        // decryption have finished.
        AppHost.tap(rows.getChildAt(0));
        AppHost.waitFor(() -> rows.getChildAt(0).findViewById(R.id.btnShare).isShown());
        // A VoiceMail holding only the same key is enough to locate the decrypted file, so the
        // comparison shows that decryption restored the exact WAV bytes.
        VoiceMail stored = new Gson().fromJson(q("{'key':'voicemail/vm1.wav'}"), VoiceMail.class);
        assertArrayEquals(wav(), Files.readAllBytes(stored.getDecryptedVoicemailFile().toPath()));
        // Opening the voicemail also marks it read on the server.
        AppHost.waitFor(() -> StubServer.snapshot().toString().contains(q("'action':'READ'")));

        View row = rows.getChildAt(0);
        // txtCurrentPosition gets filled once the player knows the length, which lastPlayer fixes
        // at 2000 ms; tapping play before then could find no prepared player.
        AppHost.waitFor(() -> ((TextView) row.findViewById(R.id.txtCurrentPosition)).length() > 0);
        AppHost.tap(row.findViewById(R.id.buttonPlay));
        assertTrue(player.get().isPlaying());
        AppHost.screenshot(main, new File("target/screens/voicemail-row-open.png"));

        AppHost.tap(row.findViewById(R.id.btnShare));
        // Sharing starts a chooser, and the real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared content URI must yield the decrypted WAV, not the encrypted object stored in
        // S3.
        try (InputStream shared = main.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(wav(), shared.readAllBytes());
        }
    }

    /** A voicemail whose file the store lacks: the download error shows, and the row closes instead of fetching again. */
    @Test
    public void voicemailMissingFromTheStoreClosesItsRow() throws Exception {
        // StubS3 runs but holds no object under voicemail/missing.wav, so the download fails.
        StubS3.start();
        Activity main = openTab("'voicemails':[{'messageID':'vm1','from':'+12025550999','name':'Carol','sentDate':'2025-03-04 10:00',"
                + "'key':'voicemail/missing.wav','bucket':'welvanex-local','password':'pw1'}]", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        AppHost.tap(rows.getChildAt(0));
        // The download error alert has to appear in the visible text.
        AppHost.waitFor(() -> AppHost.visibleText(main).contains(main.getString(R.string.DownloadErrorAlert)));
        // The row ends collapsed, with voicemailDetails gone, instead of starting another fetch.
        AppHost.waitFor(() -> rows.getChildAt(0).findViewById(R.id.voicemailDetails).getVisibility() == View.GONE);
    }

    @Test
    public void voicemailCalledAndMessagedBack() throws Exception {
        // The audio voicemail is reused only to have an expandable row with its action buttons.
        Activity main = voicemailWithAudio();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        AppHost.tap(rows.getChildAt(0));
        AppHost.waitFor(() -> rows.getChildAt(0).findViewById(R.id.btnCallBack).isShown());
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.btnCallBack));
        // The call-back action switches to the keypad with the caller's number in local format.
        AppHost.waitFor(() -> AppHost.visibleText(main).contains("Keypad\n"));
        assertTrue(AppHost.visibleText(main).contains("(202) 555-0999"));

        AppHost.tap(main.findViewById(R.id.btnMenu));
        AppHost.waitFor(() -> true);
        AppHost.tap(main.findViewById(R.id.tabVoicemail));
        // The message-back button is found without tapping the row again: the adapter keeps its
        // expanded position in a static field, which freshProcess resets only between tests.
        AppHost.waitFor(() -> main.findViewById(R.id.btnMessageBack) != null && main.findViewById(R.id.btnMessageBack).isShown());
        AppHost.tap(main.findViewById(R.id.btnMessageBack));
        // Robolectric records the started intent but does not deliver it, so the three calls below
        // hand it to main by hand.
        Intent back = shadowOf(main).getNextStartedActivity();
        // Android hands the intent to the ActivityMain on top: paused, new intent, resumed.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        // The arguments match the hidden performResume(boolean, String) of Activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "intent"));
        // The new-message screen addresses the voicemail's sender as "name (number)".
        AppHost.waitFor(() -> AppHost.visibleText(main).contains("New message\n"));
        assertTrue(AppHost.visibleText(main).contains("Carol (+12025550999)"));
    }

    @Test
    public void voicemailPushFillsTheList() throws Exception {
        // With no voicemails seeded, the list shows a count of 0.
        Activity main = openTab("", R.id.tabVoicemail);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> AppHost.visibleText(main).contains("0/"));
        // Both keys in the push body are empty, so this voicemail has no audio to fetch.
        String voicemail = q("{'type':'VOICEMAIL','action':'NEW','messageID':'vm3','from':'+12025550777','name':'Erin',"
                + "'sentDate':'2025-03-06 10:00','key':'','cipherKey':''}");
        // Gson serialises the JSON string as a quoted, escaped string, so the inbox entry's
        // message field holds text rather than a nested object.
        StubServer.seed(q("{'accounts':[{'userID':'" + USER + "','inbox':[{'message':") + new Gson().toJson(voicemail) + "}]}]}");
        // The push names only vm3; the row can only appear after the app fetches the message from
        // the seeded inbox.
        Robolectric.setupService(FcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData("msg", q("{'vm':'vm3'}")).build());
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        String text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Erin") && text.contains("+1 202-555-0777") && text.contains("1/"));
    }

    /** Clicks a button of the greeting options sheet. */
    static void greetingOption(Activity main, int option) {
        // Tapping btnGreeting opens the options sheet as the latest dialog, and the next tap picks
        // one of its buttons.
        AppHost.tap(main.findViewById(R.id.btnGreeting));
        AppHost.waitFor(() -> true);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    @Test
    public void greetingPlayedRecordedUploadedThenBackToDefault() throws Exception {
        AtomicReference<MediaPlayer> player = lastPlayer();
        // Unlike the voicemail audio, the greeting is stored unencrypted.
        putObject("welvanex-local", "voicemail/old.wav", wav());
        Activity main = openTab("'vmGreeting':{'isCustomGreeting':true,'file':'voicemail/old.wav','bucket':'welvanex-local'}", R.id.tabVoicemail);

        greetingOption(main, R.id.btnPlayGreeting);
        // The player dialog is recognised by its btnClose, which tells it apart from the options
        // sheet.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        Dialog playing = ShadowDialog.getLatestDialog();
        // The greeting is downloaded into the greeting save location under the object's base name.
        assertArrayEquals(wav(), Files.readAllBytes(new File(AppUtils.getVMGreetingSaveLocation(), "old.wav").toPath()));
        AppHost.waitFor(() -> ((TextView) playing.findViewById(R.id.txtCurrentPosition)).length() > 0);
        AppHost.tap(playing.findViewById(R.id.buttonPlay));
        assertTrue(player.get().isPlaying());
        AppHost.tap(playing.findViewById(R.id.btnClose));

        // Granting RECORD_AUDIO and declaring a microphone gives the recorder what a device with a
        // microphone would have.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // The microphone: a tone, handed over at about the pace a device records.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // The 20 ms pause per read paces the data roughly as a real recording would.
                SystemClock.sleep(20);
                // Samples go out as 16-bit little-endian, low byte first; for example i = 20 gives
                // (short)(8000·sin 1) = 6731 = 0x1A4B, written as 0x4B then 0x1A. The i + 1 < size
                // test leaves an odd trailing byte unwritten.
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(i / 20.0));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                // Every read reports the full requested size.
                return size;
            }
        });
        greetingOption(main, R.id.btnRecordGreeting);
        Activity recorder = AppHost.follow(main);
        AppHost.screenshot(recorder, new File("target/screens/greeting-recorder.png"));
        // The first tap starts recording and the second stops it; between them, 300 ms pass in
        // real time and the main looper runs three seconds of queued work.
        AppHost.tap(recorder.findViewById(R.id.txtRecording));
        SystemClock.sleep(300);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppHost.tap(recorder.findViewById(R.id.txtRecording));
        AppHost.screenshot(recorder, new File("target/screens/greeting-recorded.png"));
        AppHost.tap(recorder.findViewById(R.id.txtDone));
        // txtDone puts the recorded file's path into the result intent under RecordedFileLocation.
        Intent result = shadowOf(recorder).getResultIntent();
        File wav = new File(result.getStringExtra("RecordedFileLocation"));
        byte[] recorded = Files.readAllBytes(wav.toPath());
        ByteBuffer head = ByteBuffer.wrap(recorded, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(recorded, 0, 4));
        assertEquals("WAVE", new String(recorded, 8, 4));
        // The data length at byte offset 40 of the 44-byte header must equal the bytes that follow
        // it, and more than 1000 bytes overall shows that samples were actually written.
        assertEquals(recorded.length - 44, head.getInt(40));
        assertTrue(recorded.length > 1000);

        // Robolectric does not route results between activities, so the recorder's result is
        // passed to main as if it had returned.
        shadowOf(main).receiveResult(recorder.getIntent(), Activity.RESULT_OK, result);
        AppHost.waitFor(() -> latestDialogText().contains(main.getString(R.string.UploadNewVMGreetingConfirm)));
        // button1 is the dialog's positive button: it confirms the upload, then acknowledges the
        // success message.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        AppHost.waitFor(() -> latestDialogText().contains(main.getString(R.string.UploadNewGreetingOK)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // The regex pulls vmGreeting's file value out of the server state. (?s) lets .* span
        // lines, and [^}]* keeps the match inside that object; without a match, replaceAll returns
        // the whole snapshot, which then fails the check below.
        String key = StubServer.snapshot().toString().replaceAll("(?s).*\"vmGreeting\":\\{[^}]*\"file\":\"([^\"]*)\".*", "$1");
        assertTrue(key, key.endsWith("/" + wav.getName()));
        // The uploaded object is byte for byte the recorded file.
        assertArrayEquals(recorded, StubS3.object("welvanex-local", key));

        greetingOption(main, R.id.btnSetDefaultGreeting);
        // Setting the default greeting must both show its confirmation and set isCustomGreeting to
        // false on the server.
        AppHost.waitFor(() -> latestDialogText().contains(main.getString(R.string.SetDefaultGreetingOK)));
        assertTrue(StubServer.snapshot().toString().contains(q("'isCustomGreeting':false")));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // The standard greeting, which the S3 stand-in holds, downloaded and played.
        greetingOption(main, R.id.btnPlayGreeting);
        // The earlier player dialog also has btnClose, so the wait insists on a different dialog;
        // otherwise it would pass at once.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != playing && ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        Dialog standard = ShadowDialog.getLatestDialog();
        String local = AppUtils.getVMGreetingSaveLocation() + "/standard-greeting.wav";
        // The local copy must match whatever StubS3 holds for the standard greeting; this test
        // does not put that object.
        assertArrayEquals(StubS3.object("welvanex-local", "voicemail/standard-greeting.wav"), Files.readAllBytes(new File(local).toPath()));
        AppHost.waitFor(() -> ((TextView) standard.findViewById(R.id.txtCurrentPosition)).length() > 0);
        AppHost.tap(standard.findViewById(R.id.buttonPlay));
        assertTrue(player.get().isPlaying());
    }

    @Test
    public void callRecordingsListedPlayedFromS3AndDeleted() throws Exception {
        AtomicReference<MediaPlayer> player = lastPlayer();
        // Only REC1 gets audio; REC2 is listed but only ever deleted.
        putObject("welvanex-local", "recordings/REC1.wav", wav());
        Activity main = openTab("'recordings':[{'recordingID':'REC1','phoneNumber':'+12025550999','date':'2025-03-04 10:00',"
                + "'key':'recordings/REC1.wav','bucket':'welvanex-local','direction':'in'},{'recordingID':'REC2',"
                + "'phoneNumber':'+12025550888','date':'2025-03-05 10:00','key':'recordings/REC2.wav','bucket':'welvanex-local',"
                + "'direction':'out'}]", R.id.tabSettings);
        // Recordings are reached by expanding the call-record settings row and tapping
        // btnRecordings.
        Activity recordings = openFromSettings(main, "Plum_CallRecord", R.id.btnRecordings);
        RecyclerView rows = recordings.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        AppHost.screenshot(recordings, new File("target/screens/recordings.png"));
        String text = AppHost.visibleText(recordings);
        assertTrue(text, text.contains(recordings.getString(R.string.Recordings)) && text.contains("+1 202-555-0999")
                && text.contains("+1 202-555-0888") && text.contains("2/"));

        AppHost.tap(rowShowing(rows, "0999"));
        AppHost.waitFor(() -> rowShowing(rows, "0999").findViewById(R.id.btnDownload).isShown());
        // Recordings download only when btnDownload is tapped; once the file is saved, btnShare
        // appears.
        AppHost.tap(rowShowing(rows, "0999").findViewById(R.id.btnDownload));
        AppHost.waitFor(() -> rowShowing(rows, "0999").findViewById(R.id.btnShare).isShown());
        // The file lands under the attachment location as recording/<recordingID>.wav.
        assertArrayEquals(wav(), Files.readAllBytes(new File(AppUtils.getAttachmentSaveLocation(), "recording/REC1.wav").toPath()));
        View row = rowShowing(rows, "0999");
        AppHost.waitFor(() -> ((TextView) row.findViewById(R.id.txtCurrentPosition)).length() > 0);
        AppHost.tap(row.findViewById(R.id.buttonPlay));
        assertTrue(player.get().isPlaying());
        AppHost.screenshot(recordings, new File("target/screens/recording-row-open.png"));

        // The second recording is deleted by the same action mode and confirmation dialog as
        // voicemails.
        selectAndAct(recordings, rowShowing(rows, "+1 202-555-0888"), R.id.action_delete);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePermanently));
        // Both the row and REC2 in the server state must be gone.
        AppHost.waitFor(() -> rows.getChildCount() == 1 && !StubServer.snapshot().toString().contains("REC2"));
        text = AppHost.visibleText(recordings);
        assertTrue(text, text.contains("+1 202-555-0999") && !text.contains("0888") && text.contains("1/"));
    }

    @Test
    public void textTemplatesScreenIsTitled() throws Exception {
        Activity main = openTab("", R.id.tabSettings);
        // This check needs only the title, taken from the app's own resources.
        Activity templates = openFromSettings(main, "Plum_MessageOptions", R.id.btnTextTemplates);
        AppHost.screenshot(templates, new File("target/screens/text-templates.png"));
        assertTrue(AppHost.visibleText(templates).contains(templates.getString(R.string.TextTemplates)));
    }

    @Test
    public void callHistoryOfABillingMonth() throws Exception {
        Activity main = openTab("'cdrs':[{'type':'call','direction':'out','number':'+12025550999',"
                + "'date':'2025-03-04 10:00:00','duration':'2:00','credits':'3'}]", R.id.tabSettings);
        Activity cdr = openFromSettings(main, "Plum_MyAccount", R.id.btnCDR);
        assertTrue(cdr instanceof ActivityCDR);
        Spinner months = cdr.findViewById(R.id.monthSpinner);
        // The month list fills asynchronously, so the wait is for more than two entries before the
        // last one is read.
        AppHost.waitFor(() -> months.getCount() > 2);
        // The last entry is the month of the seeded call.
        assertEquals("March 2025", months.getItemAtPosition(months.getCount() - 1).toString());

        // Picking that month loads its records, which must show the seeded number and duration.
        months.setSelection(months.getCount() - 1);
        RecyclerView rows = cdr.findViewById(R.id.recyclerViewCdr);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        String shown = AppHost.visibleText(cdr);
        assertTrue(shown, shown.contains("+12025550999") && shown.contains("2:00"));
    }

    @Test
    public void ratesOfEachTypeForAPickedCountry() throws Exception {
        Activity main = openTab("", R.id.tabSettings);
        // The four rate types are paired by index with the text each screen must show: the unit
        // line, the country code and the rate.
        int[] buttons = {R.id.btnCheckCallRates, R.id.btnCheckSMSRates, R.id.btnCheckMMSRates, R.id.btnCheckTFRates};
        String[] shown = {"Credits/min\n+1\n1\n", "Credits/text\n+1\n1\n", "Credits/picture\n+1\n3\n", "Credits/min\n+1\n2\n"};
        for (int i = 0; i < buttons.length; i++) {
            // After onBackPressed on the previous round, the settings row is still expanded, so
            // openFromSettings skips tapping it when the button is already there.
            Activity rates = openFromSettings(main, "Plum_CheckRates", buttons[i]);
            // Each rates screen first opens a country picker dialog; tapRow selects the entry
            // whose ISO code is US.
            tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), c -> ((CountryDetails) c).getISOCode2().equals("US"));
            RecyclerView rows = rates.findViewById(R.id.recyclerView);
            AppHost.waitFor(() -> rows.getChildCount() > 0);
            String text = AppHost.visibleText(rates);
            assertTrue(text, text.contains(shown[i]));
            rates.onBackPressed();
        }
    }
}
