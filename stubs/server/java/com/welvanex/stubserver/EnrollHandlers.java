// Stand-in for the app's web service (the real one cannot be had): the enroll calls (sign-up,
// sign-in, codes, device registration, order receipts, help pages). Plain JSON both ways.
package com.welvanex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static com.welvanex.stubserver.StubJson.bool;
import static com.welvanex.stubserver.StubJson.of;
import static com.welvanex.stubserver.StubJson.str;

final class EnrollHandlers {
    /** An SMS code is good for ten minutes and five tries. */
    private static final long CODE_TTL = 10 * 60_000L;
    private static final int CODE_TRIES = 5;
    /** A sign-in or sign-up lets its device register within an hour. */
    private static final long SESSION_TTL = 60 * 60_000L;

    private EnrollHandlers() {
    }

    static void register(Map<String, StubServer.Handler> r) {
        String u = "enroll/user/";
        r.put(u + "StartEnrollment", EnrollHandlers::startEnrollment);
        r.put(u + "SendEnrollmentCode", EnrollHandlers::sendEnrollmentCode);
        r.put(u + "VerifyEnrollmentCode", EnrollHandlers::verifyCode);
        r.put(u + "RegisterUser", EnrollHandlers::registerUser);
        r.put(u + "SignIn", EnrollHandlers::signIn);
        r.put(u + "Resend2FACode", EnrollHandlers::resend2FACode);
        r.put(u + "ResetPasswordRequest", EnrollHandlers::resetPassword);
        r.put(u + "RegisterDevice", EnrollHandlers::registerDevice);
        r.put(u + "SaveOrderReceipt", EnrollHandlers::saveOrderReceipt);
        r.put("enroll/HelpPage/GetHelpPages", EnrollHandlers::helpPages);
    }

    private static StubServer.ApiError error(int http, String code, String text) {
        return new StubServer.ApiError(http, code, text);
    }

    /** StartEnrollmentRequest {UserNameType, UserName, Country} -> {EnrollmentID, Stage2}. */
    private static Object startEnrollment(StubServer.Call c) {
        String country = str(c.req, "Country");
        if (c.st.country(country) == null)
            throw error(400, "InvalidCountry", "This country is not supported.");
        String uid = c.st.userIdFor(str(c.req, "UserName"), country);
        if (uid.length() < 8 || uid.length() > 15)
            throw error(400, "InvalidPhoneNumber", "Enter a valid phone number.");
        if (c.st.account(uid) != null)
            throw error(409, "AccountExists", "This number already has an account. Please sign in.");
        String id = UUID.randomUUID().toString();
        boolean stage2 = bool(c.data(), "enrollmentStage2");
        c.st.map("enrollments").add(id, of("userID", uid, "country", country.toUpperCase(), "udid", str(c.req, "UDID", ""),
                "stage2", stage2, "verified", false, "time", System.currentTimeMillis()));
        return of("EnrollmentID", id, "Stage2", stage2);
    }

    /** SendEnrollmentCodeRequest {UserName, Country, EnrollmentID, RequestID} -> {UserID}; sends the code. */
    private static Object sendEnrollmentCode(StubServer.Call c) {
        JsonObject e = StubJson.obj(c.st.map("enrollments"), str(c.req, "EnrollmentID", ""));
        if (e == null)
            throw error(404, "EnrollmentNotFound", "Start the sign-up again.");
        String uid = str(e, "userID");
        if (!uid.equals(c.st.userIdFor(str(c.req, "UserName"), str(c.req, "Country"))))
            throw error(400, "EnrollmentMismatch", "The phone number does not match this sign-up.");
        if (bool(e, "stage2") && str(c.req, "RequestID", "").isEmpty())
            throw error(400, "DeviceCheckRequired", "This sign-up needs the device check.");
        setCode(e, c.st.issueCode(uid, "enrollment"));
        return of("UserID", uid);
    }

    private static void setCode(JsonObject holder, String code) {
        holder.addProperty("code", code);
        holder.addProperty("codeTime", System.currentTimeMillis());
        holder.addProperty("tries", 0);
    }

    private static void checkCode(JsonObject holder, String code) {
        if (holder == null || !holder.has("code"))
            throw error(400, "NoCodeSent", "No code was sent. Request a new code.");
        if (System.currentTimeMillis() - holder.get("codeTime").getAsLong() > CODE_TTL) {
            holder.remove("code");
            throw error(400, "CodeExpired", "This code has expired. Request a new code.");
        }
        int tries = holder.get("tries").getAsInt() + 1;
        holder.addProperty("tries", tries);
        if (!holder.get("code").getAsString().equals(code == null ? "" : code.trim())) {
            if (tries >= CODE_TRIES)
                holder.remove("code");
            throw error(400, "InvalidCode", "The code you entered is not valid.");
        }
        holder.remove("code");
    }

    /** VerifyEnrollmentCodeRequest {EnrollmentCode, UserID, Is2FACode} -> empty body. */
    private static Object verifyCode(StubServer.Call c) {
        String uid = StubState.digits(str(c.req, "UserID"));
        String code = str(c.req, "EnrollmentCode");
        if (bool(c.req, "Is2FACode")) {
            JsonObject s = session(c, uid, "2fa");
            checkCode(s, code);
            s.addProperty("stage", "ok");
            s.addProperty("time", System.currentTimeMillis());
            c.st.root.addProperty("lastSession", str(s, "key"));
            return null;
        }
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> e : c.st.map("enrollments").entrySet()) {
            JsonObject en = e.getValue().getAsJsonObject();
            if (uid.equals(str(en, "userID")) && en.has("code"))
                found = en;
        }
        checkCode(found, code);
        found.addProperty("verified", true);
        return null;
    }

    /** The newest session of a user in a stage, this device's (UDID) first. */
    private static JsonObject session(StubServer.Call c, String uid, String stage) {
        JsonObject sessions = c.st.map("sessions");
        JsonObject own = StubJson.obj(sessions, str(c.req, "UDID", ""));
        if (own != null && uid.equals(str(own, "userID")) && stage.equals(str(own, "stage")))
            return own;
        JsonObject best = null;
        for (Map.Entry<String, JsonElement> e : sessions.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (uid.equals(str(s, "userID")) && stage.equals(str(s, "stage"))
                    && (best == null || s.get("time").getAsLong() >= best.get("time").getAsLong()))
                best = s;
        }
        if (best == null)
            throw error(400, "NoPendingSignIn", "Sign in again.");
        return best;
    }

    private static JsonObject openSession(StubServer.Call c, String uid, String stage) {
        String key = str(c.req, "UDID", "");
        if (key.isEmpty())
            key = "session-" + c.st.nextId();
        JsonObject s = of("key", key, "userID", uid, "stage", stage, "time", System.currentTimeMillis());
        c.st.map("sessions").add(key, s);
        if (stage.equals("ok"))
            c.st.root.addProperty("lastSession", key);
        return s;
    }

    private static JsonObject loginResponse(JsonObject a, boolean require2FA) {
        return of("UserID", str(a, "userID"), "ClientID", a.get("clientID").getAsLong(), "Name", str(a, "name", ""),
                "IsSecureChannelUser", bool(a, "secureChannelUser"), "Require2FA", require2FA);
    }

    /** RegisterUserRequest {UserId, Name, UserEmail, UserPassword, Origin, HearAboutUs} -> LoginResponse. */
    private static Object registerUser(StubServer.Call c) {
        String uid = StubState.digits(str(c.req, "UserId"));
        JsonObject en = null;
        for (Map.Entry<String, JsonElement> e : c.st.map("enrollments").entrySet()) {
            JsonObject x = e.getValue().getAsJsonObject();
            if (uid.equals(str(x, "userID")) && bool(x, "verified"))
                en = x;
        }
        if (en == null)
            throw error(403, "NotVerified", "Verify your phone number first.");
        if (c.st.account(uid) != null)
            throw error(409, "AccountExists", "This number already has an account. Please sign in.");
        String name = str(c.req, "Name", "").trim();
        String password = str(c.req, "UserPassword", "");
        String email = str(c.req, "UserEmail", "").trim();
        if (name.isEmpty())
            throw error(400, "NameRequired", "Enter your name.");
        if (password.length() < 6)
            throw error(400, "WeakPassword", "The password must have at least 6 characters.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw error(400, "InvalidEmail", "Enter a valid email address.");
        JsonObject a = c.st.newAccount(uid);
        a.addProperty("name", name);
        a.addProperty("email", email);
        a.addProperty("country", str(en, "country"));
        a.addProperty("hearAboutUs", str(c.req, "HearAboutUs", ""));
        // A new account calls out only once it has a plan (DeviceHandlers.applyPurchase).
        a.getAsJsonObject("settings").addProperty("isOutPlumEnabled", false);
        c.st.setPassword(a, password);
        c.st.map("enrollments").entrySet().removeIf(e -> uid.equals(str(e.getValue().getAsJsonObject(), "userID")));
        openSession(c, uid, "ok");
        return loginResponse(a, false);
    }

    /** SignInRequest {UserName, UserPassword, Origin} -> LoginResponse; sends a code when 2FA is on. */
    private static Object signIn(StubServer.Call c) {
        String user = str(c.req, "UserName", "");
        JsonObject a = c.st.account(StubState.digits(user));
        if (a == null)
            a = c.st.accountByNumber(user);
        if (a == null || !c.st.checkPassword(a, str(c.req, "UserPassword")))
            throw error(403, "InvalidCredentials", "The login ID or password is not correct.");
        String uid = str(a, "userID");
        boolean twoFA = bool(a, "require2FA");
        JsonObject s = openSession(c, uid, twoFA ? "2fa" : "ok");
        if (twoFA)
            setCode(s, c.st.issueCode(uid, "2fa"));
        return loginResponse(a, twoFA);
    }

    /** Send2FACodeRequest {UserID} -> empty body; a new sign-in code. */
    private static Object resend2FACode(StubServer.Call c) {
        String uid = StubState.digits(str(c.req, "UserID"));
        setCode(session(c, uid, "2fa"), c.st.issueCode(uid, "2fa"));
        return null;
    }

    /** ForgotPasswordRequest {Username} -> empty body; a reset code goes to the account's phone. */
    private static Object resetPassword(StubServer.Call c) {
        String user = str(c.req, "Username", "");
        JsonObject a = c.st.account(StubState.digits(user));
        if (a == null)
            a = c.st.accountByNumber(user);
        if (a == null)
            throw error(404, "UserNotFound", "No account was found for this login ID.");
        String code = c.st.issueCode(str(a, "userID"), "reset");
        a.add("passwordReset", of("code", code, "time", System.currentTimeMillis()));
        return null;
    }

    /**
     * RegisterDeviceRequest {csr, pushPin, notificationsEnabled, isCompromised, osVersion, platform,
     * deviceType} -> envelope encrypted to the CSR's key, holding RegisterDeviceResponse
     * {clientCert (Base64 DER), serverPublicKey (RSAKeyValue XML), deviceID}. Needs a completed
     * sign-in or sign-up, of this device (UDID) when the request names one, else the latest.
     */
    private static Object registerDevice(StubServer.Call c) throws Exception {
        JsonObject sessions = c.st.map("sessions");
        String udid = str(c.req, "UDID", "");
        JsonObject s = StubJson.obj(sessions, udid);
        if (s == null)
            s = StubJson.obj(sessions, str(c.st.root, "lastSession", ""));
        if (s == null || !"ok".equals(str(s, "stage")) || System.currentTimeMillis() - s.get("time").getAsLong() > SESSION_TTL)
            throw error(403, "NotSignedIn", "Sign in before registering this device.");
        JsonObject a = c.st.account(str(s, "userID"));
        if (a == null)
            throw error(404, "UserNotFound", "The account no longer exists.");
        PublicKey key;
        try {
            key = c.server.crypto.csrPublicKey(str(c.req, "csr", ""));
        } catch (Exception e) {
            throw error(400, "InvalidCSR", "The certificate request is not valid.");
        }
        if (udid.isEmpty())
            udid = str(s, "key");
        // A device that registers again replaces its earlier registration, which is signed out.
        for (Map.Entry<String, JsonElement> e : c.st.devices().entrySet()) {
            if (udid.equals(str(e.getValue().getAsJsonObject(), "udid")))
                e.getValue().getAsJsonObject().addProperty("signedOut", true);
        }
        String deviceID = UUID.randomUUID().toString().toUpperCase();
        X509Certificate cert = c.server.crypto.issueDeviceCert(deviceID, key);
        JsonObject d = StubJson.payload(c.req);
        d.remove("csr");
        d.addProperty("deviceID", deviceID);
        d.addProperty("userID", str(a, "userID"));
        d.addProperty("udid", udid);
        d.addProperty("publicKey", StubCrypto.b64(key.getEncoded()));
        d.addProperty("certSerial", cert.getSerialNumber().toString(16));
        d.addProperty("registered", StubState.now());
        d.addProperty("signedOut", false);
        d.add("actions", new JsonArray());
        c.st.devices().add(deviceID, d);
        JsonArray udids = a.getAsJsonArray("udids");
        if (!udids.contains(new com.google.gson.JsonPrimitive(udid)))
            udids.add(udid);
        JsonObject reply = of("deviceID", deviceID, "serverPublicKey", c.server.crypto.serverPublicKeyXml(),
                "clientCert", StubCrypto.b64(cert.getEncoded()));
        return StubCrypto.envelope(bool(a, "suspended") ? 2 : 0, key, StubJson.GSON.toJson(reply));
    }

    /**
     * SaveOrderReceiptRequest {productID, receipt, transactionStatus, plumPlusNumber, providerCode,
     * reservationID, country, planIdentifier, udid, lang} -> SaveOrderReceiptResponse
     * {Status, MessageText}: 0 when the purchase is applied, 4 (ERROR) with the reason; always
     * HTTP 200, since the app reads a failed status as "try again later".
     */
    private static Object saveOrderReceipt(StubServer.Call c) throws Exception {
        try {
            return of("Status", 0, "MessageText", DeviceHandlers.applyPurchase(c));
        } catch (StubServer.ApiError e) {
            return of("Status", 4, "MessageText", e.getMessage());
        }
    }

    /** GetHelpPagesRequest -> Base64 (no line breaks) of GetHelpPagesResponse {Pages: [HelpPage {Heading, ImageURL, Body}]}. */
    private static Object helpPages(StubServer.Call c) {
        JsonObject all = StubJson.obj(c.data(), "helpPages");
        String lang = str(c.req, "lang", "en").toLowerCase();
        JsonArray pages = StubJson.arr(all, lang.length() > 2 ? lang.substring(0, 2) : lang);
        if (pages == null)
            pages = StubJson.arr(all, "en");
        String base = c.server.base;
        JsonArray out = new JsonArray();
        for (JsonElement p : StubState.copy(pages)) {
            JsonObject page = p.getAsJsonObject();
            String img = str(page, "ImageURL", "");
            if (!img.isEmpty() && !img.contains("://"))
                page.addProperty("ImageURL", base + img);
            out.add(page);
        }
        String json = StubJson.GSON.toJson(of("Pages", out));
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
