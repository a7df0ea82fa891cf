// Stand-in for the SWIG-generated constant class org.pjsip.pjsua2.pjsua_call_media_status of the native pjsua2 SIP
// stack (not served): the pjsip enum values as int constants.
package org.pjsip.pjsua2;

public final class pjsua_call_media_status {
  public final static int PJSUA_CALL_MEDIA_NONE = 0;
  public final static int PJSUA_CALL_MEDIA_ACTIVE = 1;
  public final static int PJSUA_CALL_MEDIA_LOCAL_HOLD = 2;
  public final static int PJSUA_CALL_MEDIA_REMOTE_HOLD = 3;
}
