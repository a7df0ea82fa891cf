/*
 * Drives the contacts screen through whole user flows: each test seeds device contacts through
 * DeviceContactsProvider and business contacts through the JSON fragment given to
 * ContactsScreen.start, then taps views and waits for names to appear or vanish. The static helper
 * tap is given, with each view, a condition the step expects to hold afterwards, and shows checks
 * whether a text is on screen. The tests answer the contacts prompt with answerPermissions before
 * expecting any device contact to be listed.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.contact;
import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welvanex.android.common.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The contacts tab: business and device lists, search, adding a device contact, picking recipients. */
@RunWith(AppTestRunner.class)
public class ContactsTest {
    @Test
    public void browsesBusinessAndDeviceContacts() throws Exception {
        // Ann exists only on the device and Carol only in the business list, so each tab's check
        // can confirm that the other source is left out.
        DeviceContactsProvider.install().add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + "]");

        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Carol King"));
        assertFalse(shows(main, "Ann Lee"));
        // Tapping a business row expands it; its txtMore view being shown is the sign that the row
        // opened.
        View carol = ContactsScreen.row(main.findViewById(R.id.listpull), "Carol King");
        tap(carol, () -> carol.findViewById(R.id.txtMore).isShown());
        AppHost.screenshot(main, new java.io.File("target/screens/contacts.png"));

        AppHost.tap(main.findViewById(R.id.btnDeviceContacts));
        ContactsScreen.answerPermissions(main, true);
        AppHost.waitFor(() -> shows(main, "Ann Lee"));
        assertFalse(shows(main, "Carol King"));
    }

    @Test
    public void searchesByNameAndNumber() throws Exception {
        DeviceContactsProvider device = DeviceContactsProvider.install();
        device.add("Ann", "Lee", "+14155550101");
        device.add("Dan", "Moss", "+14155550199");
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + ","
                + contact("C2", "Eve", "Stone", "+14155550103") + "]");
        EditText search = main.findViewById(R.id.txtSearch);

        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Eve Stone"));
        // A lower-case fragment of the first name still matches Carol, so the search ignores case;
        // Eve's row going away is what is awaited, since Carol stays visible throughout.
        search.setText("car");
        AppHost.waitFor(() -> !shows(main, "Eve Stone"));
        assertTrue(shows(main, "Carol King"));

        AppHost.tap(main.findViewById(R.id.btnDeviceContacts));
        ContactsScreen.answerPermissions(main, true);
        AppHost.waitFor(() -> shows(main, "Ann Lee"));
        // The dashed fragment finds Dan although his stored number has no dashes, so the match is
        // not made on the raw stored string; Ann's number lacks these digits and drops out.
        search.setText("555-0199");
        AppHost.waitFor(() -> shows(main, "Dan Moss") && !shows(main, "Ann Lee"));

        // Cancel clears the search on the current tab; returning to the business tab and
        // cancelling there must bring back Eve, whom the earlier name search had hidden.
        tap(main.findViewById(R.id.buttonCancel), () -> shows(main, "Ann Lee"));
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        tap(main.findViewById(R.id.buttonCancel), () -> shows(main, "Eve Stone"));
    }

    @Test
    public void addsADeviceContactInTheContactsEditor() throws Exception {
        DeviceContactsProvider device = DeviceContactsProvider.install();
        // Registers an activity answering ACTION_INSERT for the contacts directory type, so the
        // app's insert intent resolves to an editor.
        ComponentName editor = new ComponentName("com.android.contacts", "ContactEditorActivity");
        IntentFilter insert = new IntentFilter(Intent.ACTION_INSERT);
        insert.addCategory(Intent.CATEGORY_DEFAULT);
        insert.addDataType(ContactsContract.Contacts.CONTENT_TYPE);
        ShadowPackageManager packages = Shadows.shadowOf(
                RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(editor);
        packages.addIntentFilterForActivity(editor, insert);
        Activity main = ContactsScreen.start("");
        ContactsScreen.deviceTab(main);

        // The first tap raises the contacts prompt; add is tapped again once access is granted,
        // and the next started activity must be the insert intent.
        AppHost.tap(main.findViewById(R.id.imgbtnAddContact));
        ContactsScreen.answerPermissions(main, true);
        AppHost.tap(main.findViewById(R.id.imgbtnAddContact));
        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(edit), edit != null && Intent.ACTION_INSERT.equals(edit.getAction()));

        // Hal is written to the provider before the editor's OK result comes back, as an editor
        // saves before it returns, so the reloaded device list can show him.
        device.add("Hal", "Ng", "+14155550166");
        Shadows.shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent());
        AppHost.waitFor(() -> shows(main, "Hal Ng"));
    }

    @Test
    public void picksAMessageRecipientsNumber() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + ","
                + "{\"contactID\":\"C2\",\"firstName\":\"Eve\",\"lastName\":\"Stone\",\"phoneNumbers\":[{\"label\":\"Mobile\","
                + "\"phoneNumber\":\"+14155550103\"},{\"label\":\"Home\",\"phoneNumber\":\"+14155550104\"}]}]");
        // The message icon on Carol's first phone row opens a new conversation to that number; the
        // add-recipients button appearing marks the composer as up.
        View details = ContactDetailsTest.openBusinessDetails(main, "Carol King");
        tap(((ViewGroup) details.findViewById(R.id.layoutPhoneNumbers)).getChildAt(0).findViewById(R.id.txtMsgPlum),
                () -> main.findViewById(R.id.buttonAddConversationRecipients) != null);

        tap(main.findViewById(R.id.buttonAddConversationRecipients), () -> true);
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnAddContact), () -> fragments.findFragmentByTag("FragmentDeviceContacts") != null);
        View picker = fragments.findFragmentByTag("FragmentDeviceContacts").getView();
        tap(picker.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Eve Stone"));
        // Eve has two numbers, so tapping her row asks which one; child 1 is the second entry of
        // her phoneNumbers array, the Home number.
        tap(ContactsScreen.row(picker.findViewById(R.id.listpull), "Eve Stone"), () -> true);
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(numbers.getListView().getChildAt(1));
        // Recipients are labelled as the name followed by the chosen number in parentheses, and
        // Carol keeps the number the conversation began with.
        AppHost.waitFor(() -> shows(main, "Eve Stone (+14155550104)"));
        assertTrue(shows(main, "Carol King (+14155550102)"));
    }

    /**
     * Access refused at the prompt is given in the app's system settings; a contacts sync that
     * finished meanwhile does not put business contacts under the device tab on the way back.
     */
    @Test
    public void deniedContactsAccessIsGrantedInTheAppsSettings() throws Exception {
        DeviceContactsProvider.install().add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + "]");
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Carol King"));
        AppHost.tap(main.findViewById(R.id.btnDeviceContacts));
        // Refusing leaves the permission layout in place of the contacts list.
        ContactsScreen.answerPermissions(main, false);
        assertTrue(main.findViewById(R.id.layoutPermission).isShown());
        assertFalse(main.findViewById(R.id.layoutContacts).isShown());

        AppHost.tap(main.findViewById(R.id.btnSettings));
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(settings), Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        // Pausing and stopping the activity plays the part of leaving the app for the system
        // settings screen.
        ActivityController<? extends Activity> app = AppHost.controller(main);
        app.pause().stop();
        // The sync fires while the app is in the background; waiting on its done flag makes sure
        // it has finished before the return.
        ContactsSyncTest.contactsSyncAlarm(main).send();
        AppHost.waitFor(() -> SettingsManager.getInstance().getAppSettings().isBizContactsUpdated());

        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Restart, then the settings result, then resume follows Android's order, which delivers
        // onActivityResult before onResume; the settings screen gives RESULT_CANCELED with no
        // data.
        app.restart();
        Shadows.shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        app.resume().postResume();
        AppHost.waitFor(() -> shows(main, "Ann Lee"));
        assertFalse(main.findViewById(R.id.layoutPermission).isShown());
        assertFalse(shows(main, "Carol King"));
    }
}
