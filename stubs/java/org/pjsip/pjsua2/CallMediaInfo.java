// Stand-in for org.pjsip.pjsua2.CallMediaInfo of the native pjsua2 SIP stack (not served): type
// and status of one media stream of a call.
package org.pjsip.pjsua2;

public class CallMediaInfo {
  private final int type;
  private final int status;

  CallMediaInfo(int type, int status) {
    this.type = type;
    this.status = status;
  }

  public int getType() {
    return type;
  }

  public int getStatus() {
    return status;
  }
}
