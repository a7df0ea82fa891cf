/*
 * Checks that picking a country in the picker changes the country code of the add-blocked-number
 * dialog, and that saving joins that code to the typed digits in the account's blocked list.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The country picker, as the add-blocked-number dialog uses it. */
@RunWith(AppTestRunner.class)
public class CountryPickerTest {
    @Test
    public void picksACountryForABlockedNumber() throws Exception {
        Activity screen = BlockedNumbersTest.openBlockedNumbers(ContactsScreen.start(""));
        View dialog = ContactsScreen.dialog(screen, "AddBlockedNumberDialogFragment");
        assertEquals("+1", ((TextView) dialog.findViewById(R.id.countryCode)).getText().toString());

        tap(dialog.findViewById(R.id.countryFlag), () -> true);
        View picker = ContactsScreen.dialog(screen, "CountryPickerFragment");
        ListView countries = picker.findViewById(R.id.listView);
        // The search narrows the list: the awaited state has the United Kingdom present and the
        // United States filtered out.
        AppHost.waitFor(() -> ContactsScreen.find(countries, "United States") != null);
        ((EditText) picker.findViewById(R.id.txtSearch)).setText("united k");
        AppHost.waitFor(() -> ContactsScreen.find(countries, "United Kingdom") != null && ContactsScreen.find(countries, "United States") == null);
        tap(ContactsScreen.row(countries, "United Kingdom"), () -> "+44".contentEquals(((TextView) dialog.findViewById(R.id.countryCode)).getText()));

        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText("2079460000");
        // Saving stores the code and the digits as one number with no spaces, while the blocked
        // list displays it grouped.
        tap(dialog.findViewById(R.id.dialogSaveButton),
                () -> ContactsScreen.account().getAsJsonArray("blocked").toString().contains("+442079460000"));
        AppHost.waitFor(() -> ContactsScreen.shows(screen, "+44 20 7946 0000"));
    }
}
