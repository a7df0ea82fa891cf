package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.util.SipUtils;

import com.welvanex.android.presentation.ActivityEnroll;
import com.welvanex.android.presentation.ActivityInCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Network;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

import java.net.InetAddress;

/**
 * Calling from the app's start: SIP registration with the server's SIP configurations, calls out
 * and in through the app's screens, the call log and recents, and the orders the server pushes.
 */
@RunWith(AppTestRunner.class)
public class CallingTest {
    @Before
    public void setUp() throws Exception {
        CallingHost.freshProcess();
        CallingHost.device();
    }

    @After
    public void tearDown() throws Exception {
        CallingHost.tearDown();
    }

    @Test
    public void enrolmentStartsSipAndRegisters() throws Exception {
        Activity main = CallingHost.signedInAndRegistered("");
        assertTrue(main instanceof ActivityMain);
        assertEquals("localhost", CallingHost.registeredWith());
    }

    @Test
    public void registrationFallsOverToTheNextServerAndRetriesWhenAllFail() throws Exception {
        String other = InetAddress.getLocalHost().getHostName();
        Network.setRegistrarAnswer("localhost", 408);
        Network.setRegistrarAnswer(other, 503);
        AppHost.signIn(CallingHost.USER, CallingHost.PASSWORD, "\"settings\":{\"sipConfigs\":["
                + "{\"priority\":2,\"sipIPAddress\":\"" + other + "\",\"port\":\"5061\",\"transport\":\"TLS\"},"
                + "{\"priority\":1,\"sipIPAddress\":\"localhost\",\"port\":\"5061\",\"transport\":\"TLS\"}]}");
        // Both servers refused: the registration retry alarm is set; when it goes off, the
        // second server has recovered.
        AppHost.waitFor(() -> CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER) != null);
        assertFalse(SipUtils.isAccountRegistered());
        Network.setRegistrarAnswer(other, 200);
        CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER).send();
        AppHost.waitFor(() -> other.equals(CallingHost.registeredWith()));
        assertNull(CallingHost.alarm(SipManager.ACTION_SIP_REGISTRATION_TIMER));
    }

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
        CallingHost.tab(main, R.id.tabKeypad);
        for (int key : new int[]{R.id.two, R.id.zero, R.id.two, R.id.five, R.id.five, R.id.five, R.id.zero, R.id.one, R.id.two, R.id.three}) {
            CallingHost.click(main, key);
        }
        CallingHost.click(main, R.id.btnCall);
        AppHost.waitFor(() -> !Network.calls().isEmpty());
        Activity inCall = CallingHost.nextStarted();
        assertTrue(inCall instanceof ActivityInCall);
        Network.FarEnd far = Network.calls().get(0);
        assertTrue(far.getUri(), far.getUri().startsWith("<sip:+12025550123@localhost:5061"));
        View hold = inCall.findViewById(R.id.imgbtnPhone);
        AppHost.waitFor(hold::isEnabled);
        assertTrue(AppHost.visibleText(inCall).contains("+12025550123"));

        CallingHost.click(inCall, R.id.imgbtnMute);
        AppHost.waitFor(inCall.findViewById(R.id.imgbtnMute)::isSelected);
        CallingHost.click(inCall, R.id.imgbtnSpeaker);
        AppHost.waitFor(inCall.findViewById(R.id.imgbtnSpeaker)::isSelected);

        CallingHost.click(inCall, R.id.imgbtnPhone);
        AppHost.waitFor(() -> far.getMediaStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD && hold.isSelected());
        CallingHost.click(inCall, R.id.imgbtnPhone);
        AppHost.waitFor(() -> far.getMediaStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE && !hold.isSelected());

        CallingHost.click(inCall, R.id.imgbtnKeypad);
        CallingHost.click(inCall, R.id.five);
        CallingHost.click(inCall, R.id.pound);
        AppHost.waitFor(() -> far.getDtmf().equals("5#"));

        CallingHost.click(inCall, R.id.endButton);
        AppHost.waitFor(() -> far.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        assertTrue(inCall.isFinishing());
    }
}
