// Stand-in for the app's web service (the real one cannot be had): the device calls for the
// account itself: ping and settings, keys, credits, numbers, plans and purchases, rates, CDR.
package com.welvanex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import static com.welvanex.stubserver.StubJson.arr;
import static com.welvanex.stubserver.StubJson.bool;
import static com.welvanex.stubserver.StubJson.child;
import static com.welvanex.stubserver.StubJson.obj;
import static com.welvanex.stubserver.StubJson.of;
import static com.welvanex.stubserver.StubJson.str;

/**
 * Holds only static handlers. register files each one under "device/" plus its request name. The
 * handlers read c.req, the caller's account and device JSON objects and the server's data. Where
 * they change state, they change those objects in place, or the shared reservations, receipts and
 * devices held by c.st.
 */
final class DeviceHandlers {
    /** A reserved number is held for fifteen minutes. */
    private static final long RESERVATION_TTL = 15 * 60_000L;

    private DeviceHandlers() {
    }

    /**
     * Validation hook for section. It gets the merged copy of the section before it is stored and
     * rejects it by throwing, usually through require. A rejection leaves the account's stored
     * settings unchanged.
     */
    private interface Check {
        void check(StubServer.Call c, JsonObject section);
    }

    /**
     * Settings sections go through section with an optional Check. The other requests map straight
     * to a handler method or a lambda. A second put under the same key would replace the first.
     */
    static void register(Map<String, StubServer.Handler> r) {
        String d = "device/";
        r.put(d + "PingServer", DeviceHandlers::ping);
        r.put(d + "UpdateDeviceSettings", DeviceHandlers::deviceSettings);
        // Forwarding switched on (setCF true) needs at least one entry in cfdNumbers. When setCF
        // is not true, the list is not checked.
        r.put(d + "UpdateCallFwdSettings", section("callFwdSettings", (c, s) -> require(!bool(s, "setCF")
                || (arr(s, "cfdNumbers") != null && arr(s, "cfdNumbers").size() > 0), "Add a number to forward calls to.")));
        // With the outbound PSTN option on, pstnNumber must pass phone, so it needs at least seven
        // digits. With the option off, the number is not looked at.
        r.put(d + "UpdateCallPSTNSettings", section("pstnSettings", (c, s) -> require(!bool(s, "setPSTNOption")
                || phone(str(s, "pstnNumber")), "Enter a valid phone number.")));
        r.put(d + "UpdateCallInPSTNSettings", section("inPstnSettings", (c, s) -> require(!bool(s, "setInPSTNOption")
                || phone(str(s, "inPstnNumber")), "Enter a valid phone number.")));
        // This check never rejects. It derives dndTimeUTC from dndTime and writes it into the
        // section, so it is stored together with the rest.
        r.put(d + "UpdateDNDSettings", section("dndSettings", DeviceHandlers::dndPeriods));
        r.put(d + "UpdateVMSettings", section("vmSettings", DeviceHandlers::checkRingTime));
        // A null Check, here and in the next three sections, stores the merged section with no
        // validation.
        r.put(d + "UpdateVMAlertSettings", section("vmSettings", null));
        r.put(d + "UpdateAppNotificationSettings", section("appNotificationSettings", null));
        r.put(d + "UpdateCallRecordingSettings", section("callRecordSettings", null));
        r.put(d + "UpdateBackupPlanSettings", section("backupPlanSettings", null));
        // An auto-reply switched on needs reply text that is not blank after trimming. Spaces
        // alone count as empty.
        r.put(d + "UpdateMessageAutoReply", section("messageAutoReplySettings", (c, s) -> require(!bool(s, "setAutoReply")
                || !str(s, "autoReplyMessage", "").trim().isEmpty(), "Enter the reply text.")));
        r.put(d + "UpdateTextToEmailSettings", section("textToEmailSettings", null));
        r.put(d + "UpdateMessageSignature", DeviceHandlers::signature);
        r.put(d + "UpdateEmail", DeviceHandlers::email);
        r.put(d + "UpdateDisplayName", DeviceHandlers::displayName);
        r.put(d + "UpdatePrimaryDID", DeviceHandlers::primaryDid);
        r.put(d + "UpdateVMGreeting", DeviceHandlers::updateGreeting);
        r.put(d + "GetVMGreetingFile", DeviceHandlers::greeting);
        r.put(d + "AuthenticateUser", DeviceHandlers::authenticate);
        // totalCredits falls back to the credits value when the account has none of its own.
        r.put(d + "CheckAvailableCredits", c -> of("availableCredits", str(c.account, "credits"),
                "totalCredits", str(c.account, "totalCredits", str(c.account, "credits"))));
        r.put(d + "GetPlumKeys", c -> of("serverPublicKey", c.server.crypto.serverPublicKeyXml()));
        // Only marks the device signedOut. queueAction skips such devices, and the account is left
        // as it was.
        r.put(d + "LogOut", c -> {
            c.device.addProperty("signedOut", true);
            return new JsonObject();
        });
        r.put(d + "AcknowledgeServer", DeviceHandlers::acknowledge);
        r.put(d + "SearchiPlumPhoneNumbers", DeviceHandlers::search);
        r.put(d + "ReserveiPlumPhoneNumber", DeviceHandlers::reserve);
        r.put(d + "OrderDIDNumber", DeviceHandlers::order);
        r.put(d + "GetPlans", DeviceHandlers::plans);
        // One handler per rate table. The kind picks the set under data.rates, and the same kind
        // names are used by rateFor.
        r.put(d + "LookupCallingRates", rates("CALLING"));
        r.put(d + "LookupSMSRates", rates("SMS"));
        r.put(d + "LookupMMSRates", rates("MMS"));
        r.put(d + "LookupTFInboundRates", rates("TF_INBOUND"));
        r.put(d + "GetCDRBillingMonths", DeviceHandlers::billingMonths);
        r.put(d + "GetCDR", DeviceHandlers::cdr);
        r.put(d + "InitiateOutgoingPSTNCall", DeviceHandlers::outgoingPstnCall);
    }

    /**
     * Handlers throw the returned ApiError rather than return it, which carries the HTTP status
     * and error code out of any depth of helper calls.
     */
    static StubServer.ApiError error(int http, String code, String text) {
        return new StubServer.ApiError(http, code, text);
    }

    /**
     * Each rejection raised through require uses HTTP 400 with code InvalidSetting and the given
     * user-facing text.
     */
    private static void require(boolean ok, String text) {
        if (!ok)
            throw error(400, "InvalidSetting", text);
    }

    /**
     * Valid means at least seven characters remain in StubState.digits(s). The same rule is used
     * for the PSTN settings and for outgoing PSTN calls.
     */
    static boolean phone(String s) {
        return StubState.digits(s).length() >= 7;
    }

    // ------------------------------------------------------------------ ping and settings

    /** The account's welvaNexSettings: the defaults of data.json under what the account changed. */
    static JsonObject effective(StubServer.Call c) {
        // Per its doc comment, values the account changed win over settingsDefaults. Handlers that
        // validate against limits, such as checkRingTime and signature, read them through this
        // method, so they see the defaults too.
        return StubJson.overlay(obj(c.data(), "settingsDefaults"), child(c.account, "settings"));
    }

    /** PingServerRequest -> {settings: welvaNexSettings}; queued actions and new purchases go out here. */
    private static Object ping(StubServer.Call c) {
        // The device's reported fields are merged into device.client first, as deviceSettings also
        // does.
        StubJson.merge(child(c.device, "client"), c.req);
        c.device.addProperty("lastPing", StubState.now());
        JsonObject a = c.account;
        // s starts from the effective settings. Identity, SIP login and home-country fields from
        // the account and data are then added on top.
        JsonObject s = effective(c);
        s.addProperty("userEmail", str(a, "email", ""));
        s.addProperty("exNum", str(a, "exNum"));
        s.addProperty("exUserName", str(a, "name", ""));
        s.addProperty("exPwd", str(a, "exPwd"));
        // Falls back to "localhost" when data has no sipDomain.
        s.addProperty("exDom", str(c.data(), "sipDomain", "localhost"));
        // A phone user name goes out in international form ("+" and digits), as the app's carrier
        // number dialogs read it.
        String id = str(a, "userID");
        // A purely numeric userID such as 15550100 goes out as +15550100. An ID with any other
        // character is sent unchanged.
        s.addProperty("userName", id.matches("\\d+") ? "+" + id : id);
        // country is null for an unknown ISO code, and both dial codes then go out as empty
        // strings.
        JsonObject country = c.st.country(str(a, "country"));
        s.addProperty("homeCountryISOCode2", str(a, "country"));
        s.addProperty("homeCountryDialInCode", country == null ? "" : str(country, "dial"));
        s.addProperty("homeCountryDialOutCode", country == null ? "" : str(country, "exit"));
        // Deep copies, so the reply does not share arrays with the account or device.
        s.add("extensions", a.getAsJsonArray("dids").deepCopy());
        // Queued actions are copied, not removed. Only acknowledge takes them out, so an action
        // keeps coming back on every ping until the device acknowledges it.
        s.add("OrderDetails", c.device.getAsJsonArray("actions").deepCopy());
        // Each purchase is reported on one ping: the app logs every purchase a ping lists.
        s.add("purchases", a.getAsJsonArray("purchases").deepCopy());
        // Must follow the copy above: the array is replaced with an empty one only after it has
        // been put in the reply. Swapping the two lines would report no purchases.
        a.add("purchases", new JsonArray());
        // Gives the app an empty sipConfigs list when neither the defaults nor the account define
        // one.
        if (arr(s, "sipConfigs") == null)
            s.add("sipConfigs", new JsonArray());
        JsonObject urls = new JsonObject();
        // Each entry of data.urls is made absolute by prefixing c.server.base. For example, a
        // value "x/y" goes out as c.server.base + "x/y".
        for (Map.Entry<String, JsonElement> u : child(c.data(), "urls").entrySet())
            urls.addProperty(u.getKey(), c.server.base + u.getValue().getAsString());
        s.add("urls", urls);
        // Only a link without "://" gets the base prefixed. An absolute linkUrl is left alone. The
        // link object sits inside s, so the change lands in the reply.
        for (String k : new String[]{"keypadFeatureLinkSettings", "contactLinkSettings"}) {
            JsonObject link = obj(s, k);
            if (link != null && !str(link, "linkUrl", "").contains("://"))
                link.addProperty("linkUrl", c.server.base + str(link, "linkUrl", ""));
        }
        s.addProperty("openSecureChannels", MessageHandlers.openInvites(c));
        // Mirrors the account's plan into the recording settings. An account with no plan gets an
        // empty string.
        child(s, "callRecordSettings").addProperty("plan", str(a, "plan", ""));
        // Plan identifiers are listed in the order data.plans gives them, subscriptions and
        // add-ons separately.
        s.add("subscriptionPlanIdentifiers", planIds(c, "subscription"));
        s.add("consumablePlanIdentifiers", planIds(c, "addon"));
        return of("settings", s);
    }

    private static JsonArray planIds(StubServer.Call c, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement p : StubState.copy(arr(obj(c.data(), "plans"), type)))
            out.add(str(p.getAsJsonObject(), "PlanIdentifier"));
        return out;
    }

    /** One settings section: the request's fields replace the section's fields of the same name (any case). */
    private static StubServer.Handler section(String name, Check check) {
        return c -> {
            // A missing section starts empty. An existing one is deep-copied, so merging and
            // checking work on a private object rather than on what effective returned.
            JsonObject sec = obj(effective(c), name);
            sec = sec == null ? new JsonObject() : sec.deepCopy();
            // The request fields land on top of the defaults, so a request that names one field
            // keeps all the other fields of the section.
            StubJson.merge(sec, c.req);
            // The check runs before storing, so a rejected update throws before the account's
            // settings are touched.
            if (check != null)
                check.check(c, sec);
            // The whole merged section, defaults included, is stored. Later effective calls
            // therefore see it in full, and the reply is that same stored object.
            child(c.account, "settings").add(name, sec);
            return sec;
        };
    }

    private static void checkRingTime(StubServer.Call c, JsonObject vm) {
        JsonArray allowed = arr(effective(c), "allowedRingTimeVM");
        JsonElement ring = StubJson.get(vm, "ringTimeVM");
        // Passes when ringTimeVM is absent, when no allowedRingTimeVM list exists, or when the
        // list holds an equal JSON value. For example, allowed [15, 30] rejects 20. Gson equality
        // is used, so the string "30" does not match the number 30.
        require(ring == null || allowed == null || allowed.contains(ring), "This ring time is not available.");
    }

    /**
     * dndTimeUTC: the DND hours (dndTime, a DetailedTimeSettings in its own time zone, "H:mm"
     * times) as EnhancedTimePeriod {weekday 0 = Sunday, from, to: minutes of the UTC day, both
     * bounds exclusive}; none (no restriction) for "all the time".
     */
    private static void dndPeriods(StubServer.Call c, JsonObject dnd) {
        // out stays empty when dndAllTime is true or dndTime is missing. An empty dndTimeUTC means
        // no time restriction.
        JsonArray out = new JsonArray();
        JsonObject t = obj(dnd, "dndTime");
        if (!bool(dnd, "dndAllTime") && t != null) {
            String[] days = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
            // The zone's UTC offset in minutes, taken at the current instant, so daylight saving
            // applies as of now rather than per day. Java maps an unknown zone ID to GMT, giving
            // 0. America/New_York in winter gives -300.
            int off = TimeZone.getTimeZone(str(t, "timezone", "UTC")).getOffset(System.currentTimeMillis()) / 60_000;
            // Index 0 is Sunday, matching the weekday numbering written out below.
            for (int i = 0; i < 7; i++) {
                int from = bool(t, days[i] + "AllDay") ? 0 : minutes(str(t, days[i] + "From"));
                int to = bool(t, days[i] + "AllDay") ? 1440 : minutes(str(t, days[i] + "To"));
                // A day whose from or to time is missing or unreadable is skipped, and it gets no
                // DND period.
                if (from < 0 || to < 0)
                    continue;
                // An overnight range wraps into the next day. For example, 22:00 to 6:00 gives
                // from 1320 and to 360+1440 = 1800. Equal times give a full 24 hours.
                if (to <= from)
                    to += 1440;
                // The local period becomes minutes from the start of the week in UTC by
                // subtracting the offset. Monday 22:00 to 6:00 at offset -300 gives start
                // 1440+1320+300 = 3060 and end 1440+1800+300 = 3540.
                int start = i * 1440 + from - off;
                int end = i * 1440 + to - off;
                // Cuts the period at each UTC midnight into one piece per UTC day. With 3060 to
                // 3540, dayStart is 2880 and stop is 3540, so there is one piece on weekday 2. A
                // Sunday period shifted before minute 0 lands on weekday 6, and one past the
                // week's end lands on weekday 0, through floorMod.
                for (int m = start; m < end; ) {
                    int dayStart = m - Math.floorMod(m, 1440);
                    int stop = Math.min(end, dayStart + 1440);
                    // from is one minute before the first DND minute, because both bounds are
                    // exclusive. A piece starting at the UTC day's first minute has from -1. With
                    // the example above, from = 3060-2880-1 = 179 and to = 660.
                    out.add(of("weekday", Math.floorMod(dayStart / 1440, 7),
                            "from", m - dayStart - 1, "to", stop - dayStart));
                    m = stop;
                }
            }
        }
        // Always stored, even when empty, replacing any earlier dndTimeUTC.
        dnd.add("dndTimeUTC", out);
    }

    /** "H:mm" to minutes of the day; -1 for none. */
    private static int minutes(String hm) {
        // "9:30" gives 570. "9", "9:30:00", null and non-numeric parts give -1, because exactly
        // two parts are required.
        String[] p = hm == null ? new String[0] : hm.trim().split(":");
        try {
            return p.length == 2 ? Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Client fields are kept on the device only. isBusinessContactDefault is the one value copied
     * into the account's settings, and only when the request carries it.
     */
    private static Object deviceSettings(StubServer.Call c) {
        StubJson.merge(child(c.device, "client"), c.req);
        JsonElement def = StubJson.get(c.req, "isBusinessContactDefault");
        if (def != null)
            child(c.account, "settings").add("isBusinessContactDefault", def);
        return new JsonObject();
    }

    private static Object signature(StubServer.Call c) {
        // Switching the signature off stores an empty text rather than deleting the field.
        String text = bool(c.req, "setSignature") ? str(c.req, "messageSignature", "") : "";
        // The limit comes from messageSettings.messagesignaturelength and defaults to 100. With
        // the default, 100 characters pass and 101 are rejected.
        long max = StubJson.num(obj(effective(c), "messageSettings"), "messagesignaturelength", 100);
        require(text.length() <= max, "The signature is too long.");
        child(c.account, "settings").addProperty("messageSignature", text);
        return of("messageSignature", text);
    }

    private static Object email(StubServer.Call c) {
        String email = StubJson.strOrFirst(c.req, "email", "userEmail");
        require(email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter a valid email address.");
        c.account.addProperty("email", email.trim());
        return of("userEmail", email.trim());
    }

    private static Object displayName(StubServer.Call c) {
        String name = StubJson.strOrFirst(c.req, "displayName", "name", "callerIDName");
        // Length is counted after trimming, so the allowed range is 1 to 50 characters.
        require(name != null && !name.trim().isEmpty() && name.trim().length() <= 50, "Enter a name of up to 50 characters.");
        c.account.addProperty("name", name.trim());
        return of("exUserName", name.trim());
    }

    private static Object primaryDid(StubServer.Call c) {
        // Numbers are compared by their digits alone, so formatting differences in the request do
        // not matter.
        String d = StubState.digits(str(c.req, "DIDNumber"));
        boolean found = false;
        for (JsonElement e : c.account.getAsJsonArray("dids"))
            found |= d.equals(StubState.digits(str(e.getAsJsonObject(), "didNo")));
        // The first pass only checks that the number exists. An unknown number therefore throws
        // before any isPrimary flag changes.
        if (!found)
            throw error(404, "NumberNotFound", "This number is not on your account.");
        // Sets isPrimary true on each matching DID and false on all the others.
        for (JsonElement e : c.account.getAsJsonArray("dids")) {
            JsonObject did = e.getAsJsonObject();
            did.addProperty("isPrimary", d.equals(StubState.digits(str(did, "didNo"))));
        }
        return of("extensions", c.account.getAsJsonArray("dids").deepCopy());
    }

    /** UpdateVMGreetingRequest {isCustomGreeting, amazonregion, bucket, file}. */
    private static Object updateGreeting(StubServer.Call c) {
        // The request payload is stored whole as vmGreeting, replacing any earlier one. A
        // non-custom payload is stored too, and greeting then falls back to the standard file.
        JsonObject g = StubJson.payload(c.req);
        if (bool(g, "isCustomGreeting"))
            require(!str(g, "file", "").isEmpty(), "The greeting file is missing.");
        c.account.add("vmGreeting", g);
        return greeting(c);
    }

    /**
     * -> VMGreeting {vmGreetingFile, s3bucket, s3VMfoldername, amazonregion}. The standard greeting is the
     * file standard-greeting.wav in the voicemail folder of the settings' bucket (the S3 stand-in holds it).
     */
    private static Object greeting(StubServer.Call c) {
        JsonObject g = obj(c.account, "vmGreeting");
        JsonObject ms = obj(effective(c), "messageSettings");
        // A custom greeting takes its file, and its bucket and region when given, from the stored
        // request. Otherwise the file is the folder plus "/standard-greeting.wav", so a folder
        // "vm" gives "vm/standard-greeting.wav", with the settings' bucket and region.
        boolean custom = g != null && bool(g, "isCustomGreeting");
        return of("vmGreetingFile", custom ? str(g, "file", "") : str(ms, "s3VMfoldername", "") + "/standard-greeting.wav",
                "s3bucket", custom ? str(g, "bucket", str(ms, "s3bucket", "")) : str(ms, "s3bucket", ""),
                "s3VMfoldername", str(ms, "s3VMfoldername", ""),
                "amazonregion", custom ? StubJson.num(g, "amazonregion", 0) : StubJson.num(ms, "amazonregion", 0));
    }

    /**
     * AuthenticateUserRequest {extension, password}: the account's login ID and the MD5 hex digest
     * of its password (the app sends CryptoUtils.GetMD5 of what was typed), asked again. It is the
     * same form as SignIn's UserPassword, so it is checked the same way.
     */
    private static Object authenticate(StubServer.Call c) {
        String password = null;
        String user = null;
        // Any primitive field whose name contains "pass", in any case, is the password, and a
        // later one replaces an earlier one. The first other primitive field in the payload's
        // order is taken as the user. Objects and arrays are skipped.
        for (Map.Entry<String, JsonElement> e : StubJson.payload(c.req).entrySet()) {
            if (!e.getValue().isJsonPrimitive())
                continue;
            if (e.getKey().toLowerCase().contains("pass"))
                password = e.getValue().getAsString();
            else if (user == null)
                user = e.getValue().getAsString();
        }
        // An empty or absent user skips the account match, and only the password is checked. The
        // same error text for both failures does not say which part was wrong.
        if (user != null && !user.isEmpty() && c.st.accountByNumber(user) != c.account)
            throw error(403, "InvalidCredentials", "The login ID or password is not correct.");
        if (!c.st.checkPassword(c.account, password))
            throw error(403, "InvalidCredentials", "The login ID or password is not correct.");
        return new JsonObject();
    }

    /** AcknowledgeServerRequest {actionLogID, actionStatus}: the action leaves the device's queue. */
    private static Object acknowledge(StubServer.Call c) {
        // A missing actionLogID becomes -1.
        long id = StubJson.num(c.req, "actionLogID", -1);
        JsonArray actions = c.device.getAsJsonArray("actions");
        // Walking backwards keeps the remaining indexes valid after a removal, and every action
        // with that ID is removed.
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (actions.get(i).getAsJsonObject().get("actionID").getAsLong() == id)
                actions.remove(i);
        }
        return new JsonObject();
    }

    /** Queues an Action {actionID, action, info, deviceID} for every signed-in device of an account. */
    static void queueAction(StubState st, JsonObject account, int action, String info) {
        // Devices are matched by userID, and a signed-out device gets nothing. Each queued action
        // gets its own new ID from st.nextId(), and deviceID is the device's key in the devices
        // map.
        for (Map.Entry<String, JsonElement> e : st.devices().entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (str(account, "userID").equals(str(d, "userID")) && !bool(d, "signedOut"))
                d.getAsJsonArray("actions").add(of("actionID", st.nextId(), "action", action, "info", info, "deviceID", e.getKey()));
        }
    }

    // ------------------------------------------------------------------ numbers, plans, purchases

    private static JsonObject inventoryEntry(StubServer.Call c, String number) {
        String d = StubState.digits(number);
        // The first inventory entry whose digits match is returned. null means the number is not
        // offered.
        for (JsonElement e : StubState.copy(arr(c.data(), "numbers"))) {
            if (d.equals(StubState.digits(str(e.getAsJsonObject(), "PhoneNumber"))))
                return e.getAsJsonObject();
        }
        return null;
    }

    /** Free: on no account, and not held by another account's live reservation. */
    private static boolean available(StubState st, String number, String forUser) {
        // A number already on any account is never free.
        if (st.accountByNumber(number) != null)
            return false;
        String d = StubState.digits(number);
        for (Map.Entry<String, JsonElement> e : st.map("reservations").entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            // Only someone else's live reservation blocks a number. The caller's own reservation
            // does not, and used or expired reservations are ignored.
            if (d.equals(StubState.digits(str(r, "phoneNumber"))) && live(r) && !str(r, "userID").equals(forUser))
                return false;
        }
        return true;
    }

    private static boolean live(JsonObject reservation) {
        // A reservation stops being live once assign marks it used or its expires time has passed.
        return !bool(reservation, "used") && reservation.get("expires").getAsLong() > System.currentTimeMillis();
    }

    /**
     * Letters map to their phone keypad digit, digits are kept, and everything else is dropped.
     * For example, "call-1" gives "22551".
     */
    private static String keypad(String phrase) {
        StringBuilder b = new StringBuilder();
        String keys = "22233344455566677778889999";
        for (char ch : phrase.toUpperCase().toCharArray()) {
            if (ch >= 'A' && ch <= 'Z')
                b.append(keys.charAt(ch - 'A'));
            else if (ch >= '0' && ch <= '9')
                b.append(ch);
        }
        return b.toString();
    }

    /**
     * SearchPhoneNumbersRequest {stateCode, areaCode, tfVanityPhrase, numberType, countryCode} ->
     * SearchPhoneNumbersResponse {phoneNumbers, randomResults, additionalInfo}; other free numbers of
     * the country and type (randomResults) when none matches.
     */
    private static Object search(StubServer.Call c) {
        String country = str(c.req, "countryCode", "");
        String type = str(c.req, "numberType", "");
        String area = StubState.digits(str(c.req, "areaCode"));
        String state = str(c.req, "stateCode", "");
        String vanity = keypad(str(c.req, "tfVanityPhrase", "").replace("*", ""));
        // An unknown countryCode is rejected before any search is done.
        if (c.st.country(country) == null)
            throw error(400, "InvalidCountry", "Numbers are not offered in this country.");
        JsonArray hits = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : StubState.copy(arr(c.data(), "numbers"))) {
            JsonObject n = e.getAsJsonObject();
            // Only numbers of the requested country, of the requested type when one is given, and
            // free for the caller are considered.
            if (!country.equalsIgnoreCase(str(n, "Country")) || (!type.isEmpty() && !type.equalsIgnoreCase(str(n, "NumberType")))
                    || !available(c.st, str(n, "PhoneNumber"), str(c.account, "userID")))
                continue;
            // Area code is matched as a prefix, state by name in any case, and the vanity digits
            // anywhere in the national number. "FLOWERS" must appear as 3569377.
            boolean match = (area.isEmpty() || str(n, "AreaCode", "").startsWith(area))
                    && (state.isEmpty() || state.equalsIgnoreCase(str(n, "State")))
                    && (vanity.isEmpty() || national(c.st, str(n, "PhoneNumber"), str(n, "Country")).contains(vanity));
            (match ? hits : others).add(searchEntry(c, n));
        }
        // When nothing matches, the free non-matching numbers are offered instead, and
        // randomResults is true only if there is at least one.
        boolean random = hits.size() == 0;
        JsonArray out = new JsonArray();
        // At most the first ten, in the order data.numbers lists them.
        for (JsonElement e : random ? others : hits) {
            if (out.size() < 10)
                out.add(e);
        }
        return of("phoneNumbers", out, "randomResults", random && out.size() > 0,
                "additionalInfo", random && out.size() > 0 ? "No number matched your search. These numbers are available." : "");
    }

    private static String national(StubState st, String number, String iso) {
        String d = StubState.digits(number);
        String dial = str(st.country(iso), "dial");
        // Strips the country dial code when the digits start with it. Digits 15550100123 with dial
        // "1" give 5550100123. Otherwise the digits are returned whole.
        return dial != null && d.startsWith(dial) ? d.substring(dial.length()) : d;
    }

    private static JsonObject searchEntry(StubServer.Call c, JsonObject n) {
        String nat = national(c.st, str(n, "PhoneNumber"), str(n, "Country"));
        String dial = str(c.st.country(str(n, "Country")), "dial");
        // A ten-digit national number with dial code "1" is shown as "(555) 010-0123" and
        // formatted as "+1 555-010-0123". Other numbers are shown bare and formatted as "+" dial,
        // a space, then the national number.
        String display = nat.length() == 10 && "1".equals(dial)
                ? "(" + nat.substring(0, 3) + ") " + nat.substring(3, 6) + "-" + nat.substring(6) : nat;
        String formatted = nat.length() == 10 && "1".equals(dial)
                ? "+1 " + nat.substring(0, 3) + "-" + nat.substring(3, 6) + "-" + nat.substring(6) : "+" + dial + " " + nat;
        return of("PhoneNumber", str(n, "PhoneNumber"), "DisplayPhoneNumber", display, "FormattedPhoneNumber", formatted,
                "ProviderCode", str(n, "ProviderCode"), "ReservationId", "", "Tier", str(n, "Tier", ""));
    }

    /** ReservePhoneNumberRequest {phoneNumber, providerCode} -> ReservePhoneNumberResponse {reservationID}. */
    private static Object reserve(StubServer.Call c) {
        // Checks run in order: the number must be offered, free for the caller, and from the named
        // provider if one is given.
        JsonObject n = inventoryEntry(c, str(c.req, "phoneNumber"));
        if (n == null)
            throw error(404, "NumberNotFound", "This number is not offered.");
        String uid = str(c.account, "userID");
        if (!available(c.st, str(n, "PhoneNumber"), uid))
            throw error(409, "NumberUnavailable", "This number is no longer available. Choose another number.");
        String provider = str(c.req, "providerCode", "");
        if (!provider.isEmpty() && !provider.equals(str(n, "ProviderCode")))
            throw error(400, "ProviderMismatch", "This number is not offered by that provider.");
        // Each call makes a new reservation, even for a number the caller already holds, because
        // the caller's own reservations never block a number.
        String id = "R" + c.st.nextId();
        c.st.map("reservations").add(id, of("reservationID", id, "phoneNumber", str(n, "PhoneNumber"),
                "providerCode", str(n, "ProviderCode"), "userID", uid, "expires", System.currentTimeMillis() + RESERVATION_TTL));
        return of("reservationID", id);
    }

    private static JsonObject reservation(StubState st, String id, String number) {
        // A null ID is looked up as the empty key. A missing, used or expired reservation gives
        // 410.
        JsonObject r = obj(st.map("reservations"), id == null ? "" : id);
        if (r == null || !live(r))
            throw error(410, "ReservationExpired", "The reserved number is no longer held. Choose a number again.");
        // A null number skips this check. Otherwise its digits must equal the reserved number's
        // digits.
        if (number != null && !StubState.digits(number).equals(StubState.digits(str(r, "phoneNumber"))))
            throw error(400, "ReservationMismatch", "The number does not match the reservation.");
        return r;
    }

    private static void assign(StubState st, JsonObject account, JsonObject reservation) {
        String number = str(reservation, "phoneNumber");
        String iso = null;
        // The country comes from the inventory entry of the number, and the last match wins. It is
        // null for a number not in data.numbers.
        for (JsonElement e : StubState.copy(arr(st.data, "numbers"))) {
            if (StubState.digits(number).equals(StubState.digits(str(e.getAsJsonObject(), "PhoneNumber"))))
                iso = str(e.getAsJsonObject(), "Country");
        }
        JsonObject country = st.country(iso);
        JsonArray dids = account.getAsJsonArray("dids");
        // The DID is stored in national form. The account's first DID becomes primary.
        dids.add(of("didNo", national(st, number, iso), "isPrimary", dids.size() == 0, "isoCode2", iso,
                "dialinCode", str(country, "dial"), "dialoutCode", str(country, "exit"),
                "isDIDExternalGroupEnabled", false, "textRegistryShowLink", false,
                "textRegistryLinkName", "", "textRegistryLinkUrl", ""));
        // Marking the reservation used means live rejects it afterwards, so the same reservation
        // cannot be assigned twice.
        reservation.addProperty("used", true);
    }

    static JsonObject plan(JsonObject data, String id) {
        // Subscriptions are searched before add-ons. An unknown or empty ID gives null.
        for (String type : new String[]{"subscription", "addon"}) {
            for (JsonElement p : StubState.copy(arr(obj(data, "plans"), type))) {
                if (p.getAsJsonObject().get("PlanIdentifier").getAsString().equals(id)) {
                    // The type added here is what applyPurchase and order rely on to tell a
                    // subscription from an add-on.
                    p.getAsJsonObject().addProperty("type", type);
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * OrderDIDNumberRequest {phoneNumber, providerCode, reservationID, countryCode} ->
     * OrderDIDNumberResponse {AdditionalInfo}: a reserved number joins an account that has a plan
     * for its type and country.
     */
    private static Object order(StubServer.Call c) {
        JsonObject r = reservation(c.st, str(c.req, "reservationID"), str(c.req, "phoneNumber"));
        // A live reservation made by another account cannot be ordered here.
        if (!str(r, "userID").equals(str(c.account, "userID")))
            throw error(403, "ReservationMismatch", "This reservation belongs to another account.");
        JsonObject plan = plan(c.data(), str(c.account, "plan", ""));
        if (plan == null)
            throw error(402, "PlanRequired", "Choose a plan for this number first.");
        JsonObject n = inventoryEntry(c, str(r, "phoneNumber"));
        // The plan must have the number's type. Its Countries list, when present, takes precedence
        // over its single Country field.
        if (!str(plan, "NumberType").equalsIgnoreCase(str(n, "NumberType"))
                || !(arr(plan, "Countries") == null ? str(plan, "Country").equalsIgnoreCase(str(n, "Country"))
                : arr(plan, "Countries").contains(new com.google.gson.JsonPrimitive(str(n, "Country")))))
            throw error(400, "PlanMismatch", "Your plan does not include this kind of number.");
        assign(c.st, c.account, r);
        return of("AdditionalInfo", "Your number " + str(searchEntry(c, n), "DisplayPhoneNumber") + " is ready.");
    }

    /**
     * The purchase behind SaveOrderReceipt: a subscription sets the plan (and takes the reserved
     * number), an add-on adds its credits; each receipt counts once. Returns the message text.
     */
    static String applyPurchase(StubServer.Call c) throws Exception {
        // Only transactionStatus 0 counts as complete, and an absent status is read as 0.
        if (StubJson.num(c.req, "transactionStatus", 0) != 0)
            throw error(400, "PurchaseIncomplete", "The purchase is not complete.");
        String receipt = str(c.req, "receipt", "");
        if (receipt.isEmpty())
            throw error(400, "ReceiptMissing", "The receipt is missing.");
        // Receipts are compared by a Base64 SHA-256 of their text, so sending the same receipt
        // again returns the message below without changing anything.
        String hash = StubCrypto.b64(MessageDigest.getInstance("SHA-256").digest(receipt.getBytes(StandardCharsets.UTF_8)));
        JsonArray receipts = c.st.root.getAsJsonArray("receipts");
        if (receipts.contains(new com.google.gson.JsonPrimitive(hash)))
            return "This purchase was already applied.";
        JsonObject plan = plan(c.data(), str(c.req, "productID", ""));
        if (plan == null)
            throw error(404, "UnknownProduct", "This product is not offered.");
        String resId = str(c.req, "reservationID", "");
        JsonObject r = null;
        JsonObject a = null;
        // The account comes from the reservation only for a subscription that names a
        // reservationID. Such a reservation must still be live and match plumPlusNumber.
        if (plan.get("type").getAsString().equals("subscription") && !resId.isEmpty()) {
            r = reservation(c.st, resId, str(c.req, "plumPlusNumber"));
            a = c.st.account(str(r, "userID"));
        }
        // Otherwise the account is the one listing this udid. When several list it, the last one
        // in the accounts map wins. An empty udid finds none.
        if (a == null) {
            String udid = str(c.req, "udid", "");
            for (Map.Entry<String, JsonElement> e : c.st.accounts().entrySet()) {
                if (!udid.isEmpty() && e.getValue().getAsJsonObject().getAsJsonArray("udids").contains(new com.google.gson.JsonPrimitive(udid)))
                    a = e.getValue().getAsJsonObject();
            }
        }
        if (a == null)
            throw error(404, "UserNotFound", "No account is signed in on this device.");
        if (plan.get("type").getAsString().equals("subscription")) {
            a.addProperty("plan", str(plan, "PlanIdentifier"));
            // A subscription enables outbound calling in the account's stored settings, and it
            // assigns the reserved number when there is one.
            a.getAsJsonObject("settings").addProperty("isOutPlumEnabled", true);
            if (r != null)
                assign(c.st, a, r);
        } else {
            long credits = StubJson.num(plan, "Credits", 0);
            a.addProperty("credits", StubJson.num(a, "credits", 0) + credits);
            // totalCredits defaults to the credits before this purchase. With credits 10 and no
            // total, a 5-credit add-on gives 15 credits and 15 total. With a total of 40, the
            // total becomes 45.
            a.addProperty("totalCredits", StubJson.num(a, "totalCredits", StubJson.num(a, "credits", 0) - credits) + credits);
        }
        // Listed for the next ping, which reports and then clears it. The amount is the plan's
        // MonthlyFee.
        a.getAsJsonArray("purchases").add(of("productID", str(plan, "PlanIdentifier"), "amount", str(plan, "MonthlyFee")));
        // Recorded only after every check has passed, so a rejected purchase can be sent again.
        receipts.add(hash);
        // Queues action 3 with empty info on each signed-in device of the buyer's account.
        queueAction(c.st, a, 3, "");
        return "";
    }

    /**
     * GetPlansRequest {planType: addon|subscription} -> GetPlansResponse: "ShowPlan" with the plans,
     * or "ShowNumber" for a subscriber, who adds numbers under the current plan; add-ons need a plan.
     */
    private static Object plans(StubServer.Call c) {
        // The type defaults to subscription. Only types present under data.plans are accepted.
        String type = str(c.req, "planType", "subscription");
        JsonArray list = arr(obj(c.data(), "plans"), type);
        if (list == null)
            throw error(400, "InvalidPlanType", "Unknown plan type.");
        // The current plan is looked up among both types, and it is null when the account has
        // none.
        JsonObject cur = plan(c.data(), str(c.account, "plan", ""));
        // A subscriber asking for subscriptions gets ShowNumber. An account with no plan asking
        // for add-ons gets the purchaseNotAllowed text, and the current-plan fields are then
        // empty.
        JsonObject out = of("status", type.equals("subscription") && cur != null ? "ShowNumber" : "ShowPlan",
                "plans", list.deepCopy(), "planNote", str(c.data(), "planNote", ""),
                "subscriptionTerms", str(c.data(), "subscriptionTerms", ""),
                "purchaseNotAllowed", type.equals("addon") && cur == null ? "Add-ons need a plan. Choose a plan first." : "",
                "currentPlanName", cur == null ? "" : str(cur, "PlanName"),
                "currentPlanIdentifier", cur == null ? "" : str(cur, "PlanIdentifier"),
                "currentPlanNumberType", cur == null ? "" : str(cur, "NumberType"),
                "currentPlanNumberCountry", cur == null ? "" : str(cur, "Country"),
                "currentPlanNumberCountries", cur == null || arr(cur, "Countries") == null ? new JsonArray() : arr(cur, "Countries"),
                "currentPlanNonPlatform", "");
        return out;
    }

    // ------------------------------------------------------------------ rates, calls, CDR

    /** AppCheckRatesRequest {dialingCountryCode, countryISO2} -> RatesResponse {callingRates, heading}. */
    private static StubServer.Handler rates(String kind) {
        return c -> {
            JsonObject set = obj(obj(c.data(), "rates"), kind);
            String iso = str(c.req, "countryISO2", "");
            // Only countryISO2 filters the rates, and an empty value returns the whole set.
            JsonArray out = new JsonArray();
            for (JsonElement e : StubState.copy(arr(set, "rates"))) {
                if (iso.isEmpty() || iso.equalsIgnoreCase(str(e.getAsJsonObject(), "ISO2")))
                    out.add(e);
            }
            return of("callingRates", out, "heading", obj(set, "heading"));
        };
    }

    /** The calling rate of the longest matching prefix, or null. */
    static JsonObject rateFor(JsonObject data, String kind, String number) {
        String d = StubState.digits(number);
        JsonObject best = null;
        // An empty prefix matches every number, so it acts as a fallback. Of prefixes "44" and
        // "442", the number 4420 takes "442". On equal length, the first one listed wins.
        for (JsonElement e : StubState.copy(arr(obj(obj(data, "rates"), kind), "rates"))) {
            String p = StubState.digits(str(e.getAsJsonObject(), "Prefix"));
            if (d.startsWith(p) && (best == null || p.length() > StubState.digits(str(best, "Prefix")).length()))
                best = e.getAsJsonObject();
        }
        return best;
    }

    /** Records a CDR {type, direction, number, date (GMT), duration, credits} on an account. */
    static void cdr(JsonObject account, String type, String direction, String number, String duration, String credits) {
        // cdrDate reads the date back with the pattern yyyy-MM-dd HH:mm:ss in GMT, and it treats
        // an unreadable date as the epoch.
        account.getAsJsonArray("cdrs").add(of("type", type, "direction", direction, "number", number,
                "date", StubState.now().substring(0, 19), "duration", duration, "credits", credits));
    }

    /**
     * InitiateOutgoingPSTNCallRequest {recordcall, dialedNumber} -> InitiateOutgoingPSTNCallResponse
     * {PSTNNetwork, welvaNexNumber}; the call goes into the CDR, and a recording when asked for.
     */
    private static Object outgoingPstnCall(StubServer.Call c) {
        String number = StubJson.strOrFirst(c.req, "dialedNumber");
        // Checks run in order: a valid number, a rate for its prefix, then enough credits.
        if (!phone(number))
            throw error(400, "InvalidNumber", "Enter a valid phone number.");
        JsonObject rate = rateFor(c.data(), "CALLING", number);
        if (rate == null)
            throw error(400, "DestinationNotSupported", "Calls to this destination are not offered.");
        // The account needs at least the rate's per-call Credits, read as a decimal. Credits 0
        // against a rate of "0.5" is rejected. No credits are taken here.
        if (StubJson.num(c.account, "credits", 0) < Double.parseDouble(str(rate, "Credits")))
            throw error(402, "InsufficientCredits", "You do not have enough credits for this call.");
        String e164 = "+" + StubState.digits(number);
        // Recorded as an outgoing call in E.164 form, with zero duration and zero credits.
        cdr(c.account, "call", "out", e164, "0:00", "0");
        JsonObject s = effective(c);
        // A recording is listed when the request asks for one or the settings record all outbound
        // calls. Its key is recordings/REC<id>.wav in the voicemail bucket.
        if (bool(c.req, "recordcall") || bool(obj(s, "callRecordSettings"), "recordOutboundCalls")) {
            JsonObject ms = obj(s, "messageSettings");
            String id = "REC" + c.st.nextId();
            c.account.getAsJsonArray("recordings").add(of("type", "call", "phoneNumber", e164, "date", StubState.now(),
                    "key", "recordings/" + id + ".wav", "bucket", str(ms, "s3bucket", ""), "recordingID", id,
                    "amazonRegion", StubJson.num(ms, "amazonregion", 0), "direction", "out", "name", ""));
        }
        JsonObject pstn = obj(s, "pstnSettings");
        JsonObject access = obj(c.data(), "pstnAccessNumbers");
        // The access number is chosen by the account's home country. It is empty when data has
        // none for that country.
        String via = str(access, str(c.account, "country"));
        return of("PSTNNetwork", bool(pstn, "setPSTNOption"), "welvaNexNumber", via == null ? "" : via);
    }

    private static SimpleDateFormat format(String pattern, TimeZone tz) {
        // A new formatter on every call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(tz);
        return f;
    }

    private static Date cdrDate(JsonObject cdr) {
        try {
            return format("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT")).parse(str(cdr, "date"));
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /** AppCDRBillingMonthsRequest {timezone} -> {BillingMonths: [{Value "yyyy-MM", DisplayName}]}, newest first. */
    private static Object billingMonths(StubServer.Call c) {
        // An unknown zone ID gives GMT, as it does in Java.
        TimeZone tz = TimeZone.getTimeZone(str(c.req, "timezone", "GMT"));
        TreeSet<String> months = new TreeSet<>();
        // The current month is always listed, even with no CDRs.
        months.add(format("yyyy-MM", tz).format(new Date()));
        for (JsonElement e : c.account.getAsJsonArray("cdrs"))
            months.add(format("yyyy-MM", tz).format(cdrDate(e.getAsJsonObject())));
        JsonArray out = new JsonArray();
        // "yyyy-MM" strings sort in date order, so the descending set gives the newest month
        // first, and the TreeSet removes duplicates.
        for (String m : months.descendingSet()) {
            try {
                out.add(of("Value", m, "DisplayName", format("MMMM yyyy", tz).format(format("yyyy-MM", tz).parse(m))));
            } catch (ParseException ignored) {
                // months holds only formatted dates
            }
        }
        return of("BillingMonths", out);
    }

    /** AppCDRRequest {month, year, timezone} -> CDRResponse {cdrList}, dates in that time zone. */
    private static Object cdr(StubServer.Call c) {
        TimeZone tz = TimeZone.getTimeZone(str(c.req, "timezone", "GMT"));
        // Zero-padded, so month 3 becomes "03". A missing month or year becomes 0 and matches no
        // CDR.
        String want = String.format("%04d-%02d", StubJson.num(c.req, "year", 0), StubJson.num(c.req, "month", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : c.account.getAsJsonArray("cdrs")) {
            Date d = cdrDate(e.getAsJsonObject());
            // The month is judged in the requested zone, so a call just after midnight GMT can
            // fall into the previous local month.
            if (want.equals(format("yyyy-MM", tz).format(d))) {
                // The copy keeps the stored CDR in GMT. The reply shows local time without
                // seconds.
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("date", format("yyyy-MM-dd HH:mm", tz).format(d));
                out.add(row);
            }
        }
        return of("cdrList", out);
    }
}
