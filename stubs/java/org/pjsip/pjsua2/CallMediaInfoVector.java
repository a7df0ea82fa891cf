// Stand-in for org.pjsip.pjsua2.CallMediaInfoVector of the native pjsua2 SIP stack (not served): SWIG's list of
// CallMediaInfo.
package org.pjsip.pjsua2;

public class CallMediaInfoVector extends java.util.ArrayList<CallMediaInfo> {
}
