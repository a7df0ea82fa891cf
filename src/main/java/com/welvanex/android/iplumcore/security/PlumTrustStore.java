package com.welvanex.android.iplumcore.security;

import android.content.Context;

import com.welvanex.android.iplumcore.logger.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

/**
 * Gives the app's root CA as a PEM file, for code that takes a CA list by path (the SIP stack's
 * TLS transport).
 */
public class PlumTrustStore {

    private static final String TAG = "PlumTrustStore";

    private static final String ROOT_CA_PEM_FILE = "welvanex_root_ca.pem";

    /**
     * Writes the root CA from the assets as PEM into the app's private files, replacing any older
     * copy, and returns the file's absolute path. Returns "" when the certificate can't be read or
     * the file can't be written.
     */
    public static String getRootCAPemFile(Context context) {
        X509Certificate rootCA = CertUtils.getCertificateFromAssets(context);
        if (rootCA == null) {
            return "";
        }

        String pem = CertUtils.convertToBase64PEMString(rootCA);
        if (pem.isEmpty()) {
            return "";
        }

        File pemFile = new File(context.getFilesDir(), ROOT_CA_PEM_FILE);
        try (FileOutputStream out = new FileOutputStream(pemFile)) {
            out.write(pem.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            Log.logError(TAG, "getRootCAPemFile ", e);
            return "";
        }
        return pemFile.getAbsolutePath();
    }
}
