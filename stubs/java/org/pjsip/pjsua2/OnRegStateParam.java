// Stand-in for org.pjsip.pjsua2.OnRegStateParam of the native pjsua2 SIP stack (not served): the
// outcome of a REGISTER.
package org.pjsip.pjsua2;

public class OnRegStateParam {
  private final int status;
  private final int code;
  private final String reason;
  private final long expiration;

  OnRegStateParam(int status, int code, String reason, long expiration) {
    this.status = status;
    this.code = code;
    this.reason = reason;
    this.expiration = expiration;
  }

  /** pj_status_t of the request: 0 (PJ_SUCCESS) when an answer came. */
  public int getStatus() {
    return status;
  }

  public int getCode() {
    return code;
  }

  public String getReason() {
    return reason;
  }

  public long getExpiration() {
    return expiration;
  }
}
