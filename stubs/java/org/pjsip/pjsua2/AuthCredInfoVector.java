// Stand-in for org.pjsip.pjsua2.AuthCredInfoVector of the native pjsua2 SIP stack (not served): SWIG's list of
// AuthCredInfo.
package org.pjsip.pjsua2;

public class AuthCredInfoVector extends java.util.ArrayList<AuthCredInfo> {
}
