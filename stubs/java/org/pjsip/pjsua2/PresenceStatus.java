// Stand-in for org.pjsip.pjsua2.PresenceStatus of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class PresenceStatus {
  private final int status;
  private final String statusText;

  PresenceStatus(int status, String statusText) {
    this.status = status;
    this.statusText = statusText;
  }

  public int getStatus() {
    return status;
  }

  public String getStatusText() {
    return statusText;
  }
}
