// Stand-in for org.pjsip.pjsua2.OnIncomingCallParam of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
  private final int callId;

  OnIncomingCallParam(int callId) {
    this.callId = callId;
  }

  public int getCallId() {
    return callId;
  }
}
