// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsua_buddy_status of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsua_buddy_status {
  public final static int PJSUA_BUDDY_STATUS_UNKNOWN = 0;
  public final static int PJSUA_BUDDY_STATUS_ONLINE = 1;
  public final static int PJSUA_BUDDY_STATUS_OFFLINE = 2;
}
