// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsua_call_flag of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsua_call_flag {
  public final static int PJSUA_CALL_UNHOLD = 1;
}
