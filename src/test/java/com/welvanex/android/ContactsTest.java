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
}
