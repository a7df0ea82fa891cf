package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.constant.DialogTAG;
import com.welvanex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Adding, editing and deleting business contacts. */
@RunWith(AppTestRunner.class)
public class BusinessContactsTest {
    /**
     * Seeds one business contact, Carol King, under the id "C1".
     */
    private static final String CAROL = "\"contacts\":[" + ContactsScreen.contact("C1", "Carol", "King", "+14155550102") + "]";

    /** The contact form, opened from the business tab's add button and its Add contact choice. */
    static View newContactForm(Activity main) {
        // Three taps in turn: the business tab, its add button, and then the Add contact choice in
        // the dialog that opens.
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        tap(main.findViewById(R.id.imgbtnAddContact), () -> true);
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnAddContact), () -> true);
        return ContactsScreen.dialog(main, "FragmentBusinessContact");
    }

    /** Adds a phone row to the form and types the number into it. */
    static void typeNumber(View form, String number) {
        RecyclerView phones = form.findViewById(R.id.lstPhones);
        // Waits until the phone list has a row, then types into its last child, which the code
        // takes to be the row just added.
        tap(form.findViewById(R.id.addPhone), () -> phones.getChildCount() > 0);
        ((EditText) phones.getChildAt(phones.getChildCount() - 1).findViewById(R.id.txtContact)).setText(number);
    }

    @Test
    public void addsABusinessContact() throws Exception {
        Activity main = ContactsScreen.start("");
        View form = newContactForm(main);

        ((EditText) form.findViewById(R.id.txtFirstName)).setText("Gail");
        ((EditText) form.findViewById(R.id.txtLastName)).setText("Ross");
        typeNumber(form, "4155550144");
        tap(form.findViewById(R.id.dialogSaveButton), () -> shows(main, "Gail Ross"));

        assertEquals("Ross", ContactsScreen.serverContact("Gail").get("lastName").getAsString());
        assertTrue(ContactsScreen.serverContact("Gail").toString(), ContactsScreen.serverContact("Gail").toString().contains("4155550144"));
    }

    /** The form of the business contact shown under the name, opened from its details. */
    static View editForm(Activity main, String name) {
        View details = ContactDetailsTest.openBusinessDetails(main, name);
        tap(details.findViewById(R.id.editContact), () -> true);
        return ContactsScreen.dialog(main, "FragmentBusinessContact");
    }

    static void confirm(Activity main, String tag) {
        // Waits for the tagged fragment to exist, since a dialog fragment appears only after its
        // transaction runs on the main looper.
        AppHost.waitFor(() -> ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Casts the fragment's dialog to a framework AlertDialog and taps its positive button, so
        // AppHost's checks apply: shown, enabled and not covered.
        AppHost.tap(((android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag(tag)).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void editsABusinessContact() throws Exception {
        Activity main = ContactsScreen.start(CAROL);
        View form = editForm(main, "Carol King");

        ((EditText) form.findViewById(R.id.txtLastName)).setText("Kingsley");
        tap(form.findViewById(R.id.dialogSaveButton), () -> shows(main, "Carol Kingsley"));
        assertEquals("Kingsley", ContactsScreen.serverContact("Carol").get("lastName").getAsString());
        // After a save, the details view is expected to be gone.
        assertNull(ContactDetailsTest.details(main));
    }

    @Test
    public void deletesABusinessContact() throws Exception {
        Activity main = ContactsScreen.start(CAROL);
        View form = editForm(main, "Carol King");

        AppHost.tap(form.findViewById(R.id.btnDeleteContact));
        confirm(main, DialogTAG.bizcontactdelete);
        // The deleted contact is expected to stay on the server with its isDeleted flag set.
        AppHost.waitFor(() -> ContactsScreen.serverFlag("Carol", "isDeleted"));
        AppHost.waitFor(() -> !shows(main, "Carol King"));
    }

    @Test
    public void refusesAContactWithoutFirstNameOrNumber() throws Exception {
        Activity main = ContactsScreen.start("");
        View form = newContactForm(main);

        // A plain tap is used because the missing first name is reported on the form's input
        // layout, with no waiting.
        AppHost.tap(form.findViewById(R.id.dialogSaveButton));
        assertEquals(main.getString(R.string.FirstNameMissing),
                ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.txtFirstNameLayout)).getError().toString());
        ((EditText) form.findViewById(R.id.txtFirstName)).setText("Gail");
        // With a first name but no phone row, the refusal is expected in an alert instead.
        tap(form.findViewById(R.id.dialogSaveButton), () -> ContactsScreen.alertShows(main.getString(R.string.PhoneNumberMissing)));
        // Neither refused save may reach the server.
        assertEquals(0, ContactsScreen.account().getAsJsonArray("contacts").size());
    }

    @Test
    public void deletingWithBackupOffEndsTheContactsSecureChannel() throws Exception {
        // Turns off business contacts backup for the account.
        Activity main = ContactsScreen.start("\"settings\":{\"backupPlanSettings\":{\"isBusinessContactsBackup\":false}}");
        // Seeds a second account, Dave Hill, and an active channel SC9 from the test user to his
        // number.
        StubServer.seed("{\"accounts\":[{\"userID\":\"14155550188\",\"name\":\"Dave Hill\",\"password\":\"x\"}],"
                + "\"channels\":{\"SC9\":{\"channelID\":\"SC9\",\"from\":\"" + ContactsScreen.USER + "\",\"to\":\"14155550188\","
                + "\"number\":\"+14155550188\",\"status\":\"active\"}}}");
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        // Pulls the list so that Dave Hill shows before his form is opened.
        ContactsScreen.pull(main.findViewById(R.id.listpull));
        View form = editForm(main, "Dave Hill");

        AppHost.tap(form.findViewById(R.id.btnDeleteContact));
        confirm(main, DialogTAG.bizcontactdelete);
        // With backup off, deleting the contact is expected to remove channel SC9 from the server.
        AppHost.waitFor(() -> !StubServer.snapshot().getAsJsonObject("channels").has("SC9"));
        AppHost.waitFor(() -> !shows(main, "Dave Hill"));
    }
}
