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
    private static final String CAROL = "{\"contactID\":\"C1\",\"firstName\":\"Carol\",\"lastName\":\"King\",\"company\":\"Acme\","
            + "\"address\":\"1 Main St\",\"emails\":[\"carol@example.com\"],\"groups\":[\"G1\"],\"lastModifiedDate\":\"2020-01-01 00:00:00.000\","
            + "\"phoneNumbers\":[{\"label\":\"Mobile\",\"phoneNumber\":\"+14155550102\"},{\"label\":\"Business\",\"phoneNumber\":\"+14155550109\"}]}";
    private static final String GROUPS = "\"groups\":[{\"groupID\":\"G1\",\"groupName\":\"Sales\",\"lastModifiedDate\":\"2020-01-01 00:00:00.000\"}]";

    /** Opens the details of the business contact shown under the name: its row, then More. */
    static View openBusinessDetails(Activity main, String name) {
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, name));
        View row = ContactsScreen.row(main.findViewById(R.id.listpull), name);
        tap(row, () -> row.findViewById(R.id.txtMore).isShown());
        tap(row.findViewById(R.id.txtMore), () -> details(main) != null);
        return details(main);
    }

    static View details(Activity main) {
        androidx.fragment.app.Fragment more = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentContactMore");
        return more == null ? null : more.getView();
    }

    @Test
    public void showsDetailsAndMarksFavourite() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]," + GROUPS);
        View details = openBusinessDetails(main, "Carol King");
        String text = AppHost.visibleText(main);
        assertTrue(text, text.contains("Acme") && text.contains("Sales") && text.contains("1 Main St") && text.contains("carol@example.com"));

        tap(details.findViewById(R.id.layoutFav), () -> ContactsScreen.serverFlag("Carol", "isFavorite"));
        assertEquals(main.getString(R.string.removeFavorite), ((android.widget.TextView) details.findViewById(R.id.txtFav)).getText().toString());
    }

    /** A favourite marked while offline is stored with a new modified date, so the next sync sends it. */
    @Test
    public void favouriteMarkedOfflineReachesTheServerOnTheNextSync() throws Exception {
        Activity main = ContactsScreen.start("\"contacts\":[" + CAROL + "]," + GROUPS);
        View details = openBusinessDetails(main, "Carol King");

        ContactsScreen.online(main, false);
        tap(details.findViewById(R.id.layoutFav), () -> true);
        ContactsScreen.online(main, true);
        main.onBackPressed();
        ContactsScreen.pull(main.findViewById(R.id.listpull));
        AppHost.waitFor(() -> ContactsScreen.serverFlag("Carol", "isFavorite"));
    }
}
