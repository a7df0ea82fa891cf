// Stand-in for org.pjsip.pjsua2.AccountRegConfig of the native pjsua2 SIP stack (not served):
// where and how the account registers.
package org.pjsip.pjsua2;

public class AccountRegConfig {
  String registrarUri = "";
  long timeoutSec = 300;
  boolean dropCallsOnFail;
  SipHeaderVector headers = new SipHeaderVector();

  public void setRegistrarUri(String registrarUri) {
    this.registrarUri = registrarUri;
  }

  public void setTimeoutSec(long timeoutSec) {
    this.timeoutSec = timeoutSec;
  }

  public void setDropCallsOnFail(boolean dropCallsOnFail) {
    this.dropCallsOnFail = dropCallsOnFail;
  }

  public void setHeaders(SipHeaderVector headers) {
    this.headers = headers;
  }
}
