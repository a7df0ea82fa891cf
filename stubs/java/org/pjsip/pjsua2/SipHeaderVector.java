// Stand-in for org.pjsip.pjsua2.SipHeaderVector of the native pjsua2 SIP stack (not served): SWIG's list of
// SipHeader.
package org.pjsip.pjsua2;

public class SipHeaderVector extends java.util.ArrayList<SipHeader> {
}
