/*
 * Calls NetworkUtils directly against StubServer, with no screens involved. Each test starts from
 * an account whose stored password is the MD5 of secret1 and which blocks one number. The tests
 * cover sign-in, then device registration, and only after both, calls that need the registered
 * device.
 */
package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvanex.android.common.Responses.LoginResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.StringUtils;
import com.welvanex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The app's own NetworkUtils against the web-service stand-in: sign-in, device registration with
 * the CSR, a device call through the client certificate and the encrypted envelope, an error
 * reply, and the server's sign-out status.
 */
@RunWith(AppTestRunner.class)
public class WebServiceTest {
    private static final String USER = "14155550177";

    @Before
    public void startServer() throws Exception {
        StubServer.start(null);
        // The password is stored as the same MD5 that signIn sends, so the server compares hashes.
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + USER + "\",\"name\":\"Bob\",\"password\":\""
                + StringUtils.generateMD5("secret1") + "\",\"blocked\":[\"+12025550100\"]}]}");
    }

    @Test
    public void registeredDeviceMakesEncryptedCalls() {
        LoginResponse login = NetworkUtils.signIn(USER, StringUtils.generateMD5("secret1"));
        assertNotNull(login);
        assertEquals(USER, login.getUserID());

        // Registration must store a non-empty device ID in the app settings.
        assertTrue(NetworkUtils.registerDevice(true));
        assertFalse(SettingsManager.getInstance().getAppSettings().getDeviceID().isEmpty());

        // Fetching blocked numbers needs the registered device, and the result must be exactly the
        // seeded number.
        assertEquals(Collections.singletonList("+12025550100"), NetworkUtils.getBlockedNumbers());
    }

    @Test
    public void errorReplyReachesTheCaller() {
        // A wrong password still yields a response object, carrying no user ID and the error code.
        LoginResponse login = NetworkUtils.signIn(USER, StringUtils.generateMD5("wrong!"));
        assertNotNull(login);
        assertNull(login.getUserID());
        assertEquals("InvalidCredentials", login.getErrorCode());
    }

    @Test
    public void signOutStatusSignsTheAppOut() {
        NetworkUtils.signIn(USER, StringUtils.generateMD5("secret1"));
        assertTrue(NetworkUtils.registerDevice(true));
        assertTrue(NetworkUtils.completeEnrollment());
        assertTrue(SettingsManager.getInstance().IsApplicationEnabled());
        // After StubServer signs out this device ID, its next call gets a sign-out status.
        StubServer.signOutDevice(SettingsManager.getInstance().getAppSettings().getDeviceID());

        PlumServiceResponse reply = NetworkUtils.addBlockedNumber("+12025550111", "Ann");
        assertTrue(reply.isLogOut());
        assertFalse(reply.processStatus());
        // Disabling the app happens on the main looper, so the looper is run before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(SettingsManager.getInstance().IsApplicationEnabled());
    }
}
