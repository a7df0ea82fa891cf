// Stand-in for org.pjsip.pjsua2.CodecInfoVector2 of the native pjsua2 SIP stack (not served): SWIG's list of
// CodecInfo.
package org.pjsip.pjsua2;

public class CodecInfoVector2 extends java.util.ArrayList<CodecInfo> {
}
