package com.welvanex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvanex.android.presentation.ActivityEnroll;
import com.welvanex.android.presentation.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the launcher activity, on a fresh install, hands over to enrolment, whose first
 * screen offers sign in and sign up. Also the README's start command: it prints the screen's
 * text and saves target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void freshInstallOpensEnrolmentFirstScreen() throws Exception {
        Activity screen = AppHost.launch();
        String text = AppHost.visibleText(screen);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + text);
        AppHost.screenshot(screen, new File("target/start.png"));

        assertTrue(screen instanceof ActivityEnroll);
        assertTrue(screen.findViewById(R.id.btnLogin).isShown());
        assertTrue(screen.findViewById(R.id.btnSignUp).isShown());
    }

    @Test
    public void signedInStartShowsTheMainTabs() throws Exception {
        AppHost.signIn("14155550177", "secret1", "\"name\":\"Bob\"");
        Activity screen = AppHost.launch();
        String text = AppHost.visibleText(screen);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + text);
        AppHost.screenshot(screen, new File("target/start-signed-in.png"));

        assertTrue(screen instanceof ActivityMain);
        // The SIP password that sign-in stores in the settings reaches no log line.
        String sipPassword = com.welvanex.android.common.SettingsManager.getInstance().getPlumSettings().getExPwd();
        assertFalse(sipPassword.isEmpty());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs())
            assertFalse(item.tag, item.msg.contains(sipPassword));
    }
}
