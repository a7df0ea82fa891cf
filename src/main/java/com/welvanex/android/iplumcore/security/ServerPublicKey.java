package com.welvanex.android.iplumcore.security;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * The server's RSA public key as the server sends it, in .NET's RSAKeyValue XML:
 * {@code <RSAKeyValue><Modulus>base64</Modulus><Exponent>base64</Exponent></RSAKeyValue>}.
 * Modulus and exponent are kept as the Base64 text, which CryptoUtils.generatePublicKey takes.
 */
public class ServerPublicKey {

    private static final String ELEMENT_MODULUS = "Modulus";
    private static final String ELEMENT_EXPONENT = "Exponent";

    private String modulus;

    private String exponent;

    /**
     * Reads modulus and exponent from the XML. Any other element (.NET private key parts, say) is
     * skipped.
     *
     * @throws IllegalArgumentException when the XML lacks the modulus or the exponent.
     */
    public void loadPublicKeyFromXML(String xml) throws XmlPullParserException, IOException {
        String newModulus = null;
        String newExponent = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (ELEMENT_MODULUS.equals(parser.getName())) {
                    newModulus = parser.nextText().trim();
                } else if (ELEMENT_EXPONENT.equals(parser.getName())) {
                    newExponent = parser.nextText().trim();
                }
            }
            event = parser.next();
        }

        if (newModulus == null || newModulus.isEmpty() || newExponent == null || newExponent.isEmpty()) {
            throw new IllegalArgumentException("RSAKeyValue without Modulus or Exponent");
        }
        modulus = newModulus;
        exponent = newExponent;
    }

    /**
     * Base64 of the modulus, big-endian; null before a key was loaded.
     */
    public String getModulus() {
        return modulus;
    }

    /**
     * Base64 of the public exponent, e.g. "AQAB" for 65537; null before a key was loaded.
     */
    public String getExponent() {
        return exponent;
    }
}
