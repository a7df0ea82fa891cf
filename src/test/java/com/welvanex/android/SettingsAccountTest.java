/*
 * Tests the account part of the settings screen by driving the signed-in app under Robolectric.
 * The static helpers of SettingsTest open settings, expand rows, open dialogs and type into them.
 * Each result is checked in three places: the server's account snapshot, SettingsManager's local
 * settings, and welvaNexSettings after PingTask.PingServer has pulled the account back. Before
 * each test the passcode timeout is triggered and a SecurityManager is installed that turns
 * System.exit into an Exit exception, so exits() can observe sign-outs. After each test
 * SettingsTest.closeApp tears the app and server down, and the exit trap is removed even if that
 * teardown fails.
 */
package com.welvanex.android;

import static com.welvanex.android.SettingsTest.account;
import static com.welvanex.android.SettingsTest.back;
import static com.welvanex.android.SettingsTest.dialog;
import static com.welvanex.android.SettingsTest.expand;
import static com.welvanex.android.SettingsTest.openApp;
import static com.welvanex.android.SettingsTest.openDialog;
import static com.welvanex.android.SettingsTest.openSettings;
import static com.welvanex.android.SettingsTest.plum;
import static com.welvanex.android.SettingsTest.save;
import static com.welvanex.android.SettingsTest.settle;
import static com.welvanex.android.SettingsTest.text;
import static com.welvanex.android.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.presentation.ActivityEnroll;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.presentation.ActivityNotificationSettings;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.PingTask;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;

/**
 * The account part of settings, from the app's start (signed in, settings tab from the side
 * menu): display name and email, credits, the app passcode and its lock, sign-out and the
 * server's sign-out and suspended status, the contacts options, the update prompt.
 */
@RunWith(AppTestRunner.class)
public class SettingsAccountTest {
    /**
     * A JSON member, not a whole object: tests append further members after a comma, and the
     * helpers take the result as extra account JSON.
     */
    private static final String EMAIL = "\"email\":\"bob@example.com\"";

    @Before
    public void newProcess() {
        // A new process starts with the passcode lock armed; the tests share one JVM.
        AppPasswordUtils.isTimeOut();
        // Installed before any step, so a System.exit from app code, including background work
        // still running after a step, throws Exit instead of halting the JVM that runs every test
        // class.
        System.setSecurityManager(EXIT);
    }

    @After
    public void close() {
        try {
            SettingsTest.closeApp();
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void nameAndEmailSavedAndShownAgain() throws Exception {
        // The account starts with a display name, so the name dialog must show it pre-filled
        // before it is changed.
        FragmentActivity main = openSettings(EMAIL + ",\"name\":\"Bob\"");
        Dialog name = openDialog(main, ConstantStrings.Plum_MyAccount, R.id.edit_displayName, "EditNameDialogFragment");
        assertEquals("Bob", text(name, R.id.userNameET));
        type(name, R.id.userNameET, "Robert");
        save(main, name, "EditNameDialogFragment");
        Dialog email = openDialog(main, ConstantStrings.Plum_MyAccount, R.id.edit_clientEmail, "EditEmailDialogFragment");
        type(email, R.id.settings_emailET, "robert@example.com");
        save(main, email, "EditEmailDialogFragment");

        // Read from the server snapshot, so this proves both saves reached the server and did not
        // only change the screen.
        assertEquals("Robert", account().get("name").getAsString());
        assertEquals("robert@example.com", account().get("email").getAsString());
        // The row is expanded again to read the values it shows after both dialogs have closed;
        // expand clicks the row only if its details are not already visible.
        expand(main, ConstantStrings.Plum_MyAccount);
        assertEquals("Robert", text(main, R.id.txtName));
        assertEquals("robert@example.com", text(main, R.id.txtClientEmail));

        // PingServer reloads the account into welvaNexSettings, so the new name must survive a
        // round trip through the server.
        new PingTask().PingServer();
        assertEquals("Robert", plum().getExUserName());
    }

    @Test
    public void availableCreditsShown() throws Exception {
        FragmentActivity main = openSettings(EMAIL + ",\"credits\":42");
        expand(main, ConstantStrings.Plum_MyAccount);
        // The test waits for the credits text instead of asserting it at once; waitFor keeps
        // polling until the row shows the seeded value.
        AppHost.waitFor(() -> "42".equals(text(main, R.id.txtCredits)));
        assertTrue(main.findViewById(R.id.txtCredits).isShown());
        // The same seeded value must also reach the local app settings, as an int.
        assertEquals(42, SettingsManager.getInstance().getAppSettings().getAvailableCredits());
    }

    @Test
    public void passcodeSetLocksOnResumeChangesAndIsRemoved() throws Exception {
        FragmentActivity main = openSettings(EMAIL);
        expand(main, ConstantStrings.Plum_ChangePassword);
        assertEquals(main.getString(R.string.password_set_passcode), text(main, R.id.changePassword));
        AppHost.tap(main.findViewById(R.id.changePassword));
        Dialog set = dialog(main, "SetPasswordDialogFragment");
        // Eight presses are the entry and its confirmation: 1234 followed by a differing 9999
        // leaves the dialog on its first header with an error shown.
        pin(set, "12349999");
        assertEquals(main.getString(R.string.password_dialog_setpassword_header), text(set, R.id.txtHeader));
        assertFalse(text(set, R.id.txtError).isEmpty());
        // The passcode is entered and then confirmed with the same four digits, with a screenshot
        // of the confirm step taken in between.
        pin(set, "1234");
        AppHost.screenshot(set.getWindow().getDecorView(), new File("target/screens/passcode-set.png"));
        pin(set, "1234");
        expand(main, ConstantStrings.Plum_ChangePassword);
        assertEquals(main.getString(R.string.change_passcode), text(main, R.id.changePassword));
        // Once a passcode exists, the row offers both change and remove.
        assertTrue(main.findViewById(R.id.removePassword).isShown());

        // Sending the main screen to the background and bringing it back is what makes the lock
        // dialog appear.
        SettingsTest.screen.pause().stop().restart().resume();
        settle();
        Dialog lock = dialog(main, "EnterPasswordDialogFragment");
        AppHost.screenshot(lock.getWindow().getDecorView(), new File("target/screens/passcode-lock.png"));
        // The lock has no cancel button, so the only way past it is the passcode.
        assertFalse(lock.findViewById(R.id.btnCancel).isShown());
        // A wrong code leaves the lock showing; the right one then removes its fragment entirely.
        pin(lock, "0000");
        assertTrue(lock.isShowing());
        pin(lock, "1234");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("EnterPasswordDialogFragment"));

        expand(main, ConstantStrings.Plum_ChangePassword);
        AppHost.tap(main.findViewById(R.id.changePassword));
        // Changing the passcode first asks for the current one (1234), then takes the new one
        // twice (5678 5678).
        pin(dialog(main, "EnterPasswordDialogFragment"), "1234");
        pin(dialog(main, "SetPasswordDialogFragment"), "56785678");
        expand(main, ConstantStrings.Plum_ChangePassword);
        AppHost.tap(main.findViewById(R.id.removePassword));
        Dialog remove = dialog(main, "EnterPasswordDialogFragment");
        // The old code 1234 no longer works for removal; only the current 5678 turns the passcode
        // off.
        pin(remove, "1234");
        assertTrue(remove.isShowing());
        pin(remove, "5678");
        assertFalse(SettingsManager.getInstance().IsAppPasswordEnabled());
        expand(main, ConstantStrings.Plum_ChangePassword);
        assertEquals(main.getString(R.string.password_set_passcode), text(main, R.id.changePassword));
    }

    @Test
    public void forgottenPasscodeRemovedWithTheAccountPassword() throws Exception {
        FragmentActivity main = openSettings(EMAIL);
        expand(main, ConstantStrings.Plum_ChangePassword);
        AppHost.tap(main.findViewById(R.id.changePassword));
        // Sets the passcode 2468, entered and confirmed in one call.
        pin(dialog(main, "SetPasswordDialogFragment"), "24682468");
        assertTrue(SettingsManager.getInstance().IsAppPasswordEnabled());
        // The passcode is armed by a background-and-resume cycle, so the lock dialog, and its
        // forgot button, appear.
        SettingsTest.screen.pause().stop().restart().resume();
        settle();
        AppHost.tap(dialog(main, "EnterPasswordDialogFragment").findViewById(R.id.btnForgotPassword));
        Dialog forgot = dialog(main, "ForgotPasswordDialogFragment");
        // The dialog shows the signed-in user id with a leading plus.
        assertEquals("+" + SettingsTest.USER, text(forgot, R.id.txtUsername));

        // A wrong account password shows an error and leaves the passcode enabled.
        type(forgot, R.id.txtPassword, "secret2");
        AppHost.tap(forgot.findViewById(R.id.btnRemovePasscode));
        AppHost.waitFor(() -> forgot.findViewById(R.id.txtErrorMessage).isShown());
        assertTrue(SettingsManager.getInstance().IsAppPasswordEnabled());

        // This is the password openApp signed in with, so the passcode is removed and the lock
        // closes.
        type(forgot, R.id.txtPassword, "secret1");
        AppHost.tap(forgot.findViewById(R.id.btnRemovePasscode));
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("EnterPasswordDialogFragment") == null);
        assertFalse(SettingsManager.getInstance().IsAppPasswordEnabled());
    }

    @Test
    public void signOutSignsTheDeviceOutAndTheAppRestartsAtEnrolment() throws Exception {
        FragmentActivity main = openSettings(EMAIL);
        // The device id is read before signing out, to look the device up in the server snapshot
        // afterwards.
        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        expand(main, ConstantStrings.Plum_Logout);
        AppHost.tap(main.findViewById(R.id.btnlogOut));
        // The sign-out confirmation is a platform AlertDialog tagged "logout"; its positive button
        // does the sign-out.
        Button ok = ((android.app.AlertDialog) dialog(main, "logout")).getButton(Dialog.BUTTON_POSITIVE);

        // The wait's condition is never true, so the block keeps the app running until it calls
        // System.exit; if the app never does, the assertion fails.
        assertTrue(exits(() -> {
            AppHost.tap(ok);
            AppHost.waitFor(() -> false);
        }));
        assertTrue(main.isFinishing());
        assertFalse(SettingsManager.getInstance().IsApplicationEnabled());
        // The server must record this device as signed out.
        assertTrue(StubServer.snapshot().getAsJsonObject("devices").getAsJsonObject(device).get("signedOut").getAsBoolean());
        // The old screen is destroyed and cleared so that launch starts the app from scratch, as a
        // new process would; the launcher then forwards to enrolment.
        SettingsTest.screen.pause().stop().destroy();
        SettingsTest.screen = null;
        SettingsTest.launch();
        assertEquals(ActivityEnroll.class.getName(), Shadows.shadowOf(SettingsTest.screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverSuspendedAndSignedOutStatus() throws Exception {
        FragmentActivity main = openSettings(EMAIL);
        // Suspending the account on the server only reaches the app through the next ping.
        StubServer.setSuspended(SettingsTest.USER, true);
        new PingTask().PingServer();
        expand(main, ConstantStrings.Plum_MyAccount);
        assertTrue(main.findViewById(R.id.btnSuspended).isShown());
        StubServer.setSuspended(SettingsTest.USER, false);
        new PingTask().PingServer();
        assertFalse(SettingsManager.getInstance().getAppSettings().isSuspended());

        // Signing the device out on the server makes the next ping end the process.
        StubServer.signOutDevice(SettingsManager.getInstance().getAppSettings().getDeviceID());
        assertTrue(exits(() -> {
            new PingTask().PingServer();
            AppHost.waitFor(() -> false);
        }));
        assertFalse(SettingsManager.getInstance().IsApplicationEnabled());
        // Opening the notification preferences from the system once the app is disabled sends the
        // user to ActivityMain instead.
        Robolectric.buildActivity(ActivityNotificationSettings.class,
                new Intent().addCategory("android.intent.category.NOTIFICATION_PREFERENCES")).setup().destroy();
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void contactOptionsStoredAndShownAgain() throws Exception {
        FragmentActivity main = openSettings(EMAIL);
        expand(main, ConstantStrings.Plum_ContactOptions);
        AppHost.tap(main.findViewById(R.id.btnSetDefaultContacts));
        // The contacts dialogs are not fragments with tags, so the latest dialog shown is used
        // instead.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSetBizContactsDefault));
        assertTrue(plum().isBusinessContactDefault());
        // The local flag is set at once, but the server copy is only polled for, since it may be
        // updated after the tap returns.
        AppHost.waitFor(() -> account().getAsJsonObject("settings").get("isBusinessContactDefault").getAsBoolean());
        AppHost.tap(main.findViewById(R.id.btnSetDefaultContacts));
        Dialog defaults = ShadowDialog.getLatestDialog();
        // A check mark at the end of the button text marks the current default.
        assertTrue(text(defaults, R.id.btnSetBizContactsDefault).endsWith("✓"));
        AppHost.tap(defaults.findViewById(R.id.btnCancel));

        AppHost.tap(main.findViewById(R.id.btnShowHideDeviceContacts));
        Dialog device = ShadowDialog.getLatestDialog();
        // A single tap turns the switch off, so device contacts start shown.
        AppHost.tap(device.findViewById(R.id.deviceContactSwitch));
        assertFalse(SettingsManager.getInstance().getAppSettings().isShowDeviceContacts());
        back(device);
        AppHost.tap(main.findViewById(R.id.btnShowHideDeviceContacts));
        // The reopened dialog reads the stored value back instead of keeping its own state.
        assertFalse(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.deviceContactSwitch)).isChecked());

        new PingTask().PingServer();
        // The ping must not overwrite the saved default.
        assertTrue(plum().isBusinessContactDefault());
    }

    @Test
    public void updatePromptShownWhenANewerVersionIsOut() throws Exception {
        // The version notes are sent Base64-encoded, and the dialog must show them decoded.
        FragmentActivity main = openApp(EMAIL + ",\"settings\":{\"isAppUpdateAvailable\":true,\"appUpdateVersion\":\"99.0\","
                + "\"versionnotes\":\"" + android.util.Base64.encodeToString("Faster calls".getBytes(), android.util.Base64.NO_WRAP) + "\"}");
        // The update prompt is a dialog fragment tagged with the activity's name.
        Dialog update = dialog(main, "ActivityMain");
        assertEquals("Faster calls", text(update, R.id.txtVersionNotes));
        assertTrue(update.findViewById(R.id.btnCancel).isShown());
        AppHost.tap(update.findViewById(R.id.btnCancel));
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ActivityMain"));
        // Once the optional prompt is dismissed, the menu and settings tab can still be reached.
        openSettings(main);
    }

    @Test
    public void accountEditsRefusedKeepTheOldValues() throws Exception {
        FragmentActivity main = openSettings(EMAIL + ",\"name\":\"Bob\"");
        Dialog email = openDialog(main, ConstantStrings.Plum_MyAccount, R.id.edit_clientEmail, "EditEmailDialogFragment");
        // An address with nothing after the at sign is refused with the invalid-email message.
        type(email, R.id.settings_emailET, "robert@");
        AppHost.tap(email.findViewById(R.id.dialogSaveButton));
        assertEquals(main.getString(R.string.InvalidEmail), text(email, R.id.editEmailErrorMessage));
        AppHost.tap(email.findViewById(R.id.dialogCancelButton));
        Dialog name = openDialog(main, ConstantStrings.Plum_MyAccount, R.id.edit_displayName, "EditNameDialogFragment");
        // One R plus 60 o's makes a 61-character name, over the 50 allowed, so the save is refused
        // with the length message.
        type(name, R.id.userNameET, "R" + "o".repeat(60));
        AppHost.tap(name.findViewById(R.id.dialogSaveButton));
        AppHost.waitFor(() -> !text(name, R.id.editUserNameErrorMessage).isEmpty());
        assertEquals("Enter a name of up to 50 characters.", text(name, R.id.editUserNameErrorMessage));
        // Both refusals leave the original name in welvaNexSettings and the original email on the
        // server.
        assertEquals("Bob", plum().getExUserName());
        assertEquals("bob@example.com", account().get("email").getAsString());
    }

    @Test
    public void enforcedPasscodeIsAskedForAndCannotBeRemoved() throws Exception {
        // An account that enforces a passcode gets the set dialog straight after launch.
        FragmentActivity main = openApp(EMAIL + ",\"settings\":{\"enforceAppPasscode\":true}");
        Dialog set = dialog(main, "SetPasswordDialogFragment");
        assertFalse(set.findViewById(R.id.btnCancel).isShown());
        // Back does not close the dialog, and the menu under it cannot be tapped, so the user
        // cannot skip setting a passcode.
        back(set);
        assertTrue(set.isShowing());
        assertCovered(main.findViewById(R.id.btnMenu));
        pin(set, "13571357");
        assertTrue(SettingsManager.getInstance().IsAppPasswordEnabled());
        openSettings(main);
        expand(main, ConstantStrings.Plum_ChangePassword);
        assertEquals(main.getString(R.string.change_passcode), text(main, R.id.changePassword));
        // With the passcode enforced it can be changed but not removed.
        assertFalse(main.findViewById(R.id.removePassword).isShown());
    }

    @Test
    public void mandatoryUpdateCannotBeDismissed() throws Exception {
        FragmentActivity main = openApp(EMAIL + ",\"settings\":{\"isAppUpdateAvailable\":true,\"appUpdateVersion\":\"99.0\",\"mandatoryUpgrade\":true}");
        Dialog update = dialog(main, "ActivityMain");
        // A mandatory update has no cancel button and shows the force-update text instead.
        assertFalse(update.findViewById(R.id.btnCancel).isShown());
        assertTrue(update.findViewById(R.id.txtForceUpdate).isShown());
        // Like the enforced passcode, back does not close it and the menu stays covered.
        back(update);
        assertTrue(update.isShowing());
        assertCovered(main.findViewById(R.id.btnMenu));
    }

    // ------------------------------------------------------------------ helpers

    /** Presses the digits on a passcode pad. */
    static void pin(Dialog pad, String digits) {
        // Indexed by digit value: c - '0' turns '0'..'9' into 0..9, so '7' taps R.id.seven. A
        // non-digit character makes the index fall outside 0..9 and throws.
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char c : digits.toCharArray()) {
            AppHost.tap(pad.findViewById(keys[c - '0']));
            // Settling after every press lets the dialog react to each digit before the next one
            // arrives.
            settle();
        }
    }

    /** Checks that a user can't reach the view: a tap on it is refused as covered by another window (a gate shown over it). */
    static void assertCovered(View view) {
        // Passes only if AppHost.tap throws an AssertionError with the covering message; a
        // successful tap or any other failure fails the check, and the message is passed as the
        // failure text.
        AssertionError refused = assertThrows(AssertionError.class, () -> AppHost.tap(view));
        assertTrue(refused.getMessage(), refused.getMessage().contains("is covered by another window"));
    }

    /** System.exit, turned into an exception where it is called: the device would end the process there. */
    private static final class Exit extends SecurityException {
        private static final long serialVersionUID = 1L;
    }

    /** Turns System.exit into an Exit, for the whole test (app tasks may still be finishing after a step). */
    private static final SecurityManager EXIT = new SecurityManager() {
        // Left empty so that every other permission check passes and only exit is trapped.
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit before the JVM halts, and the exception travels up
            // from wherever the app called it.
            throw new Exit();
        }
    };

    /** Runs the steps and tells whether the app asked to end its process. */
    static boolean exits(Runnable steps) {
        try {
            steps.run();
            return false;
        } catch (RuntimeException e) {
            // The cause chain is walked because an Exit raised in app or framework code may arrive
            // wrapped in another RuntimeException.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit)
                    return true;
            }
            // Any other failure is rethrown unchanged so the test reports it.
            throw e;
        }
    }
}
