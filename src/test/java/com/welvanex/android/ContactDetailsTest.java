/*
 * Tests of a contact's details screen, driven through the ContactsScreen helpers. Each test seeds
 * the signed-in account with ContactsScreen.start and opens the details of a contact, mostly
 * through openBusinessDetails. It then taps one action and waits until the stub server's data or
 * the visible UI shows the result. The details view is looked up by the fragment tag
 * "FragmentContactMore", so details(main) turns null once that fragment is gone; the secure
 * channel tests use this to see the screen close.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A contact's details screen and its actions. */
@RunWith(AppTestRunner.class)
public class ContactDetailsTest {
    /**
     * The order of the two numbers matters. numberAction acts on the first one (Mobile,
     * +14155550102), and blocksTheChosenNumber picks list item 1, the Business number
     * +14155550109. The contact's group G1 is named "Sales" only in GROUPS, which is why
     * showsDetailsAndMarksFavourite expects "Sales" on screen.
     */
    private static final String CAROL = "{\"contactID\":\"C1\",\"firstName\":\"Carol\",\"lastName\":\"King\",\"company\":\"Acme\","
            + "\"address\":\"1 Main St\",\"emails\":[\"carol@example.com\"],\"groups\":[\"G1\"],\"lastModifiedDate\":\"2020-01-01 00:00:00.000\","
            + "\"phoneNumbers\":[{\"label\":\"Mobile\",\"phoneNumber\":\"+14155550102\"},{\"label\":\"Business\",\"phoneNumber\":\"+14155550109\"}]}";
    /**
     * A bare JSON member, not an object, so it is appended after the contacts array with a leading
     * comma.
     */
    private static final String GROUPS = "\"groups\":[{\"groupID\":\"G1\",\"groupName\":\"Sales\",\"lastModifiedDate\":\"2020-01-01 00:00:00.000\"}]";

    /** Opens the details of the business contact shown under the name: its row, then More. */
    static View openBusinessDetails(Activity main, String name) {
        // Every tap waits for its own condition before the next step runs. Here the list has to
        // show the name before the row lookup can find it.
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, name));
        // row climbs from the matching text view up to the list's child view, so that the More
        // control can be searched for within that single row.
        View row = ContactsScreen.row(main.findViewById(R.id.listpull), name);
        // Tapping the row reveals More, and the wait makes sure it is shown before it is tapped.
        tap(row, () -> row.findViewById(R.id.txtMore).isShown());
        tap(row.findViewById(R.id.txtMore), () -> details(main) != null);
        // Callers search for the action views within this fragment root.
        return details(main);
    }

    /**
     * Returns null both when no fragment has the tag and when the fragment has no view yet. That
     * lets it serve as the wait condition for the screen opening and for it closing.
     */
    static View details(Activity main) {
        androidx.fragment.app.Fragment more = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentContactMore");
        return more == null ? null : more.getView();
    }

    @Test
    public void showsDetailsAndMarksFavourite() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]," + GROUPS);
        View details = openBusinessDetails(main, "Carol King");
        AppHost.screenshot(main, new java.io.File("target/screens/contact-details.png"));
        String text = AppHost.visibleText(main);
        // The message is the whole visible text, so a failing check prints what was on screen.
        assertTrue(text, text.contains("Acme") && text.contains("Sales") && text.contains("1 Main St") && text.contains("carol@example.com"));

        // The wait holds until the server's copy of Carol has a true isFavorite.
        tap(details.findViewById(R.id.layoutFav), () -> ContactsScreen.serverFlag("Carol", "isFavorite"));
        // Once the contact is marked, the label switches to the removeFavorite text.
        assertEquals(main.getString(R.string.removeFavorite), ((android.widget.TextView) details.findViewById(R.id.txtFav)).getText().toString());
    }

    /** A contact the server holds with a last name alone and no numbers is listed, and opens, under that name. */
    @Test
    public void opensAContactWithoutFirstNameOrNumbers() throws Exception {
        // The contact has only an ID and a last name, so it is listed, and looked up, as just
        // "Lee".
        Activity main = ContactsScreen.start("\"contacts\":[{\"contactID\":\"C2\",\"lastName\":\"Lee\"}]");
        assertTrue(openBusinessDetails(main, "Lee").isShown());
    }

    /** A favourite marked while offline is stored with a new modified date, so the next sync sends it. */
    @Test
    public void favouriteMarkedOfflineReachesTheServerOnTheNextSync() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]," + GROUPS);
        View details = openBusinessDetails(main, "Carol King");

        // online(false) saves the current network infos before clearing them, and online(true)
        // restores those saved infos. The off call therefore has to come first.
        ContactsScreen.online(main, false);
        // No change can reach the server while offline, so the condition is simply true; the wait
        // only lets pending work run.
        tap(details.findViewById(R.id.layoutFav), () -> true);
        ContactsScreen.online(main, true);
        // Leaving the details screen puts the pull-to-refresh list back under the drag.
        main.onBackPressed();
        ContactsScreen.pull(main.findViewById(R.id.listpull));
        // Passes only after the sync started by the pull has delivered the stored favourite to the
        // server.
        AppHost.waitFor(() -> ContactsScreen.serverFlag("Carol", "isFavorite"));
    }

    /**
     * The server account's userID is Dave's number without its plus. The invite test checks the
     * channel's "to" field against that userID.
     */
    private static final String DAVE = "\"contacts\":[" + ContactsScreen.contact("C4", "Dave", "Hill", "+14155550188") + "]";
    private static final String DAVE_ACCOUNT = "{\"accounts\":[{\"userID\":\"14155550188\",\"name\":\"Dave Hill\",\"password\":\"x\"}]}";

    /** The first number row's action of the details screen. */
    private static View numberAction(View details, int id) {
        // Child 0 of layoutPhoneNumbers is the first number's row, which for CAROL is the Mobile
        // number.
        return ((android.view.ViewGroup) details.findViewById(R.id.layoutPhoneNumbers)).getChildAt(0).findViewById(id);
    }

    /**
     * Finds the dialog fragment under the tag, takes its AlertDialog and taps the given button,
     * such as BUTTON_POSITIVE. The casts assume a DialogFragment holding an AlertDialog is shown
     * under that tag.
     */
    private static void press(Activity main, String tag, int button) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        AppHost.tap(dialog.getButton(button));
    }

    @Test
    public void callsANumberFromTheKeypad() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]");
        View details = openBusinessDetails(main, "Carol King");

        tap(numberAction(details, R.id.txtPlum), () -> main.findViewById(R.id.txtDial) != null);
        // Removing every non-digit ignores formatting; for example "+1 415-555-0102" becomes
        // "14155550102".
        String dialled = ((android.widget.TextView) main.findViewById(R.id.txtDial)).getText().toString().replaceAll("\\D", "");
        // endsWith lets a country code in front still pass.
        assertTrue(dialled, dialled.endsWith("4155550102"));
    }

    @Test
    public void messagesANumber() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]");
        View details = openBusinessDetails(main, "Carol King");

        tap(numberAction(details, R.id.txtMsgPlum), () -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentMessage") != null);
        assertTrue(shows(main, "Carol King (+14155550102)"));
    }

    @Test
    public void blocksTheChosenNumber() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]");
        View details = openBusinessDetails(main, "Carol King");

        tap(details.findViewById(R.id.layoutBlock), () -> true);
        // The block action opens a list of the contact's numbers, and child 1 is the second, the
        // Business number.
        android.app.AlertDialog choose = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppHost.tap(choose.getListView().getChildAt(1));
        AppHost.waitFor(() -> ContactsScreen.account().getAsJsonArray("blocked").toString().contains("+14155550109"));
        AppHost.waitFor(() -> ContactsScreen.alertShows(main.getString(R.string.BlockNumberOK)));
    }

    @Test
    public void addsADeviceContactToBusinessContacts() throws Exception {
        // The device contact is added before start so the device tab can list it.
        DeviceContactsProvider.install().add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("");
        // These steps open the row directly rather than through openBusinessDetails, which would
        // tap the business tab first.
        ContactsScreen.deviceTab(main);
        AppHost.waitFor(() -> shows(main, "Ann Lee"));
        View row = ContactsScreen.row(main.findViewById(R.id.listpull), "Ann Lee");
        tap(row, () -> row.findViewById(R.id.txtMore).isShown());
        tap(row.findViewById(R.id.txtMore), () -> details(main) != null);

        // The wait holds until the server lists a business contact whose first name is Ann.
        tap(details(main).findViewById(R.id.layoutAddToBusiness), () -> ContactsScreen.serverContact("Ann") != null);
        assertEquals("Lee", ContactsScreen.serverContact("Ann").get("lastName").getAsString());
        AppHost.waitFor(() -> ContactsScreen.alertShows(main.getString(R.string.bizContactAdded)));
    }

    @Test
    public void invitesAUserToASecureChannel() throws Exception {
        Activity main = ContactsScreen.start(DAVE);
        // Seeds Dave's server account after start, so the invite has a user to address.
        com.welvanex.stubserver.StubServer.seed(DAVE_ACCOUNT);
        View details = openBusinessDetails(main, "Dave Hill");

        tap(details.findViewById(R.id.layoutSecureChannelInvite), () -> true);
        press(main, com.welvanex.android.constant.DialogTAG.securechannelinvite, android.content.DialogInterface.BUTTON_POSITIVE);
        // The channel must be addressed to Dave's userID, which is his number without the plus.
        AppHost.waitFor(() -> com.welvanex.stubserver.StubServer.snapshot().getAsJsonObject("channels").toString().contains("\"to\":\"14155550188\""));
        AppHost.waitFor(() -> details(main) == null);
    }

    @Test
    public void acceptsASecureChannelInvitation() throws Exception {
        Activity main = ContactsScreen.start("\"settings\":{\"backupPlanSettings\":{\"isBusinessContactsBackup\":false}}");
        // "]}" occurs once in DAVE_ACCOUNT, at its end. The replace closes the accounts array
        // there and adds a pending channel SC9 from Dave to this user.
        com.welvanex.stubserver.StubServer.seed(DAVE_ACCOUNT.replace("]}", "],\"channels\":{\"SC9\":{\"channelID\":\"SC9\",\"from\":\"14155550188\",\"to\":\""
                + ContactsScreen.USER + "\",\"number\":\"+" + ContactsScreen.USER + "\",\"status\":\"pending\"}}}"));
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);
        // The pull refreshes the list so that openBusinessDetails can find Dave Hill.
        ContactsScreen.pull(main.findViewById(R.id.listpull));
        View details = openBusinessDetails(main, "Dave Hill");

        tap(details.findViewById(R.id.layoutSecureChannelInvite), () -> true);
        press(main, com.welvanex.android.constant.DialogTAG.securechannelinviteaccept, android.content.DialogInterface.BUTTON_POSITIVE);
        // Any channel whose text contains "active" passes this wait.
        AppHost.waitFor(() -> com.welvanex.stubserver.StubServer.snapshot().getAsJsonObject("channels").toString().contains("active"));
        AppHost.waitFor(() -> details(main) == null);
    }
}
