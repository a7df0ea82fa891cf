// Stand-in for the app's web service (the real one cannot be had): the state it keeps in memory.
package com.welvanex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import static com.welvanex.stubserver.StubJson.child;
import static com.welvanex.stubserver.StubJson.list;
import static com.welvanex.stubserver.StubJson.str;

/**
 * All state is one JSON tree, so a state file seeds it and {@link StubServer#saveState} writes it:
 * <pre>
 * { "accounts": { userID: account },      userID = digits of the phone number with country code
 *   "devices": { deviceID: device },  "enrollments": {...}, "sessions": { UDID: session },
 *   "reservations": {...}, "conversations": { conversationID: {peersMappings, owner, isGroup} },
 *   "channels": {...}, "receipts": [...], "sms": [ {to, code, kind, time} ], "nextId": n }
 * account: userID (or "phone"), clientID, name, email, password (plain in a seed, kept only as
 *   salt + passwordHash), country (ISO2), exNum (extension), exPwd, require2FA, secureChannelUser,
 *   suspended, credits, totalCredits, plan (PlanIdentifier), dids [ExtensionDIDs],
 *   settings {welvaNexSettings fields the user changed}, blocked [numbers],
 *   textTemplates [TextTemplate], contacts [SyncBusinessContact], groups [SyncBusinessContactGroup],
 *   voicemails [VoiceMail, + "password" for its file key], recordings [CallRecording], cdrs [CDR],
 *   inbox [ {seq, message (MESSAGE JSON), password} or, in a seed, {from, text[, name, sentDate]} ],
 *   log [same, the message history], purchases [Purchase not yet reported], vmGreeting, udids
 * device: deviceID, userID, publicKey (X.509, Base64), certSerial, udid, signedOut,
 *   actions [Action waiting for AcknowledgeServer], client {fields of its pings}
 * </pre>
 * Missing fields get defaults; clientID and exNum are assigned when absent.
 */
final class StubState {
    final JsonObject root;
    final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    StubState(JsonObject seed, JsonObject data) {
        this.data = data;
        this.root = new JsonObject();
        for (String k : new String[]{"accounts", "devices", "enrollments", "sessions", "reservations", "conversations", "channels"})
            child(root, k);
        list(root, "receipts");
        list(root, "sms");
        if (seed != null)
            merge(seed);
    }

    /**
     * Adds a seed: accounts (an array, or an object by user ID) are created, or have their fields
     * replaced and their lists extended; a plain "password" is kept only as a salted hash. Other
     * maps are merged by key, other lists extended.
     */
    void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.deepCopy().entrySet()) {
            JsonElement v = e.getValue();
            JsonElement cur = root.get(e.getKey());
            if (e.getKey().equals("accounts")) {
                JsonArray items = new JsonArray();
                if (v.isJsonArray())
                    items = v.getAsJsonArray();
                else
                    for (Map.Entry<String, JsonElement> a : v.getAsJsonObject().entrySet()) {
                        if (!a.getValue().getAsJsonObject().has("userID"))
                            a.getValue().getAsJsonObject().addProperty("userID", a.getKey());
                        items.add(a.getValue());
                    }
                for (JsonElement item : items)
                    mergeAccount(item.getAsJsonObject());
            } else if (cur != null && cur.isJsonObject() && v.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : v.getAsJsonObject().entrySet())
                    cur.getAsJsonObject().add(f.getKey(), f.getValue());
            } else if (cur != null && cur.isJsonArray() && v.isJsonArray()) {
                cur.getAsJsonArray().addAll(v.getAsJsonArray());
            } else {
                root.add(e.getKey(), v);
            }
        }
    }

    private void mergeAccount(JsonObject a) {
        String uid = userIdOf(a);
        JsonObject old = account(uid);
        if (old == null) {
            accounts().add(uid, a);
            normalizeAccount(uid, a);
            return;
        }
        for (Map.Entry<String, JsonElement> f : a.entrySet()) {
            JsonElement cur = old.get(f.getKey());
            if (f.getKey().equals("password"))
                setPassword(old, f.getValue().getAsString());
            else if (cur != null && cur.isJsonArray() && f.getValue().isJsonArray())
                cur.getAsJsonArray().addAll(f.getValue().getAsJsonArray());
            else
                old.add(f.getKey(), f.getValue());
        }
    }

    private String userIdOf(JsonObject a) {
        String id = str(a, "userID");
        return id != null ? digits(id) : digits(str(a, "phone", ""));
    }

    private void normalizeAccount(String userID, JsonObject a) {
        a.addProperty("userID", userID);
        if (!a.has("clientID"))
            a.addProperty("clientID", nextId());
        if (a.has("password")) {
            setPassword(a, a.get("password").getAsString());
            a.remove("password");
        }
        if (!a.has("exNum"))
            a.addProperty("exNum", String.valueOf(100000 + a.get("clientID").getAsLong()));
        if (!a.has("exPwd"))
            a.addProperty("exPwd", StubCrypto.newPassword().substring(0, 16));
        if (!a.has("credits"))
            a.addProperty("credits", StubJson.num(data, "startCredits", 0));
        if (!a.has("country"))
            a.addProperty("country", "US");
        for (String k : new String[]{"dids", "blocked", "textTemplates", "contacts", "groups", "voicemails",
                "recordings", "cdrs", "inbox", "log", "purchases", "udids"})
            list(a, k);
        child(a, "settings");
    }

    JsonObject accounts() {
        return root.getAsJsonObject("accounts");
    }

    JsonObject devices() {
        return root.getAsJsonObject("devices");
    }

    JsonObject map(String name) {
        return root.getAsJsonObject(name);
    }

    synchronized long nextId() {
        long n = root.has("nextId") ? root.get("nextId").getAsLong() : 1001;
        root.addProperty("nextId", n + 1);
        return n;
    }

    JsonObject newAccount(String userID) {
        JsonObject a = new JsonObject();
        accounts().add(userID, a);
        normalizeAccount(userID, a);
        return a;
    }

    JsonObject account(String userID) {
        return userID == null ? null : obj(accounts(), digits(userID));
    }

    private static JsonObject obj(JsonObject m, String key) {
        JsonElement e = key == null ? null : m.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    JsonObject device(String id) {
        return obj(devices(), id);
    }

    /**
     * The account a number reaches: its extension, login number or one of its numbers; a number
     * without country code matches the national part when only one account fits.
     */
    JsonObject accountByNumber(String number) {
        if (number == null || number.trim().isEmpty())
            return null;
        String d = digits(number);
        JsonObject byTail = null;
        int tails = 0;
        for (Map.Entry<String, JsonElement> e : accounts().entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (number.trim().equals(str(a, "exNum")))
                return a;
            if (d.isEmpty())
                continue;
            if (d.equals(e.getKey()))
                return a;
            for (JsonElement did : a.getAsJsonArray("dids")) {
                if (d.equals(didDigits(did.getAsJsonObject())))
                    return a;
            }
            if (d.length() >= 7 && e.getKey().endsWith(d)) {
                byTail = a;
                tails++;
            }
        }
        return tails == 1 ? byTail : null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** An account's number in full, as the app joins it: the dial-in code's digits, then didNo's (national). */
    static String didDigits(JsonObject did) {
        return digits(str(did, "dialinCode", "") + str(did, "didNo"));
    }

    /** A phone number as the service keys accounts: digits with the country's dialling code. */
    String userIdFor(String phone, String country) {
        String d = digits(phone);
        if (phone == null || phone.trim().startsWith("+") || country == null)
            return d;
        JsonObject c = country(country);
        String dial = c == null ? null : str(c, "dial");
        if (dial == null)
            return d;
        if (d.startsWith("0"))
            d = d.substring(1);
        return d.startsWith(dial) && d.length() > 10 ? d : dial + d;
    }

    JsonObject country(String iso2) {
        return iso2 == null ? null : StubJson.obj(StubJson.obj(data, "countries"), iso2.toUpperCase());
    }

    /**
     * Keeps a salted SHA-256 of the password's MD5 hex digest: sign-in sends the password, while
     * AuthenticateUser sends that digest (the app's CryptoUtils.GetMD5).
     */
    void setPassword(JsonObject account, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        String s = StubCrypto.b64(salt);
        account.addProperty("salt", s);
        account.addProperty("passwordHash", hash(s, md5(password)));
    }

    boolean checkPassword(JsonObject account, String password) {
        return password != null && checkPasswordDigest(account, md5(password));
    }

    boolean checkPasswordDigest(JsonObject account, String md5Hex) {
        return md5Hex != null && account.has("passwordHash")
                && hash(str(account, "salt", ""), md5Hex.toLowerCase()).equals(str(account, "passwordHash"));
    }

    static String md5(String text) {
        return digest("MD5", text, true);
    }

    private static String hash(String salt, String md5Hex) {
        return digest("SHA-256", salt + ":" + md5Hex, false);
    }

    private static String digest(String algorithm, String text, boolean hex) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            if (!hex)
                return StubCrypto.b64(d);
            StringBuilder b = new StringBuilder();
            for (byte x : d)
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A four-digit code (the app has four boxes for it) "sent by SMS": recorded in the outbox that tests read. */
    String issueCode(String to, String kind) {
        String code = String.format("%04d", random.nextInt(10_000));
        list(root, "sms").add(StubJson.of("to", to, "code", code, "kind", kind, "time", System.currentTimeMillis()));
        return code;
    }

    /** GMT "yyyy-MM-dd HH:mm:ss.SSS", the app's message date format. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    static JsonArray copy(JsonArray a) {
        return a == null ? new JsonArray() : a.deepCopy();
    }
}
