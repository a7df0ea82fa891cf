// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsip_evsub_state of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsip_evsub_state {
  public final static int PJSIP_EVSUB_STATE_NULL = 0;
  public final static int PJSIP_EVSUB_STATE_ACTIVE = 4;
}
