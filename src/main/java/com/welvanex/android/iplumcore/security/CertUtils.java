/*
 * Loads X.509 certificates from the app's certs asset folder and builds TLS SSLContexts around
 * PlumTrustManager, optionally adding a client key store. It also hashes a certificate's public
 * key, pulls one attribute out of a distinguished name, and renders a certificate as PEM text. The
 * certificate loaders and SSLContext builders log failures through Log.logError and return null
 * instead of throwing. convertToBase64PEMString returns an empty string on failure, so callers
 * must check what they get back.
 */
package com.welvanex.android.iplumcore.security;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.welvanex.android.iplumcore.logger.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class CertUtils {

    private static final String TAG = "CertUtils";

    private static SSLContext sslcontext;

    /**
     * Reads the fixed asset certs/welvanex_root_ca.cer, and returns null if the asset cannot be
     * opened or does not parse as X.509.
     */
    public static X509Certificate getCertificateFromAssets(Context context) {
        InputStream inputStream = null;
        X509Certificate ca = null;
        try {

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            AssetManager assetManager = context.getAssets();
            inputStream = new BufferedInputStream(assetManager.open("certs/welvanex_root_ca.cer"));
            ca = (X509Certificate) cf.generateCertificate(inputStream);
            Log.log(Log.DEBUG, TAG, "ca=" + ca.getSubjectDN());


        } catch (CertificateException e) {
            Log.logError(TAG, "getCertificateFromAssets ",  e);
        } catch (IOException e) {
            Log.logError(TAG, "getCertificateFromAssets ",  e);
        } finally {
            // Closing in finally releases the asset stream on both success and failure; a close
            // error is only logged, and the parsed certificate is still returned.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.logError(TAG, "getCertificateFromAssets ",  e);
            }
        }

        return ca;
    }

    /**
     * Works like the one-argument form, but resolves the name under the certs/ folder, so
     * "root.cer" opens certs/root.cer.
     */
    public static X509Certificate getCertificateFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        X509Certificate ca = null;
        try {

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            AssetManager assetManager = context.getAssets();
            inputStream = new BufferedInputStream(assetManager.open("certs/" + fileName));
            ca = (X509Certificate) cf.generateCertificate(inputStream);
            Log.log(Log.DEBUG, TAG, "ca=" + ca.getSubjectDN());


        } catch (CertificateException e) {
            Log.logError(TAG, "getCertificateFromAssets ",  e);
        } catch (IOException e) {
            Log.logError(TAG, "getCertificateFromAssets ",  e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.logError(TAG, "getCertificateFromAssets ",  e);
            }
        }

        return ca;
    }

    public static SSLContext getTrustedSSLContext(Context context) {
        // Each call builds a new context, and null is returned if creation or init fails.
        SSLContext sslcontext = null;
        try {
            TrustManager[] trustManagers = new TrustManager[]{
                    new PlumTrustManager(context)
            };

            sslcontext = SSLContext.getInstance("TLS");
            // Only the trust managers are supplied; null key managers and a null SecureRandom
            // leave the provider to use its defaults.
            sslcontext.init(null, trustManagers, null);
        } catch (Exception e) {
            Log.logError(TAG, "getTrustedSSLContext ",  e);
        }
        return sslcontext;
    }

    public static SSLContext getClientCertSSLContext(Context context) {
        try {
            TrustManager[] trustManagers = new TrustManager[]{
                    new PlumTrustManager(context)
            };

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());

            // The key store and its password both come from PlumKeyStore, and that same password
            // must also unlock the private key entries.
            keyManagerFactory.init(PlumKeyStore.loadKeyStore(context), PlumKeyStore.keyStorePassword.toCharArray());

            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Unlike getTrustedSSLContext, this context can present the client key from the key
            // store during the handshake, while trust is still decided by PlumTrustManager.
            sslcontext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);

            return sslcontext;
        } catch (Exception e) {
            Log.logError(TAG, "getClientCertSSLContext ",  e);
        }

        return null;
    }

    public static String getCACertPublicKey (Context context, String fileName) {

        X509Certificate cert = CertUtils.getCertificateFromAssets(context, fileName);

        RSAPublicKey publicKey = (RSAPublicKey) cert.getPublicKey();
        // The key's encoded bytes are read as an unsigned big-endian number and written as
        // lowercase hex. Signum 1 keeps a first byte of 0x80 or more from making the number
        // negative, and any leading zero bytes are dropped, so bytes 00 1F give "1f".
        String encoded = new BigInteger(1 /* positive */, publicKey.getEncoded()).toString(16);
        Log.log(Log.DEBUG, TAG, "encoded = " + encoded);

        // The hash function receives the hex text, not the raw key bytes, so anyone comparing
        // values must hex-encode the key the same way first.
        String hash = CryptoUtils.computeSHA256Hash(encoded);
        Log.log(Log.DEBUG, TAG, "hash = " + hash);

        return hash;
    }

    /**
     * Returns the trimmed value of the first comma-separated part that contains attrType, or an
     * empty string if none does. For example, "CN=Phone, OU=Voice" with "OU" splits into
     * "CN=Phone" and " OU=Voice", and the second part gives "Voice".
     */
    public static String getValByAttributeTypeFromDN(String DN, String attrType) {

        // DN is a comma-separated list of TYPE=value pairs
        String[] attrs = DN.split(",");
        String out = "";

        for (String attribute: attrs) {
            if (attribute.contains(attrType)) {
                String[] temp = attribute.trim().split("=");
                out = temp[1];
                if (out != null)
                    return out.trim();
            }
        }

        return out;
    }

    /**
     * Wraps the Base64 of the DER bytes between PEM header and footer lines. Base64.DEFAULT ends
     * the body with a newline, so the footer starts on its own line.
     */
    public static String convertToBase64PEMString(X509Certificate cert) {
        String encoded = "";
        String beginCert = "-----BEGIN CERTIFICATE-----\n";
        String endCert = "-----END CERTIFICATE-----";
        try {
            encoded = new String(Base64.encode(cert.getEncoded(), Base64.DEFAULT));

            encoded = beginCert + encoded + endCert;
        } catch (CertificateEncodingException e) {
            Log.logError(TAG, "convertToBase64PEMString ",  e);
        }
        return encoded;
    }
}
