/*
 * Tests how business contacts stored on the stub server reach the app's list: by pull to refresh,
 * by firing the contacts-sync alarm the app scheduled, by an FCM push handled by
 * FcmListenerService, and by a first sync of 201 contacts. Each test starts the app, seeds or
 * holds the server data, triggers one route and waits until the expected name is shown or the
 * local repository holds every contact.
 */
package com.welvanex.android;

import static com.welvanex.android.ContactsScreen.contact;
import static com.welvanex.android.ContactsScreen.shows;
import static com.welvanex.android.ContactsScreen.tap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.receiver.ReceiverAlarmContactsSync;
import com.welvanex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** Business contacts sync: pull to refresh, the contacts-sync alarm, a push, paging. */
@RunWith(AppTestRunner.class)
public class ContactsSyncTest {
    /**
     * A seed document keyed by the account's USER. Seeding it after start puts Eve on the server
     * while the app has not yet fetched her.
     */
    private static final String EVE = "{\"accounts\":{\"" + ContactsScreen.USER + "\":{\"contacts\":["
            + contact("C2", "Eve", "Stone", "+14155550103") + "]}}}";

    private static Activity businessTab(String accountJson) throws Exception {
        Activity main = ContactsScreen.start(accountJson);
        // Waits for Carol, so callers of businessTab must include Carol in the account fields.
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Carol King"));
        return main;
    }

    @Test
    public void pullToRefreshBringsContactsAddedElsewhere() throws Exception {
        Activity main = businessTab("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + "]");
        StubServer.seed(EVE);

        ContactsScreen.pull(main.findViewById(R.id.listpull));
        AppHost.waitFor(() -> shows(main, "Eve Stone"));
    }

    /** The repeating alarm the app set for the contacts sync. */
    static PendingIntent contactsSyncAlarm(Activity main) {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Alarms with no PendingIntent operation are skipped. The first alarm whose saved intent
        // targets ReceiverAlarmContactsSync is returned, and if none matches, an AssertionError
        // fails the test.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && ReceiverAlarmContactsSync.class.getName().equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.operation;
            }
        }
        throw new AssertionError("no contacts sync alarm");
    }

    @Test
    public void contactsSyncAlarmSyncs() throws Exception {
        Activity main = businessTab("\"contacts\":[" + contact("C1", "Carol", "King", "+14155550102") + "]");
        StubServer.seed(EVE);

        // Sends the PendingIntent as the alarm would when it fires.
        contactsSyncAlarm(main).send();
        AppHost.waitFor(() -> shows(main, "Eve Stone"));
    }

    @Test
    public void pushWithBackupOffSyncsSecureChannels() throws Exception {
        Activity main = ContactsScreen.start("\"settings\":{\"backupPlanSettings\":{\"isBusinessContactsBackup\":false}}");
        StubServer.seed("{\"accounts\":[{\"userID\":\"14155550188\",\"name\":\"Dave Hill\",\"password\":\"x\"}],"
                + "\"channels\":{\"SC9\":{\"channelID\":\"SC9\",\"from\":\"14155550188\",\"to\":\"" + ContactsScreen.USER
                + "\",\"number\":\"+" + ContactsScreen.USER + "\",\"status\":\"pending\"}}}");
        tap(main.findViewById(R.id.btnBusinessContacts), () -> true);

        // The pushed action carries the app's own device ID.
        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        // The message holds one action whose info names the channel SC9 seeded above.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app")
                .addData("msg", "{\"actions\":[{\"actionID\":1,\"action\":14,\"info\":\"SC9\",\"deviceID\":\"" + device + "\"}]}").build());
        // With backup off, Dave Hill must still appear after the push.
        AppHost.waitFor(() -> shows(main, "Dave Hill"));
    }

    @Test
    public void syncPagesThroughEveryContact() throws Exception {
        StringBuilder many = new StringBuilder();
        // Builds contacts P0 to P200. For example, i=0 gives Pat0 with +14155551000, and i=200
        // gives +14155551200.
        for (int i = 0; i < 201; i++) {
            many.append(i == 0 ? "" : ",").append(contact("P" + i, "Pat" + i, "Page", "+1415555" + (1000 + i)));
        }
        Activity main = ContactsScreen.start("\"contacts\":[" + many + "]");
        // Counts the local repository rather than the screen, so the test waits until all 201
        // contacts are stored.
        AppHost.waitFor(() -> new BusinessContactsRepository().getAllBusinessContacts().size() == 201);
        tap(main.findViewById(R.id.btnBusinessContacts), () -> shows(main, "Pat0 Page"));
    }
}
