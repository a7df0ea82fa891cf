// Stand-in for org.pjsip.pjsua2.SipTxOption of the native pjsua2 SIP stack (not served): extra
// headers for an outgoing request.
package org.pjsip.pjsua2;

public class SipTxOption {
  SipHeaderVector headers = new SipHeaderVector();

  public void setHeaders(SipHeaderVector headers) {
    this.headers = headers;
  }
}
