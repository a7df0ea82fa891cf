/*
 * Drives the business contacts screens through their views to create, rename and delete contact
 * groups, assign a contact to a group, and refuse a duplicate name. Each test checks both what the
 * screens show and the account JSON that ContactsScreen.account() returns. Each test seeds the
 * account through ContactsScreen.start and then chains the static helpers: open the groups dialog,
 * type into the name dialog, find a group's row, and look up a group's server id. Steps wait on
 * conditions through AppHost.waitFor rather than on fixed delays.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.welvanex.android.presentation.dialog.BusinessGroupNameDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Business contact groups and their members. */
@RunWith(AppTestRunner.class)
public class BusinessGroupsTest {
    /**
     * Account fragment with one contact, Carol King, and no groups, so the edit form has someone
     * to assign to the new group.
     */
    private static final String CAROL = "\"contacts\":[" + ContactsScreen.contact("C1", "Carol", "King", "+14155550102") + "]";

    /** The groups screen, opened from the business tab's add button and its Add group choice. */
    static View groups(Activity main) {
        // The taps must run in this order: the business tab first, then its add button, whose
        // choice dialog then holds the Add group button.
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        tap(main.findViewById(R.id.imgbtnAddContact), () -> true);
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnAddGroup), () -> true);
        return ContactsScreen.dialog(main, "BusinessContactGroupsFragment");
    }

    /** Types the name into the group name dialog and confirms it. */
    static void name(Activity main, String name) {
        // The name dialog is awaited first, so its text field exists before the text is set.
        View dialog = ContactsScreen.dialog(main, BusinessGroupNameDialogFragment.TAG);
        ((EditText) dialog.findViewById(R.id.txtGroupName)).setText(name);
        // The positive button belongs to the AlertDialog itself, so it is fetched from the
        // fragment found under the same tag. The casts require main to be a FragmentActivity and
        // the dialog an AlertDialog; otherwise a ClassCastException ends the test.
        AppHost.tap(((AlertDialog) ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(BusinessGroupNameDialogFragment.TAG)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The group row that shows the name. */
    static View groupRow(View groups, String name) {
        RecyclerView rows = groups.findViewById(R.id.rvGroup);
        // find is called again after the wait because the lambda cannot hand its result out; if
        // the name never shows, the wait is what fails the test.
        AppHost.waitFor(() -> ContactsScreen.find(rows, name) != null);
        View row = ContactsScreen.find(rows, name);
        // find can return a nested view showing the text, so the loop climbs parents until it
        // reaches the RecyclerView's direct child. Callers can then search that row for its edit,
        // delete, members and checkbox views.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Scans the account's groups array for the first entry whose groupName equals the name and
     * returns its groupID, or null when none matches. With SALES seeded, "Sales" gives "G1".
     * Entries flagged as deleted are not skipped.
     */
    static String serverGroupId(String name) {
        for (JsonElement g : ContactsScreen.account().getAsJsonArray("groups")) {
            if (name.equals(g.getAsJsonObject().get("groupName").getAsString())) {
                return g.getAsJsonObject().get("groupID").getAsString();
            }
        }
        return null;
    }

    @Test
    public void createsAGroupAndListsItsMembers() throws Exception {
        Activity main = ContactsScreen.start(CAROL);
        View groups = groups(main);
        tap(groups.findViewById(R.id.btnAddGroup), () -> true);
        name(main, "Sales");
        groupRow(groups, "Sales");
        // The server id must exist before going on: the later check on Carol's groups passes it to
        // contains, and a null id would throw there.
        AppHost.waitFor(() -> serverGroupId("Sales") != null);
        tap(groups.findViewById(R.id.dialogSaveButton), () -> true);

        View form = BusinessContactsTest.editForm(main, "Carol King");
        tap(form.findViewById(R.id.txtGroups), () -> true);
        View picker = ContactsScreen.dialog(main, "BusinessContactGroupsFragment");
        tap(groupRow(picker, "Sales").findViewById(R.id.chkSelected), () -> true);
        // The picker's save is only done once the form's groups field reads exactly Sales.
        tap(picker.findViewById(R.id.dialogSaveButton), () -> "Sales".equals(((EditText) form.findViewById(R.id.txtGroups)).getText().toString()));
        // String.valueOf turns a missing groups entry into the text null instead of throwing, so
        // the wait keeps polling until the server has the group's id and the details screen is
        // gone.
        tap(form.findViewById(R.id.dialogSaveButton), () -> String.valueOf(ContactsScreen.serverContact("Carol").get("groups")).contains(serverGroupId("Sales"))
                && ContactDetailsTest.details(main) == null);

        // The groups screen is reached again from the business tab, and its members button must
        // list Carol.
        View again = groups(main);
        tap(groupRow(again, "Sales").findViewById(R.id.btnMembers), () -> true);
        View members = ContactsScreen.dialog(main, "BusinessContactGroupMembersFragment");
        AppHost.waitFor(() -> ContactsScreen.find(members, "Carol King") != null);
    }

    /**
     * Account fragment with one group, id G1 named Sales, and no contacts.
     */
    private static final String SALES = "\"groups\":[{\"groupID\":\"G1\",\"groupName\":\"Sales\",\"lastModifiedDate\":\"2020-01-01 00:00:00.000\"}]";

    @Test
    public void renamesAGroup() throws Exception {
        Activity main = ContactsScreen.start(SALES);
        View groups = groups(main);

        tap(groupRow(groups, "Sales").findViewById(R.id.btnEdit), () -> true);
        name(main, "Key accounts");
        groupRow(groups, "Key accounts");
        // The renamed group must keep id G1, so the rename changed the existing entry rather than
        // adding one.
        AppHost.waitFor(() -> "G1".equals(serverGroupId("Key accounts")));
    }

    @Test
    public void deletesAGroup() throws Exception {
        Activity main = ContactsScreen.start(SALES);
        View groups = groups(main);

        tap(groupRow(groups, "Sales").findViewById(R.id.btnDelete), () -> true);
        BusinessContactsTest.confirm(main, com.welvanex.android.constant.DialogTAG.bizgroupdelete);
        // Deletion shows on the server as an isDeleted flag on the entry, not as its removal from
        // the array.
        AppHost.waitFor(() -> ContactsScreen.account().getAsJsonArray("groups").toString().contains("\"isDeleted\":true"));
        AppHost.waitFor(() -> ContactsScreen.find(groups.findViewById(R.id.rvGroup), "Sales") == null);
    }

    @Test
    public void refusesADuplicateGroupName() throws Exception {
        Activity main = ContactsScreen.start(SALES);
        View groups = groups(main);
        // Waits until the seeded group is listed before adding, so the duplicate check has a name
        // to compare against.
        groupRow(groups, "Sales");

        tap(groups.findViewById(R.id.btnAddGroup), () -> true);
        name(main, "Sales");
        View dialog = ContactsScreen.dialog(main, BusinessGroupNameDialogFragment.TAG);
        // The name dialog stays open with the duplicate-name error on its input layout;
        // contentEquals compares the error CharSequence with the string resource.
        assertTrue(main.getString(R.string.DuplicateGroupName).contentEquals(
                ((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.txtGroupNameLayout)).getError()));
        // Still exactly one group on the server, so the refused name was never created there.
        org.junit.Assert.assertEquals(1, ContactsScreen.account().getAsJsonArray("groups").size());
    }
}
