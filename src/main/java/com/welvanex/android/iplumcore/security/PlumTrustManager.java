package com.welvanex.android.iplumcore.security;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts exactly the chains that lead to the app's own root CA (assets/certs/welvanex_root_ca.cer),
 * not the system's CAs. Chain building, validity dates and signatures are checked by the
 * platform's PKIX trust manager over a key store that holds only that root. The host name is not
 * checked here: HttpsURLConnection's host name verifier still does that for each connection.
 */
public class PlumTrustManager implements X509TrustManager {

    private static final String ROOT_CA_ALIAS = "welvanexrootca";

    private final X509Certificate rootCA;

    private final X509TrustManager rootTrustManager;

    /**
     * @throws CertificateException when the root CA asset can't be read.
     */
    public PlumTrustManager(Context context) throws GeneralSecurityException, IOException {
        rootCA = CertUtils.getCertificateFromAssets(context);
        if (rootCA == null) {
            throw new CertificateException("root CA certificate could not be loaded");
        }

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry(ROOT_CA_ALIAS, rootCA);

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);

        X509TrustManager found = null;
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        if (found == null) {
            throw new GeneralSecurityException("no X509TrustManager available");
        }
        rootTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        rootTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        rootTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[]{rootCA};
    }
}
