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

/** The blocked numbers screen: list, add, remove. */
@RunWith(AppTestRunner.class)
public class BlockedNumbersTest {
    /** Opens the screen as the user does: menu, Settings, Blocked numbers, Edit blocked numbers. */
    static Activity openBlockedNumbers(Activity main) {
        FavouritesTest.openTab(main, R.id.tabSettings);
        android.widget.ListView settings = main.findViewById(R.id.list);
        String row = main.getString(R.string.blockNumbers);
        // Scrolls the settings list one position at a time until the Blocked numbers row exists,
        // for at most getCount() steps. A waitFor whose condition already holds never sleeps; it
        // only idles the main looper once, so the list can lay out the newly selected rows.
        for (int i = 0; ContactsScreen.find(settings, row) == null && i < settings.getCount(); i++) {
            settings.setSelection(i);
            AppHost.waitFor(() -> true);
        }
        tap(ContactsScreen.row(settings, row), () -> main.findViewById(R.id.btnEditBlockedNumbers) != null);
        AppHost.tap(main.findViewById(R.id.btnEditBlockedNumbers));
        // Starts the activity that the edit button asked for and returns it as the screen under
        // test.
        return AppHost.follow(main);
    }

    @Test
    public void listsAndAddsBlockedNumbers() throws Exception {
        Activity main = ContactsScreen.start("\"blocked\":[\"+14155550111\"]");
        Activity screen = openBlockedNumbers(main);
        // Waits rather than asserts, because the list fills after the screen opens.
        AppHost.waitFor(() -> shows(screen, "+1 415-555-0111"));
        assertTrue(shows(screen, screen.getString(R.string.blockNumbers)));

        // A condition of true asks for nothing beyond the tap itself.
        tap(menuItem(screen.getWindow().getDecorView(), R.id.action_new), () -> true);
        View dialog = ContactsScreen.dialog(screen, "AddBlockedNumberDialogFragment");
        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText("4155550122");
        tap(dialog.findViewById(R.id.dialogSaveButton), () -> shows(screen, "+1 415-555-0122"));
        // The typed "4155550122" is expected on the server as "+14155550122".
        assertTrue(ContactsScreen.account().getAsJsonArray("blocked").toString().contains("+14155550122"));
    }

    private static final String TWO = "\"blocked\":[\"+14155550111\",\"+14155550133\"]";

    /** The row of the list that shows the text. */
    static View numberRow(Activity screen, String text) {
        // The text view found is nested inside its row.
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> ContactsScreen.find(list, text) != null);
        View row = ContactsScreen.find(list, text);
        // Climbs from the matching view until its parent is the RecyclerView, so the row returned
        // is the list's own child; swipe takes that row's top, relative to the list, as its y.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Drags the row to the left across the list and lets go, as the user swipes it away. */
    static void swipe(View list, View row) {
        // Every event shares down time t. The x positions fall from 300 to 0 in 10 ms steps, with
        // the last event at t + 80.
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        int[] xs = {300, 290, 270, 200, 120, 40, 0};
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        // Runs the main looper a second ahead so that the swipe's settling animation and whatever
        // it posts have run before the test looks for a dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void removesANumberBySwipe() throws Exception {
        Activity screen = openBlockedNumbers(ContactsScreen.start(TWO));
        View row = numberRow(screen, "+1 415-555-0111");

        swipe(screen.findViewById(R.id.recycler_view), row);
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnDeletePermanently), () -> !shows(screen, "+1 415-555-0111"));
        assertTrue(shows(screen, "+1 415-555-0133"));
        // Only the second seeded number is expected to remain.
        org.junit.Assert.assertEquals("[\"+14155550133\"]", ContactsScreen.account().getAsJsonArray("blocked").toString());
    }

    @Test
    public void removesSeveralNumbersInActionMode() throws Exception {
        Activity screen = openBlockedNumbers(ContactsScreen.start(TWO));

        // Long-presses both rows, and the test expects both to be selected.
        AppHost.longPress(numberRow(screen, "+1 415-555-0111"));
        AppHost.longPress(numberRow(screen, "+1 415-555-0133"));
        // Idles the looper once so the action bar can show the delete item.
        AppHost.waitFor(() -> true);
        tap(menuItem(screen.getWindow().getDecorView(), R.id.action_delete), () -> true);
        tap(ContactsScreen.latestDialog().findViewById(R.id.btnDeletePermanently),
                () -> ContactsScreen.account().getAsJsonArray("blocked").size() == 0);
        AppHost.waitFor(() -> !shows(screen, "+1 415-555-0133"));
    }

    /** The action bar's view of the menu item. */
    static View menuItem(View root, int id) {
        // Depth-first search that returns the first action menu item view whose item has the id,
        // or null if none matches.
        if (root instanceof androidx.appcompat.view.menu.ActionMenuItemView
                && ((androidx.appcompat.view.menu.ActionMenuItemView) root).getItemData().getItemId() == id) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = menuItem(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmptyListOpensTheAddDialogAndAServerRefusalShowsInIt() throws Exception {
        // An empty fragment seeds no blocked numbers, and the test expects the add dialog to be
        // open already.
        Activity screen = openBlockedNumbers(ContactsScreen.start(""));
        View dialog = ContactsScreen.dialog(screen, "AddBlockedNumberDialogFragment");

        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText("12");
        tap(dialog.findViewById(R.id.dialogSaveButton), () -> dialog.findViewById(R.id.errorMessage).isShown());
        // Uses the shown text as the failure message, so a mismatch reports what the dialog
        // actually said.
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.errorMessage)).getText().toString(),
                "Enter a valid phone number.".contentEquals(((android.widget.TextView) dialog.findViewById(R.id.errorMessage)).getText()));
    }
}
