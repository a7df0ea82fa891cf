package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.welvanex.android.presentation.ActivityBlockNumbers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** The blocked numbers screen: list, add, remove. */
@RunWith(AppTestRunner.class)
public class BlockedNumbersTest {
    /** Opens the screen as the user does: menu, Settings, Blocked numbers, Edit blocked numbers. */
    static Activity openBlockedNumbers(Activity main) {
        FavouritesTest.openTab(main, R.id.tabSettings);
        android.widget.ListView settings = main.findViewById(R.id.list);
        String row = main.getString(R.string.blockNumbers);
        for (int i = 0; ContactsScreen.find(settings, row) == null && i < settings.getCount(); i++) {
            settings.setSelection(i);
            AppHost.waitFor(() -> true);
        }
        tap(ContactsScreen.row(settings, row), () -> main.findViewById(R.id.btnEditBlockedNumbers) != null);
        main.findViewById(R.id.btnEditBlockedNumbers).performClick();
        return AppHost.follow(main);
    }

    @Test
    public void listsAndAddsBlockedNumbers() throws Exception {
        Activity main = ContactsScreen.start("\"blocked\":[\"+14155550111\"]");
        Activity screen = openBlockedNumbers(main);
        AppHost.waitFor(() -> shows(screen, "+1 415-555-0111"));

        Shadows.shadowOf(screen).clickMenuItem(R.id.action_new);
        View dialog = ContactsScreen.dialog(screen, "AddBlockedNumberDialogFragment");
        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText("4155550122");
        tap(dialog.findViewById(R.id.dialogSaveButton), () -> shows(screen, "+1 415-555-0122"));
        assertTrue(ContactsScreen.account().getAsJsonArray("blocked").toString().contains("+14155550122"));
    }
}
