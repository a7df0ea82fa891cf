// Stand-in for the app's web service (the real one cannot be had): the key material and the
// encodings of its protocol. Own code, written from the app's CSR, CertUtils, PlumKeyStore,
// CryptoUtils and PlumServiceResponse.
package com.welvanex.stubserver;

import com.google.gson.JsonObject;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The service's CA (stubs/server/ca-cert.pem, ca-key.pem: the certificate the app carries as
 * assets/certs/welvanex_root_ca.cer), its message key (message-key.pem, sent to devices as .NET
 * RSAKeyValue XML) and the two encodings of a reply: an RSA/PKCS#1 v1.5 key and an RNCryptor v3
 * body.
 */
final class StubCrypto {
    /** Iterations of the app's AES256JNCryptor (CryptoUtils uses 10). */
    static final int RNCRYPTOR_ITERATIONS = 10;
    private static final long DAY = 86_400_000L;

    final X509Certificate caCert;
    private final PrivateKey caKey;
    final PrivateKey messageKey;
    final RSAPublicKey messagePublicKey;
    private final SecureRandom random = new SecureRandom();

    StubCrypto(File dir) throws Exception {
        caCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem(new File(dir, "ca-cert.pem"))));
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        caKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(new File(dir, "ca-key.pem"))));
        messageKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(new File(dir, "message-key.pem"))));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) messageKey;
        messagePublicKey = (RSAPublicKey) rsa.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
    }

    private static byte[] pem(File f) throws Exception {
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
    }

    /**
     * TLS context of the server: a fresh "localhost" certificate (SAN DNS:localhost) signed by the
     * CA, and the CA as the only anchor for client certificates. Default providers: where a test
     * sandbox installs Conscrypt first, the JDK's own TLS can no longer start.
     */
    SSLContext serverContext() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair kp = gen.generateKeyPair();
        X509v3CertificateBuilder b = builder(new X500Name("CN=localhost, O=WelvaNex stand-in service"), kp.getPublic());
        b.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
        b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
        X509Certificate cert = sign(b);

        char[] pw = "stub".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", kp.getPrivate(), pw, new Certificate[]{cert, caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);

        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("ca", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);

        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), random);
        return ctx;
    }

    /**
     * Checks the app's CSR (Base64 PKCS#10, line-wrapped, signed by the key it carries) and
     * returns its public key.
     */
    PublicKey csrPublicKey(String csrBase64) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(csrBase64.replaceAll("-----[A-Z ]+-----", ""));
        JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(new PKCS10CertificationRequest(der));
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo())))
            throw new IllegalArgumentException("CSR signature does not verify");
        return csr.getPublicKey();
    }

    /**
     * Issues the device's client certificate, CN = device ID. The CSR asks for CA rights; a device
     * certificate gets none: it is an end entity for TLS client authentication.
     */
    X509Certificate issueDeviceCert(String deviceID, PublicKey key) throws Exception {
        X509v3CertificateBuilder b = builder(new X500Name("CN=" + deviceID + ", O=WelvaNex device"), key);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
        b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
        return sign(b);
    }

    private X509v3CertificateBuilder builder(X500Name subject, PublicKey key) throws Exception {
        Date from = new Date(System.currentTimeMillis() - DAY);
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caCert, new BigInteger(96, random).abs(),
                from, new Date(from.getTime() + 2 * 365 * DAY), subject, key);
        JcaX509ExtensionUtils u = new JcaX509ExtensionUtils();
        b.addExtension(Extension.authorityKeyIdentifier, false, u.createAuthorityKeyIdentifier(caCert));
        b.addExtension(Extension.subjectKeyIdentifier, false, u.createSubjectKeyIdentifier(key));
        return b;
    }

    private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
        X509Certificate cert = new JcaX509CertificateConverter()
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)));
        cert.verify(caCert.getPublicKey());
        return cert;
    }

    /** The message key as .NET RSAKeyValue XML: unsigned big-endian Modulus and Exponent in Base64. */
    String serverPublicKeyXml() {
        return "<RSAKeyValue><Modulus>" + b64(unsigned(messagePublicKey.getModulus())) + "</Modulus><Exponent>"
                + b64(unsigned(messagePublicKey.getPublicExponent())) + "</Exponent></RSAKeyValue>";
    }

    private static byte[] unsigned(BigInteger v) {
        byte[] b = v.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] t = new byte[b.length - 1];
            System.arraycopy(b, 1, t, 0, t.length);
            return t;
        }
        return b;
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static PublicKey publicKey(String x509Base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(x509Base64)));
    }

    /** A random password like the app's CryptoUtils.generatePassword (32 hex digits). */
    static String newPassword() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** RSA/ECB/PKCS1Padding (the app's "RSA/None/PKCS1Padding"), Base64 without line breaks. */
    static String rsaEncrypt(PublicKey key, String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, key);
        return b64(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Opens a key that the app RSA-encrypted to the server's message key. */
    String rsaDecrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        c.init(Cipher.DECRYPT_MODE, messageKey);
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** RNCryptor v3 (AES-256, 10 PBKDF2 iterations) under a password, Base64 without line breaks. */
    static String aesEncrypt(String text, String password) throws Exception {
        return b64(new AES256JNCryptor(RNCRYPTOR_ITERATIONS).encryptData(text.getBytes(StandardCharsets.UTF_8), password.toCharArray()));
    }

    static String aesDecrypt(String base64, String password) throws Exception {
        return new String(new AES256JNCryptor(RNCRYPTOR_ITERATIONS)
                .decryptData(Base64.getMimeDecoder().decode(base64), password.toCharArray()), StandardCharsets.UTF_8);
    }

    /**
     * PlumServiceResponse: status, errorMessage (absent), cipherKey = a fresh password encrypted
     * to the device key, cipherResponse = the JSON reply under that password.
     */
    static JsonObject envelope(int status, PublicKey deviceKey, String json) throws Exception {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        if (json == null) {
            env.addProperty("cipherKey", "");
            env.addProperty("cipherResponse", "");
        } else {
            String password = newPassword();
            env.addProperty("cipherKey", rsaEncrypt(deviceKey, password));
            env.addProperty("cipherResponse", aesEncrypt(json, password));
        }
        return env;
    }
}
