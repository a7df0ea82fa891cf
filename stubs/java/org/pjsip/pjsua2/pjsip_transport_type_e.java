// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsip_transport_type_e of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
  public final static int PJSIP_TRANSPORT_UDP = 1;
  public final static int PJSIP_TRANSPORT_TCP = 2;
  public final static int PJSIP_TRANSPORT_TLS = 3;
}
