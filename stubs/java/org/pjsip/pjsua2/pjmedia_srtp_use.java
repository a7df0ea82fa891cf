// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjmedia_srtp_use of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjmedia_srtp_use {
  public final static int PJMEDIA_SRTP_DISABLED = 0;
  public final static int PJMEDIA_SRTP_OPTIONAL = 1;
}
