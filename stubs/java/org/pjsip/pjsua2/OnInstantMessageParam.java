// Stand-in for org.pjsip.pjsua2.OnInstantMessageParam of the native pjsua2 SIP stack (not served):
// a SIP MESSAGE that came in.
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
  private final String fromUri;
  private final String msgBody;

  OnInstantMessageParam(String fromUri, String msgBody) {
    this.fromUri = fromUri;
    this.msgBody = msgBody;
  }

  public String getFromUri() {
    return fromUri;
  }

  public String getMsgBody() {
    return msgBody;
  }
}
