// Stand-in for the app's web service (the real one cannot be had): the device calls between
// users and for their stored items: messages, conversations, voicemail, call recordings, secure
// channels, business contacts and groups, text templates, blocked numbers.
package com.welvanex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.welvanex.stubserver.DeviceHandlers.error;
import static com.welvanex.stubserver.StubJson.arr;
import static com.welvanex.stubserver.StubJson.bool;
import static com.welvanex.stubserver.StubJson.obj;
import static com.welvanex.stubserver.StubJson.of;
import static com.welvanex.stubserver.StubJson.str;

final class MessageHandlers {
    private static final int MESSAGE_PAGE = 20;
    private static final int LOG_PAGE = 50;
    private static final int CONTACT_PAGE = 200;

    private MessageHandlers() {
    }

    static void register(Map<String, StubServer.Handler> r) {
        String d = "device/";
        r.put(d + "SendMessage", MessageHandlers::send);
        r.put(d + "ReceiveMessages", MessageHandlers::receive);
        r.put(d + "ReceiveMessagesAck", MessageHandlers::acknowledge);
        r.put(d + "SyncMessageLogs", MessageHandlers::messageLogs);
        r.put(d + "SyncConversations", MessageHandlers::conversations);
        r.put(d + "GetPeerMappings", MessageHandlers::peerMappings);
        r.put(d + "SyncVoiceMailLogs", MessageHandlers::voicemails);
        r.put(d + "SyncCallRecordings", c -> of("recordings", c.account.getAsJsonArray("recordings").deepCopy()));
        r.put(d + "DeleteCallRecordings", MessageHandlers::deleteRecordings);
        r.put(d + "RequestSecureChannel", MessageHandlers::requestChannel);
        r.put(d + "AcceptSecureChannel", MessageHandlers::acceptChannel);
        r.put(d + "DeleteSecureChannel", MessageHandlers::deleteChannel);
        r.put(d + "SyncSecureChannels", MessageHandlers::channels);
        r.put(d + "SyncBusinessContacts", MessageHandlers::syncContacts);
        r.put(d + "UpdateBusinessContact", c -> upsert(c, "contacts", "contactID"));
        r.put(d + "UpdateBusinessContactGroup", c -> upsert(c, "groups", "groupID"));
        r.put(d + "GetTextTemplates", c -> of("textTemplates", c.account.getAsJsonArray("textTemplates").deepCopy()));
        r.put(d + "UpdateTextTemplate", MessageHandlers::updateTemplate);
        r.put(d + "GetBlockedNumbers", c -> of("blockedNumbers", c.account.getAsJsonArray("blocked").deepCopy()));
        r.put(d + "AddBlockedNumber", MessageHandlers::block);
        r.put(d + "RemoveBlockedNumbers", MessageHandlers::unblock);
        r.put(d + "DiscoverContacts", MessageHandlers::discover);
    }

    // ------------------------------------------------------------------ messages

    /** The numbers that reach an account: extension, login number, its numbers. */
    private static List<String> numbersOf(JsonObject a) {
        List<String> out = new ArrayList<>();
        out.add(str(a, "exNum"));
        out.add(StubState.digits(str(a, "userID")));
        for (JsonElement d : a.getAsJsonArray("dids"))
            out.add(StubState.didDigits(d.getAsJsonObject()));
        return out;
    }

    private static boolean blocks(JsonObject a, JsonObject sender) {
        List<String> from = numbersOf(sender);
        for (JsonElement b : a.getAsJsonArray("blocked")) {
            String d = StubState.digits(b.getAsString());
            if (from.contains(d) || from.contains(b.getAsString()))
                return true;
        }
        return false;
    }

    /**
     * A stored message is {seq, message (the MESSAGE JSON as sent), password}. A seeded one may
     * be {from, text[, name, sentDate, conversationID]}: it becomes such a message from that
     * number, as the sender's app would have built it.
     */
    private static void materialize(StubServer.Call c, JsonArray items, boolean toLog) throws Exception {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("message")) {
                String pw = StubCrypto.newPassword();
                String fromNum = str(item, "from", "");
                JsonObject sender = c.st.accountByNumber(fromNum);
                String from = sender != null ? str(sender, "exNum") : fromNum;
                String me = str(c.account, "exNum");
                List<String> peers = new ArrayList<>();
                peers.add(from);
                peers.add(me);
                Collections.sort(peers);
                String conv = str(item, "conversationID", StubState.md5(String.join(",", peers)));
                JsonArray mappings = new JsonArray();
                mappings.add(of("name", str(item, "name", sender != null ? str(sender, "name", from) : from), "num", from));
                mappings.add(of("name", str(c.account, "name", me), "num", me));
                JsonObject m = of("clientID", sender != null ? sender.get("clientID").getAsLong() : 0, "from", from,
                        "type", "MESSAGE", "action", "NEW", "messageText", StubCrypto.aesEncrypt(str(item, "text", ""), pw),
                        "messageID", UUID.randomUUID().toString(), "sentDate", str(item, "sentDate", StubState.now()),
                        "conversationID", conv, "peersMappings", mappings, "isGroup", false, "owner", from, "cipherKey", "");
                if (!c.st.map("conversations").has(conv))
                    c.st.map("conversations").add(conv, of("conversationID", conv, "peersMappings", mappings, "owner", from, "isGroup", false));
                item.addProperty("message", m.toString());
                item.addProperty("password", pw);
                if (toLog)
                    c.account.getAsJsonArray("log").add(item.deepCopy());
            }
            if (!item.has("seq"))
                item.addProperty("seq", c.st.nextId());
        }
    }

    /** The message as this device gets it: its key encrypted to the device's own key. */
    private static JsonObject forDevice(StubServer.Call c, JsonObject item) throws Exception {
        JsonElement raw = item.get("message");
        JsonObject m = raw.isJsonObject() ? raw.getAsJsonObject().deepCopy() : StubJson.parse(raw.getAsString());
        String pw = str(item, "password");
        if (pw != null) {
            PublicKey key = StubCrypto.publicKey(str(c.device, "publicKey"));
            m.addProperty("cipherKey", StubCrypto.rsaEncrypt(key, pw));
        }
        return m;
    }

    /**
     * SendMessageRequest (to, message): "to" is a number, an extension or a conversation ID; the
     * message is the app's MESSAGE JSON with its key encrypted to the server's key, or a VOICEMAIL
     * READ/DELETE sent to "opensips". READ actions sent to "tims" go to the conversation's members. Each recipient's copy waits for its ReceiveMessages.
     */
    private static Object send(StubServer.Call c) throws Exception {
        String body = str(c.req, "message", "messageText", "messageBody", "msgBody", "body", "json");
        String to = str(c.req, "to", "toPhoneNumber", "messageTo", "recipient", "address");
        for (Map.Entry<String, JsonElement> e : StubJson.payload(c.req).entrySet()) {
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isString())
                continue;
            String v = e.getValue().getAsString();
            if (body == null && v.trim().startsWith("{"))
                body = v;
            else if (to == null && !v.equals(body))
                to = v;
        }
        if (body == null || to == null)
            throw error(400, "InvalidMessage", "The message or its recipient is missing.");
        JsonObject m;
        try {
            m = StubJson.parse(body);
        } catch (RuntimeException e) {
            throw error(400, "InvalidMessage", "The message is not valid.");
        }
        String type = str(m, "type", "");
        if (type.equalsIgnoreCase("VOICEMAIL"))
            return voicemailAction(c, m);
        if (!type.equalsIgnoreCase("MESSAGE"))
            throw error(400, "UnsupportedMessage", "This kind of message is not handled.");
        String pw = null;
        if (!str(m, "cipherKey", "").isEmpty()) {
            try {
                pw = c.server.crypto.rsaDecrypt(str(m, "cipherKey"));
            } catch (Exception e) {
                throw error(400, "InvalidMessageKey", "The message key was not encrypted to this service.");
            }
        }
        String conv = str(m, "conversationID", "");
        JsonArray peers = arr(m, "peersMappings");
        if (!conv.isEmpty() && peers != null && peers.size() > 0)
            c.st.map("conversations").add(conv, of("conversationID", conv, "peersMappings", peers,
                    "owner", str(m, "owner", ""), "isGroup", bool(m, "isGroup")));
        JsonObject known = obj(c.st.map("conversations"), conv);
        String me = str(c.account, "exNum");
        List<String> recipients = new ArrayList<>();
        // "tims" is the service's own address for READ actions of group conversations and of
        // outside numbers: the service passes them on to the conversation's members.
        if (known != null && (to.equals(conv) || to.equals("tims"))) {
            for (JsonElement p : known.getAsJsonArray("peersMappings")) {
                String num = str(p.getAsJsonObject(), "num", "");
                if (!num.isEmpty() && !num.equals(me))
                    recipients.add(num);
            }
        } else {
            for (String s : to.split(","))
                if (!s.trim().isEmpty())
                    recipients.add(s.trim());
        }
        if (recipients.isEmpty() && to.equals("tims"))
            return of("availableCredits", str(c.account, "credits"));
        if (recipients.isEmpty())
            throw error(404, "RecipientNotFound", "The recipient is unknown.");
        boolean isNew = str(m, "action", "NEW").equalsIgnoreCase("NEW");
        // Every recipient is checked before anything is sent or charged.
        List<JsonObject> targets = new ArrayList<>();
        long cost = 0;
        for (String num : recipients) {
            JsonObject a = c.st.accountByNumber(num);
            if (a == null && !num.startsWith("+"))
                throw error(404, "RecipientNotFound", "No WelvaNex user has the number " + num + ".");
            if (a == null && isNew) {
                JsonObject rate = DeviceHandlers.rateFor(c.data(), "SMS", num);
                if (rate == null)
                    throw error(400, "DestinationNotSupported", "Texts to " + num + " are not offered.");
                cost += (long) Math.ceil(Double.parseDouble(str(rate, "Credits")));
            }
            targets.add(a);
        }
        if (cost > StubJson.num(c.account, "credits", 0))
            throw error(402, "InsufficientCredits", "You do not have enough credits for this text.");
        c.account.addProperty("credits", StubJson.num(c.account, "credits", 0) - cost);
        for (int i = 0; i < recipients.size(); i++) {
            JsonObject a = targets.get(i);
            if (isNew) {
                String price = a == null ? str(DeviceHandlers.rateFor(c.data(), "SMS", recipients.get(i)), "Credits") : "0";
                DeviceHandlers.cdr(c.account, "text", "out", a == null ? recipients.get(i) : str(a, "exNum"), "", price);
            }
            if (a == null || blocks(a, c.account))
                continue;
            JsonObject item = of("seq", c.st.nextId(), "message", body, "password", pw);
            a.getAsJsonArray("inbox").add(item);
            if (isNew) {
                a.getAsJsonArray("log").add(item.deepCopy());
                DeviceHandlers.cdr(a, "text", "in", me, "", "0");
            }
            DeviceHandlers.queueAction(c.st, a, 18, "");
        }
        if (isNew)
            c.account.getAsJsonArray("log").add(of("seq", c.st.nextId(), "message", body, "password", pw));
        return of("availableCredits", str(c.account, "credits"));
    }

    /** VMResponse {type VOICEMAIL, action READ|DELETE, messageID}. */
    private static Object voicemailAction(StubServer.Call c, JsonObject m) {
        String id = str(m, "messageID", "");
        JsonArray vms = c.account.getAsJsonArray("voicemails");
        for (int i = 0; i < vms.size(); i++) {
            JsonObject vm = vms.get(i).getAsJsonObject();
            if (!id.equals(str(vm, "messageID")))
                continue;
            if (str(m, "action", "").equalsIgnoreCase("DELETE"))
                vms.remove(i);
            else
                vm.addProperty("action", str(m, "action", "READ").toUpperCase());
            return new JsonObject();
        }
        throw error(404, "VoicemailNotFound", "This voicemail no longer exists.");
    }

    /** Pages of {seq, ...} items after the paging token (the last seq sent); "" when none remain. */
    private static JsonObject page(StubServer.Call c, JsonArray items, int size, String listName, boolean wrap) throws Exception {
        String token = str(c.req, "pagingToken", "");
        long after = token.isEmpty() ? Long.MIN_VALUE : Long.parseLong(token);
        JsonArray out = new JsonArray();
        long last = after;
        boolean more = false;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("seq").getAsLong() <= after)
                continue;
            if (out.size() == size) {
                more = true;
                break;
            }
            JsonObject m = forDevice(c, item);
            out.add(wrap ? of("id", item.get("seq").getAsString(), "message", m.toString()) : m);
            last = item.get("seq").getAsLong();
        }
        return of(listName, out, "pagingToken", more ? String.valueOf(last) : "");
    }

    /** SyncMessageLogsRequest {pagingToken} -> ReceiveMessagesResponse {messages: [{id, message}], pagingToken}. */
    private static Object receive(StubServer.Call c) throws Exception {
        JsonArray inbox = c.account.getAsJsonArray("inbox");
        materialize(c, inbox, true);
        return page(c, inbox, MESSAGE_PAGE, "messages", true);
    }

    /** ReceiveMessagesAckRequest (list of message ids): those leave the inbox. */
    private static Object acknowledge(StubServer.Call c) {
        JsonElement ids = StubJson.first(c.req, "array");
        if (ids == null)
            throw error(400, "InvalidRequest", "No message ids.");
        JsonArray inbox = c.account.getAsJsonArray("inbox");
        for (JsonElement id : ids.getAsJsonArray()) {
            for (int i = inbox.size() - 1; i >= 0; i--) {
                if (id.getAsString().equals(str(inbox.get(i).getAsJsonObject(), "seq")))
                    inbox.remove(i);
            }
        }
        return new JsonObject();
    }

    /** SyncMessageLogsRequest {pagingToken} -> SyncMessageLogsResponse {messageList: [MessageList], pagingToken}. */
    private static Object messageLogs(StubServer.Call c) throws Exception {
        JsonArray log = c.account.getAsJsonArray("log");
        materialize(c, log, false);
        return page(c, log, LOG_PAGE, "messageList", false);
    }

    private static boolean member(JsonObject conv, String exNum) {
        for (JsonElement p : conv.getAsJsonArray("peersMappings"))
            if (exNum.equals(str(p.getAsJsonObject(), "num")))
                return true;
        return false;
    }

    /** SyncConversationsRequest (conversation ids) -> SyncConversationsResponse {conversations: [ConversationData]}. */
    private static Object conversations(StubServer.Call c) {
        JsonElement ids = StubJson.first(c.req, "array");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : c.st.map("conversations").entrySet()) {
            JsonObject conv = e.getValue().getAsJsonObject();
            boolean wanted = ids == null || ids.getAsJsonArray().size() == 0 || ids.getAsJsonArray().contains(new JsonPrimitive(e.getKey()));
            if (wanted && member(conv, str(c.account, "exNum")))
                out.add(conv.deepCopy());
        }
        return of("conversations", out);
    }

    /** GetPeerMappingsRequest (conversation ID) -> GetPeerMappingsResponse {peersMappings, owner, isGroup}. */
    private static Object peerMappings(StubServer.Call c) {
        JsonObject conv = obj(c.st.map("conversations"), StubJson.strOrFirst(c.req, "peerIdList", "conversationID"));
        if (conv == null || !member(conv, str(c.account, "exNum")))
            throw error(404, "ConversationNotFound", "This conversation is unknown.");
        return of("peersMappings", conv.get("peersMappings").deepCopy(), "owner", str(conv, "owner", ""), "isGroup", bool(conv, "isGroup"));
    }

    // ------------------------------------------------------------------ voicemail, recordings

    /**
     * -> SyncVoiceMailLogsResponse {voicemails: [VoiceMail]}. A voicemail stored with a "password"
     * gets it as cipherKey, encrypted to the asking device.
     */
    private static Object voicemails(StubServer.Call c) throws Exception {
        JsonObject ms = obj(DeviceHandlers.effective(c), "messageSettings");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.account.getAsJsonArray("voicemails")) {
            JsonObject stored = e.getAsJsonObject();
            if (!stored.has("messageID"))
                stored.addProperty("messageID", UUID.randomUUID().toString());
            if (!stored.has("sentDate"))
                stored.addProperty("sentDate", StubState.now());
            JsonObject vm = StubJson.overlay(of("type", "VOICEMAIL", "action", "NEW", "to", str(c.account, "exNum"),
                    "clientID", c.account.get("clientID"), "sentDate", StubState.now(), "name", str(stored, "from", ""),
                    "key", "", "bucket", str(ms, "s3bucket", ""), "amazonregion", StubJson.num(ms, "amazonregion", 0),
                    "cipherKey", ""), stored);
            vm.remove("password");
            if (stored.has("password"))
                vm.addProperty("cipherKey", StubCrypto.rsaEncrypt(StubCrypto.publicKey(str(c.device, "publicKey")), str(stored, "password")));
            out.add(vm);
        }
        return of("voicemails", out);
    }

    private static Object deleteRecordings(StubServer.Call c) {
        JsonElement ids = StubJson.first(c.req, "array");
        if (ids == null)
            throw error(400, "InvalidRequest", "No recording ids.");
        JsonArray recs = c.account.getAsJsonArray("recordings");
        for (int i = recs.size() - 1; i >= 0; i--) {
            if (ids.getAsJsonArray().contains(recs.get(i).getAsJsonObject().get("recordingID")))
                recs.remove(i);
        }
        return of("recordings", recs.deepCopy());
    }

    // ------------------------------------------------------------------ secure channels

    /** Invitations waiting for this account's answer. */
    static int openInvites(StubServer.Call c) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : c.st.map("channels").entrySet()) {
            JsonObject ch = e.getValue().getAsJsonObject();
            if (str(c.account, "userID").equals(str(ch, "to")) && "pending".equals(str(ch, "status")))
                n++;
        }
        return n;
    }

    private static JsonObject channel(StubServer.Call c) {
        JsonObject ch = obj(c.st.map("channels"), StubJson.strOrFirst(c.req, "secureChannelID"));
        String me = str(c.account, "userID");
        if (ch == null || !(me.equals(str(ch, "from")) || me.equals(str(ch, "to"))))
            throw error(404, "ChannelNotFound", "This secure channel no longer exists.");
        return ch;
    }

    /** RequestSecureChannelRequest {phoneNumber, contactID}: an invitation to the account with that number. */
    private static Object requestChannel(StubServer.Call c) {
        String number = str(c.req, "phoneNumber", "");
        JsonObject other = c.st.accountByNumber(number);
        if (other == null)
            throw error(404, "NotAUser", "This number does not use WelvaNex.");
        if (other == c.account)
            throw error(400, "OwnNumber", "This is your own number.");
        String me = str(c.account, "userID");
        String them = str(other, "userID");
        for (Map.Entry<String, JsonElement> e : c.st.map("channels").entrySet()) {
            JsonObject ch = e.getValue().getAsJsonObject();
            if ((me.equals(str(ch, "from")) && them.equals(str(ch, "to"))) || (them.equals(str(ch, "from")) && me.equals(str(ch, "to"))))
                throw error(409, "ChannelExists", "A secure channel with this contact already exists.");
        }
        String id = "SC" + c.st.nextId();
        c.st.map("channels").add(id, of("channelID", id, "from", me, "to", them, "number", number,
                "contactID", str(c.req, "contactID", ""), "status", "pending"));
        DeviceHandlers.queueAction(c.st, other, 14, id);
        return of("channelID", id);
    }

    /** AcceptSecureChannelRequest {secureChannelID, acceptInvite}: only the invited side answers. */
    private static Object acceptChannel(StubServer.Call c) {
        JsonObject ch = channel(c);
        if (!str(c.account, "userID").equals(str(ch, "to")) || !"pending".equals(str(ch, "status")))
            throw error(409, "NotInvited", "There is no invitation to answer.");
        if (bool(c.req, "acceptInvite"))
            ch.addProperty("status", "active");
        else
            c.st.map("channels").remove(str(ch, "channelID"));
        DeviceHandlers.queueAction(c.st, c.st.account(str(ch, "from")), 15, str(ch, "channelID"));
        return new JsonObject();
    }

    private static Object deleteChannel(StubServer.Call c) {
        JsonObject ch = channel(c);
        c.st.map("channels").remove(str(ch, "channelID"));
        String me = str(c.account, "userID");
        JsonObject other = c.st.account(me.equals(str(ch, "from")) ? str(ch, "to") : str(ch, "from"));
        if (other != null)
            DeviceHandlers.queueAction(c.st, other, 15, str(ch, "channelID"));
        return new JsonObject();
    }

    /** -> SyncSecureChannelsResponse {channels: [SecureChannelData {channelID, phoneNumber, name, extension, status}]}. */
    private static Object channels(StubServer.Call c) {
        String me = str(c.account, "userID");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : c.st.map("channels").entrySet()) {
            JsonObject ch = e.getValue().getAsJsonObject();
            boolean mine = me.equals(str(ch, "from"));
            if (!mine && !me.equals(str(ch, "to")))
                continue;
            JsonObject other = c.st.account(mine ? str(ch, "to") : str(ch, "from"));
            if (other == null)
                continue;
            String phone = mine ? str(ch, "number") : "+" + str(other, "userID");
            for (JsonElement d : other.getAsJsonArray("dids"))
                if (!mine && bool(d.getAsJsonObject(), "isPrimary"))
                    phone = "+" + StubState.didDigits(d.getAsJsonObject());
            // SecureChannelStatus: the inviter sees INVITED (1), the invited side PENDING (2), to answer.
            int status = "active".equals(str(ch, "status")) ? 3 : mine ? 1 : 2;
            out.add(of("channelID", e.getKey(), "phoneNumber", phone, "name", str(other, "name", ""),
                    "extension", str(other, "exNum"), "status", status));
        }
        return of("channels", out);
    }

    // ------------------------------------------------------------------ contacts, templates, blocked

    private static String idKey(JsonObject item, String key) {
        for (String k : item.keySet())
            if (k.equalsIgnoreCase(key) || k.equalsIgnoreCase("id"))
                return k;
        return key;
    }

    /** Stores a contact or group by its ID (a new one gets an ID); "isDeleted" ones stay as deleted. */
    private static JsonObject store(StubServer.Call c, String list, String key, JsonObject item) {
        item = item.deepCopy();
        String k = idKey(item, key);
        if (str(item, k, "").isEmpty())
            item.addProperty(k, (list.equals("groups") ? "G" : "C") + c.st.nextId());
        item.addProperty("lastModifiedDate", StubState.now());
        JsonArray items = c.account.getAsJsonArray(list);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (str(item, k).equals(str(items.get(i).getAsJsonObject(), new String[]{key, "id"})))
                items.remove(i);
        }
        items.add(item);
        return item;
    }

    /** UpdateBusinessContactRequest / UpdateBusinessContactGroupRequest (one contact or group) -> the stored item. */
    private static Object upsert(StubServer.Call c, String list, String key) {
        JsonElement item = StubJson.first(c.req, "object");
        if (item == null)
            throw error(400, "InvalidRequest", "The contact is missing.");
        return store(c, list, key, item.getAsJsonObject());
    }

    /**
     * SyncBusinessContactsRequest {groups, contacts, lastSyncTime, pagingToken}: the device's
     * changes are stored, then the account's contacts come back in pages, with all groups on the
     * first page: SyncBusinessContactsResponse {contacts, groups, pagingToken}.
     */
    private static Object syncContacts(StubServer.Call c) {
        String token = str(c.req, "pagingToken", "");
        if (token.isEmpty()) {
            for (JsonElement g : StubState.copy(arr(c.req, "groups")))
                store(c, "groups", "groupID", g.getAsJsonObject());
            for (JsonElement x : StubState.copy(arr(c.req, "contacts")))
                store(c, "contacts", "contactID", x.getAsJsonObject());
        }
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        JsonArray all = c.account.getAsJsonArray("contacts");
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + CONTACT_PAGE; i++)
            out.add(all.get(i).deepCopy());
        String next = from + CONTACT_PAGE < all.size() ? String.valueOf(from + CONTACT_PAGE) : "";
        return of("contacts", out, "groups", from == 0 ? c.account.getAsJsonArray("groups").deepCopy() : new JsonArray(),
                "pagingToken", next);
    }

    /** UpdateTextTemplateRequest (TextTemplate, delete flag): saves, or with the flag set deletes, a template. */
    private static Object updateTemplate(StubServer.Call c) {
        JsonElement t = StubJson.first(c.req, "object");
        if (t == null)
            throw error(400, "InvalidRequest", "The template is missing.");
        JsonObject tpl = t.getAsJsonObject().deepCopy();
        JsonElement flag = StubJson.first(c.req, "boolean");
        boolean delete = flag != null && flag.getAsBoolean();
        JsonArray list = c.account.getAsJsonArray("textTemplates");
        String id = str(tpl, "templateId", "");
        int at = -1;
        for (int i = 0; i < list.size(); i++)
            if (!id.isEmpty() && id.equals(str(list.get(i).getAsJsonObject(), "templateId")))
                at = i;
        if (delete) {
            if (at < 0)
                throw error(404, "TemplateNotFound", "This template no longer exists.");
            list.remove(at);
        } else {
            if (str(tpl, "templateTitle", "").trim().isEmpty() || str(tpl, "templateText", "").trim().isEmpty())
                throw error(400, "InvalidTemplate", "Enter a title and a text.");
            if (id.isEmpty())
                tpl.addProperty("templateId", "T" + c.st.nextId());
            if (at >= 0)
                list.set(at, tpl);
            else
                list.add(tpl);
        }
        return of("textTemplates", list.deepCopy());
    }

    /**
     * AutoDiscoveryRequest {privateContacts: [PrivateContact {contactID, phoneNumber}]} ->
     * AutoDiscoveryResponse {plumContacts: [PlumContact {contactID, phoneNumber, extensionNumber}]}:
     * the device contacts that are WelvaNex users.
     */
    private static Object discover(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubState.copy(arr(c.req, "privateContacts"))) {
            JsonObject pc = e.getAsJsonObject();
            JsonObject a = c.st.accountByNumber(str(pc, "phoneNumber"));
            if (a != null && a != c.account)
                out.add(of("contactID", str(pc, "contactID", ""), "phoneNumber", str(pc, "phoneNumber"), "extensionNumber", str(a, "exNum")));
        }
        return of("plumContacts", out);
    }

    /** BlockedNumberRequest {blockedNumber, country}. */
    private static Object block(StubServer.Call c) {
        String number = str(c.req, "blockedNumber", "").trim();
        if (!DeviceHandlers.phone(number))
            throw error(400, "InvalidNumber", "Enter a valid phone number.");
        if (!number.startsWith("+") && c.st.country(str(c.req, "country")) != null)
            number = "+" + c.st.userIdFor(number, str(c.req, "country"));
        JsonArray list = c.account.getAsJsonArray("blocked");
        for (JsonElement b : list)
            if (StubState.digits(b.getAsString()).equals(StubState.digits(number)))
                throw error(409, "AlreadyBlocked", "This number is already blocked.");
        list.add(number);
        return of("blockedNumbers", list.deepCopy());
    }

    /** RemoveBlockedNumbersRequest {blockedNumbers}. */
    private static Object unblock(StubServer.Call c) {
        JsonArray remove = arr(c.req, "blockedNumbers");
        if (remove == null)
            throw error(400, "InvalidRequest", "No numbers.");
        JsonArray list = c.account.getAsJsonArray("blocked");
        for (JsonElement r : remove) {
            for (int i = list.size() - 1; i >= 0; i--)
                if (StubState.digits(list.get(i).getAsString()).equals(StubState.digits(r.getAsString())))
                    list.remove(i);
        }
        return of("blockedNumbers", list.deepCopy());
    }
}
