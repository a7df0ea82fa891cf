// Stand-in for org.pjsip.pjsua2.OnInstantMessageStatusParam of the native pjsua2 SIP stack (not
// served): the answer to a SIP MESSAGE this side sent.
package org.pjsip.pjsua2;

public class OnInstantMessageStatusParam {
  private final int code;
  private final String toUri;
  private final String msgBody;

  OnInstantMessageStatusParam(int code, String toUri, String msgBody) {
    this.code = code;
    this.toUri = toUri;
    this.msgBody = msgBody;
  }

  public int getCode() {
    return code;
  }

  public String getToUri() {
    return toUri;
  }

  public String getMsgBody() {
    return msgBody;
  }
}
