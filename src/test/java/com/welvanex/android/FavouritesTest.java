/*
 * Checks the favourites tab: a device contact chosen in its picker becomes starred in
 * DeviceContactsProvider, a business contact chosen there gets its favourite flag set on the
 * server, and edit mode removes one again. openTab reaches a tab through the menu, waiting for the
 * tab's view to exist before tapping it.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The favourites tab: device (starred) and business favourites. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {
    /** Opens the tab through the app's menu. */
    static void openTab(Activity main, int tab) {
        tap(main.findViewById(R.id.btnMenu), () -> main.findViewById(tab) != null);
        tap(main.findViewById(tab), () -> true);
    }

    @Test
    public void addsFavouritesFromThePickerAndRemovesThemInEditMode() throws Exception {
        DeviceContactsProvider device = DeviceContactsProvider.install();
        long ann = device.add("Ann", "Lee", "+14155550101");
        Activity main = ContactsScreen.start("\"contacts\":[" + ContactsScreen.contact("C1", "Carol", "King", "+14155550102") + "]");
        // Visiting the device tab and tapping add raises the contacts prompt, granted here so the
        // picker can list device contacts later.
        ContactsScreen.deviceTab(main);
        AppHost.tap(main.findViewById(R.id.imgbtnAddContact));
        ContactsScreen.answerPermissions(main, true);

        openTab(main, R.id.tabFavs);
        tap(main.findViewById(R.id.btnAdd), () -> shows(main, "Ann Lee"));
        // Choosing a device contact is confirmed in the provider's starred column rather than on
        // screen.
        tap(ContactsScreen.row(main.findViewById(R.id.listpull), "Ann Lee"), () -> device.starred(ann));
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Carol King"));
        tap(ContactsScreen.row(main.findViewById(R.id.listpull), "Carol King"), () -> ContactsScreen.serverFlag("Carol", "isFavorite"));
        tap(main.findViewById(R.id.btnDone), () -> shows(main, "Carol King") && shows(main, "Ann Lee"));

        tap(main.findViewById(R.id.btnEdit), () -> true);
        View carol = ContactsScreen.row(main.findViewById(R.id.listpull), "Carol King");
        // Deleting Carol must first clear her server flag; her row leaving is awaited after that,
        // and the starred device contact stays listed.
        tap(carol.findViewById(R.id.imgDelete), () -> !ContactsScreen.serverFlag("Carol", "isFavorite"));
        AppHost.waitFor(() -> !shows(main, "Carol King"));
        assertTrue(shows(main, "Ann Lee"));
    }
}
