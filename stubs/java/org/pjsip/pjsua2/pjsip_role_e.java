// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsip_role_e of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsip_role_e {
  public final static int PJSIP_ROLE_UAC = 0;
  public final static int PJSIP_ROLE_UAS = 1;
}
