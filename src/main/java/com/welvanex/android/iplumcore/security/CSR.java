/*
 * Creates an RSA key pair and a PKCS#10 certificate signing request for it, returned as Base64
 * text. Callers first call generateKeyPair, then pass the pair to generateCSRFile. That method
 * signs the request with the pair's private key, so the public key inside the request can be
 * checked against the signature. The request asks for a CA-style certificate through an
 * extension-request attribute that carries basic-constraints and key-usage extensions, both marked
 * critical.
 */
package com.welvanex.android.iplumcore.security;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.ExtensionsGenerator;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.X509Extension;
import org.spongycastle.crypto.params.AsymmetricKeyParameter;
import org.spongycastle.crypto.util.PrivateKeyFactory;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.spongycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.bc.BcRSAContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * This class is responsible for generating a Certificate Signing Request.
 * It depends on the SpongyCastle prov, core and pkix libraries.
 */
public class CSR {
    private static final String TAG = "CSR";

    // Generate the KeyPair necessary for CSR
    public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {

        // Each call generates a new 2048-bit RSA pair and stores nothing.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.genKeyPair();
        return pair;
    }

    public static String generateCSRFile(KeyPair pair) throws IOException, OperatorCreationException {

        // The JCA private key is re-read from its PKCS#8 encoding into the lightweight-API key
        // parameter that BcRSAContentSignerBuilder needs.
        final AsymmetricKeyParameter privateKey = PrivateKeyFactory.createKey(pair.getPrivate().getEncoded());

        // The signature and digest identifiers must agree, because the builder uses both to
        // produce an RSA signature over a SHA-1 digest.
        final AlgorithmIdentifier sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA1WITHRSA");
        final AlgorithmIdentifier digAlgId = new DefaultDigestAlgorithmIdentifierFinder().find("SHA-1");

        final ContentSigner signer = new BcRSAContentSignerBuilder(sigAlgId, digAlgId).build(privateKey);

        final PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Acme, OU=Acme, O=Acme, C=US"), pair.getPublic());
        final ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
        // BasicConstraints(true) asks for a CA certificate, and the key-usage bits limit the key
        // to signing certificates and CRLs.
        extensionsGenerator.addExtension(X509Extension.basicConstraints, true, new BasicConstraints(true));
        extensionsGenerator.addExtension(X509Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        p10Builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensionsGenerator.generate());
        // Building signs the request info, including the extensions attribute, so every attribute
        // must be added before this call.
        final PKCS10CertificationRequest csr = p10Builder.build(signer);

        // Base64-encoded PKCS#10 request
        String encodedCert = new String(Base64.encode(csr.getEncoded(), Base64.DEFAULT));

        // Base64.DEFAULT breaks lines every 76 characters and ends the output with a newline.
        return encodedCert;
    }
}
