// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsip_transport_state of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsip_transport_state {
  public final static int PJSIP_TP_STATE_CONNECTED = 0;
}
