// Stand-in for com.fingerprintjs.android.fpjs_pro.FingerprintJS of the FingerprintJS Pro Android
// SDK (not served from Maven Central), a device-identification service. This stand-in makes no
// network call: the visitor id is the SHA-256 of the device's Settings.Secure.ANDROID_ID, and
// each request gets an id from the time and that visitor id. Like the SDK it answers
// asynchronously, on the main thread.
package com.fingerprintjs.android.fpjs_pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FingerprintJS {

    private final Context context;

    private final Configuration configuration;

    FingerprintJS(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * Identifies the device and calls listener with the answer, or errorListener when the device
     * has no id to derive one from.
     */
    public void getVisitorId(Function1<FingerprintJSProResponse, Unit> listener,
                             Function1<Error, Unit> errorListener) {
        String requestId = String.valueOf(System.currentTimeMillis());
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Handler mainThread = new Handler(Looper.getMainLooper());

        if (TextUtils.isEmpty(androidId)) {
            Error error = new Error(requestId, "device id not available");
            mainThread.post(() -> errorListener.invoke(error));
            return;
        }

        String visitorId = sha256Hex(androidId);
        FingerprintJSProResponse response = new FingerprintJSProResponse(requestId + "." + visitorId.substring(0, 6), visitorId);
        mainThread.post(() -> listener.invoke(response));
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has SHA-256
            throw new IllegalStateException(e);
        }
    }
}
