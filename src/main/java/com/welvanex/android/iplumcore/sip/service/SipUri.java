package com.welvanex.android.iplumcore.sip.service;

import android.net.Uri;

/**
 * Reads the parts of a SIP contact as the stack reports it, e.g.
 * "\"Ann Lee\" <sip:+15550100@sip.example.com:5061;transport=TLS>", "<sip:1234@host>" or
 * "sip:1234@host".
 */
public final class SipUri {

    private SipUri() {
    }

    /**
     * The parts of a contact. Missing parts are empty strings, never null.
     */
    public static class ParsedSipContactInfos {
        public String displayName = "";
        public String userName = "";
        public String domain = "";

        @Override
        public String toString() {
            return "displayName = " + displayName + "; userName = " + userName + "; domain = " + domain;
        }
    }

    public static ParsedSipContactInfos parseSipContact(String sipContact) {
        ParsedSipContactInfos parsed = new ParsedSipContactInfos();
        if (sipContact == null) {
            return parsed;
        }
        String contact = sipContact.trim();
        String uri = contact;

        // A display name, quoted or not, comes before the URI in angle brackets.
        int open = contact.indexOf('<');
        int close = contact.lastIndexOf('>');
        if (open >= 0 && close > open) {
            String name = contact.substring(0, open).trim();
            if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1).replace("\\\"", "\"");
            }
            parsed.displayName = name;
            uri = contact.substring(open + 1, close).trim();
        }

        // Drop the scheme, then URI parameters and headers.
        int colon = uri.indexOf(':');
        if (colon >= 0 && uri.substring(0, colon).matches("(?i)sips?")) {
            uri = uri.substring(colon + 1);
        }
        int end = uri.length();
        for (char separator : new char[]{';', '?'}) {
            int at = uri.indexOf(separator);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        uri = uri.substring(0, end);

        // user@host[:port]; a URI without a user part has only a domain.
        int at = uri.lastIndexOf('@');
        String host = uri;
        if (at >= 0) {
            parsed.userName = Uri.decode(uri.substring(0, at));
            host = uri.substring(at + 1);
        }
        int port = host.lastIndexOf(':');
        parsed.domain = port >= 0 && !host.endsWith("]") ? host.substring(0, port) : host;
        return parsed;
    }
}
