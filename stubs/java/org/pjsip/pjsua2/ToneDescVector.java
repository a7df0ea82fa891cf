// Stand-in for org.pjsip.pjsua2.ToneDescVector of the native pjsua2 SIP stack (not served): SWIG's list of
// ToneDesc.
package org.pjsip.pjsua2;

public class ToneDescVector extends java.util.ArrayList<ToneDesc> {
}
