/*
 * Continues the messaging scenarios of MessagingTest, running its setup and teardown around
 * CallingHost's and reusing its static helpers such as inbox, count, text, messagesTab and push.
 * Tests seed accounts, inbox items and conversations into StubServer as JSON, push a notice that
 * sets the app fetching, then wait on the screen, the app's database or the server's snapshot. The
 * helpers here build seeded messages, switch the network, open the first conversation, count its
 * rows and count READ receipts in an inbox; attachmentFromAlice also uploads an encrypted file to
 * StubS3 before seeding the message that points at it.
 */
package com.welvanex.android;

import static com.welvanex.android.MessagingTest.ALICE;
import static com.welvanex.android.MessagingTest.BOB;
import static com.welvanex.android.MessagingTest.count;
import static com.welvanex.android.MessagingTest.inbox;
import static com.welvanex.android.MessagingTest.messagesTab;
import static com.welvanex.android.MessagingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.presentation.ActivityQuickReply;
import com.welvanex.android.presentation.ActivityViewer;
import com.welvanex.stubs3.StubS3;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messaging from the signed-in start, continued: an open conversation (paging, read receipts),
 * a received attachment opened, deleting a message, the participants screen, quick reply, the
 * history restore and the conversation sync.
 */
@RunWith(AppTestRunner.class)
public class MessagingMoreTest {
    /**
     * Held only for its per-test setup and teardown, which run inside this class's own.
     */
    private final MessagingTest first = new MessagingTest();

    @Before
    public void freshProcess() throws Exception {
        // CallingHost's fresh process comes before the messaging setup, and teardown keeps the
        // same order.
        CallingHost.freshProcess();
        first.freshProcess();
    }

    @After
    public void stopServer() throws Exception {
        CallingHost.tearDown();
        first.stopServer();
    }

    /** An account's extension, as the service gave it. */
    static String extension(String userID) {
        // Reads from the service's current snapshot, so the account must already exist there.
        return StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject(userID).get("exNum").getAsString();
    }

    /** A text from Alice to a group of Alice, Bob and Carol, waiting for Bob; the push that tells of it follows. */
    static void groupTextFromAlice(String conversationID, String text) {
        String alice = extension("14155550188");
        JsonObject m = new JsonObject();
        m.addProperty("type", "MESSAGE");
        m.addProperty("action", "NEW");
        m.addProperty("from", alice);
        m.addProperty("owner", alice);
        m.addProperty("isGroup", true);
        m.addProperty("conversationID", conversationID);
        m.addProperty("messageID", java.util.UUID.randomUUID().toString());
        m.addProperty("sentDate", "2024-05-01 10:00:00.000");
        // The body is Base64 of the text's bytes in the platform charset.
        m.addProperty("messageText", java.util.Base64.getEncoder().encodeToString(text.getBytes()));
        JsonArray peers = new JsonArray();
        // Three members, the sender, the receiving account and a third account, each as a name and
        // extension pair.
        for (String[] peer : new String[][]{{"Alice", alice}, {"Bob", extension(BOB)}, {"Carol", extension("14155550199")}}) {
            JsonObject p = new JsonObject();
            p.addProperty("name", peer[0]);
            p.addProperty("num", peer[1]);
            peers.add(p);
        }
        m.add("peersMappings", peers);
        JsonObject item = new JsonObject();
        // The inbox item holds the message as a JSON string, not a nested object, which
        // readReceipts parses back.
        item.addProperty("message", m.toString());
        // Seeds the receiver's inbox and a conversation record with the same members, owner and
        // group flag as the message.
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + BOB + "\",\"inbox\":[" + item + "]}],"
                + "\"conversations\":{\"" + conversationID + "\":{\"peersMappings\":" + peers + ",\"owner\":\"" + alice + "\",\"isGroup\":true}}}");
        MessagingTest.push("{\"conversationID\":\"" + conversationID + "\"}");
    }

    /** The device's data connection comes or goes. */
    static void data(boolean on) {
        android.net.ConnectivityManager cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                on ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, on,
                on ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
        // The same info is set as active and for both WIFI and MOBILE, so the app gets one answer
        // whichever way it asks.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, info);
        org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, info);
    }

    /** Seeded texts from a number, "<prefix>1".."<prefix>n", one minute apart. */
    static String texts(String from, String prefix, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Each entry's minute is the single digit i after a fixed 10:0, so n must stay at most
            // 9; e.g. i = 5 gives 10:05. Entries are comma-joined without brackets, for the caller
            // to place in an array.
            out.append(i > 1 ? "," : "").append("{\"from\":\"").append(from).append("\",\"text\":\"").append(prefix).append(i)
                    .append("\",\"sentDate\":\"2024-05-01 10:0").append(i).append(":00.000\"}");
        }
        return out.toString();
    }

    /** Opens the conversation in the list's first row with a tap, once the new-message banner is gone. */
    static void openFirst(Activity main) {
        // Banners are waited out before the list is read.
        MessagingTest.bannersGone(main);
        ListView rows = main.findViewById(R.id.listConversation);
        AppHost.waitFor(() -> rows.getChildCount() > 0);
        AppHost.tap(rows.getChildAt(0));
        // Being added is not enough: the fragment must also be resumed before the caller reads its
        // view.
        AppHost.waitFor(() -> conversation(main) != null && conversation(main).isResumed());
    }

    /** The open conversation's screen, or null. */
    static androidx.fragment.app.Fragment conversation(Activity main) {
        return ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentMessage");
    }

    /** The rows of the open conversation's message list. */
    static int rows(Activity main) {
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = conversation(main).getView().findViewById(R.id.listConversation);
        // Gives 0 while the list has no adapter yet, so it can be polled as soon as the
        // conversation opens.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The READ actions waiting in an account's inbox. */
    static long readReceipts(String userID) {
        long n = 0;
        for (JsonElement item : inbox(userID)) {
            // Each item's message is a JSON string, parsed again to reach its action.
            String action = JsonParser.parseString(item.getAsJsonObject().get("message").getAsString()).getAsJsonObject().get("action").getAsString();
            n += action.equals("READ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void openingAConversationSendsReadReceiptsAndPagesIn() throws Exception {
        // The page size is 3 and five texts are seeded, so the first open shows 3 rows while a
        // READ receipt still goes for all 5.
        Activity main = messagesTab(",\"settings\":{\"messageSettings\":{\"maxnumberofmessages\":3}}", texts(ALICE, "note", 5));
        AppHost.waitFor(() -> text(main).contains("note5"));
        openFirst(main);
        AppHost.waitFor(() -> rows(main) == 3 && readReceipts("14155550188") == 5);

        main.onBackPressed();
        AppHost.waitFor(() -> conversation(main) == null);
        openFirst(main);
        // Reopened, the conversation again loads 3 rows and offers Load more; loading brings all 5
        // and removes the button, and the receipt count stays 5, so neither reopening nor paging
        // sends receipts again.
        AppHost.waitFor(() -> rows(main) == 3 && text(main).contains("Load more"));
        assertTrue(text(main).contains("note3"));
        CallingHost.click(main, R.id.btnloadmore);
        AppHost.waitFor(() -> rows(main) == 5 && !text(main).contains("Load more"));
        assertEquals(5, readReceipts("14155550188"));
    }

    @Test
    public void aReceiptThatCouldNotGoIsKeptAndResentOnceSipRegisters() throws Exception {
        CallingHost.device();
        Activity main = messagesTab("");
        // Holds the test until SIP registration has happened once, before the group text arrives.
        AppHost.waitFor(() -> CallingHost.registeredWith() != null);
        groupTextFromAlice("group-1", "Hi all");
        AppHost.waitFor(() -> text(main).contains("Hi all"));

        // With no data, opening the conversation keeps one unsent action for the group's read
        // receipt and calls SendMessage not at all.
        data(false);
        openFirst(main);
        AppHost.waitFor(() -> SettingsManager.getInstance().getAppSettings().getUnsentActionMessages().size() == 1);
        assertEquals(0, count("device/SendMessage"));

        // Data is back; the service orders SIP restarted, and the registration's 200 sends what
        // was kept, through the service's read address to both other members.
        data(true);
        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        MessagingTest.push("{\"actions\":[{\"actionID\":41,\"action\":9,\"deviceID\":\"" + device + "\"}]}");
        AppHost.waitFor(() -> readReceipts("14155550188") == 1 && readReceipts("14155550199") == 1);
        assertTrue(SettingsManager.getInstance().getAppSettings().getUnsentActionMessages().isEmpty());
    }

    @Test
    public void restoringTextsFromSettingsBringsBackTheHistory() throws Exception {
        // Text backup is on and the service's log holds two texts the inbox lacks, so they can
        // only show up through the restore.
        Activity main = messagesTab(",\"settings\":{\"backupPlanSettings\":{\"isBackupPlan\":true,\"isTextBackup\":true}},"
                + "\"log\":[" + texts(ALICE, "kept", 2) + "]");
        assertFalse(text(main).contains("kept2"));
        AppHost.tap(AccountTest.openSetting(main, ConstantStrings.Plum_BackupRestore).findViewById(R.id.btnRestoreText));
        AppHost.tap(CallingHost.dialog(main, "RestoreTextDialogFragment").findViewById(R.id.RestoreTextCard));
        // The restore is confirmed in the alert tagged textrestore.
        AppHost.tap(((android.app.AlertDialog) CallingHost.dialog(main, DialogTAG.textrestore)).getButton(Dialog.BUTTON_POSITIVE));
        // Done means one SyncMessageLogs call and the restore dialog dismissed.
        AppHost.waitFor(() -> count("device/SyncMessageLogs") == 1
                && ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("RestoreTextDialogFragment") == null);

        CallingHost.tab(main, R.id.tabMessages);
        // Both the restored text and its sender's name must show in the list.
        AppHost.waitFor(() -> text(main).contains("kept2") && text(main).contains("Alice"));
    }

    @Test
    public void theServiceOrdersConversationsSyncedAndTheirMembersFollow() throws Exception {
        Activity main = messagesTab("", texts(ALICE, "hello", 1));
        AppHost.waitFor(() -> text(main).contains("hello1"));
        // Adds a third member to the stored conversation and marks it a group on the service only;
        // the app's copy still has two members.
        String conversation = WelvaNex.getDBUtil().getConversationIDs().get(0);
        JsonObject stored = StubServer.snapshot().getAsJsonObject("conversations").getAsJsonObject(conversation);
        JsonObject carol = new JsonObject();
        carol.addProperty("name", "Carol");
        carol.addProperty("num", extension("14155550199"));
        stored.getAsJsonArray("peersMappings").add(carol);
        stored.addProperty("isGroup", true);
        StubServer.seed("{\"conversations\":{\"" + conversation + "\":" + stored + "}}");

        String device = SettingsManager.getInstance().getAppSettings().getDeviceID();
        // An action addressed to this device's ID, after which the app must call SyncConversations
        // once and take the service's three members.
        MessagingTest.push("{\"actions\":[{\"actionID\":42,\"action\":20,\"deviceID\":\"" + device + "\"}]}");
        AppHost.waitFor(() -> count("device/SyncConversations") == 1 && WelvaNex.getDBUtil().getConversationPeers(conversation).size() == 3);
        assertTrue(WelvaNex.getDBUtil().getConversation(conversation).isGroup());
    }

    @Test
    public void aReplyFromTheNotificationGoesToTheSender() throws Exception {
        AppHost.signIn(BOB, "secret1", "\"name\":\"Bob\"");
        // The sender's account gets a name and password, and the receiver's inbox one text.
        StubServer.seed("{\"accounts\":[{\"userID\":\"14155550188\",\"name\":\"Alice\",\"password\":\"a\"},"
                + "{\"userID\":\"" + BOB + "\",\"inbox\":[" + texts(ALICE, "free at 5?", 1) + "]}]}");
        MessagingTest.push("{\"conversationID\":\"new\"}");
        android.app.NotificationManager notifications = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class);
        AppHost.waitFor(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        android.app.Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        Intent reply = null;
        // Keeps the notification action whose saved intent targets ActivityQuickReply; if none
        // does, reply stays null.
        for (android.app.Notification.Action action : shown.actions) {
            Intent intent = Shadows.shadowOf(action.actionIntent).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ActivityQuickReply.class.getName()))
                reply = intent;
        }

        FragmentActivity quick = (FragmentActivity) AppHost.start(reply);
        // The quick-reply activity's first fragment is the dialog fragment holding the form.
        Dialog form = ((androidx.fragment.app.DialogFragment) quick.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(((TextView) form.findViewById(R.id.quickReply_lastTextFromSender)).getText().toString().contains("free at 5?"));
        ((EditText) form.findViewById(R.id.quickReply_response_edit_text)).setText("Yes, see you");
        AppHost.tap(form.findViewById(R.id.quickReply_sendBtn));
        // The activity finishing and at least two SendMessage calls together mark the send as
        // done.
        AppHost.waitFor(() -> quick.isFinishing() && count("device/SendMessage") >= 2);
        // Alice has the read receipt and the reply.
        assertEquals(1, readReceipts("14155550188"));
        assertEquals(2, inbox("14155550188").size());
    }

    /**
     * Alice's app sends a file as an attachment: the file goes to S3 encrypted with its own key,
     * and the message carries that key (and a thumbnail) in its attachment list, encrypted with
     * the message's key. Bob's app fetches it as the message arrives. Returns the message list of
     * the opened conversation.
     */
    static ListView attachmentFromAlice(Activity main, String type, String name, byte[] data, String thumbnail) throws Exception {
        // StubS3 must be running for both the upload here and the app's download.
        StubS3.start();
        java.io.File plain = new java.io.File(main.getCacheDir(), name);
        java.nio.file.Files.write(plain.toPath(), data);
        String fileKey = CryptoUtils.generatePassword();
        // encryptFile writes the encrypted copy at getEncPath of the plain path, and only that
        // copy is uploaded under the key.
        CryptoUtils.encryptFile(plain, null, fileKey, false);
        String key = "messages/101002/" + name;
        StubS3.put("welvanex-local", key, java.nio.file.Files.readAllBytes(new java.io.File(CryptoUtils.getEncPath(plain.getPath())).toPath()));
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", type);
        attachment.addProperty("bucket", "welvanex-local");
        attachment.addProperty("amazonregion", "us-east-1");
        attachment.addProperty("key", key);
        // filesize is the plain length; fileextension is what follows the last dot, e.g. beach.png
        // gives png, and a name with no dot gives the whole name.
        attachment.addProperty("filesize", data.length);
        attachment.addProperty("fileextension", name.substring(name.lastIndexOf('.') + 1));
        attachment.addProperty("thumbnail", thumbnail);
        attachment.addProperty("fileCipherKey", fileKey);
        JsonArray attachments = new JsonArray();
        attachments.add(attachment);
        // The attachment list is encrypted with a fresh password for this message, which travels
        // beside the message in the inbox item.
        String password = CryptoUtils.generatePassword();
        JsonObject m = JsonParser.parseString("{\"type\":\"MESSAGE\",\"action\":\"NEW\",\"isGroup\":false,"
                + "\"conversationID\":\"media-1\",\"sentDate\":\"2024-05-01 10:00:00.000\",\"messageText\":\"\"}").getAsJsonObject();
        String alice = extension("14155550188");
        m.addProperty("from", alice);
        m.addProperty("owner", alice);
        m.addProperty("messageID", java.util.UUID.randomUUID().toString());
        m.addProperty("attachmentsArray", CryptoUtils.aesEncryptData(attachments.toString(), password));
        m.add("peersMappings", JsonParser.parseString("[{\"name\":\"Alice\",\"num\":\"" + alice + "\"},{\"name\":\"Bob\",\"num\":\"" + extension(BOB) + "\"}]"));
        JsonObject item = new JsonObject();
        item.addProperty("message", m.toString());
        item.addProperty("password", password);
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + BOB + "\",\"inbox\":[" + item + "]}]}");
        MessagingTest.push("{\"conversationID\":\"media-1\"}");
        // Returns only once the app has stored a local path for the key, so the conversation opens
        // on a downloaded file.
        AppHost.waitFor(() -> WelvaNex.getDBUtil().isLocalPathofAttachmentSet(key));

        openFirst(main);
        // The sticky-headers list wraps a plain ListView, which callers search for row views.
        return ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                conversation(main).getView().findViewById(R.id.listConversation)).getWrappedList();
    }

    @Test
    public void aReceivedPhotoIsDownloadedDecryptedOpenedAndShared() throws Exception {
        Activity main = messagesTab("");
        // One red 64 by 48 bitmap gives both the attached PNG and, at JPEG quality 6, a small
        // Base64 thumbnail.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 6, jpeg);
        ListView messages = attachmentFromAlice(main, "PHOTO", "beach.png", png.toByteArray(),
                android.util.Base64.encodeToString(jpeg.toByteArray(), android.util.Base64.DEFAULT));
        AppHost.waitFor(() -> messages.findViewById(R.id.imageAttachment) != null && messages.findViewById(R.id.imageAttachment).isShown());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // What the start asked of the system is not this test's.
        }
        AppHost.tap(messages.findViewById(R.id.imageAttachment));
        AppHost.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer's URL extra names a file whose bytes equal the PNG sent, so the app decrypted
        // it to disk before opening it.
        assertTrue(java.util.Arrays.equals(png.toByteArray(), java.nio.file.Files.readAllBytes(new java.io.File(viewer.getStringExtra(ActivityViewer.URL)).toPath())));
        Activity shown = AppHost.start(viewer);
        assertTrue(((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) shown.findViewById(R.id.imageViewer)).hasImage());
        shown.onBackPressed();
        assertTrue(shown.isFinishing());

        // Shared from the message's actions: the chooser gets the plain photo.
        AppHost.longPress(messages.findViewById(R.id.imageAttachment));
        AppHost.tap(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnShare));
        AppHost.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // The started activity is a chooser; the share intent itself is the one in its
        // EXTRA_INTENT.
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream, opened through the content resolver, must give back the plain PNG
        // bytes.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(java.util.Arrays.equals(png.toByteArray(), in.readAllBytes()));
        }
    }

    @Test
    public void aReceivedAudioClipPlaysInItsRow() throws Exception {
        java.util.concurrent.atomic.AtomicReference<android.media.MediaPlayer> player = new java.util.concurrent.atomic.AtomicReference<>();
        // Every media source reports a duration of 95000 ms, which the row should show as 1:35,
        // since 95 s is 1 min 35 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95_000, 0));
        // Keeps the last player created, so the test can check that play started it.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        Activity main = messagesTab("");
        byte[] clip = "RIFF clip from Alice".getBytes();
        ListView messages = attachmentFromAlice(main, "AUDIO", "clip.m4a", clip, "");
        // The row's player has the decrypted clip and its length.
        AppHost.waitFor(() -> messages.findViewById(R.id.txtCurrentPosition) != null
                && ((TextView) messages.findViewById(R.id.txtCurrentPosition)).getText().toString().contains("1:35"));
        // The decrypted clip is saved under the attachment location at the same path as its S3
        // key.
        assertTrue(java.util.Arrays.equals(clip, java.nio.file.Files.readAllBytes(new java.io.File(
                AppUtils.getAttachmentSaveLocation() + "/messages/101002/clip.m4a").toPath())));
        AppHost.tap(messages.findViewById(R.id.buttonPlay));
        assertTrue(player.get().isPlaying());
    }

    @Test
    public void aMessageIsDeletedAndItsSenderCalledAddedAndBlocked() throws Exception {
        String shop = "+12025550999";
        Activity main = messagesTab("", texts(shop, "promo", 2));
        AppHost.waitFor(() -> text(main).contains("promo2"));
        openFirst(main);
        AppHost.waitFor(() -> rows(main) == 2);
        ListView messages = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                conversation(main).getView().findViewById(R.id.listConversation)).getWrappedList();
        AppHost.waitFor(() -> messages.findViewById(R.id.relativeMessageView) != null);
        // Long-pressing the first message row opens the popup whose delete removes it, so two rows
        // drop to one.
        AppHost.longPress(messages.findViewById(R.id.relativeMessageView));
        AppHost.tap(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelete));
        AppHost.waitFor(() -> rows(main) == 1);

        // The device's part: a contacts app takes the new contact, and the user has allowed contacts.
        android.content.ComponentName contacts = new android.content.ComponentName("com.android.contacts", "com.android.contacts.Insert");
        android.content.IntentFilter insert = new android.content.IntentFilter(Intent.ACTION_INSERT_OR_EDIT);
        insert.addCategory(Intent.CATEGORY_DEFAULT);
        insert.addDataType(android.provider.ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        Shadows.shadowOf(main.getPackageManager()).addActivityIfNotPresent(contacts);
        Shadows.shadowOf(main.getPackageManager()).addIntentFilterForActivity(contacts, insert);
        Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);

        CallingHost.click(main, R.id.buttonMessageInfo);
        AppHost.waitFor(() -> peers(main) != null && peers(main).isResumed());
        // The block must reach the service's blocked list before the confirmation alert is
        // dismissed with its positive button.
        AppHost.tap(peers(main).getView().findViewById(R.id.imgBlock));
        AppHost.waitFor(() -> StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject(BOB).getAsJsonArray("blocked").size() == 1);
        AppHost.tap(((android.app.AlertDialog) CallingHost.dialog(main, DialogTAG.alert)).getButton(Dialog.BUTTON_POSITIVE));
        AppHost.tap(peers(main).getView().findViewById(R.id.imgAdd));
        AppHost.tap(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnAddDeviceContact));
        // Adding to device contacts starts an insert intent carrying the sender's number in the
        // Phone extra.
        assertEquals(shop, Shadows.shadowOf(main).getNextStartedActivity().getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
        AppHost.tap(peers(main).getView().findViewById(R.id.imgCall));
        // An outside number is called from the keypad, which opens with the number dialled.
        AppHost.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tabKeypad") != null
                && ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tabKeypad").isResumed());
        // Everything but digits, plus signs and newlines is stripped, so a formatted number on the
        // keypad still contains the bare digits checked.
        assertTrue(text(main), text(main).replaceAll("[^0-9+\n]", "").contains("2025550999"));
    }

    /** The participants screen, or null. */
    static androidx.fragment.app.Fragment peers(Activity main) {
        // Looked up by its tag; null while the participants screen is not added.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentMessageMore");
    }
}
