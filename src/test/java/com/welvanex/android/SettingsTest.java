/*
 * Tests each settings row through its dialogs: the app is signed in and launched, the settings tab
 * is opened from the side menu, a row is expanded and its button opens a dialog fragment found by
 * tag. After a save, the server's account snapshot (account()) must hold the value, the reopened
 * dialog must show it, and welvaNexSettings (plum()) must still have it after PingServer. The
 * static helpers are shared with SettingsAccountTest: launch and start keep the controllers they
 * build, in screen and started, so that closeApp can destroy them and stop the server after every
 * test. Most helpers wait on the fragment manager, then advance the main looper with settle,
 * because taps take effect on later looper turns.
 */
package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.welvanex.android.common.PlanFlow;
import com.welvanex.android.common.Setting;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.welvaNexSettings;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.presentation.ActivityNotificationSettings;
import com.welvanex.android.util.PingTask;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings rows and their dialogs, from the app's start: signed in, the settings tab opened
 * from the side menu, a row expanded, its button opening the dialog. A save goes to the
 * web-service stand-in; the dialog opened again shows what was saved, and so does
 * welvaNexSettings after the next PingServer.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * The account id used to sign in, to seed the server and to look the account up in its
     * snapshot; stored numbers appear with a plus in front.
     */
    static final String USER = "14155550177";

    @After
    public void close() {
        closeApp();
    }

    /**
     * Ends the run as the end of the process would: the screen is destroyed (its receivers with
     * it, as the tests share one JVM) and the server stops.
     */
    static void closeApp() {
        // Activities started through start() are destroyed first, then the launcher screen, each
        // through pause, stop and destroy.
        for (ActivityController<? extends Activity> c : started)
            c.pause().stop().destroy();
        // Cleared so that the next test's teardown does not destroy the same controllers again.
        started.clear();
        if (screen != null)
            screen.pause().stop().destroy();
        // Null tells launch's callers and the next teardown that there is no main screen.
        screen = null;
        StubServer.stop();
    }

    /**
     * Static, so it lives across the tests sharing the JVM; only closeApp empties it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the activity the app asked for, through its launch lifecycle (destroyed at the end of the test). */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component; an intent without one, or with an
        // unknown class name, makes this throw.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so it is ready to be tapped.
        started.add(Robolectric.buildActivity(type, intent).setup());
        return started.get(started.size() - 1).get();
    }

    @Test
    public void doNotDisturbWithHoursSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog dnd = openDialog(main, ConstantStrings.Plum_DND, R.id.btnSetDND, "DNDDialogFragment");
        check(dnd, R.id.callDNDSwitch, true);
        AppHost.tap(dnd.findViewById(R.id.radioDropCall));
        AppHost.tap(dnd.findViewById(R.id.radioCustomHours));
        AppHost.tap(dnd.findViewById(R.id.btnSetHours));
        Dialog hours = dialog(main, "BusinessHoursFragment");
        AppHost.tap(hours.findViewById(R.id.monFromTime));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:00 confirmed in the picker is stored as "09:00" and shown again as "09:00 AM".
        picker.updateTime(9, 0);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.tap(hours.findViewById(R.id.dialogSaveButton));
        save(main, dnd, "DNDDialogFragment");

        JsonObject stored = account().getAsJsonObject("settings").getAsJsonObject("dndSettings");
        assertTrue(stored.get("dropCall").getAsBoolean());
        assertEquals("09:00", stored.getAsJsonObject("dndTime").get("monFrom").getAsString());
        dnd = openDialog(main, ConstantStrings.Plum_DND, R.id.btnSetDND, "DNDDialogFragment");
        // Reopening shows all three choices that were saved.
        assertTrue(checked(dnd, R.id.callDNDSwitch) && checked(dnd, R.id.radioDropCall) && checked(dnd, R.id.radioCustomHours));
        // The actions are radio buttons, so choosing voicemail clears drop-call.
        AppHost.tap(dnd.findViewById(R.id.radioSendToVM));
        assertFalse(checked(dnd, R.id.radioDropCall));
        AppHost.tap(dnd.findViewById(R.id.btnSetHours));
        assertEquals("09:00 AM", text(dialog(main, "BusinessHoursFragment"), R.id.monFromTime));

        new PingTask().PingServer();
        // After the ping the stored hours have also been turned into a non-empty UTC form.
        assertFalse(plum().getDNDSettings().getDNDTimeUTC().isEmpty());
    }

    @Test
    public void callForwardingSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog cf = openDialog(main, ConstantStrings.Plum_CallFoward, R.id.callForwardSetupButton, "CallForwardDialogFragment");
        check(cf, R.id.callForwardSwitch, true);
        // The national number typed in is stored and shown on the row with a plus and country code
        // 1, while the reopened dialog shows it as typed.
        type(cf, R.id.callForwardPhoneNumber1, "4155550100");
        // The notify switch is on by default once forwarding is turned on.
        assertTrue(checked(cf, R.id.CFNotificationSwitch));
        save(main, cf, "CallForwardDialogFragment");

        JsonObject stored = account().getAsJsonObject("settings").getAsJsonObject("callFwdSettings");
        assertEquals("+14155550100", stored.getAsJsonArray("cfdNumbers").get(0).getAsJsonObject().get("number").getAsString());
        expand(main, ConstantStrings.Plum_CallFoward);
        assertEquals("+14155550100", text(main, R.id.CFLabel));
        cf = openDialog(main, ConstantStrings.Plum_CallFoward, R.id.editCF, "CallForwardDialogFragment");
        assertEquals("4155550100", text(cf, R.id.callForwardPhoneNumber1));
        assertTrue(checked(cf, R.id.CFNotificationSwitch));

        new PingTask().PingServer();
        assertTrue(plum().getCallFwdSettings().isSetCF() && plum().getCallFwdSettings().isNotifyCFCall());
    }

    @Test
    public void callRecordOptionsSavedKeepThePlan() throws Exception {
        // The account starts with a recording plan, which a save of the options must leave as it
        // is.
        FragmentActivity main = openSettings("\"plan\":\"REC1\"");
        Dialog rec = openDialog(main, ConstantStrings.Plum_CallRecord, R.id.btnRecordingSettings, "CallRecordOptionsDialogFragment");
        check(rec, R.id.RecordInboundCallsSwitch, true);
        check(rec, R.id.PlayAnnouncementSwitch, true);
        save(main, rec, "CallRecordOptionsDialogFragment");

        assertTrue(account().getAsJsonObject("settings").getAsJsonObject("callRecordSettings").get("recordInboundCalls").getAsBoolean());
        assertEquals("REC1", plum().getCallRecordSettings().getPlan());
        rec = openDialog(main, ConstantStrings.Plum_CallRecord, R.id.btnRecordingSettings, "CallRecordOptionsDialogFragment");
        assertTrue(checked(rec, R.id.RecordInboundCallsSwitch) && checked(rec, R.id.PlayAnnouncementSwitch));
        // Outbound recording was not touched and stays off.
        assertFalse(checked(rec, R.id.RecordOutboundCallsSwitch));

        new PingTask().PingServer();
        assertTrue(plum().getCallRecordSettings().isPlayAnnouncement());
    }

    @Test
    public void voicemailAndEmailOptionsSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog ring = openDialog(main, ConstantStrings.Plum_VMOptions, R.id.btnRingTimeVM, "VMSettingsDialogFragment");
        // Choosing a ring time closes the dialog without a save button, hence the wait for its
        // fragment to go.
        tapItem(ring.findViewById(R.id.listView), 3);
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("VMSettingsDialogFragment") == null);
        Dialog vm = openDialog(main, ConstantStrings.Plum_VMOptions, R.id.btnVMToEmail, "VMToEmailDialogFragment");
        check(vm, R.id.setVMToEmailSwitch, true);
        check(vm, R.id.hideContentSwitch, true);
        save(main, vm, "VMToEmailDialogFragment");
        Dialog text = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnTextToEmail, "TextToEmailDialogFragment");
        check(text, R.id.setTextToEmailSwitch, true);
        save(main, text, "TextToEmailDialogFragment");

        JsonObject stored = account().getAsJsonObject("settings");
        // The list row at position 3 is stored as 30, and the dialog reopens with position 3
        // checked.
        assertEquals(30, stored.getAsJsonObject("vmSettings").get("ringTimeVM").getAsInt());
        // Turning on voicemail-to-email is stored as setVMAlert.
        assertTrue(stored.getAsJsonObject("vmSettings").get("setVMAlert").getAsBoolean());
        assertTrue(stored.getAsJsonObject("textToEmailSettings").get("setTextToEmail").getAsBoolean());
        ring = openDialog(main, ConstantStrings.Plum_VMOptions, R.id.btnRingTimeVM, "VMSettingsDialogFragment");
        assertEquals(3, ((ListView) ring.findViewById(R.id.listView)).getCheckedItemPosition());
        AppHost.tap(ring.findViewById(R.id.dialogCancelButton));
        vm = openDialog(main, ConstantStrings.Plum_VMOptions, R.id.btnVMToEmail, "VMToEmailDialogFragment");
        assertTrue(checked(vm, R.id.setVMToEmailSwitch) && checked(vm, R.id.hideContentSwitch));

        new PingTask().PingServer();
        assertEquals(30, plum().getVmSettings().getRingTimeVM());
        assertTrue(plum().getTextToEmailSettings().isSetTextToEmail());
    }

    @Test
    public void autoReplyFrequencyAndSignatureSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog reply = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnSetAutoReply, "MessageAutoReplyDialogFragment");
        check(reply, R.id.messageAutoReplySwitch, true);
        type(reply, R.id.txtAutoReply, "In a meeting");
        AppHost.tap(reply.findViewById(R.id.btnSetAutoReplyFrequency));
        // The frequency row at position 1 is stored as autoTextTime 1 and shown as the EveryTime
        // label.
        tapItem(dialog(main, "MessageAutoReplyFrequencyFragment").findViewById(R.id.listView), 1);
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MessageAutoReplyFrequencyFragment") == null);
        save(main, reply, "MessageAutoReplyDialogFragment");
        Dialog sig = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnSetSignature, "MessageSignatureDialogFragment");
        check(sig, R.id.signatureSwitch, true);
        type(sig, R.id.txtSignature, "-- Bob");
        save(main, sig, "MessageSignatureDialogFragment");

        JsonObject stored = account().getAsJsonObject("settings");
        assertEquals(1, stored.getAsJsonObject("messageAutoReplySettings").get("autoTextTime").getAsInt());
        assertEquals("-- Bob", stored.get("messageSignature").getAsString());
        reply = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnSetAutoReply, "MessageAutoReplyDialogFragment");
        assertEquals("In a meeting", text(reply, R.id.txtAutoReply));
        assertEquals(main.getString(R.string.EveryTime), text(reply, R.id.AutoReplyFrequencyLabel));
        AppHost.tap(reply.findViewById(R.id.dialogCancelButton));
        sig = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnSetSignature, "MessageSignatureDialogFragment");
        assertEquals("-- Bob", text(sig, R.id.txtSignature));

        new PingTask().PingServer();
        assertTrue(plum().getMessageAutoReplySettings().isSetAutoReply());
        assertEquals("-- Bob", plum().getMessageSignature());
    }

    @Test
    public void callRoutesSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog out = openDialog(main, ConstantStrings.Plum_Network, R.id.btnChangeOutgoingCallNetworkOption, "OutgoingCallOptionsDialogFragment");
        AppHost.tap(out.findViewById(R.id.PSTNOptionCard));
        Dialog pstn = dialog(main, "PSTNCallDialogFragment");
        check(pstn, R.id.pstnSwitch, true);
        // The number is pre-filled with the user's own number without its leading country digit.
        assertEquals("4155550177", text(pstn, R.id.pstnPhoneNumber));
        save(main, pstn, "PSTNCallDialogFragment");
        // Carrier calls need the phone permission; it is refused and the app explains why it asks.
        cancel(main, "permission");
        Dialog in = openDialog(main, ConstantStrings.Plum_Network, R.id.btnChangeIncomingCallNetworkOption, "IncomingCallOptionsDialogFragment");
        AppHost.tap(in.findViewById(R.id.PSTNOptionCard));
        Dialog inPstn = dialog(main, "InPSTNCallDialogFragment");
        check(inPstn, R.id.pstnSwitch, true);
        check(inPstn, R.id.amdSwitch, true);
        // Press-key is switched off explicitly, so the stored state does not depend on its
        // default.
        check(inPstn, R.id.pressKeySwitch, false);
        save(main, inPstn, "InPSTNCallDialogFragment");

        JsonObject stored = account().getAsJsonObject("settings");
        assertEquals("+14155550177", stored.getAsJsonObject("pstnSettings").get("pstnNumber").getAsString());
        assertTrue(stored.getAsJsonObject("inPstnSettings").get("inPstnUseAMD").getAsBoolean());
        out = openDialog(main, ConstantStrings.Plum_Network, R.id.btnChangeOutgoingCallNetworkOption, "OutgoingCallOptionsDialogFragment");
        // The outgoing dialog names the carrier network as the current choice.
        assertEquals(main.getString(R.string.PSTNNetwork), text(out, R.id.CurrentSettingsValue));
        AppHost.tap(out.findViewById(R.id.dialogCancelButton));
        in = openDialog(main, ConstantStrings.Plum_Network, R.id.btnChangeIncomingCallNetworkOption, "IncomingCallOptionsDialogFragment");
        AppHost.tap(in.findViewById(R.id.PSTNOptionCard));
        inPstn = dialog(main, "InPSTNCallDialogFragment");
        assertTrue(checked(inPstn, R.id.amdSwitch));
        assertFalse(checked(inPstn, R.id.pressKeySwitch));

        new PingTask().PingServer();
        assertTrue(plum().getPSTNSettings().isSetPSTNOption() && plum().getInPstnSettings().isInPstnUseAMD());
    }

    /** The credits row buys a number on Google Play and shows the number pricing, each on the plans screen. */
    @Test
    public void creditsRowOpensNumberPurchaseAndPricing() throws Exception {
        FragmentActivity main = openSettings("");
        expand(main, ConstantStrings.Plum_Credits_Number);
        AppHost.tap(main.findViewById(R.id.btnBuyNumberGooglePlay));
        // Each button starts the plans screen, told apart only by its planflow extra.
        assertEquals(PlanFlow.number_purchase, Shadows.shadowOf(main).getNextStartedActivity().getSerializableExtra("planflow"));
        AppHost.tap(main.findViewById(R.id.btnGooglePlayNumberPricing));
        assertEquals(PlanFlow.pricing, Shadows.shadowOf(main).getNextStartedActivity().getSerializableExtra("planflow"));
    }

    @Test
    public void backupOptionsSavedAndTheThreeRestoresRun() throws Exception {
        // The account is seeded with one message in its log, so the text restore has something to
        // sync.
        FragmentActivity main = openSettings("\"log\":[{\"from\":\"+12025550999\",\"text\":\"Old hello\"}]");
        Dialog backup = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnBackupOptions, "BackupOptionsDialogFragment");
        check(backup, R.id.BackupTextSwitch, true);
        save(main, backup, "BackupOptionsDialogFragment");

        assertTrue(account().getAsJsonObject("settings").getAsJsonObject("backupPlanSettings").get("isTextBackup").getAsBoolean());
        assertTrue(plum().getBackupPlanSettings().isBackupPlan());
        Dialog texts = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreText, "RestoreTextDialogFragment");
        assertEquals(main.getString(R.string.BackupPlanEnabled), text(texts, R.id.BackupPlanStatus));
        // Each restore goes from card to a confirmation with its own tag, and ends with a sync
        // call the server records.
        restore(main, texts, R.id.RestoreTextCard, "textrestore", "RestoreTextDialogFragment");
        assertTrue(StubServer.calls().contains("device/SyncMessageLogs"));
        Dialog channels = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreSecureChannels, "RestoreSecureChannelsDialogFragment");
        restore(main, channels, R.id.RestoreCard, "securechannelsrestore", "RestoreSecureChannelsDialogFragment");
        assertTrue(StubServer.calls().contains("device/SyncSecureChannels"));

        backup = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnBackupOptions, "BackupOptionsDialogFragment");
        assertTrue(checked(backup, R.id.BackupTextSwitch));
        // Business-contact backup must be on before the contacts restore is tried.
        check(backup, R.id.BackupBizContactsSwitch, true);
        save(main, backup, "BackupOptionsDialogFragment");
        Dialog contacts = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreBizContacts, "RestoreBizContactsDialogFragment");
        restore(main, contacts, R.id.RestoreContactsCard, "bizcontactsrestore", "RestoreBizContactsDialogFragment");
        assertTrue(StubServer.calls().contains("device/SyncBusinessContacts"));
    }

    @Test
    public void notificationPrivacyAndRingtoneSavedAndShownAgain() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog privacy = openDialog(main, ConstantStrings.Plum_AppNotifications, R.id.btnChangeAppNotifications, "AppNotificationsDialogFragment");
        check(privacy, R.id.hideNumberTextSwitch, true);
        save(main, privacy, "AppNotificationsDialogFragment");
        assertTrue(account().getAsJsonObject("settings").getAsJsonObject("appNotificationSettings").get("hideNumberText").getAsBoolean());
        privacy = openDialog(main, ConstantStrings.Plum_AppNotifications, R.id.btnChangeAppNotifications, "AppNotificationsDialogFragment");
        assertTrue(checked(privacy, R.id.hideNumberTextSwitch));
        AppHost.tap(privacy.findViewById(R.id.dialogCancelButton));

        expand(main, ConstantStrings.Plum_Sounds_Notifications);
        AppHost.tap(main.findViewById(R.id.btnNotificationPrefs));
        // The notification-preferences intent the app sent is started here, so its screen can be
        // driven directly.
        Activity sounds = start(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(sounds instanceof ActivityNotificationSettings);
        assertTrue(AppHost.visibleText(sounds).contains(sounds.getString(R.string.notification_settings)));
        AppHost.tap(sounds.findViewById(R.id.messageNotificationToneLayout));
        Intent picker = Shadows.shadowOf(sounds).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // A picked tone is delivered as the picker's result, and the next picker must receive it
        // as the existing tone.
        Shadows.shadowOf(sounds).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        settle();
        AppHost.tap(sounds.findViewById(R.id.messageNotificationToneLayout));
        assertEquals(tone, Shadows.shadowOf(sounds).getNextStartedActivityForResult().intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        new PingTask().PingServer();
        assertTrue(plum().getAppNotificationSettings().isHideNumberText());
    }

    @Test
    public void refusedSavesShowTheErrorAndStoreNothing() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog reply = openDialog(main, ConstantStrings.Plum_MessageOptions, R.id.btnSetAutoReply, "MessageAutoReplyDialogFragment");
        // Turning on the missed-call auto reply without a message is refused.
        check(reply, R.id.missedCallAutoReplySwitch, true);
        AppHost.tap(reply.findViewById(R.id.dialogSaveButton));
        assertEquals(main.getString(R.string.InvalidMessageAutoReply), text(reply, R.id.autoReplyErrorMessage));
        AppHost.tap(reply.findViewById(R.id.dialogCancelButton));

        Dialog out = openDialog(main, ConstantStrings.Plum_Network, R.id.btnChangeOutgoingCallNetworkOption, "OutgoingCallOptionsDialogFragment");
        AppHost.tap(out.findViewById(R.id.PSTNOptionCard));
        Dialog pstn = dialog(main, "PSTNCallDialogFragment");
        check(pstn, R.id.pstnSwitch, true);
        // Two digits are refused as a phone number, after a wait for the error to show.
        type(pstn, R.id.pstnPhoneNumber, "12");
        AppHost.tap(pstn.findViewById(R.id.dialogSaveButton));
        AppHost.waitFor(() -> pstn.findViewById(R.id.pstnErrorMessage).isShown());
        assertEquals("Enter a valid phone number.", text(pstn, R.id.pstnErrorMessage));
        assertFalse(plum().getPSTNSettings().isSetPSTNOption());
        // Neither refused save adds its section to the server's settings.
        assertFalse(account().getAsJsonObject("settings").has("pstnSettings"));
        assertFalse(account().getAsJsonObject("settings").has("messageAutoReplySettings"));
    }

    @Test
    public void voicemailDndButtonOpensDndInItsPlace() throws Exception {
        FragmentActivity main = openSettings("");
        Dialog ring = openDialog(main, ConstantStrings.Plum_VMOptions, R.id.btnRingTimeVM, "VMSettingsDialogFragment");
        AppHost.tap(ring.findViewById(R.id.btnDND));
        // The DND dialog opens in place of the voicemail dialog, which is removed.
        dialog(main, "DNDDialogFragment");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VMSettingsDialogFragment"));
    }

    @Test
    public void restoresGatedByTheBackupPlan() throws Exception {
        // The account starts without the backup plan, so backup options are read-only and restores
        // are refused.
        FragmentActivity main = openSettings("\"settings\":{\"backupPlanSettings\":{\"isBackupPlan\":false}}");
        Dialog backup = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnBackupOptions, "BackupOptionsDialogFragment");
        assertFalse(backup.findViewById(R.id.BackupTextSwitch).isEnabled());
        assertFalse(backup.findViewById(R.id.dialogSaveButton).isShown());
        AppHost.tap(backup.findViewById(R.id.dialogCancelButton));
        Dialog texts = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreText, "RestoreTextDialogFragment");
        AppHost.tap(texts.findViewById(R.id.RestoreTextCard));
        assertEquals(main.getString(R.string.EnableBackupPlan), text(texts, R.id.ErrorMessage));
        AppHost.tap(texts.findViewById(R.id.dialogCancelButton));
        Dialog contacts = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreBizContacts, "RestoreBizContactsDialogFragment");
        AppHost.tap(contacts.findViewById(R.id.RestoreContactsCard));
        assertEquals(main.getString(R.string.EnableBackupPlan), text(contacts, R.id.ErrorMessage));
        AppHost.tap(contacts.findViewById(R.id.dialogCancelButton));

        // Turning the plan on on the server and pinging changes the refusal: now it asks for text
        // backup, which is still off.
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + USER + "\",\"settings\":{\"backupPlanSettings\":{\"isBackupPlan\":true}}}]}");
        new PingTask().PingServer();
        texts = openDialog(main, ConstantStrings.Plum_BackupRestore, R.id.btnRestoreText, "RestoreTextDialogFragment");
        AppHost.tap(texts.findViewById(R.id.RestoreTextCard));
        assertEquals(main.getString(R.string.EnableTextBackup), text(texts, R.id.ErrorMessage));
        // No restore was started in either state.
        assertFalse(StubServer.calls().contains("device/SyncMessageLogs"));
        assertFalse(StubServer.calls().contains("device/SyncBusinessContacts"));
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen's controller, to take it to the background and back as Android does. */
    static ActivityController<? extends Activity> screen;

    /** Starts the manifest's launcher activity with its MAIN intent, as Android does, keeping its controller. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        // The package's launcher activity is found through the package manager, as the platform
        // would find it, rather than being named here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; if no activity matches, get(0) throws.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        // The controller is kept in screen so that teardown destroys this activity too.
        screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), launcher).setup();
        return screen.get();
    }

    /** Signs in (with the extra account JSON), starts the app and opens the settings tab from the side menu. */
    static FragmentActivity openSettings(String accountJson) throws Exception {
        return openSettings(openApp(accountJson));
    }

    /** Signs in (with the extra account JSON) and starts the app (signed in, its launcher activity stays the top screen). */
    static FragmentActivity openApp(String accountJson) throws Exception {
        // The account password given here is the one the forgotten-passcode test types in.
        AppHost.signIn(USER, "secret1", accountJson);
        FragmentActivity main = (FragmentActivity) launch();
        assertTrue(AppHost.follow(main) == main);
        return main;
    }

    /** Opens the settings tab from the side menu. */
    static FragmentActivity openSettings(FragmentActivity main) {
        // The side menu's tab and the settings list appear on later looper turns, hence a wait
        // before each next tap.
        AppHost.tap(main.findViewById(R.id.btnMenu));
        AppHost.waitFor(() -> main.findViewById(R.id.tabSettings) != null);
        AppHost.tap(main.findViewById(R.id.tabSettings));
        AppHost.waitFor(() -> main.findViewById(R.id.list) != null);
        settle();
        return main;
    }

    /**
     * Scrolls the settings list to the row of the code and, unless its details are shown (the list
     * keeps the last expanded row open), clicks it so that they open under it.
     */
    static void expand(FragmentActivity main, String code) {
        // Any notice is waited out first, so the tap on the row below is not refused as covered.
        noticeGone(main);
        ListView list = main.findViewById(R.id.list);
        // Scrolls to the row whose item has the code; if several match, the last one is used.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((Setting) list.getAdapter().getItem(i)).getCode()))
                list.setSelection(i);
        }
        settle();
        // Returns early only when the row's details fragment exists and is visible; otherwise the
        // row is clicked.
        Fragment details = main.getSupportFragmentManager().findFragmentByTag("FragmentSettingsDetails_" + code);
        if (details != null && details.isVisible())
            return;
        // Only visible rows are children of the list, which is why it was scrolled first; if no
        // child carries the code, nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (code.equals(list.getChildAt(i).getTag(R.string.code))) {
                AppHost.tap(list.getChildAt(i));
                break;
            }
        }
        settle();
    }

    /** Waits, as a user does, until the app's passing notice (drawn over the top of the screen) has gone. */
    static void noticeGone(Activity main) {
        // At most 100 rounds of 100 ms, so 10 seconds of looper time; it stops as soon as the
        // message view is missing or hidden, and does not fail if the notice outlasts the limit.
        for (int i = 0; i < 100 && main.findViewById(android.R.id.message) != null && main.findViewById(android.R.id.message).isShown(); i++)
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the main looper run what is due within the next frames (layout passes, short delays). */
    static void settle() {
        // Five steps of 60 ms advance the main looper by 300 ms in all.
        for (int i = 0; i < 5; i++)
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /** Opens the row's details, clicks the button of its details and returns the dialog it opens. */
    static Dialog openDialog(FragmentActivity main, String code, int button, String tag) {
        expand(main, code);
        AppHost.tap(main.findViewById(button));
        return dialog(main, tag);
    }

    /**
     * Returns the dialog of the dialog fragment with the tag, once it is added and laid out, and
     * saves a screenshot of it.
     */
    static Dialog dialog(FragmentActivity main, String tag) {
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        settle();
        // getDialog is null when the fragment is not showing a dialog, which the next line turns
        // into a test failure.
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertNotNull(d);
        try {
            // The file is named by tag, so each dialog's latest screenshot replaces the one
            // before; the IOException is wrapped so callers need not declare it.
            AppHost.screenshot(d.getWindow().getDecorView(), new File("target/screens/settings-" + tag + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return d;
    }

    /** Clicks the dialog's save button and waits until the dialog has closed. */
    static void save(FragmentActivity main, Dialog d, String tag) {
        AppHost.tap(d.findViewById(R.id.dialogSaveButton));
        // A refused save keeps the dialog open and ends this wait unsatisfied, so save is only for
        // saves that are meant to succeed.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
        settle();
    }

    /** Clicks the positive button of the app's confirmation dialog with the tag. */
    static void confirm(FragmentActivity main, String tag) {
        // Only for dialogs that are an AlertDialog; any other kind throws a ClassCastException.
        AppHost.tap(((AlertDialog) dialog(main, tag)).getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }

    /** Starts a restore from its dialog: the card, then the app's confirmation; waits until the dialog has closed. */
    static void restore(FragmentActivity main, Dialog d, int card, String confirmTag, String tag) {
        AppHost.tap(d.findViewById(card));
        confirm(main, confirmTag);
        // The restore dialog closes on its own once the confirmation has been accepted.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Clicks the negative button (Cancel) of the app's dialog with the tag and waits until the dialog has closed. */
    static void cancel(FragmentActivity main, String tag) {
        AppHost.tap(((AlertDialog) dialog(main, tag)).getButton(DialogInterface.BUTTON_NEGATIVE));
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
        settle();
    }

    /** Presses and releases the back key on the dialog's window, as a user does to close a dialog without a button for it. */
    static void back(Dialog d) {
        View window = d.getWindow().getDecorView();
        // Both events are sent because a Dialog starts tracking back on key down and only acts on
        // the matching key up.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Sets the switch to on or off, tapping only if its state differs, so its listener fires only
     * on a real change.
     */
    static void check(Dialog d, int id, boolean on) {
        CompoundButton b = d.findViewById(id);
        if (b.isChecked() != on)
            AppHost.tap(b);
    }

    /**
     * The view must be a CompoundButton, or the cast throws.
     */
    static boolean checked(Dialog d, int id) {
        return ((CompoundButton) d.findViewById(id)).isChecked();
    }

    /** Taps the field, as a user does before typing, and types the text into it. */
    static void type(Dialog d, int id, String text) {
        // The tap lets the field react as to a user; setText then replaces the whole content
        // rather than appending.
        AppHost.tap(d.findViewById(id));
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** Taps the list's row at the position. */
    static void tapItem(ListView list, int position) {
        // The adapter item at the position is captured and the row is matched by reference, not by
        // equals.
        Object item = list.getAdapter().getItem(position);
        VoicemailScreens.tapRow(list, i -> i == item);
    }

    /**
     * Works for any TextView in the dialog, buttons included; a view of another type makes the
     * cast throw.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The same read for a view of the activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The app's copy of the account settings, which PingServer refreshes from the server.
     */
    static welvaNexSettings plum() {
        return SettingsManager.getInstance().getPlumSettings();
    }

    /** The account as the stand-in keeps it. */
    static JsonObject account() {
        // Looked up under USER in the server's current snapshot, so each call reads the latest
        // stored state.
        return StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject(USER);
    }
}
