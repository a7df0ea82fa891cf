// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsip_status_code of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsip_status_code {
  public final static int PJSIP_SC_RINGING = 180;
  public final static int PJSIP_SC_OK = 200;
  public final static int PJSIP_SC_REQUEST_TERMINATED = 487;
  public final static int PJSIP_SC_BUSY_HERE = 486;
  public final static int PJSIP_SC_DECLINE = 603;
}
