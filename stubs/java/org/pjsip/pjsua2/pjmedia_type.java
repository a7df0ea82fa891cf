// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjmedia_type of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjmedia_type {
  public final static int PJMEDIA_TYPE_AUDIO = 1;
}
