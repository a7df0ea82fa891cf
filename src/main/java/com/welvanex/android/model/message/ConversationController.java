/*
 * Holds one process-wide conversation in static state and connects the chat screen, the local
 * database and SipUtils message sending. Outgoing text and attachments build up on an unsent draft
 * Message. sendConversation saves the conversation, turns the text and each attachment into a
 * separate JSON message encrypted with a fresh random key, sends each one and records the result.
 * Incoming JSON takes the reverse path: the RSA-wrapped key is unwrapped, and text is re-encrypted
 * under the local message key before storage. Loading, syncing and read receipts all work on the
 * static conversation and the MessageEntry list shown on screen. Download callbacks and FileLoader
 * then decrypt, open, play or share attachment files.
 */
package com.welvanex.android.model.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.DownloadResultListener;
import com.welvanex.android.common.ActionMessage;
import com.welvanex.android.common.ReceivedMessage;
import com.welvanex.android.common.Responses.ConversationData;
import com.welvanex.android.common.Responses.GetPeerMappingsResponse;
import com.welvanex.android.common.Responses.SyncConversationsResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.presentation.ActivityViewer;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.JsonUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.SipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared controller, built only through getInstance because the constructor is private. The
 * conversation field is static, so it is shared no matter how callers reach it. Methods that use
 * conversation directly instead of through getConversation (sendConversation's attachment loop,
 * addMessage, removeMessage, getConversationExternalPeerCount) assume a conversation was already
 * created or loaded.
 */
public class ConversationController implements DownloadResultListener {

    /**
     * Holds the attachment JSON array as a single string, AES-encrypted with the per-message key
     * whenever one is present.
     */
    private static final String JSON_ATTACHMENT_ARRAY = "attachmentsArray";
    public static final String JSON_MESSAGE_TYPE = "type";
    private static final String JSON_SENT_DATE = "sentDate";

    private static final String JSON_CLIENT_ID = "clientID";
    public static final String JSON_FROM = "from";
    private static final String JSON_PEER_MAPPINGS = "peersMappings";
    private static final String JSON_MESSAGE_TEXT = "messageText";

    public static final String JSON_AVAILABLE_CREDITS = "availableCredits";
    public static final String JSON_CONVERSATION_ID = "conversationID";
    public static final String JSON_MESSAGE_ID = "messageID";
    public static final String JSON_DETAILS = "details";
    public static final String JSON_DETAILS_LINK = "detailsLink";

    public static final String JSON_MESSAGE_ACTION = "action";
    private static final String JSON_PEER_MAPPINGS_NUM = "num";
    private static final String JSON_PEER_MAPPINGS_NAME = "name";
    public static final String JSON_ISGROUP = "isGroup";
    public static final String JSON_OWNER = "owner";

    /**
     * The per-message AES key, RSA-encrypted on the sending side and Base64-decoded then
     * RSA-decrypted by createMessageFromJson.
     */
    public static final String JSON_CIPHER_KEY = "cipherKey";
    private static final String JSON_ATTACHMENT_ARRAY_DOCNAME = "docname";
    private static final String JSON_ATTACHMENT_ARRAY_FILE_EXTENSION = "fileextension";
    private static final String JSON_ATTACHMENT_ARRAY_FILE_SIZE = "filesize";
    private static final String JSON_ATTACHMENT_ARRAY_AMAZON_REGION = "amazonregion";
    private static final String JSON_ATTACHMENT_ARRAY_THUMBNAIL = "thumbnail";
    private static final String JSON_ATTACHMENT_ARRAY_BUCKET = "bucket";
    private static final String JSON_ATTACHMENT_ARRAY_LONGITUDE = "longitude";
    private static final String JSON_ATTACHMENT_ARRAY_LATITUDE = "latitude";
    private static final String JSON_ATTACHMENT_ARRAY_TYPE = "type";
    private static final String JSON_ATTACHMENT_ARRAY_KEY = "key";
    /**
     * Key for the attachment file itself, carried inside the encrypted attachment array rather
     * than at the top level.
     */
    private static final String JSON_ATTACHMENT_CIPHER_KEY = "fileCipherKey";

    /**
     * Chooses the body that createJsonFromConversationMessage builds: MESSAGE carries encrypted
     * text and no attachment array; ATTACHMENT carries empty text plus a one-element attachment
     * array.
     */
    public enum JsonType {
        MESSAGE(0),
        ATTACHMENT(1);

        private final int value;

        JsonType(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    private static final String TAG = "ConversationController";
    private final DBUtils dbUtil;
    /**
     * NEW marks outgoing content; READ marks read receipts built by getReadActionMessageJson.
     */
    private static final String MESSAGE_ACTION_NEW = "NEW";
    private static final String MESSAGE_ACTION_READ = "READ";

    /**
     * Fixed recipient address for read receipts in group conversations, and for any receipt whose
     * recipient is empty or starts with "+".
     */
    private static final String GROUP_READ_ACTION_MESSAGE_RECIPIENT = "tims";

    private static final String MESSAGE_TYPE = "MESSAGE";



    /**
     * Null means no active conversation; getConversation lazily replaces null with a fresh draft
     * owned by this user.
     */
    private static Conversation conversation;
    private static ConversationController instance = null;
    /**
     * Reused across taps; mediaPlayerCurrentPlay records which path is prepared, so a second tap
     * on the same file toggles pause and play instead of reloading it.
     */
    private MediaPlayer mediaPlayer = null;
    private String mediaPlayerCurrentPlay = null;
    /**
     * Collects messages passed to setLastMessage since the last reset; setLastMessage(null) starts
     * a new list.
     */
    private ArrayList<Message> lastMessage = new ArrayList<>();
    /**
     * Entries currently shown for the conversation. It can be null after finishConversation,
     * loadConversation or getConversation's creation of a draft, until the UI sets a list again.
     */
    private ArrayList<MessageEntry> currentConversationMessageEntries = new ArrayList<>();
    private boolean showExistConversation = false;
    /**
     * Starts as just this user's peer for a new draft; loadConversation refills it from the stored
     * peers.
     */
    private ArrayList<ConversationPeer> recipientList;

    private ConversationController() {
        dbUtil = WelvaNex.getDBUtil();
        recipientList = new ArrayList<>();
    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up with
     * the same instance.
     */
    public static synchronized ConversationController getInstance() {
        if (instance == null) {
            instance = new ConversationController();
        }

        return instance;
    }

    /**
     * This user's own number from the settings; peers are compared against it to tell this user
     * apart from everyone else.
     */
    public static String getMyExtension()
    {
        return SettingsManager.getInstance().getPlumSettings().getExNum();
    }
    public static String getMyName() {return SettingsManager.getInstance().getPlumSettings().getExUserName();}

    /**
     * Returns the list field itself, so callers that change it change the controller's state. The
     * lock only guards the call, not later use of the list.
     */
    public synchronized ArrayList<MessageEntry> getCurrentConversationMessageEntries() {
        return currentConversationMessageEntries;
    }

    public synchronized void setCurrentConversationMessageEntries(ArrayList<MessageEntry> currentConversationMessageEntries) {
        this.currentConversationMessageEntries = currentConversationMessageEntries;
    }

    public synchronized void addToCurrentConversationMessageEntries(MessageEntry currentConversationMessageEntries) {
        this.currentConversationMessageEntries.add(currentConversationMessageEntries);
    }

    public synchronized void removeFromCurrentConversationMessageEntries(MessageEntry currentConversationMessageEntries) {
        this.currentConversationMessageEntries.remove(currentConversationMessageEntries);
    }

    public synchronized ArrayList<Message> getLastMessage() {
        return lastMessage;
    }

    /**
     * A null argument resets the list by replacing it; any other message is appended.
     */
    public synchronized void setLastMessage(Message lastMessage) {
        if (lastMessage == null)
            this.lastMessage = new ArrayList<>();
        else
            this.lastMessage.add(lastMessage);
    }

    /**
     * Creates a draft conversation if none is active, so this never returns the hash of a null
     * conversation.
     */
    public String getConversationHashId() {
        return getConversation().getHashId();
    }

    /**
     * Two or fewer peers (this user included) count as one-to-one, and the address is the first
     * peer number that is not this user's own. Example: peers 100 (self) and 205 give "205".
     * Larger conversations are addressed by their hash id.
     */
    public String getRecipientsSipAddress() {
        String address = null;
        if (getConversationPeerCount() <= 2) { //Not group

            for (ConversationPeer peer : getConversationPeers()) {

                if (!peer.getPeerNumber().equals(getMyExtension())) {
                     address = peer.getPeerNumber();
                     break;
                }
            }
        }
        else {
            address = getConversation().getHashId();
        }

        return ConvertUtils.cStr(address);
    }

    /**
     * Same fixed address for every call; the result is passed through ConvertUtils.cStr like the
     * one-to-one address.
     */
    public String getRecipientsSipAddressForTIMS() {
        return ConvertUtils.cStr(GROUP_READ_ACTION_MESSAGE_RECIPIENT);
    }


    public boolean isShowExistConversation() {
        return showExistConversation;
    }

    public void setShowExistConversation(boolean showExistConversation) {
        this.showExistConversation = showExistConversation;
    }

    /**
     * Checks without creating anything, unlike getConversation, which builds a draft when none
     * exists.
     */
    public boolean hasActiveConversation()
    {
        return (conversation != null);
    }

    /**
     * A new draft starts with this user as starter, owner and only peer (state ADDED). The shown
     * entries are cleared and recipientList is reset to just that peer, so nothing from an earlier
     * conversation carries over.
     */
    public Conversation getConversation() {
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setStarterExtension(getMyExtension());
            conversation.setOwner(getMyExtension());
            ConversationPeer peer = new ConversationPeer();
            peer.setPeerType(ContactType.ContactType_Plum);
            peer.setPeerName(getMyName());
            peer.setPeerNumber(getMyExtension());
            peer.setJoinDate(DeviceUtils.getCurrentDateTime());
            peer.setState(ConversationPeer.ConversationPeerState.ADDED);
            conversation.addPeer(peer);
            setCurrentConversationMessageEntries(null);
            recipientList = new ArrayList<>();
            recipientList.add(peer);
        }

        return conversation;
    }

    /**
     * Returns the conversation's existing draft, or creates one marked SENT direction and SENDING
     * state. The new draft takes the current time, the conversation's current hash id and this
     * user's extension at the moment it is made.
     */
    private Message getUnSentMessage() {

        if (getConversation().hasUnSentMesage())
            return getConversation().getUnSentMessage();

        Message newMessage = new Message();
        getConversation().setUnSentMessage(newMessage);
        newMessage.setDirection(MessageDirection.SENT);
        newMessage.setMessageState(MessageState.SENDING);
        newMessage.setTimeStamp(DeviceUtils.getCurrentDateTime());
        newMessage.setConversationHashId(getConversation().getHashId());
        newMessage.setExtension(getMyExtension());

        return newMessage;
    }

    /**
     * Creates the draft if none exists, so the id returned is the one the later send will use.
     */
    public String getUnsentMessageGuid() {
        return getUnSentMessage().getMessageId();
    }

    /**
     * Also creates the draft if needed; passes true to the draft's getFileCipherKey, while
     * createJsonFromConversationMessage reads it with false.
     */
    public String getORSetUnsentMessageFileCipherKey() {
        return getUnSentMessage().getFileCipherKey(true);
    }

    //Start of send Message Functions

    public void sendConversation(final String messageBody) {
        //First save to DB
        saveConversation(getConversation());

        // The conversation has already been stored so it has a database id before any message row
        // is written. The draft's text is then replaced by messageBody, the text part is sent if
        // present, every attachment goes out as its own message, and finally the draft is cleared.
        Message msg = getUnSentMessage();

        // Text is kept encrypted under the local message key; createJsonFromConversationMessage
        // decrypts it and re-encrypts it with the per-message key for the wire.
        msg.setText(CryptoUtils.aesEncryptData(messageBody, PlumKeyStore.getMessageKey(WelvaNex.getAppContext())));
        // Uses the US-locale form of the current time, unlike the other timestamps in this file,
        // which use the default form.
        msg.setTimeStamp(DeviceUtils.getCurrentDateTime(Locale.US));
        msg.setMessageState(MessageState.SENT);
        msg.setMessageType(AttachmentType.TEXT);

        // Only a text that is non-empty after encryption produces a text message; attachments
        // below are sent either way.
        if (msg.getText() != null && !msg.getText().equals(""))
        {

            String jsonString = createJsonFromConversationMessage(msg, JsonType.MESSAGE, "");
            msg.setJson(jsonString);

            // A failed send still saves the message and adds it to the list, but in FAILED state,
            // so it stays visible.
            if (!SipUtils.sendMessageAPI(jsonString, getRecipientsSipAddress())) {
                msg.setMessageState(MessageState.FAILED);
            }

            saveMessage(msg);
            conversation.setUnSentMessages(msg);
            // Adds a clone of the draft to the in-memory list, not the draft object itself.
            conversation.getMessages().add((Message) getUnSentMessage().clone());
            setLastMessage(msg);
        }


        // Each attachment becomes its own Message derived from the draft, with a fresh timestamp
        // and the attachment guid passed into the JSON. Because the text message was added to the
        // list first, these JSON bodies see a non-empty message list.
        for (Attachment attachment : msg.getAttachments()) {

            Message msgAttachment = Message.fromAttachment(conversation.getUnSentMessage(), attachment);
            msgAttachment.setTimeStamp(DeviceUtils.getCurrentDateTime());
            String jsonString = createJsonFromConversationMessage(msgAttachment, JsonType.ATTACHMENT, attachment.getGuid());
            msgAttachment.setJson(jsonString);

            if (!SipUtils.sendMessageAPI(jsonString, getRecipientsSipAddress())) {
                msgAttachment.setMessageState(MessageState.FAILED);
            }

            saveMessage(msgAttachment);
            conversation.getMessages().add((Message)msgAttachment.clone());
            setLastMessage(msgAttachment);
        }

        // Clearing the draft makes the next getUnSentMessage start a new message with a new id.
        newUnSentMessage();
    }

    private void newUnSentMessage() {
        conversation.setUnSentMessage(null);
    }

    /**
     * Does nothing for a conversation already stored. If the database has no peers for this hash,
     * the peers come from getMissingPeerInfo when the in-memory list is empty (which also sets
     * owner and group), or else the in-memory peers are inserted. Only a non-empty result replaces
     * the conversation's peers before the row is inserted and its id is stored.
     */
    public void saveConversation(Conversation conversation) {
        if (!conversation.isSavedinDB()) {
            ArrayList<ConversationPeer> conversationPeers = new ArrayList<>();
            if(!dbUtil.isExistConversationPeerInfo(conversation.getHashId())) {
                Log.log(Log.INFO, TAG, "conversation peers do not exist...saving peer info");
                if(conversation.getConversationPeers().isEmpty()) {
                    // Called directly on the caller's thread, so the peer lookup finishes before
                    // the conversation row is inserted.
                    GetPeerMappingsResponse response = getAndSaveMissingPeerInfoAsyncTask(conversation);

                    // On failure the helper returns an empty list, so the check below keeps
                    // whatever peers the conversation already had.
                    conversationPeers = response.getPeersMappings();
                    conversation.setOwner(response.getOwner());
                    conversation.setGroup(response.isGroup());
                }
        else {
                    for (ConversationPeer peer :
                            conversation.getConversationPeers()) {
                        conversationPeers.add(peer);
                        dbUtil.insertConversationPeer(peer);
                    }
                }
            }
            if (!conversationPeers.isEmpty())
                conversation.setConversationPeers(conversationPeers);
            conversation.setConversationDBId(dbUtil.insertConversation(conversation));
        }
    }

    public int saveMessage(final Message message) {
        return dbUtil.insertMessage(message);
    }

    public void sendReadActionMessage(String conversationId, String messageId, String recipient) {
        String recipientAddress = recipient;
        // External numbers ("+" prefix) and empty recipients cannot take a receipt directly, so
        // the fixed group address is used instead.
        if (TextUtils.isEmpty(recipientAddress) || recipientAddress.startsWith("+")) {
            recipientAddress = getRecipientsSipAddressForTIMS();
        }
        Log.log(Log.DEBUG, TAG, "recipientAddress = " + recipientAddress);

        // With a message id, only that receipt is sent. With null, one receipt goes out for each
        // id the database still lists as unread in this conversation.
        if (messageId != null) {
            String jsonString = getReadActionMessageJson(conversationId, messageId);

            if (!SipUtils.sendMessageAPI(jsonString, recipientAddress)) {
                // A failed send is queued in the app settings as an ActionMessage that holds the
                // id, JSON and address.
                cacheUnsentReadActionMessage(messageId, jsonString, recipientAddress);
            }
        } else {
            ArrayList<String> unreadMessageIds = dbUtil.getUnreadMessageIds(conversationId);
            Log.log(Log.DEBUG, TAG, "unread msgs count = " + unreadMessageIds.size());
            for (int i = 0; i < unreadMessageIds.size(); i++) {
                Log.log(Log.DEBUG, TAG, "sending read msg for = " + unreadMessageIds.get(i));
                String jsonString = getReadActionMessageJson(conversationId, unreadMessageIds.get(i));

                if (!SipUtils.sendMessageAPI(jsonString, recipientAddress)) {
                    cacheUnsentReadActionMessage(unreadMessageIds.get(i), jsonString, recipientAddress);
                }
            }
        }
    }

    public void cacheUnsentReadActionMessage(String messageId, String jsonString, String recipientAddress) {
        ActionMessage actionMessage = new ActionMessage();
        actionMessage.setMessageId(messageId);
        actionMessage.setMessageJson(jsonString);
        actionMessage.setRecipientAddress(recipientAddress);
        SettingsManager.getInstance().getAppSettings().addToUnsentActionMessages(actionMessage);
    }

    /**
     * Builds a READ action for one message. On a JSONException the error is logged and the fields
     * added so far are still returned as JSON.
     */
    private String getReadActionMessageJson(String conversationId, String messageId) {
        JSONObject json = new JSONObject();

        try {
            json.put(JSON_MESSAGE_TYPE, MESSAGE_TYPE);
            json.put(ConversationController.JSON_MESSAGE_ACTION, MESSAGE_ACTION_READ);
            json.put(JSON_CONVERSATION_ID, conversationId);
            json.put(JSON_MESSAGE_ID, messageId);
            json.put(ConversationController.JSON_FROM, ConversationController.getMyExtension());
            // The send date goes out in GMT; createMessageFromJson converts incoming GMT dates
            // back to local time.
            json.put(JSON_SENT_DATE, DeviceUtils.convertLocalDateStringToGMTString(DeviceUtils.getCurrentDateTime()));

        } catch (JSONException err) {
            Log.logError(TAG, "Create JSON Object for conversation : " + conversation.getHashId()
                    + " failed. Err = " + err.getMessage(), err);

        }

        return json.toString();
    }

    /**
     * Fetches the peer mappings for the conversation hash, normalizes them and inserts each into
     * the database. The response's mapping list is then replaced by exactly the peers that were
     * inserted, which is empty when any step throws.
     */
    private GetPeerMappingsResponse getAndSaveMissingPeerInfoAsyncTask(Conversation conversation) {
        GetPeerMappingsResponse response = new GetPeerMappingsResponse();
        ArrayList<ConversationPeer> conversationPeers = new ArrayList<>();

        try {
            response = NetworkUtils.getMissingPeerInfo(conversation.getHashId());
            List<ConversationPeer> peers = response.getPeersMappings();
            // Normalizes type, name, hash and state before insertion, so the stored rows already
            // carry this conversation's hash.
            completeConversationPeers(peers, conversation.getHashId());

            for (ConversationPeer peer : peers) {
                dbUtil.insertConversationPeer(peer);
                conversationPeers.add(peer);
            }
        } catch (Exception err) {
            Log.logError(TAG, "getAndSaveMissingPeerInfoAsyncTask Err = " + err.getMessage(), err);
        }
        response.setPeersMappings(conversationPeers);

        return response;
    }

    /**
     * Numbers starting with "+" become device contacts; all others become app contacts, and this
     * user's own number also gets this user's name. Every peer is set ACTIVE under the given hash.
     * An exception stops the loop and is only logged, so the peers before it stay updated.
     */
    private void completeConversationPeers(List<ConversationPeer> peers, String conversationID) {
        try {
            if (peers != null) {
                for (int i = 0; i < peers.size(); i++) {
                    ConversationPeer peer = peers.get(i);
                    if (peer.getPeerNumber().startsWith("+")) {
                        peer.setPeerType(ContactType.ContactType_Device);
                    }
                    else {
                        if (peer.getPeerNumber().equalsIgnoreCase(getMyExtension()))
                            peer.setPeerName(getMyName());
                        peer.setPeerType(ContactType.ContactType_Plum);
                    }

                    peer.setConversationHashId(conversationID);
                    peer.setState(ConversationPeer.ConversationPeerState.ACTIVE);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "getConversationPeersFromJSONArray", e);
        }
    }

    /**
     * Updates only conversations the database already knows; server entries with no local row are
     * skipped. For each known one, group flag and owner are copied, peers are normalized and
     * inserted, and the row is updated.
     */
    public void syncConversationsInDB(SyncConversationsResponse response) {
        List<ConversationData> conversations = response.getConversations();

        if (conversations != null) {
            Log.log(Log.DEBUG, TAG, "syncConversationsInDB response conversations count: " + conversations.size());
            for (ConversationData conversationData: conversations) {
                Conversation currentConversation = dbUtil.getConversation(conversationData.getConversationID());

                if (currentConversation != null)
                {
                    currentConversation.setGroup(conversationData.isGroup());
                    currentConversation.setOwner(conversationData.getOwner());
                    List<ConversationPeer> peers = conversationData.getPeersMappings();
                    completeConversationPeers(peers, conversationData.getConversationID());

                    for (ConversationPeer peer : peers) {
                        dbUtil.insertConversationPeer(peer);
                    }

                    dbUtil.updateConversationFromServer(currentConversation);
                }
            }
        }
    }

    /**
     * Clears all per-conversation state so the next getConversation starts a fresh draft. Any
     * MediaPlayer is released before the reference is dropped, freeing its native resources.
     */
    public void finishConversation() {
        conversation = null;
        recipientList = new ArrayList<>();
        currentConversationMessageEntries = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        mediaPlayerCurrentPlay = null;
        showExistConversation = false;
    }

    /**
     * Replaces the active conversation with the stored one, which is null when the id is not
     * found. Peers and recipientList come from the database, and messages are loaded up to
     * nessagesLimit.
     */
    public void loadConversation(long conversationId, boolean setRead, int nessagesLimit) {
        currentConversationMessageEntries = null;
        conversation = dbUtil.getConversation(conversationId);
        if(conversation != null) {
            conversation.setConversationPeers(dbUtil.getConversationPeers(conversation.getHashId()));
            recipientList.clear();
            recipientList.addAll(conversation.getConversationPeers());
            conversation.setMessages(dbUtil.getMessages(conversation.getHashId(), null, -1, nessagesLimit));
            // Receipts go out before the state change because sendReadActionMessage with a null id
            // reads the unread ids from the database. Marking them READ first would leave nothing
            // to send.
            if (setRead) {
                if(conversation.isGroupConversation()) {
                    sendReadActionMessage(conversation.getHashId(), null, getRecipientsSipAddressForTIMS());
                } else {
                    sendReadActionMessage(conversation.getHashId(), null, getRecipientsSipAddress());
                }
                setNewMessagesState(conversation.getHashId(), null, MessageState.READ , true, "", "");
            }
        }
    }

    /**
     * Looks up the stored conversation for a participant and loads it with read receipts. The
     * draft is cloned before loading because loadConversation replaces the static conversation and
     * its draft. The clone is reattached afterwards, so text typed before the lookup survives.
     * Returns the id, or -1 when no stored conversation exists.
     */
    public long getLastConversation(String participantExtension) {
        Conversation lastConversation = dbUtil.getConversation(participantExtension);
        // Creates a draft on the current conversation if there was none, so the clone is never
        // null.
        Message unSentMessage = (Message)getUnSentMessage().clone();
        if (lastConversation != null) {
            loadConversation(lastConversation.getId(), true, -1);
            getConversation().setUnSentMessage(unSentMessage);
            return lastConversation.getId() ;
        }
        return -1;
    }

    public void setNewMessagesState(String conversationId, String messageID, MessageState newState, boolean sent, String details, String detailsLink) {
        dbUtil.setNewMessagesState(conversationId, messageID, newState, sent, details, detailsLink);
    }

    /**
     * Only the first SENT entry with a matching guid is updated. READ is final: an entry already
     * READ keeps its state, details and link, so a late SENT update cannot replace it.
     */
    public void markMessageEntryNewState(String messageEntryGuid, MessageState newState, String details, String detailsLink) {
        Log.log(Log.DEBUG, TAG, "markCurrentMessageAsNewState messageEntryGuid = " + messageEntryGuid);
        Log.log(Log.DEBUG, TAG, "markCurrentMessageAsNewState newState = " + newState);
        Log.log(Log.DEBUG, TAG, "markCurrentMessageAsNewState details = " + details);
        Log.log(Log.DEBUG, TAG, "markCurrentMessageAsNewState detailsLink = " + detailsLink);
        if (currentConversationMessageEntries != null) {
            for (int i = 0; i < currentConversationMessageEntries.size(); i++) {
                MessageEntry current = currentConversationMessageEntries.get(i);
                if (current.getMessageDirection() == MessageDirection.SENT &&
                        current.getGuid().equals(messageEntryGuid)) {
                    Log.log(Log.INFO, TAG, "current message state: " + current.getMessageState().getValue());
                    Log.log(Log.INFO, TAG, "new message state: " + newState.getValue());
                    if (current.getMessageState() != MessageState.READ) {
                        current.setMessageState(newState);
                        current.setDetails(details);
                        current.setDetailsLink(detailsLink);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reloads the message with this guid from the database and appends the results to the active
     * conversation. Only the first result goes into lastMessage.
     */
    public void addMessage(String conversationHashId,String messageGuid) {
        ArrayList<Message> messages = dbUtil.getMessages(conversationHashId, messageGuid, -1, -1);
        if (messages.size() > 0) {
            setLastMessage(messages.get(0));
            conversation.addMessages(messages);
        }
    }

    /**
     * Adds messages written to the database after the newest one in memory, for example by an
     * incoming-message path, and returns how many were added. It returns 0 when no conversation is
     * loaded, when no loaded message has a timestamp, or when nothing newer exists.
     */
    public int syncMessagesFromDatabase() {
        if (conversation == null || conversation.getMessages() == null) {
            return 0;
        }

        // Build set of loaded message IDs and find the latest timestamp
        HashSet<String> loadedMessageIds = new HashSet<>();
        String latestTimestamp = null;
        for (Message msg : conversation.getMessages()) {
            if (msg.getMessageId() != null) {
                loadedMessageIds.add(msg.getMessageId());
            }
            if (msg.getTimeStamp() != null) {
                // Timestamps are compared as strings, which orders them correctly only when every
                // field has a fixed width and runs from most to least significant, as in the
                // "yyyy-MM-dd HH:mm:ss.SSS" pattern used when parsing incoming messages.
                if (latestTimestamp == null || msg.getTimeStamp().compareTo(latestTimestamp) > 0) {
                    latestTimestamp = msg.getTimeStamp();
                }
            }
        }

        if (latestTimestamp == null) {
            Log.log(Log.DEBUG, TAG, "syncMessagesFromDatabase: No messages in memory, skipping sync");
            return 0;
        }

        String conversationHashId = conversation.getHashId();
        ArrayList<Message> dbMessages = dbUtil.getMessagesAfterTimestamp(conversationHashId, latestTimestamp);
        if (dbMessages.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (Message dbMsg : dbMessages) {
            // Skips ids already in memory, so a message never appears twice even if the query also
            // returns one that was loaded before.
            if (dbMsg.getMessageId() != null && loadedMessageIds.contains(dbMsg.getMessageId())) {
                continue;
            }
            conversation.addMessages(new ArrayList<>(Collections.singletonList(dbMsg)));
            count++;
            setLastMessage(dbMsg);

            // Received messages are treated as read at once because the conversation is open; a
            // receipt is sent and the row is marked READ, just as loadConversation does.
            if (dbMsg.getDirection() == MessageDirection.RECEIVE) {
                String messageId = dbMsg.getMessageId();
                if(conversation.isGroupConversation()) {
                    sendReadActionMessage(conversationHashId, messageId, getRecipientsSipAddressForTIMS());
                } else {
                    sendReadActionMessage(conversationHashId, messageId, getRecipientsSipAddress());
                }
                setNewMessagesState(conversationHashId, messageId, MessageState.READ, true, "", "");
            }
        }

        if (count > 0) {
            Log.log(Log.INFO, TAG, "syncMessagesFromDatabase: Added " + count + " new messages (checked " + dbMessages.size() + " candidates)");
        }

        return count;
    }

    /**
     * Removes the message from the conversation and every shown entry with that guid.
     */
    public void removeMessage(String conversationHashId, String messageGuid) {
        conversation.removeMessage(messageGuid);
        for (int j = 0; j < currentConversationMessageEntries.size(); j++) {
            if (Objects.equals(currentConversationMessageEntries.get(j).getGuid(), messageGuid)) {
                removeFromCurrentConversationMessageEntries(currentConversationMessageEntries.get(j));
                // Steps back after a removal so the element that moved into slot j is checked too.
                // Example: with [A, X, X], removing index 1 leaves [A, X], and j returns to 0 so
                // the next pass checks index 1 again.
                j--;
            }
        }
    }

    /**
     * Clears the shown entries and the conversation's messages but keeps the conversation, its
     * peers and its hash.
     */
    public void emptyConversation() {
        setCurrentConversationMessageEntries(null);
        getConversation().resetMessagesOfConversation();
    }

    public void setConversationOwner(String owner) {
        getConversation().setOwner(owner);
    }

    /**
     * The group flag is part of the hash input (see CalculateHashId), so the hash is recalculated
     * right away.
     */
    public void setConversationIsGroup(boolean isGroup) {
        getConversation().setGroup(isGroup);
        getConversation().calculateAndSetHashId();
    }

    /**
     * Adds only a peer that is not already present and is valid, marked ADDED with the current
     * join time. The peer is given the hash as it was before it joined; the conversation hash is
     * then recalculated from the new membership.
     */
    public void addConversationPeer(ConversationPeer peer) {
        if (!getConversation().getConversationPeers().contains(peer) &&
                peer != null && peer.isValid()) {
            peer.setJoinDate(DeviceUtils.getCurrentDateTime());
            peer.setState(ConversationPeer.ConversationPeerState.ADDED);
            peer.setConversationHashId(getConversation().getHashId());
            getConversation().addPeer(peer);
            getConversation().calculateAndSetHashId();
        }
    }

    /**
     * Removing a peer changes membership, so the hash is recalculated as it is on add.
     */
    public void removeConversationPeer(ConversationPeer peer) {
        if(peer != null) {
            getConversation().removePeer(peer);
            getConversation().calculateAndSetHashId();
        }
    }

    /**
     * Returns null when no conversation is active rather than creating one.
     */
    public ArrayList<ConversationPeer> getConversationPeers() {
        if (conversation != null)
            return conversation.getConversationPeers();

        return null;
    }


    /**
     * A non-empty subject is used as given. Otherwise the stored peers other than this user are
     * joined with ", ": app contacts as name plus a space, device contacts as name or, when
     * nameless, number. Example: self, app contact "Ann" and a nameless "+100" give "Ann , +100".
     * Outside titles, more than two peers adds the broadcast prefix.
     */
    public String getConversationDisplayName(String conversationId, String subject, boolean forTitle) {
        Log.log(Log.DEBUG, TAG, "getConversationDisplayName conversationName: " + subject);
        String participantsNames = subject;

        ArrayList<ConversationPeer> peers = dbUtil.getConversationPeers(conversationId);

        if (TextUtils.isEmpty(subject)) {
            ArrayList<String> peersList = new ArrayList<>();
            for (ConversationPeer peer: peers) {
                if (!peer.getPeerNumber().equalsIgnoreCase(getMyExtension())) {
                    String peerInfo;
                    if(peer.getPeerType() == ContactType.ContactType_Plum) {
                        peerInfo = peer.getPeerName() + " ";
                    } else {
                        if (TextUtils.isEmpty(peer.getPeerName())) {
                            peerInfo = peer.getPeerNumber();
                        } else {
                            peerInfo = peer.getPeerName();
                        }
                    }
                    peersList.add(peerInfo);
                }
            }

            participantsNames = String.join(", ", peersList);
        }

        if(!forTitle && peers.size() > 2) {
            participantsNames = WelvaNex.getAppContext().getResources().getText(R.string.BroadcastTitle) + participantsNames;
        }

        Log.log(Log.DEBUG, TAG, "getDisplayName : " + participantsNames);

        return participantsNames;
    }

    /**
     * Counts this user as well, so a one-to-one conversation reports 2.
     */
    public int getConversationPeerCount() {
        if (conversation == null) {
            return 0;
        }

        return conversation.getConversationPeers().size();
    }

    public ArrayList<ConversationPeer> getRecipientList() {
        return recipientList;
    }

    public ConversationPeer getPersistedConversationPeerInfo(String conversationHashId, String peerNumber) {
        return dbUtil.getPeerInfo(conversationHashId, peerNumber);
    }

    /**
     * Ties the attachment to the draft's id and stamps it. The draft text is overwritten with the
     * encrypted messageText on every call, so only the last call's text remains.
     */
    public void addAttachment(Attachment attachment, String messageText) {
        Message msg = getUnSentMessage();
        msg.setText(CryptoUtils.aesEncryptData(messageText, PlumKeyStore.getMessageKey(WelvaNex.getAppContext())));
        attachment.setMessageId(msg.getMessageId());
        attachment.setTimeStamp(DeviceUtils.getCurrentDateTime());
        msg.addAttachment(attachment);
    }

    /**
     * Marks the matching attachment of the draft SENT and restamps it; allAttachmentsUploaded
     * relies on this change. The url value appears only in the log line.
     */
    public void setAttachmentUrl(String attachmentGuid, String url) {
        Log.log(Log.INFO, TAG,"Set url :" + url + " for attachment :" + attachmentGuid);

        Message message = getUnSentMessage();
        if (message != null) {
            ArrayList<Attachment> atts = message.getAttachments();

            for (Attachment att : atts) {
                if (att.getGuid().equals(attachmentGuid)) {
                    att.setTimeStamp(DeviceUtils.getCurrentDateTime());
                    att.setMessageState(MessageState.SENT);
                    break;
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when there is no draft, and does not create one.
     */
    public ArrayList<Attachment> getAttachments() {
        if (getConversation().hasUnSentMesage())
            return getUnSentMessage().getAttachments();
        else
            return null;
    }

    public void setThumbnailAttachment(String attachmentGuid, String thumbnailFileUrl) {
        if (getConversation().hasUnSentMesage()) {
            getUnSentMessage().setThumbnailAttachment(attachmentGuid, thumbnailFileUrl);
        }
    }

    /**
     * Creates an empty draft when none exists, giving 0.
     */
    public int getAttachmentsCount() {
        return getUnSentMessage().getAttachments().size();
    }

    /**
     * True as soon as no attachment is still SENDING, which includes a draft with no attachments.
     */
    public boolean allAttachmentsUploaded() {

        for (Attachment att: getUnSentMessage().getAttachments()) {
            if (att.getMessageState() == MessageState.SENDING) {
                return false;
            }
        }

        return true;
    }

    public boolean hasLocationAttachment() {
        for (Attachment att: getUnSentMessage().getAttachments()) {
            if (att.getType() == AttachmentType.LOCATION) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sorts the numbers (changing the caller's list), joins them with commas and, for more than
     * two, appends "group" or this user's extension, then returns the MD5 of the result. Example:
     * ["300","100"] gives "100,300"; ["100","200","300"] with isGroup gives "100,200,300group".
     * With fewer than two numbers, an empty builder is hashed. Sorting is by string, so "1000"
     * sorts before "200".
     */
    public String CalculateHashId(ArrayList<String> recipientsList, boolean isGroup) {

        StringBuilder peersString = new StringBuilder("");
        if ((recipientsList != null) && (recipientsList.size() > 1)) {
            Collections.sort(recipientsList);
            for (int i = 0; i < recipientsList.size(); i++) {
                peersString.append(recipientsList.get(i)).append((i == recipientsList.size() - 1) ? "" : ",");
            }

            //If group then add to hashID "group" (last) string to differ group messages from 1-1
            if (recipientsList.size() > 2) {
                if (isGroup) {
                    peersString.append("group");
                } else {
                    peersString.append(getMyExtension());
                }
            }
        }
        Log.log(Log.DEBUG, TAG, "peersString: " + peersString.toString());
        return CryptoUtils.GetMD5(peersString.toString());
    }

    // END of Send Functions

    // START of Create Message functions
    public String createJsonFromConversationMessage(Message message, JsonType type, String attachmentId) {
        // Builds one outgoing message. A new random key is made for every call; it encrypts the
        // text or the attachment array, and is itself RSA-encrypted into cipherKey. Each message
        // therefore carries its own key.
        JSONObject json = new JSONObject();
        JSONArray peersJsonArray;
        Conversation conversation = getConversation();
        SettingsManager settings = SettingsManager.getInstance();

        try {
            //Create random Cipher key for encryption and put it in Json.
            String cipher = CryptoUtils.generatePassword();

            // The app's client id from settings identifies the sending client.
            json.put(JSON_CLIENT_ID, settings.getAppSettings().getClientID());
            json.put(JSON_FROM, message.getExtension());
            json.put(JSON_MESSAGE_TYPE, MESSAGE_TYPE);
            json.put(JSON_MESSAGE_ACTION, MESSAGE_ACTION_NEW);

            if (type == JsonType.MESSAGE) {
                // Decrypts the stored text with the local message key, then re-encrypts it with
                // this message's key, so the stored copy and the wire copy use different keys.
                json.put(JSON_MESSAGE_TEXT, CryptoUtils.aesEncryptData(CryptoUtils.aesDecryptData(message.getText(),
                        PlumKeyStore.getMessageKey(WelvaNex.getAppContext())), cipher));
            }
            else {
                json.put(JSON_MESSAGE_TEXT, "");
            }

            json.put(JSON_MESSAGE_ID, message.getMessageId());

            // The local timestamp is converted to GMT; the receiver converts it back with
            // convertGMTToLocalDateString.
            json.put(JSON_SENT_DATE, DeviceUtils.convertLocalDateStringToGMTString(message.getTimeStamp()));
            json.put(JSON_CONVERSATION_ID, conversation.getHashId());

            // Peer Mapping
            peersJsonArray = new JSONArray();

            // Membership (peer names and numbers), group flag and owner go only in messages sent
            // while the conversation has no messages, so the first message tells recipients who is
            // in it. Later messages carry an empty peer array.
            if (conversation.getMessages().size() < 1) {
                for (ConversationPeer peer : conversation.getConversationPeers()) {
                    JSONObject peersObj = new JSONObject();
                    peersObj.put(JSON_PEER_MAPPINGS_NAME, peer.getPeerName());
                    peersObj.put(JSON_PEER_MAPPINGS_NUM, peer.getPeerNumber());
                    peersJsonArray.put(peersObj);
                }
                json.put(JSON_ISGROUP, conversation.isGroup());
                json.put(JSON_OWNER, conversation.getOwner());
            }

            json.put(JSON_PEER_MAPPINGS, peersJsonArray);

            JSONArray attachArray = new JSONArray();

            if (type == JsonType.ATTACHMENT)
            {

                JSONObject attachObj = new JSONObject();
                // The enum object is stored as is; its string form is the constant name, which the
                // receiver turns back with AttachmentType.valueOf.
                attachObj.put(JSON_ATTACHMENT_ARRAY_TYPE, message.getMessageType());

                // Location attachments carry only coordinates as strings. Every other type carries
                // storage location, key, size, extension, thumbnail and file key, plus a document
                // name for FILE.
                if (message.getMessageType() == AttachmentType.LOCATION) {
                    attachObj.put(JSON_ATTACHMENT_ARRAY_LATITUDE, String.valueOf(message.getLatitude()));
                    attachObj.put(JSON_ATTACHMENT_ARRAY_LONGITUDE, String.valueOf(message.getLongitude()));
                }
                else {
                    attachObj.put(JSON_ATTACHMENT_ARRAY_BUCKET,message.getBucket());
                    attachObj.put(JSON_ATTACHMENT_ARRAY_AMAZON_REGION,message.getAmazonRegion());

                    attachObj.put(JSON_ATTACHMENT_ARRAY_KEY,message.getKey());
                    attachObj.put(JSON_ATTACHMENT_ARRAY_FILE_SIZE, message.getFilSize());
                    attachObj.put(JSON_ATTACHMENT_ARRAY_FILE_EXTENSION,message.getFileExtension());
                    attachObj.put(JSON_ATTACHMENT_ARRAY_THUMBNAIL, message.getThumbnail());
                    attachObj.put(JSON_ATTACHMENT_CIPHER_KEY, message.getFileCipherKey(false));
                    if (message.getMessageType() == AttachmentType.FILE)
                        attachObj.put(JSON_ATTACHMENT_ARRAY_DOCNAME,message.getDocName());
                }

                attachArray.put(attachObj);
                // The whole array is serialized and encrypted with the same per-message key as the
                // text.
                json.put(JSON_ATTACHMENT_ARRAY,CryptoUtils.aesEncryptData(attachArray.toString(), cipher));
            }

            json.put(JSON_CIPHER_KEY, CryptoUtils.rsaEncryptData(WelvaNex.getAppContext(),cipher));

        }
        catch (JSONException err) {
            // On a JSONException the error is logged and the JSON built up to that point is still
            // returned and sent.
            Log.logError( TAG, "Create JSON Object for conversation : " + conversation.getHashId()
                    + " failed. Err = " + err.getMessage(), err);
        }

        return json.toString();
    }

    public Conversation createConversationFromJson(String jsonString) {
        // Builds a conversation from an incoming message: hash from conversationID, starter from
        // the sender, peers from the mapping array, then owner and group flag. A JSONException is
        // logged and the partly filled conversation is returned.
        Conversation conversation = new Conversation(true);

        try {
            JSONObject mainSection = new JSONObject(jsonString);
            conversation.setHashId(JsonUtils.getInnerString(mainSection, JSON_CONVERSATION_ID));
            conversation.setStarterExtension(JsonUtils.getInnerString(mainSection, JSON_FROM));

            ArrayList<ConversationPeer> peers = getConversationPeersFromJSONArray(JsonUtils.getInnerJSONArray(mainSection,JSON_PEER_MAPPINGS), conversation.getHashId());

            for (ConversationPeer peer :peers) {
                conversation.addPeer(peer);
            }

            conversation.setOwner(JsonUtils.getInnerString(mainSection,JSON_OWNER));
            conversation.setGroup(JsonUtils.getInnerBoolean(mainSection,JSON_ISGROUP));
        } catch (JSONException err) {
            Log.logError(TAG, "Create Conversation From JSon : " + jsonString + " failed. Err = " + err.getMessage(), err);
        }
        return conversation;
    }


    public Message createMessageFromJson(String jsonString, boolean isSent) {

        // Returns null for input that is not valid JSON. On a later JSONException, the partly
        // filled message built so far is returned.
        Message msg = null;
        try {

            if(!JsonUtils.isJSONValid(jsonString))
                return msg;

            JSONObject mainSection = new JSONObject(jsonString);

            //End to End encrypted messages
            String cipherKey = "";

            try {
                // An RSA failure is only logged and leaves cipherKey empty, which routes the text
                // through the Base64 branch below.
                if (JsonUtils.getInnerString(mainSection,JSON_CIPHER_KEY) != null && JsonUtils.getInnerString(mainSection,JSON_CIPHER_KEY).length() > 0) {
                    byte[] encData = Base64.decode(JsonUtils.getInnerString(mainSection,JSON_CIPHER_KEY), Base64.NO_WRAP);
                    cipherKey = CryptoUtils.rsaDecryptData(WelvaNex.getAppContext(),encData);
                }
            }
            catch (Exception err)
            {
                Log.logError(TAG, "createMessageFromJson rsaDecryptData error", err);
            }

            msg = new Message(JsonUtils.getInnerString(mainSection, JSON_MESSAGE_ID));

            // With a key, the text is AES-decrypted with it; without one, the Base64 text is
            // decoded as plain text. Either way it is re-encrypted with the local message key, so
            // stored text is always under that key.
            if(cipherKey.length() > 0)
                msg.setText(CryptoUtils.aesEncryptData(CryptoUtils.aesDecryptData(mainSection.optString(JSON_MESSAGE_TEXT),cipherKey),
                        PlumKeyStore.getMessageKey(WelvaNex.getAppContext())));
            else {
                //Message Not E to E encrypted
                byte[] encData = Base64.decode(JsonUtils.getInnerString(mainSection, JSON_MESSAGE_TEXT), Base64.NO_WRAP);
                msg.setText(CryptoUtils.aesEncryptData(new String(encData), PlumKeyStore.getMessageKey(WelvaNex.getAppContext())));
            }

            msg.setMessageType(AttachmentType.TEXT);
            // The GMT send date is parsed with the pattern "yyyy-MM-dd HH:mm:ss.SSS" and stored as
            // local time.
            msg.setTimeStamp(DeviceUtils.convertGMTToLocalDateString(JsonUtils.getInnerString(mainSection, JSON_SENT_DATE),"yyyy-MM-dd HH:mm:ss.SSS"));
            // isSent marks copies of this user's own messages as SENT; all others arrive UNREAD
            // with RECEIVE direction.
            if(isSent) {
                msg.setMessageState(MessageState.SENT);
                msg.setDirection(MessageDirection.SENT);
            }
            else {
                msg.setMessageState(MessageState.UNREAD);
                msg.setDirection(MessageDirection.RECEIVE);
            }
            msg.setConversationHashId(JsonUtils.getInnerString(mainSection, JSON_CONVERSATION_ID));
            msg.setExtension(JsonUtils.getInnerString(mainSection, JSON_FROM));

            String attachment = "";

            // The attachment array is decrypted only when a key was found; errors are logged and
            // leave it empty, and the message then stays TEXT.
            try {
                if (cipherKey.length() > 0) {
                    attachment = CryptoUtils.aesDecryptData(JsonUtils.getInnerString(mainSection,JSON_ATTACHMENT_ARRAY),cipherKey);
                }
                else {
                    attachment = JsonUtils.getInnerString(mainSection,JSON_ATTACHMENT_ARRAY);
                }
            }
            catch (Exception err)
            {
                Log.logError(TAG, "createMessageFromJson rsaDecryptData  error", err);
            }

            if (!TextUtils.isEmpty(attachment)) {
                JSONArray attachArray = new JSONArray(attachment);

                // Each entry overwrites the same message's type and fields, so with several
                // entries the last one wins; the sender always puts exactly one.
                for (int i = 0; i < attachArray.length(); i++) {

                    JSONObject attachObj = (JSONObject) attachArray.get(i);
                    msg.setMessageType(AttachmentType.valueOf(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_TYPE)));

                    if (msg.getMessageType() == AttachmentType.LOCATION) {

                        msg.setLatitude(ConvertUtils.cDouble(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_LATITUDE)));
                        msg.setLongitude(ConvertUtils.cDouble(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_LONGITUDE)));
                    }
                    else {

                        msg.setAmazonRegion(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_AMAZON_REGION));
                        msg.setKey(JsonUtils.getInnerString(attachObj,JSON_ATTACHMENT_ARRAY_KEY));
                        msg.setBucket(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_BUCKET));
                        msg.setFileExtension(JsonUtils.getInnerString(attachObj, JSON_ATTACHMENT_ARRAY_FILE_EXTENSION));
                        // getLong throws when filesize is missing; the outer handler catches it
                        // and returns the message with the fields set so far.
                        msg.setFileSize(attachObj.getLong(JSON_ATTACHMENT_ARRAY_FILE_SIZE));
                        msg.setThumbnail(attachObj.optString(JSON_ATTACHMENT_ARRAY_THUMBNAIL));
                        msg.setDocName(attachObj.optString(JSON_ATTACHMENT_ARRAY_DOCNAME));
                        msg.setFileCipherKey(attachObj.optString(JSON_ATTACHMENT_CIPHER_KEY));

                    }
                }
            }

        } catch (JSONException err) {
            Log.logError(TAG, "createMessageFromJson", err);
        }

        return msg;
    }

    /**
     * Creates new peers from incoming mappings using the same type rules as
     * completeConversationPeers. The JSON name is used except for this user's own number, which
     * gets this user's name. An exception stops the loop, and the peers parsed before it are
     * returned.
     */
    private static ArrayList<ConversationPeer> getConversationPeersFromJSONArray(JSONArray arr, String conversationId) {
        ArrayList<ConversationPeer> peers = new ArrayList<>();

        try {
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject conversationPeersobj = (JSONObject) arr.get(i);
                    ConversationPeer peer = new ConversationPeer();
                    String externalPeerNumber = JsonUtils.getInnerString(conversationPeersobj, JSON_PEER_MAPPINGS_NUM);
                    String peerName = JsonUtils.getInnerString(conversationPeersobj, JSON_PEER_MAPPINGS_NAME);
                    peer.setPeerNumber(externalPeerNumber);
                    if (externalPeerNumber.startsWith("+")) {
                        peer.setPeerName(peerName);
                        peer.setPeerType(ContactType.ContactType_Device);
                    }
                    else {
                        if (externalPeerNumber.equalsIgnoreCase(getMyExtension())) {
                            peer.setPeerName(getMyName());
                        }
                        else {
                            peer.setPeerName(peerName);
                        }
                        peer.setPeerType(ContactType.ContactType_Plum);
                    }
                    peer.setConversationHashId(conversationId);
                    peer.setState(ConversationPeer.ConversationPeerState.ACTIVE);
                    peers.add(peer);
                }
            }
        } catch (Exception err) {
            Log.logError(TAG, "getConversationPeersFromJSONArray", err);
        }
        return peers;
    }

    //END of Create Message functions

    // Received Message Function Start
    public ReceivedMessage getArrivedMessageDetails(String messageBody) {

        // All parsing of the arrived body happens in the ReceivedMessage constructor.
        return new ReceivedMessage(messageBody);
    }

    //Received Message Function End

    //Open Media Functions - Start

    @Override
    public void onDownloadComplete(String key, String localFile, String fileCipherKey) {

        // Finds the first non-text entry whose storage key matches and sets its local path. A
        // non-empty file key is also stored on its message. The database update sits inside the
        // match, so a download whose key is not among the shown entries is not recorded here.
        try {

            if (getCurrentConversationMessageEntries()!= null)
            {
                for (MessageEntry m : getCurrentConversationMessageEntries()) {

                    if (m.getEntryType() != MessageEntry.MessageEntryType.TEXT && Objects.equals(m.getKey(), key)) {
                        m.setLocalPath(localFile);

                        if (fileCipherKey != null && fileCipherKey.length() > 0) {
                            Message msg = m.getMessage();
                            msg.setFileCipherKey( fileCipherKey);
                            m.setMessage(msg);
                        }

                        dbUtil.setLocalPathofAttachment(key, localFile, fileCipherKey);

                        break;
                    }
                }
            }
        }
        catch (Exception err) {
            Log.logError(TAG, "onDownloadComplete faild. Err = " + err.getMessage(), err);
        }
    }

    /**
     * Same matching as onDownloadComplete but with no database write and no null check. A null
     * entry list throws inside the try, and the error is only logged.
     */
    public void onDownloadCompleteAfterListLoad(String key, String localFile, String fileCipherKey) {

        try {
            for (MessageEntry m :getCurrentConversationMessageEntries()) {

                if(m.getEntryType() == MessageEntry.MessageEntryType.TEXT)
                    continue;

                if (Objects.equals(m.getKey(), key)) {
                    m.setLocalPath(localFile);

                    if (fileCipherKey != null && fileCipherKey.length() > 0) {
                        Message msg = m.getMessage();
                        msg.setFileCipherKey( fileCipherKey);
                        m.setMessage(msg);
                    }

                    break;
                }
            }
        }
        catch (Exception err) {
            Log.logError(TAG, "onDownloadComplete failed. Err = " + err.getMessage(), err);
        }
    }

    /**
     * Sets the bitmap on the first non-text entry with the matching key; nothing happens when the
     * list is null or no entry matches.
     */
    public void onUpdateThumbnailAfterDownloadComplete(String key, Bitmap bitmap){
        try {

            if (getCurrentConversationMessageEntries()!= null)
            {
                for (MessageEntry m : getCurrentConversationMessageEntries()) {

                    if (m.getEntryType() != MessageEntry.MessageEntryType.TEXT && Objects.equals(m.getKey(), key)) {
                        m.setThumbnail(bitmap);
                        Log.log(Log.DEBUG, TAG, "onUpdateThumbnailAfterDownloadComplete attachment thumbnail updated in message entry");
                        break;
                    }
                }
            }
        }
        catch (Exception err) {
            Log.logError(TAG, "onUpdateThumbnailAfterDownloadComplete failed. Err = " + err.getMessage(), err);
        }
    }
    /**
     * The err text is not used here; a cannot-save dialog is shown on the current activity
     * instead, and any failure to show it is logged.
     */
    @Override
    public void onDownloadError(String err) {
        try {
            MsgHelper.showCannotSaveAttachment(AppUtils.getCurrentFA());
        } catch (Exception e) {
            Log.logError(TAG, "onDownloadError faild. Err = " + e.getMessage(), e);
        }
    }

    /**
     * Location and text need no file, so they go straight to FileLoader. Other types return
     * silently on a null path and show a file-not-found dialog when the file is absent. The
     * context must be an Activity for that dialog.
     */
    public void handleAttachment(Context context, String guid, AttachmentType mediaType, String localPath, String cipherKey, ProgressBar progressBar, String text, boolean Share) {
        if(mediaType == AttachmentType.LOCATION || mediaType == AttachmentType.TEXT) {
            new FileLoader(context, guid, mediaType, localPath, cipherKey, progressBar, text, Share).execute("");
        }
        else
        {
            if (localPath == null)
                return;
            File file = new File(localPath);
            if (file.exists()) {
                new FileLoader(context, guid, mediaType, localPath, cipherKey, progressBar, text, Share).execute("");
            } else {
                MsgHelper.showFileNotFound((Activity) context);
            }
        }
    }


    /**
     * Background task with one job per tap. It shows the progress bar, decrypts the file off the
     * UI thread if needed, then opens, plays or shares it and hides the bar on the UI thread.
     */
    private class FileLoader extends AsyncTask<String, Void, String> {

        private final Context context;
        private final String guid;
        private final AttachmentType attachmentType;
        private final String localPath;
        private final String cipherKey;
        private final ProgressBar progress;
        private final boolean share;
        private final String text;

        public FileLoader(Context context, String guid, AttachmentType mediaType, String localPath, String cipherKey, ProgressBar progressBar, String text, boolean Share) {

            this.context = context;
            this.guid = guid;
            this. attachmentType =  mediaType;
            this. localPath = localPath;
            this.cipherKey = cipherKey;
            this.progress = progressBar;
            this.share = Share;
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            if(progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected String doInBackground(String... url) {

            if (attachmentType != AttachmentType.LOCATION && attachmentType != AttachmentType.TEXT) {
                // The path for the plain file and the path for its encrypted copy are both derived
                // from localPath. Decryption runs only when the plain file is absent or empty, so
                // files already decrypted are reused.
                String decryptedFilePath = CryptoUtils.getCleanPath(localPath);
                File file = new File(decryptedFilePath);
                if (!file.exists() || file.length() < 1) {
                    try {
                        CryptoUtils.decryptFile(new File(CryptoUtils.getEncPath(decryptedFilePath)), cipherKey);
                    } catch (Exception err) {
                        // A decryption failure is only logged, and onPostExecute still runs with
                        // the same path.
                        Log.logError( TAG, err.getStackTrace().toString(), err);
                    }
                }
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Sharing is checked before the type, so a share request never opens a viewer. Text
            // and location share their text, while every other type shares the plain file.
            if (share) {
                if (attachmentType == AttachmentType.TEXT || attachmentType == AttachmentType.LOCATION)
                    shareText(context, text);

                else
                    shareMedia(context, CryptoUtils.getCleanPath(localPath));
            }
            else if (attachmentType == AttachmentType.VIDEO || attachmentType == AttachmentType.PHOTO) {
                openMedia(context, CryptoUtils.getCleanPath(localPath));
            }
            else if (attachmentType == AttachmentType.AUDIO) {
                playAudio(CryptoUtils.getCleanPath(localPath));
            }
            else if (attachmentType == AttachmentType.FILE) {
                openFile(context, CryptoUtils.getCleanPath(localPath));
            }
            else if (attachmentType == AttachmentType.LOCATION) {
                // Coordinates stay 0.0 when no shown entry has this guid.
                double latitude = 0.0;
                double longitude = 0.0;

                for (MessageEntry m :currentConversationMessageEntries) {
                    if (Objects.equals(m.getGuid(), guid)) {
                        latitude = m.getLatitude();
                        longitude = m.getLongitude();
                        break;
                    }
                }

                showMap(context, latitude, longitude);
            }

            if(progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new path resets the player and prepares that file synchronously; the same path skips
     * preparation. Then the player toggles between pause and start. Example: tapping A plays it, A
     * again pauses, A again resumes, and B restarts the player on B. A failed prepare clears the
     * current path so the next tap tries again.
     */
    private void playAudio(String path) {

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        if (mediaPlayerCurrentPlay == null || !mediaPlayerCurrentPlay.equals(path)) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayerCurrentPlay = path;
            } catch (IOException err) {
                Log.logError(TAG, "Palying audio failed, Err: " + err.getMessage(), err);
                mediaPlayerCurrentPlay = null;
                return;
            }
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    private void openMedia(Context context, String path) {

        // Each outgoing intent in this file is preceded by this call with false.
        AppPasswordUtils.showAppPasswordDialog(false);

        Intent intent = new Intent(context, ActivityViewer.class);
        intent.putExtra("Url", path);

        context.startActivity(intent);
    }

    private void openFile(Context context, String path) {
        try {
            AppPasswordUtils.showAppPasswordDialog(false);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // The authority must match a FileProvider declared by the app, or getUriForFile
            // throws. The read-grant flag lets the viewer open the content URI.
            Uri fileUri = FileProvider.getUriForFile(context, "com.welvanex.android", new File(path));
            Log.log(Log.DEBUG, TAG, "openFile uri = " + fileUri.toString());
            intent.setDataAndType(fileUri, IOUtils.getFileMimeType(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity) context).startActivityForResult(intent, RequestCodes.RESULT_DELETE_FILE);
        } catch (android.content.ActivityNotFoundException err) {
            MsgHelper.showActivityNotFound((Activity) context);
        }
    }

    //Share functions
    private void shareMedia(Context context, String path) {
        try {
            AppPasswordUtils.showAppPasswordDialog(false);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            Uri fileUri = FileProvider.getUriForFile(context,  "com.welvanex.android", new File(path));
            Log.log(Log.DEBUG, TAG, "shareMedia uri = " + fileUri.toString());
            // The URI is also set as ClipData, because Android applies the read-grant flag to data
            // and ClipData URIs, not to extras such as EXTRA_STREAM.
            intent.setClipData(ClipData.newRawUri("", fileUri));
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.setType(IOUtils.getFileMimeType(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity) context).startActivityForResult( Intent.createChooser(intent, context.getResources().getText(R.string.Share)) , RequestCodes.RESULT_DELETE_FILE);
        } catch (android.content.ActivityNotFoundException err) {
            MsgHelper.showActivityNotFound((Activity) context);
        }
    }

    private void shareText(Context context, String text) {
        try {
            AppPasswordUtils.showAppPasswordDialog(false);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            Log.log(Log.DEBUG, TAG, "shareText text = " + text);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, text);

            // Plain text needs no URI grant, so a chooser is started directly and no result is
            // requested.
            context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.Share)));
        } catch (android.content.ActivityNotFoundException err) {
            MsgHelper.showActivityNotFound((Activity) context);
        }
    }

    private void showMap(Context context, double latitude, double longitude) {
        try {
            Log.log(Log.DEBUG, TAG, "showMap");
            AppPasswordUtils.showAppPasswordDialog(false);

            // Locale.US keeps a dot as the decimal separator, so 32.5 becomes "32.500000" rather
            // than "32,500000", which a geo URI would not parse. The q parameter places a marker
            // at the same point.
            String geo = String.format(Locale.US,"geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            // When no app can handle geo URIs, nothing is started and no message is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (android.content.ActivityNotFoundException err) {
            MsgHelper.showActivityNotFound((Activity) context);
        }
    }

    /**
     * Counts peers that are not app contacts, such as "+" numbers, in the active conversation,
     * which must already exist.
     */
    public int getConversationExternalPeerCount() {
        int externalCount = 0;
        for (ConversationPeer peer: conversation.getConversationPeers()) {
            if (peer.getPeerType() != ContactType.ContactType_Plum) {
                externalCount++;
            }
        }

        return externalCount;
    }
}
