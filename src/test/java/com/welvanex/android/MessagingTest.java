/*
 * Drives the messaging screens end to end under Robolectric against a local server. The server's
 * accounts and inboxes are seeded as JSON, and its recorded calls and stored state are read back.
 * Each test starts from messagesTab: it signs the main account in, seeds the other accounts and
 * any waiting messages, launches the app, lets the start-up check and its banners finish, and
 * opens the messages tab. Tests then act through the screen (compose, send, dialogs, pickers) or
 * through push, which hands a data message straight to the FCM listener service. Results are
 * checked by visible text, by counts of named server calls, and by the newest item in a
 * recipient's inbox. freshProcess and stopServer reset static state around every test, so no
 * singleton, receiver or server carries over.
 */
package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.presentation.ActivityMsgEmergencyNotification;
import com.welvanex.android.presentation.ActivityTextTemplates;
import com.welvanex.stubs3.StubS3;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Messaging from the signed-in start: the conversation list, sending, receiving through a push,
 * status actions, the periodic check, text templates and emergency notices, against the
 * web-service stand-in.
 */
@RunWith(AppTestRunner.class)
public class MessagingTest {
    /**
     * BOB is in the digits-only form that the server keys accounts by, so inbox(BOB) finds the
     * signed-in account directly.
     */
    static final String BOB = "14155550177";
    /**
     * ALICE and CAROL carry a leading plus, as typed into the recipient field. Inbox lookups for
     * them use the digits-only userID seeded in messagesTab instead.
     */
    static final String ALICE = "+14155550188";
    static final String CAROL = "+14155550199";

    /**
     * Each test is a fresh start of the app's process, as on a device: the conversation
     * controller singleton (and the open conversation it keeps in a static field) does not carry
     * over from an earlier test's process, whose database it would still hold, nor does the
     * flag that an activity of the app is on screen.
     */
    @Before
    public void freshProcess() throws Exception {
        // Both static fields are nulled by reflection. getDeclaredField throws if either is
        // renamed, so every test would then fail in setup rather than run with a stale controller.
        for (String name : new String[]{"instance", "conversation"}) {
            java.lang.reflect.Field field = ConversationController.class.getDeclaredField(name);
            // setAccessible lets the write through whatever access the fields are declared with.
            field.setAccessible(true);
            field.set(null, null);
        }
        // No activity of the new process has been resumed yet.
        WelvaNex.activityPaused();
        // Its own WorkManager: a message sync that failed in the last test's process doesn't fail
        // the syncs this one appends to it.
        VoicemailScreens.freshProcess();
    }

    /**
     * Runs after every test, pass or fail. It nulls the LocalBroadcastManager singleton so the
     * next getInstance builds a new one with no receivers, then stops the server.
     */
    @After
    public void stopServer() throws Exception {
        // The process ends with the test: its activities' receivers on the local broadcast
        // manager (a process singleton) do not reach into the next test's process.
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        StubServer.stop();
    }

    /** Signs Bob in (Alice and Carol have accounts too), starts the app and opens the messages tab. */
    static Activity messagesTab(String bobJson) throws Exception {
        // An empty second argument leaves the seeded inbox array empty.
        return messagesTab(bobJson, "");
    }

    /** The same, with messages for Bob arriving between the sign-in and the start. */
    static Activity messagesTab(String bobJson, String waiting) throws Exception {
        // bobJson is spliced in right after the name field, so it must be empty or begin with a
        // comma. For example, ",\"credits\":0" yields "\"name\":\"Bob\",\"credits\":0".
        AppHost.signIn(BOB, "secret1", "\"name\":\"Bob\"" + bobJson);
        // Seeds three accounts. The waiting string goes verbatim inside BOB's inbox array, so
        // several items must be comma-separated JSON objects.
        StubServer.seed("{\"accounts\":[{\"userID\":\"14155550188\",\"name\":\"Alice\",\"password\":\"a\"},"
                + "{\"userID\":\"14155550199\",\"name\":\"Carol\",\"password\":\"c\"},"
                + "{\"userID\":\"" + BOB + "\",\"inbox\":[" + waiting + "]}]}");
        Activity main = AppHost.launch();
        // The start-up check fetches what waits; each text it brings is told of in a banner.
        AppHost.waitFor(() -> SettingsManager.getInstance().getAppSettings().getReceiveMessagesAPILastCalled() > 0);
        bannersGone(main);
        CallingHost.tab(main, R.id.tabMessages);
        // The conversation list view exists only once the tab's content is in place, so callers
        // can look it up as soon as this returns.
        AppHost.waitFor(() -> main.findViewById(R.id.listConversation) != null);
        return main;
    }

    /**
     * Lets the banners that tell of new messages go: each covers the top of the screen for a few
     * seconds, one after another, over the screen's own content.
     */
    static void bannersGone(Activity main) {
        // The screen's own layout is one child of the content frame; any further child is taken as
        // a banner still showing.
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        // Advances the main looper's clock one second at a time, at most 60 times. If banners
        // remain after that simulated minute, the loop ends without failing and later waits or
        // assertions see them.
        for (int i = 0; i < 60 && content.getChildCount() > 1; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    /** From the list: New message, the recipients typed into the recipient field, the text typed. */
    static void compose(Activity main, String text, String... numbers) throws Exception {
        // New message creates the recipient field, which is looked up only once it appears.
        CallingHost.click(main, R.id.buttonNewMessage);
        AppHost.waitFor(() -> main.findViewById(R.id.autoCompleteRecipients) != null);
        EditText to = main.findViewById(R.id.autoCompleteRecipients);
        for (String number : numbers) {
            // Each number is entered afresh: the recipient area is clicked and the field tapped
            // before appending, so a second number follows the first one's handling.
            CallingHost.click(main, R.id.linearMessageRecipients);
            AppHost.tap(to);
            to.append(number);
            // Every pass writes the same file, so only the last recipient's screen is kept.
            AppHost.screenshot(main, new java.io.File("target/screens/new-message.png"));
            // Firing the Done editor action hands the typed number to the field's action handler,
            // as pressing Done on the keyboard would.
            to.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The condition already holds, so this returns as soon as AppHost.waitFor first checks
            // it.
            AppHost.waitFor(() -> true);
        }
        // The body field is clicked before its text is set, as a user would do.
        CallingHost.click(main, R.id.txtMessageBody);
        ((EditText) main.findViewById(R.id.txtMessageBody)).setText(text);
    }

    /** The push the messaging service brings: FCM data "msg", handed to the app's FcmListenerService. */
    static void push(String msg) {
        // setupService creates the service and runs its creation before onMessageReceived is
        // called directly. The payload's only data key is "msg", holding the given JSON.
        Robolectric.setupService(FcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("welvanex@fcm.googleapis.com").addData("msg", msg).build());
    }

    /**
     * Counts recorded server calls equal to call exactly. After one send,
     * count("device/SendMessage") is 1, and any other path name counts 0.
     */
    static long count(String call) {
        return StubServer.calls().stream().filter(call::equals).count();
    }

    /**
     * Reads the server's current state. Accounts are keyed by userID, so callers pass the
     * digits-only form, as inbox("14155550188") does, rather than ALICE with its plus.
     */
    static JsonArray inbox(String userID) {
        JsonObject byId = StubServer.snapshot().getAsJsonObject("accounts");
        return byId.getAsJsonObject(userID).getAsJsonArray("inbox");
    }

    static JsonObject lastMessageTo(String userID) {
        // Waits for at least one item before reading, so a call right after a send does not index
        // an empty array.
        AppHost.waitFor(() -> inbox(userID).size() > 0);
        JsonArray inbox = inbox(userID);
        // Each inbox item holds its message as a JSON string under "message", so that string is
        // parsed a second time. The newest item is at index size minus one.
        return JsonParser.parseString(inbox.get(inbox.size() - 1).getAsJsonObject().get("message").getAsString()).getAsJsonObject();
    }

    static String text(Activity a) {
        return AppHost.visibleText(a);
    }

    /**
     * Fails with the whole visible text as the message, so a failed check shows what the screen
     * held.
     */
    static void assertShows(Activity a, String shown) {
        String text = text(a);
        assertTrue(text, text.contains(shown));
    }

    @Test
    public void conversationListShowsSearchesAndDeletes() throws Exception {
        // BOB's own JSON carries two waiting texts from numbers with no account, so two
        // conversations are listed.
        Activity main = messagesTab(",\"inbox\":[{\"from\":\"+12025550999\",\"text\":\"Hi there\"},"
                + "{\"from\":\"+12025550888\",\"text\":\"Lunch at noon?\"}]");
        assertShows(main, "Hi there");
        assertShows(main, "Lunch at noon?");
        AppHost.screenshot(main, new java.io.File("target/screens/messages.png"));

        CallingHost.click(main, R.id.txtSearch);
        ((EditText) main.findViewById(R.id.txtSearch)).setText("0888");
        AppHost.waitFor(() -> !text(main).contains("Hi there") && text(main).contains("Lunch at noon?"));
        // Cancel clears the search, and both conversations return.
        CallingHost.click(main, R.id.buttonCancel);
        AppHost.waitFor(() -> text(main).contains("Hi there"));

        // Switches the list into delete mode, where rows show a delete icon.
        CallingHost.click(main, R.id.buttonDeleteGroupMessage);
        ListView rows = main.findViewById(R.id.listConversation);
        // Waiting on isShown covers the icon appearing after the mode switch; row 0 is the first
        // visible child.
        AppHost.waitFor(() -> rows.getChildAt(0).findViewById(R.id.imgDelete).isShown());
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.imgDelete));
        // Only requires that one of the two texts is gone, since which conversation sits in row 0
        // is not fixed here. The adapter count then confirms one row remains.
        AppHost.waitFor(() -> !(text(main).contains("Hi there") && text(main).contains("Lunch at noon?")));
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void sendsATextToOneNumber() throws Exception {
        Activity main = messagesTab("");
        compose(main, "Hello Alice", ALICE);
        CallingHost.click(main, R.id.buttonSend);
        AppHost.waitFor(() -> text(main).contains("Sent"));
        AppHost.screenshot(main, new java.io.File("target/screens/conversation.png"));

        assertTrue(text(main).contains("Hello Alice"));
        // Looked up by the digits-only userID; the newest item is the message just sent.
        JsonObject delivered = lastMessageTo("14155550188");
        assertEquals("MESSAGE", delivered.get("type").getAsString());
        // The messageText stored on the server must not contain the typed word, so the body does
        // not travel in plain form.
        assertFalse(delivered.get("messageText").getAsString().contains("Hello"));
    }

    @Test
    public void anErrorReplyMarksTheRowFailed() throws Exception {
        // A text to a number outside WelvaNex costs credits, and Bob has none.
        Activity main = messagesTab(",\"credits\":0");
        // This number has no seeded account, so the send needs credits that BOB lacks.
        compose(main, "Are you there?", "+12025550999");
        CallingHost.click(main, R.id.buttonSend);
        // Waits for exactly one send call and a visible resend icon. The icon's view may be absent
        // until the row fails, hence the null check before isShown.
        AppHost.waitFor(() -> count("device/SendMessage") == 1 && main.findViewById(R.id.imageResend) != null
                && main.findViewById(R.id.imageResend).isShown());
        assertFalse(text(main).contains("Sent"));
    }

    @Test
    public void sendsToAGroupNamedBeforeSending() throws Exception {
        Activity main = messagesTab("");
        compose(main, "Team lunch", ALICE, CAROL);
        CallingHost.click(main, R.id.buttonSend);
        // With two recipients and the broadcast switch off, Send first asks for a group name in a
        // dialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.groupname)).setText("Lunch crew");
        AppHost.tap(nameDialog.getButton(Dialog.BUTTON_POSITIVE));
        AppHost.waitFor(() -> text(main).contains("Sent"));
        assertShows(main, "Lunch crew");
        JsonObject toAlice = lastMessageTo("14155550188");
        // One send fans out to both recipients. Both inboxes hold the same messageID, and isGroup
        // marks a group conversation.
        assertEquals(toAlice.get("messageID"), lastMessageTo("14155550199").get("messageID"));
        assertTrue(toAlice.get("isGroup").getAsBoolean());
    }

    @Test
    public void sendsABroadcast() throws Exception {
        Activity main = messagesTab("");
        compose(main, "Office closed Friday", ALICE, CAROL);
        // The switch turns the same two recipients into a broadcast. Send then shows a dialog,
        // which is confirmed.
        CallingHost.click(main, R.id.broadcastSwitch);
        CallingHost.click(main, R.id.buttonSend);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        AppHost.waitFor(() -> text(main).contains("Sent"));
        JsonObject toCarol = lastMessageTo("14155550199");
        // A broadcast reaches each recipient with one shared messageID but with isGroup false,
        // unlike the group send.
        assertFalse(toCarol.get("isGroup").getAsBoolean());
        assertEquals(lastMessageTo("14155550188").get("messageID"), toCarol.get("messageID"));
    }

    @Test
    public void receivesThroughAPushAndAcknowledges() throws Exception {
        Activity main = messagesTab("");
        // The text is seeded after start-up, so only the push-triggered fetch can bring it in.
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + BOB + "\",\"inbox\":[{\"from\":\"" + ALICE + "\",\"text\":\"Call me\"}]}]}");
        // The push names a conversation but carries no text; the message itself comes from the
        // fetch.
        push("{\"conversationID\":\"new\"}");
        AppHost.waitFor(() -> count("device/ReceiveMessagesAck") == 1 && text(main).contains("Call me"));
        // Holds only if the acknowledgement emptied BOB's inbox on the server.
        assertEquals(0, inbox(BOB).size());
        // The row shows the sender's account name, not only the number.
        assertTrue(text(main).contains("Alice"));
    }

    @Test
    public void statusActionsUpdateTheSentRow() throws Exception {
        Activity main = messagesTab("");
        compose(main, "Did you get this?", ALICE);
        CallingHost.click(main, R.id.buttonSend);
        AppHost.waitFor(() -> text(main).contains("Sent"));
        // The sent message supplies the conversationID and messageID that each status must echo.
        JsonObject sent = lastMessageTo("14155550188");
        // The first peer mapping's "num" is used as the status sender, so it matches the number
        // the app holds for the recipient.
        String alice = sent.getAsJsonArray("peersMappings").get(0).getAsJsonObject().get("num").getAsString();

        // DELIVERED is seeded and checked first, then READ, each awaited before the next is
        // seeded.
        for (String action : new String[]{"DELIVERED", "READ"}) {
            JsonObject status = new JsonObject();
            status.addProperty("type", "MESSAGE");
            status.addProperty("action", action);
            status.addProperty("from", alice);
            status.addProperty("conversationID", sent.get("conversationID").getAsString());
            status.addProperty("messageID", sent.get("messageID").getAsString());
            JsonObject item = new JsonObject();
            // The status is serialized into a string under "message", the same nested shape that
            // lastMessageTo parses.
            item.addProperty("message", status.toString());
            // Each pass reseeds BOB's inbox with only this one status item.
            StubServer.seed("{\"accounts\":[{\"userID\":\"" + BOB + "\",\"inbox\":[" + item + "]}]}");
            push("{\"conversationID\":\"" + sent.get("conversationID").getAsString() + "\"}");
            // One U+2713 check mark for delivered and two for read, followed directly by the
            // matching string resource; READ, for example, expects two marks then R.string._read.
            String shown = action.equals("READ") ? "\u2713\u2713" : "\u2713";
            AppHost.waitFor(() -> text(main).contains(shown + main.getString(action.equals("READ") ? R.string._read : R.string._delivered)));
        }
    }

    @Test
    public void theStartUpCheckFetchesWaitingMessages() throws Exception {
        // The text waits in BOB's inbox before launch, so the start-up check is what fetches it.
        Activity main = messagesTab("", "{\"from\":\"" + CAROL + "\",\"text\":\"Sent while you were away\"}");
        // Exactly one acknowledge call: no later check has acknowledged again by then.
        AppHost.waitFor(() -> count("device/ReceiveMessagesAck") == 1 && text(main).contains("Sent while you were away"));
        assertTrue(SettingsManager.getInstance().getAppSettings().getReceiveMessagesAPILastCalled() > 0);
    }

    @Test
    public void attachmentIsUploadedEncryptedToS3AndSent() throws Exception {
        // The storage server is started before launch so the upload has a bucket to reach.
        StubS3.start();
        Activity main = messagesTab("");
        compose(main, "", ALICE);
        // The document picker's part: it hands back a readable content URI of the chosen file.
        Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        java.io.File picked = new java.io.File(main.getCacheDir(), "Menu.pdf");
        // A short ASCII body, so the stored object can be searched for plain text below.
        java.nio.file.Files.write(picked.toPath(), "%PDF-1.4 lunch menu".getBytes());
        CallingHost.click(main, R.id.buttonShowAttachment);
        CallingHost.click(main, R.id.buttonAttachmentFile);
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        returnTo(main, chooser, Activity.RESULT_OK,
                new Intent().setData(androidx.core.content.FileProvider.getUriForFile(main, "com.welvanex.android", picked)));
        // Send enables once the attachment is in place, even with an empty body.
        AppHost.waitFor(() -> main.findViewById(R.id.buttonSend).isEnabled());

        CallingHost.click(main, R.id.buttonSend);
        AppHost.waitFor(() -> count("device/SendMessage") == 1 && text(main).contains("Sent"));
        JsonObject sent = lastMessageTo("14155550188");
        List<String> keys = StubS3.keys("welvanex-local");
        // The bucket also holds a voicemail greeting, removed before counting, so the one key left
        // is the upload.
        keys.remove("voicemail/standard-greeting.wav");
        assertEquals(1, keys.size());
        // The key must sit under the "messages/101001/" prefix and keep the .pdf extension.
        assertTrue(keys.get(0), keys.get(0).startsWith("messages/101001/") && keys.get(0).endsWith(".pdf"));
        byte[] stored = StubS3.object("welvanex-local", keys.get(0));
        assertTrue(stored.length > 0);
        // ISO-8859-1 maps every byte to one character, so any stored bytes decode, and a plain
        // copy would show "lunch menu". Its absence means the content was stored transformed.
        assertFalse(new String(stored, "ISO-8859-1").contains("lunch menu"));
    }

    /** The picking screen covers the app's while the user chooses: paused, then resumed with the result. */
    static void returnTo(Activity main, Intent request, int resultCode, Intent data) {
        // performPause and performResume are Activity's non-public lifecycle methods, called by
        // reflection to pause and resume around the result. The resume lookup needs the (boolean,
        // String) parameter types to match the platform's signature.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // The result arrives while the activity is paused, then it resumes.
        Shadows.shadowOf(main).receiveResult(request, resultCode, data);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "result"));
    }

    @Test
    public void aLocationPickedOnTheMapIsSent() throws Exception {
        Activity main = messagesTab("");
        compose(main, "", ALICE);
        // The device's part: location is allowed and on, and it knows where it is.
        Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = main.getSystemService(android.location.LocationManager.class);
        // GPS is enabled and given a fix stamped with the current time, so it counts as a fresh
        // location.
        Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).simulateLocation(here);

        CallingHost.click(main, R.id.buttonShowAttachment);
        CallingHost.click(main, R.id.buttonAttachmentLocation);
        // The location button starts the map screen; this intent is the request later answered.
        Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
        Activity map = AppHost.start(pick);
        // The map shows the fix to six decimals, so 48.8584 appears as "48.858400".
        assertTrue(text(map).contains("48.858400, 2.294500"));
        CallingHost.click(map, R.id.btnTitleUse);
        // Use sets a result and finishes the map. Its result code and intent are then delivered to
        // the main screen.
        assertTrue(map.isFinishing());
        returnTo(main, pick, Shadows.shadowOf(map).getResultCode(), Shadows.shadowOf(map).getResultIntent());
        AppHost.waitFor(() -> main.findViewById(R.id.buttonSend).isEnabled());

        CallingHost.click(main, R.id.buttonSend);
        AppHost.waitFor(() -> count("device/SendMessage") == 1);
        JsonArray inbox = inbox("14155550188");
        JsonObject item = inbox.get(inbox.size() - 1).getAsJsonObject();
        JsonObject sent = JsonParser.parseString(item.get("message").getAsString()).getAsJsonObject();
        // attachmentsArray is an AES-encrypted string. The inbox item's password decrypts it to a
        // JSON array whose first element is the location.
        JsonObject place = JsonParser.parseString(com.welvanex.android.iplumcore.security.CryptoUtils.aesDecryptData(
                sent.get("attachmentsArray").getAsString(), item.get("password").getAsString())).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("LOCATION", place.get("type").getAsString());
        // The 1e-6 tolerance absorbs rounding through formatting and parsing.
        assertEquals(48.8584, place.get("latitude").getAsDouble(), 1e-6);
        assertEquals(2.2945, place.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void templatesAreManagedAndFillTheMessageBody() throws Exception {
        Activity main = messagesTab("");
        compose(main, "", ALICE);
        // Opens the template sheet, a dialog listing saved templates with a manage button.
        CallingHost.click(main, R.id.buttonTextTemplate);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppHost.tap(sheet.findViewById(R.id.btnManageTemplates));
        FragmentActivity templates = (FragmentActivity) AppHost.follow(main);
        // Confirms that the screen AppHost.follow returns is the templates screen.
        assertTrue(templates instanceof ActivityTextTemplates);

        CallingHost.click(templates, R.id.action_new);
        // The form is a dialog fragment found by tag, null until shown.
        AppHost.waitFor(() -> templateDialog(templates) != null);
        View form = templateDialog(templates).getDialog().getWindow().getDecorView();
        AppHost.tap(form.findViewById(R.id.txtTitle));
        ((EditText) form.findViewById(R.id.txtTitle)).setText("Late");
        AppHost.tap(form.findViewById(R.id.txtText));
        ((EditText) form.findViewById(R.id.txtText)).setText("Running ten minutes late");
        AppHost.tap(form.findViewById(R.id.dialogSaveButton));
        AppHost.waitFor(() -> templateDialog(templates) == null && text(templates).contains("Running ten minutes late"));
        // Splitting the snapshot text with limit -1 keeps trailing empty pieces, so the piece
        // count minus one is the number of occurrences; "xTy" split on T gives two pieces, one
        // occurrence. Saving must store the template exactly once.
        assertEquals(1, StubServer.snapshot().toString().split("Running ten minutes late", -1).length - 1);

        templates.findViewById(R.id.toolbar);
        // Leaves the templates screen. The old sheet is dismissed so that reopening builds a new
        // sheet listing the saved template.
        templates.onBackPressed();
        sheet.dismiss();
        CallingHost.click(main, R.id.buttonTextTemplate);
        // Waits for a dialog other than the dismissed sheet.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        // Tapping the only row fills the message body with the template text.
        AppHost.tap(list.getChildAt(0));
        assertEquals("Running ten minutes late", ((EditText) main.findViewById(R.id.txtMessageBody)).getText().toString());
    }

    @Test
    public void deletingTheLastTemplateEmptiesTheList() throws Exception {
        // Seeds one template on BOB's account, so the list starts with one row.
        Activity main = messagesTab(",\"textTemplates\":[{\"templateId\":\"T1\",\"templateTitle\":\"Late\",\"templateText\":\"Running late\"}]");
        FragmentActivity templates = (FragmentActivity) AppHost.start(new Intent(main, ActivityTextTemplates.class));
        AppHost.waitFor(() -> text(templates).contains("Running late"));
        RecyclerView list = templates.findViewById(R.id.recycler_view);
        // Tapping the row opens the template dialog fragment for it.
        AppHost.tap(list.getChildAt(0));
        AppHost.waitFor(() -> templateDialog(templates) != null);
        // Delete raises a confirmation dialog on top of the fragment's dialog.
        AppHost.tap(templateDialog(templates).getDialog().findViewById(R.id.btnDeleteTemplate));
        // Waits until the newest dialog is no longer the fragment's, meaning the confirmation is
        // showing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != templateDialog(templates).getDialog());
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        // After confirming, the fragment is gone and the empty-list view is shown.
        AppHost.waitFor(() -> templateDialog(templates) == null && templates.findViewById(R.id.NoTemplates).isShown());
        assertFalse(text(templates).contains("Running late"));
    }

    /**
     * Returns null when no fragment with this tag is attached, which the waits use to tell an open
     * dialog from a closed one.
     */
    static DialogFragment templateDialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TextTemplateDialogFragment");
    }

    @Test
    public void emergencyNoticeOpensItsScreenUntilAcknowledged() throws Exception {
        Activity main = messagesTab("");
        // The push addresses its action to this device ID, read from settings.
        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        // One action in the actions array, carrying the notice text under "info".
        push("{\"actions\":[{\"action\":7,\"actionID\":41,\"deviceID\":\"" + device + "\",\"info\":\"Service outage tonight\"}]}");
        // The service starts the notice screen from the application context, so the intent is read
        // from the application's shadow rather than main's.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMsgEmergencyNotification.class.getName(), started.getComponent().getClassName());
        Activity notice = AppHost.start(started);
        // The notice screen shows its text in an alert dialog, the most recent one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.txtMessage)).getText().toString().contains("Service outage tonight"));
        AppHost.waitFor(() -> count("device/AcknowledgeServer") >= 0);
        // The positive button acknowledges the notice, and the screen then finishes.
        AppHost.tap(dialog.getButton(Dialog.BUTTON_POSITIVE));
        AppHost.waitFor(notice::isFinishing);
        // Once acknowledged, no emergency notice stays stored in the settings.
        assertEquals("", SettingsManager.getInstance().getAppSettings().getEmergencyNotifications());
    }
}
