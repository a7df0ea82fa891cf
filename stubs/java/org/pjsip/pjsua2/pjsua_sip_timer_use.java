// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsua_sip_timer_use of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsua_sip_timer_use {
  public final static int PJSUA_SIP_TIMER_OPTIONAL = 1;
  public final static int PJSUA_SIP_TIMER_ALWAYS = 3;
}
