package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.contact;
import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The contacts tab: business and device lists, search. */
@RunWith(AppTestRunner.class)
public class ContactsTest {
    @Test
    public void browsesBusinessAndDeviceContacts() throws Exception {
        DeviceContactsProvider.install().add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + "]");

        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Carol King"));
        assertFalse(shows(main, "Ann Lee"));

        main.findViewById(R.id.btnDeviceContacts).performClick();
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
        search.setText("car");
        AppHost.waitFor(() -> !shows(main, "Eve Stone"));
        assertTrue(shows(main, "Carol King"));

        main.findViewById(R.id.btnDeviceContacts).performClick();
        ContactsScreen.answerPermissions(main, true);
        search.setText("555-0199");
        AppHost.waitFor(() -> shows(main, "Dan Moss") && !shows(main, "Ann Lee"));
    }

    @Test
    public void addsADeviceContactInTheContactsEditor() throws Exception {
        DeviceContactsProvider device = DeviceContactsProvider.install();
        android.content.ComponentName editor = new android.content.ComponentName("com.android.contacts", "ContactEditorActivity");
        android.content.IntentFilter insert = new android.content.IntentFilter(android.content.Intent.ACTION_INSERT);
        insert.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        insert.addDataType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(editor);
        packages.addIntentFilterForActivity(editor, insert);
        Activity main = ContactsScreen.start("");
        ContactsScreen.deviceTab(main);

        main.findViewById(R.id.imgbtnAddContact).performClick();
        ContactsScreen.answerPermissions(main, true);
        main.findViewById(R.id.imgbtnAddContact).performClick();
        android.content.Intent edit = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(edit), edit != null && android.content.Intent.ACTION_INSERT.equals(edit.getAction()));

        device.add("Hal", "Ng", "+14155550166");
        org.robolectric.Shadows.shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new android.content.Intent());
        AppHost.waitFor(() -> shows(main, "Hal Ng"));
    }

    @Test
    public void picksAMessageRecipientsNumber() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + ","
                + "{\"contactID\":\"C2\",\"firstName\":\"Eve\",\"lastName\":\"Stone\",\"phoneNumbers\":[{\"label\":\"Mobile\","
                + "\"phoneNumber\":\"+14155550103\"},{\"label\":\"Home\",\"phoneNumber\":\"+14155550104\"}]}]");
        android.view.View details = ContactDetailsTest.openBusinessDetails(main, "Carol King");
        tap(((android.view.ViewGroup) details.findViewById(R.id.layoutPhoneNumbers)).getChildAt(0).findViewById(R.id.txtMsgPlum),
                () -> main.findViewById(R.id.buttonAddConversationRecipients) != null);

        tap(main.findViewById(R.id.buttonAddConversationRecipients), () -> true);
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager();
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnAddContact), () -> fragments.findFragmentByTag("FragmentDeviceContacts") != null);
        android.view.View picker = fragments.findFragmentByTag("FragmentDeviceContacts").getView();
        tap(picker.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Eve Stone"));
        tap(ContactsScreen.row(picker.findViewById(R.id.listpull), "Eve Stone"), () -> true);
        android.app.AlertDialog numbers = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        numbers.getListView().performItemClick(null, 1, 1);
        AppHost.waitFor(() -> shows(main, "Eve Stone (+14155550104)"));
        assertTrue(shows(main, "Carol King (+14155550102)"));
    }

    @Test
    public void deniedContactsAccessIsGrantedInTheAppsSettings() throws Exception {
        DeviceContactsProvider.install().add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("");
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        main.findViewById(R.id.btnDeviceContacts).performClick();
        ContactsScreen.answerPermissions(main, false);
        assertTrue(main.findViewById(R.id.layoutPermission).isShown());
        assertFalse(main.findViewById(R.id.layoutContacts).isShown());

        main.findViewById(R.id.btnSettings).performClick();
        android.content.Intent settings = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(settings), android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        org.robolectric.Shadows.shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHost.waitFor(() -> shows(main, "Ann Lee"));
        assertFalse(main.findViewById(R.id.layoutPermission).isShown());
    }
}
