/*
 * Runs calling end to end under Robolectric against the SIP network modelled by Network and the
 * web service played by StubServer. It covers registration and failover, outgoing and incoming
 * calls through the app's screens, and missed calls and server call events in the call log. It
 * also covers recents actions, pushed orders, system broadcasts, network changes and the carrier
 * suggestion. Each test starts after CallingHost.freshProcess clears the static state a previous
 * test left and CallingHost.device prepares the device; CallingHost.tearDown resets everything
 * afterwards. Tests act through views, notifications and pending intents, and wait on observable
 * effects rather than on fixed delays.
 */
package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.presentation.ActivityEnroll;
import com.welvanex.android.presentation.ActivityInCall;
import com.welvanex.android.presentation.ActivityIncomingCall;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.receiver.ReceiverAlarmPing;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Network;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Calling from the app's start: SIP registration with the server's SIP configurations, calls out
 * and in through the app's screens, the call log and recents, and the orders the server pushes.
 */
@RunWith(AppTestRunner.class)
public class CallingTest {
    /**
     * freshProcess runs before device so the static fields are cleared before the network, clock
     * and permissions are set up and anything starts.
     */
    @Before
    public void setUp() throws Exception {
        CallingHost.freshProcess();
        CallingHost.device();
    }

    /**
     * Clears statics and the bindRealServices property and stops StubServer, so the next test
     * starts as a new process against a new server.
     */
    @After
    public void tearDown() throws Exception {
        CallingHost.tearDown();
    }

    /**
     * Enrolment registers with the default configuration at localhost, and a restarted process
     * must register again by itself from what the app stored.
     */
    @Test
    public void enrolmentAndTheAppsStartRegisterWithTheServersSipConfig() throws Exception {
        Activity main = CallingHost.signedInAndRegistered("");
        assertTrue(main instanceof ActivityMain);
        assertEquals("localhost", CallingHost.registeredWith());

        CallingHost.restartProcess();
        // Two registrations at localhost: one from enrolment and one from the restarted
        // Application's onCreate.
        AppHost.waitFor(() -> "localhost".equals(CallingHost.registeredWith()) && Network.registrations("localhost") == 2);
        assertTrue(AppHost.launch() instanceof ActivityMain);
    }

    @Test
    public void registrationFallsOverToTheNextServerAndRetriesWhenAllFail() throws Exception {
        // The machine's host name serves as a second server name distinct from localhost, so the
        // registrar can answer differently for each.
        String other = InetAddress.getLocalHost().getHostName();
        Network.setRegistrarAnswer("localhost", 408);
        Network.setRegistrarAnswer(other, 503);
        // Two SIP configurations with priorities 2 and 1; with 408 and 503 answers, both refuse.
        AppHost.signIn(CallingHost.USER, CallingHost.PASSWORD, "\"settings\":{\"sipConfigs\":["
                + "{\"priority\":2,\"sipIPAddress\":\"" + other + "\",\"port\":\"5061\",\"transport\":\"TLS\"},"
                + "{\"priority\":1,\"sipIPAddress\":\"localhost\",\"port\":\"5061\",\"transport\":\"TLS\"}]}");
        // Both servers refused: the registration retry alarm is set; when it goes off, the
        // second server has recovered.
        AppHost.waitFor(() -> CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER) != null);
        // When the retry alarm appears, no server has accepted the registration.
        assertFalse(SipUtils.isAccountRegistered());
        Network.setRegistrarAnswer(other, 200);
        // send() fires the alarm's PendingIntent at once instead of waiting for its time.
        CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER).send();
        AppHost.waitFor(() -> other.equals(CallingHost.registeredWith()));
        // After a successful registration no retry alarm is left scheduled.
        assertNull(CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER));
    }

    /**
     * A 401 from the registrar disables the application, so the next launch opens enrolment. Once
     * the registrar answers 200, signing in again reaches the main screen.
     */
    @Test
    public void unauthorizedRegistrationSignsOutAndSigningInAgainRegisters() throws Exception {
        Network.setRegistrarAnswer("localhost", 401);
        AppHost.signIn(CallingHost.USER, CallingHost.PASSWORD, "");
        AppHost.waitFor(() -> !SettingsManager.getInstance().IsApplicationEnabled());
        assertTrue(AppHost.launch() instanceof ActivityEnroll);

        Network.setRegistrarAnswer("localhost", 200);
        assertTrue(CallingHost.signedInAndRegistered("") instanceof ActivityMain);
    }

    @Test
    public void keypadCallGoesOutOverSipAndTheCallScreenControlsIt() throws Exception {
        Activity main = CallingHost.signedInAndRegistered("");
        // The ten digits are dialled without a country code; the far end must see +12025550123 at
        // localhost port 5061.
        CallingHost.dial(main, "2025550123");
        AppHost.screenshot(main, new File("target/screens/keypad.png"));
        CallingHost.click(main, R.id.btnCall);
        AppHost.waitFor(() -> !Network.calls().isEmpty());
        Activity inCall = CallingHost.nextStarted();
        assertTrue(inCall instanceof ActivityInCall);
        Network.FarEnd far = Network.calls().get(0);
        assertTrue(far.getUri(), far.getUri().startsWith("<sip:+12025550123@localhost:5061"));
        View hold = inCall.findViewById(R.id.imgbtnPhone);
        // The hold button turning enabled marks the call screen as ready; the mute, speaker, hold
        // and keypad controls are only pressed after this.
        AppHost.waitFor(hold::isEnabled);
        assertTrue(AppHost.visibleText(inCall).contains("+12025550123"));
        AppHost.screenshot(inCall, new File("target/screens/in-call.png"));

        CallingHost.click(inCall, R.id.imgbtnMute);
        AppHost.waitFor(inCall.findViewById(R.id.imgbtnMute)::isSelected);
        CallingHost.click(inCall, R.id.imgbtnSpeaker);
        AppHost.waitFor(inCall.findViewById(R.id.imgbtnSpeaker)::isSelected);
        AppHost.screenshot(inCall, new File("target/screens/in-call-muted.png"));

        CallingHost.click(inCall, R.id.imgbtnPhone);
        // Hold is checked on both sides: the far end's media status turns to local hold and the
        // button shows selected. The second press must return both to active.
        AppHost.waitFor(() -> far.getMediaStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD && hold.isSelected());
        AppHost.screenshot(inCall, new File("target/screens/in-call-held.png"));
        CallingHost.click(inCall, R.id.imgbtnPhone);
        AppHost.waitFor(() -> far.getMediaStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE && !hold.isSelected());

        CallingHost.click(inCall, R.id.imgbtnKeypad);
        CallingHost.click(inCall, R.id.five);
        CallingHost.click(inCall, R.id.pound);
        // The in-call keypad sends its keys as DTMF: five and then pound arrive as "5#".
        AppHost.waitFor(() -> far.getDtmf().equals("5#"));

        CallingHost.click(inCall, R.id.endButton);
        // Ending is seen both as the far end disconnected and as the call screen finishing.
        AppHost.waitFor(() -> far.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        assertTrue(inCall.isFinishing());
    }

    @Test
    public void incomingCallIsAnsweredFromItsScreenAndASecondCallIsRefusedBusy() throws Exception {
        CallingHost.signedInAndRegistered("");
        // An incoming call posts a notification whose content intent starts the ringing screen,
        // and btnOK answers it.
        Network.FarEnd ann = Network.incomingCall("\"Ann\" <sip:+12025550142@localhost>");
        AppHost.waitFor(() -> CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL) != null);
        CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL).contentIntent.send();
        Activity ringing = CallingHost.nextStarted();
        assertTrue(ringing instanceof ActivityIncomingCall);
        assertTrue(AppHost.visibleText(ringing).contains("Ann"));

        CallingHost.click(ringing, R.id.btnOK);
        AppHost.waitFor(() -> ann.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && ringing.isFinishing());
        Activity inCall = CallingHost.nextStarted();
        assertTrue(inCall instanceof ActivityInCall);

        Network.FarEnd bob = Network.incomingCall("<sip:+12025550143@localhost>");
        // A second call during the confirmed one is refused with 486 while the first stays
        // confirmed.
        AppHost.waitFor(() -> bob.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        assertEquals(486, bob.getLastStatusCode());
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, ann.getState());

        ann.hangup();
        AppHost.waitFor(inCall::isFinishing);
        // After the far end hangs up, the log holds one row for Ann's number with type 1, as
        // CallingHost.callLog formats it.
        AppHost.waitFor(() -> CallingHost.callLog().equals(Arrays.asList("+12025550142 1")));
    }

    @Test
    public void unansweredCallIsLoggedAndNotifiedAsMissedWithTheServersCallEvents() throws Exception {
        CallingHost.signedInAndRegistered("");
        Network.FarEnd ann = Network.incomingCall("\"Ann\" <sip:+12025550142@localhost>");
        AppHost.waitFor(() -> CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL) != null);
        ann.hangup();
        // When the far end abandons the call, the incoming-call notification is replaced by one
        // under the id NotificationUtils.getLast9Digits gives for the caller's number.
        AppHost.waitFor(() -> CallingHost.notification(NotificationUtils.getLast9Digits("+12025550142")) != null);
        assertNull(CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL));

        // Seconds since the epoch, 10 seconds ahead so the events sort after the abandoned call in
        // the date-ordered log; the next two events add 1 and 2 to keep their order.
        long date = System.currentTimeMillis() / 1000 + 10;
        CallingHost.serverEvent("{\"type\":\"MISSEDCALL\",\"callId\":\"m1\",\"from\":\"+12025550150\","
                + "\"fromURI\":\"<sip:+12025550150@localhost>\",\"callerName\":\"Carol\",\"date\":" + date + "}");
        CallingHost.serverEvent("{\"type\":\"PSTNCALL\",\"callId\":\"p1\",\"to\":\"+12025550160\","
                + "\"date\":" + (date + 1) + ",\"duration\":2}");
        CallingHost.serverEvent("{\"type\":\"CFCALL\",\"callId\":\"c1\",\"from\":\"+12025550170\","
                + "\"date\":" + (date + 2) + ",\"duration\":1}");
        AppHost.waitFor(() -> CallingHost.callLog().size() == 4);
        // Expected types: 3 for the abandoned call and the MISSEDCALL event, 2 for the PSTNCALL to
        // a number, and 1 for the CFCALL from a number.
        assertEquals(Arrays.asList("+12025550142 3", "+12025550150 3", "+12025550160 2", "+12025550170 1"), CallingHost.callLog());
    }

    @Test
    public void missedCallNotificationCallsBack() throws Exception {
        CallingHost.signedInAndRegistered("");
        Network.FarEnd caller = Network.incomingCall("<sip:1234@localhost>");
        AppHost.waitFor(() -> CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL) != null);
        caller.hangup();
        // For the caller 1234 the missed-call notification is looked up under the id 1234.
        AppHost.waitFor(() -> CallingHost.notification(1234) != null);
        // Moves the clock past the call screens' launch interval, so the call back can open a call
        // screen.
        CallingHost.later();

        // The notification's second action calls back. The first activity started is passed over,
        // and the next one must be the call screen.
        CallingHost.notification(1234).actions[1].actionIntent.send();
        CallingHost.nextStarted();
        // Two calls on the network: the abandoned incoming one and the call back to 1234.
        AppHost.waitFor(() -> Network.calls().size() == 2);
        assertTrue(Network.calls().get(1).getUri(), Network.calls().get(1).getUri().startsWith("<sip:1234@localhost:5061"));
        assertTrue(CallingHost.nextStarted() instanceof ActivityInCall);
    }

    @Test
    public void recentCallsListBlockCallBackAndDelete() throws Exception {
        Activity main = CallingHost.signedInAndRegistered("");
        long date = System.currentTimeMillis() / 1000;
        // The fromURI carries the display name in escaped quotes, and the recents row is found by
        // that name.
        CallingHost.serverEvent("{\"type\":\"MISSEDCALL\",\"callId\":\"m1\",\"from\":\"+12025550150\","
                + "\"fromURI\":\"\\\"Carol\\\" <sip:+12025550150@localhost>\",\"callerName\":\"Carol\",\"date\":" + date + "}");
        CallingHost.serverEvent("{\"type\":\"PSTNCALL\",\"callId\":\"p1\",\"to\":\"+12025550160\",\"date\":" + (date + 1) + ",\"duration\":2}");
        AppHost.waitFor(() -> CallingHost.callLog().size() == 2);

        CallingHost.tab(main, R.id.tabRecents);
        AppHost.waitFor(() -> CallingHost.row(main, R.id.listpull, "Carol") != null);
        View carol = CallingHost.row(main, R.id.listpull, "Carol");
        AppHost.tap(carol.findViewById(R.id.linearCallInfo));
        AppHost.tap(carol.findViewById(R.id.txtBlock));
        // The snapshot is the server's whole state as text; the block action must put Carol's
        // number into the blocked array.
        AppHost.waitFor(() -> StubServer.snapshot().toString().contains("\"blocked\":[\"+12025550150\"]"));

        // The row's call action comes before the main call button, and the far end's URI must
        // start with Carol's number.
        AppHost.tap(carol.findViewById(R.id.txtPlum));
        CallingHost.click(main, R.id.btnCall);
        AppHost.waitFor(() -> Network.calls().size() == 1);
        assertTrue(Network.calls().get(0).getUri(), Network.calls().get(0).getUri().startsWith("<sip:+12025550150@"));

        CallingHost.callEndedByTheFarEnd(main);
        // Three rows: the two server events and the call the far end just ended.
        AppHost.waitFor(() -> CallingHost.callLog().size() == 3);
        CallingHost.tab(main, R.id.tabRecents);
        // Recents shows the PSTN number formatted as +1 202-555-0160, not as it is stored.
        AppHost.waitFor(() -> CallingHost.row(main, R.id.listpull, "+1 202-555-0160") != null);
        CallingHost.click(main, R.id.btnEdit);
        AppHost.waitFor(() -> main.findViewById(R.id.btnDeleteAll).isShown());
        CallingHost.later(); // the rows' delete marks fade in
        AppHost.screenshot(main, new File("target/screens/recents-edit.png"));
        // Deleting one row removes only that call from the log, and delete all then empties it.
        AppHost.tap(CallingHost.row(main, R.id.listpull, "+1 202-555-0160").findViewById(R.id.imgDelete));
        AppHost.waitFor(() -> CallingHost.callLog().size() == 2);
        assertFalse(CallingHost.callLog().contains("+12025550160 2"));
        CallingHost.click(main, R.id.btnDeleteAll);
        AppHost.waitFor(() -> CallingHost.callLog().isEmpty());
    }

    @Test
    public void pushedOrdersAndANewPushTokenReachTheServerAndTheStack() throws Exception {
        CallingHost.signedInAndRegistered("");
        // Pushed actions are addressed by this device id; the fourth action names another device.
        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        int pings = CallingHost.served("device/PingServer");
        int registrations = Network.registrations("localhost");
        // The messaging service is built and created through Robolectric, and its callbacks are
        // called directly with a built RemoteMessage.
        FcmListenerService fcm = Robolectric.buildService(FcmListenerService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("msg", "{\"actions\":["
                + "{\"actionID\":41,\"action\":3,\"deviceID\":\"" + device + "\"},"
                + "{\"actionID\":42,\"action\":11,\"info\":\"+12025550199\",\"deviceID\":\"" + device + "\"},"
                + "{\"actionID\":43,\"action\":9,\"deviceID\":\"" + device + "\"},"
                + "{\"actionID\":44,\"action\":3,\"deviceID\":\"another-device\"}]}").build());
        // The four actions together must produce three acknowledgements, one more registration at
        // localhost, one more ping and the PSTN call notification.
        AppHost.waitFor(() -> CallingHost.served("device/AcknowledgeServer") == 3
                && Network.registrations("localhost") == registrations + 1);
        assertEquals(pings + 1, CallingHost.served("device/PingServer"));
        assertNotNull(CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INPSTN_OUTPSTN_CALL));

        // A new push token must reach the server; its appearance in the snapshot is the proof.
        fcm.onNewToken("token-2");
        AppHost.waitFor(() -> StubServer.snapshot().toString().contains("token-2"));
    }

    @Test
    public void bootUpdateLocaleAlarmAndNetworkChangeReachTheServerAndTheStack() throws Exception {
        // Signs in without launching an activity; the later checks rest on broadcasts, alarms and
        // network callbacks alone.
        AppHost.signIn(CallingHost.USER, CallingHost.PASSWORD, "");
        AppHost.waitFor(() -> CallingHost.registeredWith() != null);
        // The machine must have at least two non-loopback addresses, or the switch to the second
        // address throws.
        List<InetAddress> addresses = CallingHost.machineAddresses();
        // The first address is set before the restart, so the switch later in the test goes from
        // this address to the second one.
        CallingHost.networkAddress(addresses.get(0));
        CallingHost.restartProcess();
        AppHost.waitFor(() -> CallingHost.registeredWith() != null);
        // Baselines are taken after the restart, because sign-in and the restart already made
        // their own calls to the server.
        int pings = CallingHost.served("device/PingServer");
        int updates = CallingHost.served("device/UpdateDeviceSettings");
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast must schedule the ping alarm; firing that alarm then makes exactly
        // one ping.
        AppHost.waitFor(() -> CallingHost.alarm(ReceiverAlarmPing.class.getName()) != null);
        CallingHost.alarm(ReceiverAlarmPing.class.getName()).send();
        AppHost.waitFor(() -> CallingHost.served("device/PingServer") == pings + 1);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Package replacement and locale change together add one ping and two settings updates.
        AppHost.waitFor(() -> CallingHost.served("device/PingServer") == pings + 2
                && CallingHost.served("device/UpdateDeviceSettings") == updates + 2);

        int registrations = Network.registrations("localhost");
        CallingHost.networkAddress(addresses.get(1));
        // The network callbacks hear of the second address, which must cause exactly one new
        // registration.
        AppHost.waitFor(() -> Network.registrations("localhost") == registrations + 1);
    }

    @Test
    public void carrierSuggestionKeepsTheRecordingOrSendsTheCallOverTheCarrier() throws Exception {
        // Plan REC with the carrier suggestion pop-up enabled and a zero interval between prompts.
        Activity main = CallingHost.signedInAndRegistered("\"plan\":\"REC\",\"settings\":{\"pstnSettings\":"
                + "{\"isPSTNSuggestPopUpEnabled\":true,\"showPSTNSuggestPopUpTimeInterval\":0}}");
        // Declined: the recorded call goes out over data, still recorded.
        CallingHost.dial(main, "2025550123");
        CallingHost.click(main, R.id.btnCallRecord);
        CallingHost.dialogButton(main, DialogTAG.pstnsuggestion, DialogInterface.BUTTON_NEGATIVE);
        AppHost.waitFor(() -> Network.calls().size() == 1);
        // Declined: the call still goes out over SIP, and its X-recording header is 1.
        assertEquals("1", Network.calls().get(0).getHeader("X-recording"));
        CallingHost.callEndedByTheFarEnd(main);

        // Accepted: the carrier number is set, and the held call goes out over the carrier.
        CallingHost.later();
        CallingHost.dial(main, "2025550123");
        CallingHost.click(main, R.id.btnCall);
        // Accepted: the carrier dialog's switch and save are followed by a confirmation, which
        // must start a system ACTION_CALL to tel:+12025550199.
        CallingHost.dialogButton(main, DialogTAG.pstnsuggestion, DialogInterface.BUTTON_POSITIVE);
        Dialog carrier = CallingHost.dialog(main, "PSTNCallDialogFragment");
        AppHost.tap(carrier.findViewById(R.id.pstnSwitch));
        AppHost.tap(carrier.findViewById(R.id.dialogSaveButton));
        CallingHost.dialogButton(main, DialogTAG.pstncall, DialogInterface.BUTTON_POSITIVE);
        Intent dialled = CallingHost.nextStartedIntent();
        assertEquals(Intent.ACTION_CALL, dialled.getAction());
        assertEquals("tel:+12025550199", dialled.getDataString());
        // Still one SIP call: the accepted call went to the system dialler, not to the SIP
        // network.
        assertEquals(1, Network.calls().size());
    }

    @Test
    public void callDialledWhileUnregisteredRegistersFirstOrTellsTheUser() throws Exception {
        // With its only server answering 503, sign-in leaves the retry alarm set and the account
        // unregistered.
        Network.setRegistrarAnswer("localhost", 503);
        AppHost.signIn(CallingHost.USER, CallingHost.PASSWORD, "");
        AppHost.waitFor(() -> CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER) != null);
        Activity main = AppHost.launch();
        CallingHost.dial(main, "2025550123");
        CallingHost.click(main, R.id.btnCall);
        // Dialling while unregistered asks for a registration and shows the couldNotRegisterMsg
        // text over the screen.
        AppHost.waitFor(() -> AppHost.visibleText(main).contains(main.getString(R.string.couldNotRegisterMsg)));
        // The registration the call asked for has failed too (the only server was just tried).
        AppHost.waitFor(() -> Network.registrations("localhost") == 2);
        assertTrue(Network.calls().isEmpty());
        // The message, drawn over the top of the screen, goes after its five seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        AppHost.waitFor(() -> !AppHost.visibleText(main).contains(main.getString(R.string.couldNotRegisterMsg)));

        Network.setRegistrarAnswer("localhost", 200);
        CallingHost.dial(main, "2025550123");
        CallingHost.click(main, R.id.btnCall);
        AppHost.waitFor(() -> Network.calls().size() == 1);
        // Three registrations: sign-in, the one the first dial asked for, and the one that let
        // this call go out.
        assertEquals(3, Network.registrations("localhost"));
    }

    @Test
    public void declinedIncomingCallIsNotMissedAndABusyCalleeEndsTheCallScreen() throws Exception {
        Activity main = CallingHost.signedInAndRegistered("");
        Network.FarEnd ann = Network.incomingCall("\"Ann\" <sip:+12025550142@localhost>");
        AppHost.waitFor(() -> CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL) != null);
        // The decline intent from the notification's extras starts the ringing screen, and the
        // call ends with 603.
        CallingHost.notification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL).extras
                .getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent.class).send();
        Activity ringing = CallingHost.nextStarted();
        AppHost.waitFor(() -> ann.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED && ringing.isFinishing());
        assertEquals(603, ann.getLastStatusCode());
        // A declined call is logged as type 1 and gets no missed-call notification.
        AppHost.waitFor(() -> CallingHost.callLog().equals(Arrays.asList("+12025550142 1")));
        assertNull(CallingHost.notification(NotificationUtils.getLast9Digits("+12025550142")));

        // Lets the call screens' launch interval pass before the next outgoing call opens one.
        CallingHost.later();
        // Every callee now answers 486, so the outgoing call fails and its screen must close on
        // its own.
        Network.setCalleeAnswer(486);
        CallingHost.dial(main, "2025550123");
        CallingHost.click(main, R.id.btnCall);
        AppHost.waitFor(() -> Network.calls().size() == 2);
        Activity inCall = CallingHost.nextStarted();
        AppHost.waitFor(() -> Network.calls().get(1).getLastStatusCode() == 486 && inCall.isFinishing());
        // The failed outgoing call is logged with type 2 after the declined incoming one.
        AppHost.waitFor(() -> CallingHost.callLog().equals(Arrays.asList("+12025550142 1", "+12025550123 2")));
    }
}
